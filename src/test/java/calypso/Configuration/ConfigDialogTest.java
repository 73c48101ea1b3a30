package calypso.Configuration;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JDialog;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigDialogTest {
    static String home;
    static File dir;

    @BeforeAll
    static void pointHomeAtTempDir() throws Exception {
        home = System.getProperty("user.home");
        dir = Files.createTempDirectory("calypso-console").toFile();
        System.setProperty("user.home", dir.getPath());
    }

    @AfterAll
    static void restoreHome() {
        System.setProperty("user.home", home);
    }

    @Test
    void configDialogRedirectsToFilesAndBackAndKeepsTheLevel() throws Exception {
        PrintStream out = System.out, err = System.err;
        calypso.Calypso.console = out;
        calypso.Calypso.out = err;
        try {
            ConfigDialog dialog = new ConfigDialog(new JDialog());
            dialog.enableCheckBox.doClick();
            assertTrue(dialog.levelComboBox.isEnabled());
            dialog.levelComboBox.setSelectedItem("FINE");
            dialog.okButton.doClick();
            assertNotSame(out, System.out);
            System.out.print("redirected");
            System.out.flush();
            assertEquals("redirected", new String(Files.readAllBytes(new File(dir, "calypso-out.log").toPath())));
            assertTrue(new AppConfig().getSecure());

            dialog = new ConfigDialog(new JDialog());
            assertTrue(dialog.enableCheckBox.isSelected());
            assertEquals("FINE", dialog.levelComboBox.getSelectedItem());
            dialog.enableCheckBox.doClick();
            dialog.okButton.doClick();
            assertSame(out, System.out);
            assertSame(err, System.err);
            assertFalse(new AppConfig().getSecure());
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
    }
}
