/*
 * Holds the event-log limits, namely the entry cap, the maximum age and the flush interval, and
 * persists them to calypso-log.properties in the user's home folder through PropertyConfig. The
 * constructor calls load(), which seeds defaults from the field values and then parses the stored
 * text back into the fields. Each setter saves at once, and save() copies the fields into the
 * table through writeFields.
 */
package calypso.Configuration;

import calypso.LogEvents.EventConstants;

import java.util.Properties;

public class LogConfig extends PropertyConfig implements EventConstants {
    private int    maxEntries  = 1000;
    /**
     * 14 * 24 * 60 * 60 * 1000 = 1,209,600,000 ms; the L suffix makes the multiplication use long
     * arithmetic.
     */
    private long   maxAgeMillis =  14 * 24 * 60 * 60 * 1000L;  // two weeks
    private int    flushInterval = 20000;
    private String maxEntriesKey  = "maxEntries";
    private String maxAgeKey      = "maxAgeMillis";
    private String flushIntervalKey = "flushInterval";

    /**
     * load() runs in this body, after the field initialisers, so putDefaults sees 1000, two weeks
     * and 20000.
     */
    public LogConfig() {
        super("calypso-log.properties", decodeString3(""));
        load();
    }

    protected void putDefaults(Properties defProps) {
        // The int fields are widened to Long only so they can be turned into decimal text.
        defProps.put(maxEntriesKey,  new Long(maxEntries).toString());
        defProps.put(maxAgeKey,  new Long(maxAgeMillis).toString());
        defProps.put(flushIntervalKey,  new Long(flushInterval).toString());
    }

    protected void readFields() {
        try {
             // A malformed number stops parsing; that field and the ones after it keep their
             // current values, and unlike AppConfig nothing is written back.
             maxEntries = Integer.parseInt(properties.getProperty(maxEntriesKey));
             maxAgeMillis = Long.parseLong(properties.getProperty(maxAgeKey));
             flushInterval = Integer.parseInt(properties.getProperty(flushIntervalKey));
        }
        catch (NumberFormatException ex) {
        }
    }

    protected void writeFields() {
        properties.put(maxEntriesKey,  new Long(maxEntries).toString());
        properties.put(maxAgeKey,  new Long(maxAgeMillis).toString());
        properties.put(flushIntervalKey,  new Long(flushInterval).toString());
    }

    public String toString() {
        return decodeString3("")
        +maxEntries+""+        decodeString3("")
        +maxAgeMillis+""+     decodeString3("")
        +flushInterval;
    }

    /**
     * Each setter saves the file at once, so a run of changes writes it several times.
     */
    public void setMaxEntries(int max) {
        maxEntries = max;
        save();
    }

    public int getMaxEntries() {
        return maxEntries;
    }

    public void setMaxAgeMillis(long ms) { 
        maxAgeMillis = ms;
        save();
    }

    public long getMaxAgeMillis() {
        return maxAgeMillis;
    }

    public void setFlushInterval(int ms) {
        flushInterval = ms;
        save();
    }

    public int getFlushInterval() {
        return flushInterval;
    }

    // Decodes an obfuscated string literal; at least one character is always processed
    private static String decodeString3(String string) {
        char cipher[] = string.toCharArray();
        if (cipher.length == 0) return "";
        int ix = 0;
        do {
            int mask;
            switch (ix % 5) {
                // The mask repeats every five characters, for example index 6 gives 6 % 5 = 1 and
                // mask 54; XOR with the same masks reverses it.
                case 0: mask = 66; break;
                case 1: mask = 54; break;
                case 2: mask = 112; break;
                case 3: mask = 9; break;
                default: mask = 13; break;
            }
            cipher[ix] ^= mask;
            ix++;
        } while (ix < cipher.length);
        return new String(cipher);
    }
}
