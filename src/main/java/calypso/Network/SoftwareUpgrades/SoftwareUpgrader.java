/*
 * Runs one software upgrade on its own thread: it readies a per-upgrade work directory, sends one
 * or two package files to a host, waits for a completion signal, then reconnects and calls the
 * license check, and cleans the work directory in a finally block. The constructor unpacks a
 * Vector of files and a part count and queries the database to set the cached flag. That flag
 * makes connection attempts succeed without a ping and takes each part's result from a server
 * status request instead of processUpdate. Status text goes to an UpgradeDownloader listener, or
 * to the log when none is set. Waits poll the inProgress and waitingForServer flags once per
 * second; onPartComplete or the static setters clear them, while Timer tasks are armed beside each
 * wait.
 */
package calypso.Network.SoftwareUpgrades;

import calypso.AppState;
import calypso.DatabaseConnection;
import calypso.Network.Dialogs.Messages;
import calypso.Network.NetworkException;
import calypso.Network.NetworkConstants;
import calypso.Network.Protocol.BulkRequest;
import calypso.Network.Protocol.HostAddressPacket;
import calypso.Network.Protocol.LoginPacket2;
import calypso.Network.ResultCallback;
import calypso.Network.Sockets.SocketExchange;
import calypso.Network.UpgradeInstaller;
import calypso.Utilities.AppUtilities;
import calypso.Utilities.FileCopier;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.Vector;

/**
 * One instance handles a single upgrade id against a single host; run is the entry point when it
 * is started on a thread.
 */
public class SoftwareUpgrader extends UpgradeInstaller implements Runnable {
    /**
     * Sleep between polls in both spinner wait loops, in milliseconds.
     */
    private static final int AWAIT_INTERVAL = 1000;
    /**
     * Delay before the completion timer task fires, and the overall connect budget: 180000 ms is
     * 180 s.
     */
    private static final int CONNECT_TIMEOUT = 180000;

    private static final int CONNECT_RETRY_DELAY = 30000;

    /**
     * 180000 / 30000 gives 6 ping attempts in connectWithRetries.
     */
    private static final int CONNECT_RETRIES = CONNECT_TIMEOUT / CONNECT_RETRY_DELAY;

    /**
     * The spinner counter cycles 0 to 4; when it reaches 5 it resets and the text is cleared for
     * that tick.
     */
    private static final int SPINNER_MARQUEE_PERIOD = 5;

    /**
     * Receive timeout for the status request in checkServerReply: 900000 ms, fifteen minutes.
     */
    private static final int REQUEST_TIMEOUT = 900000;

    /**
     * Ping receive timeout of 10 s; the log prints it as PING_INTERVAL / 1000 = 10.
     */
    private static final int PING_INTERVAL = 10000;
    private static final int PING_PORT = NetworkConstants.TCP_PORT;

    /**
     * May be null; reportStatus then writes to the log instead.
     */
    private UpgradeDownloader listener;

    /**
     * A fresh Timer per ping attempt; its task is given this upgrader and can reach it through the
     * static accessors.
     */
    private Timer connectTimer;

    /**
     * Holds the completion timer for the current wait; it is cancelled once inProgress is found
     * false.
     */
    private Timer timeoutTimer;
    /**
     * Polled by both completion waits; a wait ends when it turns false, and performUpgrade sets it
     * back to true afterward so the next wait blocks again.
     */
    private boolean inProgress;
    /**
     * Set true before each retry wait; connectWithRetries sleeps while it stays true.
     */
    private boolean waitingForServer;

    private long upgradeId;
    private String host;
    /**
     * Outcome of the latest package step; whether waitForCompletion runs and which final report is
     * made depend on it.
     */
    private boolean upgradeOk;
    private BulkRequest request;
    /**
     * Set only by checkCache in the constructor, so it is fixed before run starts.
     */
    private boolean cached;
    private File workDir;
    private int progress;
    /**
     * Set to 30000, that is 180000 / 6.
     */
    private int pollInterval;
    private int totalParts;
    private File firstFile;
    private boolean active;
    private boolean started;

    /**
     * Loaded when the class initializes; if the bundle cannot be found, getBundle throws
     * MissingResourceException and class initialization fails.
     */
    static ResourceBundle messages = ResourceBundle.
            getBundle(decryptString(""));

