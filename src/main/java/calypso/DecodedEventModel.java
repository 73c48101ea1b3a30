/*
 * Table model for grouped log events built by LogEventGrouper, with two columns rendered
 * specially. reload and applyFilter build a grouper from the session, replace rows with
 * collectNameGroups and reset the row order. Failures are only printed to standard error, so a
 * failure before rows is assigned keeps the previous rows. getCellValue shows column 6 as
 * upper-case hex, and for column 3 it looks up a StoredRecord's description, falling back to the
 * hex of the raw identifier.
 */
package calypso;

import calypso.LogEvents.Events.RecordSource;
import calypso.LogEvents.LogEventGrouper;
import calypso.Utilities.AppUtilities;
import java.util.Vector;

public
class DecodedEventModel extends LogQueryTableModel
{
	/**
	 * Constructor for jTable model used to display log events.
	 *
	 */
	public DecodedEventModel(LoadListener listener) {
		super(listener);
	}

    /**
     * Initialize column headings
     */
    protected
    void initColumns() {
        try {
			rows = (new LogEventGrouper()).getFirstEvents();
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
		if (rowIndex < rows.size()) {

	        return (RecordSource)rows.get(rowIndex);
		}
		else
			return null;

	}



    protected
    Object getCellValue(int rowIndex, int columnIndex)
    {		
		// Past the end of rows this returns an empty string, whereas getModelValue returns null.
		if (rowIndex < rows.size()) {
	        RecordSource entry = (RecordSource)rows.get(rowIndex);
	 		Vector items = entry.getValues();

			// Column 6 holds a raw key string that is displayed as upper-case hex.
			if (columnIndex == 6) {
				String rawKey = (String)items.get(columnIndex);
				return AppUtilities.toHexUpper(rawKey);
			}
			else if (columnIndex == 3) {
				String stationId = (String)items.get(columnIndex);
				String desc = "";
				try {
					// The record is built from the connection field, not the inherited session,
					// and getCurrentState runs before getDescription. An empty description or any
					// exception falls back to the hex form of stationId.
					StoredRecord record = new StoredRecord((KeyStore2)connection, stationId);
					record.getCurrentState();
					desc = record.getDescription();
					if (desc.equals(""))
				 		return AppUtilities.toHexUpper(stationId);
				 	else
						return desc;
				} catch (Exception e) {
				 		return AppUtilities.toHexUpper(stationId);
				} 				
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
			query = new LogEventGrouper((KeyStore2)(session));
            rows = query.collectNameGroups(true);
            resetRowOrder();
	    } catch (Exception e) {
			System.err.println(decode(""));
		}

    }


    public
    void applyFilter( String filterName, String startDate, String endDate )
    {
		try {
            // There are three cases. An empty name filters by dates only and passes true to
            // collectNameGroups. A name with both dates empty filters by name alone, and a name
            // with any date uses all three. Both name cases pass false; for example,
            // applyFilter("x", "", "") takes the name-only constructor.
            if (filterName.equals("")) {
	            query = new LogEventGrouper((KeyStore2)(session), startDate, endDate);
	            rows = query.collectNameGroups(true);
            }
            else {
	            if ((startDate.equals("")) && (endDate.equals(""))) {
	            	query = new LogEventGrouper((KeyStore2)(session), filterName);
        	    }
	            else {
	            	query = new LogEventGrouper((KeyStore2)(session), startDate, endDate, filterName);
        	    }
	            rows = query.collectNameGroups(false);
            }
            resetRowOrder();
	    } catch (Exception e) {
			System.err.println(decode(""));
		}

    }

	/**
	 * Supplies the KeyStore2 handed to StoredRecord in getCellValue; it starts as null.
	 */
	LoadListener connection = null;
	LogEventGrouper query;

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
			// i % 5 picks the key, so character 5 reuses case 0.
			switch (i % 5) {
				case 0:
					key = 21;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 72;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
