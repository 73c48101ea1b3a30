/*
 * Builds a table model with column names from a LogEventLister's origin events and rows from its
 * switch events. initColumns sets the header; reload and applyFilter each create a new lister,
 * replace the shared rows list and then call refreshTable. Cells are returned as stored, without
 * hex conversion. Errors are printed to standard error.
 */
package calypso;

import java.util.Vector;

import calypso.LogEvents.Events.RecordSource;

public class LogEventOriginModel extends LogQueryTableModel {
	/**
	 * Rebuilt on every reload or applyFilter, never reused.
	 */
	calypso.LogEvents.LogEventLister query;

	public LogEventOriginModel(LoadListener aLogLoader) {
		super(aLogLoader);
	}

	protected void initColumns() {
		int debugMode = DebugFlags.mode;
		try {
			// rows keeps these header strings until the first reload or applyFilter.
			rows = new calypso.LogEvents.LogEventLister().getOriginEvents();
			if (rows.size() == 0) {
				columnNames = new String[0];
				if (debugMode == 0)
					return;
			}
			// Column count equals the number of origin entries; entries are cast to String.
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
		// Negative indexes are not filtered and reach Vector.get.
		if (ndx < rows.size())
			return (RecordSource) rows.get(ndx);
		else
			return null;
	}

	protected Object getCellValue(int row, int col) {
		if (row < rows.size()) {
			RecordSource src = (RecordSource) rows.get(row);
			Vector values = src.getValues();
			// col must be below the record's value count, or Vector.get throws.
			return values.get(col);
		} else {
			return "";
		}
	}

	public void reload() {
		try {
			query = new calypso.LogEvents.LogEventLister((KeyStore2) session);
			rows = query.getSwitchEvents();
			refreshTable();
		} catch (Exception ex) {
			// The exception text is dropped; only the decoded message is printed.
			System.err.println(decode(""));
		}
	}

	/**
	 * target is unused; only the session and the two dates reach the lister.
	 */
	public void applyFilter(String target, String date1, String date2) {
		try {
			query = new calypso.LogEvents.LogEventLister((KeyStore2) session, date1, date2);
			rows = query.getSwitchEvents();
			refreshTable();
		} catch (Exception ex) {
			System.err.println(decode(""));
		}
	}

	public int indexOfObject(Object obj) {
		return 0;
	}

	// XORs each character with a repeating five-value key
	private static String decode(String s) {
		char c[] = s.toCharArray();
		// The do-while reads c[0] first, so empty input returns here.
		if (c.length == 0) return "";
		int i = c.length;
		int x = 0;
		do {
			char cx = c[x];
			int keybyte;
			// Cases 2 and 4 give the same key value, so characters 2 and 4 of each group of five
			// flip alike.
			switch (x % 5) {
			case 0:
				keybyte = 98;
				break;
			case 1:
				keybyte = 28;
				break;
			case 2:
				keybyte = 78;
				break;
			case 3:
				keybyte = 45;
				break;
			default:
				keybyte = 78;
				break;
			}
			c[x] = (char) (cx ^ keybyte);
			x++;
		} while (x < i);

		return new String(c);
	}
}
