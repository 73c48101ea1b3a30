/*
 * Copies a database's file set between a fixed calypsodb.properties in the user's home directory
 * and a chosen path, as a Runnable whose result goes to StatusListener callbacks. run calls
 * runCopy, which sets source and target by mode: MODE_COPY copies the chosen path into the home
 * directory, and MODE_SYNC copies the home file out to the chosen path. On the main path it copies
 * the .properties file, then the .script, .data and .log files with the same base name, then
 * calypso-app.properties from that folder. In MODE_COPY, backupTarget first renames each target to
 * a .bak file, and a failure makes restoreBackup put the replaced files back in reverse order. The
 * sourceFile, targetFile, backupFile and errorMessage fields are rewritten at each step, so these
 * helpers must be called in that order.
 */
package calypso.tools.database;

import calypso.AppState;
import calypso.BaseDialog;
import calypso.Configuration.AppConfig;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.progress.ProgressDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;

public class FileBackupTask implements Runnable {

    ResourceBundle bundle = ResourceBundle.getBundle(decodeString(""));
    private Logger logger = Logger.getLogger(decodeString(""));
    /**
     * Registered StatusListener objects, kept in a raw Vector; addListener keeps duplicates out.
     */
    private Vector listeners = new Vector(0);
    File sourceFile;
    File targetFile;
    public static final int MODE_SYNC = 1;
    public static final int MODE_COPY = 0;
    /**
     * Set from the constructor; runCopy's switch picks the source and target only for MODE_COPY or
     * MODE_SYNC.
     */
    private int mode = -1;
    File backupFile;
    /**
     * Carries the text reported to listeners; runCopy sets it per mode, and a failing helper
     * overwrites it with a more specific message.
     */
    private String errorMessage = decodeString("");
    public static final String EMPTY_TEXT = "";
    private String sourcePath = EMPTY_TEXT;
    private boolean started = false;
    /**
     * May be null, in which case updateProgress does nothing and the copy runs without a progress
     * display.
     */
    ProgressDialog progressDialog;

    public FileBackupTask(ProgressDialog progressDialog, String sourcePath, int mode) {

        boolean skipChecks = DatabaseLocationDialog.skipChecks;
        this.progressDialog = progressDialog;
        // A null path keeps the EMPTY_TEXT default instead of storing null.
        if (sourcePath != null) {
            this.sourcePath = sourcePath;
        }
        this.mode = mode;

        if (skipChecks) {
            ++BaseDialog.state;
        }

    }

    public void run() {
        decodeString("");
        try {
            // Java evaluates arguments left to right, so runCopy finishes before errorMessage is
            // read and listeners receive the message from the last step reached.
            notifyListeners(runCopy(), errorMessage);
        } finally {
            // Because this runs in finally, the listener list is emptied even when a listener
            // throws, so each task notifies at most once.
            clearListeners();
        }

    }

