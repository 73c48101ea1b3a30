package calypso.tools.database;

import javax.swing.SwingUtilities;

class StatusForwarder implements StatusListener {

  private final DatabaseLocationDialog dialog;

  StatusForwarder(DatabaseLocationDialog dialog) {
    this.dialog = dialog;
  }

  public void onStatus(boolean status, String msg) {
    SwingUtilities.invokeLater(new ShowResultTask(dialog, status, msg));
  }
}

class ShowResultTask implements Runnable {

  private final DatabaseLocationDialog dialog;

  private final boolean status;

  private final String msg;

  ShowResultTask(DatabaseLocationDialog dialog, boolean status, String msg) {
    this.dialog = dialog;
    this.status = status;
    this.msg = msg;
  }

  public void run() {
    DatabaseLocationDialog.fireShowResult(dialog, status, msg);
  }
}
