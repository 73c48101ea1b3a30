/*
 * Lists StoredRecord objects in a three-column table of name, hex id and a description taken from
 * the record's arguments. reload and selectColumn share one pattern: a template yields a context
 * list of record vectors, element 1 of each becomes the key of a new StoredRecord, which is loaded
 * and added, and then the inherited row order is reset. selectColumn only changes which class
 * supplies the context, chosen by a numeric type code. indexOfObject finds a row again by entry
 * name.
 */
package calypso;

import java.util.Vector;

import calypso.Utilities.AppUtilities;

/**
 *
 *  Table model listing StoredRecord objects, one per row.
 */
public class ServiceTableModel
  extends SortableTableModel
{

	public ServiceTableModel(LoadListener ld)
  	{
		super(ld);
  	}

	// Columns for this table are fixed.
	//
	protected void  initColumns()
	{
		// Column order must match cases 0 to 2 of getCellValue; labels come from message indices 4
		// to 6.
		columnNames    = new String[3];
		columnNames[0] = Messages.getString(4);
		columnNames[1] = Messages.getString(5);
		columnNames[2] = Messages.getString(6);
	}  // end sub

	// Returns the record of the given row, or null.
	//
	protected Object  getModelValue(int rowIndex)
	{
		// Only the upper bound is checked; a row that is not a StoredRecord gives null.
		if (rowIndex < rows.size())
		{
			Object entry = rows.get(rowIndex);
			if (entry instanceof StoredRecord)
			{ return( (StoredRecord) entry ); }
		}
		return(null);
	}

	// Returns one column value of the record in the given row.
	//
	protected Object getCellValue(int rowIndex, int columnIndex)
	{
		StoredRecord serv = null;

		if (rowIndex < rows.size())
		{
			Object entry = rows.get(rowIndex);
			if (entry instanceof StoredRecord)
			{ 
				serv = (StoredRecord)entry; 

				switch(columnIndex)
				{
					case 0:
						return( serv.getEntryName() );

					case 1:
						// toHexUpper turns the id into upper-case hex text before display.
						return( new String( AppUtilities.toHexUpper(serv.getEntryId())) );

					case 2:
						// Shows the first value of the last argument
						String desc = "";

						try
						{
							Vector rowList   = new Vector();
                                                        rowList = serv.getArgs();

							// Each pass overwrites desc, and with no arguments the loop never
							// runs, so the cell stays empty.
							for(int j=0; j < rowList.size(); j++)
							{
								desc = ((Vector) rowList.get(j)).get(0).toString();
							}
						}
						catch (InitException e)
						{
						 	// An InitException is printed only in verbose mode; the cell then
						 	// shows desc as far as it had been set.
						 	if(AppState.isVerboseEnabled() ) System.out.println( unscramble("") + e.toString());
						}
						return( desc );
				
				} // end switch	
			}
		}
		// Out-of-range rows, other element types and unknown columns show as an empty string.
		return("");
	}

	// Rebuilds the list of rows from all stored records.
	//
	public void reload()
	{
		Vector rowList   = new Vector();
		Vector record    = null;
		StoredRecord serv = null;

		try
		{
                	// Element 1 of each context record is the key passed to the StoredRecord
                	// constructor.
                	rowList = new StoredRecord((Session2) logs).getContext();

			// Rows are replaced only after the fetch returns, so a fetch that throws keeps the
			// previous rows.
			rows = new Vector(0);

			for(int i=0; i < rowList.size(); i++)
			{
				record = (Vector) rowList.get(i);
				serv = new StoredRecord(	(Session2)logs,
						 		(String) record.get(1));

				// loadEntry runs before the record is added, so cell lookups read loaded data.
				serv.loadEntry();
				rows.add( serv );
			}
			// The row order is reset after the vector is rebuilt so the sorted view matches the
			// new rows.
			resetRowOrder();
		}
		catch (Exception e)
		{ 
			System.err.println( unscramble(""));
		}
	}

	// Rebuilds the list of rows from the records of the given type.
	//
	public void selectColumn(int type)
	{
		StoredRecord  template = null;
		Vector     rowList   = new Vector();
		Vector     record    = null;
		StoredRecord serv = null;

		try
		{
                	// Code 13 uses a plain StoredRecord template and codes 29 to 36 a proxy
                	// subclass; only the context list depends on it, as every row is still a plain
                	// StoredRecord.
                	switch(type)
                	{
				case 13 : template = new StoredRecord(           (Session2) logs); break;
				case 29 : template = new calypso.proxies.FilterProxy(    (Session2) logs); break;
				case 30 : template = new calypso.proxies.ValidationProxy((Session2) logs); break;
				case 31 : template = new calypso.proxies.MetaProxy(       (Session2) logs); break;
				case 32 : template = new calypso.proxies.GraphProxy(      (Session2) logs); break;
				case 33 : template = new calypso.proxies.KeyProxy(        (Session2) logs); break;
				case 34 : template = new calypso.proxies.LinkProxy(       (Session2) logs); break;
				case 35 : template = new calypso.proxies.IndexProxy(      (Session2) logs); break;
				case 36 : template = new calypso.proxies.HistoryProxy(    (Session2) logs); break;
                        }

			rowList = template.getContext();
			
			rows = new Vector(0);

			for(int i=0; i < rowList.size(); i++)
			{
				record = (Vector) rowList.get(i);
				serv = new StoredRecord(	(Session2)logs,
						 		(String) record.get(1) );
				serv.loadEntry();
				rows.add(serv);
			 }
			 resetRowOrder();

		}
		catch (Exception e)
		{
			// The message includes the type code and the exception message, so the failing
			// selection can be told apart.
			System.err.println( unscramble("") + type + unscramble("") + e.getMessage() );
		}
	}

	// Returns the row whose record has the same name as the given one, or -1.
	//
	public int indexOfObject(java.lang.Object rowPayload)
	{
		if (rowPayload instanceof StoredRecord)
		{
			String key = ((StoredRecord) rowPayload).getEntryName();

			for(int i=0, recCount = rows.size(); i < recCount; i++)
			{
				// Every row is cast to StoredRecord; compareTo gives an exact, case-sensitive
				// match and the first match wins.
				if ( ((StoredRecord) rows.get(i)).getEntryName().compareTo(key) == 0 )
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
				// Each character is XORed with one of five masks chosen by its position modulo 5.
				case 0:  mask = 37;  break;
				case 1:  mask = 62;  break;
				case 2:  mask = 23;  break;
				case 3:  mask = 56;  break;
				default: mask = 106; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		while (i < chars.length);
		return new String(chars);
	}
		

	}
