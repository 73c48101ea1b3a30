package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemTriggerListener implements ActionListener {
  private final AccountEditDialog2 adaptee;

  ItemTriggerListener(AccountEditDialog2 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    AccountEditDialog2.unlinkFrom(adaptee);
  }
}
