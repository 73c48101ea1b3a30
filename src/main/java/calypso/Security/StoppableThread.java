/*
 * Base for worker threads that run at minimum priority and stop through one static flag, so
 * requestStop ends the loop of every subclass that checks it.
 */
package calypso.Security;

public abstract class StoppableThread
        extends Thread
{
    static boolean stopped=false;

    public StoppableThread()
    {
        // yield some amount of time.
        setPriority(Thread.MIN_PRIORITY);
    }

    public static void requestStop()
    {
        stopped=true;
    }
}
