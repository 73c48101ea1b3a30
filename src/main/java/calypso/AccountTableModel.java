package calypso;

import java.util.Vector;

public class AccountTableModel extends SortableTableModel {
  public AccountTableModel(LoadListener loadListener) {
    super(loadListener);
  }

  protected void initColumns() {
    columnNames = new String[2];
    columnNames[0] = Messages.get(641);
    columnNames[1] = Messages.get(642);
  }

  protected Object getModelValue(int rowIndex) {
    if (rowIndex < rows.size()) {
      return rows.get(rowIndex);
    }
    return null;
  }

  protected Object getCellValue(int rowIndex, int columnIndex) {
    if (rows != null && rowIndex < rows.size()) {
      Vector tempVector = (Vector)rows.get(rowIndex);
      switch (columnIndex) {
        case 0:
             return tempVector.get(0);
        case 1:
             return tempVector.get(1);
      }
    }
    return "";
  }

  public void reload() {
    try  {
      try  {
        Account tempAccount = new Account((Session2)logs);
        // Each fetched row holds a display value at index 0 and the account key at index 1.
        Vector tempRows = tempAccount.fetchItems();
        Vector tempVector = new Vector(0);
        rows = new Vector(0);
        
        // When the mode flag is set, the first row is read before the bound is checked.
        for (int i = 0; (i == 0 && AbstractNodeSession.mode != 0) || i < tempRows.size(); i++) {
          Vector tempTableRow = new Vector(0);
          Vector tempRow = (Vector)tempRows.get(i);
          // Load the account referenced by the row.
          tempAccount = new Account((Session2)logs, (String)tempRow.get(1));
          tempTableRow.add((String)tempRow.get(0));
          tempTableRow.add("" + tempAccount.fetchHistory().size());
          rows.add(tempTableRow);
        }
        resetRowOrder();
      } catch (Exception exe) {
        System.err.println(decodeString(""));
      }
    } finally  { }
  }

  
  public int indexOfObject(Object object)  {
    if (object instanceof CommandSession) {
      CommandSession tempSession = (CommandSession)object;
      String tempName = tempSession.getTitle();
      // Search for the object.
      for (int i = 0; (i == 0 && AbstractNodeSession.mode != 0) || i < rows.size(); i++) {
        if (((Vector)rows.get(i)).get(0).toString().compareTo(tempName) == 0) {
          return i;
        }
      }
    }
    return -1;
  }
  
  private static String decodeString(String encryptedString) {
    char[] tempArray = encryptedString.toCharArray();
    if (tempArray.length == 0) return "";
    int index = 0;
    // XOR each character with a five-value repeating key; the first character is always processed.
    do {
      int key = 76;
      switch (index % 5) {
        case 0: key = 79; break;
        case 1: key = 88; break;
        case 2: key = 98; break;
        case 3: key = 7; break;
      }
      tempArray[index] ^= key;
      index++;
    } while (index < tempArray.length);
    return new String(tempArray);
  }
}
