package calypso;

import java.util.Vector;

/**
 * Checks, on its own thread, whether the account's last server request
 * left an error behind and hands the outcome to the account dialog:
 * -1 when stopped, 0 when clear, 1 when the check itself failed,
 * 2 when an error is recorded.
 */
class ServerProbe implements Runnable {
  private final AccountDialog2 owner;

  private final SummaryQuery session;

  private boolean stopRequested = false;

  private int typeId = -1;

  private int subId = -1;

  ServerProbe(AccountDialog2 owner, SummaryQuery session) {
    this.owner = owner;
    this.session = session;
  }

  void requestStop() {
    stopRequested = true;
  }

  void setSessionIds(int typeId, int subId) {
    this.typeId = typeId;
    this.subId = subId;
  }

  public void run() {
    int result = 0;

    try {
      if (stopRequested) {
        result = -1;
      } else {
        Vector lastError = session.queryLastError();

        if ((lastError.size() == 4)
            && (lastError.get(0).toString().trim().length() > 0)) {
          result = 2;
        }
      }
    } catch (Exception e) {
      owner.logInfo(e.getMessage());

      result = 1;
    }

    owner.setResult(result);
  }
}
