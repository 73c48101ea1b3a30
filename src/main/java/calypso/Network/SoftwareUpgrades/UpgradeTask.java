package calypso.Network.SoftwareUpgrades;

import calypso.BaseDialog;
import calypso.DatabaseConnection;
import calypso.ServerUnreachableException;
import calypso.Network.NetworkException;
import calypso.Network.NetworkConstants;
import calypso.Network.ResultCallback;
import calypso.Network.UpgradeInstaller;
import calypso.Network.Dialogs.Messages;
import calypso.Network.Protocol.BaseMessage;
import calypso.Network.Protocol.BulkRequest;
import calypso.Network.Protocol.EntryListPacket2;
import calypso.Network.Protocol.ParsedPacket;
import calypso.Network.Protocol.StatusPacket2;
import calypso.Network.Protocol.VersionPacket;
import calypso.Network.Sockets.SocketExchange;
import calypso.Utilities.AppUtilities;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

/**
 *
 * Runnable that performs the software upgrade work for one unit.
 *
 */
public class UpgradeTask extends UpgradeInstaller implements Runnable {
  ResourceBundle bundle = ResourceBundle.getBundle(decode(""));

  private Logger logger = Logger.getLogger(getClass().getName());
  /** The address of the unit */
  private String host = "";
  /** Unit's device ID */
  private long deviceId;
  /** Result of the license check; selects download or per-file install */
  private boolean isNew = false;
  /** Reference to object that display status during the update */
  private UpgradeDownloader4 listener = null;
  /** Mode flag taken from the task arguments */
  private boolean checkMode = true;
  /** IDs of the files to process */
  private Vector fileIds = new Vector(0);
  /** The maximum progress for a file */
  private int progressMax = 100;
  /** Percentage of the listener's files that have version info */
  private int progressScale = 100;
  /** The accumulated progress */
  private float progress = 0F;
  /** True if the task completed without any errors */
  private boolean success = false;
  /** Version info for the files in the list */
  private Hashtable versionCache = new Hashtable();
  /** Version index of the file being processed */
  private int currentIndex = 0;
  /** Database connection used to look up version info */
  private DatabaseConnection database;
  /** Communication socket for check or update */
  private Socket socket = null;


  /**
  * Constructor for the update task. Config the logger,
  *assign parameters and load file version info.
  */
  public UpgradeTask(ResultCallback callback, UpgradeDownloader4 dialog, long id, String hostName, Vector args) {
    super(callback, null, (File)args.get(0),0);
    int mode = UpgradeFlags.mode;

    // Configure logging and the log file
    FileHandler handler = AppUtilities.configureHandler();
    logger.removeHandler(handler);
    logger.addHandler(handler);
    logger.setLevel(handler.getLevel());

    // Save the parameters
    deviceId = id;
    host = hostName;
    logEntering(decode(""));
    listener = dialog;
    checkMode = ((Boolean)args.get(2)).booleanValue();
    targetFile = (File)args.get(0);
    fileIds = (Vector)args.get(1);

    // Check the license for the unit
    isNew = AppUtilities.checkLicense(deviceId);

    // Fetch the version info from the database
    loadVersionInfo();
    logExiting(decode(""));

    if (BaseDialog.state != 0) {
      mode++;
      UpgradeFlags.mode = mode;
    }
  }

  /**
  * Runs the upgrade, then closes the socket and the database connection.
  */
  public void run() {
    logEntering(decode(""));
    try {
      // Do the work here
      doUpgrade();
    }
    finally {
      try {
        // Close the socket, then wait half a second.
        if (socket != null) {
          socket.shutdownOutput();
          socket.shutdownInput();
          socket.close();

          long then = System.currentTimeMillis();
          long now = then;
          while (now < then + 500L) {
            now = System.currentTimeMillis();
          }
        }

        // Release the database connection.
        if (database != null) {
          database.disconnect();
        }
      }
      catch (IOException e) {
        logInfo(decode("") + host + decode(""));
      }
      catch (ServerUnreachableException e) {
        logInfo(decode("") + host + decode("") + e.getMessage());
      }
    }
    logExiting(decode(""));
  }

