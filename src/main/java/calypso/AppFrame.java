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

  JComponent ctrl1 = new JCheckBox(), ctrl2 = new JCheckBox(), ctrl3 = new JCheckBox();
  JComponent ctrl4 = new JCheckBox(), ctrl5 = new JTextField(12), ctrl6 = new JTextField(12), ctrl7 = new JTextField(12);
  JComponent ctrl8 = new JCheckBox(), ctrl9 = new JTextField(12), ctrl10 = new JTextField(12), ctrl11 = new JTextField(12);
  JComponent ctrl12 = new JCheckBox(), ctrl13 = new JTextField(12), ctrl14 = new JTextField(12), ctrl15 = new JTextField(12);
  JComponent ctrl16 = new JCheckBox(), ctrl17 = new JTextField(12), ctrl18 = new JTextField(12), ctrl19 = new JTextField(12);
  JComponent ctrl20 = new JCheckBox(), ctrl21 = new JTextField(12), ctrl22 = new JTextField(12), ctrl23 = new JTextField(12);
  JComponent ctrl24 = new JCheckBox(), ctrl25 = new JTextField(12), ctrl26 = new JTextField(12), ctrl27 = new JTextField(12);
  JComponent ctrl28 = new JCheckBox(), ctrl29 = new JTextField(12), ctrl30 = new JTextField(12), ctrl31 = new JTextField(12);
  JComponent ctrl32 = new JCheckBox(), ctrl33 = new JTextField(12), ctrl34 = new JTextField(12), ctrl35 = new JTextField(12);
  JComponent ctrl36 = new JButton(Messages.get(40)), ctrl37 = new JButton(Messages.get(41)), ctrl38 = new JCheckBox();

  AppFrame(AccountDialog2 owner, SummaryQuery session) {
    super(owner, owner.getTitle(), true);
    this.session = session;
    JComponent[] rows = rows();
    JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
    options.add(ctrl1);
    options.add(ctrl2);
    options.add(ctrl3);
    JPanel entries = new JPanel(new GridLayout(8, 4));
    for (int i = 0; i < rows.length; i++) {
      entries.add(rows[i]);
      if (i % 4 == 0) {
        ((JCheckBox) rows[i]).addActionListener(new RowToggle(i));
      }
    }
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ctrl36);
    buttons.add(ctrl37);
    buttons.add(ctrl38);
    ((JButton) ctrl36).addActionListener(new AppFrame_ctrl36_actionAdapter(this));
    ((JButton) ctrl37).addActionListener(new AppFrame_ctrl37_actionAdapter(this));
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

  void ctrl36_actionPerformed(ActionEvent e) {
    ready = true;
    setVisible(false);
  }

  void ctrl37_actionPerformed(ActionEvent e) {
    handleClosing(this);
  }

  private JComponent[] rows() {
    return new JComponent[] { ctrl4, ctrl5, ctrl6, ctrl7, ctrl8, ctrl9, ctrl10, ctrl11,
        ctrl12, ctrl13, ctrl14, ctrl15, ctrl16, ctrl17, ctrl18, ctrl19, ctrl20, ctrl21,
        ctrl22, ctrl23, ctrl24, ctrl25, ctrl26, ctrl27, ctrl28, ctrl29, ctrl30, ctrl31,
        ctrl32, ctrl33, ctrl34, ctrl35 };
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
    return ((JCheckBox) ctrl38).isSelected();
  }

  static void handleClosing(AppFrame frame) {
    frame.ready = false;
    frame.setVisible(false);
  }
}

class AppFrame_ctrl36_actionAdapter implements ActionListener {
  AppFrame adaptee;

  AppFrame_ctrl36_actionAdapter(AppFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.ctrl36_actionPerformed(e);
  }
}

class AppFrame_ctrl37_actionAdapter implements ActionListener {
  AppFrame adaptee;

  AppFrame_ctrl37_actionAdapter(AppFrame adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.ctrl37_actionPerformed(e);
  }
}
