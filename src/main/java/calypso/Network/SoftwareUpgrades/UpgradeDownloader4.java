/*
 * Drives an upgrade run: it logs start messages, prepares the directory and the temporary copy,
 * then turns each filtered entry into an UpgradeTask that runs on its own thread. In sequential
 * mode tasks start one at a time; removeTask launches the next one when the previous task reports
 * that it is finished through updateStatus. In parallel mode they all start at once. execute polls
 * the shared task table once a second until it is empty, then deletes the file and reports outcome
 * 1 (callback active), 2 (a task failed) or 0. Each task thread reports back through the
 * synchronized updateStatus.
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

/**
 * Ejecuta las tareas de actualización y reporta su progreso.
 */
public class UpgradeDownloader4 extends UpgradeInstaller {

	/**
	 * Loaded once when the class is initialised; if the bundle is missing, the class fails to
	 * initialise.
	 */
	static ResourceBundle resources =
		ResourceBundle.getBundle(decodeString7(""));
	public static final int STATUS_START = 0;
	public static final int STATUS_PROGRESS = 1;
	public static final int STATUS_PAUSE = 2;
	public static final int STATUS_RESUME = 3;
	public static final int STATUS_FAIL = 4;
	public static final int STATUS_CANCEL = 5;
	/**
	 * Becomes 1 after the first status 5 report, so the heading logged at that point appears only
	 * once per run.
	 */
	private int stage = 0;
	MessageFormat messageFormat = new MessageFormat("");
	/**
	 * Maps a task key (the upgrade id as a string) to a Vector holding the UpgradeTask and a Float
	 * progress of 0; execute waits until this table is empty.
	 */
	private Hashtable tasks = new Hashtable();
	/**
	 * Task keys in creation order; in sequential mode activeIndex points into this list.
	 */
	private Vector taskKeys = new Vector(0);
	private boolean sequential = true;
	/**
	 * Set to false by any status 2 report and never set back, so a single failure makes the run
	 * report outcome 2.
	 */
	private boolean succeeded = true; 
	/**
	 * Stays -1 until the first sequential task starts; after that it is the taskKeys index of the
	 * task started most recently.
	 */
	private int activeIndex = -1;
	@SuppressWarnings("unused")
	private int limit = 100;
	private float totalProgress = 0;
	/**
	 * Progress values stored as strings and summed by computeTotalProgress; keys are task ids in
	 * sequential mode and file names from progress data in parallel mode.
	 */
	private Hashtable progressByKey = new Hashtable();

	public UpgradeDownloader4(ResultCallback resultCallback, Vector payload,
		File file, int mode, boolean sequential) {
		super(resultCallback, payload, file, mode);
		this.sequential = sequential;
	}

	public void execute() {
		if (AppState.isVerboseEnabled()) {
			System.out.println(decodeString7("") + entries);
		}
		try {
			File targetFile = new File(decodeString7(""));
			logMessage("", '#' + resources.getString(decodeString7("")));
			Object[] arguments = new Object[] { file };
			messageFormat.applyPattern(resources.getString(decodeString7("")));
			logMessage("", messageFormat.format(arguments));
			// Tasks are built and started only when both clearDirectory and copyToTemp succeed;
			// otherwise tasks stays empty and the wait loop ends at once.
			if (clearDirectory() && copyToTemp(file)) {
				moveTarget(targetFile);
				Vector entriesVector = callback.filterItems(entries);
				logMessage("", '@' + resources.getString(decodeString7("")));
				logMessage("", '#' + resources.getString(decodeString7("")));
				for (int entryIndex = 0; entryIndex < entriesVector.size(); entryIndex++) {
					Vector taskContainer = (Vector) entriesVector.get(entryIndex);
					// Each entry is read as a Vector of [Vector of [header], task files], where
					// the header holds the id string and the host name; the parsed id becomes the
					// task key.
					Vector header = (Vector) ((Vector) taskContainer.get(0)).get(0);
					String hostName = (String) header.get(1);
					long upgradeId = new Long((String) header.get(0)).longValue();
					// When the callback reports active, the file is deleted and no more tasks are
					// created; tasks already queued still go to startAllTasks.
					if (callback.isActive()) {
						deleteFile(file);
						break;
					}
					Vector taskFiles = (Vector) taskContainer.get(1);
					Vector param = new Vector(2);
					param.add(file);
		            param.add(taskFiles);
					param.add(new Boolean(sequential));
					UpgradeTask upgradeTask = new UpgradeTask(
						callback, this, upgradeId, hostName, param );
					Vector entry = new Vector(2);
					entry.add(upgradeTask);
					entry.add(new Float(0));
					// Only parallel mode seeds a zero progress entry per task id.
					if (!sequential) progressByKey.put("" + upgradeId, "0");
					tasks.put("" + upgradeId, entry);
					taskKeys.add("" + upgradeId);
				}
				startAllTasks();
			}
			// espera a que terminen todas las tareas
			while (tasks.size() > 0) {
		        try {
		        	Thread.currentThread(); Thread.sleep(1000);
		        } catch (InterruptedException exception) {
		        	if (AppState.isVerboseEnabled()) System.out.println(decodeString7(""));
		        }
		    }
			if (AppState.isVerboseEnabled()) System.out.println(decodeString7(""));
			deleteFile(file);
			// The outcomes are checked in order, so an active callback reports 1 even when some
			// task failed.
			if (callback.isActive()) {
	        	callback.insertItem(messages, 1);
				return;
	        }
			if (!succeeded) {
				callback.insertItem(messages, 2);
				return;
			}
			callback.insertItem(messages, 0);
		} catch (Exception exception) {
			// Any exception, including a malformed entry, only clears the callback; no outcome
			// code is inserted.
			callback.clear();
		}
	}