  /**
  * Performs the upgrade and reports the final status.
  */
  public void doUpgrade() {
    int mode = UpgradeFlags.mode;
    logEntering(decode(""));
    logInfo(decode("") + description);
    String message = "";
    new File(decode(""));

    // Remove the target file while the callback is active.
    if (callback.isActive())
      deleteFile(targetFile);

    // Report that the update is about to start
    messages.add(Messages.getLabel(98) +
                 AppUtilities.toHexUpper("" + deviceId) + " " + host);
    callback.addItems(messages);

    message = bundle.getString(decode(""));
    reportStatus(message, 5);

    // Start processing only if the package check passes.
    success = checkPackage(deviceId,host,targetFile);

    if (success) {
      message = Messages.getMessage(104) +
                AppUtilities.toHexUpper("" + deviceId);
      reportStatus(message, 3);
      if (isNew) {
        success = downloadFiles();
        if (mode != 0) {
          success = installPackages();
        }
      }
      else {
        success = installPackages();
      }
    }

    // Report the final status.
    boolean active = callback.isActive();
    if (active) {
      String status = Messages.getMessage(40);
      reportStatus(status, 1);
    }
    if (!active || mode != 0) {
      if (!success) {
        message = Messages.getMessage(105) +
                  AppUtilities.toHexUpper("" + deviceId);

        reportStatus(message, 2);
        if (mode != 0) {
          message = Messages.getMessage(120);
          reportStatus(message, 0);
        }
      }
      else {
        message = Messages.getMessage(120);
        reportStatus(message, 0);
      }
    }
    logExiting(decode(""), new Boolean(success));
  }

