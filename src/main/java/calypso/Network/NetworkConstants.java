package calypso.Network;

public class NetworkConstants 
{
	public static final int TCP_PORT= 9734;
	public static final int UDP_PORT= 9737;
	public static String[] messages= { "UDP " + UDP_PORT };
}
