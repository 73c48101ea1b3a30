package calypso.Network;

import java.util.Vector;

public class MessageQueue extends Vector 
{
	public MessageQueue()
	{
		super(0);
	}

	public synchronized void put(Object message)
	{
		addElement(message);
		notifyAll();
	}

	public synchronized Object take(long timeout) throws InterruptedException
	{
		long end= System.currentTimeMillis() + timeout;
		while (isEmpty())
		{
			long left= end - System.currentTimeMillis();
			if (left <= 0) return null;
			wait(left);
		}
		return remove(0);
	}
}