    private boolean runCopy() {

        boolean skipChecks = DatabaseLocationDialog.skipChecks;
        boolean result = true;

        switch (mode) {
            case MODE_COPY:
                // In MODE_COPY the chosen path is used as given, with no .properties suffix added.
                sourceFile = new File(sourcePath);
                targetFile = new File(System.getProperty("user.home"), "calypsodb.properties");

                errorMessage = localize(decodeString(""), decodeString(""));
                if (!AppState.isVerboseEnabled()) {
                    break;
                }
                System.out.println(AppUtilities.currentTimestamp() + decodeString("") + sourceFile.getAbsolutePath() + decodeString("") + targetFile.getAbsolutePath());
                if (!skipChecks) {
                    break;
                }
                // falls through to the sync settings
            case MODE_SYNC:
                sourceFile = new File(System.getProperty("user.home"), "calypsodb.properties");
                // Only the sync target gets the suffix: for example "/data/mydb" becomes
                // "/data/mydb.properties".
                if (!sourcePath.endsWith(".properties")) {
                    sourcePath = sourcePath + ".properties";
                }
                targetFile = new File(sourcePath);
                errorMessage = localize(decodeString(""), decodeString(""));
                if (AppState.isVerboseEnabled()) {
                    System.out.println(AppUtilities.currentTimestamp() + decodeString("") + sourceFile.getAbsolutePath() + decodeString("") + targetFile.getAbsolutePath());
                }
                break;
        }

        // Only MODE_COPY takes a backup. A failure here skips every copy, and with backupFile left
        // null nothing is restored.
        if (mode == MODE_COPY) {
            result = backupTarget();
        }

        if (result) {
            result = copyContents();

            if (result) {
                // This local shadows the sourcePath field, which stays unchanged. lim and tlim
                // mark the last dot, so "/home/u/calypsodb.properties" gives the base
                // "/home/u/calypsodb" for the sibling files.
                String sourcePath = sourceFile.getAbsolutePath();
                int lim = sourcePath.lastIndexOf(".");
                // A path with no dot at all uses its full length as the base, so the suffix is
                // simply appended.
                if (lim == -1) {
                    lim = sourcePath.length();
                }
                String targetPath = targetFile.getAbsolutePath();
                int tlim = targetPath.lastIndexOf(".");
                if (tlim == -1) {
                    tlim = targetPath.length();
                }

                // second file
                sourceFile = new File(sourcePath.substring(0, lim) + ".script");
                targetFile = new File(targetPath.subSequence(0, tlim) + ".script");
                if (mode == MODE_COPY) {
                    result = backupTarget();
                    if (skipChecks) {
                        backupFile = null;
                    }
                } else {
                    // MODE_SYNC takes no backups, and clearing backupFile keeps a later
                    // restoreBackup from touching an unrelated file.
                    backupFile = null;
                }
                if (result) {
                    result = copyContents();
                    if (!skipChecks) {
                        if (!result) {
                            if (mode != MODE_COPY) {
                                return result;
                            }
                            restoreBackup();
                            // The .script restore above used the backupFile set by backupTarget.
                            // targetPath is the first target's absolute path, so these two lines
                            // point the fields back at the .properties target and its .bak before
                            // restoring it.
                            backupFile = new File(targetPath + ".bak");
                            targetFile = new File(targetPath);
                            restoreBackup();
                            return result;
                        }

                        // third file
                        sourceFile = new File(sourcePath.substring(0, lim) + ".data");
                        targetFile = new File(targetPath.subSequence(0, tlim) + ".data");
                        if (mode == MODE_COPY) {
                            result = backupTarget();
                            if (skipChecks) {
                                backupFile = null;
                            }
                        } else {
                            backupFile = null;
                        }
                        if (result) {
                            // A missing .data source counts as success and nothing is copied; ||
                            // short-circuits, so copyContents is never called for it.
                            result = !sourceFile.exists() || copyContents();
                            if (!skipChecks) {
                                if (result) {
                                    // fourth file
                                    sourceFile = new File(sourcePath.substring(0, lim) + ".log");
                                    targetFile = new File(targetPath.subSequence(0, tlim) + ".log");
                                    if (mode == MODE_COPY) {
                                        result = backupTarget();
                                        if (skipChecks) {
                                            backupFile = null;
                                        }
                                    } else {
                                        backupFile = null;
                                    }
                                    if (result) {
                                        // As with .data, a missing .log source is allowed and
                                        // skips the copy.
                                        result = !sourceFile.exists() || copyContents();
                                        if (!skipChecks) {
                                            if (!result) {
                                                if (mode != MODE_COPY) {
                                                    return result;
                                                }
                                                restoreBackup();

                                                // Rollback runs newest-first: .log (just above),
                                                // then .data, .script and finally the .properties
                                                // target. Each step rebuilds targetFile from the
                                                // base path and backupFile from it plus ".bak".
                                                targetFile = new File(targetPath.substring(0, tlim) + ".data");
                                                backupFile = new File(targetFile + ".bak");
                                                restoreBackup();
                                                targetFile = new File(targetPath.substring(0, tlim) + ".script");
                                                backupFile = new File(targetFile + ".bak");
                                                restoreBackup();
                                                backupFile = new File(targetPath + ".bak");
                                                targetFile = new File(targetPath);
                                                restoreBackup();
                                                return result;
                                            }

                                            // file in the folder of the previous one
                                            int nameStart = sourceFile.getAbsolutePath().indexOf(sourceFile.getName());
                                            sourceFile = new File(sourceFile.getAbsolutePath().substring(0, nameStart) + File.separator + "calypso-app.properties");
                                            int targetNameStart = targetFile.getAbsolutePath().indexOf(targetFile.getName());
                                            // targetPath is in the same directory as the .log
                                            // target, so cutting it at the .log name's index gives
                                            // the same folder prefix.
                                            targetFile = new File(targetPath.subSequence(0, targetNameStart) + File.separator + "calypso-app.properties");

                                            if (mode == MODE_COPY) {
                                                result = backupTarget();
                                                if (skipChecks) {
                                                    backupFile = null;
                                                }
                                            } else {
                                                backupFile = null;
                                            }
                                            if (result) {
                                                // When the source calypso-app.properties does not
                                                // exist, nothing is copied and an AppConfig(true) is
                                                // constructed instead; result keeps the value from
                                                // backupTarget.
                                                if (sourceFile.exists()) {
                                                    result = copyContents();
                                                    if (skipChecks) {
                                                        new AppConfig(true);
                                                    }
                                                } else {
                                                    new AppConfig(true);
                                                }
                                                // A failed calypso-app.properties copy restores all
                                                // five targets, from the newest to the first.
                                                if (!result) {
                                                    if (mode != MODE_COPY) {
                                                        return result;
                                                    }
                                                    restoreBackup();

                                                    targetFile = new File(targetPath.substring(0, tlim) + ".log");
                                                    backupFile = new File(targetFile + ".bak");
                                                    restoreBackup();
                                                    targetFile = new File(targetPath.substring(0, tlim) + ".data");
                                                    backupFile = new File(targetFile + ".bak");
                                                    restoreBackup();
                                                    targetFile = new File(targetPath.substring(0, tlim) + ".script");
                                                    backupFile = new File(targetFile + ".bak");
                                                    restoreBackup();
                                                    backupFile = new File(targetPath + ".bak");
                                                    targetFile = new File(targetPath);
                                                    restoreBackup();
                                                }
                                                return result;
                                            }

                                            // roll back the files replaced so far
                                            if (mode != MODE_COPY) {
                                                return result;
                                            }
                                            restoreBackup();
                                            targetFile = new File(targetPath.substring(0, tlim) + ".log");
                                            backupFile = new File(targetFile + ".bak");
                                            restoreBackup();
                                            targetFile = new File(targetPath.substring(0, tlim) + ".data");
                                            backupFile = new File(targetFile + ".bak");
                                            restoreBackup();
                                            targetFile = new File(targetPath.substring(0, tlim) + ".script");
                                            backupFile = new File(targetFile + ".bak");
                                            restoreBackup();
                                            backupFile = new File(targetPath + ".bak");
                                            targetFile = new File(targetPath);
                                            restoreBackup();
                                            return result;
                                        }
                                    }

                                    // roll back the files replaced so far
                                    if (mode != MODE_COPY) {
                                        return result;
                                    }
                                    targetFile = new File(targetPath.substring(0, tlim) + ".data");
                                    backupFile = new File(targetFile + ".bak");
                                    restoreBackup();
                                    targetFile = new File(targetPath.substring(0, tlim) + ".script");
                                    backupFile = new File(targetFile + ".bak");
                                    restoreBackup();
                                    backupFile = new File(targetPath + ".bak");
                                    targetFile = new File(targetPath);
                                    restoreBackup();
                                    return result;
                                }

                                // roll back the files replaced so far
                                if (mode != MODE_COPY) {
                                    return result;
                                }
                                restoreBackup();
                                targetFile = new File(targetPath.substring(0, tlim) + ".script");
                                backupFile = new File(targetFile.getAbsolutePath() + ".bak");
                                restoreBackup();
                                backupFile = new File(targetPath + ".bak");
                                targetFile = new File(targetPath);
                                restoreBackup();
                                return result;
                            }
                        }

                        // roll back the files replaced so far
                        if (mode != MODE_COPY) {
                            return result;
                        }
                        targetFile = new File(targetPath.substring(0, tlim) + ".script");
                        backupFile = new File(targetFile + ".bak");
                        restoreBackup();
                        backupFile = new File(targetPath + ".bak");
                        targetFile = new File(targetPath);
                        restoreBackup();
                        return result;
                    }
                }

                // roll back the first file
                if (mode != MODE_COPY) {
                    return result;
                }
                backupFile = new File(targetPath + ".bak");
                targetFile = new File(targetPath);
                restoreBackup();
                return result;
            }

            if (mode != MODE_COPY) {
                return result;
            }
            restoreBackup();
        }

        return result;
    }

