/*
 * Background job that brings up the database and reports the outcome to a MainFrame through
 * updateStatus. run calls waitForDatabase, which polls by constructing DatabaseConnection. On
 * ServerUnreachableException it runs a FileBackupTask on dbPath on its own thread, waits for
 * DatabaseStartupListener to clear waiting, and then starts a DatabaseServer. The progress dialog
 * is optional and comes from setProgressDialog; each update is skipped while it is null. Texts
 * come from a resource bundle under keys built from name, with caller-given defaults.
 */
package calypso;

import java.util.ResourceBundle;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.swing.JOptionPane;

import calypso.Utilities.progress.ProgressDialog;
import calypso.database.DatabaseConnector;
import calypso.database.DatabaseServer;

public class DatabaseStartupTask implements Runnable {

	// ==== Logging ==============================================

	ResourceBundle messages = ResourceBundle.getBundle(decodeString(""));
	private Logger logger = Logger.getLogger(decodeString(""));

	// ==== Members ==============================================

	MainFrame frame = null;
	private ProgressDialog progress = null;
	String status = decodeString("");
	String dbPath = null;
	/**
	 * Cleared by DatabaseStartupListener from the backup thread; the five-minute loop in
	 * waitForDatabase polls it.
	 */
	boolean waiting = true;
	String name = "";
	/**
	 * Stays true unless the listener reports failure, so without a dbPath no error dialog is
	 * shown.
	 */
	boolean success = true;

	// ==== Constructor =======================================================

	public DatabaseStartupTask(MainFrame frame, String dbPath) {
		this.frame = frame;
		this.dbPath = dbPath;
	}

	// ==== Public Methods ====================================================

	// ---- Overridden from 'Runnable' -------------------------------------

	public void run() {
		String message;
		boolean wait = false;
		wait = waitForDatabase();
		// If waitForDatabase reports no error, a false status is posted first; mode 0 stops here,
		// and other modes go on to post the localized result as well.
		if (!wait) {
			frame.updateStatus(wait, decodeString(""));

			if (AbstractNodeSession.mode == 0) {
				return;
			}
		}
		message = getLocalizedString(decodeString("") + name + decodeString(""),
				decodeString(""));
		// The failure text replaces the success text only when the backup listener reported
		// failure.
		if (!success) {
			message = getLocalizedString(decodeString("") + name + decodeString(""),
					decodeString(""));
		}
		frame.updateStatus(success, message);
	}

	// ==== Private Methods ===================================================

	private void stopProgress() {
		if (progress != null) {
			progress.stop();
		}
	}

	// Wait for the database service to be running
	private boolean waitForDatabase() {

		// count is in milliseconds; at 3000 ms per pass, 30000 allows at most 10 polls.
		int count = 0;
		boolean error = false;

		// Wait at max 30 seconds for the database to be running
		while (count < 30000) {

			// Try to connect; an answer ends the wait
			try {
				new DatabaseConnection();
				// In mode 0 the first construction that does not throw ends the loop; other modes
				// keep polling until the time limit.
				if (AbstractNodeSession.mode == 0)
					break;
				try {
					Thread.currentThread();
					Thread.sleep(3000);
				} catch (InterruptedException ioe) {
					System.out.println(decodeString(""));
				}
				updateProgress(decodeString(""));
				count += 3000;

			} catch (ServerUnreachableException sue) {
				System.out.println(decodeString(""));
				error = true;
				break;
			}
		}
		// On failure, run the backup task on dbPath before starting the internal database
		if (error) {
			// A null or blank dbPath skips the backup task and leaves success true.
			if (dbPath != null && dbPath.trim().length() != 0) {
				// The listener clears 'waiting' and sets 'success' when the task reports back
				calypso.tools.database.FileBackupTask backup = new calypso.tools.database.FileBackupTask(
						progress, dbPath, 0);

				backup.addListener(new DatabaseStartupListener(this));
				new Thread(backup).start();

				// Wait at max 5 minutes for the task to report back
				count = 0;
				// count restarts at 0, so at 1000 ms per pass the loop checks waiting up to 300
				// times.
				while ((count < 300000) && waiting) {
					try {
						Thread.currentThread();
						Thread.sleep(1000);
						count += 1000;
					} catch (InterruptedException ioe) {
						System.out.println(decodeString(""));
					}
				}
			}
			if (!success) {
				showErrorDialog();
			}
			// start internal database
			updateProgress(status + decodeString(""));
			DatabaseServer server = new DatabaseServer();
			server.setDaemon(true);
			server.start();

			// In mode 0 one connection attempt decides the result, and error ends up equal to
			// DatabaseConnector.isRunning(). In other modes error stays true.
			if (AbstractNodeSession.mode == 0) {

				// Try to connect once
				DatabaseConnector connector = new DatabaseConnector();
				connector.connect();

				if (!DatabaseConnector.isRunning()) {
					updateProgress(status + decodeString(""));
					error = false;
				} else {
					updateProgress(status + decodeString(""));
					error = true;
				}

			}
		}
		return error;
	}

	// Show up the progress dialog
	private void showProgress() {

		// Create the progress dialog
		progress = new ProgressDialog(null, Messages.getMessage(652)
				+ decodeString(""), false, status, 5000L);
		progress.setVisible(true);

		// Update the progress screen in its own thread
		new Thread(progress).start();
	}

	// Update the progress dialog
	private void updateProgress(String aMessage) {
		if (progress != null) {
			progress.setMessage(aMessage);
		}
	}

	public void setProgressDialog(ProgressDialog _dlg) {
		this.progress = _dlg;
	}

	public void setName(String _name) {
		this.name = _name;
	}

	private void showErrorDialog() {
		// A name equal to a fixed string, ignoring case, suppresses the dialog.
		if (name.equalsIgnoreCase(decodeString("")))
			return;
		// The progress dialog is hidden while the modal message box blocks and is shown again
		// after it is dismissed.
		if (progress != null) {
			progress.setVisible(false);
		}
		// dbPath is non-null here because failure is only reported after the backup task ran.
		// quoteReplacement keeps any '$' or '\' in the path literal.
		JOptionPane
				.showMessageDialog(
						null,
						getLocalizedString(
								decodeString("") + name + decodeString(""),
								decodeString("")).replaceAll(
								decodeString(""), Matcher.quoteReplacement(dbPath)),
						getLocalizedString(name + decodeString(""),
								decodeString("")), JOptionPane.ERROR_MESSAGE);
		if (progress != null) {
			progress.setVisible(true);
		}
	}

	// Access resource bundle
	private String getLocalizedString(String aKey, String aDefault) {
		logger.entering(
				getClass().getName(),
				decodeString(""),
				new Object[] { aKey,
						aDefault });
		String returnStr;
		// Any exception from the lookup, such as a missing key, is logged and answered with
		// aDefault; entry and exit are traced both ways.
		try {
			returnStr = messages.getString(aKey);
		} catch (Exception e) {
			logInfo(decodeString("") + e.getMessage());
			logger.exiting(getClass().getName(), decodeString(""), aDefault);
			return aDefault;
		}
		logger.exiting(getClass().getName(), decodeString(""), returnStr);
		return returnStr;
	}

	// ---- Helper methods -------------------------------------

	private void logInfo(String aMessage) {
		logger.info(aMessage);
	}

	private static String decodeString(String s) {
		char[] array = s.toCharArray();
		for (int i = 0, len = array.length; i < len; i++) {
			int key = 78;
			switch (i % 5) {
			case 0:
				key = 10;
				break;
			case 1:
				key = 41;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 57;
				break;
			}
			array[i] ^= key;
		}
		return new String(array);
	}
}
