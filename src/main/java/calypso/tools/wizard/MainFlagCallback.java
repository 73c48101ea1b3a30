package calypso.tools.wizard;

class MainFlagCallback implements FlagCallback {
    private final MainWindow window;

    MainFlagCallback(MainWindow mainwindow) {
        window = mainwindow;
    }

    public void onStateChanged(boolean flag) {
        window.setBusy(flag);
    }
}
