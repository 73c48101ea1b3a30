package calypso.Network.Protocol;

import java.util.Vector;

/** A unit's index reply: 0x49, [20] version (20 = the name is registered there), [21] count, then count rows of 8 one-byte values (two IPv4 addresses: a range). */
public class PacketIndex extends HeaderParser 
{
	public static final byte TYPE_CODE= (byte)0x49;
	public static final int VERSION_OFFSET= 20;
	public static final int COUNT_OFFSET= 21;
	public static final int ROW_SIZE= 8;
	private byte[] header= new byte[0];
	private Vector entries= new Vector(0);
	private boolean valid= false;

	public PacketIndex(byte[] reply)
	{
		super(reply);
		if (reply == null || reply.length <= COUNT_OFFSET || reply[3] != TYPE_CODE) return;
		header= new byte[COUNT_OFFSET];
		System.arraycopy(reply, 0, header, 0, COUNT_OFFSET);
		int count= reply[COUNT_OFFSET] & 0xFF;
		if (reply.length < COUNT_OFFSET + 1 + count * ROW_SIZE) return;
		for (int i= 0; i < count; i++)
		{
			Vector row= new Vector(ROW_SIZE);
			for (int j= 0; j < ROW_SIZE; j++)
			{
				row.add("" + (reply[COUNT_OFFSET + 1 + i * ROW_SIZE + j] & 0xFF));
			}
			entries.add(row);
		}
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
		if (header.length <= VERSION_OFFSET) return -1;
		return header[VERSION_OFFSET] & 0xFF;
	}

	public Vector getIndexEntries()
	{
		return entries;
	}
}
