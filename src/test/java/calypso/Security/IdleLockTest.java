package calypso.Security;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import calypso.Configuration.AppConfig;

class IdleLockTest {
    static String home;
    static File dir;

    static class Monitor extends SecurityMonitor {
        long lastActivity;
        boolean armed;
        int resets;
        Monitor() { super(null); }
        public void start() { }
        public void checkSystem() { }
        public long getLastActivityTime() { return lastActivity; }
        public boolean isSuspended() { return armed; }
        public void setSuspended(boolean susp) { armed = susp; }
        public synchronized void resetSession() { resets++; }
    }

    @BeforeAll
    static void makeKeyStore() throws Exception {
        home = System.getProperty("user.home");
        dir = Files.createTempDirectory("calypso-lock").toFile();
        System.setProperty("user.home", dir.getPath());
        KeyStore ks = KeyStore.getInstance("JCEKS");
        ks.load(null, null);
        ks.setEntry("calypso", new KeyStore.SecretKeyEntry(KeyGenerator.getInstance("AES").generateKey()),
                new KeyStore.PasswordProtection(new char[0]));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "calypso.keystore"))) {
            ks.store(out, new char[0]);
        }
        KeyStoreVerifier.storeKey("secret1".toCharArray());
    }

    @AfterAll
    static void restoreHome() {
        System.setProperty("user.home", home);
    }

    @Test
    void passwordDialogUnlocksOnlyWithTheRightPassword() {
        Monitor monitor = new Monitor();
        PasswordDialog dialog = new PasswordDialog(new JFrame(), false, monitor);
        dialog.setVisible(true);
        dialog.passwordField.setText("wrong12");
        dialog.okButton.doClick();
        assertFalse(monitor.isSuspended());
        assertTrue(dialog.isVisible());
        dialog.passwordField.setText("secret1");
        dialog.okButton.doClick();
        assertTrue(monitor.isSuspended());
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void noKeyFileNoPass() throws Exception {
        File key = new File(dir, "calypso.key");
        File moved = new File(dir, "moved.key");
        assertTrue(key.renameTo(moved));
        try {
            Monitor monitor = new Monitor();
            PasswordDialog dialog = new PasswordDialog(new JFrame(), false, monitor);
            dialog.passwordField.setText("secret1");
            dialog.submit();
            assertFalse(monitor.isSuspended());
            dialog.dispose();
        } finally {
            moved.renameTo(key);
        }
    }

    @Test
    void idleTimeoutResetsOnlyAnArmedIdleSession() throws Exception {
        AppConfig.timeoutMillis = 60000;
        long now = System.currentTimeMillis();
        Monitor idle = new Monitor(), busy = new Monitor(), unarmed = new Monitor();
        idle.armed = busy.armed = true;
        idle.lastActivity = unarmed.lastActivity = now - 120000;
        busy.lastActivity = now + 60000;
        MonitorThread[] threads = { new MonitorThread(idle), new MonitorThread(busy), new MonitorThread(unarmed) };
        for (MonitorThread t : threads) { t.setDaemon(true); t.start(); }
        Thread.sleep(11000);
        assertEquals(1, idle.resets);
        assertEquals(0, busy.resets);
        assertEquals(0, unarmed.resets);
    }
}
