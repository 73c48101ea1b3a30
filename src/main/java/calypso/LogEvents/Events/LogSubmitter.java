package calypso.LogEvents.Events;

import calypso.LogEvents.EventWriterRegistry;
import calypso.LogEvents.Events.EventWriter.FileEventWriter;
import java.io.IOException;

/** Writes an event packet ([20] event code, fields from 21) to the event log. */
public class LogSubmitter 
{
	public static final int CODE_OFFSET= 20;
	private byte[] packet;

	public LogSubmitter(byte[] packet)
	{
		this.packet= packet;
	}

	/** Writes the event now when wait is set, else in the background. */
	public void send(boolean wait)
	{
		if (wait)
		{
			write();
			return;
		}
		new Thread(new LogWriteTask(this)).start();
	}

	boolean write()
	{
		if (packet == null || packet.length <= CODE_OFFSET) return false;
		try
		{
			EventWriterRegistry.getOrCreateFileWriter("", "").onEvent(FileEventWriter.eventFor("", packet[CODE_OFFSET], packet));
			return true;
		}
		catch (IOException e)
		{
			System.err.println(e.getMessage());
			return false;
		}
	}
}

class LogWriteTask implements Runnable
{
	private final LogSubmitter owner;

	LogWriteTask(LogSubmitter owner)
	{
		this.owner= owner;
	}

	public void run()
	{
		owner.write();
	}
}
