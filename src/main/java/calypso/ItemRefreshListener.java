package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemRefreshListener implements ActionListener {
  private final AccountEditDialog2 adaptee;

  ItemRefreshListener(AccountEditDialog2 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    AccountEditDialog2.removeFrom(adaptee);
  }
}
