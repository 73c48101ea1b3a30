package calypso.LogEvents;

import calypso.Network.Protocol.HeaderParser;

/** Builds the console's own event packets: 20 zero bytes, the event code at 20, then fixed fields (30-byte texts, 8-byte ids). */
public class PacketBuilder 
{
	public static final int CODE_OFFSET= 20;
	public static final int TEXT_LENGTH= 30;
	private HeaderParser parser= new HeaderParser();

	public PacketBuilder()
	{
	}

	/** Admin login: text, id, text. */
	public byte[] buildAuthPacketA(String name, long id, String text)
	{
		return textIdText(EventConstants.BYTE_CODE_19, name, id, text);
	}

	/** Admin logout: text, id, text. */
	public byte[] buildAuthPacketC(String name, long id, String text)
	{
		return textIdText(EventConstants.BYTE_CODE_21, name, id, text);
	}

	/** User update (a record renamed): id, old name, new name. */
	public byte[] buildAuthPacketD(String oldLabel, String label, long id)
	{
		byte[] packet= new byte[CODE_OFFSET + 1 + 8 + TEXT_LENGTH * 2];
		packet[CODE_OFFSET]= EventConstants.BYTE_CODE_32;
		int pos= put(packet, CODE_OFFSET + 1, parser.longToBytes(id));
		pos= put(packet, pos, parser.padBytes(parser.stringToBytes(oldLabel), TEXT_LENGTH));
		put(packet, pos, parser.padBytes(parser.stringToBytes(label), TEXT_LENGTH));
		return packet;
	}

	/** A transfer to the selected unit ended. */
	public byte[] buildPacketB()
	{
		return codeOnly(EventConstants.BYTE_CODE_85);
	}

	/** A transfer to all units ended. */
	public byte[] buildPacketC()
	{
		return codeOnly(EventConstants.BYTE_CODE_86);
	}

	private byte[] codeOnly(byte code)
	{
		byte[] packet= new byte[CODE_OFFSET + 1];
		packet[CODE_OFFSET]= code;
		return packet;
	}

	private byte[] textIdText(byte code, String first, long id, String second)
	{
		byte[] packet= new byte[CODE_OFFSET + 1 + TEXT_LENGTH * 2 + 8];
		packet[CODE_OFFSET]= code;
		int pos= put(packet, CODE_OFFSET + 1, parser.padBytes(parser.stringToBytes(first), TEXT_LENGTH));
		pos= put(packet, pos, parser.longToBytes(id));
		put(packet, pos, parser.padBytes(parser.stringToBytes(second), TEXT_LENGTH));
		return packet;
	}

	private int put(byte[] packet, int pos, byte[] field)
	{
		System.arraycopy(field, 0, packet, pos, field.length);
		return pos + field.length;
	}
}
