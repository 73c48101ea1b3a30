package com.klg.jclass.util;

/**
 * This class reports the version of the package as a string, taken
 * from java.lang.Package when available.
 */
public class Version {

    /**
     * Cached result, computed on the first call to either overload and returned unchanged by every
     * later call.
     */
    protected static String versionString = null; 
    
    public static final String PACKAGE = "com.klg.jclass.util";
    /**
     * The leading space separates package and number, giving "com.klg.jclass.util 4.5.0 Preview"
     * when no Package is found.
     */
    public static final String VERSION = " 4.5.0";
    
    /**
     * Gives version number and package name in a string.
     */
    public static String getVersionString() {
        if (versionString == null) {
            // Null when the calling class loader has defined no Package with this name.
            Package pkg = Package.getPackage(Version.PACKAGE);
             
            if (pkg == null ) {
                versionString = Version.PACKAGE + Version.VERSION;
            }
            else {
                // These are manifest attributes; an absent one is null and concatenates as "null".
                versionString = pkg.getSpecificationTitle() + " " + pkg.getImplementationVersion();
            }
            // Appended in both branches, and only once, because the result is cached.
            versionString = versionString + " Preview";
        }
        return versionString;
    }
    
    /**
     * Gives version number and package name in a string for the
     * package specified in str
     */
    public static String getVersionString(String str) {
        // Reads and fills the same cache as the no-argument overload.
        if (versionString == null) {
            Package pkg = Package.getPackage(str);
             
            if (pkg == null ) {
                versionString = str + Version.VERSION;
            }
            else {
                versionString = pkg.getSpecificationTitle() + " " + pkg.getImplementationVersion();
            }
            versionString = versionString + " Preview";
        }
        return versionString;
    }
}
