package calypso.Network.Protocol;

import java.util.Vector;

/** A unit's answer to HostAddressPacket read as its index: [20] its state (20 = already registered), one row: the address range it serves (start and end, 4 values each). */
public class PacketIndex extends HeaderParser 
{
	public static final byte TYPE_CODE= HostAddressPacket.TYPE_CODE;
	public static final int STATE_OFFSET= 20;
	public static final int ADDRESS_OFFSET= 21;
	private byte[] header= new byte[0];
	private Vector entries= new Vector(0);
	private boolean valid= false;

	public PacketIndex(byte[] reply)
	{
		super(reply);
		if (reply == null || reply.length != HostAddressPacket.REPLY_SIZE || reply[3] != TYPE_CODE) return;
		header= new byte[STATE_OFFSET + 1];
		System.arraycopy(reply, 0, header, 0, header.length);
		Vector row= new Vector(8);
		for (int i= 0; i < 8; i++)
		{
			row.add("" + (reply[ADDRESS_OFFSET + i % 4] & 0xFF));
		}
		entries.add(row);
		valid= true;
	}

	/** True when the reply is a well-formed index. */
	public boolean isValid()
	{
		return valid;
	}

	public byte[] getHeader()
	{
		return header;
	}

	public static int versionOf(byte[] header)
	{
		if (header.length <= STATE_OFFSET) return -1;
		return header[STATE_OFFSET] & 0xFF;
	}

	public Vector getIndexEntries()
	{
		return entries;
	}
}
