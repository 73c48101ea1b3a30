/*
 * Holds process-wide flags in static fields, a large block of shared constants, and one
 * StateHandler that is told about each flag change. Most setters call handler.setMode with a code
 * specific to the flag. They do this either directly on the caller's thread or through a small
 * Runnable passed to SwingUtilities.invokeAndWait, which runs it on the Swing event thread while
 * the caller waits holding the class lock. Those Runnable classes read the shared fields back
 * through package-private accessors that take no lock. The dirty flag goes to handler.setFlag
 * instead, and a message may be written through EventWriterRegistry depending on
 * handler.isActive().
 */
package calypso;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.SwingUtilities;

import calypso.LogEvents.EventWriterRegistry;
import calypso.LogEvents.Events.ByteRecordEvent;

/**
 * All state is static, so every AppState instance shares one set of flags and the one handler last
 * passed to a constructor. The static synchronized methods lock on AppState.class, so they run one
 * at a time with respect to each other.
 */
public class AppState {
    /**
     * Null until an AppState is constructed. Every setter other than setTraceEnabled,
     * setDebugEnabled and setVerboseEnabled dereferences it, directly or in its event-thread task,
     * so calling one earlier throws NullPointerException.
     */
    private static StateHandler handler = null;
    private static boolean enabled = false;
    private static boolean visible = false;
    private static boolean hidden = false;
    private static boolean running = false;
    private static boolean locked = false;
    private static boolean dirty = false;
    /**
     * Last text given to setDirtyWithMessage; HandlerMessageTask reads it back through getMessage
     * on the event thread.
     */
    private static String message = "";
    private static boolean pending = false;
    private static boolean ready = false;
    private static boolean selected = false;
    private static boolean hiddenFlag = false;
    /**
     * These three flags are read and written without synchronization, unlike the others, so a
     * write on one thread is not guaranteed to become visible on another.
     */
    private static boolean traceEnabled = false;
    private static boolean debugEnabled = false;
    private static boolean verboseEnabled = false;
    public static final String LABEL_P = "";
    public static final String LABEL_Q = "";
    public static final String LABEL_R = "";
    public static final int WINDOW_WIDTH = 170;
    public static final int WINDOW_HEIGHT = 300;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_DONE = 4;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23B = 23;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_42 = 42;
    public static final int CODE_43 = 43;
    public static final int CODE_44 = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_48 = 48;
    public static final int CODE_NEG11 = -11;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TEN = 10;
    public static final int LEVEL_TWENTY = 20;
    public static final int LEVEL_THIRTY = 30;
    public static final int LEVEL_FORTY = 40;
    public static final int LEVEL_FIFTY = 50;
    public static final int LEVEL_SIXTY = 60;
    public static final int LEVEL_SEVENTY = 70;
    public static final int LEVEL_EIGHTY = 80;
    public static final int BUFFER_LIMIT = 20000;
    /**
     * The platform line separator, read once when the class loads; the field is not final, so any
     * code can replace it.
     */
    public static String systemProperty = System.getProperty("line.separator");
    public static final String LABEL_BN = "";
    public static final String LABEL_BO = "";
    public static final String LABEL_BP = "";
    public static final String LABEL_BQ = "";
    public static final String LABEL_BR = "";
    public static final String LABEL_BS = "";
    public static final String LABEL_BT = "";
    public static final String LABEL_BU = "";
    public static final int FLAG_ZERO = 0;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    /**
     * 60 minutes × 60 seconds × 1000 ms = 3,600,000.
     */
    public static final int HOUR_MILLIS = 3600000;
    public static final int SIZE_32 = 32;
    public static final int SIZE_15 = 15;
    public static final int SIZE_6 = 6;
    public static final int SIZE_15B = 15;
    public static final int SIZE_ONE = 1;
    public static final int SIZE_15C = 15;
    public static final int SIZE_ONE_B = 1;
    public static final String LABEL_BG = "";
    public static final int WIDTH_80 = 80;
    public static final int HEIGHT_80 = 80;
    public static final int WIDTH_500 = 500;
    public static final int WIDTH_295 = 295;
    public static final int SIZE_64 = 64;
    public static final int SIZE_1024 = 1024;
    public static final int SIZE_64B = 64;
    public static final int PORT_9000 = 9000;
    public static final int COUNT_TEN = 10;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_FIVE = 5;
    public static final int KIND_SIX = 6;
    public static final int KIND_SEVEN = 7;
    public static final int KIND_EIGHT = 8;
    public static final int KIND_NINE = 9;
    public static final int KIND_TEN = 10;
    public static final int KIND_ELEVEN = 11;
    public static final int KIND_TWELVE = 12;
    public static final int KIND_THIRTEEN = 13;
    public static final int KIND_FOURTEEN = 14;
    public static final int KIND_FIFTEEN = 15;
    public static final int KIND_SIXTEEN = 16;
    public static final int KIND_SEVENTEEN = 17;
    public static final int KIND_EIGHTEEN = 18;
    public static final String LABEL_CI = "";
    public static final String LABEL_CJ = "";
    public static final String LABEL_CK = "";
    public static final String LABEL_CL = "";
    public static final String LABEL_CM = "";
    public static final String LABEL_CN = "";
    public static final String LABEL_CO = "";
    public static final String LABEL_CP = "";
    public static final int OPTION_ONE = 1;
    public static final int OPTION_TWO = 2;
    public static final int OPTION_THREE = 3;
    public static final int OPTION_FOUR = 4;
    public static final int OPTION_FIVE = 5;
    public static final int OPTION_SIX = 6;
    public static final int OPTION_SEVEN = 7;
    public static final int OPTION_EIGHT = 8;
    public static final int OPTION_NINE = 9;
    public static final int OPTION_TEN = 10;
    public static final int OPTION_ELEVEN = 11;
    public static final int OPTION_TWELVE = 12;
    public static final String LABEL_CC = "";
    public static final String LABEL_CD = "";
    public static final String LABEL_CE = "";
    public static final String LABEL_CF = "";
    public static final String LABEL_CG = "";
    public static final String LABEL_CH = "";
    public static final String LABEL_CI2 = "";
    public static final String LABEL_CJ2 = "";
    public static final String LABEL_CK2 = "";
    public static final String LABEL_CL2 = "";
    public static final String LABEL_CM2 = "";
    public static final String LABEL_CN2 = "";
    public static final String LABEL_CO2 = "";
    public static final String LABEL_CP2 = "";
    public static final String LABEL_CQ = "";
    public static final String LABEL_CR = "";
    public static final String LABEL_CS = "";
    public static final String LABEL_CT = "";
    public static final String LABEL_CU = "";
    public static final String LABEL_CV = "";
    public static final String LABEL_CW = "";
    public static final String LABEL_CX = "";
    public static final String LABEL_CY = "";
    public static final String LABEL_CZ = "";
    public static final String LABEL_DA = "";
    public static final String LABEL_DB = "";
    public static final String LABEL_DC = "";
    public static final String LABEL_DD = "";
    public static final String LABEL_DE = "";
    public static final String LABEL_DF = "";
    public static final String LABEL_DG = "";
    public static final String LABEL_DH = "";
    public static final String LABEL_DI = "";
    public static final String LABEL_DJ = "";
    public static final String LABEL_DK = "";
    public static final String LABEL_DL = "";
    public static final String LABEL_DM = "";
    public static final String LABEL_DN = "";
    public static final String LABEL_DP = "";
    public static final String LABEL_DQ = "";
    public static final String LABEL_DR = "";
    public static final String LABEL_DS = "";
    public static final String LABEL_DT = "";
    public static final String LABEL_DU = "";
    public static final String LABEL_DV = "";
    public static final String LABEL_DW = "";
    public static final String LABEL_DX = "";
    public static final String LABEL_DY = "";
    public static final String LABEL_DZ = "";
    public static final String LABEL_DA2 = "";
    public static final String LABEL_DB2 = "";
    public static final String LABEL_DC2 = "";
    public static final String LABEL_DD2 = "";
    public static final String LABEL_DE2 = "";
    public static final String LABEL_DF2 = "";
    public static final String LABEL_DG2 = "";
    public static final String LABEL_DH2 = "";
    public static final String LABEL_DI2 = "";
    public static final String LABEL_DJ2 = "";
    public static final String LABEL_DK2 = "";
    public static final String LABEL_DL2 = "";
    public static final int SIZE_65536 = 65536;
    public static final int NUM_ONE = 1;
    public static final int NUM_TWO = 2;
    public static final int NUM_THREE = 3;
    public static final int NUM_FOUR = 4;
    public static final int NUM_FIVE = 5;
    public static final int NUM_SIX = 6;
    public static final int NUM_SEVEN = 7;
    public static final int NUM_SIX_B = 6;
    /**
     * The reference is final but the elements are not, so any caller can change the contents every
     * other caller sees.
     */
    public static final int[] SEQUENCE_123 = new int[]{1, 2, 3};
    /**
     * One shared SimpleDateFormat; that class is not thread-safe, so callers on different threads
     * must synchronize around format and parse.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Stores the handler in the static field, so building a second AppState replaces the handler
     * for all callers.
     */
    public AppState(StateHandler stateHandler) {
        handler = stateHandler;
    }

