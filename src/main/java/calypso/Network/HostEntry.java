package calypso.Network;

public class HostEntry 
{
	private String address;
	private int[] octets;

	public HostEntry(String address, int[] octets)
	{
		this.address= address;
		this.octets= octets;
	}

	public String getAddress()
	{
		return address;
	}

	public int[] getOctets()
	{
		return octets;
	}

	public String toString()
	{
		return address;
	}
}
