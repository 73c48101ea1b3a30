/*
 * Borderless window, owned by the splash frame, that draws the splash image at its top-left
 * corner. It is sized 170x300, centered and shown as soon as it is constructed.
 */
package calypso.Utilities.SplashScreen;

import calypso.BaseDialog;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JFrame;

class SplashWindow extends Window
{
	Image image;

	SplashWindow(JFrame frame, Image image)
	{
		super(frame);

		int flag = SplashThread.flag;

		this.image = image;
		setSize (170, 300);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle r = getBounds();
		// On a 1920x1080 screen this places the window at (875, 390).
		setLocation((d.width - r.width) /2, (d.height - r.height) /2);
		setVisible(true);

		// Uses the counter value read at construction to decide whether to bump the shared dialog
		// state.
		if (flag != 0)
				BaseDialog.state++;
		}

	public void paint (Graphics g)
	{
		if (image != null)
		{
			g.drawImage(image, 0, 0, this);
			}
		}
	public void finalize() {
		image.flush();
		image = null;
		dispose();
		}
	}