    /**
     * params must hold, in order, a File, an Integer part count, the backup File and the temp
     * File; a shorter Vector or other element types make the get or the cast throw.
     */
    public SoftwareUpgrader(ResultCallback upgradeCompletionNotifier, UpgradeDownloader notificationListener,
                            long upgradeId, Vector params, String host, boolean allowBackup) {
        // Element 0 also goes to the superclass constructor, together with the completion
        // notifier.
        super(upgradeCompletionNotifier, null, (File)params.get(0), 0);

        this.inProgress = true;
        this.cached = false;
        this.active = true;
        this.pollInterval = CONNECT_TIMEOUT / 6;
        this.totalParts = 0;
        this.connectTimer = null;
        this.timeoutTimer = null;
        this.started = true;
        this.progress = 0;

        this.listener = notificationListener;
        this.upgradeId = upgradeId;
        this.host = host;
        this.firstFile = (File)params.get(0);
        this.totalParts = ((Integer)params.get(1)).intValue();
        // backupFile and tempFile are inherited fields; prepareWorkDir may later repoint them into
        // the work directory.
        this.backupFile = (File)params.get(2);
        this.tempFile = (File)params.get(3);

        // Runs a database query on the constructing thread, not in run.
        checkCache();
    }

    /**
     * Thread entry point.
     */
    public void run() {
        // The finally block calls cleanWorkDir even when performUpgrade returns early or throws.
        try {
            prepareWorkDir();
            performUpgrade();
        } finally {
            cleanWorkDir();
        }
    }

    /**
     * Query the database to see whether this upgrade
     * is already recorded.
     */
    private void checkCache() {
        // One bind parameter is passed alongside SQL that has the upgrade id concatenated into it.
        Vector params = new Vector(1);
        params.add(decryptString(""));

        String sql = decryptString("") +
                upgradeId +
                decryptString("") +
                decryptString("") +
                "";
        Vector cacheTb = null;

        try {
            DatabaseConnection db = new DatabaseConnection();
            cacheTb = db.queryRows(sql, params);

            // Any matching row marks the upgrade as cached; no row leaves cached false.
            if (cacheTb.size() > 0) {
                cached = true;
            }

            db.disconnect();
        } catch (Exception e) {
            // On failure the error goes to the non-verbose log and cached keeps its false value.
            log(decryptString("") + e.getMessage(), false);
        }
    }

    /**
     * Create and initialize a new batch processing request.
     */
    private void initRequest() {
        // The request carries the upgrade id, as a string, as its single item.
        Vector items = new Vector(1);
        items.add("" + upgradeId);
        request = new BulkRequest(upgradeId, items, 1);
    }

    /**
     * Create a new bulk request instance.
     * @return the new instance
     */
    private BulkRequest createRequest() {
        // Builds a request from the id alone, without items.
        BulkRequest base = new BulkRequest(upgradeId);
        return base;
    }

