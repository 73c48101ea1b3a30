package calypso.tools.ldap;

import static org.junit.jupiter.api.Assertions.*;

import calypso.Session2;

import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LdapSettingsDialogTest {

	/** The stored 17-column settings row, as the settings table gives it. */
	static class SettingsRow implements Session2 {
		final Vector updates = new Vector();
		public void setAutoCommit(boolean value) {}
		public void commit() {}
		public void rollback() {}
		public Vector queryRows(String sql, Vector fields) {
			Vector row = new Vector();
			String[] values = {"2", "127.0.0.1", "389", "636", "1", "", "389", "636", "1",
					"10.0.0.1", "10.0.0.2", "10.0.0.3", "cn=admin,dc=example,dc=com", "", "uid=jdoe", "mail", "1"};
			for (String v : values) row.add(v);
			Vector rows = new Vector();
			rows.add(row);
			return rows;
		}
		public Vector queryWithArgs(String sql, Object[] args, Vector fields) { return new Vector(); }
		public boolean execute(String sql) { return false; }
		public boolean deleteRow(String sql) { updates.add(sql); return false; }
		public boolean executeWith(String sql, Object[] args) { return false; }
		public boolean saveAll(Vector sql) { return false; }
		public boolean executeBatchWith(Vector sql, Vector args) { return false; }
	}

	Thread closer;
	LdapSettingsDialog dialog;

	@BeforeEach
	void open() {
		closer = LdapLookupTest.closeDialogs();
		dialog = new LdapSettingsDialog(null, new SettingsRow());
		dialog.simpleAuthRadio.setSelected(true);
	}

	@AfterEach
	void close() {
		closer.interrupt();
		dialog.dispose();
	}

	@Test
	void applyRefusesAnEmptyOrTooLargePortWhenAuthenticationIsOn() {
		dialog.portField.setText("");
		assertFalse(LdapSettingsDialog.validateFrom(dialog));
		dialog.portField.setText("70000");
		assertFalse(LdapSettingsDialog.validateFrom(dialog));
		assertEquals(1, dialog.tabbedPane.getSelectedIndex());
	}

	@Test
	void applyWithoutAStoredRowIsRefused() {
		LdapSettingsDialog empty = new LdapSettingsDialog(null, new SettingsRow() {
			public Vector queryRows(String sql, Vector fields) { return new Vector(); }
		});
		try {
			assertFalse(LdapSettingsDialog.validateFrom(empty));
		} finally {
			empty.dispose();
		}
	}

	@Test
	void addressesNeedExactlyThreeDotsAndNoTrailingDot() {
		assertTrue(dialog.isValidAddress("10.0.0.1"));
		assertFalse(dialog.isValidAddress("10.0.1"));
		assertFalse(dialog.isValidAddress("10.0.0."));
		assertFalse(dialog.isValidAddress(""));
		dialog.portField.setText("389");
		dialog.baseDnField.setText("10.0.0.");
		assertFalse(LdapSettingsDialog.validateFrom(dialog));
	}
}
