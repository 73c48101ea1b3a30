package calypso.Network.Dialogs;

import static org.junit.jupiter.api.Assertions.*;

import calypso.MainFrame;
import standin.StandInUnit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpgradeDialogTest {

	static StandInUnit unit;
	static org.hsqldb.server.Server database;

	@TempDir
	static File dir;

	@BeforeAll
	static void startUnitAndDatabase() throws Exception {
		unit = new StandInUnit("127.0.0.1", 9734, 1L, "unit").start();
		database = new org.hsqldb.server.Server();
		database.setAddress("127.0.0.1");
		database.setPort(new calypso.Configuration.ServerConfig().getPort());
		database.setDatabaseName(0, "");
		database.setDatabasePath(0, "mem:upgrade");
		database.setSilent(true);
		database.setLogWriter(null);
		database.setErrWriter(null);
		database.start();
	}

	@AfterAll
	static void stop() throws Exception {
		unit.close();
		database.shutdown();
	}

	private static UpgradeDialog dialog(final String host) throws Exception {
		MainFrame frame = new MainFrame() {
			public Vector getConfigVector() {
				Vector rows = new Vector();
				rows.add(new Vector());
				Vector row = new Vector();
				row.add("1");
				row.add(host);
				rows.add(row);
				return rows;
			}
		};
		UpgradeDialog dialog = new UpgradeDialog(frame);
		UpgradeDialog.showDiagnosticsFor(dialog);
		File pkg = new File(dir, "firmware.bin");
		try (FileOutputStream out = new FileOutputStream(pkg)) {
			out.write(new byte[3000]);
		}
		dialog.setPackage(pkg);
		return dialog;
	}

	private static void await(UpgradeDialog dialog) throws Exception {
		for (int i = 0; i < 600 && dialog.isRunning(); i++)
			Thread.sleep(100);
		assertFalse(dialog.isRunning());
		javax.swing.SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void upgradeOfAUnitRunsToTheEndAgainstTheStandInUnit() throws Exception {
		UpgradeDialog dialog = dialog("127.0.0.1");
		assertEquals(1, dialog.unitList.getModel().getSize());
		dialog.taskRadio.setSelected(true);
		dialog.install();
		await(dialog);
		assertEquals(UpgradeDialog.RESULT_OK, dialog.getResult());
		assertFalse(dialog.getResultLines().isEmpty());
		assertEquals(100, dialog.progressBar.getValue());
		assertTrue(new File(dir, "firmware.bin").isFile(), "the chosen package is kept");
	}

	@Test
	void aUnitThatDoesNotAnswerFailsTheUpgrade() throws Exception {
		unit.close();
		try {
			UpgradeDialog dialog = dialog("127.0.0.1");
			dialog.taskRadio.setSelected(true);
			dialog.install();
			await(dialog);
			assertEquals(UpgradeDialog.RESULT_FAILED, dialog.getResult());
		} finally {
			unit = new StandInUnit("127.0.0.1", 9734, 1L, "unit").start();
		}
	}

	@Test
	void cancelStopsTheUpgrade() throws Exception {
		UpgradeDialog dialog = dialog("127.0.0.1");
		dialog.taskRadio.setSelected(true);
		dialog.install();
		UpgradeDialog.closeDialogFor(dialog);
		assertTrue(dialog.isActive());
		await(dialog);
		assertEquals(UpgradeDialog.RESULT_CANCELLED, dialog.getResult());
	}
}
