package calypso.Network.Protocol;

/** Asks a unit for a file's settings: 0x4E, 29 bytes, [20]=0x99, [21..28] the file id. The reply is a ParsedPacket. */
public class BaseMessage extends HeaderParser 
{
	public static final byte TYPE_CODE= (byte)0x4E;
	public static final byte CODE_SETTINGS= (byte)0x99;
	public static final int HEADER_SIZE= 26;
	private long fileId;

	public BaseMessage(long fileId)
	{
		super(TYPE_CODE, HEADER_SIZE, fileId);
		this.fileId= fileId;
	}

	public byte[] toBytes()
	{
		byte[] packet= new byte[HEADER_SIZE + 3];
		System.arraycopy(headerBytes(), 0, packet, 0, headerBytes().length);
		packet[20]= CODE_SETTINGS;
		System.arraycopy(longToBytes(fileId), 0, packet, 21, 8);
		return packet;
	}
}
