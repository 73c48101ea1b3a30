package calypso.tools.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {

  private final DatabaseLocationDialog dialog;

  DelegatingActionListener(DatabaseLocationDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    dialog.onConfirm(actionEvent);
  }
}
