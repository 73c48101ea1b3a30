package calypso.Network.Sockets;

import calypso.DatabaseConnection;
import calypso.LogEvents.Events.LogSubmitter;
import calypso.Network.MessageQueue;
import calypso.Network.Protocol.HeaderParser;
import java.util.Vector;

/** Takes a unit's event datagram (20-byte header with the unit id at 4..11, event code at 20, fields after it) to the event log and the message queue. */
public class PacketReceiver 
{
	public static final int CODE_OFFSET= 20;
	private DatabaseConnection config;
	private MessageQueue queue;

	public PacketReceiver(DatabaseConnection config, MessageQueue queue)
	{
		this.config= config;
		this.queue= queue;
	}

	/** Returns false when the datagram is too short to hold an event. */
	public boolean receive(byte[] data, String host)
	{
		if (data.length <= CODE_OFFSET) return false;
		HeaderParser header= new HeaderParser(data);
		new LogSubmitter(data).send(true);
		if (queue != null)
		{
			Vector row= new Vector(4);
			row.add(host);
			row.add("" + header.id);
			row.add("" + data[CODE_OFFSET]);
			row.add(data);
			queue.put(row);
		}
		return true;
	}
}
