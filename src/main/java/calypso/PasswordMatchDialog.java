package calypso;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PasswordMatchDialog extends JDialog
{
    public PasswordMatchDialog()
    {
    }

    public static boolean verifyPasswords(char apassword[], char apassword1[], JPanel jpanel)
    {
        if(apassword.length < 1 || apassword.length > 15)
        {
            JOptionPane.showMessageDialog(jpanel, Messages.get(301), Messages.get(300), 0);
            return false;
        }
        if(apassword.length != apassword1.length)
        {
            JOptionPane.showMessageDialog(jpanel, Messages.get(302), Messages.get(300), 0);
            return false;
        }
        // Compare character by character, wiping both arrays as we go
        for(int i = 0; i < apassword.length; i++)
        {
            if(apassword[i] != apassword1[i])
            {
                apassword[i] = '\0';
                apassword1[i] = '\0';
                JOptionPane.showMessageDialog(jpanel, Messages.get(302), Messages.get(300), 0);
                return false;
            }
            apassword[i] = '\0';
            apassword1[i] = '\0';
        }

        return true;
    }
}
