package calypso;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The modal check window of the account dialog: three options and eight
 * rows of entries (a check box enabling three fields), confirmed with OK.
 */
class AppFrame extends JDialog {
  private final SummaryQuery session;

  private boolean ready = false;

  JComponent optionOne = new JCheckBox(), optionTwo = new JCheckBox(), optionThree = new JCheckBox();
  JComponent row1Check = new JCheckBox(), row1ItemOne = new JTextField(12), row1ItemTwo = new JTextField(12), row1ItemThree = new JTextField(12);
  JComponent row2Check = new JCheckBox(), row2ItemOne = new JTextField(12), row2ItemTwo = new JTextField(12), row2ItemThree = new JTextField(12);
  JComponent row3Check = new JCheckBox(), row3ItemOne = new JTextField(12), row3ItemTwo = new JTextField(12), row3ItemThree = new JTextField(12);
  JComponent row4Check = new JCheckBox(), row4ItemOne = new JTextField(12), row4ItemTwo = new JTextField(12), row4ItemThree = new JTextField(12);
  JComponent row5Check = new JCheckBox(), row5ItemOne = new JTextField(12), row5ItemTwo = new JTextField(12), row5ItemThree = new JTextField(12);
  JComponent row6Check = new JCheckBox(), row6ItemOne = new JTextField(12), row6ItemTwo = new JTextField(12), row6ItemThree = new JTextField(12);
  JComponent row7Check = new JCheckBox(), row7ItemOne = new JTextField(12), row7ItemTwo = new JTextField(12), row7ItemThree = new JTextField(12);
  JComponent row8Check = new JCheckBox(), row8ItemOne = new JTextField(12), row8ItemTwo = new JTextField(12), row8ItemThree = new JTextField(12);
  JComponent okButton = new JButton(Messages.get(40)), cancelButton = new JButton(Messages.get(41)), runningCheck = new JCheckBox();

  AppFrame(AccountDialog2 owner, SummaryQuery session) {
    super(owner, owner.getTitle(), true);
    this.session = session;
    JComponent[] rows = rows();
    JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
    options.add(optionOne);
    options.add(optionTwo);
    options.add(optionThree);
    JPanel entries = new JPanel(new GridLayout(8, 4));
    for (int i = 0; i < rows.length; i++) {
      entries.add(rows[i]);
      if (i % 4 == 0) {
        ((JCheckBox) rows[i]).addActionListener(new RowToggle(i));
      }
    }
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(okButton);
    buttons.add(cancelButton);
    buttons.add(runningCheck);
    ((JButton) okButton).addActionListener(new AppFrame_okButton_actionAdapter(this));
    ((JButton) cancelButton).addActionListener(new AppFrame_cancelButton_actionAdapter(this));
    for (int i = 0; i < rows.length; i += 4) {
      setRowEnabled(i, false);
    }
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(options, BorderLayout.NORTH);
    getContentPane().add(entries, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setFocusTraversalPolicy(new AppFocusTraversalPolicy(this));
    addWindowListener(new AppWindowClosingListener(this));
    pack();
    setLocationRelativeTo(owner);
  }

  void okButton_actionPerformed(ActionEvent e) {
    ready = true;
    setVisible(false);
  }

  void cancelButton_actionPerformed(ActionEvent e) {
    handleClosing(this);
  }

  private JComponent[] rows() {
    return new JComponent[] { row1Check, row1ItemOne, row1ItemTwo, row1ItemThree, row2Check, row2ItemOne, row2ItemTwo, row2ItemThree,
        row3Check, row3ItemOne, row3ItemTwo, row3ItemThree, row4Check, row4ItemOne, row4ItemTwo, row4ItemThree, row5Check, row5ItemOne,
        row5ItemTwo, row5ItemThree, row6Check, row6ItemOne, row6ItemTwo, row6ItemThree, row7Check, row7ItemOne, row7ItemTwo, row7ItemThree,
        row8Check, row8ItemOne, row8ItemTwo, row8ItemThree };
  }

  private void setRowEnabled(int first, boolean enabled) {
    JComponent[] rows = rows();
    for (int i = first + 1; i < first + 4; i++) {
      rows[i].setEnabled(enabled);
    }
  }

  private class RowToggle implements ActionListener {
    private final int first;

    RowToggle(int first) {
      this.first = first;
    }

    public void actionPerformed(ActionEvent e) {
      setRowEnabled(first, ((JCheckBox) rows()[first]).isSelected());
    }
  }

  /** The entries of one column (1..3) of the rows that are checked. */
  private Vector itemsOf(int column) {
    Vector items = new Vector(8);
    JComponent[] rows = rows();
    for (int i = 0; i < rows.length; i += 4) {
      if (((JCheckBox) rows[i]).isSelected()) {
        String text = ((JTextField) rows[i + column]).getText().trim();
        if (text.length() > 0) {
          items.add(text);
        }
      }
    }
    return items;
  }

  Vector getItemsOne() {
    return itemsOf(1);
  }

  Vector getItemsTwo() {
    return itemsOf(2);
  }

  Vector getItemsThree() {
    return itemsOf(3);
  }

  boolean isReady() {
    return ready;
  }

  boolean isRunning() {
    return ((JCheckBox) runningCheck).isSelected();
  }

  static void handleClosing(AppFrame frame) {
    frame.ready = false;
    frame.setVisible(false);
  }
}

class AppFrame_okButton_actionAdapter implements ActionListener {
  AppFrame adaptee;

  AppFrame_okButton_actionAdapter(AppFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.okButton_actionPerformed(e);
  }
}

class AppFrame_cancelButton_actionAdapter implements ActionListener {
  AppFrame adaptee;

  AppFrame_cancelButton_actionAdapter(AppFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.cancelButton_actionPerformed(e);
  }
}
