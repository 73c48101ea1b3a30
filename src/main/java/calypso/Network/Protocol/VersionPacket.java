/*
 * Sends a version request of type 0x44 and reads the status and the two version bytes of the
 * reply. toBytes fills a fixed 23-byte array with the header and FLAG_ONE. The reply constructor
 * fills status, sub-type and versions only when at least 23 bytes arrived, and records the length
 * either way for isValid.
 */
package calypso.Network.Protocol;

public class VersionPacket extends HeaderParser {

    private long timestamp = 0;
    private byte majorVersion = 0;
    private byte minorVersion = 0;

    public static final int HEADER_SIZE = 20;
    public static final int TIMEOUT_MS = 60000;

    static final byte FLAG_ONE = (byte)0x01;
    static final byte FLAG_TWO = (byte)0x02;
    static final int FLAG_THREE = 0x01;

    static final byte TYPE_CODE = (byte)0x44;
    static final byte TYPE_ALT = (byte)0x44;
    public static final int SIZE_TOTAL = 23;

    static final int OFFSET_A = 3;
    static final int OFFSET_B = 20;
    static final int OFFSET_C = 21;
    static final int OFFSET_D = 22;


    public byte status = 0;
    public int subType = 0;
    public int length = 0;

    public VersionPacket(long ts) {
	super(TYPE_CODE, HEADER_SIZE, ts);
    }

    public VersionPacket(byte[] bytes) {
	super(bytes);
	if (bytes.length > OFFSET_D) {
	    this.status = bytes[OFFSET_B];
	    this.subType = bytes[OFFSET_A];
	    // The major version comes from byte 22, after the minor version at byte 21.
	    this.majorVersion = bytes[OFFSET_D];
	    this.minorVersion = bytes[OFFSET_C];
	}
	this.length = bytes.length;
    }

    public boolean isValid() {
	// Returns false only for sub-type 0x44 with status FLAG_TWO and length 23.
	return !(this.subType == TYPE_ALT &&
		 this.status == FLAG_TWO &&
		 this.length == SIZE_TOTAL);
    }

    public int getMajorVersion() {
	// The byte widens with its sign, so 0x90 is returned as -112.
	return this.majorVersion;
    }

    public int getMinorVersion() {
	return this.minorVersion;
    }

    public byte[] toBytes() {
	byte[] flagByte = new byte[1];
	flagByte[0] = FLAG_ONE;
	// The bytes after the flag stay zero, and a header longer than 22 bytes would make the copy
	// throw.
	byte[] packet = new byte[SIZE_TOTAL];
	System.arraycopy(buildHeader(), 0, packet, 0, buildHeader().length);
	System.arraycopy(flagByte, 0, packet, buildHeader().length, flagByte.length);
	return packet;
    }

}
