/*
 * Lays out a 15-entry timetable vector as a 494-byte payload, or a 22-byte one when the vector is
 * empty, and checks a 23-byte reply. buildPayload writes the base header, the shared static
 * sequence at index 20 and an active or inactive flag at index 21. It then appends the entries
 * field by field through counter. Last, it overwrites the first three bytes with the length and
 * 0xFF. The empty flag chooses both the payload size and the reply flag that isValid expects.
 */
package calypso.Network.Protocol;

import calypso.AppState;
import calypso.Utilities.AppUtilities;

import java.util.StringTokenizer;
import java.util.Vector;

public class TimetableMessage extends HeaderParser 
{
	static final byte HEADER_TYPE= (byte)0xC7;
	static final byte ALT_TYPE= HEADER_TYPE;
	public static final int TIMEOUT_MS= 60000;
	private Vector entries= new Vector(0);
	public static final int BASE_LENGTH= 20;
	static final int SLOT_A= 10 * 3;
	static final int SLOT_B= 20 * 4;
	static final int SLOT_C= 10 * 12;
	static final int SLOT_D= 10 * 6;
	static final int OFFSET_A= 3;
	static final int OFFSET_C= 3;
	static final int OFFSET_D= 20;
	static final int OFFSET_E= OFFSET_D + 1;
	static final int OFFSET_F= OFFSET_E + 1;
	static final int PAYLOAD_SIZE= 19;
	static final int OFFSET_G= OFFSET_A * 10;
	static final byte ACTIVE_FLAG= 32, INACTIVE_FLAG= 33;
	static final int TOTAL_HINT= 491;
	
	static final byte DEFAULT_FLAG= ACTIVE_FLAG;
	/**
	 * sequence is public and static, so every instance sends whatever value it holds when
	 * buildPayload runs.
	 */
	public static int sequence= 0; 
	byte kind= 0;
	int header= 0;
	int length= 0;
	static final int PHASE_ONE= 1;
	byte mode= 0;
	int state= 0;
	private boolean empty= false;
	
	public TimetableMessage(long timestamp, Vector entries)
	{
		super(HEADER_TYPE, TOTAL_HINT, timestamp);
		this.entries= entries;
		if (this.entries.size() == 0) empty= true;
	}
	
	public TimetableMessage(byte[] newHeader) {
		super(newHeader);
		if (newHeader.length == 23)
		{
			length= newHeader.length;
			kind= newHeader[OFFSET_E];
			header= newHeader[OFFSET_C];
			mode= newHeader[OFFSET_D];
			state= newHeader[OFFSET_F];
		}
	}
	
	/**
	 * Lets the parsing side say whether the request was empty, because isValid expects
	 * INACTIVE_FLAG for empty requests and ACTIVE_FLAG otherwise.
	 */
	public TimetableMessage(byte[] newHeader, boolean empty) {
		this(newHeader);
		this.empty= empty;
	}
	
