/*
 * Holds the shared codes, lookup text and millisecond spans for the log-event classes.
 * LogEventLister implements it so it can name the BYTE_CODE values directly when it builds the
 * code sets it queries. Every field is implicitly public, static and final. Numeric and
 * literal-string fields are compile-time constants that the compiler copies into each caller, so
 * changing one means rebuilding its callers. EMPTY_LOCALE, ADMIN_PASSWORD_PREFIX and the two
 * String arrays are instead created when the interface itself is initialized.
 */
package calypso.LogEvents;

import calypso.Messages;

/**
 * Implementing this interface only brings the names into scope and adds no methods. Because it
 * declares no default methods, initializing an implementing class does not initialize this
 * interface.
 */
public interface EventConstants {
   /**
    * The first four codes, 1 to 4. The alias fields further down are defined from these, so a new
    * value here flows into them at the next compile.
    */
   public final static int EVENT_CODE_1 = 1;
   public final static int EVENT_CODE_2 = 2;
   public final static int EVENT_CODE_3 = 3;
   public final static int EVENT_CODE_4 = 4;

   /**
    * Locale objects are immutable, so this one instance, built from empty language and country
    * arguments, is shared by every user.
    */
   public final static java.util.Locale EMPTY_LOCALE = new java.util.Locale("", "");
   /**
    * Initialized from another constant, so it is itself a compile-time constant with value 1 and
    * can serve as a switch label. It cannot appear in the same switch as EVENT_CODE_1, because
    * that would be a duplicate label.
    */
   public static final int EVENT_CODE_1_ALIAS = EVENT_CODE_1; //1
   public static final int EVENT_CODE_0 /*is 0*/ = 0;
   /**
    * The six EMPTY_TEXT fields are identical literals. The JVM interns equal string literals, so
    * they all refer to one String object and == between any two of them is true; still, equals is
    * the comparison to rely on.
    */
   public static final String EMPTY_TEXT_1 = "";
   /**
    * Millisecond spans are typed long so that adding them to long timestamps such as
    * System.currentTimeMillis() stays in long arithmetic. 10000 ms is 10 s; HUNDRED_SECONDS_MILLIS
    * below is 100000 ms, or 100 s.
    */
   public static final long TEN_SECONDS_MILLIS = 10000;
   /**
    * The L suffix is required: 31,449,600,000 is larger than Integer.MAX_VALUE (2,147,483,647), so
    * without it the literal would not compile.
    */
   public static final long ONE_YEAR_MILLIS = 31449600000L;
   public static final long HUNDRED_SECONDS_MILLIS = 100000;
   /**
    * An int, not a long like the spans above. Dividing a long millisecond count by it still yields
    * a long; for example, 600000L / SIXTY is 10000L.
    */
   public static final int SIXTY = 60;
   public static final String EMPTY_TEXT_2 = "";
   public static final String EMPTY_TEXT_3 = "";
   public static final String EMPTY_TEXT_4 = "";
   public static final String EMPTY_TEXT_5 = "";
   public static final String EMPTY_TEXT_6 = "";
   /**
    * A second set of aliases, each a compile-time constant equal to its target: 0, 1, 2, 3 and 4.
    * Any two names with the same value cannot both be case labels in one switch.
    */
   public static final int EVENT_CODE_0_ALIAS = EVENT_CODE_0; //0;
   public static final int EVENT_CODE_1_ALIAS_2 = EVENT_CODE_1; //1;
   public static final int EVENT_CODE_2_ALIAS = EVENT_CODE_2; //2;
   public static final int EVENT_CODE_3_ALIAS = EVENT_CODE_3; //3;
   public static final int EVENT_CODE_4_ALIAS = EVENT_CODE_4; //4;
   /**
    * The EVENT_CODE values are not contiguous: there is no 10, nothing from 21 to 29 and nothing
    * from 35 to 39. Code that maps an arbitrary int to a name must therefore handle values that
    * have no constant.
    */
   public static final int EVENT_CODE_5 = 5;
   public static final int EVENT_CODE_6 = 6;
   public static final int EVENT_CODE_7 = 7;
   public static final int EVENT_CODE_8 = 8;
   public static final int EVENT_CODE_9 = 9;
   public static final int EVENT_CODE_11 = 11;
   public static final int EVENT_CODE_12 = 12;
   public static final int EVENT_CODE_13 = 13;
   public static final int EVENT_CODE_14 = 14;
   public static final int EVENT_CODE_15 = 15;
   public static final int EVENT_CODE_16 = 16;
   public static final int EVENT_CODE_17 = 17;
   public static final int EVENT_CODE_18 = 18;
   public static final int EVENT_CODE_19 = 19;
   public static final int EVENT_CODE_20 = 20;
   public static final int EVENT_CODE_30 = 30;
   public static final int EVENT_CODE_31 = 31;
   public static final int EVENT_CODE_32 = 32;
   public static final int EVENT_CODE_33 = 33;
   public static final int EVENT_CODE_34 = 34;
   public static final int EVENT_CODE_40 = 40; //and another gap
   public static final int EVENT_CODE_41 = 41;
   public static final int EVENT_CODE_42 = 42;
   public static final int EVENT_CODE_50 = 50; //yet another gap
   public static final int EVENT_CODE_51 = 51;
   public static final int EVENT_CODE_52 = 52;
   public static final int EVENT_CODE_53 = 53;
   public static final int EVENT_CODE_54 = 54;
   public static final int EVENT_CODE_55 = 55;
   public static final int EVENT_CODE_56 = 56;
   public static final int EVENT_CODE_57 = 57;
   public static final int EVENT_CODE_58 = 58;
   public static final int EVENT_CODE_59 = 59;
   public static final int EVENT_CODE_60 = 60;
   public static final int EVENT_CODE_61 = 61;
   public static final int EVENT_CODE_62 = 62;
   public static final int EVENT_CODE_63 = 63;
   public static final int EVENT_CODE_64 = 64;
   public static final int EVENT_CODE_65 = 65;
   public static final int EVENT_CODE_66 = 66;

