package calypso;

import java.util.Vector;

public class VectorSearch {
	public static int indexOfPrefix(String text, Vector items) {
		String prefix = text.toLowerCase();
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			if (item != null && item.toString().toLowerCase().startsWith(prefix))
				return i;
		}
		return -1;
	}
}
