package calypso.Security;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class ChangePasswordDialog extends JDialog
{
    JPanel         formPanel            = new JPanel();
    JPanel         buttonPanel          = new JPanel();
    JLabel         oldPasswordLabel     = new JLabel();
    JLabel         newPasswordLabel     = new JLabel();
    JLabel         confirmLabel         = new JLabel();
    JPasswordField oldPasswordField     = new JPasswordField();
    JPasswordField newPasswordField     = new JPasswordField();
    JPasswordField confirmPasswordField = new JPasswordField();
    JButton        okButton             = new JButton();
    JButton        cancelButton         = new JButton();
    GridBagLayout  gridLayout           = new GridBagLayout();
    FlowLayout     buttonLayout         = new FlowLayout();

    public ChangePasswordDialog(Frame frame)
    {
        super(frame, true);

        try
        {
            buildUi();
            pack();
            setLocationRelativeTo(frame);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void buildUi() throws Exception
    {
        formPanel.setLayout(gridLayout);
        buttonPanel.setLayout(buttonLayout);
        oldPasswordField.setColumns(15);
        okButton.addActionListener(new ChangePasswordSaveListener(this));
        cancelButton.addActionListener(new ChangePasswordCancelListener(this));
        addWindowListener(new ChangePasswordFocusAdapter(this));
        formPanel.add(oldPasswordLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));
        formPanel.add(oldPasswordField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 9, 0, 10), 0, 0));
        formPanel.add(newPasswordLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 10, 0, 0), 0, 0));
        formPanel.add(newPasswordField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 9, 0, 10), 0, 0));
        formPanel.add(confirmLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 10, 0, 0), 0, 0));
        formPanel.add(confirmPasswordField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 9, 0, 10), 0, 0));
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        getContentPane().add(formPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    void savePassword()
    {
        char[] oldPassword=oldPasswordField.getPassword();
        char[] newPassword=newPasswordField.getPassword();
        boolean saved=false;

        try
        {
            if (KeyStoreVerifier.verifyKeyStore(oldPassword)
                    && InputValidator.isValidPassword(new String(newPassword))
                    && InputValidator.passwordMatches(newPassword.clone(),
                            confirmPasswordField.getPassword()))
            {
                KeyStoreVerifier.storeKey(newPassword);
                saved=true;
            }
        }
        catch (Exception e)
        {
            System.err.println(e.toString());
        }

        for (int i=0;i<oldPassword.length;i++)
        {
            oldPassword[i]='\0';
        }
        for (int i=0;i<newPassword.length;i++)
        {
            newPassword[i]='\0';
        }
        oldPasswordField.setText("");
        newPasswordField.setText("");
        confirmPasswordField.setText("");

        if (saved)
        {
            setVisible(false);
            dispose();
        }
        else
        {
            Toolkit.getDefaultToolkit().beep();
            oldPasswordField.requestFocus();
        }
    }

    void onCancel(ActionEvent e)
    {
        setVisible(false);
        dispose();
    }
}
