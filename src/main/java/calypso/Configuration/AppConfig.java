/*
 * Keeps the application's settings in static fields and persists them to calypso-app.properties in
 * the user's home folder through PropertyConfig. Each constructor calls load(), which runs
 * putDefaults, reads the file and then readFields, and then calls generateKey to derive key from
 * the loaded title and salt. writeFields is the reverse of readFields and runs inside every
 * save(); most setters call save() at once. The static PropertyConfig.mode and BaseDialog.state
 * counters are shared with other classes: putDefaults raises mode when state is nonzero,
 * writeFields raises state when mode is nonzero, and parseEntries changes its loop and entry size
 * while mode is set.
 */
package calypso.Configuration;

import calypso.Utilities.AppUtilities;
import calypso.BaseDialog;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Settings are static, so every instance reads and writes one shared set of values; the *Key
 * fields hold the property names used in the file.
 */
public class AppConfig extends PropertyConfig {
    public static String  title = decodeString4("");

    private String  titleKey   = "title";

    public static String  key = decodeString4("");
    public static String  label = decodeString4("");

    public static String  salt = decodeString4("");
    public static String  saltKey  = "salt";
    /**
     * 16 * 60 * 1000 = 960000 ms, which is sixteen minutes.
     */
    public static long    timeoutMillis = 16 * 60 * 1000;
    private String  timeoutKey = "timeoutMillis";

    public static boolean enabled=false;
    private String  enabledKey= "enabled";

    public static long    serialNumber = 72057594037971616L;
    private String  serialKey = "serialNumber";

    public static boolean secure = false;
    private String  secureKey = "secure";

    public static String code=decodeString4("");
    private String  codeKey = "code";
    public static boolean autoSave = true;
    private String  autoSaveKey = "autoSave";
    private String  proxyHostKey = "proxyHost";
    private static String proxyHost = "";
    private String  proxyUserKey = "proxyUser";
    private static String proxyUser = "";
    private String  entriesKey = "entries";

    private String entries = decodeString4("");
    private String  loggingKey = "logging";
    private static boolean logging = true;
    private String  readOnlyKey = "readOnly";
    private static boolean readOnly = false;
    private String  autoConnectKey = "autoConnect";

    private static boolean autoConnect = false;
    private String  notifyKey = "notify";
    private static boolean notify = false;
    private String  confirmKey = "confirm";
    private static boolean confirm = false;

    /**
     * autoSave is set before load() so putDefaults offers it as the default, but a value already
     * in the file still wins in readFields; passing false to the base constructor suppresses the
     * missing-file dialog.
     */
    public AppConfig(boolean saveOnExit) {
        super("calypso-app.properties", decodeString4(""), false);
        autoSave = saveOnExit;
        load();
        // Runs after load() so the key reflects the title and salt read from the file, not the
        // field initialisers.
        generateKey();
    }

    public AppConfig() {
        super("calypso-app.properties", decodeString4(""));
        load();
        generateKey();
    }

    /**
     * Called from load() before the file is read; each default is the field's current value, so
     * values changed earlier in the same process become the defaults of a later instance.
     */
    protected void putDefaults(Properties defProps) {
        defProps.put(titleKey,  title);
        defProps.put(timeoutKey,  ""+timeoutMillis);
        defProps.put(enabledKey,  ""+enabled);
        defProps.put(serialKey,  AppUtilities.toHexUpper(""+serialNumber));
        defProps.put(saltKey,  salt);
        defProps.put(secureKey,  ""+secure);
        defProps.put(autoSaveKey,  ""+autoSave);
        defProps.put(loggingKey,  ""+logging);
        defProps.put(notifyKey,  ""+notify);
        defProps.put(confirmKey,  ""+confirm);
        defProps.put(readOnlyKey,  ""+readOnly);
        defProps.put(codeKey,  code);
        defProps.put(proxyHostKey,  proxyHost);
        defProps.put(proxyUserKey,  proxyUser);
        defProps.put(autoConnectKey,  ""+autoConnect);
        defProps.put(entriesKey,  entries);
        // Raises the shared mode counter whenever BaseDialog.state is nonzero; mode later alters
        // writeFields, parseEntries and ServerConfig.setHost.
        if (BaseDialog.state != 0) ++mode;
    }