    /**
     * The handler is told on the caller's thread before the field changes. Because the class lock
     * is re-entrant, a handler that calls isEnabled during setMode gets the previous value. The
     * same order holds for setVisible (0), setLocked (2), setHidden (7 then 4), setReady (5),
     * setSelected (6), setPending (8) and setRunning (3).
     */
    public static synchronized void setEnabled(boolean value) {
        handler.setMode(1);
        enabled = value;
    }

    /**
     * Synchronized reads share the class lock with the setters, so a read never sees a setter half
     * done.
     */
    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static synchronized void setVisible(boolean value) {
        handler.setMode(0);
        visible = value;
    }

    public static synchronized boolean isVisible() {
        return visible;
    }

    public static synchronized void setLocked(boolean value) {
        handler.setMode(2);
        locked = value;
    }

    public static synchronized boolean isLocked() {
        return locked;
    }

    public static synchronized void setHidden(boolean value) {
        // Two codes are sent, 7 then 4, in the same order HandlerModeSevenFourTask uses.
        handler.setMode(7);
        handler.setMode(4);
        hiddenFlag = value;
    }

    public static synchronized boolean isHidden() {
        return hiddenFlag;
    }

    public static synchronized void setReady(boolean value) {
        handler.setMode(5);
        ready = value;
    }

