/*
 * Builds a single-column table of distinct text lines that summarize log records. loadRows walks
 * the requested type codes and gets each type's records from a grouper, builder or lister over the
 * session. It joins each record's values into one space-prefixed line, rendering selected fields
 * as uppercase hex, drops duplicate lines, sorts them, and records the longest line's length and
 * position. The SortableTableModel base then serves the lines through its row order, which
 * loadRows resets to identity at the end.
 */
package calypso;

import calypso.LogEvents.EventGroupBuilder;
import calypso.LogEvents.LogEventGrouper;
import calypso.LogEvents.LogEventLister;
import calypso.LogEvents.Events.RecordSource;
import calypso.Utilities.AppUtilities;

import java.util.Collections;
import java.util.Vector;

public class EventNameTableModel extends LogTableModel {
   /**
    * Length in characters of the longest distinct line found by loadRows, counting its leading
    * space.
    */
   private int maxLength = 0;
   /**
    * Index into rows of the longest line, or -1 when nothing was loaded or loading failed; it is a
    * model index, so after a column sort its view row can differ.
    */
   private int longestIndex = -1;

   public EventNameTableModel(LoadListener logs) {
      super(logs);
   }

   protected void initColumns() {
      this.columnNames = new String[1];
      this.columnNames[0] = Messages.getString(229);
   }

   /**
    * Takes a model row, not a view row; past the end of rows it returns null.
    */
   protected Object getModelValue(int row) {
      return row < this.rows.size() ? this.rows.get(row) : null;
   }

   /**
    * Returns "" rather than null past the end, so the base class's getColumnClass, which reads row
    * 0, still sees a String on an empty table; the column argument is ignored because there is
    * only one column.
    */
   protected Object getCellValue(int row, int column) {
      return row < this.rows.size() ? this.rows.get(row) : "";
   }

   public void reload() {
   }