    /**
     * Run the complete upgrade process.
     */
    private void performUpgrade() {
        String msgId;

        log(decryptString("") + AppUtilities.currentTimestamp(), true);

        upgradeOk = true;

        // A cancellation before start returns without any status report; run still cleans the work
        // directory.
        if (SoftwareUpgrader.isCancelled()) {
            return;
        }

        // Only uncached upgrades report the initial status message; cached ones build the bulk
        // request instead.
        if (!cached) {
            msgId = Messages.getMessage(99);
            reportStatus(msgId, 3);
        }

        if (cached) {
            initRequest();
        }

        // Index 0 sends backupFile and index 1 sends tempFile; each pass first checks the host
        // through connectWithRetries.
        int fileIdx = 0;

        while (fileIdx < totalParts) {
            msgId = Messages.getMessage(100) +
                    (fileIdx + 1) + decryptString("") +
                    AppUtilities.toHexUpper("" + upgradeId);
            reportStatus(msgId, 3);

            // In cached mode this returns true at once, without a ping.
            boolean ok = connectWithRetries();

            // Returning here skips waitForCompletion and the final outcome reports.
            if (!ok) {
                /* server is offline */
                log(decryptString("") + host, true);

                msgId = Messages.messageAlt(107) + " " +
                        AppUtilities.toHexUpper("" + upgradeId);
                reportStatus(msgId, 2);

                return;
            }

            if (fileIdx == 0) {
                /* send first package */
                log(decryptString("") + backupFile.getName(), true);

                progress = 0;
                msgId = "" + progress;
                reportStatus(msgId, 5);

                // checkPackage is given backupFile, which prepareWorkDir may have redirected into
                // the work directory.
                upgradeOk = checkPackage(upgradeId, host, backupFile);

                // A failed check breaks out with upgradeOk false, so waitForCompletion is skipped
                // and the failure report follows.
                if (!upgradeOk) {
                    msgId = Messages.messageAlt(143) + " " +
                            AppUtilities.toHexUpper("" + upgradeId);
                    reportStatus(msgId, 2);
                    break;
                }

                // 100 / 2 = 50, reported divided by the part count: 50 for one part, 25 for two.
                progress = 100 / 2;
                msgId = "" + progress / totalParts;
                reportStatus(msgId, 5);

                log(decryptString("") + backupFile.getName() +
                        decryptString("") + upgradeOk, true);

                // Cached upgrades take the result from the server's status reply; otherwise
                // processUpdate runs with false as its last argument, while the second part passes
                // true.
                if (cached) {
                    upgradeOk = checkServerReply();
                } else {
                    upgradeOk = processUpdate(upgradeId, host, upgradeId, false);
                }

                if (upgradeOk) {
                    if (totalParts > 1) {
                        msgId = Messages.messageAlt(140) + " " +
                                AppUtilities.toHexUpper("" + upgradeId);
                        reportStatus(msgId, 3);

                        // 90 / totalParts; with two parts this reports 45.
                        progress = 90;
                        msgId = "" + progress / totalParts;
                        reportStatus(msgId, 5);
                    } else {
                        msgId = Messages.messageAlt(106) + " " +
                                AppUtilities.toHexUpper("" + upgradeId);
                        reportStatus(msgId, 3);
                    }
                } else {
                    if (totalParts > 1) {
                        msgId = Messages.messageAlt(143) + " " +
                                AppUtilities.toHexUpper("" + upgradeId);
                        reportStatus(msgId, 3);
                    } else {
                        msgId = Messages.messageAlt(107) + " " +
                                AppUtilities.toHexUpper("" + upgradeId);
                        reportStatus(msgId, 3);
                    }

                    break;
                }

                // With more than one part, the second is not sent until a completion signal clears
                // inProgress.
                if (totalParts > 1) {
                    inProgress = true;

                    // The CompletionTimerTask is scheduled for 180 s later while the loop below
                    // polls.
                    timeoutTimer = new Timer();
                    log(decryptString("") + host +
                            decryptString("") +
                            AppUtilities.currentTimestamp()
                                    + decryptString("")
                                    + CONNECT_TIMEOUT + decryptString(""), true);
                    timeoutTimer.schedule(new CompletionTimerTask(this), CONNECT_TIMEOUT);

                    /* wait for completion notification,
                     * (or timeout) */
                    int n = 0;
                    StringBuffer buffer = new StringBuffer();
                    while (true) {
                        // Once the flag is cleared the loop reports 55, re-arms inProgress so that
                        // waitForCompletion will block again, and stops the timer.
                        if (!inProgress) {
                            progress = 55;
                            msgId = "" + progress;
                            reportStatus(msgId, 5);

                            inProgress = true;

                            timeoutTimer.cancel();

                            break;
                        }

                        // Trace: n=0 gives the prefix alone, n=3 the prefix plus three appended
                        // suffixes, and when n reaches 5 it resets and the buffer is emptied, so
                        // that tick reports an empty status.
                        if (n < SPINNER_MARQUEE_PERIOD) {
                            buffer.setLength(0);
                            buffer.append(decryptString("") +
                                    messages.getString(
                                            decryptString("")));

                            for (int dot = 0; dot < n; dot++) {
                                buffer.append("");
                            }

                            n++;

                            if (n == SPINNER_MARQUEE_PERIOD) {
                                n = 0;
                                buffer.setLength(0);
                            }
                        }

                        msgId = buffer.toString();
                        // Kind 7 carries the waiting animation text.
                        reportStatus(msgId, 7);

                        // An interrupt is swallowed and the loop keeps polling.
                        try {
                            Thread.sleep(AWAIT_INTERVAL);
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (fileIdx == 1) {
                /* send second package */
                log(decryptString("") + tempFile.getName(), true);

                // The second part sends tempFile, which may likewise have been redirected into the
                // work directory.
                upgradeOk = checkPackage(upgradeId, host, tempFile);

                // 150 / 2 = 75, reported before the check result is known.
                progress = 150 / 2;
                msgId = "" + progress;
                reportStatus(msgId, 5);

                log(decryptString("") +
                        tempFile.getName() + decryptString("") +
                        upgradeOk, true);

                // A failure here is reported with kind 3 rather than 2 and breaks, leaving
                // upgradeOk false.
                if (!upgradeOk) {
                    msgId = Messages.messageAlt(144) + " " +
                            AppUtilities.toHexUpper("" + upgradeId);
                    reportStatus(msgId, 3);
                    break;
                }

                if (cached) {
                    upgradeOk = checkServerReply();
                } else {
                    upgradeOk = processUpdate(upgradeId, host, upgradeId, true);
                }

                // On success both the part message and the overall success message are reported,
                // then progress 90.
                if (upgradeOk) {
                    msgId = Messages.messageAlt(141) + " " +
                            AppUtilities.toHexUpper("" + upgradeId);
                    reportStatus(msgId, 3);

                    msgId = Messages.messageAlt(106) + " " +
                            AppUtilities.toHexUpper("" + upgradeId);
                    reportStatus(msgId, 3);

                    progress = 90;
                    msgId = "" + progress;
                    reportStatus(msgId, 5);
                } else {
                    msgId = Messages.messageAlt(144) +
                            AppUtilities.toHexUpper("" + upgradeId);
                    reportStatus(msgId, 3);
                    break;
                }
            }

            ++fileIdx;
        }

        log(decryptString("") +
                AppUtilities.toHexUpper("" + upgradeId) +
                decryptString("") +
                host, true);

        // Reached after the loop ends; a false upgradeOk skips the post-install wait.
        if (upgradeOk) {
            waitForCompletion();
        }

        // Kind 5 is reported once more after the parts finish.
        msgId = decryptString("");
        reportStatus(msgId, 5);

        log(decryptString("") +
                AppUtilities.toHexUpper("" + upgradeId) +
                decryptString("") + host +
                decryptString("") +
                upgradeOk, true);

        // Cancellation is checked first, so a cancelled run is reported as cancelled even when
        // upgradeOk is false.
        if (SoftwareUpgrader.isCancelled()) {
            msgId = Messages.messageAlt(40);
            reportStatus(msgId, 1);

            log(AppUtilities.toHexUpper("" + upgradeId) +
                    decryptString("") + host +
                    decryptString(""), true);
        } else if (!upgradeOk) {
            // Failure is reported with kind 2 and success below with kind 0 and message 120, the
            // same text checkServerReply accepts as completion.
            msgId = Messages.messageAlt(105) +
                    AppUtilities.toHexUpper("" + upgradeId);
            reportStatus(msgId, 2);

            log(AppUtilities.toHexUpper("" + upgradeId) +
                    decryptString("") + host +
                    decryptString(""), true);
        } else {
            msgId = Messages.messageAlt(120);
            reportStatus(msgId, 0);

            log(AppUtilities.toHexUpper("" + upgradeId) +
                    decryptString("") + host +
                    decryptString(""), true);
        }

        log(decryptString("") +
                AppUtilities.toHexUpper("" + upgradeId) +
                decryptString("") + host, true);
    }

    /**
     * Ping a server and check if it is live.
     *
     * @param server the server's host name as IP address
     * @param id the upgrade id.
     *
     * @return true if the server is live
     */
    private boolean pingServer(String server, long id) {
        // The ping sends an encoded HostAddressPacket with code 24 and waits up to 10 s on the
        // shared TCP port.
        HostAddressPacket p = new HostAddressPacket();

        try {
            log(decryptString("") + server +
                    decryptString("") + id
                    + decryptString("") +
                    PING_INTERVAL / 1000 + decryptString(""), true);

            byte[] request = p.encode();
            SocketExchange xch = new SocketExchange();
            byte[] reply = xch.exchange(24, request,
                    PING_INTERVAL, server, PING_PORT);
            // Any non-null reply counts as live; its content is not inspected.
            boolean serverLive = reply != null;

            if (serverLive) {
                return true;
            }
        } catch (NetworkException ne) {
            // A NetworkException returns false without logging, unlike a null reply, which logs
            // first.
            return false;
        }

        log(decryptString(""), true);

        return false;
    }

    /**
     * Ask the server for the status of the upgrade
     * and report its reply.
     *
     * @return true if the server's reply matches the expected
     * completion message.
     */
    private boolean checkServerReply() {
        boolean ok = false;

        // The upgrade id fills both constructor arguments; the encoded bytes are kept in the
        // inherited payload field and sent with code 26.
        LoginPacket2 login = new LoginPacket2(upgradeId, upgradeId);
        payload = login.toBytes();

        byte[] reply = sendRequest(26,
                payload, REQUEST_TIMEOUT);

        // No reply within 900 s reports a localized message with kind -1, using the default text
        // if the key is missing, and returns false.
        if (reply == null) {
            String msg = getLocalizedString(decryptString(""),
                    decryptString("")) +
                    " " + AppUtilities.toHexUpper(upgradeId + "");
            reportStatus(msg, -1);
            return ok;
        }

        LoginPacket2 p = new LoginPacket2(reply);

        // When the packet reports invalid, its message is stored in lastMessage and compared with
        // known messages.
        if (!p.isValid()) {
            lastMessage = p.getMessage();

            String msgId = Messages.messageAlt(104) +
                    AppUtilities.toHexUpper("" + upgradeId);
            reportStatus(msgId, 3);

            // A message equal to message 120 counts as completion and returns true.
            if (lastMessage.equals(Messages.messageAlt(120))) {
                ok = true;
                return ok;
            }

            // Message 125 reports a localized text and returns false.
            if (lastMessage.equals(Messages.messageAlt(125))) {
                String msg = getLocalizedString(decryptString(""),
                        decryptString("")) +
                        AppUtilities.toHexUpper("" + upgradeId);
                reportStatus(msg, 3);
                return ok;
            }

            // Any other message is reported together with message 105 and returns false.
            String msg = lastMessage + "" +
                    Messages.messageAlt(105) +
                    AppUtilities.toHexUpper("" + upgradeId);
            reportStatus(msg, 3);
            return ok;
        }

        return ok;
    }

    /**
     * Wait until the completion flag is cleared (by the timer
     * task or by a notification), then reconnect to the server
     * and finish the installation.
     */
    private void waitForCompletion() {
        // A new timer is created on each call; the one from performUpgrade's wait, if any, was
        // cancelled there.
        timeoutTimer = new Timer();

        log(decryptString("") + host +
                decryptString("") +
                AppUtilities.currentTimestamp()
                        + decryptString("")
                        + CONNECT_TIMEOUT + decryptString(""), true);
        timeoutTimer.schedule(new CompletionTimerTask(this), CONNECT_TIMEOUT);

        log(decryptString("") +
                AppUtilities.toHexUpper("" + upgradeId) +
                decryptString("") + host, true);

        /* wait for completion notification,
         * (or timeout) */
        int interval = 0;
        StringBuffer msg = new StringBuffer();
        String msgId;

        // Polls once per second; the only way out is a cleared inProgress flag.
        do {
            // After the signal the timer is cancelled and the host checked again; in cached mode
            // that check returns true at once.
            if (!inProgress) {
                timeoutTimer.cancel();

                boolean ok = connectWithRetries();

                // Only a reachable host gets progress 95, the final waiting text and the license
                // check; the method returns either way and leaves upgradeOk unchanged.
                if (ok) {
                    log(decryptString("") +
                            AppUtilities.toHexUpper("" + upgradeId) +
                            decryptString("") + host, true);

                    progress = 95;
                    msgId = "" + progress;
                    reportStatus(msgId, 5);

                    msgId = decryptString("") +
                            messages.getString(decryptString(""));
                    reportStatus(msgId, 7);

                    log(decryptString("") +
                            AppUtilities.toHexUpper("" + upgradeId) +
                            decryptString("") + host +
                            decryptString("") +
                            AppUtilities.currentTimestamp(), true);

                    // The license check is given the upgrade id as decimal text.
                    AppUtilities.checkLicense("" + upgradeId);

                    log(decryptString("") +
                            AppUtilities.toHexUpper("" + upgradeId) +
                            decryptString("") + host +
                            decryptString("") +
                            AppUtilities.currentTimestamp(), true);
                }

                log(decryptString("") +
                        AppUtilities.toHexUpper("" + upgradeId) +
                        decryptString("") + host, true);
                return;
            }

            // Same five-step spinner as in performUpgrade; every fifth tick reports an empty
            // status.
            if (interval < SPINNER_MARQUEE_PERIOD) {
                msg.setLength(0);
                msg.append(decryptString("") +
                        messages.getString(decryptString("")));
                for (int slash = 0; slash < interval; slash++) {
                    msg.append("");
                }

                interval++;
                if (interval == SPINNER_MARQUEE_PERIOD) {
                    interval = 0;
                    msg.setLength(0);
                }
            }

            msgId = msg.toString();
            reportStatus(msgId, 7);

            try {
                Thread.sleep(AWAIT_INTERVAL);
            } catch (Exception e) {
            }
        } while (true);
    }

    /**
     * Try to ping and obtain reply from main server.
     *
     * @return true if the main server is reachable
     */
    private boolean connectWithRetries() {
        // Cached upgrades skip the ping and the retry timers entirely.
        if (cached) {
            log(decryptString("") +
                    AppUtilities.toHexUpper("" + upgradeId) +
                    decryptString("") + host +
                    decryptString(""), true);

            return true;
        }

        log(decryptString("") +
                AppUtilities.toHexUpper("" + upgradeId) +
                decryptString("") + host + decryptString(""), true);

        boolean ok = false;

        int i;
        // Accumulates across all attempts, so the log shows the total seconds waited against 180.
        int duration = 0;

        log(decryptString("") + host + " " +
                AppUtilities.currentTimestamp(), true);

        // Up to six attempts; each arms its own timer before pinging, so the 30 s retry delay
        // includes the ping's up to 10 s.
        for (i = 0; i < CONNECT_RETRIES; ++i) {
            waitingForServer = true;
            connectTimer = new Timer();

            log(decryptString("") +
                    host + decryptString("") +
                    AppUtilities.currentTimestamp() + decryptString("") +
                    CONNECT_RETRY_DELAY + decryptString(""), true);
            // The task receives this upgrader; waitingForServer stays true until something clears
            // it, for example through setWaitingForServer.
            connectTimer.schedule(new ConnectTimeoutTask(this), CONNECT_RETRY_DELAY);

            log(decryptString(""), true);

            // Checked before each ping, so a cancel request ends the attempts with ok false.
            if (SoftwareUpgrader.isCancelled()) {
                break;
            }

            /* ping server */
            ok = pingServer(host, upgradeId);

            if (ok) {
                log(decryptString("") +
                        AppUtilities.toHexUpper("" + upgradeId) +
                        decryptString("") + host +
                        decryptString("") + ok, true);

                String msgId = Messages.getMessage(101) +
                        AppUtilities.toHexUpper("" + upgradeId);
                reportStatus(msgId, 3);
                break;
            }

            String msgId = Messages.getMessage(102) + " " +
                    AppUtilities.toHexUpper(upgradeId + "");
            reportStatus(msgId, 3);

            /* not connected, wait until the retry timer fires */
            while (waitingForServer) {
                // Sleeps one second at a time until the flag is cleared; cancellation only leaves
                // this inner loop, and the check at the start of the next attempt stops the outer
                // one.
                log(decryptString("") + host +
                        decryptString("") + i +
                        decryptString("") + duration / 1000 +
                        decryptString("") + CONNECT_TIMEOUT / 1000
                        + decryptString(""), true);

                try {
                    Thread.sleep(1000);

                    // Incremented only after a sleep that was not interrupted.
                    duration += 1000;

                    if (SoftwareUpgrader.isCancelled()) {
                        break;
                    }
                } catch (Exception ex) {

                }
            }
        }

        log(decryptString("") + host +
                " " + AppUtilities.currentTimestamp() +
                decryptString("") + ok, true);

        return ok;
    }

    /**
     * Send a request to server and wait for its reply.
     *
     * @param networkCode the unique sub-type that
     * describes the request
     * @param request the raw request packet
     * @param timeout the receive timeout (millis)
     *
     * @return null if the server does not respond
     */
    private byte[] sendRequest(int networkCode, byte[] request, int timeout) {
        // Uses the host field and the shared TCP port, through the same exchange class as
        // pingServer.
        byte[] reply = null;

        try {
            SocketExchange xch = new SocketExchange();
            reply = xch.exchange(networkCode, request, timeout, host, PING_PORT);

        } catch (NetworkException ne) {
            // A NetworkException is logged to the non-verbose stream and null is returned, which
            // callers treat as no reply.
            log(decryptString("") + upgradeId + decryptString("") + ne.getMessage(), false);
        }

        return reply;
    }

    /**
     * Clear the flag the waiting loops poll, ending the wait.
     */
    public void onPartComplete() {
        log(decryptString("") + host +
                decryptString("") +
                AppUtilities.currentTimestamp(), true);
        // Clearing the flag ends whichever completion wait is polling; performUpgrade sets it back
        // to true after its own wait.
        inProgress = false;
    }

    /**
     * Print a debugging message.
     *
     * @param message the message's text
     * @param verbose true to print messages on the standard output
     */
    private void log(String message, boolean verbose) {
        // Nothing is printed unless verbose mode is enabled in AppState, whatever the verbose
        // argument.
        if (!AppState.isVerboseEnabled())
            return;

        // Verbose messages go to standard output, the rest to standard error; both carry the
        // upgrade id in upper-case hex and the host.
        if (verbose) {
            System.out.println(decryptString("") +
                    AppUtilities.toHexUpper(upgradeId + "") +
                    decryptString("") +
                    host + decryptString("") +
                    message);
            return;
        }

        System.err.println("" +
                AppUtilities.toHexUpper(upgradeId + "") +
                decryptString("") +
                host + decryptString("") +
                message);
    }

    /**
     * Report current status to the listener,
     * if one is present, otherwise log it.
     *
     * @param msg the status text displayed in the GUI
     * @param id the status kind
     */
    private void reportStatus(String msg, int id) {
        String msgId;

        // The listener takes the id before the kind and the message; the code passes 5 with
        // progress numbers, 7 with waiting text, 3 with step messages, and 0, 1 or 2 with
        // outcomes.
        if (listener != null) {
            listener.onStatus(upgradeId, id, msg);
            return;
        }

        /* no observer */
        msgId = decryptString("") +
                upgradeId + decryptString("") +
                msg;
        // Without a listener the status goes to the verbose log, with the upgrade id in decimal.
        log(msgId, true);
    }

    /**
     * Create working directory for extracting
     * application data files (unique directory
     * using "upgradeId" as name).
     *
     * @return true if the directory is ready
     */
    private boolean prepareWorkDir() {
        // The directory name ends with the decimal upgrade id and a separator; deleteOnExit
        // removes a directory at JVM exit only if it is empty then.
        workDir = new File(decryptString("") +
                upgradeId + File.separatorChar);
        workDir.deleteOnExit();

        // An existing directory is emptied and reused; only a newly made directory receives the
        // source files and the repointed backupFile and tempFile.
        if (workDir.isDirectory()) {
            /* check if the workdir is writable,
             * and recreate it if needed */
            if (!workDir.canWrite()) {
                /* remove obsolete files, if any */
                File[] files = workDir.listFiles();

                // A non-writable directory has its entries deleted, is removed and is made again;
                // the return value reports whether mkdir succeeded.
                for (int i = 0; i < files.length; ++i) {
                    File file = files[i];

                    // Any entry that cannot be deleted, such as a non-empty sub-directory, aborts
                    // with false.
                    if (!file.delete()) {
                        log(decryptString("") +
                                file.getAbsolutePath() + decryptString("") +
                                workDir.getAbsolutePath(), false);
                        return false;
                    }
                }

                /* now workdir is clean */
                workDir.delete();

                /* recreate the directory */
                if (workDir.mkdir()) {
                    log(decryptString("") +
                            workDir.getAbsolutePath(), true);
                    return true;
                } else {
                    log(decryptString("") +
                            workDir.getAbsolutePath(), true);
                    return false;
                }
            }

            // For a writable directory the old entries are removed and true is returned without
            // copying anything.
            File[] files = workDir.listFiles();

            for (int i = 0; i < files.length; ++i) {
                /* remove all previously exported files */
                File file = files[i];

                if (!file.delete()) {
                    log(decryptString("") +
                            file.getAbsolutePath() + decryptString("") +
                            workDir.getAbsolutePath(), false);

                    return false;
                }
            }

            return true;
        }

        // A failed mkdir returns false before any copy.
        if (!workDir.mkdir()) {
            return false;
        }

        /* copy the plain files of the source directory into the
         * work dir, skipping those with the excluded extension */

        try {
            File sourceDir = new File(decryptString("")).getAbsoluteFile();
            File[] files = sourceDir.listFiles();

            for (int i = 0; i < files.length; ++i) {
                File source = files[i];

                // Names are compared upper-cased, so the skipped extension matches in any case;
                // directories are skipped by the next check.
                if (source.getName().toUpperCase().endsWith(decryptString("")))
                    continue;

                if (!source.isFile())
                    continue;

                File dest = new File(workDir.toString() + File.separatorChar + source.getName());

                // The first failed copy aborts with false, leaving the files already copied in
                // place.
                if (!new FileCopier().copyFile(source, dest, false))
                    return false;
            }
        } catch (IOException e) {
            log(decryptString("")
                    + e.getMessage(), false);
            return false;
        }

        // Only the file name is kept; the copy inside the work directory replaces the original
        // path.
        backupFile = new File(workDir.toString() + File.separatorChar + backupFile.getName());
        backupFile.deleteOnExit();

        tempFile = new File(workDir.toString() + File.separatorChar + tempFile.getName());
        tempFile.deleteOnExit();

        return true;
    }

    /**
     * Cleanup work dir.
     */
    private void cleanWorkDir() {
        // Nothing was set up if workDir is still null.
        if (workDir == null)
            return;

        File[] files = workDir.listFiles();

        for (int i = 0; i < files.length; ++i) {
            /* remove all entries */
            File file = files[i];

            // A failed delete is logged and the remaining entries are still tried.
            if (!file.delete()) {
                log(decryptString("") +
                        file.getAbsolutePath(), true);
            }
        }

        /* delete the sub-directory */
        if (!workDir.delete()) {
            // Reached when the directory could not be removed, for example because an entry was
            // left in it.
            log(decryptString("") + workDir, true);
        }
    }

    /**
     * Retrieve a value from the resource bundle. If the needed key
     * is not found, the passed default value is returned.
     *
     * @param key          the resource key
     * @param defaultValue the value to be returned if the requested
     *                     item is not found
     * @return the message's text
     */
    private String getLocalizedString(String key, String defaultValue) {
        String szValue;

        try {
            // Any exception, such as a missing key or a value that is not a string, yields
            // defaultValue after logging.
            szValue = messages.getString(key);
        } catch (Exception e) {
            log(AppUtilities.currentTimestamp() + decryptString("") +
                    decryptString("") + e.getMessage(), false);
            szValue = defaultValue;
        }

        return szValue;
    }

    /* accessors used by the timer tasks */

    static Timer getConnectTimer(SoftwareUpgrader upgrader) {
        // These package-level static hooks let other classes in the package read and change this
        // upgrader's private state.
        return upgrader.connectTimer;
    }

    static long getUpgradeId(SoftwareUpgrader upgrader) {
        return upgrader.upgradeId;
    }

    static void forwardStatus(SoftwareUpgrader upgrader, String msg, int id) {
        upgrader.reportStatus(msg, id);
    }

    /**
     * Returns the host field.
     */
    static String getVersion(SoftwareUpgrader upgrader) {
        return upgrader.host;
    }

    static void forwardLog(SoftwareUpgrader upgrader, String message, boolean verbose) {
        upgrader.log(message, verbose);
    }

    /**
     * Returns the value it stored; clearing the flag ends the current retry wait in
     * connectWithRetries.
     */
    static boolean setWaitingForServer(SoftwareUpgrader upgrader, boolean value) {
        upgrader.waitingForServer = value;
        return value;
    }

    static Timer getTimeoutTimer(SoftwareUpgrader upgrader) {
        return upgrader.timeoutTimer;
    }

    /**
     * Returns the value it stored; clearing the flag ends the current completion wait.
     */
    static boolean setInProgress(SoftwareUpgrader upgrader, boolean value) {
        upgrader.inProgress = value;
        return value;
    }

    /**
     * Decode a string obfuscated with a rolling five-value XOR key.
     * The first character is always processed.
     */
    private static String decryptString(String source) {
        char[] data = source.toCharArray();
        // The early return keeps the do-while from touching index 0 of an empty array.
        if (data.length == 0) return "";

        int size = data.length;

        int i = 0;
        do {
            // The key entry is chosen by index modulo 5, so index 7 uses case 2, and the default
            // slot reuses the first slot's value; since XOR is its own inverse, running the output
            // through again restores the input.
            switch (i % 5) {
                case 0:
                    data[i] ^= 72;
                    break;

                case 1:
                    data[i] ^= 75;
                    break;

                case 2:
                    data[i] ^= 60;
                    break;

                case 3:
                    data[i] ^= 14;
                    break;

                default:
                    data[i] ^= 72;
                    break;
            }
            ++i;
        } while (i < size);

        return new String(data);
    }

}