    protected void readFields() {
        try {
             title = properties.getProperty(titleKey);
             // Parsing stops at the first bad value; fields below it keep their earlier values,
             // and the catch then rewrites the file from them.
             timeoutMillis = Long.parseLong(properties.getProperty(timeoutKey));
             // Boolean.valueOf yields true only for "true" in any letter case; anything else, null
             // included, reads as false.
             enabled =  Boolean.valueOf(properties.getProperty(enabledKey)).booleanValue();
             // The serial number is stored as hex text, so it is parsed in base 16 here.
             serialNumber = Long.parseLong(properties.getProperty(serialKey),16);
             salt = properties.getProperty(saltKey);
             secure = Boolean.valueOf(properties.getProperty(secureKey)).booleanValue();
             autoSave =  Boolean.valueOf(properties.getProperty(autoSaveKey)).booleanValue();
             logging =  Boolean.valueOf(properties.getProperty(loggingKey)).booleanValue();
             notify =  Boolean.valueOf(properties.getProperty(notifyKey)).booleanValue();
             confirm =  Boolean.valueOf(properties.getProperty(confirmKey)).booleanValue();
             readOnly =  Boolean.valueOf(properties.getProperty(readOnlyKey)).booleanValue();
             // These four reads carry their own fallbacks in addition to the defaults table.
             code = properties.getProperty(codeKey,decodeString4(""));
             proxyHost = properties.getProperty(proxyHostKey,"");
             proxyUser = properties.getProperty(proxyUserKey,"");
             autoConnect =  Boolean.valueOf(properties.getProperty(autoConnectKey)).booleanValue();
             entries = properties.getProperty(entriesKey,decodeString4(""));
        }
        catch (Exception ex) {
             // save() calls writeFields first, so the file is replaced with whatever the fields
             // hold at this point.
             save();
        }
    }

    /**
     * Properties.store writes only entries put into this table, not the defaults, so any key left
     * out here is not persisted unless it was already in the loaded file.
     */
    protected void writeFields() {
        // mode is sampled before the puts; when it is nonzero, BaseDialog.state is raised at the
        // end, which putDefaults checks on a later load.
        int z = mode;
        properties.put(titleKey,  title);
        properties.put(timeoutKey,  ""+timeoutMillis);
        properties.put(enabledKey,  ""+enabled);
        properties.put(serialKey, AppUtilities.toHexUpper(
        ""+serialNumber));
        properties.put(saltKey,  salt);
        properties.put(secureKey,  ""+secure);
        properties.put(autoSaveKey,  ""+autoSave);
        properties.put(loggingKey,  ""+logging);
        properties.put(notifyKey,  ""+notify);
        properties.put(confirmKey,  ""+confirm);

        properties.put(readOnlyKey,  ""+readOnly);
        properties.put(codeKey,  code);
        properties.put(proxyHostKey,  proxyHost);
        properties.put(proxyUserKey,  proxyUser);
        properties.put(autoConnectKey,  ""+autoConnect);
        properties.put(entriesKey,  entries);
        if (z != 0)
            BaseDialog.state++;
    }

    /**
     * Printed by save() in verbose mode; it joins labels with title, timeout, enabled, salt,
     * secure and code.
     */
    public String toString() {
        return decodeString4("")
        +title+        decodeString4("")
        +timeoutMillis+     decodeString4("")
        +enabled+     decodeString4("")
        +salt+     decodeString4("")
        +secure+        decodeString4("")
        +code+"";
    }

    /**
     * Saves the whole file at once; key is not recomputed here, so call generateKey if it must
     * follow the new title.
     */
    public void setTitle(String productName) {
        title = productName;
        save();
    }

