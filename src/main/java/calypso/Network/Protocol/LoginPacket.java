/*
 * Holds two text values for an outgoing request and reads kind, status and flag from a reply. The
 * outgoing bytes are the header followed by firstText and then secondText, each passed through
 * padBytes with size 30. The two-argument constructor leaves firstText empty. Each reply field is
 * taken only when the array reaches its index, and isValid and isFlagSet test those fields
 * afterwards.
 */
package calypso.Network.Protocol;

public class LoginPacket extends HeaderParser {

    static final int firstSize = 0x1E;
    static final int fullLength = 0x16;
    static final int kindIndex = 0x3;
    static final int secondSize = 0x1E;
    static final byte statusCheck = 0x7;
    public static final int timeoutMs = 4000;
    static final int pairOffset = 0x14;
    static final int secondOffset = 0x32;
    static final byte kindCheck = -127;
    static final int flagIndex = 0x15;
    public byte status = 0x0;
    public static final int headerSize = 0x4D;
    static final int statusOffset = 0x14;
    static final byte typeId = -119;
    public static final int flagOffset = 0x13;
    public int kind = 0x0;
    public int totalLength = 0x0;
    public int flag = 0x0;
    public String firstText = "";
    public String secondText = "";

    public LoginPacket(long headerValue, String firstText, String secondText) {
        super(typeId, headerSize, headerValue);
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public LoginPacket(long headerValue, String secondText) {
        super(typeId, headerSize, headerValue);
        firstText = "";
        this.secondText = secondText;
    }

    /**
     * Short arrays leave the later fields at zero. For example, 4 bytes set only kind, because
     * status needs more than 20 bytes and flag more than 21.
     */
    public LoginPacket(byte[] data) {
        super(data);
        totalLength = data.length;
        if (totalLength > kindIndex) {
            kind = data[kindIndex];
        }
        if (totalLength > statusOffset) {
            status = data[statusOffset];
        }
        if (totalLength > flagIndex) {
            flag = data[flagIndex];
        }
    }

    /**
     * True only for a flag byte of exactly 1; any other value, including a negative one, counts as
     * unset.
     */
    public boolean isFlagSet() {
        if (flag == 0x1) return true;
        return false;
    }

    /**
     * Returns false only when kind is -127, status is 7 and the reply is exactly 22 bytes long.
     */
    public boolean isValid() {
        var result = true;
        if (kind == kindCheck && status == statusCheck && totalLength == fullLength) {
            result = false;
        }
        return result;
    }

    /**
     * The packet length is the header length plus both padded lengths. firstBuffer and
     * secondBuffer take no part in the output.
     */
    public byte[] buildBytes() {
        var firstBuffer = new byte[firstSize];
        var secondBuffer = new byte[secondSize];
        var firstBytes = stringToBytes(firstText);
        var secondBytes = stringToBytes(secondText);
        firstBytes = padBytes(firstBytes, firstSize);
        secondBytes = padBytes(secondBytes, secondSize);
        var packet = new byte[headerBytes().length + firstBytes.length + secondBytes.length];
        System.arraycopy(headerBytes(), 0, packet, 0, headerBytes().length);
        System.arraycopy(firstBytes, 0, packet, headerBytes().length, firstBytes.length);
        System.arraycopy(secondBytes, 0, packet, headerBytes().length + firstBytes.length, secondBytes.length);
        return packet;
    }

}
