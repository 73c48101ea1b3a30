/*
 * Shows base record proxies in a sortable three-column table of name, converted ID and label.
 * reload fetches a summary, creates one proxy per summary row from the string ID at index 1, calls
 * load on it and stores the proxy itself as the row object before resetRowOrder. getModelValue and
 * getCellValue read those proxies back, and indexOfObject finds a proxy's position by name.
 */
package calypso;

import java.util.Vector;

public class PrimaryProxyTableModel extends SortableTableModel {
  public PrimaryProxyTableModel(LoadListener loadListener) {
    super(loadListener);
  }

  protected void initColumns() {
    columnNames = new String[3];
    columnNames[0] = Messages.get(636);
    columnNames[1] = Messages.get(637);
    columnNames[2] = Messages.get(638);
  }

  /**
   * Returns the stored proxy only when the row exists and holds a BaseRecordProxy; otherwise null.
   */
  protected Object getModelValue(int rowIndex) {
    if (rowIndex < rows.size()) {
      Object tempObject = rows.get(rowIndex);
      if (tempObject instanceof calypso.proxies.BaseRecordProxy) {
        return tempObject;
      }
    }
    return null;
  }

  /**
   * Column 0 is the name, column 1 the ID string passed through AppUtilities.toHexUpper, column 2
   * the label; missing rows, non-proxy entries and other columns give an empty string.
   */
  protected Object getCellValue(int rowIndex, int columnIndex) {
    if (rowIndex < rows.size()) {
      Object tempObject = rows.get(rowIndex);
      if (tempObject instanceof calypso.proxies.BaseRecordProxy) {
        calypso.proxies.BaseRecordProxy tempBaseRecord = (calypso.proxies.BaseRecordProxy)tempObject;
        switch (columnIndex) {
          case 0:
               return tempBaseRecord.getName();
          case 1:
               return calypso.Utilities.AppUtilities.toHexUpper(tempBaseRecord.getIdString());
          case 2:
               return tempBaseRecord.getLabel();
        }
      }
    }
    return "";
  }

  public void reload() {
    try {
      // Each fetched row holds the record ID at index 1.
      calypso.proxies.BaseRecordProxy tempBaseRecord = new calypso.proxies.BaseRecordProxy((Session2)logs);
      Vector tempRows = tempBaseRecord.fetchSummary();
      Vector tempVector = new Vector(0);
      // Cleared before loading, so a failure part-way leaves only the proxies already added.
      rows = new Vector(0);
      
      // When the mode flag is set, the first row is read before the bound is checked.
      for (int i = 0; (i == 0 && AbstractNodeSession.mode != 0) || i < tempRows.size(); i++) {
        Vector tempRow = (Vector)tempRows.get(i);
        // Load the base record object referenced by the row.
        tempBaseRecord = new calypso.proxies.BaseRecordProxy((Session2)logs, (String)tempRow.get(1));
        // Each proxy is loaded before being stored, so the cell lookups read loaded data.
        tempBaseRecord.load();
        rows.add(tempBaseRecord);
      }
      // Runs only when every row loaded; any exception skips it and lands in the catch.
      resetRowOrder();
    } catch (Exception exe) {
      // The failure is reported on standard error without the exception and is not rethrown.
      System.err.println(decodeString(""));
    }
  }

  /**
   * Returns the first row whose proxy name equals the given proxy's name, or -1 when none match or
   * the argument is not a BaseRecordProxy.
   */
  public int indexOfObject(Object object) {
    if (object instanceof calypso.proxies.BaseRecordProxy) {
      calypso.proxies.BaseRecordProxy tempBaseRecord = (calypso.proxies.BaseRecordProxy)object;
      String tempName = tempBaseRecord.getName();
      // Search for the object.
      for (int i = 0; (i == 0 && AbstractNodeSession.mode != 0) || i < rows.size(); i++) {
        if (((calypso.proxies.BaseRecordProxy)rows.get(i)).getName().compareTo(tempName) == 0) {
          return i;
        }
      }
    }
    return -1;
  }
  
  /**
   * Empty input returns an empty string; otherwise index 6 gives 6 % 5 = 1 and is XORed with 73,
   * while positions 4, 9 and so on use the default key.
   */
  private static String decodeString(String encryptedString) {
    char[] tempArray = encryptedString.toCharArray();
    if (tempArray.length == 0) return "";
    int index = 0;
    // XOR each character with a five-value repeating key; the first character is always processed.
    do {
      int key = 47;
      switch (index % 5) {
        case 0: key = 122; break;
        case 1: key = 73; break;
        case 2: key = 66; break;
        case 3: key = 31; break;
      }
      tempArray[index] ^= key;
      index++;
    } while (index < tempArray.length);
    return new String(tempArray);
  }
}
