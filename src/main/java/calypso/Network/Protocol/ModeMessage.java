/*
 * Builds and parses a 23-byte mode message. toBytes places a zero flag and kind code 19 right
 * after the base header, and the mode at fixed index 22. The byte[] constructor reads variant,
 * kind and mode from indices 20, 21 and 22, but only for 23-byte input. isValid also requires the
 * variant byte to equal 2.
 */
package calypso.Network.Protocol;

public class ModeMessage extends HeaderParser
{
	static final byte HEADER_TYPE= (byte)0xC0;
	static final byte ALT_TYPE= HEADER_TYPE;
	public static final int TIMEOUT_MS= 60000;
	static final byte KIND_VALUE= 13 + 1 + 1 + 4;
	public static final int TOTAL_LENGTH= 22;
	static final int OFFSET_A= 2;
	static final int OFFSET_B= 3;
	static final int OFFSET_C= TOTAL_LENGTH - 1;
	static final int OFFSET_D= OFFSET_C - 1;
	static final int OFFSET_E= OFFSET_C + 1;
	static final int CONTENT_LENGTH= OFFSET_E + 1;
	public static int baseLength= KIND_VALUE + 1;
	public static int FLAG_OFF= 0, KIND_CODE= KIND_VALUE;
	public byte kind= 0;
	public int header= 0;
	public int length= 0;
	public int variant= 0;
	public int mode= 0;	
	public long timestamp;
	
	public ModeMessage(long timestamp, int mode)
	{
		super(HEADER_TYPE, baseLength, timestamp);
		this.mode= mode;
	}

	public ModeMessage(byte[] newHeader)
	{
		super(newHeader);
		length= newHeader.length;
		// Any other length leaves every field zero, so the header test in isValid fails and it
		// returns true.
		if (length == CONTENT_LENGTH)
		{
			kind= newHeader[OFFSET_C];
			header= newHeader[OFFSET_B];
			mode= newHeader[OFFSET_E];
			variant= newHeader[OFFSET_D];
		}
	} 
	/** Returns false when the message is a well-formed mode reply. */
	public boolean isValid()
	{
		// variant is compared with OFFSET_A, so the reply's byte at index 20 must be 2.
		if (header == HEADER_TYPE && 
		      kind == KIND_VALUE &&
		      length == CONTENT_LENGTH &&
		      variant == OFFSET_A)
		{
			return false;	
		}
		return true;
	}
	public byte[] toBytes()
	{
		byte[] flag= new byte[] { (byte)FLAG_OFF },
		       kind= new byte[] { (byte)KIND_CODE },
		       mode=  new byte[] { (byte)this.mode };
		
		byte[] result= new byte[CONTENT_LENGTH];
		System.arraycopy(baseHeader(), 0, result, 0, baseHeader().length);
		System.arraycopy(flag, 0, result, baseHeader().length, flag.length);
		// The flag and kind land at indices 20 and 21 only when baseHeader() is 20 bytes long. The
		// mode index stays fixed either way.
		System.arraycopy(kind, 0, result, baseHeader().length + flag.length, kind.length);
		System.arraycopy(mode, 0, result, OFFSET_E, mode.length);
		return result;
	}
	public int getMode() {
		return mode;
	}
}
