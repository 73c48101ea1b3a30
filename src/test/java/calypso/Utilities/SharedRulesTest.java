package calypso.Utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import calypso.Messages;
import calypso.Network.SoftwareUpgrades.ExtensionFileFilter;
import calypso.VectorSearch;

class SharedRulesTest {

	@Test
	void toHexUpperIsReadBackWithRadix16() {
		String hex = AppUtilities.toHexUpper("" + 72057594037971616L);
		assertEquals("010000000000AAA0", hex);
		assertEquals(72057594037971616L, Long.parseLong(hex, 16));
		assertEquals("ABC", AppUtilities.toHexUpper("ABC"));
		assertEquals("", AppUtilities.toHexUpper(null));
	}

	@Test
	void base64RoundTripIsDeterministic() {
		String stored = AppUtilities.encryptToBase64("s3cret");
		assertEquals(stored, AppUtilities.encryptToBase64("s3cret"));
		assertNotEquals("s3cret", stored);
		assertEquals("s3cret", AppUtilities.decryptBase64(stored));
	}

	@Test
	void checkLicenseFindsNoLicence() {
		assertFalse(AppUtilities.checkLicense(1L));
		assertFalse(AppUtilities.checkLicense("" + Long.MAX_VALUE));
	}

	@Test
	void documentsKeepTheirLengthLimit() {
		JTextField octet = new JTextField(new LengthLimitedDocument(3), "", 3);
		octet.setText("192");
		octet.replaceSelection("1");
		assertEquals("192", octet.getText());
		octet.setText("1921");
		assertEquals("", octet.getText());
		NameDocument open = new NameDocument();
		JTextField name = new JTextField(open, "", 0);
		name.setText("a rather long name without a limit");
		assertEquals(34, open.getLength());
	}

	@Test
	void rowComparatorSortsRowsByColumn() {
		Vector rows = new Vector();
		rows.add(row("3", "beta"));
		rows.add(row("1", "Gamma"));
		rows.add(row("2", "alpha"));
		Collections.sort(rows, new RowComparator(1));
		assertEquals("2", ((Vector) rows.get(0)).get(0));
		assertEquals("3", ((Vector) rows.get(1)).get(0));
		assertEquals("1", ((Vector) rows.get(2)).get(0));
		Lookup lookup = new Lookup();
		assertEquals(0, lookup.compare("name", "name"));
		assertTrue(lookup.compare("abc", "abd") < 0);
	}

	@Test
	void vectorSearchFindsFirstPrefixMatch() {
		Vector names = new Vector();
		names.add("Kitchen");
		names.add("Lobby");
		names.add("lobby 2");
		assertEquals(1, VectorSearch.indexOfPrefix("lob", names));
		assertEquals(-1, VectorSearch.indexOfPrefix("x", names));
	}

	@Test
	void messageTablesAnswerBlankForUnknownIds() {
		assertEquals("", Messages.get(987654));
		assertNotEquals(calypso.Network.Dialogs.Messages.get(1), calypso.Network.Dialogs.Messages.get(11));
	}

	@Test
	void extensionFilterKeepsDirectoriesAndMatchingFiles() {
		ExtensionFileFilter tar = new ExtensionFileFilter();
		tar.addExtension("tar");
		assertTrue(tar.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertTrue(tar.accept(new File("upgrade.TAR")));
		assertFalse(tar.accept(new File("upgrade.zip")));
	}

	private static Vector row(String a, String b) {
		Vector v = new Vector();
		v.add(a);
		v.add(b);
		return v;
	}
}
