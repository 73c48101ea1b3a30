/*
 * Runs a software upgrade by preparing working files, building one UpgradeDownloader2 worker per
 * upgrade list, starting the workers on threads, and then polling once a second until the shared
 * task table is empty. Workers report back through handleEvent. That method logs their messages,
 * clears the success flag on failure, updates the summed progress and removes finished workers
 * from the table. When the parallel flag is set, it also starts the next worker, so the workers
 * run one after another. After the table empties, the working files are deleted and a result code
 * (1, 2 or 0) is passed to the callback together with the collected messages. Most branches test
 * UpgradeDownloader.skipFlag; when it is zero, the loops act as ordinary guarded loops and each
 * switch case returns on its own.
 */
package calypso.Network.SoftwareUpgrades;

import calypso.AppState;
import calypso.Network.ResultCallback;
import calypso.Network.UpgradeInstaller;

import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

public class UpgradeDownloader3 extends UpgradeInstaller {

  public static final int STATE_IDLE = 0;
  public static final int STATE_CONNECTING = 1;
  public static final int STATE_DOWNLOADING = 2;
  public static final int STATE_VERIFYING = 3;
  public static final int STATE_COMPLETE = 4;
  public static final int STATE_FAILED = 5;

  /**
   * Counts how often the one-time header for event type 5 has been logged, so the header appears
   * only before the first such event.
   */
  private int logCount = 0;

  /**
   * Shared formatter that gets a new pattern through applyPattern before each use, so its previous
   * pattern never carries over.
   */
  MessageFormat messageFormat = new MessageFormat("");

  /**
   * Loaded once in the static initializer; if getBundle finds no bundle, it throws
   * MissingResourceException and class initialization fails.
   */
  static ResourceBundle bundle;

  /**
   * Set to true at the start and then cleared by a failing setup step or by a type-2 event; it
   * decides whether the final result code is 2 or 0.
   */
  private boolean success = false;
  private boolean parallel = true;
  private int percentPerTask = 100;
  private float progress = 0.0F;
  /**
   * Position in taskKeys of the most recently started worker when the parallel flag is set; it
   * stays -1 until the first worker starts.
   */
  private int currentIndex = -1;

  /**
   * Maps each task key to its latest percent, stored as a string; each key is seeded with "0" so
   * the sum counts every task from the start.
   */
  private Hashtable progressMap = new Hashtable();
  /**
   * Maps each task key to a two-element Vector holding the worker and a Float. Finished tasks are
   * removed, and an empty table ends the polling loop in startDownload.
   */
  private Hashtable tasks = new Hashtable();
  /**
   * Keys in the order the tasks were created. Keys are never removed, so index positions stay
   * valid after tasks leave the table.
   */
  private Vector taskKeys = null;
  static {
    bundle = ResourceBundle.getBundle(xorDecode(""));
  }

  /**
   * Hands the callback, entries, target file and mode to the superclass and starts with no task
   * keys.
   */
  public UpgradeDownloader3(ResultCallback callback, Vector entries, File file, int mode, boolean parallel) {
    super(callback, entries, file, mode);

    taskKeys = new Vector(0);
    this.parallel = parallel;
  }

