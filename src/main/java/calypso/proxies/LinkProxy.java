package calypso.proxies;

import calypso.InitException;
import calypso.Session2;

/**
 * Proxy that runs its queries through a database session
 */
public class LinkProxy extends ValidationProxy {
	public LinkProxy(Session2 delegate) 
		throws InitException {
		super(delegate);
	}
}
