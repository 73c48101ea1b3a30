/*
 * Implements FlagCallback by handing each boolean state change to MainWindow.setBusy.
 */
package calypso.tools.wizard;

class MainFlagCallback implements FlagCallback {
    private final MainWindow window;

    MainFlagCallback(MainWindow owner) {
        window = owner;
    }

    public void onStateChanged(boolean flag) {
        window.setBusy(flag);
    }
}
