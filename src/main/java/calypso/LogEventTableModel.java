package calypso;

import java.util.Vector;

/**
 *
 *  Table model listing grouped log events.
 */
public class LogEventTableModel extends LogQueryTableModel
{

	calypso.LogEvents.LogEventGrouper logQuery;

	/*
	 *  reference to the LoadListener
	 *  this should always be initialised 
	 */
        LoadListener listener = null;


	// Constructor.
	//
	public LogEventTableModel(LoadListener ld)
	{
		super(ld);
		listener = ld;
	}

	// The column names are taken from the first events returned by
	// a new query.
	//
	protected void  initColumns()
	{
		try
		{
			rows = new calypso.LogEvents.LogEventGrouper().getFirstEvents();
	
			if (rows.size() == 0)  
			{
				this.columnNames = new String[0];
				return; 
			}
			this.columnNames = new String[rows.size()];
	
			for(int i=0; i < rows.size(); i++)
			{	this.columnNames[i] = (String) rows.get(i); }
		}
		catch (Exception e)
		{
				System.err.println( unscramble("") + e);
		}
	}  // end sub

	// Returns the event record of the given row, or null.
	//
	protected Object  getModelValue(int rowIndex)
	{
		if (rowIndex < rows.size() )
			return((calypso.LogEvents.Events.RecordSource) rows.get(rowIndex)); 
		else
			return(null);
	}

	// Returns one value of the event record in the given row.
	//
	protected Object getCellValue(int rowIndex, int columnIndex)
	{
                try
                {
					if (rowIndex >= rows.size() )
						return("");

                    Vector aRow = ((calypso.LogEvents.Events.RecordSource) rows.get(rowIndex)).getValues();

					// Column 6 is reformatted before display
                    if (columnIndex == 6)
                        return( calypso.Utilities.AppUtilities.toHexUpper((String) aRow.get(columnIndex)) );
					else
                        return( aRow.get(columnIndex) );
                }
                catch (Exception e)
                {
					if(AppState.isVerboseEnabled() ) System.out.println( unscramble("") + e.toString());
					return("");
                }
        }

	// Reloads all event groups and resets the row order.
	//
	public void reload()
	{
		try
		{
			logQuery = new calypso.LogEvents.LogEventGrouper( (Session2)listener);
			rows = logQuery.collectEventGroups(true);
			resetRowOrder();
		}
		catch (Exception e)
        {  System.err.println( unscramble(""));  }
	}

        // Reloads the event groups restricted to the given period and/or
        // start and finish values.
        //
	public void applyFilter(String period, String start, String finish)
	{
		try
		{
			if (period.equals(""))
			{
				logQuery = new calypso.LogEvents.LogEventGrouper( (Session2)listener, start, finish);
				rows = logQuery.collectEventGroups(true);
			}
			else
			{
				if (start.equals("") && finish.equals(""))
					logQuery = new calypso.LogEvents.LogEventGrouper( (Session2)listener, period);
				else
					logQuery = new calypso.LogEvents.LogEventGrouper( (Session2)listener, start, finish, period);

				rows = logQuery.collectEventGroups(false);
			}
			resetRowOrder();
		}
		catch (Exception e)
		{  System.err.println( unscramble("") );  }
	}

	// Rows are not looked up by object here, so this always returns 0
	public int indexOfObject(Object rowPayload)
	{
		return 0;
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
				case 0:  mask = 109; break;
				case 1:  mask = 75;  break;
				case 2:  mask = 19;  break;
				case 3:  mask = 16;  break;
				default: mask = 12;  break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		while (i < chars.length);
		return new String(chars);
	}
	

}  // end class
