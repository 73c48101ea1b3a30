/*
 * Runs OptionsPanel.browseFor on its panel whenever the bound action fires. The panel is the
 * listener's only state.
 */
package calypso.tools.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
    private final OptionsPanel optionsPanel;

    OkActionListener(OptionsPanel panel) {
        optionsPanel = panel;
    }

    public void actionPerformed(ActionEvent event) {
        OptionsPanel.browseFor(optionsPanel);
    }
}
