/*
 * Window listener for a DatabaseDialog: when the window opens it gives keyboard focus to the help
 * button, and when the window is closing it runs the cancel action.
 */
package calypso.tools.database;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DatabaseWindowListener extends WindowAdapter {

  private final DatabaseDialog frame;

  DatabaseWindowListener(DatabaseDialog frame) {
    this.frame = frame;
  }

  public void windowOpened(WindowEvent windowEvent) {
    frame.helpButton.requestFocus();
  }

  public void windowClosing(WindowEvent windowEvent) {
    DatabaseDialog.cancelAction(frame);
  }
}
