package calypso.Network.Dialogs;

import java.util.Calendar;
import java.util.TimerTask;

class TimeDiffTask extends TimerTask
{
    private final TransferDialog owner;

    TimeDiffTask(TransferDialog dialog)
    {
        owner = dialog;
    }

    public void run()
    {
        Calendar start = TransferDialog.getStartTime(owner);
        if(start == null)
            return;
        long seconds = (System.currentTimeMillis() - start.getTimeInMillis()) / 1000L;
        owner.detailLabel.setToolTipText(String.format("%02d:%02d:%02d", seconds / 3600L, (seconds / 60L) % 60L, seconds % 60L));
    }
}
