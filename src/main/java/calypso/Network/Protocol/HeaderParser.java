package calypso.Network.Protocol;

import java.nio.charset.StandardCharsets;

public class HeaderParser 
{
	public static final int HEADER_LENGTH= 20;
	public static final byte MARKER= (byte)0xFF;
	public static final int TYPE_OFFSET= 3;
	public static final int ID_OFFSET= 4;
	public static final int STRING_LENGTH= 30;
	public static boolean enabled= false;
	public boolean strict= false;
	public long id= 0;
	private byte type= 0;
	private int lengthField= 0;
	private byte[] rawData= new byte[0];

	public HeaderParser()
	{
	}

	public HeaderParser(byte type, int lengthField, long id)
	{
		this.type= type;
		this.lengthField= lengthField;
		this.id= id;
	}

	public HeaderParser(byte[] reply)
	{
		if (reply == null) return;
		rawData= reply;
		if (reply.length > TYPE_OFFSET)
		{
			lengthField= ((reply[0] & 0xFF) << 8) | (reply[1] & 0xFF);
			type= reply[TYPE_OFFSET];
		}
		if (reply.length >= ID_OFFSET + 8)
		{
			byte[] idBytes= new byte[8];
			System.arraycopy(reply, ID_OFFSET, idBytes, 0, 8);
			id= bytesToLong(idBytes);
		}
	}

	private byte[] makeHeader()
	{
		byte[] header= new byte[HEADER_LENGTH];
		header[0]= (byte)(lengthField >> 8);
		header[1]= (byte)lengthField;
		header[2]= MARKER;
		header[TYPE_OFFSET]= type;
		System.arraycopy(longToBytes(id), 0, header, ID_OFFSET, 8);
		return header;
	}

	public byte[] buildHeader()
	{
		return makeHeader();
	}

	public byte[] headerBytes()
	{
		return makeHeader();
	}

	public byte[] baseHeader()
	{
		return makeHeader();
	}

	public int bytesToInt(byte[] bytes)
	{
		int value= 0;
		for (int i= 0; i < bytes.length; i++)
		{
			value= (value << 8) | (bytes[i] & 0xFF);
		}
		return value;
	}

	public long bytesToLong(byte[] bytes)
	{
		long value= 0;
		for (int i= 0; i < bytes.length; i++)
		{
			value= (value << 8) | (bytes[i] & 0xFFL);
		}
		return value;
	}

	public String bytesToString(byte[] bytes)
	{
		int end= 0;
		while (end < bytes.length && bytes[end] != 0) end++;
		return new String(bytes, 0, end, StandardCharsets.UTF_8);
	}

	public String decodeString(byte[] bytes)
	{
		return bytesToString(bytes);
	}

	public byte[] stringToBytes(String text)
	{
		if (text == null) return new byte[0];
		return text.getBytes(StandardCharsets.UTF_8);
	}

	public byte[] encodeString(String text)
	{
		return stringToBytes(text);
	}

	public byte[] encodeText(String text)
	{
		return stringToBytes(text);
	}

	public byte[] encode(String text)
	{
		return stringToBytes(text);
	}

	public byte[] padBytes(byte[] bytes, int length)
	{
		byte[] result= new byte[length];
		System.arraycopy(bytes, 0, result, 0, Math.min(length, bytes.length));
		return result;
	}

	public byte[] fitToLength(byte[] bytes, int length)
	{
		return padBytes(bytes, length);
	}

	public byte[] encode(byte[] bytes, int length)
	{
		return padBytes(bytes, length);
	}

	public byte[] longToBytes(long value)
	{
		byte[] result= new byte[8];
		for (int i= 7; i >= 0; i--)
		{
			result[i]= (byte)value;
			value>>= 8;
		}
		return result;
	}

	public byte[] encodeHeader(long value)
	{
		return longToBytes(value);
	}

	public byte[] encode(long value)
	{
		return longToBytes(value);
	}

	public byte[] encodeHeaderText(String text)
	{
		return padBytes(stringToBytes(text), STRING_LENGTH);
	}

	public byte[] intToBytes(int value)
	{
		return new byte[] { (byte)value };
	}

	public String getRawData()
	{
		return new String(rawData, StandardCharsets.ISO_8859_1);
	}
}