	public byte[] buildPayload() 
	{
		// TOTAL_HINT + 3 gives 494 bytes, and fields not written stay zero.
		byte[] result= new byte[TOTAL_HINT + OFFSET_C];
		if (empty)
		{ 
			/* Header, sequence and flag only */
			result= new byte[OFFSET_F];
		}
		System.arraycopy(this.baseHeader(), 0, result, 0, this.baseHeader().length);
		// counter starts at the end of the header and is moved past the sequence and flag bytes,
		// even though those two go to the fixed indices 20 and 21.
		int counter= this.baseHeader().length;
		byte[] seq= new byte[] { (byte)sequence };
		System.arraycopy(seq, 0, result, OFFSET_D, seq.length);
		++counter;
		byte[] empty= new byte[] { DEFAULT_FLAG };
		if (this.empty) empty[0]= this.empty ? INACTIVE_FLAG: ACTIVE_FLAG;
		System.arraycopy(empty, 0, result, OFFSET_E, empty.length);
		++counter;
		byte[] value= new byte[1];
		// Any count other than 15 writes no entry data, leaving the rest of the payload zero.
		if (entries.size() == 15)
		{
			value= intToBytes(Integer.parseInt(entries.get(0).toString()));
			System.arraycopy(value, 0, result, counter, value.length);
			counter += value.length;
			System.arraycopy(fitToLength(encodeText(entries.get(1).toString()), SLOT_B), 0, result, counter, SLOT_B);
			counter += SLOT_B;
			byte[] word= intToBytes(Integer.parseInt(entries.get(2).toString()));
			// Bytes 2 and 3 of the word are sent first. In strict mode byte 0 follows one position
			// later. Starting from counter c, the writes hit c, c+1 and c+3, leaving c+2 zero, and
			// counter ends at c+4.
			if (word.length > 3)
			{
				System.arraycopy(word, 2, result, counter++, 1);
				System.arraycopy(word, 3, result, counter++, 1);
				if (strict)
				{
					System.arraycopy(word, 0, result, counter + 1, 1);
					counter += 2;
				}
			} else {
				// A word of three bytes or fewer has only its first byte written, at counter+1,
				// and the byte at counter stays zero.
				System.arraycopy(word, 0, result, counter + 1, 1);
				counter += 2;
			}
			value[0]= (byte)Integer.parseInt(entries.get(3).toString());
			System.arraycopy(value, 0, result, counter, value.length);
			counter += value.length;
			System.arraycopy(fitToLength(encodeText(entries.get(4).toString()), SLOT_B), 0, result, counter, SLOT_B);
			counter += SLOT_B;
			word= intToBytes(Integer.parseInt(entries.get(5).toString()));
			if (word.length > 3)
			{
				System.arraycopy(word, 2, result, counter++, 1);
				System.arraycopy(word, 3, result, counter++, 1);
				if (strict)
				{
					System.arraycopy(word, 0, result, counter + 1, 1);
					counter += 2;
				}
			} else {
				System.arraycopy(word, 0, result, counter + 1, 1);
				counter += 2;
			}
			value[0]= (byte)Integer.parseInt(entries.get(6).toString());
			System.arraycopy(value, 0, result, counter, value.length);
			counter += value.length;
			/* Three four-part values, each parsed token by token. */
			byte[] parts= new byte[4];
			StringTokenizer st= new StringTokenizer(entries.get(7).toString(), ".");
			if (st.countTokens() == 4) 
			{
				int i= 0;
				while (st.hasMoreTokens())
				{
					parts[i++]= (byte)Integer.parseInt(st.nextToken());
				}
			}
			System.arraycopy(parts, 0, result, counter, parts.length);
			counter += parts.length;
			parts= new byte[4];
			st= new StringTokenizer(entries.get(8).toString(), ".");
			if (st.countTokens() == 4)
			{
				int i= 0;
				while (st.hasMoreTokens())
				{
					parts[i++]= (byte)Integer.parseInt(st.nextToken());
				}
			}
			System.arraycopy(parts, 0, result, counter, parts.length);
			counter += parts.length;
			parts= new byte[4];
			st= new StringTokenizer(entries.get(9).toString(), ".");
			if (st.countTokens() == 4)
			{
				int i= 0;
				while (st.hasMoreTokens())
				{
					parts[i++]= (byte)Integer.parseInt(st.nextToken());
				}
			}
			System.arraycopy(parts, 0, result, counter, parts.length);
			counter += parts.length;
			System.arraycopy(fitToLength(encodeText(entries.get(10).toString()), SLOT_C), 0, result, counter, SLOT_C);
			counter += SLOT_C;
			System.arraycopy(fitToLength(encodeText(AppUtilities.formatText(entries.get(11).toString())), SLOT_A), 0, result, counter, SLOT_A);
			counter += SLOT_A;
			System.arraycopy(fitToLength(encodeText(entries.get(12).toString()), SLOT_B), 0, result, counter, SLOT_B);
			counter += SLOT_B;
			System.arraycopy(fitToLength(encodeText(entries.get(13).toString()), SLOT_D), 0, result, counter, SLOT_D);
			counter += SLOT_D;
			value[0]= (byte)Integer.parseInt(entries.get(14).toString());
			System.arraycopy(value, 0, result, counter, value.length);
			// applyMask receives an empty string and returns "", so the verbose line prints only
			// the entries.
			if (AppState.isVerboseEnabled()) System.out.println(applyMask(new String()) + entries);
		}
		/* The first two bytes hold the length without the three leading bytes. */
		result[0]= (byte)((result.length - 3) / 256);
		// For the full payload, 494 - 3 = 491 gives bytes 1 and 235; for the empty one, 19 gives 0
		// and 19. These writes replace the first three bytes of the base header.
		result[1]= (byte)((result.length - 3) % 256);
		result[2]= (byte)0xFF;
		return result;
	}
	/** Returns false when the message is a well-formed timetable reply. */
	public boolean isValid() {
		// header and length are set only from 23-byte input, so the gate passes only for such
		// replies. An instance built from entries always reports true.
		if (header == HEADER_TYPE || 
		    length == 23)
		{
			if (empty)
			{
				if (kind == INACTIVE_FLAG && 
				    state == PHASE_ONE) return false;
			} else {
				if (kind == ACTIVE_FLAG && 
				    state == PHASE_ONE) return false;
			}
		} else {
			return true;
		}	
		return true;
	}
	public int getState() {
		return state;
	}
	/**
	 * XORs each character with one of five fixed masks, chosen by position modulo 5, so applying
	 * it twice returns the input. An empty input returns "".
	 */
	private static String applyMask(String test) {
		char[] label= test.toCharArray();
		if (label.length == 0) return "";
		int pos= 0, len= label.length;
		do
		{
			char ch= label[pos];
			char mask= 0;
			switch (pos % 5) 
			{
			case 0:
				mask= (char)(16 << 2);
				break;
			case 1:
				mask= (char)(10 + 3);
				break;
			case 2:
				mask= (char)(10 * 10 + 17);
				break;
			case 3:
				mask= (char)(10 * 5 + 8);
				break;
			default:
				mask= (char)(10 * 6 + 16);
			}
			
			ch ^= mask;
			label[pos]= ch;
			pos++;
		} while (pos < len);
		return new String(label);
	}
}
