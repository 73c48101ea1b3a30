package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideOnlyListener implements ActionListener {
  private final AccountEditDialog2 adaptee;

  HideOnlyListener(AccountEditDialog2 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.setVisible(false);
  }
}
