package calypso.tools.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelimiterActionListener implements ActionListener {
    private final OptionsPanel dialog;

    DelimiterActionListener(OptionsPanel panel) {
        dialog = panel;
    }

    // the first three choices use a fixed delimiter, the last one lets the user type it
    public void actionPerformed(ActionEvent actionevent) {
        boolean controlFlag = MainWindow.flag;
        fixedDelimiter: {
            switch(dialog.typeCombo.getSelectedIndex()) {
            case 0:
                dialog.charField.setText(":");
                dialog.charField.setEditable(false);
                if(controlFlag)
                    break;
                return;

            case 1:
                break;

            case 2:
                break fixedDelimiter;

            case 3:
                dialog.charField.setEditable(true);
                return;

            default:
                return;
            }
            dialog.charField.setText(";");
            dialog.charField.setEditable(false);
            if(!controlFlag)
                return;
        }
        dialog.charField.setText("=");
        dialog.charField.setEditable(false);
        if(!controlFlag)
            return;
        dialog.charField.setEditable(true);
    }
}
