package calypso;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideReportSelectionListener implements ActionListener {
  private final ReportSelectionDialog owner;
  
  HideReportSelectionListener(ReportSelectionDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    owner.setVisible(false);
  }
}
