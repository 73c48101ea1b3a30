package calypso.tools.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstButtonListener implements ActionListener {

  private final DatabaseLocationDialog dialog;

  FirstButtonListener(DatabaseLocationDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    DatabaseLocationDialog.fireChooseDirectory(dialog);
  }
}
