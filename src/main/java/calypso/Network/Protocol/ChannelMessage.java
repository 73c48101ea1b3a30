/*
 * Builds a 22-byte channel message and parses one back. toBytes writes the HeaderParser base
 * header, then a zero flag byte, then the channel byte. The byte[] constructor fills kind, header
 * and channel only for exactly 22 bytes. Shorter or longer input leaves them zero, and isValid
 * then reports the message as not well-formed.
 */
package calypso.Network.Protocol;

public class ChannelMessage extends HeaderParser 
{
	static final byte HEADER_TYPE= (byte)0xC2;
	static final byte ALT_TYPE= HEADER_TYPE;
	public static final int TIMEOUT_MS= 60000;
	public static final int TYPE_CODE= 19;
	public static int baseLength= TYPE_CODE;
	public static int FLAG_OFF= 0;
	static final int OFFSET_A= 2;
	static final int OFFSET_B= 3;
	static final int OFFSET_C= OFFSET_B + TYPE_CODE - 1;
	static final int OFFSET_D= OFFSET_C - 1;
	static final int TOTAL_LENGTH= 3 + TYPE_CODE;
	public byte kind= 0;
	public int header= 0;
	public int length= 0;
	public int channel= 0;
	
	public long timestamp;
	
	public ChannelMessage(long timestamp, int channel)
	{
		super(HEADER_TYPE, baseLength, timestamp);
		this.channel= channel;
	}
	/**
	 * The channel byte is at index 21 when counting from zero.
	 */
	public ChannelMessage(byte[] newHeader)
	{
		super(newHeader); 
		length= newHeader.length;
		if (length == TOTAL_LENGTH)
		{
			kind= newHeader[OFFSET_D];
			// The byte is sign-extended into the int field, so 0xC2 is stored as -62. It still
			// equals HEADER_TYPE in isValid, because that byte constant is promoted the same way.
			header= newHeader[OFFSET_B];
			channel= newHeader[OFFSET_C];
		}
	} 
	/** Returns false when the message is a well-formed channel reply. */
	public boolean isValid()
	{
		// The byte at index 20 must be 2 (OFFSET_A) and the array exactly 22 bytes long.
		if (header == HEADER_TYPE && kind == OFFSET_A &&
		      length == TOTAL_LENGTH)
		{
			return false;	
		}
		return true;
	}
	public byte[] toBytes()
	{
		byte[] flag= new byte[] { (byte)FLAG_OFF },
		       chan= new byte[] { (byte)channel };
		       
		byte[] header= new byte[TOTAL_LENGTH];
		// The flag goes right after the base header, but the channel goes to fixed index 21. Both
		// must lie inside the 22-byte array, or arraycopy throws.
		System.arraycopy(baseHeader(), 0, header, 0, baseHeader().length);
		System.arraycopy(flag, 0, header, baseHeader().length, flag.length);
		System.arraycopy(chan, 0, header, OFFSET_C, chan.length);
		return header;
	}
	public int getChannel() {
		return channel;
	}
}