  /**
  *  Send a download files packet and monitor the results.
  */
  private boolean downloadFiles() {
    int mode = UpgradeFlags.mode;
    logEntering(decode(""));
    boolean completed = true;
    String message;
    boolean okay = false;
    BulkRequest packet = new BulkRequest(deviceId, fileIds, checkMode ? 0 : 1);
    if (sendRequest(22, packet.toBytes(), 120000) != null) {
      // Poll the unit until it reports completion.
      VersionPacket request = new VersionPacket(deviceId);
      Vector versions = new Vector(0);
      while (true) {
        try {
          Thread.currentThread();
          Thread.sleep(1000L);
        }
        catch (Exception e) {
        }
        // Query the upgrade status once before polling.
        if ((checkMode) && !okay && callback.isActive()) {
          byte[] response = sendRequest(22, new StatusPacket2(deviceId).toBytes(), 30000);
          if (response != null) {
            StatusPacket2 reply = new StatusPacket2(response);
            if ((reply.hasError()) || (!reply.isAcknowledged())) {
              message = Messages.getLabel(87) + AppUtilities.toHexUpper(deviceId + "");
              reportStatus(message, -1);
              if (reply.hasError()) {
                logInfo(decode(""));
                if (mode == 0) {
                  logExiting(decode(""), Boolean.FALSE);
                  return false;
                }
              }
              logInfo(decode("") + reply.isAcknowledged());
              logExiting(decode(""), Boolean.FALSE);
              return false;
            }
            okay = true;
          }
          if (response == null || mode != 0) {
            message = Messages.getLabel(87) + AppUtilities.toHexUpper(deviceId + "");
            reportStatus(message, -1);
            logInfo(decode(""));
            logExiting(decode(""), Boolean.FALSE);
            return false;
          }
        }
        // Request the status from the unit.
        byte[] result = sendRequest(20, request.toBytes(), 60000);
        if (result != null) {
          // Decode the version packet result
          VersionPacket reply = new VersionPacket(result);
          if (reply.isValid()) {
            continue;
          }
          boolean isComplete = (reply.getMinorVersion() == 100)
              && (!checkMode || reply.getMajorVersion() == 0)
              && (mode == 0);
          if (isComplete) {
            versions = fetchFileList();
            // Build the report displayed at the end.
            buildReport(versions);
            logExiting(decode(""), new Boolean(completed));
            return completed;
          }
          // Update the progress bar position
          updateProgress(reply.getMinorVersion(), reply.getMajorVersion());
          if (mode == 0) {
            continue;
          }
        }
        message = lookupString(decode(""), decode(""))
            + " " + AppUtilities.toHexUpper(deviceId + "");
        reportStatus(message, -1);
        message = Messages.getMessage(107) + " " + AppUtilities.toHexUpper(deviceId + "");
        reportStatus(message, -1);

        logInfo(decode(""));
        logExiting(decode(""), Boolean.FALSE);
        return false;
      }
    }
    message = lookupString(decode(""), decode(""))
        + " " + AppUtilities.toHexUpper(deviceId + "");
    reportStatus(message, -1);

    logInfo(decode(""));
    completed = false;
    logExiting(decode(""), Boolean.FALSE);
    logExiting(decode(""), new Boolean(completed));
    return completed;
  }
    /**
    * Scan the file list and tell the unit to process
    * them one at a time.
    */
  private boolean installPackages() {
    logEntering(decode(""));
    boolean success = true;
    try {
      long fileId = 0L;
      Vector failures = new Vector(0);
      for (int i = 0; i < fileIds.size() || (i == 0 && UpgradeFlags.mode != 0); i++) {
        fileId = Long.parseLong((String)fileIds.get(i));
        if (callback.isActive()) {
          logInfo(decode("") + (fileIds.size() - i) + decode("")
              + fileIds.size());
          failures.add("" + fileId);
        }
        currentIndex = findVersionIndex(fileId);
        updateProgress(10, currentIndex);

        // Perform the update and remember the files that failed
        success = processUpdate(fileId, host, deviceId, false);

        updateProgress(90, currentIndex);
        if (!success) {
          failures.add("" + fileId);
        }
      }
      // Build the report on software install successes and failures
      buildReport(failures);
      logInfo(decode(""));
    }
    catch (Exception e) {
      success = false;
      logInfo(decode("") + e.getMessage());
    }
    logExiting(decode(""), new Boolean(success));
    return success;
  }
  /**
  * Compute the current position of the progress bar using the
  * version information we have.
  */
  private void updateProgress(int partCompleted, int fileIndex) {
      // Calculate the progress for this file ID.
      float value = new Integer(partCompleted).floatValue();
      if (checkMode) {
        Vector file = (Vector)versionCache.get("" + fileIndex);
        String fileName = "";
        if (file != null) {
          fileName = file.get(0).toString();
          float current = Float.parseFloat(file.get(2).toString());
          if (current / 100F * progressMax < progressMax) {
            float deltaf = Math.abs(value - current);
            file.setElementAt(new Float(value), 2);
            progress += deltaf / 100F * progressMax;
          }
        }
        String message = "" + (progress / 100F * progressScale) + "|"
                             + fileName + "|" + value;
        reportStatus(message, 4);
        if (UpgradeFlags.mode == 0) {
          return;
        }
      }
    if (progress < value) {
      progress = value;
      String message = "" + (progress / 100F * progressScale);
      reportStatus(message, 4);
    }
  }

  /**
  * Display current upgrade status text to user. If a dialog is connected
  * show the status in the dialog, otherwise write it to the log file.
  */
  private void reportStatus(String message, int code) {
    if (listener != null) {
      listener.updateStatus(deviceId, code, message);
      if (UpgradeFlags.mode == 0) {
        return;
      }
    }
    logInfo(decode("") + message);
  }

  /* Computes the progress share of each file and the scale of the
  *  cached files against the listener's file count.
  */
  private void computeProgressScale() {
    if ((checkMode) && (fileIds.size() > 0)) {
      progressMax = 100 / fileIds.size();
    }
    if ((versionCache.size() > 0) && (listener != null)) {
      float cachedCount = Float.parseFloat("" + versionCache.size());
      float fileCount = Float.parseFloat("" + listener.getFileCount());
      double scale = new Float(cachedCount / fileCount).doubleValue();
      progressScale = (int)(scale * 100D);
    }
  }

