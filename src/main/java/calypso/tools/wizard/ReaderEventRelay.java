package calypso.tools.wizard;

class ReaderEventRelay implements calypso.tools.reader.listener.ReadListener {
    private final MainWindow window;

    ReaderEventRelay(MainWindow mainwindow) {
        window = mainwindow;
    }

    public void onReadEvent(calypso.tools.reader.event.ReadEvent readevent) {
        window.appendLine(readevent.getSuccess(), readevent.getTokens());
    }
}