    private boolean copyContents() {

        boolean result = true;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        int total;

        // Picks a display unit from the source size. Above 1024 bytes it uses 1024, and above
        // 1,024,000 it uses 1,024,000: 3,000,000 bytes shows as 2 and 500,000 shows as 488. When
        // skipChecks is set, the large-file case keeps 1024.
        long sourcefileSize = sourceFile.length();
        int sizeUnit = 1;
        String fileSizeModel = localize(decodeString(""), decodeString(""));

        if (sourcefileSize > 1024) {
            if (sourcefileSize > 1024 * 1000) {
                sizeUnit = 1024 * 1000;
                fileSizeModel = localize(decodeString(""), decodeString(""));
                if (DatabaseLocationDialog.skipChecks) {
                    sizeUnit = 1024;
                    fileSizeModel = localize(decodeString(""), decodeString(""));
                }
            } else {
                sizeUnit = 1024;
                fileSizeModel = localize(decodeString(""), decodeString(""));
            }
        }

        // replaceAll treats its first argument as a regular expression, and the whole-unit source
        // size is the replacement text.
        fileSizeModel = fileSizeModel.replaceAll(decodeString(""), String.valueOf(sourcefileSize / sizeUnit));
        String msg = localize(decodeString(""), decodeString(""))
                + sourceFile.getName() + " ";
        updateProgress(msg);

        try {
            // Copies in 512-byte chunks and refreshes the progress text after every read with the
            // running total in the chosen unit; 2048 bytes read at unit 1024 shows 2.
            byte[] buffer = new byte[8 * 64];
            int bytesRead;
            total = 0;

            in = new BufferedInputStream(new FileInputStream(sourceFile));
            // FileOutputStream creates the target or truncates an existing one. In MODE_COPY any
            // previous content has already been renamed to .bak by backupTarget.
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            // read returns -1 at end of file, which ends the loop; a zero-length source writes an
            // empty target.
            while ((bytesRead = in.read(buffer)) > -1) {
                total += bytesRead;
                updateProgress(msg + total / sizeUnit + fileSizeModel);
                out.write(buffer, 0, bytesRead);

            }
        } catch (Exception ex) {
            errorMessage = localize(decodeString(""), decodeString(""));
            System.err.println(AppUtilities.currentTimestamp() + decodeString("")
                    + sourceFile.getAbsolutePath() + decodeString("")
                    + targetFile.getAbsolutePath() + decodeString("") + ex.getMessage());
            result = false;

        } finally {
            // Errors when closing the input are ignored because the data has already been read.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ioe) {
            }
            try {
                // Closing the buffered output flushes its remaining bytes, so a failure here means
                // the target may be incomplete and the copy counts as failed.
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioe) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Renames the current target to target plus ".bak" and leaves backupFile pointing at it for
     * restoreBackup. Returns false and clears backupFile when the old backup cannot be deleted or
     * the rename fails.
     */
    private boolean backupTarget() {

        String targetPath = targetFile.getAbsolutePath();
        backupFile = new File(targetPath + ".bak");

        // delete existing backup
        if (backupFile.exists()) {
            if (!backupFile.delete()) {
                errorMessage = localize(decodeString(""), decodeString("")) + backupFile.getAbsolutePath();
                backupFile = null;
                return false;
            }
        }

        // backup target
        if (targetFile.exists()) {
            // renameTo reports failure by returning false rather than throwing. Clearing
            // backupFile stops any later restore from using a backup that was never made.
            if (!targetFile.renameTo(backupFile)) {
                errorMessage = decodeString("") + targetPath + decodeString("") + backupFile.getAbsolutePath();
                backupFile = null;
                return false;
            }
            // These early returns keep backupFile, so a later restoreBackup can undo the copy.
            if (!AppState.isVerboseEnabled()) {
                return true;
            }
            System.out.println(AppUtilities.currentTimestamp() + decodeString("") + backupFile.getAbsolutePath() + decodeString(""));
            if (!DatabaseLocationDialog.skipChecks) {
                return true;
            }
        }

        // With no existing target there is nothing to back up; a null backupFile makes a later
        // restoreBackup a no-op.
        backupFile = null;

        return true;

    }

    /**
     * Deletes the target, which may hold a partial or new copy, then renames the backup into its
     * place. renameTo is platform-dependent and can fail while the destination still exists, which
     * is why the delete comes first. runCopy ignores the returned value.
     */
    private boolean restoreBackup() {
        if (backupFile == null) {
            return true;
        }

        // trash attempted target
        if (targetFile.delete()) {
            if (AppState.isVerboseEnabled()) {
                System.out.println(AppUtilities.currentTimestamp() + decodeString("") + targetFile.getAbsolutePath() + decodeString(""));
                if (DatabaseLocationDialog.skipChecks && AppState.isVerboseEnabled()) {
                    System.out.println(AppUtilities.currentTimestamp() + decodeString("") + targetFile.getAbsolutePath());
                }
            }
        } else {
            if (AppState.isVerboseEnabled()) {
                System.out.println(AppUtilities.currentTimestamp() + decodeString("") + targetFile.getAbsolutePath());
            }
        }

        // restore backup
        if (backupFile.renameTo(targetFile)) {
            if (AppState.isVerboseEnabled()) {
                System.out.println(AppUtilities.currentTimestamp() + decodeString("") + backupFile.getAbsolutePath() + decodeString(""));
                return true;
            }
            return true;

        } else {
            if (AppState.isVerboseEnabled()) {
                System.out.println(AppUtilities.currentTimestamp() + decodeString("") + backupFile.getAbsolutePath() + decodeString(""));
                return true;
            }
        }

        return true;

    }

    /**
     * Uses Vector.contains, so a listener equal to one already registered is not added twice.
     */
    public void addListener(StatusListener listener) {

        if (listeners.contains(listener)) {
            return;
        }
        listeners.addElement(listener);

    }

    public void removeListener(StatusListener listener) {

        // Removing from an empty list is skipped.
        if (listeners.size() < 1) {
            return;
        }
        listeners.remove(listener);

    }

    public void clearListeners() {
        listeners.removeAllElements();
    }

    private void notifyListeners(boolean status, String message) {

        // Iterates over a clone, so a listener that adds or removes listeners inside onStatus does
        // not disturb this loop.
        Vector listeners = (Vector) this.listeners.clone();
        StatusListener listener = null;
        for (int i = 0,
                lim = listeners.size();
                i < lim;
                ++i) {
            listener = (StatusListener) listeners.elementAt(i);
            listener.onStatus(status, message);
        }

    }

    private void startProgress() {
        // Creates, shows and starts a progress dialog on its own thread, then marks the task as
        // started; the dialog is built with a null owner.
        progressDialog = new ProgressDialog(null, decodeString(""), false, decodeString(""), 1000L);
        progressDialog.setVisible(true);
        new Thread(progressDialog).start();
        started = true;
    }

    /**
     * Every progress update passes through this null check, so no dialog means no progress output.
     */
    private void updateProgress(String msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        }
    }

    /**
     * Returns the bundle text for key, or defaultText when the lookup throws, for example on a
     * missing key. The exception is logged at info level, and both paths log entering and exiting.
     */
    private String localize(String key, String defaultText) {

        String localizedText = defaultText;
        logger.entering(getClass().getName(), decodeString(""), new Object[]{key, defaultText});
        try {
            localizedText = bundle.getString(key);

        } catch (Exception ex) {
            logInfo(decodeString("") + ex.getMessage());
            logger.exiting(getClass().getName(), decodeString(""), localizedText);
            return defaultText;
        }

        logger.exiting(getClass().getName(), decodeString(""), localizedText);

        return localizedText;

    }

    private void logInfo(String msg) {
        logger.info(msg);
    }

    // XORs each character with a repeating five-value key
    private static String decodeString(String text) {
        char[] chars = text.toCharArray();
        // Empty input returns at once, because the do-while body would otherwise index chars[0]
        // before checking the length.
        if (chars.length == 0) return "";
        int length = chars.length;
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars);
    }
}