  public void startDownload() {
    int skip;

    skip = UpgradeDownloader.skipFlag;

    File leftoverFile = null;
    File leftoverCopy = null;
    try {
      this.success = true;

      File installDir = new File(xorDecode(""));

      logMessage("", "#" + bundle.getString(xorDecode("")));

      Object[] messageArgs = new Object[] { this.targetFile };
      this.messageFormat.applyPattern(bundle.getString(xorDecode("")));

      logMessage("", this.messageFormat.format(messageArgs));

      // Each setup step runs only if the one before it succeeded, and a false result skips
      // straight to the polling loop with the table still empty.
      this.success = clearDirectory();

      // true: check whether all tasks are done; false: sleep before checking again
      boolean checkDone = true;
      if (this.success) {
        this.success = copyToTemp(this.targetFile);
        if (this.success) {
          moveTarget(installDir);

          // The mode returned here, not the raw mode, is the one passed on to every worker.
          int preparedMode = prepareBackups(this.mode);

          Vector upgradeLists = this.callback.filterItems(this.entries);

          logMessage("", "@" + bundle.getString(xorDecode("")));
          logMessage("", "#" + bundle.getString(xorDecode("")));
          int index = 0;
          // When skipFlag is zero, the loop checks the index before each pass, so an empty list
          // from filterItems creates no tasks.
          boolean checkIndex = skip == 0;

          while (true) {
            if (!checkIndex) {
              this.success = true;

              // Each upgrade list element is a pair: slot 0 wraps a Vector holding the task id
              // string at index 0 and the host at index 1, and slot 1 holds the upgrade list
              // itself.
              Vector versionInfo = (Vector)((Vector)((Vector)upgradeLists.get(index)).get(0)).get(0);
              String host = (String)versionInfo.get(1);

              // A task id that is not numeric throws NumberFormatException, which the outer catch
              // handles.
              long taskId = new Long((String)versionInfo.get(0)).longValue();

              // If the callback reports active while tasks are being built, the working files are
              // deleted and task creation stops, leaving only the tasks already built.
              if (this.callback.isActive()) {
                deleteFile(leftoverFile);
                deleteFile(leftoverCopy);
                deleteFile(this.targetFile);
                if (skip == 0) {
                  break;
                }
              }
              Vector currentUpgradeList = (Vector)((Vector)upgradeLists.get(index)).get(1);
              // Parameters are passed by position in the order they are added here; the Vector
              // grows beyond its initial capacity of 2.
              Vector params = new Vector(2);

              params.add(this.targetFile);
              params.add(new Integer(preparedMode));
              params.add(this.backupFile);
              params.add(this.tempFile);

              params.add(currentUpgradeList);
              if (this.callback.isActive()) {
                deleteFile(this.targetFile);
                if (skip == 0) {
                  break;
                }
              }
              UpgradeDownloader2 task = new UpgradeDownloader2(this.callback, this, taskId, params, host, this.parallel);

              Vector taskEntry = new Vector(2);
              taskEntry.add(task);
              taskEntry.add(new Float(0.0D));
              // The same decimal key string (for example "42" for task id 42) indexes tasks,
              // progressMap and taskKeys, so all three must stay in step.
              this.tasks.put("" + taskId, taskEntry);
              this.progressMap.put(new StringBuffer().append("").append(taskId).toString(), "0");
              this.taskKeys.add("" + taskId);
              index++;
              checkIndex = true;
              continue;
            }
            if (index >= upgradeLists.size()) {
              break;
            } else {
              checkIndex = false;
            }
          }

          // Runs after every task is registered. With 3 tasks, for example, the integer division
          // gives 33.
          updatePercentPerTask();

          startThreads();
          checkDone = skip == 0;
        }
      }

      // Polls until handleEvent or onTaskFinished has emptied the task table, sleeping one second
      // between checks.
      while (true) {
        if (checkDone) {
          if (this.tasks.size() <= 0) {
            closeStreams();

            if (this.callback.isActive()) {
              // Result codes in order of priority: 1 when the callback reports active, 2 when any
              // step or task failed, and otherwise 0.
              this.callback.insertItem(this.messages, 1);

              if (skip == 0) return;
            }

            if (!this.success) {
              this.callback.insertItem(this.messages, 2);
              if (skip == 0) return;
            }

            this.callback.insertItem(this.messages, 0);
            return;
          }
          checkDone = false;
        } else {
          try {
            Thread.currentThread(); Thread.sleep(1000L);
          }
          catch (InterruptedException interrupted) {
            if (AppState.isVerboseEnabled()) {
              System.out.println(xorDecode(""));
            }
          }
          checkDone = true;
        }
      }
    } catch (Exception e) {
      if (AppState.isVerboseEnabled()) {
        System.out.println(xorDecode("") + e
          .getMessage());
      }

      closeStreams();
      this.callback.clear();

      if (AppState.isVerboseEnabled()) {
        System.out.println(e.toString());
      }
    }
  }

  private void startThreads()
  {
    int i = 0;
    int skip = UpgradeDownloader.skipFlag;

    // When the parallel flag is set, only the first worker is started here and currentIndex
    // becomes 0; the rest start one at a time from onTaskFinished. Otherwise, every worker's
    // thread starts at once.
    boolean checkIndex = skip == 0;
    while (true) {
      if (!checkIndex) {
        if (this.parallel && this.currentIndex == -1) {
          new Thread((UpgradeDownloader2)((Vector)this.tasks.get(this.taskKeys.get(i))).get(0))
            .start();
          this.currentIndex = i;
          if (skip == 0) {
            return;
          }
          new Thread((UpgradeDownloader2)((Vector)this.tasks.get(this.taskKeys.get(i))).get(0))
            .start();
        } else if (!this.parallel) {
          new Thread((UpgradeDownloader2)((Vector)this.tasks.get(this.taskKeys.get(i))).get(0))
            .start();
        }

        i++;
        checkIndex = true;
        continue;
      }
      if (i >= this.taskKeys.size()) {
        return;
      }
      checkIndex = false;
    }
  }

