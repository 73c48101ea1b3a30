package calypso.Utilities;

import java.text.Collator;
import java.util.Comparator;

public class Lookup implements Comparator {
	private Collator collator = Collator.getInstance();

	public Lookup() {
	}

	public int compare(Object o1, Object o2) {
		String s1 = o1 == null ? "" : o1.toString();
		String s2 = o2 == null ? "" : o2.toString();
		return collator.compare(s1, s2);
	}
}
