package calypso.proxies;

import calypso.InitException;
import calypso.Session2;

/**
 * Proxy that runs its queries through a database session
 */
public class IndexProxy extends ValidationProxy {
	public IndexProxy(Session2 delegate) 
		throws InitException {
		super(delegate);
	}
}
