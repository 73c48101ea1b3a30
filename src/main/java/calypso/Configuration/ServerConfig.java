/*
 * Holds the host, port and enabled flag for a server connection, stored in
 * calypso-server.properties in the user's home folder through PropertyConfig. The constructor
 * calls load(). readFields forces the flag to true and saves immediately when the file lacks it or
 * holds false. setHost and setEnabled save at once, while putDefaults covers only host and port.
 */
package calypso.Configuration;

import java.util.Properties;

public class ServerConfig extends PropertyConfig {
    private static final String DEFAULT_HOST_KEY = "";
    private static final String DEFAULT_NAME_KEY = "";

    private String  host    = "127.0.0.1";
    private static final String PORT_KEY  = "";
    private int     port    = 9005;
    private static final String ENABLED_KEY = "";
    /**
     * Stays null until readFields reaches it, because putDefaults gives it no default value.
     */
    private Boolean enabled = null;

    public ServerConfig() {
        super("calypso-server.properties", decodeString2(""));
        load();
    }

    protected void readFields() {
        try {
             host = properties.getProperty("host");
             port = Integer.parseInt(properties.getProperty("port"));
             enabled =  Boolean.valueOf(properties.getProperty
             ("enabled"));
             // Boolean.valueOf(String) returns false for null or for anything other than "true",
             // so a missing or false flag is switched to true and written back at once.
             if (! enabled.booleanValue())
             {
             enabled = new Boolean(true);
             save();
             }
        }
        catch (Exception ex) {
             // A bad port, for example, stops reading before enabled is set, so it can stay null
             // and writeFields then stores the text "null".
             System.err.println(decodeString2("")+ ex.getMessage());
        }
    }

    protected void writeFields() {
        properties.put("host",  host);
        properties.put("port",  port+"");
        properties.put("enabled",  ""+ enabled);
    }

    /**
     * Only host and port get defaults; enabled is left to the check in readFields.
     */
    protected void putDefaults(Properties p) {
        p.put("host", host);
        p.put("port", port+"");
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        enabled = new Boolean(flag);
        save();
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * A null or blank hostname normally falls back to the default host; while mode is set, the
     * argument is kept exactly as given. Either way, the file is saved.
     */
    public void setHost(String hostname) {
        if (hostname == null || hostname.trim().length() == 0) {
            host = decodeString2("");
            if (mode != 0)
                host = hostname;
        }
        else
            host = hostname;
        save();
    }

    // Decodes an obfuscated string literal; at least one character is always processed
    private static String decodeString2(String string) {
        char cipher[] = string.toCharArray();
        if (cipher.length == 0) return "";
        int ix = 0;
        do {
            int mask;
            // The mask repeats every five characters, for example index 4 uses mask 92; applying
            // the same masks again restores the text.
            switch (ix % 5) {
                case 0: mask = 16; break;
                case 1: mask = 118; break;
                case 2: mask = 23; break;
                case 3: mask = 49; break;
                default: mask = 92; break;
            }
            cipher[ix] ^= mask;
            ix++;
        } while (ix < cipher.length);
        return new String(cipher);
    }
}
