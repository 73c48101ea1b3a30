package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissListener implements ActionListener {
  private final SelectionDialog owner;
  
  DismissListener(SelectionDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    owner.setVisible(false);
  }
}
