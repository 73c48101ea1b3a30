/*
 * Lists events that a log query reports as switched by an admin, as table rows. Column names come
 * from the switch-away event list. reload queries the inherited logs source unfiltered.
 * applyFilter passes a time range. Each then replaces the shared rows list and calls notifyLoaded.
 */
package calypso;

public class EventSummaryModel extends LogQueryTableModel
{
   /**
    * Rebuilt on every load; read only right after construction.
    */
   calypso.LogEvents.LogEventLister query;
   
   public EventSummaryModel( LoadListener listener )
   {
      super( listener );
   }
   
   /**
    * The switch-away list goes into rows first, and each entry, cast to String, becomes a column
    * name.
    */
   protected void initColumns()
   {
   int d = DebugFlags.enabled;
   
      try
      {
         // this produces the column list for this model
         
         rows = (new calypso.LogEvents.LogEventLister()).getSwitchAwayEvents();
         
         // With DebugFlags.enabled at zero, an empty list yields no columns and an early return.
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
    * Null for an index at or past the end of rows.
    */
   protected Object getModelValue( int rowIndex )
   {
      if ( rowIndex < rows.size() )
         return (calypso.LogEvents.Events.RecordSource)rows.get(rowIndex);
      else
         return null;
   }
   
   /**
    * Cells are read straight from the record's values by column index, with no conversion.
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
         query = new calypso.LogEvents.LogEventLister( (LogSource) logs );
         rows = query.getSwitchByAdminEvents();
         notifyLoaded();
      }
      catch ( Exception e )
      {
         System.err.println( decode( "" ) );
      }
   }
   
   /**
    * The cust argument has no effect; only the two times shape the query.
    */
   public void applyFilter( String cust, String fromTime, String toTime )
   {
      try
      {
         query = new calypso.LogEvents.LogEventLister( (LogSource) logs, fromTime, toTime );
         rows = query.getSwitchByAdminEvents();
         notifyLoaded();
      }
      catch ( Exception e )
      {
         System.err.println( decode( "" ) );
      }
   }
   
   /**
    * Always 0.
    */
   public int indexOfObject( Object obj ) 
   {
      return 0;
   }

   /**
    * Each char is XORed with a key chosen by its index mod 5; empty input returns unchanged.
    */
   static private String decode(String s) {
      char a[] = s.toCharArray();
      if (a.length == 0) return "";
      int i = 0;
      // xor each character with a five-byte repeating key
      do {
         a[i] ^= (i % 5 == 4) ? 0x3f : ((i % 5 == 3) ? 0xb : ((i % 5 == 2) ? 0x3c : ((i % 5 == 1) ? 0x13 : 0x1b)));
         i++;
      } while ( i < a.length );
      return new String(a);
   }   
   
}
