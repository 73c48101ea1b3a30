package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionalHideListener implements ActionListener {
  private final AccountEditDialog2 adaptee;

  OptionalHideListener(AccountEditDialog2 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    if (AccountEditDialog2.validate(adaptee))
      adaptee.setVisible(false);
  }
}
