/*
 * Action listener that runs the dialog's OK action and then the cancel action, but the cancel
 * action only when the OK action returns true.
 */
package calypso.tools.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmCloseActionListener implements ActionListener {

  private final DatabaseDialog frame;

  ConfirmCloseActionListener(DatabaseDialog frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    // A false result from okAction leaves the dialog open, so the user can correct the input and
    // try again.
    if (DatabaseDialog.okAction(frame)){
      DatabaseDialog.cancelAction(frame);
    }
  }
}
