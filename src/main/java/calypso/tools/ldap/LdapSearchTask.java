package calypso.tools.ldap;

import calypso.DatabaseConnection;
import calypso.Network.NetworkConstants;
import calypso.Network.Protocol.TimetableMessage;
import calypso.Network.Sockets.SocketExchange;
import calypso.Utilities.AppUtilities;

import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

/**
 * Sends the configured parameters to the known hosts in a separate thread and
 * reports the outcome to the owning dialog.
 */
class LdapSearchTask implements Runnable {
	/**
	 * Provides a logging mechanism for the class.
	 */
	private Logger log = Logger.getLogger(this.getClass().getName());

	/** holds the file handler used for process logging */
	private FileHandler oLogHandler = AppUtilities.configureHandler();

	/**
	 * The parent object, used to obtain the vector of configured hosts
	 */
	private LdapSettingsDialog owner;

	/**
	 * A vector of configuration strings to be sent on to the hosts.
	 */
	private Vector params;

	/**
	 * Creates an object of the current type.
	 * @param oInOwner a reference to the parent object, where the configuration
	 * objects can be derived
	 * @param oInParams a vector of parameters to send
	 */
	public LdapSearchTask(final LdapSettingsDialog oInOwner, Vector oInParams) {
		this.owner = oInOwner;
		this.params = oInParams;
	} // LdapSearchTask

	/**
	 * Performs the required task in the current instance. This method sends the
	 * parameters to each configured host whose id appears in the server list
	 * read from the database (or to every host in strict mode), then reports
	 * the result to the owner.
	 */
	public void run() {
		boolean bDebug = LdapSettingsDialog.strictMode;
		this.log.entering(this.getClass().getName(), decodeString(""));

		DatabaseConnection oConnection;
		Vector oInVector = new Vector(2);

		oInVector.add(decodeString(""));
		oInVector.add(decodeString(""));

		String mServer = "";
		boolean bResult = true;

		try {
			oConnection = new DatabaseConnection();
			Vector oResults = oConnection.queryRows(decodeString(""), oInVector);
			StringBuffer oSrv = new StringBuffer();
			int nRow = 0;

			// outside strict mode the row count is checked before each row
			boolean bStep = !bDebug;

			while (true) {
				if (bStep) {
					if (nRow >= oResults.size()) {
						mServer = oSrv.toString();
						break;
					} // if

					bStep = false;
				} else {
					Vector oServer = (Vector) oResults.get(nRow);

					byte nB = (byte) Integer.parseInt(oServer.get(1)
							.toString());

					// only rows whose flag bit 1 is set are collected
					if (AppUtilities.getBit(nB, 1) == 1) {
						oSrv.append( "," + oServer.get(0).toString().trim() + ",");
					} // if

					nRow++;
					bStep = true;
				} // if
			} // while
		} catch (Exception oError) {
			bResult = false;
			this.log.info( decodeString("") +
                           oError.getMessage());
		} // try/catch

		oInVector.clear();

		if (this.owner != null) {
			oInVector = this.owner.getConfigVector();
		} // if

		boolean bNoParams = this.params.get(0)
				.equals("");

		if (bNoParams) {
			this.params.clear();
		} // if

		String mHost;
		long lHost;
		TimetableMessage oMsg = new TimetableMessage((long) 0, this.params);

		byte[] nData = oMsg.buildPayload();
		int nHost = 1;

		// outside strict mode the host count is checked before each host
		boolean bStep = !bDebug;

		while (true) {
			if (!bStep) {
				mHost = ((Vector) oInVector.get(nHost))
						.get(1)
						.toString()
						.trim();
				lHost = Long.parseLong((String) ((Vector) oInVector.get(nHost))
						.get(0));

				hostBlock: {
					if ((mServer.indexOf("," + lHost + ",") != -1)
							|| bDebug) {
						byte[] oRequest = oMsg.longToBytes(lHost);
						System.arraycopy(oRequest, 0, nData, 4, oRequest.length);
						SocketExchange oExchange = null;
						byte[] nResult = null;

						try {
							oExchange = new SocketExchange();
							nResult = oExchange.exchange(20, nData, 60 * 1000,
								mHost, NetworkConstants.TCP_PORT);
						} catch (Exception oError) {
							bResult = false;

							if (!bDebug) {
								break;
							} // if
						} // try/catch

						if (nResult != null) {
							TimetableMessage oResponse =
								new TimetableMessage(nResult, bNoParams);

							boolean bRes = oResponse.isValid();

							// a well-formed response moves on to the next host
							if (!bRes) {
								break hostBlock;
							} // if

							this.log.fine(decodeString("") + mHost
								+ decodeString("")
								+ AppUtilities.toHexUpper(lHost + "")
								+ decodeString("") + oResponse.getState()
								+ "");

							bResult = false;

							if (!bDebug) {
								break;
							} // if
						} // if

						bResult = false;

						this.log.info(decodeString("") + mHost
							+ decodeString("")
							+ AppUtilities.toHexUpper(lHost + "")
							+ "");

						if (!bDebug) {
							break;
						} // if
					} // if
				} // hostBlock

				nHost++;
				bStep = true;
				continue;
			} // if

			if (nHost >= oInVector.size()) {
				break;
			} // if

			bStep = false;
		} // while

		this.owner.finishSave(bResult);
		this.log.exiting(this.getClass().getName(),
			decodeString(""), new Boolean(bResult));
	} // run
    
    private static String decodeString( String inputParm ) {
        char[] parm = inputParm.toCharArray();
        if (parm.length == 0) return "";
        int i = 0;
        // every character is XORed with a key cycling through five values;
        // the first character is decoded before the length is checked
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 16;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 53;
            }
            int var = (int)parm[i];
            var ^= key;
            parm[i] =(char) var;
            ++i;
        } while (i < parm.length);
        return new String(parm);
    }
} // LdapSearchTask
