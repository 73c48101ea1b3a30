package calypso.Security;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import calypso.Configuration.AppConfig;

class SecurityTest {
    static String home;
    static File dir;

    @BeforeAll
    static void makeKeyStore() throws Exception {
        IdleLockTest.makeKeyStore();
        home = IdleLockTest.home;
        dir = IdleLockTest.dir;
    }

    @AfterAll
    static void restoreHome() {
        System.setProperty("user.home", home);
    }

    @Test
    void changePasswordNeedsTheOldOneAndAMatchingNewOne() throws Exception {
        ChangePasswordDialog dialog = new ChangePasswordDialog(new JFrame());
        dialog.oldPasswordField.setText("wrong12");
        dialog.newPasswordField.setText("newpass2");
        dialog.confirmPasswordField.setText("newpass2");
        dialog.savePassword();
        assertTrue(KeyStoreVerifier.verifyKeyStore("secret1".toCharArray()));

        dialog.oldPasswordField.setText("secret1");
        dialog.newPasswordField.setText("newpass2");
        dialog.confirmPasswordField.setText("newpass3");
        dialog.savePassword();
        assertTrue(KeyStoreVerifier.verifyKeyStore("secret1".toCharArray()));

        dialog.oldPasswordField.setText("secret1");
        dialog.newPasswordField.setText("newpass2");
        dialog.confirmPasswordField.setText("newpass2");
        dialog.savePassword();
        assertTrue(KeyStoreVerifier.verifyKeyStore("newpass2".toCharArray()));
        assertFalse(KeyStoreVerifier.verifyKeyStore("secret1".toCharArray()));
        KeyStoreVerifier.storeKey("secret1".toCharArray());
    }

    @Test
    void timeoutDialogSavesMinutesToAppConfig() {
        TimeoutDialog dialog = new TimeoutDialog(new JFrame());
        dialog.timeoutField.setText("5");
        dialog.okButton.doClick();
        assertEquals(300000L, AppConfig.timeoutMillis);
        AppConfig.timeoutMillis = 1;
        assertEquals(300000L, new AppConfig().getTimeoutMillis());
        dialog.timeoutField.setText("x");
        dialog.saveTimeout();
        assertEquals(300000L, AppConfig.timeoutMillis);
    }

    @Test
    void inputRules() {
        assertTrue(InputValidator.isValidPassword("hello"));
        assertTrue(InputValidator.isValidName("joe smith-01"));
        assertFalse(InputValidator.isValidName(""));
        assertFalse(InputValidator.isValidName("a\tb"));
        assertFalse(InputValidator.isValidName("sixteen-chars-xx"));
        assertTrue(InputValidator.passwordMatches("abc123".toCharArray(), "abc123".toCharArray()));
        assertFalse(InputValidator.passwordMatches("abc12".toCharArray(), "abc12".toCharArray()));
        assertFalse(InputValidator.passwordMatches("abc123".toCharArray(), "abc124".toCharArray()));
        assertFalse(InputValidator.isNotDefaultValue(""));
    }
}
