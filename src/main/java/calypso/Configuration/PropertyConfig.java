/*
 * Provides the shared load and save cycle for settings files kept in the user's home folder. A
 * subclass supplies putDefaults, readFields and writeFields, and calls load() from its own
 * constructor body. load() fills a defaults table, layers a Properties over it, reads the file and
 * hands the result to readFields. When the file is missing, load() shows an error dialog if
 * enabled and then writes a new file with save(). save() lets writeFields copy the fields into the
 * table and then stores it, swallowing I/O errors. The static mode and guardFlag counters are
 * shared by every subclass.
 */
package calypso.Configuration;

import calypso.Utilities.AppUtilities;
import calypso.AppState;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public abstract class PropertyConfig {
    private boolean  verbose = false;
    private String   filePath;
    private String   comment;
    private boolean  showErrorDialog = true;
    /**
     * Remains null until load() runs, so load() must come before save() or getProperties().
     */
    protected Properties   properties = null;
    /**
     * Cached after the first lookup in load(), so the class is resolved at most once per run once
     * it is found.
     */
    static Class resourceClass;
    /**
     * Static, so one value is shared by every configuration object; AppConfig changes it and reads
     * it, and ServerConfig reads it.
     */
    public static int mode;
    public static int guardFlag;

    protected PropertyConfig(String path, String cmt) {
        // The file sits directly in the user's home folder, for example /home/u plus
        // calypso-app.properties gives /home/u/calypso-app.properties.
        filePath = new java.io.File(System.getProperty("user.home"), path).getPath();
        comment = cmt;
    }

    protected PropertyConfig(String path, String cmt, boolean errorDlg) {
        filePath = new java.io.File(System.getProperty("user.home"), path).getPath();
        comment = cmt;
        showErrorDialog = errorDlg;
    }

    protected abstract void putDefaults(Properties defProps);
    protected abstract void writeFields();
    protected abstract void readFields();

    /**
     * Must be called from the subclass constructor, not from here, because the subclass's key
     * fields are not initialised until this class's constructor returns.
     */
    protected void load() {
        int fileMissing = 0;
        Properties defProps = new Properties();
        FileInputStream in = null;

        putDefaults(defProps);
        // Keys that are absent from the file fall back to the defaults table through getProperty.
        properties = new Properties(defProps);
        try {
            in = new FileInputStream(filePath);
            properties.load(in);
        }
        catch (FileNotFoundException ex) {
            // missing file: warn the user and write the defaults afterwards
            fileMissing = 1;
            in = null;
            // The exception text is printed only when AppState reports verbose mode.
            if (! AppState.isVerboseEnabled())
                ;
            else
                System.out.println(ex.toString());
            // The platform look and feel is set so the dialog matches the system; any failure
            // leaves the current look and feel in place.
            try {
                javax.swing.UIManager.setLookAndFeel(
                        javax.swing.UIManager.getSystemLookAndFeelClassName());
            } catch (Exception exLandF) { }
            try {
                // A temporary frame acts as the dialog's owner so it can carry the icon; it is
                // disposed once the dialog closes.
                JFrame temp = new JFrame();
                // loadClass turns ClassNotFoundException into NoClassDefFoundError, which the
                // catch below handles by printing the message and skipping the dialog.
                Image image = Toolkit.getDefaultToolkit().createImage
                        ((resourceClass == null ? (resourceClass = loadClass(decodeString("")))
                                : resourceClass).
                                getResource(decodeString("")));
                temp.setIconImage(image);
                if (showErrorDialog)
                    JOptionPane.showMessageDialog(temp, decodeString(""),
                            decodeString(""),
                            JOptionPane.ERROR_MESSAGE);
                temp.dispose();
            }
            catch (NoClassDefFoundError errNoIcon) {
                System.out.println(decodeString("") + errNoIcon.getMessage());
            }
        }
        catch (IOException ex) {
            // Any other read error leaves the defaults in effect, and the file is not rewritten.
            if (! AppState.isVerboseEnabled())
                ;
            else
                System.out.println(ex.toString());
        }
        finally {
            // Close failures are ignored; the stream is always closed before readFields runs.
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException exClose) {
                }
                in = null;
            }
        }
        // Runs even when nothing was read, so the subclass fields take the default values.
        readFields();
        // Only a missing file triggers the initial save; a file that failed to read for another
        // reason is left untouched.
        if (fileMissing != 0) {
            System.out.println(decodeString("")
                    + AppUtilities.currentTimestamp());
            save();
        }
    }

    public void save() {
        // Fields are copied into the table first, so the file reflects the current field values
        // and not stale table contents.
        writeFields();
        // Printing needs both this instance's verbose flag and AppState's verbose mode.
        if (verbose && AppState.isVerboseEnabled()) {
            System.out.println(decodeString("") +comment);
            System.out.println(this.toString());
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            // store writes the comment as a header line followed only by this table's own entries,
            // not by the inherited defaults.
            properties.store(out, comment);
        }
        catch (IOException ex) {
            // Write failures are reported only in verbose mode, and the caller is never told that
            // saving failed.
            if (! AppState.isVerboseEnabled())
                ;
            else System.out.println(decodeString("") +ex.toString());
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException exClose) {
                }
                out = null;
            }
        }
    }

    /**
     * Returns the live table, so changes made by a caller are stored on the next save() unless
     * writeFields overwrites those keys.
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * A missing class surfaces as NoClassDefFoundError so that it can pass through code that does
     * not declare checked exceptions.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // Decodes an obfuscated string literal; at least one character is always processed
    private static String decodeString(String string) {
        char cipher[] = string.toCharArray();
        if (cipher.length == 0) return "";
        int ix = 0;
        do {
            int mask;
            // The mask repeats every five characters, for example index 3 uses mask 126; applying
            // the same masks again restores the text.
            switch (ix % 5) {
                case 0: mask = 28; break;
                case 1: mask = 63; break;
                case 2: mask = 79; break;
                case 3: mask = 126; break;
                default: mask = 26; break;
            }
            cipher[ix] ^= mask;
            ix++;
        } while (ix < cipher.length);
        return new String(cipher);
    }
}
