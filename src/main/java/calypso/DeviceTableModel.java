/*
 * Keeps a table's rows as FileEntry objects and shows each as a name column and an upper-case hex
 * id column. reload and selectColumn both replace the inherited rows vector in the same way: they
 * fetch a context list of record vectors, build and load one FileEntry from element 1 of each
 * record, then call resetRowOrder. The inherited logs listener is cast to Session2 for every
 * fetch. indexOfObject finds a row again by entry name, and loading failures are only reported on
 * standard error.
 */
package calypso;

import java.util.Vector;

import calypso.Utilities.AppUtilities;

/**
 * Table model listing FileEntry records, one per row.
 */
public class DeviceTableModel
  extends SortableTableModel
{

        public DeviceTableModel(LoadListener ld)
        {
                super(ld);
        }

        protected void initColumns()
        {
                // Two columns with labels from message indices 4 and 5; their order must match
                // cases 0 and 1 in getCellValue.
                columnNames    = new String[2];
                columnNames[0] = Messages.getString(4);
                columnNames[1] = Messages.getString(5);
        }

        protected Object  getModelValue(int rowIndex)
        {
                // Only the upper bound is checked, and an element that is not a FileEntry yields
                // null instead of a cast error.
                if (rowIndex < rows.size())
                {
                        Object entry = rows.get(rowIndex);
                        if (entry instanceof FileEntry)
                        { return( entry ); }
                }
                return(null);
        }

        protected Object getCellValue(int rowIndex, int columnIndex)
        {
                FileEntry dev = null;

                if (rowIndex < rows.size())
                {
                        Object entry = rows.get(rowIndex);
                        if (entry instanceof FileEntry)
                        { 
				dev = (FileEntry)entry; 

				switch(columnIndex)
				{
					case 0: return( dev.getEntryName() );
					// The id goes through toHexUpper and is wrapped in a new String before
					// display.
					case 1: return( new String( AppUtilities.toHexUpper(dev.getEntryId())) );
				}
                        }
                }
                // Out-of-range rows, other element types and any column other than 0 or 1 all show
                // as an empty string.
                return("");
        }

        public void reload()
        {
		Vector rowList   = new Vector();
		Vector record    = null;
		FileEntry entry = null;

                try
                {

                        // The context is a list of record vectors, and only element 1 of each
                        // record is used, as the key for a new FileEntry.
                        rowList = new FileEntry( (Session2)logs).getContext();
			
			// Rows are replaced only after the context fetch returns, so a fetch that throws
			// leaves the previous rows in place.
			rows = new Vector(0);

			for(int i=0; i < rowList.size(); i++)
			{
				record = (Vector) rowList.get(i);
				entry = new FileEntry(	(Session2)logs,
						 	(String) record.get(1) );
				// Each entry is loaded before it is added, so later cell lookups read filled-in
				// data.
				entry.loadEntry();
				rows.add(entry);
			 }
			 // Resetting the row order after the vector is replaced keeps the sorted view in step
			 // with the new rows.
			 resetRowOrder();
                }
                catch (Exception e)
                {
                        System.err.println( unscramble("") );
                }
        }

        // The given type selects the record class whose list fills the table
        public void selectColumn(int type)
        {
                FileEntry template = null;
		Vector    rowList   = new Vector();
		Vector    record    = null;
		FileEntry entry = null;

                try
                {
                        // Codes 25 to 28 pick a proxy subclass and 15 a plain FileEntry; only the
                        // context source changes, since every row is still built as a plain
                        // FileEntry.
                        switch(type)
                        {
                                case 25 : template = new calypso.proxies.CheckProxy((Session2) logs); break;
                                case 26 : template = new calypso.proxies.StatusProxy((Session2) logs); break;
                                case 27 : template = new calypso.proxies.CounterProxy((Session2) logs); break;
                                case 28 : template = new calypso.proxies.RecordProxy((Session2) logs); break;
                                case 15 : template = new FileEntry((Session2) logs);
                        }

                        rowList = template.getContext();
			
			rows = new Vector(0);

			for(int i=0; i < rowList.size(); i++)
			{
				record = (Vector) rowList.get(i);
				entry = new FileEntry(	(Session2)logs,
						 	(String) record.get(1) );
				entry.loadEntry();
				rows.add(entry);
			 }
			 resetRowOrder();

                }
                catch (Exception e)
                {
                        System.err.println( unscramble("") );
                }

        }

	// Returns the row whose entry has the same name as the given one, or -1.
	public int indexOfObject(Object rowPayload)
	{
		if (rowPayload instanceof FileEntry)
		{
			String key = ((FileEntry) rowPayload).getEntryName();

			for(int i=0, recCount = rows.size(); i < recCount; i++)
			{
				// Every row is cast to FileEntry, and compareTo gives an exact, case-sensitive
				// match; the first matching row is returned.
				if ( ((FileEntry) rows.get(i)).getEntryName().compareTo(key) == 0 )
					return(i);
			}
		}	
		return(-1);
	}

	// Decodes an obfuscated string literal
	private static String unscramble(String s)
	{
		// Each character is XORed with one of five masks chosen by its position modulo 5, so
		// position 7 uses the mask of case 2.
		char[] chars = s.toCharArray();
		if (chars.length == 0) return "";
		int i = 0;
		do
		{
			int mask;
			switch (i % 5)
			{
				case 0:  mask = 84;  break;
				case 1:  mask = 41;  break;
				case 2:  mask = 104; break;
				case 3:  mask = 6;   break;
				default: mask = 59;  break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		while (i < chars.length);
		return new String(chars);
	}

}