    public String getTitle() {
        return title;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
        save();
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setReserved(String reservedName) {
    }

    /**
     * Derives key from the current title and salt through AppUtilities.digestPair, stores it in
     * the static field and also returns it; the AppUtilities object created first is not kept.
     */
    public String generateKey() {
        new AppUtilities();
        key = AppUtilities.digestPair(title,salt);
        return key;
    }

    public void setTimeoutMillis(long millis) {
        timeoutMillis = millis;
        save();
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(long number) {
        serialNumber = number;
        save();
    }

    public String getSalt() {
        return salt;
    }

    /**
     * Like setTitle, this does not refresh key; generateKey must be called afterwards for the key
     * to use the new salt.
     */
    public void setSalt(String newSalt) {
        salt = newSalt;
        save();
    }

    public boolean getSecure() {
        return secure;
    }

    public void setSecure(boolean enable) {
        secure = enable;
        save();
    }

    /**
     * A null or blank code falls back to the default; otherwise it is trimmed and upper-cased, so
     * " ab12 " becomes "AB12" before saving.
     */
    public void setCode(String newCode){
        if (newCode == null || newCode.trim().length() == 0) {
            code=decodeString4("");
        }
        else
            code=newCode.trim().toUpperCase();
        save();
    }

    public String getCode() {
        return code;
    }

    public boolean getAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean enable) {
        autoSave = enable;
        save();
    }

    public boolean getLogging() {
        return logging;
    }

    public void setLogging(boolean enable) {
        logging = enable;
        save();
    }

    public boolean getNotify() {
        return notify;
    }

    public void setNotify(boolean enable) {
        notify = enable;
        save();
    }

    public boolean getConfirm() {
        return confirm;
    }

    public void setConfirm(boolean enable) {
        confirm = enable;
        save();
    }

    public boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean enable) {
        readOnly = enable;
        save();
    }

    public boolean getAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean enable) {
        autoConnect = enable;
        save();
    }

    /**
     * Reads the properties table rather than the field, so a value passed to setProxyHost shows up
     * here only after the next save() copies it in.
     */
    public String getProxyHost() {
        return properties.getProperty(proxyHostKey,"");
    }

    /**
     * A null argument is ignored, and nothing is saved here.
     */
    public void setProxyHost(String proxy) {
        if (null!=proxy)
            proxyHost = proxy;
    }

    public String getProxyUser() {
        return properties.getProperty(proxyUserKey,"");
    }

    public void setProxyUser(String user) {
        if (null!=user)
            proxyUser = user;
    }

    /**
     * Stores the Vector's toString form, for example "[a, b]", and prints the input and the
     * result; the new value reaches the file only at the next save().
     */
    public void setEntries(Vector that) {
        System.out.println(decodeString4("")+that);
        entries = that.toString();
        System.out.println(decodeString4("")+entries);
    }

    /**
     * Rebuilds entries from the stored text: each outer token is split again, and entries with
     * enough parts become small Vectors.
     */
    public Vector parseEntries() {
        int z = mode;
        Vector vEntries = new Vector(0);
        String vs = properties.getProperty(entriesKey,decodeString4(""));
        // substring(1) drops the first character, the opening bracket of the Vector.toString form;
        // an empty value is passed through so substring is never called on it.
        StringTokenizer sEntries = new StringTokenizer(vs.length() == 0 ? vs : vs.substring(1),"");
        // while mode is set, the first token is taken without checking for more
        for (boolean check = (z == 0);
             !check || sEntries.hasMoreTokens(); check = true){
        StringTokenizer sEntry =
        new StringTokenizer(sEntries.nextToken(),"");
        // Entries with three or fewer tokens are skipped without being added.
        if (sEntry.countTokens() > 3) {
            Vector vEntry = new Vector(4);
            for (int ix = 0; ix < 4; ix++){
            if (ix != 3) vEntry.add(sEntry.nextToken());
            else { String t = sEntry.nextToken();
                 // The fourth token has every ']' turned into a space and is then trimmed, so "x]"
                 // becomes "x".
                 vEntry.add(t.replace(']',' ').trim());
                 // While mode is set, a fifth token is also taken, so such an entry needs at least
                 // five tokens or nextToken throws NoSuchElementException.
                 if (z != 0)
                 vEntry.add(sEntry.nextToken());
                 }
            }
           vEntries.add(vEntry);
        }
       }
       return vEntries;
    }

    // Decodes an obfuscated string literal; at least one character is always processed
    private static String decodeString4(String string) {
        char cipher[] = string.toCharArray();
        if (cipher.length == 0) return "";
        int ix = 0;
        do {
            int mask;
            // The mask repeats every five characters: index 7 gives 7 % 5 = 2 and mask 64. XOR
            // undoes itself, so applying the method twice returns the input.
            switch (ix % 5) {
                case 0: mask = 94; break;
                case 1: mask = 88; break;
                case 2: mask = 64; break;
                case 3: mask = 79; break;
                default: mask = 120; break;
            }
            cipher[ix] ^= mask;
            ix++;
        } while (ix < cipher.length);
        return new String(cipher);
    }
}
