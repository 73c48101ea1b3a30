/*
 * Decides whether a file's lower-cased name equals the decoded name set for one numeric upgrade
 * type, from 1 to 18. Types 8 and 12 accept either of two names. Any type outside 1 to 18 gives
 * false. The method compares only the file passed to it, not the file given to the constructor.
 */
package calypso.Network.SoftwareUpgrades;

import java.io.File;

/**
 * Comprueba si el nombre de un archivo corresponde a un tipo de actualización.
 */
public class UpgradeFileFilter {

	File file;

	public UpgradeFileFilter() {
	}

	public UpgradeFileFilter(File file) {
		this.file = file;
	}

	public boolean matchesFileType(File file, int type) {
		boolean matches = false;
		// The name is lower-cased once, so the types that use equals match only decoded names
		// written in lower case; type 18 uses equalsIgnoreCase instead.
		String name = file.getName().toLowerCase();
		switch (type) {
		case 1:
			if (name.equals(decodeString(""))) matches = true;
			return matches;
		case 2:
			if (name.equals(decodeString(""))) matches = true;
			return matches;
		case 3:
			if (name.equals(decodeString(""))) matches = true;
			return matches;
		case 4:
			if (name.equals(decodeString(""))) matches = true;
			return matches;
		case 5:
			if (name.equals(decodeString(""))) matches = true;
			return matches;
		case 6:
			if (name.equals(decodeString(""))) matches = true;
			return matches;
		case 7:
			if (name.equals(decodeString(""))) matches = true;
			return matches;
		case 8:
			if (name.equals(decodeString(""))) matches = true;
			// Type 8 runs two separate checks, so either name sets matches to true.
			if (name.equals(decodeString(""))) matches = true;
			return matches;
		case 9:
			if (name.equals(decodeString(""))) matches = true;
			return matches;
		case 10:
			if (name.equals(decodeString(""))) matches = true;
			return matches;
		case 11:
			if (name.equals(decodeString(""))) matches = true;
			return matches;
		case 12:
			if (name.equals(decodeString(""))
					|| name.equals(decodeString(""))) matches = true;
			return matches;
		case 13:
			if (name.equals(decodeString(""))) matches = true;
			return matches;
		case 14:
			if (name.equals(decodeString(""))) matches = true;
			return matches;
		// Types 15 to 17 return the comparison directly, which gives the same result as the flag
		// style used above.
		case 15:
			return name.equals(decodeString(""));
		case 16:
			return name.equals(decodeString(""));
		case 17:
			return name.equals(decodeString(""));
		case 18:
			if (name.equalsIgnoreCase(decodeString(""))) matches = true;
			return matches;
		}
		return matches;
	}

	// XOR con una clave rotativa de cinco valores
	private static String decodeString(String encoded) {
	    // Empty input returns before the do-while, which always runs at least once and would read
	    // chars[0].
	    char[] chars = encoded.toCharArray();
	    if (chars.length == 0) return "";
	    int i = 0;
	    do {
	      chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 102 : i % 5 == 1 ? 74 : i % 5 == 2 ? 19 : i % 5 == 3 ? 84 : 22));
	      i++;
	    } while (i < chars.length);
	    return new String(chars);
	}
}