   public static final int EVENT_CODE_71 = 71;
   public static final int EVENT_CODE_72 = 72;
   public static final int EVENT_CODE_73 = 73;
   public static final int EVENT_CODE_75 = 75;   //here -> there is a gap of 1 point
   public static final int EVENT_CODE_76 = 76;
   public static final int EVENT_CODE_77 = 77;
   public static final int EVENT_CODE_78 = 78;
   public static final int EVENT_CODE_79 = 79;
   public static final int EVENT_CODE_80 = 80;
   public static final int EVENT_CODE_81 = 81;
   public static final int EVENT_CODE_82 = 82;
   public static final int EVENT_CODE_83 = 83;
   public static final int EVENT_CODE_84 = 84;
   public static final int EVENT_CODE_85 = 85;
   public static final int EVENT_CODE_86 = 86;
   public static final int EVENT_CODE_87 = 87;
   public static final int EVENT_CODE_88 = 88;
   public static final int EVENT_CODE_89 = 89;
   public static final int EVENT_CODE_90 = 90;
   public static final int EVENT_CODE_91 = 91;
   public static final int EVENT_CODE_92 = 92;
   public static final int EVENT_CODE_93 = 93;
   public static final int EVENT_CODE_94 = 94;
   public static final int EVENT_CODE_95 = 95;
   public static final int EVENT_CODE_96 = 96;
   /**
    * Evaluates at compile time to 1 + 96 = 97, the same value as EVENT_CODE_97, which is declared
    * at the end of the interface.
    */
   public final static int EVENT_CODE_97_ALIAS = EVENT_CODE_1 + EVENT_CODE_96; //96+1
   public static final int EVENT_CODE_98 = 98;
   public static final int EVENT_CODE_99 =  99;

