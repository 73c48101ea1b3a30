/*
 * Table model that lists events from EventGroupBuilder. initColumns fills the inherited rows and
 * column names from the builder's loaded events. reload and applyFilter rebuild the query against
 * the session, replace rows with its open events, and then call resetRowOrder. Row and cell
 * lookups read whatever list rows holds at that moment and return null past its end. Errors in the
 * two loaders are rethrown as InitException carrying the original message.
 */
package calypso;

import calypso.LogEvents.EventGroupBuilder;
import calypso.LogEvents.Events.RecordSource;

public
class ConnectedEventModel extends LogQueryTableModel
{
	/**
	 * Constructor for jTable model used to display log events.
	 *
	 */
	public ConnectedEventModel(LoadListener list) {
		super(list);
	}

    /**
     * Initialize column headings
     */
    protected
    void initColumns() {
        try {
			rows = (new EventGroupBuilder()).getLoadedEvents();
            if (rows.size() == 0)
            	columnNames = new String[0];
            else {
            	// Each heading is the element at the same index of rows, cast to String; a
            	// non-String element throws ClassCastException, which the catch below prints
            	// rather than propagates.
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
	 		return
		(RecordSource)rows.get(rowIndex);
		else
			return null;

	}


    protected
    Object getCellValue(int rowIndex, int columnIndex)
    {		
        try {
			if (rowIndex < rows.size()) {
	     		// Any failure here, such as a columnIndex beyond the record's value list, is
	     		// turned into null by the catch.
	     		return ((RecordSource)rows.get(rowIndex)).getValues().get(columnIndex);
			}
	    	else {
		    	return null;
	    	}
    	} catch (Exception e) {
	        return null;
    	}
	}


    public
    void reload()
      throws InitException
    {
    	try {
	    	query = new EventGroupBuilder((KeyStore2)(session), true);
            rows = query.getOpenEvents();
			resetRowOrder();
		} catch (Exception e) {
	 		throw new InitException(e.getMessage());
		}
    }

    public
    void applyFilter( String filterName, String startDate, String endDate )
    	throws InitException
    {
        try {
		    // filterName is not used; only the two date bounds reach the builder.
		    query = new EventGroupBuilder((KeyStore2)(session), true, startDate, endDate);
		    rows = query.getOpenEvents();
		    resetRowOrder();
		} catch (Exception e) {
	 		throw new InitException(e.getMessage());
		}
    }

	EventGroupBuilder query;
	
	/*
	* indexOfObject always returns 0
	*/

	public
	int indexOfObject(Object columnName)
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
			// The key position cycles with i % 5, so index 7 uses case 2; running the method twice
			// returns the input, because XOR undoes itself.
			switch (i % 5) {
				case 0:
					key = 41;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 80;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}

}
