package calypso.tools.ldap;

import calypso.RuntimeState;

import java.util.EventObject;
import java.util.Vector;

/**
 * Provides the format of a results packet, including the vector as created by
 * the LDAP querying mechanism.
 */
public class LdapResultEvent extends EventObject {
	/** if true, the LDAP host query finished successfully */
	private boolean success;

	/**
	 * a <code>Vector</code> holding the results
	 */
	private Vector results;

	/**
	 * Creates a new instance of an object of the current type.
	 * @param oSource an indication of the source of the event
	 * @param bValue the basic success or failure flag
	 * @param oResults the results in a <code>Vector</code>
	 */
	public LdapResultEvent(final Object oSource, final boolean bValue,
			final Vector oResults) {
		super(oSource);
		this.success = bValue;
		this.results = oResults;
	} // LdapResultEvent

	/**
	 * Returns the success or fail flag for the LDAP query.
	 * @return the success/fail flag
	 */
	public boolean isSuccess() {
		return success;
	} // isSuccess

	/**
	 * Obtains the results of an LDAP query as a <code>Vector</code>.
	 * @return the results
	 */
	public Vector getResults() {
		return results;
	} // getResults

	/**
	 * Returns a String representing the current instance of this class.
	 * @return a <code>String</code> representation of this event.
	 */
	@Override
	public String toString() {
		boolean b = LdapSettingsDialog.strictMode;
		StringBuffer oStr = new StringBuffer();
		oStr.append(this.getClass().getName());
		oStr.append( decodeString("") + new Boolean(this.success
			) + "" );
		oStr.append( decodeString( "" ) + this.results.toString()
		 + "" );

		String mLocal = oStr.toString();

		if (b) {
			RuntimeState.state += 1;
		} // if

		return mLocal;
	} // toString
    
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
                    key = 74;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 32;
            }
            int var = (int)parm[i];
            var ^= key;
            parm[i] =(char) var;
            ++i;
        } while (i < parm.length);
        return new String(parm);
    }
} // LdapResultEvent
