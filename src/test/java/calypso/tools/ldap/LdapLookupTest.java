package calypso.tools.ldap;

import static org.junit.jupiter.api.Assertions.*;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.LdapTestDirectory;

class LdapLookupTest {

	static InMemoryDirectoryServer directory;

	@BeforeAll
	static void startDirectory() throws Exception {
		directory = LdapTestDirectory.start(0);
	}

	@AfterAll
	static void stopDirectory() {
		directory.shutDown(true);
	}

	private LdapConnectionPanel panel(boolean simple, String password, String filter, String attribute) {
		LdapConnectionPanel panel = new LdapConnectionPanel();
		panel.hostField.setText("127.0.0.1");
		panel.portField.setText("" + directory.getListenPort());
		(simple ? panel.simpleAuthRadio : panel.anonymousRadio).setSelected(true);
		panel.principalField.setText(LdapTestDirectory.BIND_DN);
		panel.passwordField.setText(password);
		panel.userField.setText(LdapTestDirectory.CONTAINER_DN);
		panel.filterField.setText(filter);
		panel.attributeField.setText(attribute);
		return panel;
	}

	private static LdapResultEvent search(LdapConnectionPanel panel) {
		final LdapResultEvent[] got = new LdapResultEvent[1];
		panel.addListener(new ResultListener() {
			public void onResult(LdapResultEvent result) {
				got[0] = result;
			}
		});
		panel.run();
		assertNotNull(got[0]);
		return got[0];
	}

	@Test
	void searchOneLevelWithSimpleBindHandsTheValuesToTheListener() {
		LdapConnectionPanel panel = panel(true, LdapTestDirectory.BIND_PASSWORD, "departmentNumber=100", "mail");
		assertEquals(panel.STATUS_OK, panel.validateInput());
		LdapResultEvent result = search(panel);
		assertTrue(result.isSuccess());
		Vector values = result.getResults();
		assertEquals(2, values.size());
		assertTrue(values.contains("jdoe@example.com"));
		assertTrue(values.contains("asmith@example.com"));
		assertFalse(values.contains("old@example.com"));
	}

	@Test
	void anonymousBindPresenceTokenAndNthValue() {
		LdapResultEvent result = search(panel(false, "unused", "telephoneNumber,departmentNumber=100", "mail::2"));
		assertTrue(result.isSuccess());
		assertEquals(1, result.getResults().size());
		assertTrue(result.getResults().get(0).toString().matches("j(ohn\\.)?doe@example\\.com"));

		result = search(panel(false, "unused", "", "uid"));
		assertEquals(3, result.getResults().size());
	}

	@Test
	void wrongPasswordGivesTheConnectError() {
		LdapResultEvent result = search(panel(true, "wrong", "", "mail"));
		assertFalse(result.isSuccess());
		assertTrue(result.getResults().isEmpty());
	}

	@Test
	void validationRefusesABadFilterAndAPortAboveRange() throws Exception {
		Thread closer = closeDialogs();
		try {
			assertEquals(6, panel(true, "x", "uid=a=b", "mail").validateInput());
			LdapConnectionPanel panel = panel(true, "x", "", "mail");
			panel.portField.setText("70000");
			assertEquals(2, panel.validateInput());
			panel.portField.setText("38x");
			assertEquals(2, panel.validateInput());
			assertEquals(panel.STATUS_OK, panel(true, "x", "uid=jdoe,mail", "mail").validateInput());
		} finally {
			closer.interrupt();
		}
	}

	static Thread closeDialogs() {
		Thread t = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
							if (w instanceof JDialog && w.isShowing())
								w.dispose();
					});
					Thread.sleep(100);
				} catch (Exception e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}
}
