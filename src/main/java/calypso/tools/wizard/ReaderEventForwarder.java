/*
 * Passes each reader event's success flag and tokens to MainWindow.appendLine, in the same way as
 * ReaderEventRelay.
 */
package calypso.tools.wizard;

class ReaderEventForwarder implements calypso.tools.reader.listener.ReadListener {
    private final MainWindow window;

    ReaderEventForwarder(MainWindow owner) {
        window = owner;
    }

    public void onReadEvent(calypso.tools.reader.event.ReadEvent event) {
        window.appendLine(event.getSuccess(), event.getTokens());
    }
}