	/**
	 * Sums the stored progress strings and drops the fraction through intValue; for example,
	 * "33.5" and "40.9" give 74.4, which is returned as 74.0. A stored value that is not a number
	 * throws NumberFormatException.
	 */
	private float computeTotalProgress() {
		float totalProgress = 0;
		Enumeration keys = progressByKey.keys();
		while (keys.hasMoreElements()) {
			Object taskKey = keys.nextElement();
			String progressText = progressByKey.get(taskKey).toString();
			totalProgress += Float.parseFloat(progressText);
		}
		String progressString = new Float(totalProgress).intValue() + "";
		return new Float(progressString).floatValue();
	}

	/**
	 * Sequential mode starts the task at index 0 and sets activeIndex to 0, so later removeTask
	 * calls continue from there; parallel mode gives every task its own thread.
	 */
	private void startAllTasks() {
		for (int entryIndex = 0; entryIndex < taskKeys.size(); entryIndex++) {
			if (sequential) {
				// en modo secuencial solo se arranca la primera tarea
				if (activeIndex == -1) {
					Vector taskData = (Vector) tasks.get(taskKeys.get(entryIndex));
					UpgradeTask upgradeTask = (UpgradeTask) taskData.get(0);
					Thread thread = new Thread(upgradeTask);
					thread.start();
					activeIndex = entryIndex;
					return;
				}
				continue;
			}
			Vector taskData = (Vector) tasks.get(taskKeys.get(entryIndex));
			UpgradeTask upgradeTask = (UpgradeTask) taskData.get(0);
			Thread thread = new Thread(upgradeTask);
			thread.start();
		}
	}

	/**
	 * Assumes index is activeIndex + 1, as removeTask passes it; an index past the end starts
	 * nothing and leaves activeIndex unchanged.
	 */
	private void startTask(int index) {
		if (index < taskKeys.size()) {
			Vector taskData = (Vector) tasks.get(taskKeys.get(index));
			UpgradeTask upgradeTask = (UpgradeTask) taskData.get(0);
			Thread thread = new Thread(upgradeTask);
			thread.start();
			activeIndex++;
		}
	}

	/**
	 * Appends to the shared messages list and passes the whole list to the callback on every call;
	 * a null key skips the status repaint, which otherwise happens only in sequential mode.
	 */
	private void logMessage(String key, String message) {
		messages.add(message);
		callback.addItems(messages);
		if (key != null) {
			if (sequential) callback.repaintStatus();
		}
	}

	/**
	 * Synchronized because every task thread calls it. Status 0 and 1 finish a task, 2 marks a
	 * failure and finishes it, 3 logs, 4 carries progress data, 5 logs after a one-time heading,
	 * and any other code just logs.
	 */
	public synchronized void updateStatus(long taskId, int status, String message) {
		String taskKey = "" + taskId;
		switch (status) {
		case 0:
		case 1:
			removeTask(taskKey);
			break;
		case 2:
			logMessage(taskKey, message);
			succeeded = false;
			removeTask(taskKey);
			break;
		case 3:
			logMessage(taskKey, message);
			break;
		case 4:
			updateProgress(taskKey, message);
			break;
		case 5:
			if (stage == 0) {
				stage++;
				logMessage("", '#' + lookupString(decodeString7(""), decodeString7("")));
			}
			logMessage(taskKey, message);
			break;
		default:
			logMessage(taskKey, message);
		}
	}

