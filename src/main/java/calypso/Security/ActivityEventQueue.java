/*
 * Puts itself in front of the AWT system event queue so every event in the application passes
 * through dispatchEvent, which records the current time whenever a mouse or key event arrives.
 * getInstance hands out one shared instance. The first call to activate pushes it onto the system
 * queue. Pollers such as SecurityMonitor read getLastEventTime to measure how long the user has
 * been idle.
 */
package calypso.Security;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

// An event queue that records the time of the last keyboard or mouse event.

public class ActivityEventQueue
        extends EventQueue
{
    private boolean active=false;
    private EventQueue systemQueue=null;
    private boolean pushed=false;

    private static ActivityEventQueue instance=null;

    /**
     * Creates the instance lazily. It is synchronized so two threads calling at once cannot each
     * build their own queue.
     */
    public static synchronized ActivityEventQueue getInstance()
    {
        if (instance==null)
        {
            instance=new ActivityEventQueue();
        }

        return instance;
    }

    private ActivityEventQueue()
    {
        // The system queue is captured here so that activate can later push this queue in front of
        // whichever queue existed when the instance was built.
        systemQueue=Toolkit.getDefaultToolkit().getSystemEventQueue();

        protectedComponents=null;
    }

    /**
     * Starts at construction time, so idle time before any input counts from when the queue was
     * created. It is written on the event dispatch thread and read by other threads.
     */
    long lastEventTime=System.currentTimeMillis();

    public long getLastEventTime()
    {
        return lastEventTime;
    }

    private Component[] protectedComponents;

    /**
     * Finds the component an event targets. For mouse presses, clicks and wheel events it is the
     * deepest component under the pointer, and for key events it is the current focus owner.
     * Drags, moves, enters, exits, releases and all other events give null.
     */
    private Component findEventComponent(AWTEvent evt)
    {
        Component source=null;

        int id=evt.getID();

        if ((evt instanceof MouseEvent) && (id!=MouseEvent.MOUSE_DRAGGED)
                && (id!=MouseEvent.MOUSE_ENTERED)
                && (id!=MouseEvent.MOUSE_EXITED)
                && (id!=MouseEvent.MOUSE_MOVED)
                && (id!=MouseEvent.MOUSE_RELEASED))
        {
            MouseEvent mevt=(MouseEvent)evt;
            source=SwingUtilities.getDeepestComponentAt(
                    mevt.getComponent(),mevt.getX(),mevt.getY());
        }
        else if ((evt instanceof KeyEvent) && (evt.getSource() instanceof Component))
        {
            source=KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        }

        return source;
    }

    /**
     * Searches protectedComponents in order using equals. Returns false when either the array or
     * the component is null, and true as soon as any entry matches.
     */
    private boolean isProtectedComponent(Component comp)
    {
        boolean is_protected=false;

        if ((protectedComponents!=null) && (comp!=null))
        {
            int i=0;

            while (i<protectedComponents.length && !protectedComponents[i].equals(comp))
            {
                i++;
            }

            is_protected=i<protectedComponents.length;
        }

        return is_protected;
    }

    /**
     * Only mouse and key events refresh lastEventTime, so focus, paint or timer events do not
     * count as user activity.
     */
    protected void dispatchEvent(AWTEvent evt)
    {
        // this is where we intercept events.

        if ((evt instanceof MouseEvent) || (evt instanceof KeyEvent))
        {
            lastEventTime=System.currentTimeMillis();
        }

        // A NullPointerException thrown during dispatch is printed to standard error and
        // swallowed, so it does not propagate out of this call.
        try
        {
            super.dispatchEvent(evt);
        }
        catch (NullPointerException npe)
        {
            System.err.println(decrypt(""));
            npe.printStackTrace();
        }
    }

    /**
     * The pushed flag makes only the first call install the queue. Later calls just set active.
     */
    public void activate(boolean activate_it)
    {
        // install this queue in front of the system event queue only once.
        if (!pushed)
        {
            systemQueue.push(this);
            pushed=true;
        }

        active=true;
    }

    /**
     * XORs each char with a key that cycles every five positions, so index 5 reuses the key of
     * index 0.
     */
    private static String decrypt(String _input) {

		StringBuffer _output = new StringBuffer();
		int[] _chars = new int[_input.length()];
		int i = 0;
		while (i<_chars.length){
			_chars[i] = _input.charAt(i);
			int _key;
			switch (i%5){
				case 0: _key = 15; break;
				case 1: _key = 116; break;
				case 2: _key = 83; break;
				case 3: _key = 127; break;
				default: _key = 53; break;
			}
			_chars[i] ^= _key;
			i++;
		}
		for(i=0;i<_chars.length;i++){
			_output.append((char)(_chars[i]));
		}
		return _output.toString();
	}
}
