/*
 * Applies the dialog's settings when OK is pressed and hides the dialog only if applying
 * succeeded, so a failed redirect leaves it open.
 */
package calypso.Configuration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener
{
    private final ConfigDialog dialog;
    
    OkListener(ConfigDialog parent)
    {
        dialog = parent;
    }
    
    public void actionPerformed(ActionEvent e)
    {
        if (ConfigDialog.tryApply(dialog))
            ConfigDialog.closeDialog(dialog);
    } 
}
