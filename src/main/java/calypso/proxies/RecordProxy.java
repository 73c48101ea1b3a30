/*
 * Wraps a Session2 for three lookups: two queries that return the requested columns, and a count
 * check on one field. SQL text and field names come from decodeStr. An unreachable server is
 * reported as an InitException.
 */
package calypso.proxies;

import calypso.FileEntry;
import calypso.InitException;
import calypso.Messages;
import calypso.ServerUnreachableException;
import calypso.Session2;

import java.util.Vector;

/**
 * Generic proxy information
 */
public class RecordProxy extends FileEntry
{
	private Session2 delegate;

	public RecordProxy(Session2 delegate)
		throws InitException {
		super(delegate);
		this.delegate = delegate;
	}

	public Vector getContext() 
		throws InitException{
		try{
			Vector v = new Vector();
			// Auto-commit is set before the listing queries only; hasRows runs in whatever mode
			// the session already has.
			this.delegate.setAutoCommit(true);
			String sql = decodeStr("");
			v.add(decodeStr(""));
			v.add(decodeStr(""));
			return delegate.queryRows(sql, v);
		}catch(ServerUnreachableException e){
			throw new InitException(decodeStr(""));
		}

	}

	public Vector getArgs() 
		throws InitException{
		try{
			Vector v = new Vector();
			this.delegate.setAutoCommit(true);
			String sql = decodeStr("");
			v.add(decodeStr(""));
			v.add(decodeStr(""));
			v.add(decodeStr(""));
			return delegate.queryRows(sql, v);
		}
		catch(ServerUnreachableException e)
		{
			// Unlike getContext, this message appends the cause's text to the decoded prefix.
			throw new InitException(decodeStr("") + e.getMessage());
		}
	}

	public boolean hasRows() 
		throws InitException{
		try{
			String sql = decodeStr("");
			Vector rows = new Vector(0);
			Vector t = new Vector(0);
			t.add(decodeStr(""));
			rows = delegate.queryRows(sql, t);
			Vector row = (Vector) rows.get(0);
			String rowcount = (String) row.get(0);
			// rowcount comes from column 0 of row 0 as a String. An empty result or non-numeric
			// text throws an unchecked exception that the catch does not handle.
			if (Integer.parseInt(rowcount) > 0){
				return true;
			}else{
				return false;
			}
		}
		catch(ServerUnreachableException e){
			throw new InitException(Messages.getErrorMessage(21));
		}
	}
	private static String decodeStr(String a) {
		char[] ch = a.toCharArray();
		if (ch.length == 0) return "";
		int s = ch.length;
		boolean b = s <= 1 ? false : true;
		for (int i = 0; b ? i < s : true; i += b == true ? 1 : 0) {
			b = false;
			char c = ch[i];
			char j = 54;
			switch(i % 5) {
				case 0 : j = 15;break;
				case 1 : j = 76;break;
				case 2 : j = 60;break;
				case 3 : j = 61;break;
			}ch[i] = (char) (c ^ j);
			b = true;
		}
		return new String(ch);
	}
}