   /**
    * Type codes outside the switch, such as 0 or anything above 21, yield no records and add no
    * lines. Each lookup casts the session to Session2; a failure there or anywhere in the loop is
    * caught and leaves longestIndex at -1.
    */
   public void loadRows(int[] types) {
      try {
         // Reset first so an empty load reports zero length and index -1 instead of values from an
         // earlier call.
         this.maxLength = 0;
         this.longestIndex = -1;
         this.rows = new Vector(0);
         // Collects distinct text in first-seen order across all types; rows is replaced by it
         // only when something was found.
         Vector lines = new Vector(0);

         for(int typeIndex = 0; typeIndex < types.length; ++typeIndex) {
            int type = types[typeIndex];
            Vector records = new Vector(0);
            String label = "";
            switch(type) {
            case 1:
               records = (new LogEventGrouper((Session2)this.session)).collectEventGroups(true);
               break;
            case 2:
            case 9:
               records = (new LogEventGrouper((Session2)this.session)).collectKeyGroups(true);
               break;
            case 3:
               records = (new EventGroupBuilder((Session2)this.session, true)).getEventsForKeys();
               break;
            case 4:
               records = (new LogEventGrouper((Session2)this.session)).collectNameGroups(true);
               break;
            case 5:
               records = (new EventGroupBuilder((Session2)this.session, true)).getOpenEvents();
               break;
            case 6:
               records = (new LogEventLister((Session2)this.session)).listEvents();
               break;
            case 7:
               records = (new LogEventLister((Session2)this.session)).listRecords();
               break;
            case 8:
               records = (new EventGroupBuilder((Session2)this.session, true)).getMarkerEvents();
               break;
            case 10:
               records = (new EventGroupBuilder((Session2)this.session, decodeString11(""))).getFooterEvents();
               break;
            case 11:
               records = (new EventGroupBuilder((Session2)this.session, true)).getGroupedEvents();
               break;
            case 12:
               records = (new LogEventLister((Session2)this.session)).getPowerEvents();
               break;
            case 13:
               records = (new LogEventLister((Session2)this.session)).getUserUpdateEvents();
               break;
            case 14:
               records = (new LogEventLister((Session2)this.session)).getUserDeleteEvents();
               break;
            case 15:
               records = (new LogEventLister((Session2)this.session)).getEventsNotMatchingResult();
               break;
            case 16:
               records = (new LogEventLister((Session2)this.session)).getUnknownEvents();
               break;
            case 17:
               records = (new LogEventLister((Session2)this.session)).getUserRightsEvents();
               break;
            case 18:
               records = (new LogEventLister((Session2)this.session)).getSwitchEvents();
               break;
            case 19:
               records = (new LogEventLister((Session2)this.session)).listEntries();
               break;
            case 20:
               records = (new LogEventLister((Session2)this.session)).getErrorEvents();
               break;
            case 21:
               records = (new LogEventLister((Session2)this.session)).getCommissionEvents();
            }

            for(int recordIndex = 0; recordIndex < records.size(); ++recordIndex) {
               RecordSource record = (RecordSource)records.get(recordIndex);
               // Each value is appended after a space, so a record with values a, b, c becomes " a
               // b c", with a leading space.
               String line = "";
               Vector values = record.getValues();

               for(int field = 0; field < values.size(); ++field) {
                  // some fields of certain event types are shown in hexadecimal
                  if ((type == 0 || type == 3) && field == 6
                        || (type == 15 || type == 16) && (field == 2 || field == 5)
                        || (type == 12 || type == 14 || type == 13) && field == 4
                        || (type == 6 || type == 7) && field == 2
                        || type == 19 && field == 5
                        || (type == 11 || type == 5) && field == 3
                        || (type == 2 || type == 9) && (field == 2 || field == 4)) {
                     // For type 2 with values v0..v4, fields 2 and 4 pass through toHexUpper,
                     // giving " v0 v1 hex(v2) v3 hex(v4)".
                     line = line + " " + AppUtilities.toHexUpper((String)values.get(field));
                  } else {
                     line = line + " " + (String)values.get(field);
                  }
               }

               // Vector.contains compares with equals, so identical lines from the same or
               // different types are kept once, at their first position.
               if (!lines.contains(line)) {
                  lines.addElement(line);
                  // The strict comparison keeps the first line that reaches the maximum; for
                  // example, lengths 5, 8, 8 leave longestIndex at 1.
                  if (this.maxLength < line.length()) {
                     this.maxLength = line.length();
                     this.longestIndex = lines.size() - 1;
                  }
               }
            }
         }

         // With no lines, rows stays the empty Vector created above and longestIndex stays -1.
         if (lines.size() != 0) {
            Object longest = lines.elementAt(this.longestIndex);
            // The natural, case-sensitive String sort moves the longest line, so its index is
            // looked up again; the lines are distinct, so indexOf finds that same line.
            Collections.sort(lines);
            this.longestIndex = lines.indexOf(longest);
            this.rows = lines;
         }

         // Rebuilds rowOrder as the identity for the new row count, which clears any column sort.
         this.resetRowOrder();
      } catch (Exception e) {
         this.longestIndex = -1;
         System.err.println(decodeString11("") + e.toString());
      }

   }

   public void applyFilter(int[] types, String from, String to) {
      try {
         // Only restores the unsorted order; the types and bounds are not consulted.
         this.resetRowOrder();
      } catch (Exception e) {
         System.err.println(decodeString11(""));
      }

   }

   public int indexOfObject(Object value) {
      return 0;
   }

   public int getMaxLength() {
      return this.maxLength;
   }

   /**
    * Refers to rows in model order; map it through the base class's row order when a column sort
    * is active.
    */
   public int getLongestIndex() {
      return this.longestIndex;
   }

   // Decodes an obfuscated string constant.
   private static String decodeString11(String encoded) {
      // Each character is XORed with a key chosen by its position from a five-character cycle, so
      // applying the method twice restores the input; empty input returns at once.
      char[] chars = encoded.toCharArray();
      if (chars.length == 0) return "";
      int length = chars.length;
      int index = 0;
      // strings of at most one character are decoded once before the bounds check
      boolean checkBounds = length > 1;

      // The outer loop visits each position once; the inner loop leaves after one character
      // because length is nonzero here.
      while(!checkBounds || index < length) {
         checkBounds = true;
         char[] target = chars;
         int position = index;

         while(true) {
            char current = target[position];
            char key;
            switch(index % 5) {
            case 0:
               key = 'P';
               break;
            case 1:
               key = 'R';
               break;
            case 2:
               key = '!';
               break;
            case 3:
               key = '6';
               break;
            default:
               key = '[';
            }

            target[position] = (char)(current ^ key);
            ++index;
            if (length != 0) {
               break;
            }

            target = chars;
            position = length;
         }
      }

      return new String(chars);
   }
}