	public int getFileCount() {
		return entries.size();
	}

	/**
	 * When tasks remain in sequential mode, this either starts the key at activeIndex + 1 or, if
	 * the callback is active, logs the tasks that never started and clears the table so that
	 * execute stops waiting.
	 */
	private void removeTask(String taskKey) {
		tasks.remove(taskKey);
		if (tasks.size() < 1) return;
		if (sequential) {
			if (callback.isActive()) {
				logPendingFiles();
				tasks.clear();
				return;
			}
			startTask(activeIndex + 1);
		}
	}

	/**
	 * Logs one line per display name for every task after activeIndex, each with a resource prefix
	 * or its default; the null key keeps these lines from triggering a repaint.
	 */
	private void logPendingFiles() {
		if (activeIndex + 1 < taskKeys.size()) {
			int entryIndex = activeIndex + 1;
			while (entryIndex < taskKeys.size()) {
				Vector taskData = (Vector) tasks.get(taskKeys.get(entryIndex));
				UpgradeTask upgradeTask = (UpgradeTask) taskData.get(0);
				Vector taskFiles = upgradeTask.getDisplayNames();
				int fileIndex = 0;
	            while (fileIndex < taskFiles.size()) {
					String filePrefix = lookupStringOrDefault(decodeString7(""), decodeString7(""));
					String logEntry = filePrefix + " " + taskFiles.get(fileIndex).toString();
					logMessage(null, logEntry);
					fileIndex++;
				}
				entryIndex++;
			}
		}
	}

	/**
	 * Data is either a bare number or "progress|fileName|fileProgress"; for example,
	 * "42.5|a.bin|80" gives progress 42.5, file a.bin and fileProgress 80. The file name runs up
	 * to the last separator. A bare number keeps the key as the file name and 0 as fileProgress.
	 */
	private void updateProgress(String key, String data) {
		Vector taskData = (Vector) tasks.get(key);
		int separatorIndex = data.indexOf("|");
		String fileName = key;
		int fileProgress = 0;
		float progress;
		if (separatorIndex != -1) {
			String progressText = data.substring(0, separatorIndex);
			progress = Float.parseFloat(progressText);
			fileName = data.substring(separatorIndex + 1, data.lastIndexOf("|"));
			String fileProgressText = data.substring(data.lastIndexOf("|") + 1);
			fileProgress = new Float(fileProgressText).intValue();
		} else {
			progress = Float.parseFloat(data);
		}
		// Sequential mode stores progress by task id, then logs the file line, the file percentage
		// and the overall percentage, and returns before the trailing lines.
		if (sequential) {
			progressByKey.put(key, progress + "");
			totalProgress = computeTotalProgress();
			String progressLine = fileProgress + resources.getString(decodeString7(""));
			progressLine += fileName;
			logMessage("", progressLine);
			logMessage("", "" + fileProgress);
			logMessage("", "" + (int) totalProgress);
			return;
		} else {
			progressByKey.put(fileName, progress + "");
			totalProgress = computeTotalProgress();
			Object[] progressArgs = new Object[] { new Float(totalProgress) };
			messageFormat.applyPattern(resources.getString(decodeString7("")));
			logMessage("", '#' + messageFormat.format(progressArgs));
		}
		// Reached only in parallel mode, because the sequential branch has already returned.
		logMessage("", "" + (int) totalProgress);
		logMessage("", "" + (int) totalProgress);
	}

	/**
	 * Returns defaultValue when the lookup throws, for example on a missing key, after printing
	 * the exception message to stderr.
	 */
	private String lookupString(String key, String defaultValue) {
		try {
			return resources.getString(key);
		} catch (Exception exception) {
			System.err.println(decodeString7("") + exception.getMessage());
			return defaultValue;
		}
	}

	/**
	 * Same lookup with fallback as lookupString.
	 */
	private String lookupStringOrDefault(String key, String defaultValue) {
		try {
			return resources.getString(key);
		} catch (Exception exception) {
			System.err.println(decodeString7("") + exception.getMessage());
			return defaultValue;
		}
	}

	// XOR con una clave rotativa de cinco valores
	private static String decodeString7(String encoded) {
	    // Each char is XORed with the key value chosen by i mod 5; empty input returns before the
	    // do-while, which would otherwise read chars[0].
	    char[] chars = encoded.toCharArray();
	    if (chars.length == 0) return "";
	    int i = 0;
	    do {
	      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 118 : i % 5 == 1 ? 116 : i % 5 == 2 ? 126 : i % 5 == 3 ? 12 : 22));
	      i++;
	    } while (i < chars.length);
	    return new String(chars);
	}

}
