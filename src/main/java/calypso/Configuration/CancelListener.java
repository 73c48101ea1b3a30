/*
 * Hides its ConfigDialog when the cancel button is pressed, without applying any of the chosen
 * settings.
 */
package calypso.Configuration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
    private final ConfigDialog dialog;
    
    CancelListener(ConfigDialog parent)
    {
        dialog = parent;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        ConfigDialog.closeDialog(dialog);
    } 
}
