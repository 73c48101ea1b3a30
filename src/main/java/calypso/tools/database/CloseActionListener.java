/*
 * Action listener that runs the cancel action of the DatabaseDialog it was given each time its
 * control fires.
 */
package calypso.tools.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {

  private final DatabaseDialog frame;

  CloseActionListener(DatabaseDialog frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    DatabaseDialog.cancelAction(frame);
  }
}
