/*
 * Builds a table model whose rows are footer events from an EventGroupBuilder and whose column
 * names are header events. initColumns sets the header once; reload and applyFilter rebuild the
 * query, swap in new rows and call refreshTable. getCellValue shows column 3 as upper-case hex and
 * turns any failure into a null cell. Unlike the header step, reload and applyFilter rethrow
 * failures as InitException.
 */
package calypso;

import java.util.Vector;

import calypso.LogEvents.EventGroupBuilder;
import calypso.LogEvents.Events.RecordSource;
import calypso.Utilities.AppUtilities;

public class LogEventHashModel extends LogQueryTableModel {
	/**
	 * Replaced on every reload or applyFilter; the boolean true is passed in both cases.
	 */
	calypso.LogEvents.EventGroupBuilder query;

	public LogEventHashModel(LoadListener aLogLoader) {
		super(aLogLoader);
	}

	protected void initColumns() {
		int debugMode = DebugFlags.mode;
		try {
			// rows briefly holds the header strings until reload or applyFilter puts footer
			// records there.
			rows = new EventGroupBuilder().getHeaderEvents();
			if (rows.size() == 0) {
				columnNames = new String[0];
				if (debugMode == 0)
					return;
			}
			// Trace: with three entries and debugMode 0, the loop copies 0 to 2. With debugMode
			// set, index 0 is copied first and the loop resumes at 1, giving the same three names.
			columnNames = new String[rows.size()];
			int i = 0;
			// in debug mode the first entry is copied before the bounds check
			if (debugMode != 0) {
				columnNames[i] = (String) rows.get(i);
				i++;
			}
			for (; i < rows.size(); i++)
				columnNames[i] = (String) rows.get(i);
		} catch (Exception ex) {
			System.err.println(new StringBuffer().append(decode("")).append(ex).toString());
		}
	}

	protected Object getModelValue(int ndx) {
		if (ndx < rows.size())
			return (RecordSource) rows.get(ndx);
		else
			return null;
	}

	protected Object getCellValue(int row, int col) {
		Vector values;
		Object data;
		try {
			// Rows past the end give null here, not an empty string.
			if (row >= rows.size())
				return null;
			RecordSource src = (RecordSource) rows.get(row);
			values = src.getValues();
			// Column 3 goes through AppUtilities.toHexUpper; other columns are returned as stored.
			// A failed cast or index in this block makes the cell null.
			data = col != 3 ? values.get(col) : AppUtilities.toHexUpper((String) values.get(col));
		} catch (Exception e) {
			return null;
		}
		return data;
	}

	public void reload() throws InitException {
		try {
			query = new EventGroupBuilder((KeyStore2) session, true);
			rows = query.getFooterEvents();
			refreshTable();
		} catch (Exception ex) {
			// Only the message is kept in the InitException, so callers don't get the original
			// exception.
			throw new InitException(ex.getMessage());
		}
	}

	/**
	 * target is unused; the dates narrow the builder's query.
	 */
	public void applyFilter(String target, String date1, String date2) throws InitException {
		try {
			query = new EventGroupBuilder((KeyStore2) session, true, date1, date2);
			rows = query.getFooterEvents();
			refreshTable();
		} catch (Exception ex) {
			throw new InitException(ex.getMessage());
		}
	}

	public int indexOfObject(Object obj) {
		return 0;
	}

	// XORs each character with a repeating five-value key
	private static String decode(String s) {
		char c[] = s.toCharArray();
		// The do-while reads c[0] before it checks the length, so empty input must return first.
		if (c.length == 0) return "";
		int i = c.length;
		int x = 0;
		do {
			char cx = c[x];
			int keybyte;
			switch (x % 5) {
			case 0:
				keybyte = 87;
				break;
			case 1:
				keybyte = 52;
				break;
			case 2:
				keybyte = 98;
				break;
			case 3:
				keybyte = 114;
				break;
			default:
				keybyte = 93;
				break;
			}
			// Each character's low bits are flipped by the key at its position modulo 5.
			c[x] = (char) (cx ^ keybyte);
			x++;
		} while (x < i);

		return new String(c);
	}
}
