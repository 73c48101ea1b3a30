package calypso;

@SuppressWarnings("serial")
public class ServerUnreachableException extends Exception {
	/**
	 * Constructor for ServerUnreachableException.
	 */
	public ServerUnreachableException() {
		super();
	}

	/**
	 * Constructor for ServerUnreachableException.
	 * 
	 * @param msg
	 *            the error message
	 */
	public ServerUnreachableException(String msg) {
		super(msg);
	}
}
