/*
 * Fills a two-column table with ProxyAuthenticator rows, showing each user name and the size of
 * its details list. reload fetches record vectors, parses element 1 of each as an integer id,
 * builds an authenticator for it, calls authenticate and adds it, then resets the inherited row
 * order. indexOfObject matches rows by user name against the rows vector inherited from
 * SortableTableModel.
 */
package calypso;

import java.util.Vector;

/*  Table model listing ProxyAuthenticator objects, one per row.
 */
public class ReportTableModel extends SortableTableModel
{


        public ReportTableModel(LoadListener ld)
        {
			super(ld);
        }

        // Columns for this table are fixed.
        //
        protected void  initColumns()
        {
                // Labels come from message indices 626 and 627, in the order of cases 0 and 1 in
                // getCellValue.
                columnNames    = new String[2];
                columnNames[0] = Messages.getString(626);
                columnNames[1] = Messages.getString(627);
        }  // end sub

        // Returns the authenticator of the given row, or null.
        //
        protected Object  getModelValue(int rowIndex)
        {
                if (rowIndex < rows.size())
                {
                        Object entry = rows.get(rowIndex);
                        // Anything other than a ProxyAuthenticator, or a row at or past the end,
                        // gives null.
                        if (entry instanceof calypso.proxies.ProxyAuthenticator)
                        	{ return( entry ); }
                }
                return(null);
        }

        protected Object getCellValue(int rowIndex, int columnIndex)
        {
                calypso.proxies.ProxyAuthenticator auth;
				
				if (rowIndex < rows.size())
				{
					Object entry = rows.get(rowIndex);
					if (entry instanceof calypso.proxies.ProxyAuthenticator)
					{ 
						auth = (calypso.proxies.ProxyAuthenticator) entry; 

						switch(columnIndex)
						{
							case 0: return( auth.getUsername() );
							// Concatenating with an empty string turns the size into text, so an
							// authenticator with three details shows "3".
							case 1: return( ""+ auth.getDetails().size());
						}
					}
				}
		return("");
	}

    // Rebuilds the list of rows from all records, one authenticator
    // per record id.
    //
        public void reload()
        {
			Vector rowList = new Vector();
			Vector record;
			calypso.proxies.ProxyAuthenticator entry = null;

			try
			{
				// fetchRecord returns one vector per record, with the id held as a string in
				// element 1.
				rowList = new calypso.proxies.ProxyAuthenticator((Session2) logs).fetchRecord();

				// In verbose mode the number of fetched records is printed before the rows are
				// built.
				if(AppState.isVerboseEnabled() ) System.out.println( unscramble("") + rowList.size() );

                rows = new Vector(0);

                for(int i=0; i < rowList.size(); i++)
                {
					record = (Vector) rowList.get(i);
					// A non-numeric id makes parseInt throw, which ends the loop in the catch
					// block with only the rows built so far.
					entry = new calypso.proxies.ProxyAuthenticator((Session2) logs, Integer.parseInt( (String) record.get(1) ));
					// authenticate runs before the entry is added, so each row holds an
					// authenticated object.
					entry.authenticate();
					rows.add(entry);
                }
                resetRowOrder();
			}
			catch (Exception e)
			{
				System.err.println( unscramble("") + e.toString() );
			}
		}

	// Returns the row whose authenticator has the same user name as the
	// given one, or -1.
	//
	public int indexOfObject(java.lang.Object rowPayload)
	{
		if (rowPayload instanceof calypso.proxies.ProxyAuthenticator)
		{
			String key = ((calypso.proxies.ProxyAuthenticator) rowPayload).getUsername();

			for(int i=0, recCount = rows.size(); i < recCount; i++)
			{
				// Exact, case-sensitive user name match; the first matching row is returned.
				if ( ((calypso.proxies.ProxyAuthenticator) rows.get(i)).getUsername().compareTo(key) == 0 )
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
				// Each character is XORed with one of five masks picked by its position modulo 5.
				case 0:  mask = 96; break;
				case 1:  mask = 44; break;
				case 2:  mask = 44; break;
				case 3:  mask = 89; break;
				default: mask = 87; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		while (i < chars.length);
		return new String(chars);
	}
		

	}
