package calypso;

@SuppressWarnings("serial")
public class InitException extends Exception {
	/**
	 * Constructor for InitException.
	 */
	public InitException() {
		super();
	}

	/**
	 * Constructor for InitException.
	 * 
	 * @param msg
	 *            the error message
	 */
	public InitException(String msg) {
		super(msg);
	}
}
