/*
 * Serialises a name and a list of (long, int) pairs into a 159-byte request, and reads a 51-byte
 * reply that carries a 30-byte name. toBytes writes the base header, the name fitted to 30 bytes,
 * one count byte and then 9 bytes per item. The byte[] constructor decodes the name only for
 * 51-byte input. getName returns either that decoded name or the one given when building.
 */
package calypso.Network.Protocol;

import java.util.Vector;

public class NamedListMessage extends HeaderParser 
{
	static final byte HEADER_TYPE= (byte)95;
	static final int NAME_LENGTH= 10 * 3;
	static final int OFFSET_B= 3;
	static final int OFFSET_C= 10 * 2 + 1;
	static final int BASE_LENGTH= NAME_LENGTH * 5 + 6;
	static final byte KIND_VALUE= 3 + 3;
	static final byte TYPE_CODE= (byte)(5 * 21 + 3);
	public static final int TIMEOUT_MS= 60000;
	private static int unit= 8 / 8;
	public static final int TOTAL_SIZE= OFFSET_C + NAME_LENGTH;
	static final int KIND_OFFSET= 20;
	private String name= new String("");
	private Vector items= new Vector(0);
	private int count;
	public byte kind= 0;
	public int header= 0;
	public int length= 0;
	public int flag= 0;
	
	public NamedListMessage(long timestamp, String name, Vector items)
	{
		super(HEADER_TYPE, BASE_LENGTH, timestamp);
		// A null items or name keeps the empty defaults, so count stays 0 and toBytes writes no
		// items.
		if (items != null)
		{
			this.items= items;
			count= this.items.size();
		}
		if (name != null) this.name= name;
	}
	
	public NamedListMessage(byte[] newHeader) 
	{
		super(newHeader);
		length= newHeader.length;
		if (length == TOTAL_SIZE)
		{
			kind= newHeader[KIND_OFFSET];
			header= newHeader[OFFSET_B];
			byte[] nameBytes= new byte[NAME_LENGTH];
			System.arraycopy(newHeader, OFFSET_C, nameBytes, 0, NAME_LENGTH);
			name= decodeString(nameBytes);
		}
	} 
	
	/** Returns false when the message is a well-formed list reply. */
	public boolean isValid()
	{
		// Only header byte 108 and kind 6 are checked, not the length. Input that is not 51 bytes
		// leaves both fields zero and so fails here.
		if (header == TYPE_CODE && 
		    kind == KIND_VALUE) return false;
		return true;
	}
	public String getName() {
		return name;
	}
	public byte[] toBytes()
	{
		byte[] result= new byte[BASE_LENGTH + OFFSET_B];
		System.arraycopy(baseHeader(), 0, result, 0, baseHeader().length);
		int pos= baseHeader().length;
		byte[] nameBytes= fitToLength(encodeString(name),NAME_LENGTH);
		System.arraycopy(nameBytes,0,result,pos,NAME_LENGTH);
		pos= NAME_LENGTH + pos;
		byte[] tempBytes= intToBytes(count);
		// unit is 1, so only the first byte of intToBytes(count) is sent; the same holds for each
		// item's int.
		System.arraycopy(tempBytes, 0, result, pos, unit);
		pos= unit + pos;
		byte[] importBytes= new byte[8];
		byte[] countBytes= new byte[unit];
		int i;
		for (i= 0; i < count; i++)
		{
			// Each item must be a Vector whose element 0 is a String holding a long, or the cast
			// throws ClassCastException. Element 1 can be anything whose text parses as an int.
			// Items beyond the room left in result make arraycopy throw IndexOutOfBoundsException.
			Vector subVector= (Vector)items.get(i);
			importBytes= longToBytes(Long.parseLong((String)subVector.get(0)));
			countBytes= intToBytes(Integer.parseInt(subVector.get(1).toString()));
			System.arraycopy(importBytes, 0, result, pos, 8);
			pos= 8 + pos;
			System.arraycopy(countBytes, 0, result, pos, unit);
			pos= unit + pos;
		}
		return result;
	}
}
