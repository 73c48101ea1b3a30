/*
 * Closing the splash frame disposes it and then exits the whole JVM with status 0.
 */
package calypso.Utilities.SplashScreen;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SplashWindowListener extends WindowAdapter
{
	private final SplashFrame oFrame;

	SplashWindowListener(SplashFrame theFrame)
	{
		oFrame = theFrame;
		}

	public void windowClosing(WindowEvent e)
	{
		oFrame.dispose();
		System.exit(0);
		}

	}
