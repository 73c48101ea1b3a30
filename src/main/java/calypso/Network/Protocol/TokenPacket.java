/*
 * Sends a bare header of type 0x70 and reads a reply that carries an 8-byte token. buildHeader is
 * overridden to produce four bytes: two zero bytes, the static version and the type code. toBytes
 * sends exactly that header. The reply constructor reads the sub-type at byte 3 and the token from
 * bytes 4 to 11.
 */
package calypso.Network.Protocol;

public class TokenPacket extends HeaderParser {

    private long token = 0;

    /**
     * This field is public, static and mutable, so a change applies to every header built
     * afterwards. Only its low eight bits are written.
     */
    public static int version = 1;
    public static final int TIMEOUT_MS = 2000;
    public static final int SIZE_CHECK = 10;

    static final byte TYPE_CODE = (byte)0x70;
    static final byte TYPE_ALT = (byte)0x71;
    static final byte OFFSET_ZERO = 0x00;
    static final byte OFFSET_ONE = 0x00;

    static final int SIZE_TOKEN = 13;
    static final int OFFSET_SUB = 3;

    public int subType = 0;
    public int length = 0;

    public TokenPacket(long ts) {
	super(TYPE_CODE, version, ts);
    }

    public TokenPacket(byte[] bytes) {
	super(bytes);
	this.subType = bytes[OFFSET_SUB];
	this.length = bytes.length;
	byte[] tokenBytes = new byte[8];
	// An array shorter than 12 bytes throws here.
	System.arraycopy(bytes, 4, tokenBytes, 0, 8);
	this.token = bytesToLong(tokenBytes);
    }

    public long getToken() {
	return this.token;
    }

    public boolean isValid() {
	// Returns false only for sub-type 0x71 with length 13.
	return !(this.subType == TYPE_ALT && this.length == SIZE_TOKEN);
    }

    public byte[] toBytes() {
	byte[] header = buildHeader();
	byte[] packet = new byte[header.length];
	System.arraycopy(header, 0, packet, 0, header.length);
	return packet;
    }

    // the version byte goes before the type byte in this header
    @Override
    public byte[] buildHeader() {
	byte[] firstByte = new byte[1];
	byte[] secondByte = new byte[1];
	byte[] typeByte = new byte[1];
	byte[] versionByte = new byte[1];
	firstByte[0] = OFFSET_ZERO;
	secondByte[0] = OFFSET_ONE;
	typeByte[0] = TYPE_CODE;
	versionByte[0] = (byte)version;

	// With version 1 the header is 0x00, 0x00, 0x01, 0x70.
	byte[] packet = new byte[firstByte.length + secondByte.length +
				 typeByte.length + versionByte.length];
	System.arraycopy(firstByte, 0, packet, 0, firstByte.length);
	System.arraycopy(secondByte, 0, packet, firstByte.length, secondByte.length);
	System.arraycopy(versionByte, 0, packet, firstByte.length +
	    secondByte.length, versionByte.length);
	System.arraycopy(typeByte, 0, packet,
	    firstByte.length + secondByte.length + versionByte.length, typeByte.length);
	return packet;
    }

}
