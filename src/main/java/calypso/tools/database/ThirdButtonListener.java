package calypso.tools.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ThirdButtonListener implements ActionListener {

  private final DatabaseLocationDialog dialog;

  ThirdButtonListener(DatabaseLocationDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    DatabaseLocationDialog.fireHideDialog(dialog);
  }
}
