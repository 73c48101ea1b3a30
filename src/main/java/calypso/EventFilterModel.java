/*
 * Table model listing login-related events from LogEventLister. initColumns takes its headings
 * from the lister's admin events, and reload shows login events for the session. applyFilter reads
 * filterName as a number from 0 to 4 to choose which event list to fetch between the given dates.
 * resetRowOrder runs after each load, and any exception is only printed, so a failure before rows
 * is assigned keeps its earlier contents.
 */
package calypso;

import calypso.LogEvents.Events.RecordSource;
import calypso.LogEvents.LogEventLister;
import calypso.Utilities.AppUtilities;
import java.util.Vector;

public
class EventFilterModel extends LogQueryTableModel
{
	/**
	 * Constructor for jTable model used to display log events.
	 *
	 */
	public EventFilterModel(LoadListener listener) {
		super(listener);
	}

    /**
     * Initialize column headings
     */
    protected
    void initColumns() {
        try {
            rows = (new LogEventLister()).getAdminEvents();
            if (rows.size() == 0)
            	columnNames = new String[0];
            else {
            	columnNames = new String[(rows.size())];
	            for (int i = 0; (i < rows.size()); i++ ) {
		            columnNames[i] = (String)rows.get(i);
	             }
            }

     	} catch (Exception e) {
			System.err.println(decode("") + e);
		}

  
    } // end of initColumns


    /**
     * Get model value for a row.  
     */
    protected
    Object getModelValue(int rowIndex)
    {		
		// rowIndex is checked only against the upper bound; a negative index goes straight to
		// rows.get.
		if (rowIndex < rows.size())
	 		return (RecordSource)rows.get(rowIndex);
		else
			return null;

	}

    protected
    Object getCellValue(int rowIndex, int columnIndex)
    {		
		if (rowIndex < rows.size()) {
	        RecordSource entry = (RecordSource)rows.get(rowIndex);
	 		Vector items = entry.getValues();

			// Column 2 holds a raw key string and is shown as upper-case hex; other columns pass
			// through unchanged.
			if (columnIndex == 2) {
				String rawKey = (String)items.get(columnIndex);
				return AppUtilities.toHexUpper(rawKey);
			}
			else
		 		return items.get(columnIndex);
		}
		else
			return "";

	}


    public
    void reload()
    {
		try {
			query = new LogEventLister((KeyStore2)(session));
			rows = query.getLoginEvents();
            resetRowOrder();
	    } catch (Exception e) {
			System.err.println(decode(""));
		}

    }


    public
    void applyFilter( String filterName, String startDate, String endDate )
    {
		int index = 0;
		try {
        	// A non-numeric filterName throws NumberFormatException before the query is rebuilt,
        	// leaving query and rows as they were.
        	index = Integer.parseInt(filterName);
	        query = new LogEventLister((KeyStore2)(session), startDate, endDate);
	        // An index outside 0 to 4 matches no case, so rows is not replaced but resetRowOrder
	        // still runs; for example, "7" keeps the previous list.
	        switch (index) {
	            case 0:
		            rows = query.getLoginEvents();
		            break;
	            case 1:
		            rows = query.getAdminLoginEvents();
		            break;
	            case 2: 
	            	rows = query.getAdminLogoutEvents();
  	            	break;
	            case 3: 
	            	rows = query.getUserLoginEvents();
  	            	break;
	            case 4: 
	            	rows = query.getUserLogoutEvents();
  	            	break;
    	    }
            resetRowOrder();
	    } catch (Exception e) {
			System.err.println(decode(""));
		}

    }

	LogEventLister query;
	
	/*
	* indexOfObject always returns 0
	*/

	public
	int indexOfObject(Object value)
	{		

		return 0;
	}

	/*
	* XOR-decodes a message string with a fixed five-value key
	*/
	private static
	String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Character i is XORed with the value for i % 5; for example, index 3 uses 64.
			switch (i % 5) {
				case 0:
					key = 95;
					break;
				case 1:
					key = 41;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 101;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
