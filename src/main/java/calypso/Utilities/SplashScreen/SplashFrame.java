/*
 * Shows a splash image and then removes it, doing all the work in the constructor, so the
 * constructing thread blocks throughout. It centers a 200x200 frame, loads the image synchronously
 * through a MediaTracker and shows it in a SplashWindow. It then sleeps for one minute, flushes
 * the image and disposes both windows. It shares the counters SplashThread.flag and
 * BaseDialog.state with SplashWindow.
 */
package calypso.Utilities.SplashScreen;

import calypso.AppState;
import calypso.BaseDialog;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

class SplashFrame extends JFrame
{
  SplashWindow splashWindow;
  Image image;

  SplashFrame()
  {
    super();
    // A local copy of the shared counter; it is written back, incremented, only when
    // BaseDialog.state is nonzero at the end.
    int flag = SplashThread.flag;

    addWindowListener(new SplashWindowListener(this));
    setSize(200, 200);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle r = getBounds();
    // Centers the frame; on a 1920x1080 screen a 200x200 frame lands at (860, 440).
    setLocation((((d.width - r.width) / 2)), ((d.height - r.height) / 2));
    
    MediaTracker tr = new MediaTracker(this);
    String path = SplashFrame.decodeString("");

    image = Toolkit.getDefaultToolkit().getImage(path);

    tr.addImage(image, 0);
    try
    {
      // Blocks until the image finishes loading or fails; an interrupt is ignored and display goes
      // ahead anyway.
      tr.waitForID(0);
    }
    catch (InterruptedException ex)
    {
    }
    splashWindow = new SplashWindow(this, image);
    // keep the splash on screen for a minute
    try
    {
      // The loop body runs once: ctr goes from 0 to 1 after a single 60000 ms sleep.
      int ctr = 0;

      do
      {
    	Thread.sleep(60000L);
    	++ ctr;
      } while (ctr < 1);
      }
    catch (InterruptedException ex)
    {
    	// An interrupt ends the wait early and is only reported in verbose mode.
    	if (AppState.isVerboseEnabled()) {
    		System.out.println(SplashFrame.decodeString(""));
    		}
    	}

    if (AppState.isVerboseEnabled())
      System.out.println(SplashFrame.decodeString(""));

    // Teardown releases the image before disposing the window that paints it.
    tr.removeImage(image, 0);
    image.flush();
    image = null;
    splashWindow.dispose();
    splashWindow = null;
    this.setVisible(false);

    this.dispose();
    if (BaseDialog.state != 0)
    {
      flag++;
      SplashThread.flag = flag;
    }
  }

  /**
   * Runs only if the frame is garbage collected, and detaches each registered window listener.
   */
  protected void finalize()
  {
    WindowListener[] listeners = this.getWindowListeners();
    int i = 0;

    // with the flag set, the first listener is removed before the length check
    if (SplashThread.flag != 0)
    {
      this.removeWindowListener(listeners[i]);
      ++ i;
    }

    while (i < listeners.length)
    {
      this.removeWindowListener(listeners[i]);
      ++ i;
    }
  }

  // XORs each character with a repeating five-value key
  private static String decodeString(String encoded)
  {
    char[] buf = encoded.toCharArray();
    if (buf.length == 0) return "";

    int i = 0;

    do
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 82;
          break;
        case 1:
          key = 71;
          break;
        case 2:
          key = 17;
          break;
        case 3:
          key = 111;
          break;
        default:
          key = 61;
          break;
      }
      buf[i] = (char) (buf[i] ^ key);

      ++ i;
    } while (i < buf.length);

    return new String(buf);
  }

}
