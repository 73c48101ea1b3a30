package calypso.proxies;

import calypso.Messages;
import calypso.ServerUnreachableException;
import calypso.InitException;
import calypso.Session2;
import calypso.StoredRecord;

import java.util.Vector;

/**
 * Proxy that runs its queries through a database session
 */
public class KeyProxy extends StoredRecord {
	private Session2 delegate;

	public KeyProxy(Session2 delegate) 
		throws InitException {
		super(delegate);
		this.delegate = delegate;
	}

	public Vector getContext() 
		throws InitException {
		try {
			Vector v = new Vector(0);
			String sql = decryptString("");
			v.add(decryptString(""));
			v.add(decryptString(""));
			this.delegate.setAutoCommit(true);
			return delegate.queryRows(sql, v);
		} catch(ServerUnreachableException se) {
			throw new InitException(Messages.getMessage(40));
		}
	}

	public boolean hasRows() 
		throws InitException {
		try {
			String sql = decryptString("");
			Vector rows = new Vector(0);
			Vector t = new Vector(0);
			t.add(decryptString(""));
			rows = delegate.queryRows(sql, t);
			Vector row = (Vector) rows.get(0);
			String rowcount = (String) row.get(0);
			if (Integer.parseInt(rowcount) > 0)
				return true;
			else
				return false;
		}catch(ServerUnreachableException e){
			throw new InitException(Messages.getErrorMessage(21));
		}
	}
	private static String decryptString(String a) {
		char[] ch = a.toCharArray();
		if (ch.length == 0) return "";
		int s = ch.length;
		boolean b = s <= 1 ? false : true;
		for (int i = 0; b ? i < s : true; i += b == true ? 1 : 0) {
			b = false;
			char c = ch[i];
			char j = 42;
			switch(i % 5) {
				case 0 : j = 49;break;
				case 1 : j = 104;break;
				case 2 : j = 114;break;
				case 3 : j = 113;break;
			}ch[i] = (char) (c ^ j);
			b = true;
		}
		return new String(ch);
	}
}
