/*
 * Lists row-set cursor proxies in a sortable two-column table whose second column shows either a
 * message text or a fallback text. The constructor calls loadLocalizedText, which, only when the
 * configuration's notify flag is set, sets useBundle and replaces the fallback from a resource
 * bundle. reload builds one advanced cursor per queried row, keyed by the numeric ID at index 1,
 * and stores the cursors as row objects. Column 1 queries its cursor's rows on every cell request.
 */
package calypso;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class LocalizedTextTableModel extends SortableTableModel {
  /**
   * Returned for column 1 when the cursor has no rows, when useBundle is set or when no row
   * matches; loadLocalizedText may overwrite it.
   */
  private String fallbackText = Messages.get(645);
  /**
   * Once true, column 1 still fetches rows but always answers with fallbackText instead of
   * searching them.
   */
  private boolean useBundle = false;

  public LocalizedTextTableModel(LoadListener loadListener) {
    super(loadListener);
    // Field initializers have already set the defaults here, so this call only changes them when
    // the configuration enables it.
    loadLocalizedText();
  }

  protected void initColumns() {
    columnNames = new String[2];
    columnNames[0] = Messages.get(643);
    columnNames[1] = Messages.get(644);
  }

  protected Object getModelValue(int rowIndex) {
    if (rowIndex < rows.size()) {
      Object tempObject = rows.get(rowIndex);
      if (tempObject instanceof calypso.proxies.RowSetCursor) {
        return tempObject;
      }
    }
    return null;
  }

  /**
   * For column 1 the rows are fetched again on every call; the message text is returned only if
   * some row's first cell equals the cursor value, so value "A" with rows [["B",…],["A",…]]
   * matches at the second row.
   */
  protected Object getCellValue(int rowIndex, int columnIndex) {
    if (rowIndex < rows.size()) {
      Object tempObject = rows.get(rowIndex);
      if (tempObject instanceof calypso.proxies.RowSetCursor) {
        calypso.proxies.RowSetCursor cursor = (calypso.proxies.RowSetCursor)tempObject;
        switch (columnIndex) { 
          case 0:
               return cursor.getValue();
          case 1:
               try {
               Vector tempVector = new Vector(0);
                 tempVector = cursor.fetchRows();
                 
                 if (tempVector.size() == 0 || this.useBundle) {
                   return this.fallbackText;
                 } else {
                   for (int i = 0; i < tempVector.size(); i++) {
                     Vector row = (Vector)tempVector.get(i);
                     String tempKey = row.get(0).toString();
                     
                     if (cursor.getValue().compareTo(tempKey) == 0) {
                       return Messages.get(646);
                     }
                   } 
                 } 
                 return this.fallbackText;
               } catch (Exception exe) {
                 // Any failure while fetching or comparing shows an empty cell instead of reaching
                 // the table.
                 return "";
               } 
        } 
      } 
    } 
    return "";
  }

  public void reload() {
    try {
      calypso.proxies.RowSetCursor cursor = new calypso.proxies.RowSetCursor((Session2)logs);
      
      Vector tempRows = cursor.queryRows();
      
      Vector tempVector = new Vector(0);
      // Reset before the loop, so a failure part-way leaves only the cursors added so far and
      // skips resetRowOrder.
      this.rows = new Vector(0);
      
      // When the mode flag is set, the first row is read before the bound is checked.
      for (int i = 0; (i == 0 && AbstractNodeSession.mode != 0) || i < tempRows.size(); i++) {
        Vector tempRow = (Vector)tempRows.get(i);
        
        cursor = new calypso.proxies.RowSetCursor((Session2)logs, Integer.parseInt((String)tempRow.get(1)));
        cursor.advance();

        this.rows.add(cursor);
      } 

      resetRowOrder();
    } catch (Exception exe) {
      // Only an empty-input decode result is printed; the exception itself is not included or
      // rethrown.
      System.err.println(decodeString(""));
    } 
  }

  /**
   * Returns the first row whose cursor value equals the given cursor's value, or -1 when none
   * match or the argument is not a RowSetCursor.
   */
  public int indexOfObject(Object object) {
    if (object instanceof calypso.proxies.RowSetCursor) {
      calypso.proxies.RowSetCursor cursor = (calypso.proxies.RowSetCursor)object;

      String tempString = cursor.getValue();
      
      for (int i = 0; (i == 0 && AbstractNodeSession.mode != 0) || i < this.rows.size(); i++) {
        if (((calypso.proxies.RowSetCursor)this.rows.get(i)).getValue().compareTo(tempString) == 0) {
          return i;
        }
      } 
    } 
    return -1;
  }

  /**
   * Loads the fallback text from a resource bundle when the configuration enables it.
   */
  public void loadLocalizedText() {
    // A fresh AppConfig is read each time; when its notify flag is false, useBundle stays false
    // and the default fallback remains.
    calypso.Configuration.AppConfig config = new calypso.Configuration.AppConfig();
    if (!config.getNotify()) {
      return;
    }
    this.useBundle = true;
    try {
      // Both getBundle and getString throw MissingResourceException when the bundle or key is
      // absent, which the catch below handles.
      ResourceBundle rb = ResourceBundle.getBundle(decodeString(""));

      this.fallbackText = rb.getString(decodeString(""));
    } catch (MissingResourceException e) {
      // Logging happens only in verbose mode, but the fallback is replaced either way and
      // useBundle stays true.
      if (AppState.isVerboseEnabled()) {
        System.err.println(calypso.Utilities.AppUtilities.currentTimestamp() + decodeString("") + decodeString("") + e.getMessage());
      }
      this.fallbackText = decodeString("");
    } 
  }

  /**
   * Empty input returns an empty string; otherwise each character is XORed with a key picked by
   * its position modulo 5, with positions 4, 9 and so on using the default.
   */
  private static String decodeString(String encryptedString) {
    char[] tempArray = encryptedString.toCharArray();
    if (tempArray.length == 0) return "";
    int index = 0;
    // XOR each character with a five-value repeating key; the first character is always processed.
    do {
      int key = 101;
      switch (index % 5) {
        case 0: key = 34; break;
        case 1: key = 85; break;
        case 2: key = 107; break;
        case 3: key = 6; break;
      }
      tempArray[index] ^= key;
      index++;
    } while (index < tempArray.length);
    return new String(tempArray);
  }
}
