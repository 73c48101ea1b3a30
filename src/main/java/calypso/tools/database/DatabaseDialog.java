package calypso.tools.database;

import calypso.DatabaseConnection;
import calypso.MainFrame;
import calypso.Messages;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Asks whether to make a new database, use an existing one or restore one,
 * then opens the location dialog in that mode.
 */
public class DatabaseDialog extends JDialog {

  MainFrame owner;
  DatabaseConnection dataSource;
  JPanel modePanel = new JPanel(new GridLayout(3, 1));
  JPanel buttonPanel = new JPanel(new FlowLayout());
  JRadioButton newRadio = new JRadioButton(Messages.get(9121));
  JRadioButton existingRadio = new JRadioButton(Messages.get(9122), true);
  JRadioButton restoreRadio = new JRadioButton(Messages.get(9123));
  ButtonGroup modeGroup = new ButtonGroup();
  JButton okButton = new JButton(Messages.get(9124));
  JButton closeButton = new JButton(Messages.get(9125));
  JButton helpButton = new JButton(Messages.get(9126));
  DatabaseLocationDialog locationDialog;

  public DatabaseDialog(MainFrame owner, DatabaseConnection ds) {
    super(owner, true);
    this.owner = owner;
    this.dataSource = ds;
    modeGroup.add(newRadio);
    modeGroup.add(existingRadio);
    modeGroup.add(restoreRadio);
    modePanel.add(newRadio);
    modePanel.add(existingRadio);
    modePanel.add(restoreRadio);
    buttonPanel.add(okButton);
    buttonPanel.add(closeButton);
    buttonPanel.add(helpButton);
    getContentPane().add(modePanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    okButton.addActionListener(new ConfirmCloseActionListener(this));
    closeButton.addActionListener(new CloseActionListener(this));
    helpButton.addActionListener(new OpenActionListener(this));
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new DatabaseWindowListener(this));
    pack();
    setLocationRelativeTo(owner);
  }

  int getMode() {
    if (newRadio.isSelected()) {
      return 0;
    }
    if (restoreRadio.isSelected()) {
      return 2;
    }
    return 1;
  }

  static void cancelAction(DatabaseDialog dialog) {
    dialog.setVisible(false);
  }

  static boolean okAction(DatabaseDialog dialog) {
    dialog.locationDialog = new DatabaseLocationDialog(dialog.owner, dialog.dataSource, dialog.getMode());
    dialog.locationDialog.setLocationRelativeTo(dialog);
    dialog.locationDialog.setVisible(true);
    return dialog.locationDialog.isConfirmed();
  }

  static void helpAction(DatabaseDialog dialog) {
    JOptionPane.showMessageDialog(dialog, Messages.get(9127), dialog.getTitle(), JOptionPane.INFORMATION_MESSAGE);
  }
}
