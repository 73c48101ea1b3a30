package calypso.Configuration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableListener implements ActionListener
{
    private final ConfigDialog dialog;
    
    EnableListener(ConfigDialog parent)
    {
        dialog = parent;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        //Level combo box is only usable while the check box is selected
        dialog.levelComboBox.setEnabled(dialog.enableCheckBox.isSelected());
    } 
}
