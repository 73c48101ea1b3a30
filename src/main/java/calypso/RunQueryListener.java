package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunQueryListener implements ActionListener {
  private final ReportSelectionDialog owner;
  
  RunQueryListener(ReportSelectionDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    ReportSelectionDialog.runQueryOn(owner);
  }
}
