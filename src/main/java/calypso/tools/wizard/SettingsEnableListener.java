package calypso.tools.wizard;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SettingsEnableListener implements ListSelectionListener {
    private final WizardDialog settings;

    SettingsEnableListener(WizardDialog wizarddialog) {
        settings = wizarddialog;
    }

    public void valueChanged(ListSelectionEvent listselectionevent) {
        listselectionevent.getValueIsAdjusting();
        settings.backButton.setEnabled(true);
    }
}
