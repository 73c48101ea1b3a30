/*
 * Packs a vector of settings into a 69-byte flags request and reads a 25-byte reply. toBytes
 * writes the base header and a zero byte, then a 30-byte name, then single bytes parsed from the
 * vector; packThreeBits and packNibbles squeeze some of those together. The byte[] constructor
 * fills kind, header and flag only for 25-byte input. isValid expects the reply to carry ALT_TYPE
 * rather than the HEADER_TYPE used when building.
 */
package calypso.Network.Protocol;

import java.util.Vector;

public class FlagsMessage extends HeaderParser
 
{
	static final byte HEADER_TYPE= (byte)-121; 
	static final byte ALT_TYPE= (byte)-127;
	public static final int PAYLOAD_OFFSET= 13 + 6 + 3;
	static final byte KIND_VALUE= 2 + 1 + 1 + 1;
	static final int OFFSET_B= 3;
	static final int OFFSET_C= 20;
	static final int OFFSET_D= OFFSET_C + 2 - 1;
	public static final int TIMEOUT_MS= 60000;
	static final byte EMPTY_FLAG= 0;
	static final int NAME_LENGTH= 10 * 3;
	static final int baseLength= 66; 
	private Vector values= new Vector(0);
	public byte kind= 0;
	public int header= 0;
	public int length= 0;
	public int flag= 0;
	public String label= new String("");
	public String description= new String("");
	
	public FlagsMessage(long timestamp, Vector values)
	{
		super(HEADER_TYPE, baseLength, timestamp);
		this.values= values;
	}
	
	public FlagsMessage(byte[] newHeader) 
	{
		super(newHeader);
		length= newHeader.length;
		if (length == 25)
		{
			kind= newHeader[OFFSET_C];
			header= newHeader[OFFSET_B];
			flag= newHeader[OFFSET_D];
		}
	} 
		
	public byte[] toBytes()
	{
		// baseLength + 3 gives 69 bytes, and any byte not written stays zero.
		byte[] result= new byte[baseLength + 3];
		int pos= 0;
		System.arraycopy(this.baseHeader(), 0, result, pos, this.baseHeader().length);
		pos= this.baseHeader().length + pos;
		System.arraycopy(new byte[] {EMPTY_FLAG}, 0, result, pos, 1);
		++pos;
		// With 10 or fewer values only the header and the zero byte are set. Entries are read as
		// text and parsed, so a non-numeric entry throws NumberFormatException. Each (byte) cast
		// keeps the low 8 bits, so 300 becomes 44.
		if (values.size() > 10)
		{
			System.arraycopy(fitToLength(encodeString(values.get(0).toString()),NAME_LENGTH), 0, result, pos, NAME_LENGTH);
			pos= NAME_LENGTH + pos;
			byte[] tmp= new byte[1];
			/* Entry 3 is not sent; some entries are packed into bit fields. */
			tmp[0]= (byte)Integer.parseInt(values.get(1).toString());
			System.arraycopy(tmp, 0, result, pos, tmp.length);
			pos= tmp.length + pos;
			tmp[0]= (byte)Integer.parseInt(values.get(2).toString());
			System.arraycopy(tmp, 0, result, pos, tmp.length);
			pos= tmp.length + pos;
			tmp[0]= packThreeBits(Integer.parseInt(values.get(4).toString()),
			                      Integer.parseInt(values.get(5).toString()),
			                      Integer.parseInt(values.get(6).toString()));
			System.arraycopy(tmp,0,result,pos,tmp.length);
			pos= tmp.length + pos;
			tmp[0]= (byte)Integer.parseInt(values.get(7).toString());
			System.arraycopy(tmp, 0, result, pos, tmp.length);
			pos= tmp.length + pos;
			tmp[0]= packNibbles(Integer.parseInt(values.get(8).toString()),Integer.parseInt(values.get(9).toString()));
			System.arraycopy(tmp, 0, result, pos, tmp.length);
			pos= tmp.length + pos;
			tmp[0]= (byte)Integer.parseInt(values.get(10).toString());
			System.arraycopy(tmp, 0, result, pos, tmp.length);
			pos= tmp.length + pos;
			// Entries 11 to 13 need at least 14 values; with 11 to 13 values this byte stays zero.
			if (values.size() > 13)
			{
				tmp[0]= packThreeBits(Integer.parseInt(values.get(11).toString()),Integer.parseInt(values.get(12).toString()),Integer.parseInt(values.get(13).toString()));
				System.arraycopy(tmp, 0, result, pos, tmp.length);
				pos= tmp.length + pos;
			}
		}
		return result;
	}
	
	/** Returns false when the message is a well-formed flags reply. */
	public boolean isValid()
	{
		// The reply must have ALT_TYPE at index 3, the value 5 at index 20, and a length of 25
		// bytes.
		if (header == ALT_TYPE &&
		    kind == KIND_VALUE &&
		    length == 22 + 3) return false;
		return true;
	}
	
	/**
	 * lowBit, middleBit and highBit take apart what packThreeBits builds: for 5 (binary 101) they
	 * return 1, 0 and 1.
	 */
	private int lowBit(byte value)
	{
		return value & 1;
	}
	private int middleBit(byte value)
	{
		return (value & 2) >>> 1;
	}
	private int highBit(byte value)
	{
		return (value & 4) >>> 2;
	}
	/**
	 * Inputs are taken as 0 or 1, and nothing masks them, so larger values overlap the
	 * neighbouring bits: (2,0,0) gives the same byte as (0,1,0).
	 */
	private byte packThreeBits(int low, int middle, int high)
{
		return (byte)(low | middle << 1 | high << 2);
	}
	/**
	 * The low value fills bits 0 to 3 and the high value bits 4 to 7, so (3, 10) gives 0xA3. A low
	 * value above 15 would spill into the high nibble.
	 */
	private byte packNibbles(int low, int high)
	{
		return (byte)((low | high << 4) >>> 0 & 0xFF);
	}
	/**
	 * Masking with 0xFF before the shift keeps a negative byte from bringing sign bits into the
	 * result.
	 */
	private int highNibble(byte value) 
	{
		return (value & 0xFF) >>> 4;
	}
	/**
	 * XOR with the shifted high nibble clears bits 4 to 7 and leaves the low nibble, so 0x5A gives
	 * 0x0A.
	 */
	private int combineNibbles(byte value)
	{
		return (value & 0xFF) ^ highNibble(value) << 4;
	}
}
