/*
 * Builds a table model whose rows are marker events from an EventGroupBuilder and whose column
 * names are the builder's loaded events. initColumns fills the header; reload and applyFilter each
 * replace the query and the shared rows list, then call refreshTable. getModelValue and
 * getCellValue read from that rows list. Load errors are printed to standard error instead of
 * being thrown.
 */
package calypso;

import java.util.Vector;

import calypso.LogEvents.EventGroupBuilder;
import calypso.LogEvents.Events.RecordSource;

public class LogEventGroupModel extends LogQueryTableModel {
	/**
	 * Holds the builder from the latest reload or applyFilter; each of those calls replaces it.
	 */
	calypso.LogEvents.EventGroupBuilder query;

	public LogEventGroupModel(LoadListener aLogLoader) {
		super(aLogLoader);
	}

	protected void initColumns() {
		int debugMode = DebugFlags.mode;
		try {
			// The loaded entries go into rows as well as into columnNames, so rows holds header
			// strings until reload or applyFilter puts record rows there.
			rows = new EventGroupBuilder().getLoadedEvents();
			// With no entries and debugMode 0, columnNames stays a zero-length array and the
			// method returns here.
			if (rows.size() == 0) {
				columnNames = new String[0];
				if (debugMode == 0)
					return;
			}
			// Each entry is cast to String, so a non-String entry throws ClassCastException, which
			// the catch below reports, leaving later names null.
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
		// Only the upper bound is tested, so a negative index still reaches Vector.get and throws.
		if (ndx < rows.size())
			return (RecordSource) rows.get(ndx);
		else
			return null;
	}

	protected Object getCellValue(int row, int col) {
		if (row < rows.size()) {
			RecordSource src = (RecordSource) rows.get(row);
			Vector values = src.getValues();
			// col indexes the record's value vector directly, so it must be below that record's
			// value count.
			return values.get(col);
		} else {
			return "";
		}
	}

	public void reload() {
		try {
			query = new EventGroupBuilder((KeyStore2) session, decode(""));
			rows = query.getMarkerEvents();
			refreshTable();
		} catch (Exception ex) {
			System.err.println(new StringBuffer().append(decode("")).append(ex).toString());
		}
	}

	/**
	 * target is ignored; only date1 and date2 reach the builder, together with the session.
	 */
	public void applyFilter(String target, String date1, String date2) {
		try {
			query = new EventGroupBuilder((KeyStore2) session, decode(""), date1, date2);
			rows = query.getMarkerEvents();
			refreshTable();
		} catch (Exception ex) {
			System.err.println(new StringBuffer().append(decode("")).append(ex).toString());
		}
	}

	public int indexOfObject(Object obj) {
		return 0;
	}

	// XORs each character with a repeating five-value key
	private static String decode(String s) {
		char c[] = s.toCharArray();
		// Returns early on empty input because the do-while below reads c[0] before it tests the
		// bound.
		if (c.length == 0) return "";
		int i = c.length;
		int x = 0;
		do {
			char cx = c[x];
			int keybyte;
			// The key position cycles 0 to 4, so character 7 takes the case-2 value.
			switch (x % 5) {
			case 0:
				keybyte = 61;
				break;
			case 1:
				keybyte = 121;
				break;
			case 2:
				keybyte = 53;
				break;
			case 3:
				keybyte = 47;
				break;
			default:
				keybyte = 119;
				break;
			}
			// XOR undoes itself, so decoding the same text twice gives it back.
			c[x] = (char) (cx ^ keybyte);
			x++;
		} while (x < i);

		return new String(c);
	}
}
