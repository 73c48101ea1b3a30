/*
 * Ties idle detection to the main window. The constructor installs ActivityEventQueue and starts a
 * MonitorThread, which polls getLastActivityTime and calls checkSystem and resetSession. A static
 * suspended flag gates showDialog and the idle reset. handleExpiry, closeDialog and resetSession
 * clear that flag and send an authentication log packet through LogSubmitter.
 */
package calypso.Security;

import calypso.AppState;
import calypso.MainFrame;
import calypso.LogEvents.PacketBuilder;
import calypso.LogEvents.Events.LogSubmitter;
import calypso.Security.SystemCheck.SystemChecker;

import java.awt.Frame;

public class SecurityMonitor
{
    final ActivityEventQueue activityQueue=ActivityEventQueue.getInstance();

    Thread monitorThread=null;

    MainFrame frame;

    public SecurityMonitor(MainFrame frame)
    {
        this.frame=frame;

        start();
    }

    /**
     * Each call launches another MonitorThread, but the queue is pushed only on the first call, so
     * calling start again runs two pollers.
     */
    public void start()
    {
        activityQueue.activate(true);
    
        new MonitorThread(this).start();
    }

    public void stop()
    {
        // nothing
    }

    public long getLastActivityTime()
    {
        return activityQueue.getLastEventTime();
    }

    public void handleExpiry()
    {
        setSuspended(false);
        
        frame.setState(Frame.ICONIFIED);
        
        new LogSubmitter(new PacketBuilder().buildAuthPacketC(decrypt(""),79390284513505280L,
                decrypt(""))).send(true);
    }

    /**
     * Static, so every SecurityMonitor and its monitor thread see the same value.
     */
    static boolean suspended=false;

    public void setSuspended(boolean susp)
    {
        suspended=susp;
    }

    public boolean isSuspended()
    {
        return suspended;
    }

    /**
     * Clears suspension, iconifies the frame, hides the dialog, and sends the log packet before
     * disposing of the dialog.
     */
    public void closeDialog(PasswordDialog dlg)
    {
        setSuspended(false);
        
        frame.setState(Frame.ICONIFIED);

        dlg.setVisible(false);

        new LogSubmitter(new PacketBuilder().buildAuthPacketA(decrypt(""),79390284513505280L,
                decrypt(""))).send(true);

        dlg.dispose();
    }

    /**
     * Opens a new PasswordDialog only while suspended is false.
     */
    public void showDialog()
    {
        if (!suspended)
        {
            PasswordDialog dlg=new PasswordDialog(frame,true,this);
            dlg.setVisible(true);
        }
    }

    /**
     * Runs on the monitor thread rather than the event dispatch thread, and stops the application
     * handler before logging.
     */
    public void resetSession()
    {
        suspended=false;

        AppState.stopHandler();

        new LogSubmitter(new PacketBuilder().buildAuthPacketC(decrypt(""),79390284513505280L,
                decrypt(""))).send(true);
    }

    /**
     * Builds a new SystemChecker from the frame's config on each call. Only a failed isConnected
     * reaches frame.onSystemCheckFailed.
     */
    public void checkSystem()
    {
        // if the system check fails, notify the main frame.

        SystemChecker checker=new SystemChecker(frame.config);

        if (!checker.isConnected())
        {
            if (AppState.isVerboseEnabled())
            {
                System.out.println(decrypt(""));
            }

            frame.onSystemCheckFailed();
        }
    }
    private static String decrypt(String _input) {

		StringBuffer _output = new StringBuffer();
		int[] _chars = new int[_input.length()];
		int i = 0;
		while (i<_chars.length){
			_chars[i] = _input.charAt(i);
			int _key;
			switch (i%5){
				case 0: _key = 30; break;
				case 1: _key = 19; break;
				case 2: _key = 46; break;
				case 3: _key = 92; break;
				default: _key = 72; break;
			}
			_chars[i] ^= _key;
			i++;
		}
		for(i=0;i<_chars.length;i++){
			_output.append((char)(_chars[i]));
		}
		return _output.toString();
	}
}
