package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OrActionRelay implements ActionListener {
  private final FilterDialog owner;

  OrActionRelay(FilterDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    FilterDialog.triggerSearch(owner);
  }
}