   /**
    * 106 to 109 are declared before 100 to 105. Declaration order has no effect on constants, and
    * together with 110 every value from 100 to 110 is present.
    */
   public static final int EVENT_CODE_106 = 106; //more gaps
   public static final int EVENT_CODE_107 = 107;
   public static final int EVENT_CODE_108 = 108;
   public static final int EVENT_CODE_109 = 109;
   public static final int EVENT_CODE_100 = 100;
   public static final int EVENT_CODE_101 = 101;
   public static final int EVENT_CODE_102 = 102;
   public static final int EVENT_CODE_103 = 103;
   public static final int EVENT_CODE_104 = 104;
   public static final int EVENT_CODE_105 = 105;
   public static final int EVENT_CODE_110 = 110;

   public static final int EVENT_CODE_116 = 116; //another hell of a gap
   public static final int EVENT_CODE_117 = 117;
   public static final int EVENT_CODE_118 = 118;
   public static final int EVENT_CODE_119 = 119;
   public static final int EVENT_CODE_120 = 120;
   public static final int EVENT_CODE_121 = 121;
   public static final int EVENT_CODE_122 = 122;
   public static final int EVENT_CODE_123 = 123;
   public static final int EVENT_CODE_124 = 124;
   public static final int EVENT_CODE_125 = 125;
   public static final int EVENT_CODE_126 = 126;
   public static final int EVENT_CODE_127 = 127;
   public static final int EVENT_CODE_128 = 128;
   public static final int EVENT_CODE_129 = 129;
   public static final int EVENT_CODE_130 = 130;
   public static final int EVENT_CODE_131 = 131;
   public static final int EVENT_CODE_132 = 132;
   public static final int EVENT_CODE_133 = 133;
   public static final int EVENT_CODE_134 = 134;
   public static final int EVENT_CODE_135 = 135;
   public static final int EVENT_CODE_136 = 136;
   public static final int EVENT_CODE_137 = 137;
   public static final int EVENT_CODE_138 = 138;
   public static final int EVENT_CODE_139 = 139;
   public static final int EVENT_CODE_140 = 140;
   public static final int EVENT_CODE_141 = 141; //140+1
   public static final int EVENT_CODE_142 = 142;
   public static final int EVENT_CODE_143 = 143;
   public static final int EVENT_CODE_144 = 144;
   public static final int EVENT_CODE_145 = 145;
   public static final int EVENT_CODE_146 = 146; //145+1
   public static final int EVENT_CODE_147 = 147;
   /**
    * Not a compile-time constant: Messages.getMessage(652) runs while the interface is
    * initialized, which happens on the first read of this field, EMPTY_LOCALE or either array. If
    * that call throws, the read fails with ExceptionInInitializerError, and later reads fail with
    * NoClassDefFoundError.
    */
   public static final String ADMIN_PASSWORD_PREFIX = Messages.getMessage(652);