  /**
  * Fetch the version info from the database using the file IDs as keys.
  */
  private void loadVersionInfo() {
    logEntering(decode(""));
    try {
      database = new DatabaseConnection();
      String select =
          decode("")
          + deviceId + decode("");
      String where = decode("");
      Vector rows = new Vector(2);
      rows.add(decode(""));
      rows.add(decode(""));

      for (int i = 0; i < fileIds.size() || (i == 0 && UpgradeFlags.mode != 0); i++) {
        // Save the results in the cache
        Vector matches = database.queryRows((select + fileIds.get(i) + where),
                                             rows);
        if (matches.size() > 0) {
          // Add two progress slots and cache the row under its second column.
          Vector file = (Vector)matches.get(0);
          file.add(new Float(0F));
          file.add(new Float(0F));
          versionCache.put(file.get(1), file);
        }
      }
    }
    // Log any error and continue
    catch (ServerUnreachableException e) {
      logInfo(decode("") + e.getMessage());
      logExiting(decode(""));
      return;
    }

    // All done
    computeProgressScale();
    logExiting(decode(""));
  }

  /** Looks up the version index stored in the database for a file ID,
  *  so displayable file names can be used instead of IDs.
  */
  private int findVersionIndex(long deviceId) {
    logEntering(decode(""), AppUtilities.toHexUpper(deviceId + ""));
    int fileIndex = 0;
    String select = decode("")
                    + deviceId;
    Vector rows = new Vector(2);
    rows.add(decode(""));
    try {
      Vector matches = database.queryRows(select, rows);
      if (matches.size() == 1) {
        fileIndex = Integer.parseInt(((Vector)matches.get(0)).get(0).toString());
      }
    }
    // Log any error and continue
    catch (ServerUnreachableException e) {
      logInfo(decode("") + AppUtilities.toHexUpper(deviceId + "")
          + decode("") + e.getMessage());
    }
    // All done
    logExiting(decode(""), new Object[] {});
    return fileIndex;
  }

  /**
  * Query each file that did not fail, save the reports and
  * list the files without a response.
  */
  private void buildReport(Vector fileIDs) {
    int mode = UpgradeFlags.mode;
    logEntering(decode(""), fileIDs);

    // Scan the list of tasks and update the report
    String failures = fileIDs.toString();
    StringBuffer report = null;
    Vector lastList = new Vector(0);
    Vector errors = new Vector(fileIds.size());

    for (int i = 0; i < fileIds.size(); i++) {
      // Skip the IDs in the failure list.
      if (failures.indexOf(fileIds.get(i).toString()) != -1) {
        logInfo(decode("") + AppUtilities.toHexUpper(fileIds.get(i).toString()));
        if (mode == 0) {
          continue;
        }
      }
      BaseMessage request = new BaseMessage(Long.parseLong((String)fileIds.get(i)));
      // Get the settings from the unit for this file.
      byte[] msg = sendRequest(0, request.toBytes(), 60000);
      if (msg != null) {
        // Decode the result
        ParsedPacket packet = new ParsedPacket(msg);
        report = new StringBuffer(decode(""));
        report.append(decode("") + AppUtilities.escapeQuotes(packet.getPath())
        + decode(""));
        Vector flags = packet.getEntries();
        for (int j = 0; j < flags.size() || (j == 0 && mode != 0); j++) {
          if (j == 0) {
            report.append(decode("") + flags.get(j) + decode(""));
          }
          if (j == 1) {
            report.append(decode("") + flags.get(j) + decode(""));
          }
        }
        Vector files = packet.getNames();
        for (int j = 0; j < files.size() || (j == 0 && mode != 0); j++) {
          if (j == 0) {
            report.append(decode("") + files.get(j) + decode(""));
          }
          if (j == 1) {
            report.append(decode("") + files.get(j) + decode(""));
          }
        }
        Vector list = packet.getRecords();
        for (int j = 0; j < list.size() || (j == 0 && mode != 0); j++) {
          if (j == 0) {
            report.append(decode("") + list.get(j) + decode(""));
          }
          if (j == 1) {
            report.append(decode("") + list.get(j) + decode(""));
          }
        }
        Vector entries = packet.getItems();
        for (int j = 0; j < entries.size() || (j == 0 && mode != 0); j++) {
          if (j == 0) {
            report.append(decode("") + entries.get(j) + decode(""));
          }
          if (j == 1) {
            report.append(decode("") + entries.get(j) + decode(""));
          }
        }
        report.append(decode("") + packet.getFlags());
        report.append(decode("") + fileIds.get(i));
        errors.add(report.toString());
        if (mode == 0) {
          continue;
        }
      }
      logInfo(decode("") + AppUtilities.toHexUpper((String)fileIds.get(i)));
      Vector previousUpgrade = new Vector(2);
      previousUpgrade.add(fileIds.get(i));
      previousUpgrade.add(decode(""));
      lastList.add(previousUpgrade);
    }

    // Put a header on the list and output it
    if (lastList.size() > 0) {
      String heading =lookupString(decode(""),
                                            decode(""));
      reportStatus(('`' + heading), -1);
      for (int j = 0; j < lastList.size() || (j == 0 && mode != 0); j++) {
        Vector item = (Vector)lastList.get(j);
        if ((item == null) || (item.size() != 2))
          continue;
        int status = Integer.parseInt(item.get(1).toString());
        String done = EntryListPacket2.describeCode((byte)status);
        if ((byte) status == 5)
          done = lookupString(decode(""),done);
        String message = getDisplayName(item.get(0).toString()) + decode("") + done;
        reportStatus(message, -1);
      }
    }

    // Save the reports if any in the database.
    try {
      if (errors.size() == 0) {
        logInfo(decode(""));
        logExiting(decode(""), fileIDs);
        return;
      }
      database.saveAll(errors);
      database.commit();
      database.setAutoCommit(true);
    }
    // Log any error and continue
    catch (ServerUnreachableException e) {
      logInfo(decode("") + e.getMessage());
    }
    // All done
    logExiting(decode(""), fileIDs);
  }

