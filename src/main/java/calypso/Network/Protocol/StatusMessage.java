/*
 * Builds a status request that carries an on/off flag and a level byte, and parses a reply into
 * kind, header and status. toBytes writes the flag at index 20, payloadSize 20 at index 21 and the
 * level at index 22, over the base header. A reply of at least 23 bytes is read. Unless the
 * inherited strict flag is set, the constructor still marks it skipCheck, and isValid then reports
 * it as not well-formed.
 */
package calypso.Network.Protocol;

public class StatusMessage extends HeaderParser
{
	public static final int NONE= 0;
	public static final byte MODE_OFF= 0,
	                         MODE_ON= 1,
	                         MODE_TWO= 2,
	                         MODE_THREE= 3,
	                         MODE_ERROR= (byte)(255 & 240);
	                         
	static final byte HEADER_TYPE= (byte)0xC0;
	static final byte ALT_TYPE= HEADER_TYPE;
	static final byte SIZE_BYTE= 14 + 6;
	public static final int TIMEOUT_MS= 60 * 1000;
	static final int OFFSET_A= 2;
	static final int OFFSET_B= 3;
	static final int OFFSET_C= OFFSET_B + (14 + 4);
	static final int OFFSET_D= OFFSET_C - 1;
	static final int OFFSET_E= OFFSET_C + 1;
	public static int payloadSize= 20; /* 0x14 */
	public static int FLAG_OFF= 0, FLAG_ON= 1;
	private boolean skipCheck= false;
	private boolean enabled= true;
	byte level= 0;
	
	public byte kind= NONE;
	
	public int header= 0;
	
	public int length= 0;
	
	public int status= 0;
	
	public long timestamp;
	
	public StatusMessage(long timestamp, boolean enabled, byte level)
	{
		super(HEADER_TYPE, baseLength, timestamp);
		this.enabled= enabled;
		this.level= level;
	}
	/**
	 * Although declared below the constructor, it is set during class initialisation, before any
	 * constructor runs.
	 */
	public static int baseLength= 14 + 6;

	public StatusMessage(byte[] newHeader) 
	{
		super(newHeader);
		length= newHeader.length;
		if (length > OFFSET_E)
		{
			kind= newHeader[OFFSET_C];
			header= newHeader[OFFSET_B];
			status= newHeader[OFFSET_E];
			// Returning here is the only way to keep skipCheck false; both short input and
			// non-strict mode fall through.
			if (!strict) return;
		}
		skipCheck= true;
	} 
	/** Returns false when the message is a well-formed status reply. */
	public boolean isValid()
	{
		if (skipCheck || header != HEADER_TYPE || kind != SIZE_BYTE) return true;
		return false;
	}
	public byte[] toBytes()
	{
		byte[] size=  new byte[] { (byte)payloadSize },
		       onoff=  new byte[] { enabled ? (byte)FLAG_ON: (byte)FLAG_OFF },
		       status= new byte[] { level };
		// The fixed indices 20 to 22 fit inside result only when baseHeader() returns at least 20
		// bytes.
		byte[] result= new byte[baseHeader().length + 
		 	       size.length + 
		 	       onoff.length + 
		 	       status.length];
		System.arraycopy(baseHeader(), 0, result, 0, baseHeader().length);
		System.arraycopy(onoff, 0, result, OFFSET_D, onoff.length);
		System.arraycopy(size, 0, result, OFFSET_C, size.length);
		System.arraycopy(status, 0, result, OFFSET_E, status.length);
		return result;
	}
	public int getStatus() {
		return status;
	}
}
