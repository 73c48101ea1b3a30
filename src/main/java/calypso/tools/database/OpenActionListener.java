/*
 * Action listener whose only effect is to run DatabaseDialog.helpAction on the dialog passed to
 * its constructor.
 */
package calypso.tools.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenActionListener implements ActionListener {

  private final DatabaseDialog frame;

  OpenActionListener(DatabaseDialog frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    DatabaseDialog.helpAction(frame);
  }
}
