/*
 * Fills a sortable two-column table with result cursor proxies loaded through the session held in
 * the inherited logs field. reload fetches a row summary, builds one cursor per summary row from
 * the numeric ID at index 1, advances it and stores the cursor itself as the row object, then
 * calls resetRowOrder. getModelValue and getCellValue read those stored cursors back, and
 * indexOfObject finds a cursor's position by matching its value text.
 */
package calypso;

import java.util.Vector;

public class CountProxyTableModel extends SortableTableModel {
  public CountProxyTableModel(LoadListener loadListener) {
    super(loadListener);
  }

  protected void initColumns() {
    columnNames = new String[2];
    columnNames[0] = Messages.get(639);
    columnNames[1] = Messages.get(640);
  }

  /**
   * Returns the stored cursor only when the row exists and holds a ResultCursor; an index at or
   * past the end, or any other row object, yields null.
   */
  protected Object getModelValue(int rowIndex) {
    if (rowIndex < rows.size()) {
      Object tempObject = rows.get(rowIndex);
      if (tempObject instanceof calypso.proxies.ResultCursor) {
        return tempObject;
      }
    }
    return null;
  }

  /**
   * Column 0 shows the cursor's value and column 1 the size of its row list as text; a cursor
   * holding 3 rows shows "3". Missing rows, non-cursor entries and other column indexes give an
   * empty string.
   */
  protected Object getCellValue(int rowIndex, int columnIndex) {
    if (rowIndex < rows.size()) {
      Object tempObject = rows.get(rowIndex);
      if (tempObject instanceof calypso.proxies.ResultCursor) {
        calypso.proxies.ResultCursor tempResultCursor = (calypso.proxies.ResultCursor)tempObject;
        switch (columnIndex) {
          case 0:
               return tempResultCursor.getValue();
          case 1:
               return "" + tempResultCursor.getRows().size();
        }
      }
    }
    return "";
  }

  public void reload() {
    try {
      // Each fetched row holds the numeric cursor ID at index 1.
      calypso.proxies.ResultCursor tempResultCursor = new calypso.proxies.ResultCursor((Session2)logs);
      Vector tempRows = tempResultCursor.fetchRows();
      Vector tempVector = new Vector(0);
      // The old contents are dropped before the loop fills the new vector, so a failure part-way
      // leaves only the rows added so far.
      rows = new Vector(0);
      
      // When the mode flag is set, the first row is read before the bound is checked.
      for (int i = 0; (i == 0 && AbstractNodeSession.mode != 0) || i < tempRows.size(); i++) {
        Vector tempRow = (Vector)tempRows.get(i);
        // Load the result cursor object referenced by the row.
        tempResultCursor = new calypso.proxies.ResultCursor((Session2)logs, Integer.parseInt((String)tempRow.get(1)));
        // Each cursor is advanced once before it is stored, so the table keeps it in that advanced
        // state.
        tempResultCursor.advance();
        rows.add(tempResultCursor);
      }
      // Reached only after every row was added; a failure while fetching, parsing the ID with
      // Integer.parseInt or loading a cursor jumps to the catch and skips it.
      resetRowOrder();
    } catch (Exception exe) {
      // The failure is printed with the exception appended and is not rethrown, so callers get no
      // error signal.
      System.err.println(decodeString("") + exe);
    }
  }

  /**
   * Returns the first row whose cursor value equals the given cursor's value, or -1 when none
   * match or the argument is not a ResultCursor.
   */
  public int indexOfObject(Object object) {
    if (object instanceof calypso.proxies.ResultCursor) {
      calypso.proxies.ResultCursor tempResultCursor = (calypso.proxies.ResultCursor)object;
      String tempString = tempResultCursor.getValue();
      // Search for the object.
      for (int i = 0; (i == 0 && AbstractNodeSession.mode != 0) || i < rows.size(); i++) {
        if (((calypso.proxies.ResultCursor)rows.get(i)).getValue().compareTo(tempString) == 0) {
          return i;
        }
      }
    }
    return -1;
  }
  
  /**
   * Empty input returns an empty string; otherwise each character is XORed with a key chosen by
   * its position modulo 5, so index 7 gives 7 % 5 = 2 and uses 123, while positions 4, 9 and so on
   * fall to the default key.
   */
  private static String decodeString(String encryptedString) {
    char[] tempArray = encryptedString.toCharArray();
    if (tempArray.length == 0) return "";
    int index = 0;
    // XOR each character with a five-value repeating key; the first character is always processed.
    do {
      int key = 55;
      switch (index % 5) {
        case 0: key = 78; break;
        case 1: key = 44; break;
        case 2: key = 123; break;
        case 3: key = 50; break;
      }
      tempArray[index] ^= key;
      index++;
    } while (index < tempArray.length);
    return new String(tempArray);
  }
}
