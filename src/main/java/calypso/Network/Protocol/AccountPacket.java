/*
 * Models one request and reply message for an account. The two leading constructors hold an
 * account id and text for sending, and buildBytes places them after the inherited header. The
 * byte-array constructor reads a received reply into kind, status and flag. It takes each value
 * from a fixed position only when the array is long enough, and isValid and isFlagSet then test
 * those values.
 */
package calypso.Network.Protocol;

public class AccountPacket extends HeaderParser {

    static final int statusCheck = 0x16;
    static final int kindIndex = 0x3;
    public static final int timeoutMs = 4000;
    static final int pairOffset = 0x14;
    public static final int flagOffset = 0x13;
    static final int secondOffset = 0x1C;
    static final byte kindCheck = -127;
    static final int secondSize = 0x1E;
    public byte status = 0x0;
    static final int flagIndex = 0x15;
    public static final int headerSize = 0x37;
    static final int statusOffset = 0x14;
    static final byte typeId = -118;
    static final byte typeCheck = 0x8;
    public int kind = 0x0;
    public int flag = 0x0;
    public int totalLength = 0x0;
    public long accountId = 0L;
    public String firstText = "";
    public String secondText = "";

    public AccountPacket(long headerValue, long accountId, String firstText, String secondText) {
        super(typeId, headerSize, headerValue);
        this.accountId = accountId;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public AccountPacket(long headerValue, long accountId, String secondText) {
        super(typeId, headerSize, headerValue);
        this.accountId = accountId;
        this.secondText = secondText;
    }

    /**
     * Each field is read only if the array reaches its index, so a short reply keeps the default
     * of zero for the later fields. For example, a 21-byte array fills kind (index 3) and status
     * (index 20) but not flag, which needs index 21.
     */
    public AccountPacket(byte[] data) {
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
     * True only for a flag byte of exactly 1; any other value, including a negative one or an
     * unread default, counts as unset.
     */
    public boolean isFlagSet() {
        if (flag == 0x1) return true;
        return false;
    }

    /**
     * Returns false only when all three values match: kind is -127, status is 8 and the received
     * array is exactly 22 bytes long. Any other combination, including a packet with all-zero
     * defaults, yields true.
     */
    public boolean isValid() {
        var result = true;
        if (kind == kindCheck && status == typeCheck && totalLength == statusCheck) {
            result = false;
        }
        return result;
    }

    /**
     * The output is the header, then the bytes from longToBytes(accountId), then secondText after
     * padBytes with size 30; firstText is never written. The array is sized as the sum of the
     * three parts, so its length follows whatever those helpers return.
     */
    public byte[] buildBytes() {
        var idBuffer = new byte[8];
        var textBuffer = new byte[secondSize];
        var idBytes = longToBytes(accountId);
        var textBytes = stringToBytes(secondText);
        textBytes = padBytes(textBytes, secondSize);
        var packet = new byte[headerBytes().length + idBytes.length + textBytes.length];
        System.arraycopy(headerBytes(), 0, packet, 0, headerBytes().length);
        System.arraycopy(idBytes, 0, packet, headerBytes().length, idBytes.length);
        System.arraycopy(textBytes, 0, packet, headerBytes().length + idBytes.length, textBytes.length);
        return packet;
    }

}
