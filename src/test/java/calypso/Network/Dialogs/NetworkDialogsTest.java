package calypso.Network.Dialogs;

import static org.junit.jupiter.api.Assertions.*;

import calypso.MainFrame;
import calypso.Network.NetworkConfig;

import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInUnit;

class NetworkDialogsTest {

	@TempDir
	File home;
	String savedHome;
	Thread closer;
	int refreshed;

	MainFrame frame = new MainFrame() {
		public void refreshNetwork() {
			refreshed++;
		}
	};

	@BeforeEach
	void setUp() {
		savedHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		closer = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows())
							if (w.getClass() == JDialog.class && w.isShowing())
								w.dispose();
					});
					Thread.sleep(100);
				} catch (Exception e) {
					return;
				}
			}
		});
		closer.setDaemon(true);
		closer.start();
	}

	@AfterEach
	void tearDown() {
		closer.interrupt();
		System.setProperty("user.home", savedHome);
	}

	@Test
	void networkSettingsAreSavedThroughNetworkConfigAndTheMainWindowRefreshes() {
		NetworkSettingsDialog dialog = new NetworkSettingsDialog(frame, "", false);
		dialog.octet0Field.setText("127");
		dialog.octet1Field.setText("0");
		dialog.octet2Field.setText("0");
		dialog.octet3Field.setText("1");
		dialog.codeField.setText("A1B2C3");
		dialog.onOk(null);
		assertEquals("A1B2C3", NetworkConfig.getHexKey());
		assertEquals(1, refreshed);

		dialog.octet3Field.setText("300");
		dialog.onOk(null);
		assertEquals(1, refreshed, "an octet above 255 is refused");
	}

	@Test
	void registerAUnitAsksTheUnitAndRefusesAMalformedAddressAndARegisteredUnit() throws Exception {
		StandInUnit unit = new StandInUnit("127.0.0.1", 9734, 7L, "unit").start();
		try {
			int[] uploads = {0};
			OwnerDialog dialog = new OwnerDialog(frame, null) {
				boolean uploadEntries(Vector pendingItems, String entry, String target) {
					uploads[0]++;
					return super.uploadEntries(pendingItems, entry, target);
				}
			};
			dialog.nameField.setText("127.0.0");
			dialog.onSubmit(null);
			assertEquals("127.0.0", dialog.nameField.getText());
			assertTrue(dialog.nameField.isEnabled());

			dialog.nameField.setText("127.0.0.1");
			dialog.onSubmit(null);
			assertFalse(dialog.nameField.isEnabled(), "the unit is being asked");
			for (int i = 0; i < 100 && !dialog.nameField.isEnabled(); i++)
				Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
			assertTrue(dialog.nameField.isEnabled());
			assertEquals(1, uploads[0], "the reply was read and its entries uploaded");
			assertEquals("127.0.0.1", dialog.nameField.getText(), "with no database the upload fails and the form is kept");

			calypso.FileEntry entry = new calypso.FileEntry(null, "12");
			entry.setDisplayName("alice");
			assertTrue(calypso.Utilities.AppUtilities.syncRecord("127.0.0.1", entry, null, null, 5000));
			dialog.nameField.setText("127.0.0.1");
			dialog.onSubmit(null);
			for (int i = 0; i < 100 && !dialog.nameField.isEnabled(); i++)
				Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals("127.0.0.1", dialog.nameField.getText(), "a unit that holds a registration is refused and the form kept");
			assertEquals(1, uploads[0], "nothing was uploaded for it");
		} finally {
			unit.close();
		}
	}

	@Test
	void tableViewerSortsByTheClickedColumn() {
		Vector rows = new Vector();
		for (String[] r : new String[][] {{"2", "b", "x"}, {"1", "a", "x"}, {"3", "c", "x"}}) {
			Vector row = new Vector();
			for (String v : r) row.add(v);
			rows.add(row);
		}
		Vector columns = new Vector();
		columns.add(""); columns.add(""); columns.add("");
		TableInfoDialog dialog = new TableInfoDialog(frame, rows, columns);
		TableInfoDialog.sortByColumn(dialog, 1);
		String first = dialog.table.getValueAt(0, 1).toString();
		assertTrue(first.equals("a") || first.equals("c"));
		assertEquals("b", dialog.table.getValueAt(1, 1).toString());
	}
}
