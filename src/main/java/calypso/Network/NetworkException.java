package calypso.Network;

public class NetworkException extends Exception {
	public NetworkException() {
		super();
	}

	public NetworkException(String msg) {
		super(msg);
	}
}