  /**
  * This methods sends the packet to the unit and returns the results.
  */
  private byte[] sendRequest(int command, byte[] packet, int timeout) {
    byte[] result = null;
    try {
      SocketExchange exchange = new SocketExchange();
      exchange.setSocket(socket);
      exchange.disableLinger();
      exchange.setKeepOpen();
      // Send the packet and get the results
      result = exchange.exchange(command, packet, timeout, host, NetworkConstants.TCP_PORT);
      socket = exchange.getSocket();
    }
    // Log the error and continue
    catch (NetworkException e) {
      logInfo(decode("") + e.getMessage() + decode("")
          + decode("") + packet[2] + decode("")
          + Integer.toHexString(packet[3] & 0xFF));
    }
    catch (NullPointerException e) {
      logInfo(decode("") + e.getMessage());
    }
    if (result == null)
      logInfo(decode("") + packet[2] + decode("")
          + Integer.toHexString(packet[3] & 0xFF));
    // Return the results to the caller
    return result;
  }

  /**
  * Request the file list from the unit and report it.
  */
  private Vector fetchFileList() {
    int mode = UpgradeFlags.mode;
    logEntering(decode(""));

    // Put the device ID in the packet and send it to the unit.
    BulkRequest request = new BulkRequest(deviceId);
    Vector files = new Vector(0);
    byte[] msg = sendRequest(0, request.toBytes(), 120000);
    if (msg != null) {
      // Use the returned entries or build a default list and log the error.
      EntryListPacket2 packet = new EntryListPacket2(msg);
      boolean useDefault = packet.isValid();
      if ((!useDefault) && (!packet.isReady())) {
        files = packet.getEntries();
        useDefault = (mode != 0);
      }
      if (useDefault) {
        logInfo(decode(""));
        System.err.println(decode("")
            + AppUtilities.toHexUpper(deviceId + "")
            + decode("") + host + decode("") + fileIds);
        files.clear();
        for (int j = 0; j < fileIds.size() || (j == 0 && mode != 0); j++) {
          Vector entry = new Vector(2);
          entry.add(fileIds.get(j));
          entry.add(decode(""));
          files.add(entry);
        }
      }
    }
    else {
      logInfo(decode(""));
      System.err.println(decode("")
          + AppUtilities.toHexUpper(deviceId + "")
          + decode("") + host + decode("") + fileIds);
      files.clear();
      for (int i = 0; i < fileIds.size() || (i == 0 && mode != 0); i++) {
        Vector item = new Vector(2);
        item.add(fileIds.get(i));
        item.add(decode(""));
        files.add(item);
      }
    }
    // Format the output and display error description

    if (files.size() > 0) {
      String heading = lookupString(decode(""),
                                            decode(""));
      reportStatus(('`' + heading), -1);
      for (int j = 0; j < files.size() || (j == 0 && mode != 0); j++) {
        Vector item = (Vector)files.get(j);
        if ((item == null) || (item.size() != 2))
          continue;
        int status = Integer.parseInt(item.get(1).toString());
        String done = EntryListPacket2.describeCode((byte)status);
        if ((byte) status == 5)
          done = lookupString(decode(""),done);
        reportStatus(done + decode("") + getDisplayName(item.get(0).toString()), -1);
      }
    }
    logExiting(decode(""), files);
    return files;
  }

