package calypso.Network;

import calypso.Network.Protocol.ItemListPacket;
import calypso.Network.Sockets.SocketExchange;
import java.util.Vector;

/** Reads a unit's own name (its service tag) from its item list. */
public class ServerQueryClient 
{
	public static final int TIMEOUT_MS= 60000;

	public ServerQueryClient()
	{
	}

	public String fetchRemoteString(long id, String host) throws NetworkException
	{
		byte[] reply= new SocketExchange().exchange(0, new ItemListPacket(id).buildBytes(), TIMEOUT_MS, host, NetworkConstants.TCP_PORT);
		if (reply == null) throw new NetworkException(host);
		ItemListPacket list= new ItemListPacket(reply);
		if (list.isValid()) throw new NetworkException(host);
		Vector entries= list.getEntries();
		for (int i= 0; i < entries.size(); i++)
		{
			Vector entry= (Vector)entries.get(i);
			if (entry.get(0).equals("" + id)) return entry.get(1).toString();
		}
		throw new NetworkException(host + " " + id);
	}
}