   /**
    * Entries are positional, blanks included, so inserting or removing one moves every later entry
    * to a new index. All readers share this one array object, and its elements can still be
    * reassigned despite final. One entry is concatenated with ADMIN_PASSWORD_PREFIX at
    * initialization, so its text depends on that message lookup.
    */
   public static final String[] EVENT_DESCRIPTIONS = new String[] {
      "User Logged in successfully", "Admin logged in automatically",
      "User logged out normally", "AMX51xx automatically logged user out",
      "Admin logged out normally", "User failed to login wrong password",
      "User failed to login no such username", "Admin logged in successfully",
      "User logged out by Admin", "admin", "",
      "AMIQ has appeared on the system", "AMIQ has disappeared from the system",
      "AMX50xx has appeared on the system", "AMX50xx has disappeared from the system",
      "AMX51xx has appeared on the system", "AMX51xx has disappeared from the system",
      "ERM has appeared on the system", "ERM has disappeared from the system",
      "RCM has appeared on the system", "RCM has disappeared from the system",
      "", "", "", "", "", "", "", "", "",
      "Admin updated user name", "Admin deleted user", "New user created",
      "Admin updated a device name", "Admin updated user password",
      "", "", "", "", "",
      "A users password has been changed",
      ADMIN_PASSWORD_PREFIX + " Administrator password has been changed",
      "Administrator password has been changed",
      "", "", "", "", "", "", "",
      "Switched by user - normal", "Switched by user - private",
      "Switched by user - scan", "Switched by user - broadcast",
      "Switched by user - away", "Switched by administrator - normal",
      "Switched by administrator - normal preempt", "Switched by administrator - private",
      "Switched by administrator - private preempt", "Switched by administrator - forced",
      "Switched by administrator - away", "Switched by Application - forced",
      "Switched by Application - away", "Switched by UserStation - force",
      "Switched by UserStation - away", "Switched by User - maintain",
      "Switched by Admin - maintain",
      "", "", "", "",
      "Administrator Logged in successfully to the AM Works",
      "Administrator Logged out successfully from the AM Works",
      "Administrator Failed to login to the AM Works",
      "",
      "System Database Overwrite Perfomed", "System Database Merge Performed",
      "DLL Operation Failure", "DLL Login unsuccessful",
      "DLL Logout unsuccessful", "Add new user unsuccessful",
      "Delete user unsuccessful", "Update user unsuccessful",
      "Assign user rights unsuccessful", "Clear user rights unsuccessful",
      "Get all user rights unsuccessful", "Get user list unsuccessful",
      "Get server list unsuccessful", "DLL Already Logged In",
      "Invalid DLL UID", "AMWorks is in commissioning mode",
      "DLL is not logged in", "Another DLL is already logged in",
      "User does not exist", "Invalid Server UID",
      "Server does not exist", "Exceeded system limits",
      "User already exists", "Invalid Password",
      "Invalid Admin Name", "Login not found", "Logout not found",
      "The Switch away Event was not found", "The Switch to Event was not found",
      "The power off event was not found", "The power on event was not found",
      "Cannot use admin as the username", "General system error",
      "AMWorks is out of sync.", "User is not an (admin)instrator", "AMWorks",
      "", "", "", "", "",
      "Message", "Date : Time", "Device UID", "Device Name",
      "Time Logged In", "Time Logged Out", "User Name", "",
      "Duration in Minutes", "Login Type", "Logout Type",
      "Logged in/out at (AMX51xx UID)", "Logged in/out at (AMX51xx Name)",
      "Old Name", "New Name", "Changed At", "Changed By",
      "OLD Password", "New Password", "AMIQ UID", "AMIQ Name", "Result",
      "Date Time From", "Date Time To", "% Usage",
      "Time Switched In", "Time Switched Out", "Switch In Type", "Switch Out Type",
      "Server Name", "Switched At", "Switched By"
   };

   /**
    * Five entries with valid indexes 0 to 4. Index 0 is the connected case and index 4 the
    * undetermined one; any other index throws ArrayIndexOutOfBoundsException.
    */
   public static final String[] CONNECTION_RESULTS = new String[] {
      "OK Connected", "Fail in Private",
      "Fail in Broadcast", "Fail Admin",
      "Could not determine Result"};

