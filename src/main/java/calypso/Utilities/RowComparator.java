package calypso.Utilities;

import java.util.Comparator;
import java.util.List;

public class RowComparator implements Comparator {
	private int column;
	private Lookup lookup = new Lookup();

	public RowComparator(int column) {
		this.column = column;
	}

	public int compare(Object o1, Object o2) {
		return lookup.compare(((List) o1).get(column), ((List) o2).get(column));
	}
}
