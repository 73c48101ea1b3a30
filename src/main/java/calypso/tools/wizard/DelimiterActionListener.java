/*
 * Sets the OptionsPanel's delimiter text field from the delimiter type chosen in its combo box,
 * reading typeCombo and writing charField directly. The preset types fill in a fixed character and
 * lock the field.
 */
package calypso.tools.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelimiterActionListener implements ActionListener {
    private final OptionsPanel optionsPanel;

    DelimiterActionListener(OptionsPanel panel) {
        optionsPanel = panel;
    }

    // the first three choices use a fixed delimiter, the last one lets the user type it
    public void actionPerformed(ActionEvent event) {
        // With MainWindow.flag false, each case stops after its own assignment. With it true, the
        // cases run on into the later assignments.
        boolean controlFlag = MainWindow.flag;
        fixedDelimiter: {
            // Index 0 gives ":", 1 gives ";", and 2 gives "=" because the labeled break jumps past
            // the ";" step. Index 3 unlocks the field and keeps its current text. Any other index,
            // such as -1 with nothing selected, leaves the field unchanged.
            switch(optionsPanel.typeCombo.getSelectedIndex()) {
            case 0:
                optionsPanel.charField.setText(":");
                optionsPanel.charField.setEditable(false);
                if(controlFlag)
                    break;
                return;

            case 1:
                break;

            case 2:
                break fixedDelimiter;

            case 3:
                optionsPanel.charField.setEditable(true);
                return;

            default:
                return;
            }
            optionsPanel.charField.setText(";");
            optionsPanel.charField.setEditable(false);
            if(!controlFlag)
                return;
        }
        optionsPanel.charField.setText("=");
        optionsPanel.charField.setEditable(false);
        if(!controlFlag)
            return;
        optionsPanel.charField.setEditable(true);
    }
}
