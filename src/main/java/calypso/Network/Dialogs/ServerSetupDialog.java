package calypso.Network.Dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 Dialog asking for the address of a server.
 */
public class ServerSetupDialog extends JDialog
{
    JPanel mainPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JTextField entryField = new JTextField(20);
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    private String value = null;

    public ServerSetupDialog(JFrame frame, String current)
    {
        super(frame, true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        entryField.setText(current);
        mainPanel.setLayout(new BorderLayout());
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okButton.setText(Messages.get(2416));
        cancelButton.setText(Messages.get(2));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(entryField, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
        addWindowListener(new WindowFocusAdapter(this));
        okButton.addActionListener(new ServerSetupDialog_okButton_actionAdapter(this));
        cancelButton.addActionListener(new ServerSetupDialog_cancelButton_actionAdapter(this));
        pack();
    }

    void okButton_actionPerformed(ActionEvent e)
    {
        value = entryField.getText().trim();
        setVisible(false);
    }

    void cancelButton_actionPerformed(ActionEvent e)
    {
        closeDialog();
    }

    public String getValue()
    {
        return value;
    }

    private void closeDialog()
    {
        value = null;
        setVisible(false);
    }

    static void closeDialog(ServerSetupDialog serversetupdialog)
    {
        serversetupdialog.closeDialog();
    }
}

class ServerSetupDialog_okButton_actionAdapter implements ActionListener
{
    ServerSetupDialog adaptee;

    ServerSetupDialog_okButton_actionAdapter(ServerSetupDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.okButton_actionPerformed(e);
    }
}

class ServerSetupDialog_cancelButton_actionAdapter implements ActionListener
{
    ServerSetupDialog adaptee;

    ServerSetupDialog_cancelButton_actionAdapter(ServerSetupDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.cancelButton_actionPerformed(e);
    }
}
