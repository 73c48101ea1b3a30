package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchTriggerListener implements ActionListener {
  private final FilterDialog owner;

  SearchTriggerListener(FilterDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    FilterDialog.triggerSearch(owner);
  }
}
