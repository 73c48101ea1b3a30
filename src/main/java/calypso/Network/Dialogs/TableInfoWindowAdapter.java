/*
 * Drives TableInfoDialog when its window opens or closes. Opening focuses the close button, keeps
 * the dialog centered, runs the third-column check and, if enabled, schedules an AutoClickTask to
 * run once after 5000 ms on a java.util.Timer thread, outside the Swing event thread.
 */
package calypso.Network.Dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Timer;

class TableInfoWindowAdapter extends WindowAdapter
{
    private final TableInfoDialog owner;

    TableInfoWindowAdapter(TableInfoDialog dialog)
    {
        owner = dialog;
    }

    public void windowClosing(WindowEvent windowevent)
    {
        // Closing only hides the dialog, matching its do-nothing default close operation.
        TableInfoDialog.hide(owner);
    }

    public void windowOpened(WindowEvent windowevent)
    {
        owner.closeButton.requestFocus();
        TableInfoDialog.registerFrame(owner);
        TableInfoDialog.warnOnDuplicates(owner);

        if(TableInfoDialog.isTimerEnabled(owner))
        {
            new Timer().schedule(new AutoClickTask(owner), 5000L);
        }
    }
}
