package calypso.Network.Protocol;

public class ProtocolMessage3 extends HeaderParser 
{
}
