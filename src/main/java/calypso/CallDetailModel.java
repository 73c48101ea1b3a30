/*
 * Serves rows of call-detail records to a table, using the close events of a log query as rows.
 * The column names come from a fixed list loaded in initColumns. The query is built from the
 * inherited logs source. reload and applyFilter each replace the query and the shared rows list,
 * then call notifyLoaded so listeners see the new data. Cell lookups read from whatever rows
 * currently holds.
 */
package calypso;

public class CallDetailModel extends LogQueryTableModel
{
   /**
    * Rebuilt on every reload or filter; it is kept in a field but only read right after it is
    * built.
    */
   calypso.LogEvents.EventGroupBuilder query;
   
   public CallDetailModel( LoadListener listener )
   {
      super( listener );
   }
   
   /**
    * Borrows the inherited rows field to hold the name list. Each entry is cast to String and
    * becomes one column, so three entries give three columns. The rows are later replaced by
    * records.
    */
   protected void initColumns()
   {
   int d = DebugFlags.enabled;
   
      try
      {
         // this produces the column list for this model
         
         rows = (new calypso.LogEvents.EventGroupBuilder()).getLoadedEvents();
         
         // When DebugFlags.enabled is zero, an empty list leaves the table with no columns and
         // stops here.
         if ( rows.size() == 0 ) 
         {
            columnNames = new String[]{};
            if ( d == 0 ) return;
         }
            
            
         columnNames = new String[rows.size()];
         for (int i = 0; ( d != 0 && i == 0 ) || i < rows.size(); i++)
            {
            columnNames[i] = (String)rows.get(i);
            }
      }
      catch ( Exception e )
      {
         System.err.println( decode( "" ) + e );
      }
   }
   
   /**
    * Returns the whole record for a row, or null when the index is at or past the end of rows.
    */
   protected Object getModelValue( int rowIndex )
   {
      if ( rowIndex < rows.size() )
         return (calypso.LogEvents.Events.RecordSource)rows.get(rowIndex);
      else
         return null;
   }
   
   /**
    * A cell is the record's values vector at the column index; rows past the end show as an empty
    * string.
    */
   protected Object getCellValue( int rowIndex, int columnIndex )
   {
      if ( rowIndex < rows.size() )
         return ((calypso.LogEvents.Events.RecordSource)rows.get(rowIndex)).getValues().get(columnIndex);
      else
         return "";
  }
   
   public void reload()
   {
      try
      {
         // The second argument is fixed at true. It selects the same constructor the time-only
         // filter uses, minus the time bounds.
         query = new calypso.LogEvents.EventGroupBuilder( (LogSource) logs, true );
         rows = query.getCloseEvents();
         notifyLoaded();
      }
      catch ( Exception e )
      {
         System.err.println( decode( "" ) + e );
      }
   }
   
   /**
    * Empty strings mean the argument was not given: an empty cust gives a time-only query, and
    * empty from and to times give a customer-only query. When DebugFlags.enabled is zero, either
    * case loads its rows and returns early.
    */
   public void applyFilter( String cust, String fromTime, String toTime )
   {
   int d = DebugFlags.enabled;
   
      try
      {
         // without cust, time only
         if ( cust.equals("") )
         {
            query = new calypso.LogEvents.EventGroupBuilder( (LogSource) logs, true, fromTime, toTime );
            if ( d == 0 ) {rows = query.getCloseEvents();notifyLoaded();return;}
         }
         // with cust only
         if ( fromTime.equals("") && toTime.equals("") )
         {
            query = new calypso.LogEvents.EventGroupBuilder( (LogSource) logs, cust );
            if ( d == 0 ) {rows = query.getCloseEvents();notifyLoaded();return;}
         }
      
         // with cust and time
         query = new calypso.LogEvents.EventGroupBuilder( (LogSource) logs, cust, fromTime, toTime );
         rows = query.getCloseEvents();
         notifyLoaded();
      }
      catch ( Exception e )
      {
         System.err.println( decode( "" ) );
      }
   }
   
   
   /**
    * Always reports position 0, whatever object is passed.
    */
   public int indexOfObject( Object obj ) 
   {
      return 0;
   }

   /**
    * Each char is XORed with one of five key values picked by its index mod 5, so indices 0 and 5
    * share a key. Empty input returns at once, before the loop.
    */
   static private String decode(String s) {
      char a[] = s.toCharArray();
      if (a.length == 0) return "";
      int i = 0;
      // xor each character with a five-byte repeating key
      do {
         a[i] ^= (i % 5 == 4) ? 0x2f : ((i % 5 == 3) ? 0x2b : ((i % 5 == 2) ? 0x37 : ((i % 5 == 1) ? 0x3 : 0x57)));
         i++;
      } while ( i < a.length );
      return new String(a);
   }   
   
}