  /**
   * Starts the worker at the given position, if there is one, and advances currentIndex so the
   * next finish starts the worker after it.
   */
  private void startTaskAt(int index) {
    if (index < this.taskKeys.size()) {
      new Thread((UpgradeDownloader2)((Vector)this.tasks.get(this.taskKeys.get(index))).get(0))
        .start();

      this.currentIndex += 1;
    }
  }

  /**
   * Synchronized so that concurrent reports from several worker threads update the task table, the
   * success flag and progress one at a time. Types 0 and 1 finish a task; type 2 logs, marks
   * failure and finishes; types 3 and 5 log; type 4 updates progress; any other type logs.
   */
  public synchronized void handleEvent(long taskId, int eventType, String detail)
  {
    int skip = UpgradeDownloader.skipFlag;

    // with the skip flag set, each case falls through into the next one
    switch (eventType) {
    case 1:
      onTaskFinished("" + taskId);
      if (skip == 0) {
        return;
      }
    case 3:
      logMessage("" + taskId, detail);
      if (skip == 0) {
        return;
      }
    case 0:
      onTaskFinished("" + taskId);
      if (skip == 0) {
        return;
      }
    case 2:
      logMessage("" + taskId, detail);
      this.success = false;
      onTaskFinished("" + taskId);
      if (skip == 0) {
        return;
      }
    case 5:
      if (this.logCount == 0) {
        this.logCount += 1;
        logMessage("", "#" + getResourceOrDefault(
                xorDecode(""),
                xorDecode("")));
      }
      logMessage("" + taskId, detail);
      if (skip == 0) {
        return;
      }
    case 4:
      updateProgress("" + taskId, detail);
      if (skip == 0) {
        return;
      }
    default:
      logMessage("" + taskId, detail);
    }
  }

  public int getFileCount()
  {
    return this.entries.size();
  }

  /**
   * An empty table after removal returns immediately; the polling loop in startDownload then
   * notices the empty table.
   */
  private void onTaskFinished(String taskKey)
  {
    this.tasks.remove(taskKey);

    if ((this.tasks.size() < 1))
      return;
    if (this.parallel) {
      // If the callback reports active, the names of workers not yet started are logged and the
      // table is cleared, which ends polling instead of starting the next worker.
      if (this.callback.isActive()) {
        logTaskFiles();
        this.tasks.clear();
        if (UpgradeDownloader.skipFlag == 0) return;
      }
      startTaskAt(this.currentIndex + 1);
    }
  }

  private void logTaskFiles()
  {
    int skip = UpgradeDownloader.skipFlag;

    // Visits only positions after currentIndex, that is, the workers never started, and logs each
    // name they resolved with a label prefix.
    if (this.currentIndex + 1 < this.taskKeys.size())
    {
      int j = this.currentIndex + 1;
      boolean checkTask = skip == 0;
      while (true) {
        if (!checkTask)
        {
          Vector resolvedNames = ((UpgradeDownloader2)((Vector)this.tasks.get(this.taskKeys.get(j))).get(0)).getResolvedNames();

          int m = 0;
          boolean checkName = skip == 0;
          while (true) {
            if (checkName) {
              if (m >= resolvedNames.size()) {
                break;
              }
              checkName = false;
              continue;
            }
            logMessage(null,
              lookupStringOrDefault(xorDecode(""), xorDecode("")) + " " + resolvedNames
              .get(m).toString());
            m++;
            checkName = true;
          }
          j++;
          checkTask = true;
          continue;
        }
        if (j >= this.taskKeys.size()) {
          return;
        }
        checkTask = false;
      }
    }
  }

  private void updatePercentPerTask() {
    if (this.tasks.size() > 0)
      this.percentPerTask = (100 / this.tasks.size());
  }

