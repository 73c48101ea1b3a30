package calypso.tools.wizard;

class ReaderEventForwarder implements calypso.tools.reader.listener.ReadListener {
    private final MainWindow window;

    ReaderEventForwarder(MainWindow mainwindow) {
        window = mainwindow;
    }

    public void onReadEvent(calypso.tools.reader.event.ReadEvent event) {
        window.appendLine(event.getSuccess(), event.getTokens());
    }
}
