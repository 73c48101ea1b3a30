package calypso;

import java.util.Vector;

import calypso.Utilities.AppUtilities;

/**
 * Looks up the selected user record, synchronizes and publishes it
 * to the session host, and reports a failure on the owning dialog.
 */

class TransferTask implements Runnable {
  private final AccountDialog2 owner;

  TransferTask(AccountDialog2 owner) {
    this.owner = owner;
  }

  public void run() {
    Vector params = new Vector(2);

    owner.succeeded = true;

    int counter = -1;

    params.add(decode(""));
    params.add(decode(""));

    try {

      AccountDialog2.setStatus(owner, owner.getLocalized(
          decode(""),
          decode("")),
          owner.getLocalized(
          decode(""),
          decode("")));

      Vector servers = new Vector(1);
      servers.add(decode(""));

      Vector rows = owner.session.database.queryRows(new StringBuffer()
          .append(decode(""))
          .append(owner.session.getHost())
          .append(decode("")).toString(),
          servers);

      if (rows.size() == 0) {
        // Insert one empty row so that the
        //   lookup below has a first column:
        Vector emptyRow = new Vector(0);
        emptyRow.add("");

        rows.add(emptyRow);
      }

      Vector userRows = owner.session.database.queryRows(new StringBuffer()
          .append(decode(""))
          .append(((Vector) rows.get(0)).get(0))
          .append("").toString(), params);

      FileEntry userQuery = new FileEntry(owner.session.database,
          ((Vector) userRows.get(0)).get(1).toString().trim());

      transfer: {
        if (!userQuery.getLocation().equals("")) {
          if (userQuery.getCurrentState()) {

            if (owner.session.isSyncEnabled()) {

              try {
                if (!AppUtilities.syncRecord(owner.session.getHost(),
                    userQuery, (DatabaseConnection) owner.session.database, null, 20000))
                  owner.succeeded = false;
              }
              catch (Exception e) {
                owner.succeeded = false;
                AccountDialog2.getLogger(owner).info(new StringBuffer()
                    .append(decode(""))
                    .append(AppUtilities.formatHost(owner.session.getHost()))
                    .append(decode(""))
                    .append(e.getMessage()).toString());
              }
            }

            if (!owner.session.canPublish())
              break transfer;

            owner.updateProgress(owner.getLocalized(
                decode(""),
                decode("")));

            try {
              if (!AppUtilities.sendAndVerify(owner.session.getHost(),
                  userQuery, (DatabaseConnection) owner.session.database, null, 20000))
                owner.succeeded = false;
              break transfer;
            }
            catch (Exception e) {
              owner.succeeded = false;
              owner.logInfo(new StringBuffer()
                  .append(decode(""))
                  .append(AppUtilities.formatHost(owner.session.getHost()))
                  .append(decode(""))
                  .append(userQuery.getDescription())
                  .append(decode(""))
                  .append(e.getMessage()).toString());

              if (DebugFlags.mode == 0)
                break transfer;
            }
          }
          owner.logInfo(new StringBuffer()
              .append(decode(""))
              .append(userQuery.getLocation()).toString());
        }
      }

      owner.session.database.commit();
      AccountDialog2.finishSync(owner);

      owner.progressDialog.hide();

      if (owner.session.shouldRefresh())
        owner.onRefresh();
    }
    catch (Exception e) {

      owner.logInfo(new StringBuffer()
          .append(decode(""))
          .append(owner.session.getHost())
          .append(decode(""))
          .append(e.getMessage()).toString());

      owner.succeeded = false;
      return;
    }
    finally {
      owner.releaseProgress();

      owner.enableAfterConnect();

      if (!owner.succeeded)
        owner.showMessage(owner.getLocalized(
            decode(""),
            decode("")),
            owner.getLocalized(
            decode(""),
            decode("")));
    }
  }

  // Strings are stored XOR-ed with a repeating five-value key:
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 0) return "";
    int length = chars.length;
    int i = 0;
    boolean checkEnd = length > 1;

    while (true) {
      if (checkEnd && i >= length)
        return new String(chars);

      int key;
      switch (i % 5) {
        case 0:
          key = 111;
          break;
        case 1:
          key = 62;
          break;
        case 2:
          key = 57;
          break;
        case 3:
          key = 75;
          break;
        default:
          key = 59;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
      checkEnd = true;
    }
  }
}
