/*
 * Builds and parses a 23-byte level message. The layout is the base header, a zero flag at index
 * 20, kind code 18 at index 21 and the level at index 22. The byte[] constructor reads the same
 * indices back only for 23-byte input, and isValid compares header, kind and length.
 */
package calypso.Network.Protocol;

public class LevelMessage extends HeaderParser 
{
	static final byte HEADER_TYPE= (byte)0xC0;
	static final byte ALT_TYPE= HEADER_TYPE;
	public static final int TIMEOUT_MS= 60000;
	public static final int PAYLOAD_OFFSET= 20;
	static final int OFFSET_B= 3;
	static final int OFFSET_C= PAYLOAD_OFFSET + 1;
	static final int OFFSET_D= PAYLOAD_OFFSET;
	public static final int VALUE_OFFSET= PAYLOAD_OFFSET + 2;
	static final int CONTENT_LENGTH= VALUE_OFFSET + 1;
	public static int baseLength= PAYLOAD_OFFSET;
	public static int FLAG_OFF= 0, KIND_VALUE= PAYLOAD_OFFSET - 2;
	/**
	 * KIND_VALUE is public and non-final, while KIND_CODE copies it once when the class
	 * initialises. A later change to KIND_VALUE therefore alters what toBytes writes but not what
	 * isValid expects.
	 */
	static final byte KIND_CODE= (byte)KIND_VALUE;
	public byte kind= 0;
	public int header= 0;
	public int length= 0;
	public int flag= 0;
	public int level= 0;	
	public long timestamp;
	
	public LevelMessage(long timestamp, int level)
	{
		super(HEADER_TYPE, baseLength, timestamp);
		this.level= level;
	}

	public LevelMessage(byte[] newHeader)
	{
		super(newHeader);
		length= newHeader.length;
		if (length == CONTENT_LENGTH)
		{
			kind= newHeader[OFFSET_D + 1];
			header= newHeader[OFFSET_B];
			// The level is read as a signed byte, so a value above 127 comes back negative: 200 is
			// read as -56.
			level= newHeader[VALUE_OFFSET];
			flag= newHeader[OFFSET_D];
		}
	} 
	/** Returns false when the message is a well-formed level reply. */
	public boolean isValid()
	{
		if (header == HEADER_TYPE && kind == KIND_CODE 
		       				&& length == CONTENT_LENGTH)
		{
			return false;	
		}
		return true;
	}
	public byte[] toBytes()
	{
		byte[] off= new byte[] { (byte)FLAG_OFF },
		       kind=  new byte[] { (byte)KIND_VALUE };
		byte[] header= new byte[CONTENT_LENGTH];
		byte[] levelByte= new byte[] { (byte)level };
		System.arraycopy(baseHeader(), 0, header, 0, baseHeader().length);
		System.arraycopy(off, 0, header, OFFSET_D, off.length);
		System.arraycopy(kind, 0, header, OFFSET_C, kind.length);
		System.arraycopy(levelByte, 0, header, VALUE_OFFSET, 1);
		return header;
	}
	public int getLevel() {
		return level;
	}
}
