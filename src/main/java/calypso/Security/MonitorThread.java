/*
 * Runs the background loop for SecurityMonitor. Every ten seconds it reads the last activity time,
 * runs owner.checkSystem when more than an hour has passed since the last check, and calls
 * owner.resetSession when the user has been idle longer than AppConfig.timeoutMillis while the
 * owner is suspended. The loop ends only when the shared stopped flag is set.
 */
package calypso.Security;

import calypso.AppState;
import calypso.Configuration.AppConfig;

public class MonitorThread
        extends StoppableThread
{
    private SecurityMonitor owner;

    public MonitorThread(SecurityMonitor monitor)
    {
        owner=monitor;
    }

    long currentTime,lastActivityTime;
    /**
     * Starting at zero makes the first pass, ten seconds after the thread starts, run the system
     * check.
     */
    long lastHourlyCheck=0;

    public synchronized void run()
    {
        while (true)
        {
            if (stopped)
            {
                if (AppState.isVerboseEnabled())
                {
                    System.out.println(decrypt(""));
                }

                break;
            }

            try
            {
                // A stop request is seen only after the sleep ends, so exiting can take up to ten
                // seconds. An interrupt lands in the catch and the loop continues.
                sleep(10 * 1000); // 10 seconds

                currentTime=System.currentTimeMillis();
                lastActivityTime=owner.getLastActivityTime();

                // hourly system check.
                if ((currentTime-lastHourlyCheck)>(60*60*1000))
                {
                    owner.checkSystem();
                    lastHourlyCheck=System.currentTimeMillis();
                }

                // For example, with timeoutMillis at 300000, the first pass more than five minutes
                // after the last key or mouse event resets the session if the owner is suspended.
                // A timeout of 0 or less never resets.
                if ((currentTime-lastActivityTime)>AppConfig.timeoutMillis)
                {
                    if (owner.isSuspended())
                    {
                        if (AppConfig.timeoutMillis>0)
                        {
                            owner.resetSession();
                        }
                    }
                }
            }
            catch (Exception thrw)
            {
                if (AppState.isVerboseEnabled())
                {
                    System.out.println(decrypt(""));
                }
            }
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
				case 0: _key = 107; break;
				case 1: _key = 31; break;
				case 2: _key = 42; break;
				case 3: _key = 118; break;
				default: _key = 70; break;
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
