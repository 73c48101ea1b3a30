/*
 * Builds an outgoing message of type 0x4D that carries an 8-byte token, and reads the reply to it.
 * The sending constructor stores the token, and toBytes lays out the header, a CODE_TOKEN byte and
 * then the token. The byte-array constructor records the sub-type, status and length of a received
 * packet. isValid checks the sub-type and length, and getMessage turns the status into a message
 * from Messages.
 */
package calypso.Network.Protocol;

import calypso.AppState;

public class LoginPacket2 extends HeaderParser {

    private long timestamp = 0;

    public static final int HEADER_SIZE = 26;
    public static final int SIZE_ALT = 26;
    public static final int TIMEOUT_MS = 900000;

    static final byte CODE_TOKEN = (byte)0x95;
    static final byte CODE_ERROR = (byte)0x96;

    static final byte TYPE_CODE = (byte)0x4D;
    static final byte TYPE_ALT = (byte)0x4D;
    static final int SIZE_EXT = 29;

    static final int OFFSET_STATUS = 20;
    static final int OFFSET_SUB = 3;

    public byte status = 0;
    public int subType = 0;
    public int length = 0;

    public LoginPacket2(long ts, long token) {
	super(TYPE_CODE, HEADER_SIZE, ts);
	// The token is kept in the field named timestamp, and that field is what toBytes encodes.
	this.timestamp = token;
    }

    public LoginPacket2(byte[] bytes) {
	super(bytes);
	this.subType = bytes[OFFSET_SUB];
	// There is no length check, so an array shorter than 21 bytes throws
	// ArrayIndexOutOfBoundsException here.
	this.status = bytes[OFFSET_STATUS];
	this.length = bytes.length;
	if (AppState.isVerboseEnabled()) {
	    System.out.println(decodeString("") +
		new String("" + this.status));
	}
    }

    public boolean isValid() {
	// Returns false only for a reply with sub-type 0x4D that is exactly 29 bytes long; every other
	// reply gives true.
	return !(this.subType == TYPE_ALT && this.length == SIZE_EXT);
    }

    public byte[] toBytes() {
	byte[] typeByte = new byte[8];
	byte[] tokenBytes = longToBytes(this.timestamp);
	byte[] codeByte = new byte[1];
	codeByte[0] = CODE_TOKEN;
	// The layout is the header, then CODE_TOKEN, then the token from longToBytes; with an h-byte
	// header the token fills bytes h + 1 to h + 8.
	byte[] packet = new byte[buildHeader().length + codeByte.length + tokenBytes.length];
	System.arraycopy(buildHeader(), 0, packet, 0, buildHeader().length);
	System.arraycopy(codeByte, 0, packet, buildHeader().length, codeByte.length);
	System.arraycopy(tokenBytes, 0, packet,
	    buildHeader().length + codeByte.length, tokenBytes.length);
	return packet;
    }

    public String getMessage() {
	String out = "";
	if (AppState.isVerboseEnabled()) {
	    System.out.println(decodeString("") + new String(""
		+ this.status));
	}
	// status is a signed byte, so CODE_TOKEN and CODE_ERROR match the negative values -107 and
	// -106. A value with no case returns the empty string.
	switch (this.status) {
	case CODE_TOKEN:
	    out = calypso.Network.Dialogs.Messages.getText(132);
	    break;
	case CODE_ERROR:
	    out = calypso.Network.Dialogs.Messages.getText(133);
	    break;
	case 0:
	    out = calypso.Network.Dialogs.Messages.getText(120);
	    break;
	case 1:
	    out = calypso.Network.Dialogs.Messages.getText(121);
	    break;
	case 2:
	    out = calypso.Network.Dialogs.Messages.getText(122);
	    break;
	case 3:
	    out = calypso.Network.Dialogs.Messages.getText(123);
	    break;
	case 4:
	    out = calypso.Network.Dialogs.Messages.getText(124);
	    break;
	case 5:
	    out = calypso.Network.Dialogs.Messages.getText(125);
	    break;
	case 6:
	    out = calypso.Network.Dialogs.Messages.getText(126);
	    break;
	case 7:
	    out = calypso.Network.Dialogs.Messages.getText(127);
	    break;
	case 8:
	    out = calypso.Network.Dialogs.Messages.getText(128);
	    break;
	case 32:
	    out = calypso.Network.Dialogs.Messages.getText(129);
	    break;
	case 33:
	    out = calypso.Network.Dialogs.Messages.getText(130);
	    break;
	case 34:
	    out = calypso.Network.Dialogs.Messages.getText(131);
	    break;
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
		xor = (char)8;
		break;
	    case 1:
		xor = (char)73;
		break;
	    case 2:
		xor = (char)59;
		break;
	    case 3:
		xor = (char)112;
		break;
	    default:
		xor = (char)23;
	    }
	    data[k] = (char)(ch ^ xor);
	    k++;
	} while (k < len);
	return new String(data);
    }

}
