package calypso.tools.wizard;

class SettingsFlagCallback implements FlagCallback {
    private final WizardDialog dialog;

    SettingsFlagCallback(WizardDialog wizarddialog) {
        dialog = wizarddialog;
    }

    public void onStateChanged(boolean flag) {
        dialog.setSaveEnabled(flag);
    }
}
