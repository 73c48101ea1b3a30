package calypso;

import java.util.Vector;

import calypso.Utilities.AppUtilities;

/**
 * Table model listing proxy records, one per row, using the
 * BaseRecordProxy classes to collect the data. 
 */
public class ProxyTableModel extends SortableTableModel
{

	public ProxyTableModel(LoadListener ld)
  	{
		super(ld);
  	}

	// Columns for this table are fixed.
	//
	protected void  initColumns()
	{
		columnNames    = new String[3];
		columnNames[0] = Messages.getString(4);
		columnNames[1] = Messages.getString(5);
		columnNames[2] = Messages.getString(7);
	}  // end sub

	// Returns the proxy of the given row, or null.
	//
	protected Object  getModelValue(int rowIndex)
	{
		if (rowIndex < rows.size())
		{
			Object entry = rows.get(rowIndex);
			if (entry instanceof calypso.proxies.BaseRecordProxy)
				return( (calypso.proxies.BaseRecordProxy) entry );
		}
		return(null);
	}

	// Returns one column value of the proxy in the given row.
	//
	protected Object getCellValue(int rowIndex, int columnIndex)
	{
		calypso.proxies.BaseRecordProxy proxy = null;

		if (rowIndex < rows.size())
		{
			Object entry = rows.get(rowIndex);
			if (entry instanceof calypso.proxies.BaseRecordProxy)
			{ 
				proxy = (calypso.proxies.BaseRecordProxy)entry; 

				switch(columnIndex)
				{
					case 0: return( proxy.getName() );
					case 1: return( new String( AppUtilities.toHexUpper(proxy.getIdString()) )	);
					case 2: return( proxy.getTypeName() );
				}
			}
		}            
		return("");
	}

	// Refresh the proxy list
	//
	public void reload()
	{
		Vector rowList   = new Vector();
		Vector record    = null;
		calypso.proxies.BaseRecordProxy proxy = null;

		try
		{
                	rowList = new calypso.proxies.BaseRecordProxy((Session2) logs).fetchAll();

			rows = new Vector(0);

			for(int i=0; i < rowList.size(); i++)
			{
				record = (Vector) rowList.get(i);
				proxy  = new calypso.proxies.BaseRecordProxy(	(Session2)logs,
						 		(String) record.get(1) );

				proxy.load();				 
				rows.add(proxy);
			}
			 resetRowOrder();

		}
		catch (Exception e)
		{
			System.err.println( unscramble(""));
		} //end try
	}

	// Rebuilds the list of rows from the summary of the given proxy type.
	//
	public void selectColumn(int type)
	{
		calypso.proxies.BaseRecordProxy template = null;
		Vector rowList = new Vector();
		Vector record  = null;
		calypso.proxies.BaseRecordProxy proxy = null;


                try
                {
                        switch(type)
                        {
                                case 17 : template = new calypso.proxies.BaseRecordProxy((Session2) logs); break;
                                case 21 : template = new calypso.proxies.AlternateRecordProxy((Session2) logs); break;
                                case 22 : template = new calypso.proxies.ExtendedRecordProxy((Session2) logs); break;
                                case 23 : template = new calypso.proxies.ThirdRecordProxy((Session2) logs); break;
                                case 24 : template = new calypso.proxies.QueryProxy((Session2) logs); break;
                        } // end switch
	
			rowList = template.fetchSummary();
			
			rows = new Vector(0);

			for(int i=0; i < rowList.size(); i++)
			{
				record = (Vector) rowList.get(i);
	
				proxy = new calypso.proxies.BaseRecordProxy((Session2)logs, (String) record.get(1) );
				proxy.load();
				rows.add(proxy);
			}
			resetRowOrder();

		} //end try
		catch (Exception e)
		{
			System.err.println( unscramble(""));
		}
	}

	// Returns the row whose proxy has the same name as the given one, or -1.
	//
	public int indexOfObject(java.lang.Object rowPayload)
	{
		if (rowPayload instanceof calypso.proxies.BaseRecordProxy)
		{
			String key = ((calypso.proxies.BaseRecordProxy) rowPayload).getName();

			for(int i=0, recCount = rows.size(); i < recCount; i++)
			{
				if ( ((calypso.proxies.BaseRecordProxy) rows.get(i)).getName().compareTo(key) == 0 )
					return(i);
			}
		}	
		return(-1);
	}

	// Decodes an obfuscated string literal
	private static String unscramble(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 0) return "";
		int i = 0;
		do
		{
			int mask;
			switch (i % 5)
			{
				case 0:  mask = 82; break;
				case 1:  mask = 48; break;
				case 2:  mask = 77; break;
				case 3:  mask = 39; break;
				default: mask = 84; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		while (i < chars.length);
		return new String(chars);
	}
		

	}
