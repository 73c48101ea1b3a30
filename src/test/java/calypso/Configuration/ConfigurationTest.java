package calypso.Configuration;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigurationTest {
    static String home;
    static File dir;

    @BeforeAll
    static void pointHomeAtTempDir() throws Exception {
        home = System.getProperty("user.home");
        dir = Files.createTempDirectory("calypso-config").toFile();
        System.setProperty("user.home", dir.getPath());
    }

    @AfterAll
    static void restoreHome() {
        System.setProperty("user.home", home);
    }

    static Properties read(String name) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, name))) {
            p.load(in);
        }
        return p;
    }

    static void write(String name, Properties p) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            p.store(out, null);
        }
    }

    @Test
    void appConfigRoundTripKeepsEachKeyAndTheSerial() throws Exception {
        new File(dir, "calypso-app.properties").delete();
        AppConfig config = new AppConfig();
        Properties p = read("calypso-app.properties");
        assertEquals("010000000000AAA0", p.getProperty("serialNumber"));
        p.setProperty("timeoutMillis", "300000");
        assertEquals(16, p.size());

        p.setProperty("confirm", "true");
        p.setProperty("code", "FINE");
        write("calypso-app.properties", p);
        AppConfig.timeoutMillis = 1;
        config = new AppConfig();
        assertEquals(72057594037971616L, config.getSerialNumber());
        assertEquals(300000, config.getTimeoutMillis());
        assertTrue(config.getConfirm());
        assertEquals("FINE", config.getCode());

        config.setSerialNumber(0x1234ABCDL);
        config.setConfirm(false);
        assertEquals("000000001234ABCD", read("calypso-app.properties").getProperty("serialNumber"));
        AppConfig.serialNumber = 0;
        assertEquals(0x1234ABCDL, new AppConfig().getSerialNumber());
        assertFalse(new AppConfig().getConfirm());
        assertTrue(new AppConfig().parseEntries().isEmpty());
    }

    @Test
    void serverConfigDefaultsWhenFileIsMissing() throws Exception {
        new File(dir, "calypso-server.properties").delete();
        ServerConfig server = new ServerConfig();
        assertEquals("127.0.0.1", server.getHost());
        assertEquals(9005, server.getPort());
        assertTrue(server.getEnabled().booleanValue());
        Properties p = read("calypso-server.properties");
        assertEquals("127.0.0.1", p.getProperty("host"));
        p.setProperty("port", "9001");
        write("calypso-server.properties", p);
        assertEquals(9001, new ServerConfig().getPort());
    }

    @Test
    void logConfigAndAppSettingsComeBackOnTheNextLoad() {
        LogConfig log = new LogConfig();
        assertEquals(1000, log.getMaxEntries());
        log.setMaxEntries(50);
        log.setFlushInterval(700);
        LogConfig again = new LogConfig();
        assertEquals(50, again.getMaxEntries());
        assertEquals(700, again.getFlushInterval());
        assertEquals(14 * 24 * 60 * 60 * 1000L, again.getMaxAgeMillis());

        AppSettings settings = new AppSettings();
        settings.setMaxLines(10);
        settings.setLogLevel(3);
        settings.setDirectory(dir.getPath());
        AppSettings loaded = new AppSettings();
        assertEquals(10, loaded.getMaxLines());
        assertEquals(3, loaded.getLogLevel());
        assertEquals(800, loaded.getMaxAge());
        assertEquals(dir, loaded.getDirectory());
    }
}
