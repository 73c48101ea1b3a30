/*
 * Parses a received list reply into ids, each paired with a one-byte code, and turns codes into
 * readable text. The constructor reads the sub-type at byte 3 and the status at byte 20. It works
 * out from the array length how many 9-byte entries follow and fills a vector of two-element
 * vectors, which getEntries hands out. describeCode maps a code to a message, either from Messages
 * or from a resource bundle via lookupMessage, which falls back to a default text when the lookup
 * fails.
 */
package calypso.Network.Protocol;

import java.util.ResourceBundle;
import java.util.Vector;

public class EntryListPacket2 extends HeaderParser {

    static final byte TYPE_CODE = (byte)0x4F;
    static final int OFFSET_ZERO = 3;
    static final int OFFSET_ONE = 1;
    static final int OFFSET_FIRST = 20;
    static final int ENTRY_SIZE = 8;
    static final int OFFSET_COUNT = 20;
    static final int OFFSET_ALT = 21;

    public int subType = 0;
    public int length = 0;
    public int status = 0;
    private Vector entries = new Vector(0);
    private int entryCount = 0;

    public EntryListPacket2(byte[] bytes) {
	super(bytes);

	// There is no length check, so an array shorter than 21 bytes throws when byte 20 is read
	// below.
	this.subType = bytes[OFFSET_ZERO];
	this.length = bytes.length;
	this.status = bytes[OFFSET_FIRST];
	// each entry is an 8-byte id followed by a 1-byte code
	this.entryCount = (this.length -
	    OFFSET_ONE - OFFSET_FIRST) / (ENTRY_SIZE + 1);

	long entryId = 0L;
	byte[] idBytes = new byte[8];
	byte[] codeByte = new byte[1];
	// Entries start right after the status byte. For example, a 39-byte array gives (39 - 21) / 9
	// = 2 entries, at bytes 21 to 29 and 30 to 38; any leftover bytes too few for a whole entry
	// are dropped by the integer division.
	int nextPos = OFFSET_ALT;
	int count = 0;

	while (count < this.entryCount) {
	    Vector entry = new Vector(2);
	    // The test nextPos + 8 < length makes sure the code byte, the ninth byte of the entry,
	    // lies inside the array.
	    if (nextPos + 8 < this.length) {

	    System.arraycopy(bytes, nextPos, idBytes, 0, idBytes.length);
	    nextPos += idBytes.length;
	    System.arraycopy(bytes, nextPos, codeByte, 0, codeByte.length);
	    nextPos += codeByte.length;

	    entryId = bytesToLong(idBytes);
	    // Each entry is a Vector holding the id as a decimal String and then the code as a Byte,
	    // in that order.
	    entry.add("" + entryId);
	    entry.add(new Byte(codeByte[0]));
	    this.entries.add(entry);
	    count++;

	    } else {
		// When the bytes run short the loop logs its position and stops. It keeps the entries
		// parsed so far, while entryCount keeps its computed value.
		System.out.println(decodeString("") +
		    count + decodeString("") + nextPos +
		    decodeString("") + this.length);
		break;
	    }
	}
    }

    public boolean isValid() {
	// Returns false only when the sub-type byte equals 0x4F.
	return !(this.subType == TYPE_CODE);
    }

    public boolean isReady() {
	return this.status == 0x01;
    }

    public Vector getEntries() {
	// The internal vector itself is returned, so a caller that changes it changes this packet's
	// list.
	return this.entries;
    }

    public static String describeCode(byte code) {
	String out = "";
	switch (code) {
	case (byte)0xFF:
	    out = lookupMessage(decodeString(""),
		decodeString(""));
	    break;
	case (byte)0xFE:
	    out = lookupMessage(decodeString(""),
		decodeString(""));
	    break;
	case (byte)1:
	    out = calypso.Network.Dialogs.Messages.getText(121);
	    break;
	case (byte)2:
	    out = calypso.Network.Dialogs.Messages.getText(122);
	    break;
	case (byte)3:
	    out = calypso.Network.Dialogs.Messages.getText(123);
	    break;
	case (byte)4:
	    out = calypso.Network.Dialogs.Messages.getText(124);
	    break;
	case (byte)5:
	    out = calypso.Network.Dialogs.Messages.getText(125);
	    break;
	case (byte)6:
	    out = calypso.Network.Dialogs.Messages.getText(126);
	    break;
	case (byte)7:
	    out = calypso.Network.Dialogs.Messages.getText(127);
	    break;
	case (byte)8:
	    out = calypso.Network.Dialogs.Messages.getText(128);
	    break;
	case (byte)32:
	    out = calypso.Network.Dialogs.Messages.getText(129);
	    break;
	case (byte)33:
	    out = calypso.Network.Dialogs.Messages.getText(130);
	    break;
	case (byte)34:
	    out = calypso.Network.Dialogs.Messages.getText(131);
	    break;
	case (byte)112:
	    out = lookupMessage("",
		decodeString(""));
	    break;
	case (byte)113:
	    out = lookupMessage("",
		decodeString(""));
	    break;
	case (byte)114:
	    out = lookupMessage(decodeString(""),
		decodeString(""));
	    break;
	default:
	    // A code with no case gets a prefix plus its unsigned hex value: (byte)0x9A is -102, and &
	    // 0xFF turns it into 154, printed as "9a".
	    out = decodeString("") +
		Integer.toHexString(code & 0xFF);
	}
	return out;
    }

    private static String lookupMessage(String key, String def) {
	String out = "";
	try {
	    ResourceBundle rb = ResourceBundle.getBundle(decodeString(""));
	    // Any exception from loading the bundle or finding the key, such as a missing key, is
	    // caught below, logged to standard error and replaced with def.
	    out = rb.getString(key);
	}
	catch (Exception e) {
	    System.err.println(decodeString("") +
		e.getMessage());
	    out = def;
	}
	return out;
    }

    // XORs every character with a rotating five-value key.
    private static String decodeString(String encoded) {
	char[] data = encoded.toCharArray();
	// The early return is needed because the do-while reads data[0] before it tests the length.
	if (data.length == 0) return "";
	int len = data.length;
	int k = 0;

	do {
	    char ch = data[k];
	    char xor;
	    switch (k % 5) {
	    case 0:
		xor = (char)88;
		break;
	    case 1:
		xor = (char)35;
		break;
	    case 2:
		xor = (char)32;
		break;
	    case 3:
		xor = (char)106;
		break;
	    default:
		xor = (char)2;
	    }
	    data[k] = (char)(ch ^ xor);
	    k++;
	} while (k < len);
	return new String(data);
    }

}
