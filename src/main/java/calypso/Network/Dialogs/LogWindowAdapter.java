/*
 * Ties LogFrame's window events to its methods: closing the window only hides the frame via
 * hideFrame, and opening it centers it through the static applyDefaults bridge.
 */
package calypso.Network.Dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class LogWindowAdapter extends WindowAdapter
{
    private final LogFrame owner;

    LogWindowAdapter(LogFrame frame)
    {
        owner = frame;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        owner.hideFrame();
    }

    public void windowOpened(WindowEvent windowevent)
    {
        LogFrame.applyDefaults(owner);
    }
}
