/*
 * Sends a one-byte request of type 0x60 and reads a 22-byte reply that holds a status and a result
 * code. The request is the header plus CODE_STATUS. The reply constructor fills status, sub-type
 * and result only when the array is exactly 22 bytes long, and isValid and getResult read those
 * fields.
 */
package calypso.Network.Protocol;

public class ResultPacket extends HeaderParser {

    public static final int HEADER_SIZE = 18;
    public static final int TIMEOUT_MS = 60000;

    static final byte CODE_STATUS = (byte)0x10;
    static final byte CODE_SUB = (byte)0x10;

    static final byte TYPE_CODE = (byte)0x60;
    static final byte TYPE_ALT = (byte)0x61;
    public static final int SIZE_EXPECTED = 19;

    static final int OFFSET_STATUS = 3;
    static final int OFFSET_RESULT = 20;
    static final int OFFSET_EXT = 21;
    static final int SIZE_RESPONSE = 22;

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_RETRY = 2;
    public static final int RESULT_OTHER = 3;

    public byte status = 0;
    public int subType = 0;
    public int length = 0;
    public int result = 0;

    public ResultPacket(long ts) {
	super(TYPE_CODE, HEADER_SIZE, ts);
    }

    public ResultPacket(byte[] bytes) {
	super(bytes);
	this.length = bytes.length;
	// Any other length leaves status, sub-type and result at zero, so getResult then returns 0,
	// which is the value of RESULT_OK.
	if (this.length == SIZE_RESPONSE) {
	    this.status = bytes[OFFSET_RESULT];
	    this.subType = bytes[OFFSET_STATUS];
	    this.result = bytes[OFFSET_EXT];
	}
    }

    public int getResult() {
	return this.result;
    }

    public boolean isValid() {
	// Returns false only for sub-type 0x61 with status 0x10 and length 22.
	return !(this.subType == TYPE_ALT &&
		 this.status == CODE_STATUS &&
		 this.length == SIZE_RESPONSE);
    }

    public byte[] toBytes() {
	byte[] codeByte = new byte[1];
	codeByte[0] = CODE_STATUS;
	byte[] packet = new byte[buildHeader().length + codeByte.length];
	System.arraycopy(buildHeader(), 0, packet, 0, buildHeader().length);
	System.arraycopy(codeByte, 0, packet, buildHeader().length, codeByte.length);
	return packet;
    }

}
