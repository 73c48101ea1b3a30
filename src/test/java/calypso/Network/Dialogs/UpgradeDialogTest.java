package calypso.Network.Dialogs;

import static org.junit.jupiter.api.Assertions.*;

import calypso.MainFrame;
import calypso.Messages;
import calypso.Network.NetworkConstants;
import calypso.Network.SoftwareUpgrades.UpgradeTask;
import calypso.Network.SoftwareUpgrades.TarExtraction.TarExtractorTest;
import standin.StandInUnit;

import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The upgrade window opened from the main window's menu, against the stand-in unit at 127.0.0.1 (the default "units" setting). */
class UpgradeDialogTest {

	static org.hsqldb.server.Server database;
	static MainFrame frame;
	StandInUnit unit;
	UpgradeDialog dialog;

	@TempDir
	static File dir;

	@BeforeAll
	static void startDatabase() throws Exception {
		database = new org.hsqldb.server.Server();
		database.setAddress("127.0.0.1");
		database.setPort(new calypso.Configuration.ServerConfig().getPort());
		database.setDatabaseName(0, "");
		database.setDatabasePath(0, "mem:upgrade");
		database.setSilent(true);
		database.setLogWriter(null);
		database.setErrWriter(null);
		database.start();
		SwingUtilities.invokeAndWait(() -> frame = new MainFrame());
	}

	@AfterAll
	static void stop() throws Exception {
		database.shutdown();
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/** Starts the unit and opens the upgrade window with the main window's menu item. */
	@BeforeEach
	void open() throws Exception {
		unit = new StandInUnit("127.0.0.1", NetworkConstants.TCP_PORT, 1L, "unit").start();
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = frame.getJMenuBar().getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				JMenuItem item = menu.getItem(i);
				if (item != null && item.getText().equals(Messages.get(2407)))
					SwingUtilities.invokeLater(item::doClick);
			}
		}
		for (int i = 0; i < 100 && dialog == null; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof UpgradeDialog && w.isShowing())
					dialog = (UpgradeDialog) w;
			Thread.sleep(100);
		}
		assertNotNull(dialog);
		SwingUtilities.invokeAndWait(() -> { });
	}

	@AfterEach
	void close() throws Exception {
		unit.close();
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
	}

	/** A tar package of two files; corrupt, its first header's checksum fails. */
	private static File tar(String name, boolean corrupt) throws Exception {
		ByteArrayOutputStream tar = new ByteArrayOutputStream();
		TarExtractorTest.entry(tar, "version.txt", "4.2");
		TarExtractorTest.entry(tar, "firmware.img", "image");
		tar.write(new byte[1024]);
		byte[] bytes = tar.toByteArray();
		if (corrupt)
			bytes[0] = 'x';
		File file = new File(dir, name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	private void install(File pkg) throws Exception {
		install(pkg, dialog.taskRadio);
	}

	private void install(File pkg, javax.swing.JRadioButton mode) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			dialog.setPackage(pkg);
			mode.doClick();
			dialog.installButton.doClick();
		});
	}

	private void await() throws Exception {
		for (int i = 0; i < 600 && dialog.isRunning(); i++)
			Thread.sleep(100);
		assertFalse(dialog.isRunning());
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void aPerFileUpgradeOfTwoFilesRunsToOkAtTheUnit() throws Exception {
		File pkg = tar("upgrade.tar", false);
		Logger log = Logger.getLogger(UpgradeTask.class.getName());
		assertEquals(1, dialog.unitList.getSelectedIndices().length);
		install(pkg);
		await();
		assertEquals(UpgradeDialog.RESULT_OK, dialog.getResult());
		assertEquals(100, dialog.progressBar.getValue());
		assertEquals(List.of((int) pkg.length()), unit.getPackages(), "the package reached the unit whole");
		assertEquals(List.of(List.of(1L), List.of(2L)), unit.getJobs(), "one install job per file");
		assertEquals(List.of(1L, 2L), unit.getReports(), "each file's report was read");
		install(pkg);
		await();
		assertEquals(1, log.getHandlers().length, "a second upgrade logs each line once");
	}

	@Test
	void restartAndResumeEndWithTheWindowUsable() throws Exception {
		for (javax.swing.JRadioButton mode : List.of(dialog.restartRadio, dialog.resumeRadio)) {
			install(tar("upgrade.tar", false), mode);
			await();
			assertTrue(dialog.cancelButton.isEnabled() && dialog.browseButton.isEnabled());
		}
	}

	@Test
	void aCorruptPackageCannotBeStarted() throws Exception {
		assertFalse(dialog.installButton.isEnabled(), "nothing to start on open");
		File good = tar("good.tar", false), bad = tar("bad.tar", true);
		SwingUtilities.invokeAndWait(() -> dialog.setPackage(good));
		assertTrue(dialog.installButton.isEnabled());
		SwingUtilities.invokeAndWait(() -> dialog.setPackage(bad));
		assertFalse(dialog.installButton.isEnabled());
		String error = dialog.statusLabel.getText();
		SwingUtilities.invokeAndWait(() -> dialog.setPackage(good));
		assertTrue(dialog.installButton.isEnabled());
		assertNotEquals(error, dialog.statusLabel.getText(), "the corrupt package's error is gone");
	}

	@Test
	void theLogWindowClosesByMouseOverTheUpgradeWindow() throws Exception {
		SwingUtilities.invokeAndWait(dialog.logButton::doClick);
		new Robot().waitForIdle();
		Thread.sleep(500); // the log window centres itself once opened
		SwingUtilities.invokeAndWait(() -> dialog.setLocation(0, 0));
		assertFalse(dialog.getBounds().intersects(dialog.logFrame.getBounds()), "the two windows apart");
		click(dialog.logFrame.closeButton);
		for (int i = 0; i < 50 && dialog.logFrame.isShowing(); i++)
			Thread.sleep(100);
		assertFalse(dialog.logFrame.isShowing());
		assertTrue(dialog.isShowing());
	}

	private static void click(JComponent button) throws Exception {
		Robot robot = new Robot();
		robot.waitForIdle();
		Point p = button.getLocationOnScreen();
		robot.mouseMove(p.x + button.getWidth() / 2, p.y + button.getHeight() / 2);
		robot.waitForIdle();
		robot.delay(300);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
	}

	@Test
	void aUnitThatDoesNotAnswerFailsTheUpgrade() throws Exception {
		unit.close();
		install(tar("upgrade.tar", false));
		await();
		assertEquals(UpgradeDialog.RESULT_FAILED, dialog.getResult());
	}

	@Test
	void cancelStopsTheUpgrade() throws Exception {
		install(tar("upgrade.tar", false));
		SwingUtilities.invokeAndWait(() -> dialog.cancelButton.doClick());
		assertTrue(dialog.isActive());
		await();
		assertEquals(UpgradeDialog.RESULT_CANCELLED, dialog.getResult());
	}
}
