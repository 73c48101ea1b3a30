package calypso.Network;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Vector;

public class IpAddresses {
	public static InetAddress[] getLocalAddresses() throws SocketException {
		Vector found = new Vector();
		Enumeration ifs = NetworkInterface.getNetworkInterfaces();
		while (ifs != null && ifs.hasMoreElements()) {
			NetworkInterface ni = (NetworkInterface) ifs.nextElement();
			if (ni.isLoopback() || !ni.isUp())
				continue;
			Enumeration addrs = ni.getInetAddresses();
			while (addrs.hasMoreElements()) {
				InetAddress a = (InetAddress) addrs.nextElement();
				if (a instanceof java.net.Inet4Address)
					found.add(a);
			}
		}
		return (InetAddress[]) found.toArray(new InetAddress[found.size()]);
	}
}
