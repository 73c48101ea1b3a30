/*
 * Writes edited wizard values back through a new DatabaseConnection in one transaction. Each row
 * whose column-1 value differs from its valueMap entry is loaded as a SyncRecord, updated and
 * synced over the given ConnectionManager. The connection is stored on the wizard through
 * setConnectionFor and fetched back with getConnectionFor. It is committed when no exception
 * occurred, rolled back otherwise, and then disconnected. The outcome is then reported through
 * fireStateChangedFor. An empty table reports true without opening a connection.
 */
package calypso.tools.wizard;

import calypso.DatabaseConnection;
import calypso.SyncRecord;

import javax.swing.table.DefaultTableModel;

class SaveEntriesTask implements Runnable {
    /**
     * Taken from the constructor and passed to every SyncRecord sync.
     */
    calypso.Network.ConnectionManager network;
    private final ToolWizardPanel wizard;

    public SaveEntriesTask(ToolWizardPanel panel, calypso.Network.ConnectionManager connectionManager) {
        network = null;
        wizard = panel;
        network = connectionManager;
    }

    public void run() {
        boolean controlFlag = MainWindow.flag;
        boolean success = true;
        // The row count is read once, before the loop.
        DefaultTableModel model = (DefaultTableModel)wizard.table.getModel();
        int j = model.getRowCount();
        if(j > 0) {
            int k = 0;
            try {
                // The connection is registered on the wizard before auto-commit is turned off, so
                // the finally block can reach it even if setAutoCommit throws.
                ToolWizardPanel.setConnectionFor(wizard, new DatabaseConnection());
                ToolWizardPanel.getConnectionFor(wizard).setAutoCommit(false);
                String s = "";
                // When checkBound is true, the loop tests k against the row count before handling
                // a row. It is set after every handled row. With the flag false, row 0 is handled
                // without that test, which holds because j > 0 here.
                boolean checkBound = controlFlag;
                // writes every changed row until the first row without a key
                do {
                    if(checkBound) {
                        if(k >= j)
                            break;
                        checkBound = false;
                        continue;
                    }
                    // With keys "1A", "", "2B", only the first row is considered.
                    if(wizard.table.getValueAt(k, 0).toString().trim().length() == 0 && !controlFlag)
                        break;
                    // The hexadecimal key becomes its decimal string to match valueMap, so "ff"
                    // becomes "255". A key that is not valid hexadecimal throws, and the catch
                    // below marks the save as failed.
                    s = "" + Long.parseLong(wizard.table.getValueAt(k, 0).toString(), 16);
                    Object storedValue = wizard.valueMap.get(s);
                    Object tableValue = wizard.table.getValueAt(k, 1);
                    // Rows with no stored value, or with an unchanged one, are skipped.
                    if(storedValue != null && !storedValue.equals(tableValue)) {
                        SyncRecord syncRecord = new SyncRecord(ToolWizardPanel.getConnectionFor(wizard), s);
                        // Records whose getCurrentState is false are left untouched.
                        if(syncRecord.getCurrentState()) {
                            syncRecord.setCurrentValue(tableValue.toString());
                            syncRecord.syncWithOptions(network, false);
                        }
                    }
                    k++;
                    checkBound = true;
                } while(true);
            }
            catch(Exception saveException) {
                // k still points at the failing row, so the log names that row's value and key. An
                // exception before the loop logs row 0. The first failure ends the loop, and later
                // rows are not tried.
                ToolWizardPanel.logInfoFor(wizard, decryptText("") + wizard.table.getValueAt(k, 1) + decryptText("") + wizard.table.getValueAt(k, 0) + decryptText("") + saveException.getMessage());
                success = false;
            }
            finally {
                if(ToolWizardPanel.getConnectionFor(wizard) != null)
                    try {
                        if(success) {
                            ToolWizardPanel.getConnectionFor(wizard).commit();
                            if(controlFlag)
                                ToolWizardPanel.getConnectionFor(wizard).rollback();
                        } else {
                            ToolWizardPanel.getConnectionFor(wizard).rollback();
                        }
                        // The connection is disconnected on both paths. An exception from commit,
                        // rollback or disconnect is only logged and does not change success.
                        ToolWizardPanel.getConnectionFor(wizard).disconnect();
                    }
                    catch(Exception closeException) {
                        ToolWizardPanel.logInfoFor(wizard, decryptText("") + closeException.getMessage());
                    }
            }
        }
        // Also reached for an empty table, which reports true.
        ToolWizardPanel.fireStateChangedFor(wizard, success);
    }

    // decodes an obfuscated string with a repeating five-character XOR key
    private static String decryptText(String s) {
        char chars[] = s.toCharArray();
        if (chars.length == 0) return "";
        int i = chars.length;
        int j = 0;
        int k = i > 1 ? 1 : 0;
        do {
            if(k == 0) {
                int l = j;
                do {
                    // Character j is combined with key character j mod 5, one character per inner
                    // pass.
                    chars[l] = (char)(chars[l] ^ "`61w\n".charAt(j % 5));
                    j++;
                    if(i != 0) {
                        k = 1;
                        break;
                    }
                    chars = chars;
                    l = i;
                }
                while(true);
            }
            if(j >= i)
                return new String(chars);
            k = 0;
        }
        while(true);
    }
}
