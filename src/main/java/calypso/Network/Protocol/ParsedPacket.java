package calypso.Network.Protocol;

import java.util.Vector;

/** A file's settings on a unit (reply to BaseMessage), 118 bytes: [20] status, [21..50] path, [51..52] two entries, [53..82] and [83..112] two names, [113..114] two records, [115..116] two items, [117] flags. */
public class ParsedPacket extends HeaderParser 
{
	public static final int SIZE= 118;
	public static final int TEXT_LENGTH= 30;
	private String path= "";
	private Vector entries= new Vector(0);
	private Vector names= new Vector(0);
	private Vector records= new Vector(0);
	private Vector items= new Vector(0);
	private int flags= 0;

	public ParsedPacket(byte[] bytes)
	{
		super(bytes);
		if (bytes.length < SIZE) return;
		path= text(bytes, 21);
		entries.add("" + (bytes[51] & 0xFF));
		entries.add("" + (bytes[52] & 0xFF));
		names.add(text(bytes, 53));
		names.add(text(bytes, 83));
		records.add("" + (bytes[113] & 0xFF));
		records.add("" + (bytes[114] & 0xFF));
		items.add("" + (bytes[115] & 0xFF));
		items.add("" + (bytes[116] & 0xFF));
		flags= bytes[117] & 0xFF;
	}

	private String text(byte[] bytes, int offset)
	{
		byte[] field= new byte[TEXT_LENGTH];
		System.arraycopy(bytes, offset, field, 0, TEXT_LENGTH);
		return bytesToString(field);
	}

	public String getPath()
	{
		return path;
	}

	public Vector getEntries()
	{
		return entries;
	}

	public Vector getNames()
	{
		return names;
	}

	public Vector getRecords()
	{
		return records;
	}

	public Vector getItems()
	{
		return items;
	}

	public int getFlags()
	{
		return flags;
	}
}
