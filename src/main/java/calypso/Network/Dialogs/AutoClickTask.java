package calypso.Network.Dialogs;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

class AutoClickTask extends TimerTask
{
    private final TableInfoDialog owner;

    AutoClickTask(TableInfoDialog dialog)
    {
        owner = dialog;
    }

    public void run()
    {
        SwingUtilities.invokeLater(new CloseClickTask(owner));
    }
}

class CloseClickTask implements Runnable
{
    private final TableInfoDialog owner;

    CloseClickTask(TableInfoDialog dialog)
    {
        owner = dialog;
    }

    public void run()
    {
        if(owner.isVisible())
            owner.closeButton.doClick();
    }
}
