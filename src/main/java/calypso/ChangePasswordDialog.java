/*
 * Builds a resizable change-password dialog with masked fields for the current, new and repeated
 * password, OK and Cancel buttons and a message line, all placed on one grid panel. The
 * constructor hands the parent frame, session, a 330x135 size and the modality to BaseDialog, then
 * runs buildUi, the empty afterBuild hook and pack in that order. Clicks on the two buttons go to
 * adapter objects that receive this dialog, so the reaction to OK and Cancel lives in those
 * adapters. A private helper XORs a string with a cyclic five-value key.
 */
package calypso;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class ChangePasswordDialog extends BaseDialog {
    JPanel formPanel = new JPanel();
    JLabel oldPasswordLabel = new JLabel();
    JLabel newPasswordLabel = new JLabel();
    JLabel confirmLabel = new JLabel();
    JLabel messageLabel = new JLabel();

    JPasswordField oldPasswordField = new JPasswordField();
    JPasswordField newPasswordField = new JPasswordField();
    JPasswordField confirmPasswordField = new JPasswordField();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JLabel statusLabel = new JLabel();
    BorderLayout borderLayout = new BorderLayout();
    GridBagLayout gridLayout = new GridBagLayout();

    public ChangePasswordDialog(JFrame parent, Session session, boolean modal)
    {
        super(parent, session, new Dimension(330, 135), modal);

        try
        {
            // buildUi must run before pack, because pack sizes the window from the preferred sizes
            // of the components that buildUi adds.
            buildUi();
            afterBuild();
            pack();
        }
        catch (Exception e)
        {
            // Any exception is only printed, so the caller still gets a dialog, possibly half
            // built, and no error signal.
            e.printStackTrace();
        }
    }

    // desc: crea todos los componentes graficos
    void buildUi() throws Exception
    {
        // crea la ventana redimensionable
        this.setResizable(true);
        this.getContentPane().setLayout(borderLayout);
        this.setEnabled(true);
        // establece el titulo de la ventana
        this.setTitle(Messages.getText(260));
        // Grid rows: 0 holds the current password, 1 the new password, 2 the repeated field, 3 the
        // buttons and 4 the message line.
        formPanel.setLayout(gridLayout);
        // el mensaje
        messageLabel.setText(Messages.getText(658));
        // etiqueta para el campo de contrasena actual
        oldPasswordLabel.setText(Messages.getText(261));
        // etiqueta para el campo de contrasena de reemplazo
        newPasswordLabel.setText(Messages.getText(262));
        // etiqueta para el campo de contrasena de confirmacion
        confirmLabel.setText(Messages.getText(263));
        okButton.setText(Messages.getText(41));
        okButton.addActionListener(new ChangePasswordDialog_okButton_actionAdapter(this));
        cancelButton.setText(Messages.getText(40));
        cancelButton.addActionListener(new ChangePasswordDialog_cancelButton_actionAdapter(this));
        // With pack, the 330x200 preferred size set here drives the final window size more than
        // the size given to the base class.
        formPanel.setMaximumSize(new Dimension(400, 200));
        formPanel.setMinimumSize(new Dimension(200, 50));
        formPanel.setPreferredSize(new Dimension(330, 200));
        // agrega el panel a la ventana
        getContentPane().add(formPanel, BorderLayout.CENTER);
        // agregar elementos al panel con GridBagConstraints
        formPanel.add(oldPasswordLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(16, 10, 0, 0), 47, 0));
        formPanel.add(newPasswordLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(13, 10, 0, 0), 41, 0));
        // campo para contrasena actual
        formPanel.add(oldPasswordField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
                                                              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(16, 9, 0, 13), 168, 0));
        // campo para contrasena de reemplazo
        formPanel.add(newPasswordField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
                                                              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 9, 0, 13), 168, 0));
        // campo para la repeticion de la contrasena de reemplazo
        formPanel.add(confirmPasswordField, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
                                                              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 9, 0, 13), 168, 0));
        // boton OK
        formPanel.add(okButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                                                              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(9, 9, 0, 13), 3, 0));
        // boton Cancelar
        formPanel.add(cancelButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                                                              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 17, 0, 0), 28, 0));
        // The message spans all three columns, and the internal vertical padding of 40 gives it
        // extra height below the buttons.
        formPanel.add(messageLabel, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0
                                                              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 3), 4, 40));
        // etiqueta para el campo de confirmacion de entrada
        formPanel.add(confirmLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                                              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(12, 10, 0, 0), 22, 0));
    }

    /**
     * Empty hook, called after buildUi and before pack.
     */
    private void afterBuild()
    {
    }

/**
 * XORs every character with a key that repeats every five positions and returns a new string;
 * running it twice with the same key gives back the input.
 */
private static String decodeString(String value)
{
      char[] chars = value.toCharArray();
      // The early return is needed because the do-while body reads chars[0] before testing the
      // length, which would throw on an empty array.
      if (chars.length == 0) return "";
      int len = chars.length;
      int i = 0;

      // XOR con una clave ciclica de cinco valores
      do {
           // The key value is chosen by i % 5: for i = 7, 7 % 5 = 2, so the character is XORed
           // with 120; for i = 3 it is XORed with 97.
           chars[i] ^= (i % 5) == 0 ? 110 :
                   (i % 5) == 1 ? 120 :
                   (i % 5) == 2 ? 120 :
                   (i % 5) == 3 ? 97 : 109;
           i++;
      } while (i < len);

      return new String(chars);
   }
}
