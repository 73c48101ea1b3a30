package calypso.Network.Sockets;

import java.net.DatagramPacket;

public class DatagramTask 
{
	private DatagramPacket packet;
	private PacketReceiver receiver;

	public DatagramTask(DatagramPacket packet, PacketReceiver receiver)
	{
		this.packet= packet;
		this.receiver= receiver;
	}

	public boolean readPacket()
	{
		byte[] data= new byte[packet.getLength()];
		System.arraycopy(packet.getData(), packet.getOffset(), data, 0, data.length);
		return receiver.receive(data, packet.getAddress().getHostAddress());
	}
}
