package calypso;

import javax.swing.SwingUtilities;

/**
 * Pushes the account's changes to the servers on its own thread and
 * reports the outcome to the account dialog.
 */
class SyncWorker implements Runnable {
  private final AccountDialog2 owner;

  private final SummaryQuery session;

  private String prefix = "";

  SyncWorker(AccountDialog2 owner, SummaryQuery session) {
    this.owner = owner;
    this.session = session;
  }

  void setPrefix(String prefix) {
    this.prefix = prefix;
  }

  public void run() {
    boolean done = false;

    int code = 0;

    owner.updateProgress(prefix);

    try {
      done = session.pushChanges();

      code = done ? 0 : 1;
    } catch (Exception e) {
      owner.logInfo(prefix + e.getMessage());

      code = 2;
    }

    SwingUtilities.invokeLater(new SyncResultTask(owner, done, code));
  }
}

class SyncResultTask implements Runnable {
  private final AccountDialog2 owner;

  private final boolean done;

  private final int code;

  SyncResultTask(AccountDialog2 owner, boolean done, int code) {
    this.owner = owner;
    this.done = done;
    this.code = code;
  }

  public void run() {
    owner.onResult(done, code);
  }
}
