package calypso.tools.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
    private final OptionsPanel dialog;

    OkActionListener(OptionsPanel panel) {
        dialog = panel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        OptionsPanel.browseFor(dialog);
    }
}
