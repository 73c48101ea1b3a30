/*
 * Holds a static check that a password and its confirmation are 1 to 15 characters long and
 * identical, showing an error box and returning false otherwise. The dialog itself has no content.
 */
package calypso;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PasswordMatchDialog extends JDialog
{
    public PasswordMatchDialog()
    {
    }

    public static boolean verifyPasswords(char password[], char confirmation[], JPanel parent)
    {
        // An empty or 16-character password fails here with message 301 before anything is
        // compared or wiped.
        if(password.length < 1 || password.length > 15)
        {
            JOptionPane.showMessageDialog(parent, Messages.get(301), Messages.get(300), 0);
            return false;
        }
        // Different lengths report the same message 302 as a mismatched character.
        if(password.length != confirmation.length)
        {
            JOptionPane.showMessageDialog(parent, Messages.get(302), Messages.get(300), 0);
            return false;
        }
        // Compare character by character, wiping both arrays as we go
        for(int i = 0; i < password.length; i++)
        {
            if(password[i] != confirmation[i])
            {
                password[i] = '\0';
                confirmation[i] = '\0';
                JOptionPane.showMessageDialog(parent, Messages.get(302), Messages.get(300), 0);
                return false;
            }
            password[i] = '\0';
            confirmation[i] = '\0';
        }

        // On success both arrays have been fully overwritten with zeros, so callers cannot reuse
        // the entered characters.
        return true;
    }
}
