package calypso.Utilities.SplashScreen;

public class SplashThread extends Thread
{
	public static int flag = 0;

	public void run()
	{
		// the frame shows the splash window and disposes it itself
		new SplashFrame();
		}

	}