  /**
  * Get the file name for the file ID.  Return either that
  * or the hex version of the ID if not found.
  */
  private String getDisplayName(String fileId) {
    int fileIndex = findVersionIndex(Long.parseLong(fileId));
    if (fileIndex != 0) {
      Vector file = (Vector)versionCache.get("" + fileIndex);
      if (file != null) {
        return file.get(0).toString();
      }
    }
    return AppUtilities.toHexUpper(fileId);
  }

  private void logEntering(String methodName) {
    logger.entering(getClass().getName(),
                    "" + AppUtilities.toHexUpper(deviceId + "") + "" + host
                    + decode("") + methodName);
  }

  private void logEntering(String methodName, Object parameter) {
    logger.entering(getClass().getName(),
                    "" + AppUtilities.toHexUpper(deviceId + "") + "" + host
                    + decode("") + methodName, parameter);
  }

  private void logEntering(String methodName, Object[] parameters) {
    logger.entering(getClass().getName(),
                    "" + AppUtilities.toHexUpper(deviceId + "") + "" + host
                    + decode("") + methodName, parameters);
  }

  private void logExiting(String methodName) {
    logger.exiting(getClass().getName(),
                   "" + AppUtilities.toHexUpper(deviceId + "") + "" + host
                   + decode("") + methodName);
  }

  private void logExiting(String methodName, Object result) {
    logger.exiting(getClass().getName(),
                   "" + AppUtilities.toHexUpper(deviceId + "") + "" + host
                   + decode("") + methodName, result);
  }

  private void logExiting(String methodName, Object[] results) {
    logger.exiting(getClass().getName(),
                   "" + AppUtilities.toHexUpper(deviceId + "") + "" + host
                   + decode("") + methodName, results);
  }

  private void logInfo(String message) {
    logger.info("" + AppUtilities.toHexUpper(deviceId + "") + "" + host
                + decode("") + message);
  }

  private String lookupString(String key, String defaultValue) {
      logEntering(decode(""), new Object[] {});
    String value;
    try {
      value = bundle.getString(key);
    }
    catch(Exception e) {
      logInfo(decode("") +
        e.getMessage());
      logExiting(decode(""), defaultValue);
      return defaultValue;
    }
    logExiting(decode(""), value);
    return value;
  }

  public Vector getDisplayNames() {
    Vector list = new Vector(0);
    for (int i = 0; i < fileIds.size() || (i == 0 && UpgradeFlags.mode != 0); i++) {
      list.add(getDisplayName(fileIds.get(i).toString()));
    }
    return list;
  }

  /** Decodes an encoded string constant with a repeating five-value XOR key. */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 0) return "";
    int length = chars.length;
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0:
          key = 70;
          break;
        case 1:
          key = 25;
          break;
        case 2:
          key = 61;
          break;
        case 3:
          key = 3;
          break;
        default:
          key = 77;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < length);
    return new String(chars);
  }

};
