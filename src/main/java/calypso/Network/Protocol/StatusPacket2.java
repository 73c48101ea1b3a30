/*
 * Builds a status request of type 0x4E and reads its reply. toBytes writes the header, a
 * CODE_PAYLOAD byte and one more byte, then overwrites the first three bytes with the same length
 * prefix that BulkRequest uses. The reply constructor reads the status and sub-type, which
 * isAcknowledged and hasError test.
 */
package calypso.Network.Protocol;

public class StatusPacket2 extends HeaderParser {

    private long timestamp = 0;

    public static final int HEADER_SIZE = 22;
    public static final int SIZE_STATUS = 22;
    public static final int TIMEOUT_MS = 30000;

    static final byte CODE_STATUS = (byte)0x94;
    static final byte CODE_PAYLOAD = (byte)0x93;

    static final byte TYPE_CODE = (byte)0x4E;
    static final byte TYPE_ALT = (byte)0x4E;

    static final int OFFSET_STATUS = 20;
    static final int OFFSET_SUB = 3;

    public byte status = 0;
    public int subType = 0;
    public int extra = 0;


    public StatusPacket2(long ts) {
	super(TYPE_CODE, SIZE_STATUS, ts);
    }

    public StatusPacket2(byte[] bytes) {
	super(bytes);
	// An array of 20 bytes or fewer keeps status and sub-type at zero, so hasError returns true
	// for it.
	if (bytes.length > OFFSET_STATUS) {
	    this.status = bytes[OFFSET_STATUS];
	    this.subType = bytes[OFFSET_SUB];
	}
    }

    public boolean isAcknowledged() {
	return (this.status == CODE_STATUS);
    }

    public boolean hasError() {
	return !(this.subType == TYPE_ALT && this.status == CODE_STATUS);
    }

    public byte[] toBytes() {
	byte[] statusByte = new byte[1];
	byte[] payloadByte = new byte[1];
	statusByte[0] = CODE_PAYLOAD; 

	// The size counts one byte past the status byte, and that final byte of the packet is left at
	// zero.
	byte[] packet = new byte[buildHeader().length +
				 statusByte.length + payloadByte.length];
	System.arraycopy(buildHeader(), 0, packet, 0, buildHeader().length);
	System.arraycopy(statusByte, 0, packet, buildHeader().length, statusByte.length);

	// length prefix: size of everything after the first three bytes, then a 0xFF marker
	int len = (packet.length - 3) / 256;
	int idx = (packet.length - 3) % 256;
	// For example, a 23-byte packet gives a counted size of 20, written as high byte 0 and low
	// byte 20.
	packet[0] = (byte)len;
	packet[1] = (byte)idx;
	packet[2] = (byte)255;
	return packet;
    }

}
