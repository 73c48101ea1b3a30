/*
 * Implements FlagCallback for a WizardDialog by passing each boolean state change to its
 * setSaveEnabled.
 */
package calypso.tools.wizard;

class SettingsFlagCallback implements FlagCallback {
    private final WizardDialog dialog;

    SettingsFlagCallback(WizardDialog owner) {
        dialog = owner;
    }

    public void onStateChanged(boolean flag) {
        dialog.setSaveEnabled(flag);
    }
}
