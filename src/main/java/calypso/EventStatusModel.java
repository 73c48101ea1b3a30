/*
 * Table model for device and admin status events read through LogEventLister. reload lists
 * device-disappear events for the session. applyFilter parses filterName as 0 to 4 and fetches one
 * of five event lists bounded by startDate and endDate. initColumns derives its headings from the
 * lister's admin events. Load errors are printed to standard error, and a failure before rows is
 * assigned leaves the previous rows in place.
 */
package calypso;

import calypso.LogEvents.Events.RecordSource;
import calypso.LogEvents.LogEventLister;
import calypso.Utilities.AppUtilities;
import java.util.Vector;

public
class EventStatusModel extends LogQueryTableModel
{
	/**
	 * Constructor for jTable model used to display log events.
	 *
	 */
	public EventStatusModel(LoadListener listener) {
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

			// Column 2 holds a raw key and is shown as upper-case hex; rows past the end give an
			// empty string rather than null.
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
			rows = query.getDeviceDisappearEvents();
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
        	// Parsing happens before the lister is rebuilt, so a non-numeric filterName leaves
        	// query untouched.
        	index = Integer.parseInt(filterName);
	        query = new LogEventLister((KeyStore2)(session), startDate, endDate);
	        // For example, "2" fetches admin password events and "3" fetches user login failures.
	        // A number outside 0 to 4 leaves rows unchanged, while resetRowOrder still runs.
	        switch (index) {
	            case 0:
		            rows = query.getDeviceDisappearEvents();
		            break;
	            case 1:
		            rows = query.getAdminAppearEvents();
		            break;
	            case 2: 
	            	rows = query.getAdminPasswordEvents();
  	            	break;
	            case 3: 
	            	rows = query.getUserLoginFailEvents();
  	            	break;
	            case 4: 
	            	rows = query.getAdminDisappearEvents();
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
			// The key for character i is chosen by i % 5; for example, index 6 uses 114.
			switch (i % 5) {
				case 0:
					key = 57;
					break;
				case 1:
					key = 114;
					break;
				case 2:
					key = 15;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 23;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
