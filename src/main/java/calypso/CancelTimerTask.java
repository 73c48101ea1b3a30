/*
 * Timer task that, when run, cancels the given CommandSession's timer and then marks that session
 * inactive.
 */
package calypso;

import java.util.TimerTask;

class CancelTimerTask extends TimerTask
{

    CancelTimerTask(CommandSession s)
    {
        this.s = s;
    }

    public void run()
    {
        CommandSession.getTimer(s).cancel();
        CommandSession.setActive(s, false);
    }

    private final CommandSession s;
}
