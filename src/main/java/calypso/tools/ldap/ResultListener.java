package calypso.tools.ldap;

/**
 * Provides the ability to create listening objects that receive the result
 * of an LDAP query as an {@link LdapResultEvent}.
 */
public interface ResultListener {
	/**
	 * Method is executed when an {@link LdapResultEvent} is received.
	 * @param oResult a {@link LdapResultEvent} returned by an LDAP query
	 */
	public void onResult(final LdapResultEvent oResult);
} // ResultListener
