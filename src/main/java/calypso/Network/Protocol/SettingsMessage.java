/*
 * Builds a 25-byte settings request from a four-entry vector and parses a 25-byte reply into
 * alpha, beta and gamma. toBytes writes the base header, a zero byte and the on value 17, then
 * entries 1, 2 and 3 at indices 22, 23 and 24. The byte[] constructor reads those three indices
 * back into beta, alpha and gamma.
 */
package calypso.Network.Protocol;

import java.util.Vector;

public class SettingsMessage extends HeaderParser 
{
	static final byte HEADER_TYPE= (byte)0xC0;
	static final byte ALT_TYPE= HEADER_TYPE;
	static final byte ACTIVE_VALUE= 17, INACTIVE_VALUE= 17;
	public static final int ENTRY_SIZE= 22;
	public static final int TIMEOUT_MS= 60000;
	static final int OFFSET_A= 2;
	static final int OFFSET_B= 3;
	static final int OFFSET_C= ENTRY_SIZE - 1;
	static final int OFFSET_D= OFFSET_C - 1;
	static final int OFFSET_E= OFFSET_C + 1;
	static final int OFFSET_F= OFFSET_E + 1;
	static final int OFFSET_G= OFFSET_F + 1;
	public static int baseLength= ENTRY_SIZE;
	public static int FLAG_OFF= 0, onValue= ACTIVE_VALUE;
	static final int TOTAL_LENGTH= 25;
	boolean zeroFirst= false;
	private Vector values= new Vector(0);
	public byte kind= 0;
	public int header= 0;
	public int length= 0;
	public int alpha= 0, beta= 0, gamma= 0;
	public long timestamp;
	
	public SettingsMessage(long timestamp, Vector values)
	{
		super(HEADER_TYPE, baseLength, timestamp);
		this.values= values;
		// A null vector throws NullPointerException here. The first entry is compared only with
		// the String "0", so an Integer 0 does not set zeroFirst.
		if (this.values.size() > 0)
		{
			if (this.values.get(0).equals("0"))
			{
				zeroFirst= true;
			}
		}
	}
	
	public SettingsMessage(byte[] newHeader)
	{
		super(newHeader);
		length= newHeader.length;
		if (length == TOTAL_LENGTH)
		{
			kind= newHeader[OFFSET_C];
			header= newHeader[OFFSET_B];
			alpha= newHeader[OFFSET_F];
			beta=  newHeader[OFFSET_E];
			gamma= newHeader[OFFSET_G];
		}
	}
	/** Returns false when the message is a well-formed settings reply. */
	public boolean isValid()
	{
		// ACTIVE_VALUE and INACTIVE_VALUE are both 17, so either branch of the length test expects
		// kind 17 and the length never changes the result.
		if (header == HEADER_TYPE && kind == (length == ENTRY_SIZE ? INACTIVE_VALUE: ACTIVE_VALUE)) return false;
		return true;
	}
	public byte[] toBytes()
	{
		byte[] off= new byte[] { (byte)FLAG_OFF },
		       on=  new byte[] { (byte)onValue };
		// onValue is public and non-final, so it can be reassigned. zeroFirst pins this byte to
		// ACTIVE_VALUE whatever onValue holds.
		if (zeroFirst)
		{
			on[0]= ACTIVE_VALUE;
		}
		
		byte[] result= new byte[TOTAL_LENGTH];
		System.arraycopy(baseHeader(), 0, result, 0, baseHeader().length);
		System.arraycopy(off, 0, result, baseHeader().length, off.length);
		System.arraycopy(on, 0,  result, baseHeader().length + off.length, on.length);
		// Any size other than exactly four leaves the last three bytes zero. Entry 0 is never
		// written; it only steers zeroFirst.
		if (values.size() == 4)
		{
			result[OFFSET_F]= (byte)Integer.parseInt(values.get(2).toString());
			result[OFFSET_E]= (byte)Integer.parseInt(values.get(1).toString());
			result[OFFSET_G]= (byte)Integer.parseInt(values.get(3).toString());
		}
		return result;
	}
	public int getAlpha() {
		return alpha;
	}
	public int getBeta() {
		return beta;
	}
	public int getGamma() {
		return gamma;
	}
}