    public static synchronized boolean isReady() {
        return ready;
    }

    /**
     * Runs HandlerResetTask, which sends setMode(-1), on the event thread and blocks until it
     * finishes. Like every invokeAndWait caller here, it must not be called on the event thread,
     * where invokeAndWait throws an Error. Both checked exceptions are only printed, so the caller
     * returns normally even if the task failed.
     */
    public static synchronized void resetHandler() {
        Runnable task = new HandlerResetTask();

        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void setSelected(boolean value) {
        handler.setMode(6);
        selected = value;
    }

    public static synchronized boolean isSelected() {
        return selected;
    }

    /**
     * The field is stored first and then pushed to handler.setFlag on the event thread through
     * HandlerSyncTask. The task reads it with isDirtyInternal, which takes no lock. This matters
     * because the calling thread keeps the class lock while it waits, so a call to the
     * synchronized isDirty from the event thread would block forever.
     */
    public static synchronized void setDirty(boolean value) {
        dirty = value;
        Runnable task = new HandlerSyncTask();

        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both values are stored before the hand-off because HandlerMessageTask reads them back on the
     * event thread. Whether the text is logged follows the same rule as setChangedWithMessage.
     */
    public static synchronized void setDirtyWithMessage(boolean value, String text) {
        dirty = value;
        message = text;
        Runnable task = new HandlerMessageTask();

        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, this waits for the event thread. The field is set first and then
     * HandlerModeTwoTask sends setMode(2), so unlike setLocked the field already holds the new
     * value when setMode runs. The same pattern holds for setSelectedAsync (6), setHiddenAsync (7,
     * 4), setReadyAsync (5) and setEnabledAsync (1).
     */
    public static synchronized void setLockedAsync(boolean value) {
        locked = value;
        Runnable task = new HandlerModeTwoTask();

        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static synchronized boolean isPending() {
        return pending;
    }

    public static synchronized void setSelectedAsync(boolean value) {
        selected = value;
        Runnable task = new HandlerModeSixTask();

        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    public static synchronized void setHiddenAsync(boolean value) {
        hiddenFlag = value;
        Runnable task = new HandlerModeSevenFourTask();

        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static synchronized boolean isDirty() {
        return dirty;
    }

    public static synchronized void setReadyAsync(boolean value) {
        ready = value;
        Runnable task = new HandlerModeFiveTask();

        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    public static synchronized void setEnabledAsync(boolean value) {
        enabled = value;
        Runnable task = new HandlerModeOneTask();

        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Same as setReadyAsync except that the handler receives mode 20 rather than 5.
     */
    public static synchronized void setReadyDeferred(boolean value) {
        ready = value;
        Runnable task = new HandlerModeTwentyTask();

        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static boolean isVerboseEnabled() {
        return verboseEnabled;
    }

    /**
     * Runs handler.reset() on the event thread through HandlerStopTask and waits; no field
     * changes.
     */
    public static synchronized void stopHandler() {
        Runnable task = new HandlerStopTask();

        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void setPending(boolean value) {
        handler.setMode(8);
        pending = value;
    }

    public static synchronized void setRunning(boolean value) {
        handler.setMode(3);
        running = value;
    }

    /**
     * Lock-free read for the event-thread tasks; see setDirty for why they cannot use isDirty.
     */
    static boolean isDirtyInternal() {
        return dirty;
    }

    /**
     * Pushes the flag to the handler on the caller's thread. With value false, setFlag(false) runs
     * once. With true, setFlag(true) runs once when DebugFlags.flag is 0, and twice when it is
     * non-zero, because the early return is skipped and the call after the block repeats it.
     */
    public static synchronized void setChanged(boolean value) {
        dirty = value;
        if (dirty) {
            handler.setFlag(dirty);
            if (DebugFlags.flag == 0) {
                return;
            }
        }

        handler.setFlag(dirty);
    }

    /**
     * Logs text only when the flag and the handler's activity agree: dirty and active, or clean
     * and inactive. Traced with DebugFlags.flag 0: true with an active handler logs, then returns
     * after setFlag; true with an inactive handler logs nothing; false with an inactive handler
     * logs at the second check. With a non-zero flag, a true value falls through to the second
     * check too, and setFlag runs twice.
     */
    public static synchronized void setChangedWithMessage(boolean value, String text) {
        dirty = value;
        if (dirty) {
            if (handler.isActive()) {
                logMessage(text);
            }

            handler.setFlag(dirty);
            if (DebugFlags.flag == 0) {
                return;
            }
        }

        if (!handler.isActive()) {
            logMessage(text);
        }

        handler.setFlag(dirty);
    }

    public static void setTraceEnabled(boolean value) {
        traceEnabled = value;
    }

    public static void setDebugEnabled(boolean value) {
        debugEnabled = value;
    }

    public static void setVerboseEnabled(boolean value) {
        verboseEnabled = value;
    }

    /**
     * Wraps text in a ByteRecordEvent with the byte 87 and the text's bytes in the platform
     * default charset, then hands it to the writer EventWriterRegistry.getOrCreateFileWriter
     * returns for two names from decryptString. An IOException goes to standard error instead of
     * being rethrown, so callers never see a write failure. A null text throws
     * NullPointerException at getBytes, which is not caught.
     */
    public static void logMessage(String text) {
        try {
            EventWriterRegistry.getOrCreateFileWriter(decryptString(""), decryptString(""))
                    .onEvent(new ByteRecordEvent(text, (byte) 87, text.getBytes()));
        } catch (IOException e) {
            // e.getMessage() may be null, and StringBuffer then appends the word null.
            System.err.println((new StringBuffer()).append(decryptString("")).append(text).append(decryptString("")).append(e.getMessage()).toString());
        }

    }

    static StateHandler getHandler() {
        return handler;
    }

    /**
     * Lock-free read for HandlerMessageTask, for the same reason as isDirtyInternal.
     */
    static String getMessage() {
        return message;
    }

    /**
     * XORs each character with the character at index mod 5 of a fixed five-character key and
     * returns the result. Applying it twice gives back the input.
     */
    private static String decryptString(String value) {
        char[] chars = value.toCharArray();
        // Needed because the do-while below indexes chars[0] before it tests the length; without
        // this, an empty input would throw ArrayIndexOutOfBoundsException.
        if (chars.length == 0) return "";
        int length = chars.length;
        int index = 0;

        // the first character is decoded before any length check
        do {
            // Example: index 7 uses key character 7 % 5 = 2.
            chars[index] ^= "r0S\u0012n".charAt(index % 5);
            index++;
        } while (index < length);

        return new String(chars);
    }
}
