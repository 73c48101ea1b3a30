/*
 * Builds an outgoing message of type 0x4E that carries a list of numeric ids, and reads the reply
 * to it. The list constructor and the placeholder constructor set the fields that toBytes later
 * turns into bytes: the header, a status byte, a flag byte, then eight bytes per id. toBytes then
 * overwrites the first three bytes with a length prefix. The byte-array constructor instead takes
 * a status and a sub-type out of a received packet, and isAcknowledged, hasError and getMessage
 * test those two values.
 */
package calypso.Network.Protocol;

import calypso.AppState;

import java.util.Vector;

public class BulkRequest extends HeaderParser {

    private long timestamp = 0;
    private boolean placeholder = false;
    private int index = 1;
    public int entryCount = 0;

    public Vector entries = new Vector(0);

    static final int ENTRY_SIZE = 8;
    public static final int HEADER_SIZE = 22;
    public static final int TIMEOUT_MS = 120000;

    static final byte CODE_NORMAL = (byte)0x95;
    static final byte CODE_PENDING = (byte)0x98;
    static final byte CODE_ACK = (byte)0x97;

    static final byte TYPE_CODE = (byte)0x4E;
    static final byte TYPE_ACK = (byte)0x4E;
    public static final int SIZE_ALT = 26;
    static final int SIZE_EXT = 29;

    static final int OFFSET_STATUS = 20;
    static final int OFFSET_SUB = 3;

    public byte status = 0;
    public int subType = 0;
    public int extra = 0;


    public BulkRequest(long ts, Vector entryList, int flag) {
	// The size given to the header is 22 plus 8 per id, so three ids give 46.
	super(TYPE_CODE, HEADER_SIZE + entryList.size() * 8, ts);
	// The vector is kept by reference, but the count is fixed here, so toBytes encodes only the
	// first entryCount elements. Each element must be a String that Long.parseLong accepts, or
	// encoding throws.
	this.entryCount = entryList.size();
	this.entries = entryList;
	this.index = flag;
    }

    public BulkRequest(long ts) {
	super(TYPE_CODE, HEADER_SIZE, ts);
	// With no entries the packet is just the header, the status byte and the flag byte;
	// placeholder makes toBytes write CODE_PENDING instead of CODE_NORMAL.
	this.placeholder = true;
    }

    public BulkRequest(byte[] bytes) {
	super(bytes);
	// There is no length check, so an array shorter than 21 bytes throws
	// ArrayIndexOutOfBoundsException here.
	this.status = bytes[OFFSET_STATUS];
	this.subType = bytes[OFFSET_SUB];
    }

    public boolean isAcknowledged() {
	return (this.status == CODE_ACK);
    }

    public boolean hasError() {
	// True for every reply except one whose sub-type is 0x4E and whose status is CODE_ACK.
	return !(this.subType == TYPE_ACK && this.status == CODE_ACK);
    }

    public String getMessage() {
	String out = "";
	if (AppState.isVerboseEnabled()) {
	    System.out.println(decodeString("") +
		id + decodeString("") + new String("" + this.status));
	}
	// A status value with no case leaves the result as the empty string it started as.
	switch (this.status) {
	case CODE_NORMAL:
	    out = calypso.Network.Dialogs.Messages.getText(132);
	    break;
	case CODE_ACK:
	    out = decodeString("");
	    break;
	case CODE_PENDING:
	    out = decodeString("");
	    break;
	case (byte)0x99:
	    out = decodeString("");
	    break;
	default:
	    ;
	}
	return out;
    }

    public byte[] toBytes() {
	byte[] entriesBytes = new byte[ENTRY_SIZE * this.entryCount];
	byte[] statusByte = new byte[1];
	byte[] typeByte = new byte[1];
	statusByte[0] = this.placeholder == true ?
	    CODE_PENDING : CODE_NORMAL;
	// byteValue keeps the low eight bits, so a flag of 258 is written as 2.
	typeByte[0] = new Integer(this.index).byteValue();

	int count = 0;
	byte[] eBytes = new byte[8];
	for (int i = 0; i < this.entryCount; i++) {
	    eBytes = longToBytes(Long.parseLong((String)this.entries.get(i)));
	    System.arraycopy(eBytes, 0, entriesBytes, ENTRY_SIZE * i, eBytes.length);
	}

	// The layout is the header, one status byte, one flag byte, then the ids back to back; with an
	// h-byte header the first id starts at h + 2.
	byte[] packet = new byte[buildHeader().length + entriesBytes.length
	    + statusByte.length + typeByte.length];
	System.arraycopy(buildHeader(), 0, packet, 0, buildHeader().length);
	System.arraycopy(statusByte, 0, packet, buildHeader().length, statusByte.length);
	System.arraycopy(typeByte, 0, packet,
	    buildHeader().length + statusByte.length, typeByte.length);
	System.arraycopy(entriesBytes, 0, packet,
	    buildHeader().length + statusByte.length + typeByte.length, entriesBytes.length);

	// length prefix: size of everything after the first three bytes, then a 0xFF marker
	int len = (packet.length - 3) / 256;
	int idx = (packet.length - 3) % 256;
	// For a 300-byte packet the counted size is 297, written as high byte 1 and low byte 41; these
	// writes replace whatever buildHeader put in those three bytes.
	packet[0] = (byte)len;
	packet[1] = (byte)idx;
	packet[2] = (byte)255;
	return packet;
    }

    // XORs every character with a rotating five-value key.
    private static String decodeString(String encoded) {
	char[] data = encoded.toCharArray();
	// The early return is needed because the do-while reads data[0] before it tests the length.
	// XOR is its own inverse, so passing the result through again gives back the input.
	if (data.length == 0) return "";
	int len = data.length;
	int k = 0;

	do {
	    char ch = data[k];
	    char xor;
	    switch (k % 5) {
	    case 0:
		xor = (char)17;
		break;
	    case 1:
		xor = (char)19;
		break;
	    case 2:
		xor = (char)49;
		break;
	    case 3:
		xor = (char)40;
		break;
	    default:
		xor = (char)36;
	    }
	    data[k] = (char)(ch ^ xor);
	    k++;
	} while (k < len);
	return new String(data);
    }

}
