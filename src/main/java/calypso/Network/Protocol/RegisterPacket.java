/*
 * Builds a request carrying two text values and an int, and reads kind, status and flag from a
 * reply. These come from fixed indexes 3, 20 and 21, each taken only when the array is long
 * enough. isValid and isFlagSet test the parsed fields; the outgoing values are laid out only by
 * buildBytes.
 */
package calypso.Network.Protocol;

public class RegisterPacket extends HeaderParser {

    static final int fullLength = 0x16;
    static final int nameLength = 0x1E;
    public static final int timeoutMs = 30000;
    static final int statusIndex = 0x14;
    static final byte statusCheck = 0x7;
    static final byte kindCheck = 0x61;
    static final int kindIndex = 0x3;
    public byte status = 0x0;
    static final int textLength = 0x1E;
    public int kind = 0x0;
    public int totalLength = 0x0;
    static final int versionOne = 0x1;
    public int flag = 0x0;
    static final int flagIndex = 0x15;
    public String firstText;
    public String secondText;
    public int value;
    public static int headerSize = 0x4E;
    public static final int typeIndex = 0x13;
    static final byte typeId = 0x62;

    public RegisterPacket(long headerValue, String firstText, String secondText, int value) {
        super(typeId, headerSize, headerValue);
        this.firstText = firstText;
        this.secondText = secondText;
        this.value = value;
    }

    /**
     * A reply of 21 bytes sets kind and status but leaves flag at zero, because index 21 needs at
     * least 22 bytes.
     */
    public RegisterPacket(byte[] data) {
        super(data);
        totalLength = data.length;
        if (totalLength > kindIndex) {
            kind = data[kindIndex];
        }
        if (totalLength > statusIndex) {
            status = data[statusIndex];
        }
        if (totalLength > flagIndex) {
            flag = data[flagIndex];
        }
    }

    /**
     * True only when the byte at index 21 was read and equals exactly 1.
     */
    public boolean isFlagSet() {
        if (flag == 0x1) return true;
        return false;
    }

    /**
     * Returns false only when kind is 0x61, status is 7 and the reply is exactly 22 bytes long.
     */
    public boolean isValid() {
        var result = true;
        if (kind == kindCheck && status == statusCheck && totalLength == fullLength) {
            result = false;
        }
        return result;
    }

    /**
     * firstText and secondText are each passed through padBytes with size 30, and value is
     * converted with intToBytes.
     */
    public byte[] buildBytes() {
        var firstBuffer = new byte[nameLength];
        var secondBuffer = new byte[textLength];
        var valueBuffer = new byte[1];
        var firstBytes = padBytes(stringToBytes(firstText), nameLength);
        var secondBytes = padBytes(stringToBytes(secondText), 0x1E);
        var valueBytes = intToBytes(value);
        // The packet is sized from firstBytes, the 30-byte secondBuffer and the 1-byte
        // valueBuffer. The three parts are then copied in order right after the header.
        var packet = new byte[headerBytes().length + firstBytes.length + secondBuffer.length + valueBuffer.length];
        System.arraycopy(headerBytes(), 0, packet, 0, headerBytes().length);
        System.arraycopy(firstBytes, 0, packet, headerBytes().length, firstBytes.length);
        System.arraycopy(secondBytes, 0, packet, headerBytes().length + firstBytes.length, secondBytes.length);
        System.arraycopy(valueBytes, 0, packet, headerBytes().length + firstBytes.length + secondBytes.length, valueBytes.length);
        return packet;
    }

}