   /**
    * Byte codes are typed byte so they can fill the byte[] code sets that LogEventLister passes to
    * parseEntries. The set is sparse, with no 14 to 16, 28, 36 to 47, 51 to 64, 83 to 84 or 89 to
    * 95.
    */
   public static final byte BYTE_CODE_1 = 1;
   public static final byte BYTE_CODE_2 = 2;
   public static final byte BYTE_CODE_3 = 3;
   public static final byte BYTE_CODE_4 = 4;
   public static final byte BYTE_CODE_5 = 5;
   public static final byte BYTE_CODE_6 = 6;
   public static final byte BYTE_CODE_7 = 7;
   public static final byte BYTE_CODE_8 = 8;
   /**
    * Typed int, unlike its neighbours. Because 9 is a constant within byte range, Java still
    * narrows it implicitly wherever a byte is expected, including in a byte[] initializer.
    */
   public static final int BYTE_CODE_9 = 9;
   public static final byte BYTE_CODE_10 = 10;
   public static final byte BYTE_CODE_11 = 11;
   public static final byte BYTE_CODE_12 = 12;
   public static final byte BYTE_CODE_13 = 13;
   /**
    * 17 to 26 are queried as a group by LogEventLister: the odd ones in getLoginEvents, the even
    * ones in getDeviceDisappearEvents, and all ten in listEvents.
    */
   public static final byte BYTE_CODE_17 = 17;
   public static final byte BYTE_CODE_18 = 18;
   public static final byte BYTE_CODE_19 = 19;
   public static final byte BYTE_CODE_20 = 20;
   public static final byte BYTE_CODE_21 = 21;
   public static final byte BYTE_CODE_22 = 22;
   public static final byte BYTE_CODE_23 = 23;
   public static final byte BYTE_CODE_24 = 24;
   public static final byte BYTE_CODE_25 = 25;
   public static final byte BYTE_CODE_26 = 26;
   public static final byte BYTE_CODE_27 = 27;
   /**
    * 30 is declared before 29; order does not matter for constants.
    */
   public static final byte BYTE_CODE_30 = 30;
   public static final byte BYTE_CODE_29 = 29;
   public static final byte BYTE_CODE_31 = 31;
   public static final byte BYTE_CODE_32 = 32;
   public static final byte BYTE_CODE_33 = 33;
   public static final byte BYTE_CODE_34 = 34;
   public static final byte BYTE_CODE_35 = 35;
   /**
    * 48 is the code LogEventLister uses for both getUserRightsEvents and listRecords.
    */
   public static final byte BYTE_CODE_48 = 48;
   public static final byte BYTE_CODE_49 = 49;
   public static final byte BYTE_CODE_50 = 50;
   public static final byte BYTE_CODE_65 = 65;
   public static final byte BYTE_CODE_66 = 66;
   public static final byte BYTE_CODE_67 = 67;
   public static final byte BYTE_CODE_68 = 68;
   public static final byte BYTE_CODE_69 = 69;
   public static final byte BYTE_CODE_70 = 70;
   public static final byte BYTE_CODE_71 = 71;
   public static final byte BYTE_CODE_72 = 72;
   public static final byte BYTE_CODE_73 = 73;
   public static final byte BYTE_CODE_74 = 74;
   public static final byte BYTE_CODE_75 = 75;
   public static final byte BYTE_CODE_76 = 76;
   public static final byte BYTE_CODE_77 = 77;
   public static final byte BYTE_CODE_78 = 78;
   public static final byte BYTE_CODE_79 = 79;
   public static final byte BYTE_CODE_80 = 80;
   public static final byte BYTE_CODE_81 = 81;
   public static final byte BYTE_CODE_82 = 82;
   /**
    * 85 to 88 are the single codes the lister queries for admin switches, switches, commission and
    * error events, respectively.
    */
   public static final byte BYTE_CODE_85 = 85;
   public static final byte BYTE_CODE_86 = 86;
   public static final byte BYTE_CODE_87 = 87;
   public static final byte BYTE_CODE_88 = 88;
   public static final byte BYTE_CODE_96 = 96;
   public static final byte BYTE_CODE_97 = 97;
   /**
    * Java bytes are signed, so these negative values stand for raw bytes with the high bit set:
    * -128 is 0x80 and -24 is 0xE8. A value read as unsigned, such as 224 from & 0xFF, must be cast
    * to byte (224 becomes -32) before comparing it with these.
    */
   public static final byte BYTE_CODE_MINUS_128 = -128;
   public static final byte BYTE_CODE_MINUS_127 = -127;
   public static final byte BYTE_CODE_MINUS_32 = -32;
   public static final byte BYTE_CODE_MINUS_31 = -31;
   public static final byte BYTE_CODE_MINUS_30 = -30;
   public static final byte BYTE_CODE_MINUS_29 = -29;
   public static final byte BYTE_CODE_MINUS_28 = -28;
   public static final byte BYTE_CODE_MINUS_27 = -27;
   public static final byte BYTE_CODE_MINUS_26 = -26;
   public static final byte BYTE_CODE_MINUS_25 = -25;
   public static final byte BYTE_CODE_MINUS_24 = -24;
   /**
    * Same value as EVENT_CODE_97_ALIAS, which is computed near the middle of the interface.
    */
   public static final int EVENT_CODE_97 = 97;
}
