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

public class PasswordDialog extends JDialog
{
    JPanel         formPanel     = new JPanel();
    JPanel         buttonPanel   = new JPanel();
    JLabel         passwordLabel = new JLabel();
    JPasswordField passwordField = new JPasswordField();
    JButton        okButton      = new JButton();
    JButton        cancelButton  = new JButton();
    GridBagLayout  gridLayout    = new GridBagLayout();
    FlowLayout     buttonLayout  = new FlowLayout();

    private final SecurityMonitor monitor;

    public PasswordDialog(Frame frame, boolean modal, SecurityMonitor monitor)
    {
        super(frame, modal);
        this.monitor=monitor;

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
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        formPanel.setLayout(gridLayout);
        buttonPanel.setLayout(buttonLayout);
        passwordField.setColumns(15);
        passwordField.addKeyListener(new EnterKeyAdapter(this));
        okButton.addActionListener(new PasswordOkListener(this));
        cancelButton.addActionListener(new PasswordCancelListener(this));
        formPanel.add(passwordLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));
        formPanel.add(passwordField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 9, 0, 10), 0, 0));
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        getContentPane().add(formPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    void submit()
    {
        char[] password=passwordField.getPassword();
        boolean valid=false;

        try
        {
            valid=KeyStoreVerifier.verifyKeyStore(password);
        }
        catch (Exception e)
        {
            System.err.println(e.toString());
        }

        for (int i=0;i<password.length;i++)
        {
            password[i]='\0';
        }
        passwordField.setText("");

        if (valid)
        {
            monitor.setSuspended(true);
            setVisible(false);
            dispose();
        }
        else
        {
            Toolkit.getDefaultToolkit().beep();
            passwordField.requestFocus();
        }
    }

    void onOk(ActionEvent e)
    {
        submit();
    }

    void onCancel(ActionEvent e)
    {
        monitor.closeDialog(this);
    }
}
