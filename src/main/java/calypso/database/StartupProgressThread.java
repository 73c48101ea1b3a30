package calypso.database;

import calypso.BaseDialog;
import calypso.DatabaseConnection;
import calypso.Messages;
import calypso.Utilities.progress.ProgressDialog;

import javax.swing.JFrame;

/**
 * Thread which displays a progress dialog while the database connection
 * is kept alive
 */
public class StartupProgressThread extends Thread {
	JFrame parentFrame;
	DatabaseConnection connection;
	boolean success = true,
		exitOnFinish = true;
	
	/**
	 * Constructor: pass in the parent frame, so it can be disabled
	 * when the progress dialog is up, and the database connection
	 */
	public StartupProgressThread(JFrame parent, DatabaseConnection connection) {
		super();
		boolean b = DatabaseServer.enabled;
		this.parentFrame = parent;
		parentFrame.setEnabled(false);
		this.connection = connection;
		if (b) {
			BaseDialog.state++;
		}
	}
	
	/**
	 * Displays the progress dialog while the database connection
	 * is kept alive, then exits unless exiting was disabled
	 */
	public void run() {
		ProgressDialog progress = new ProgressDialog(parentFrame, null, 
			Messages.getMessage(670), false, Messages.getMessage(671));
		try {
			progress.setVisible(true);
			connection.keepAlive();
			progress.stop();
			success = false;
			parentFrame.setEnabled(true);
			if (exitOnFinish) System.exit(0);
		}
		catch(Exception e)
		{
			progress.stop();
			parentFrame.setEnabled(true);
			if (exitOnFinish) System.exit(0);
		}
	}
	
	/**
	 * Returns the success flag; it is cleared once the
	 * connection's keep-alive call returns normally.
	 */
	public boolean isSuccessful() {
		return success;
	}
	
	public void disableExit() {
		this.exitOnFinish = false;
	}
}
