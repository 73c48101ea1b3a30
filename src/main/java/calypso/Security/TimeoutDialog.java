package calypso.Security;

import calypso.Configuration.AppConfig;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TimeoutDialog extends JDialog
{
    JPanel        formPanel    = new JPanel();
    JPanel        buttonPanel  = new JPanel();
    JLabel        timeoutLabel = new JLabel();
    JTextField    timeoutField = new JTextField();
    JButton       okButton     = new JButton();
    JButton       cancelButton = new JButton();
    GridBagLayout gridLayout   = new GridBagLayout();
    FlowLayout    buttonLayout = new FlowLayout();

    AppConfig config;

    public TimeoutDialog(Frame frame)
    {
        super(frame, true);

        try
        {
            config=new AppConfig();
            buildUi();
            timeoutField.setText(""+(config.getTimeoutMillis()/60000));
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
        timeoutField.setColumns(5);
        timeoutField.addActionListener(new NoOpActionListener(this));
        okButton.addActionListener(new HideAndDismissListener(this));
        cancelButton.addActionListener(new HideWindowListener(this));
        addWindowListener(new TimeoutFocusAdapter(this));
        formPanel.add(timeoutLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 0, 0));
        formPanel.add(timeoutField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 9, 0, 10), 0, 0));
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        getContentPane().add(formPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    void saveTimeout()
    {
        try
        {
            long minutes=Long.parseLong(timeoutField.getText().trim());

            if (minutes>=0)
            {
                config.setTimeoutMillis(minutes*60000);
            }
        }
        catch (NumberFormatException e)
        {
            timeoutField.setText(""+(config.getTimeoutMillis()/60000));
        }
    }
}
