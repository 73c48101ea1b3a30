package calypso.tools.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondButtonListener implements ActionListener {

  private final DatabaseLocationDialog dialog;

  SecondButtonListener(DatabaseLocationDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    DatabaseLocationDialog.fireOpenHelpPage(dialog);
  }
}
