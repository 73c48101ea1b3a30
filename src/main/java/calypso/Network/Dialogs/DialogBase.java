/*
 * Gives network dialogs shared lookups that each take an id, build a record object over the shared
 * session, call getCurrentState, and return its getResult text, or an empty string when
 * construction or loading throws InitException. Closing the window does nothing by default, so
 * subclasses decide how a dialog closes. The running and closePending flags hold state that
 * subclasses such as ProgressDialog share between starting, stopping and closing work. DBG is a
 * static switch that the other dialogs read.
 */
package calypso.Network.Dialogs;

import calypso.AppState;
import calypso.BaseDialog;
import calypso.FileEntry;
import calypso.InitException;
import calypso.RemoteRecord;
import calypso.Session;
import calypso.Session2;
import calypso.StoredRecord;
import calypso.SyncRecord;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class DialogBase extends BaseDialog {
    /**
     * The constructor's Session cast to Session2; any Session that is not a Session2 makes the
     * constructor throw ClassCastException.
     */
    Session2 session;
    /**
     * True while a subclass has background work in progress; ProgressDialog sets it in startWork
     * and clears it when results or failure arrive.
     */
    protected boolean running = false;
    /**
     * Set when a close is requested during work, so the dialog is hidden later, once the work
     * reports back, instead of at once.
     */
    protected boolean closePending = false;
    /**
     * Defaults to false; other dialogs test it to take extra branches.
     */
    public static boolean DBG;
    public static boolean debug;

    public DialogBase(JFrame parent, Session src, Dimension size, boolean modal) {
        super(parent, src, size, modal);

        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        session = (Session2) src;
    }


    /**
     * On InitException the returned address stays empty and the error is printed only when verbose
     * output is enabled, so callers cannot tell a failed lookup from an empty result.
     */
    public String queryAddress(String id) {
        String address = "";
        try {
            FileEntry fe = new FileEntry(session, id);
            fe.getCurrentState();
            address = fe.getResult();
        } catch (InitException e) {
            if (AppState.isVerboseEnabled())
                System.out.println(decodeText("") + e);
        }
        return address;
    }

    /**
     * Same steps as queryAddress, using a StoredRecord.
     */
    public String queryName(String id) {
        String name = "";
        try {
            StoredRecord sr = new StoredRecord(session, id);
            sr.getCurrentState();
            name = sr.getResult();
        } catch (InitException e) {
            if (AppState.isVerboseEnabled())
                System.out.println(decodeText("") + e);
        }
        return name;
    }

    /**
     * Same steps as queryAddress, using a SyncRecord.
     */
    public String queryHost(String id) {
        String host = "";
        try {
            SyncRecord sr = new SyncRecord(session, id);
            sr.getCurrentState();
            host = sr.getResult();
        } catch (InitException e) {
            if (AppState.isVerboseEnabled())
                System.out.println(decodeText("") + e);
        }
        return host;
    }

    /**
     * Same steps as queryAddress, using a RemoteRecord.
     */
    public String queryStatus(String id) {
        String status = "";
        try {
            RemoteRecord rr = new RemoteRecord(session, id);
            rr.getCurrentState();
            status = rr.getResult();
        } catch (InitException e) {
            if (AppState.isVerboseEnabled())
                System.out.println(decodeText("") + e);
        }
        return status;
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decodeText(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the key cycle
        // repeats every five characters; the early return matters because the do-while runs its
        // body before the test and would read buf[0] of an empty array.
        char[] buf = encoded.toCharArray();
        if (buf.length == 0) return "";
        int buflen = buf.length;

        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 76;
                    break;
            }
            buf[i] = (char) (buf[i] ^ key);
            i++;
        } while (i < buflen);
        return new String(buf);
    }
}