  /**
   * The status is either a bare number or "percent|name|fileProgress". For example,
   * "40.5|setup.jar|12" gives percent 40.5, key "setup.jar" and fileProgress 12. A non-numeric
   * percent throws NumberFormatException back to handleEvent's caller.
   */
  private void updateProgress(String key, String status)
  {
    int skip = UpgradeDownloader.skipFlag;

    Vector taskEntry = (Vector)this.tasks.get(key);
    String taskKey = key;
    float percent = 0.0F;
    int fileProgress = 0;
    int k = status.indexOf("|");
    if (k != -1) {
      percent = Float.parseFloat(status
        .substring(0, k));
      key = status.substring(k + 1, status
        .lastIndexOf("|"));
      fileProgress = new Float(status.substring(
        status.lastIndexOf("|") + 1)).intValue();
      if (skip != 0)
        percent = Float.parseFloat(status);
    }
    else {
      percent = Float.parseFloat(status);
    }

    // When the parallel flag is set, progress is stored under the task key and the method returns.
    // Otherwise, it is stored under key, which is the middle name whenever the status contained
    // pipes.
    if (this.parallel) {
      this.progressMap.put(taskKey, new StringBuffer().append("").append(percent).toString());
      this.progress = computeTotalProgress();
      if (fileProgress != 0) {
        logMessage("",
          new StringBuffer().append("").append(fileProgress).append(bundle.getString(xorDecode(""))).append(key).toString());

        logMessage("",
          new StringBuffer().append("").append(fileProgress).toString());
      }
      logMessage("", new StringBuffer().append("").append((int)this.progress)
        .toString());

      if (skip == 0) {
        return;
      }
    }
    this.progressMap.put(key, new StringBuffer().append("").append(percent).toString());
    this.progress = computeTotalProgress();
    Object[] msgArgs = { new Float(this.progress) };
    this.messageFormat.applyPattern(bundle.getString(xorDecode("")));

    logMessage("",
      new StringBuffer().append('#').append(this.messageFormat.format(msgArgs)).toString());

    logMessage("", new StringBuffer().append("").append((int)this.progress)
      .toString());
    logMessage("", new StringBuffer().append("").append((int)this.progress)
      .toString());
  }

  /**
   * Adds up every stored percent and truncates the sum to a whole number. For example, "33.5" and
   * "20.0" give 53.5, which becomes 53.0.
   */
  private float computeTotalProgress() {
    int skip = UpgradeDownloader.skipFlag;

    float total = 0.0F;
    Enumeration keys = this.progressMap.keys();

    boolean checkNext = skip == 0;
    while (true) {
      if (checkNext) {
        if (!keys.hasMoreElements()) {
          return new Float((new Float(total).intValue() + "")).floatValue();
        }
        checkNext = false;
        continue;
      }
      Object key = keys.nextElement();
      total += Float.parseFloat(this.progressMap.get(key).toString());
      checkNext = true;
    }
  }

  /**
   * Adds to the inherited message list, sends the whole list to the callback, and repaints the
   * status only when there is a source and the parallel flag is set.
   */
  private void logMessage(String source, String message) {
    this.messages.add(message);

    this.callback.addItems(this.messages);
    if ((source != null) && ((this.parallel)))
      this.callback.repaintStatus();
  }

  /**
   * Deletes the target, backup and temp working files, both on normal completion and after an
   * exception.
   */
  private void closeStreams()
  {
    deleteFile(this.targetFile);

    deleteFile(this.backupFile);

    deleteFile(this.tempFile);
  }

  /**
   * Any lookup failure, such as a missing key, prints the error to standard error and returns the
   * given default.
   */
  private String getResourceOrDefault(String key, String defaultValue) {
    try {
      return bundle.getString(key);
    } catch (Exception e) {
      System.err.println(xorDecode("") + e
        .getMessage());

      return defaultValue;
    }
  }

  private String lookupStringOrDefault(String key, String defaultValue) {
    try {
      return bundle.getString(key);
    } catch (Exception e) {
      System.err.println(xorDecode("") + e
        .getMessage());

      return defaultValue;
    }
  }

  /**
   * XORs each character with a key character chosen by its position modulo 5; for example, index 7
   * uses position 2. Empty input returns "" unchanged.
   */
  private static String xorDecode(String encoded) {
    char[] chars = encoded.toCharArray();
    if (chars.length == 0) return "";
    int i = chars.length;
    int k = 0;

    // the first character is decoded before the length is checked
    do {
      chars[k] = (char)(chars[k] ^ ret2char(k % 5));
      k++;
    } while (k < i);

    return new String(chars);
  }

  /**
   * Supplies the key character for one position; every position from 4 upward falls to the default
   * branch.
   */
  private static char ret2char(int position) {
    char returnValue;
    switch (position) {
    case 0:
      returnValue = '|';
    break;
    case 1:
      returnValue = 'O';
    break;
    case 2:
      returnValue = '"';
    break;
    case 3:
      returnValue = 'O';
    break;
    default:
      returnValue = '_';
    }
    return returnValue;
  }

}
