package calypso.Utilities;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/** A table built from a data vector and a column name vector.
    Columns appear in the order in which they are sent in the data.
    Columns listed as hidden are not editable.
 */
public class DataTable extends JTable

{

	public DataTable(Vector theData, Vector columnNames)
	{
		super();
		this.setData(theData, columnNames);
		}

	public TableCellRenderer getCellRenderer(int row, int column)
	{
		TableCellRenderer cellRenderer;

		cellRenderer = getColumnModel().getColumn(column).getCellRenderer();

		if (cellRenderer == null)
		{
			Class columnClass = getColumnClass(column);

			// for this column class, pick the renderer by the class of the cell's value
			if ((columnClass.equals(cachedClass == null ? (cachedClass = DataTable.loadClass("java.lang.Object")) : cachedClass)) &&
			  (getValueAt(row, column) != null))
				columnClass = getValueAt(row, column).getClass();

			cellRenderer = getDefaultRenderer(columnClass);
			}

		return cellRenderer;
		}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		if (hiddenColumns.contains(new Integer(columnIndex)))
			return false;

		return true;
		}

	public void setHiddenColumns(@SuppressWarnings("rawtypes") Vector hiddenColumns)
	{
		int flag = AppUtilities.flag;

		if (hiddenColumns == null)
		{
			int cols = getColumnCount();

			this.hiddenColumns.clear();

			int i = 0;
			// with the flag set, the first column is hidden before the count check
			if (flag != 0)
			{
				hideColumn(i);
				i++;
				}

			for (; i < cols; i++)
			{
				hideColumn(i);
				}

			return;
			}

		int i = 0;
		// with the flag set, the first entry is read before the size check
		if (flag != 0)
		{
			if (hiddenColumns.get(i) instanceof Integer)
			{
				hideColumn((Integer)hiddenColumns.get(i));
				}
			i++;
			}

		for (; i < hiddenColumns.size(); i++)
		{
			if (hiddenColumns.get(i) instanceof Integer)
			{
				hideColumn((Integer)hiddenColumns.get(i));
				}
			}
		}

	public void hideColumn(int column)
	{
		Integer Col = new Integer(column);

		if (!(hiddenColumns.contains(Col)))
			hiddenColumns.add(Col);
		}

	public void hideColumn(Integer column)
	{
		if (!(hiddenColumns.contains(column)))
			hiddenColumns.add(column);
		}

	private void setData(Vector data, Vector columnNames)
	{
		@SuppressWarnings("rawtypes")
		DefaultTableModel model = (DefaultTableModel)getModel();
		model.setDataVector(data, columnNames);
		}

	Vector hiddenColumns = new Vector(0);

	static Class cachedClass;

	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
			}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
			}
		}

	// XORs each character with a repeating five-value key
	private static String decodeString( String encoded ) {

		char[] buf = encoded.toCharArray();
		if (buf.length == 0) return "";
		int i = 0;

		do
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 52;
					break;
				case 1:
					key = 101;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 34;
					break;
				default:
					key = 113;
					break;
				}
			buf[i] = (char)(buf[i] ^ key);
			i++;
			}
		while (i < buf.length);

		return  new String(buf);

		}

	}
