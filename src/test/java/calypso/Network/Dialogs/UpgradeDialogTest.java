package calypso.Network.Dialogs;

import static org.junit.jupiter.api.Assertions.*;

import calypso.MainFrame;
import calypso.stub.StandInUnit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpgradeDialogTest {

	static StandInUnit unit;

	@TempDir
	static File dir;

	@BeforeAll
	static void startUnit() throws Exception {
		unit = new StandInUnit("127.0.0.1", 9734, 1L, "unit").start();
	}

	@AfterAll
	static void stopUnit() throws Exception {
		unit.close();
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
	}

	@Test
	void aUnitThatDoesNotAnswerFailsTheUpgrade() throws Exception {
		UpgradeDialog dialog = dialog("127.0.0.2");
		dialog.taskRadio.setSelected(true);
		dialog.install();
		await(dialog);
		assertEquals(UpgradeDialog.RESULT_FAILED, dialog.getResult());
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
