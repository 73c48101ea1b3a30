package calypso.Network.Protocol;

/** Asks a unit for its address: 0x48, 21 bytes, [20]=1. The 27-byte reply holds [20] its state (20 = already registered), [21..24] its IPv4 address, [25..26] its entry count. */
public class HostAddressPacket extends HeaderParser 
{
	public static final byte TYPE_CODE= (byte)0x48;
	public static final int HEADER_SIZE= 18;
	public static final int REPLY_SIZE= 27;
	public static final int QUERY= 1;
	public int subType= 0;
	public int length= 0;
	public int status= 0;
	private int[] address= new int[4];
	private int entryCount= 0;

	public HostAddressPacket()
	{
		super(TYPE_CODE, HEADER_SIZE, 0L);
	}

	public HostAddressPacket(byte[] bytes)
	{
		super(bytes);
		length= bytes.length;
		if (length != REPLY_SIZE) return;
		subType= bytes[3];
		status= bytes[20];
		for (int i= 0; i < 4; i++) address[i]= bytes[21 + i] & 0xFF;
		entryCount= ((bytes[25] & 0xFF) << 8) | (bytes[26] & 0xFF);
	}

	/** Returns false when the reply is well-formed. */
	public boolean isValid()
	{
		return !(subType == TYPE_CODE && length == REPLY_SIZE);
	}

	public String getAddress()
	{
		return address[0] + "." + address[1] + "." + address[2] + "." + address[3];
	}

	public int getEntryCount()
	{
		return entryCount;
	}

	public byte[] encode()
	{
		byte[] packet= new byte[HEADER_SIZE + 3];
		System.arraycopy(headerBytes(), 0, packet, 0, headerBytes().length);
		packet[20]= (byte)QUERY;
		return packet;
	}
}
