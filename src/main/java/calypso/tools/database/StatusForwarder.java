package calypso.tools.database;

import javax.swing.SwingUtilities;

class StatusForwarder implements StatusListener {

  private final DatabaseLocationDialog dialog;

  StatusForwarder(DatabaseLocationDialog dialog) {
    this.dialog = dialog;
  }

  public void onStatus(final boolean status, final String msg) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        DatabaseLocationDialog.fireShowResult(dialog, status, msg);
      }
    });
  }
}
