package calypso.proxies;

import calypso.InitException;
import calypso.Session2;

/**
 * Proxy that runs its queries through a database session
 */
public class FilterProxy extends ValidationProxy {
	public FilterProxy(Session2 delegate) 
		throws InitException {
		super(delegate);
	}
}
