package calypso.Network.Protocol;

/** Asks a unit for a file's name: 0x46, 51 bytes, [20]=1, [21..50] name. The 60-byte reply holds [20] status, [21..50] the file name. */
public class FileNameMessage extends HeaderParser 
{
	public static final byte TYPE_CODE= (byte)0x46;
	public static final int HEADER_SIZE= 48;
	public static final int REPLY_SIZE= 60;
	public static final int NAME_OFFSET= 21;
	public static final int NAME_LENGTH= 30;
	private String fileName= "";
	public int subType= 0;
	public int length= 0;

	public FileNameMessage(long fileId, String fileName)
	{
		super(TYPE_CODE, HEADER_SIZE, fileId);
		if (fileName != null) this.fileName= fileName;
	}

	public FileNameMessage(byte[] bytes)
	{
		super(bytes);
		length= bytes.length;
		subType= bytes[3];
		if (length >= NAME_OFFSET + NAME_LENGTH)
		{
			byte[] name= new byte[NAME_LENGTH];
			System.arraycopy(bytes, NAME_OFFSET, name, 0, NAME_LENGTH);
			fileName= bytesToString(name);
		}
	}

	public String getFileName()
	{
		return fileName;
	}

	public byte[] toBytes()
	{
		byte[] packet= new byte[HEADER_SIZE + 3];
		System.arraycopy(headerBytes(), 0, packet, 0, headerBytes().length);
		packet[20]= 1;
		System.arraycopy(padBytes(stringToBytes(fileName), NAME_LENGTH), 0, packet, NAME_OFFSET, NAME_LENGTH);
		return packet;
	}
}
