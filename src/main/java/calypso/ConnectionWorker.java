/*
 * Runs as a background task for an AccountDialog2. It looks up the session's stored entry and,
 * when that entry has a location and is in its current state, passes it to the sync and publish
 * helpers as the session enables them. Two database queries are chained: the first column of the
 * first row from the store query becomes part of the account query, and the second column of that
 * query's first row gives the FileEntry. A failure in either helper is logged and does not stop
 * the other helper. Any other failure is logged once by the outer catch, and connectPending is
 * reset at the end.
 */
package calypso;

import java.util.Vector;

class ConnectionWorker implements Runnable {

    private final AccountDialog2 owner;

    ConnectionWorker(AccountDialog2 owner) {
        this.owner = owner;
    }

    public void run() {
        // Holds the two column names for the account query. The entry is later read from index 1
        // of the returned row, so both columns are needed.
        Vector cols = new Vector(2);
        int rowIndex = -1;
        cols.add(decodeString(""));
        cols.add(decodeString(""));
        FileEntry localEntry;

        try {
            Vector sel = new Vector(1);
            sel.add(decodeString(""));
            Vector storeRows = owner.session.database.queryRows(
                    decodeString("") + owner.session.getName()
                            + decodeString(""), sel);
            // An empty result is padded with one row holding an empty string, so the get(0) calls
            // below do not throw at this stage.
            if (storeRows.size() == 0) {
                Vector emptyRow = new Vector(0);
                emptyRow.add("");
                storeRows.add(emptyRow);
            }
            // If this query returns no rows, get(0) throws, and the outer catch logs the error
            // with the session name.
            Vector accountRows = owner.session.database.queryRows(
                    decodeString("") + ((Vector) storeRows.get(0)).get(0)
                            + "", cols);
            localEntry = new FileEntry(owner.session.database,
                    ((Vector) accountRows.get(0)).get(1).toString().trim());
            // An empty location skips both helpers and logs nothing.
            if (!localEntry.getLocation().equals("")) {
                // An entry that is not in its current state is not sent anywhere; only its
                // location is logged.
                if (localEntry.getCurrentState()) {
                    if (owner.session.isSyncEnabled()) {
                        // Sync runs before publish, and each has its own try block. A failed sync
                        // is logged and publish is still attempted.
                        try {
                            calypso.Utilities.AppUtilities.syncRecord(owner.session.getName(),
                                    localEntry, (DatabaseConnection) owner.session.database, null, 20000);
                        } catch (Exception e) {
                            // The session name is logged in upper-case hex here, while the outer
                            // catch logs it as plain text.
                            owner.logInfo(decodeString("")
                                    + calypso.Utilities.AppUtilities.toHexUpper(owner.session.getName())
                                    + decodeString("")
                                    + e.getMessage());
                        }
                    }

                    if (owner.session.isPublishEnabled()) {
                        try {
                            calypso.Utilities.AppUtilities.sendAndVerify(owner.session.getName(),
                                    localEntry, (DatabaseConnection) owner.session.database, null, 20000);
                        } catch (Exception e) {
                            // The publish failure log also records whether the entry is enabled.
                            owner.logInfo(decodeString("")
                                    + calypso.Utilities.AppUtilities.toHexUpper(owner.session.getName())
                                    + decodeString("") + localEntry.isEnabled()
                                    + decodeString("") + e.getMessage());
                        }
                    }
                } else {
                    owner.logInfo(decodeString("") + localEntry.getLocation());
                }
            }
        } catch (Exception e) {
            owner.logInfo(decodeString("") + owner.session.getName()
                    + decodeString("") + e.getMessage());
        }
        // Reset after the try so the owner sees the work as finished even when a failure was only
        // logged.
        owner.connectPending = false;
    }

    // Decodes an obfuscated string with a repeating five-character XOR key.
    private static String decodeString(String input) {
        // Each character is XORed with a value picked by its position, so running the method twice
        // on a string returns the original string.
        char[] data = input.toCharArray();
        for (int offset = 0, totalLength = data.length; offset < totalLength; offset++) {
            // The key repeats every five characters; an offset whose remainder is 4 falls through
            // to the default branch.
            switch (offset % 5) {
                default:
                    data[offset] ^= 67;
                    break;
                case 0:
                    data[offset] ^= 77;
                    break;
                case 1:
                    data[offset] ^= 117;
                    break;
                case 2:
                    data[offset] ^= 5;
                    break;
                case 3:
                    data[offset] ^= 71;
                    break;
            }
        }
        return new String(data);
    }
}
