package calypso.Security;

import java.util.Arrays;

public class AppUtilities2 {
	public static boolean charsEqual(char[] a, char[] b) {
		return Arrays.equals(a, b);
	}

	public static boolean passwordMatches(char[] password, char[] confirm) {
		return password != null && password.length > 0 && charsEqual(password, confirm);
	}
}
