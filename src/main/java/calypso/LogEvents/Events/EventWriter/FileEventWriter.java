package calypso.LogEvents.Events.EventWriter;

import calypso.LogEvents.EventListener;
import calypso.LogEvents.LogRotator;
import calypso.LogEvents.Events.ByteRecordEvent;
import calypso.LogEvents.Events.DetailRecordEvent;
import calypso.LogEvents.Events.ExtendedLogFields;
import calypso.LogEvents.Events.ExtendedRecordEvent;
import calypso.LogEvents.Events.LogEvent;
import calypso.LogEvents.Events.LogEventRecord;
import calypso.LogEvents.Events.LogEventSecondary;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * The event log file: each event is appended as the line its toString() gives
 * (code, header, date and the event's fields, separated by LogEvent's separator);
 * getEventsForCodes reads the lines back into events of the class that their code names.
 * A blank file name stands for the event log in the user's home directory, which LogRotator
 * rotates, or starts with its dated header when it is missing, when the writer opens it.
 */
public class FileEventWriter implements EventListener {
    static final String CHARSET = "ISO-8859-1";
    private File file;

    public FileEventWriter(String fileName) throws IOException {
        file = fileFor(fileName);
        if (file.equals(fileFor("")))
            new LogRotator().checkAndRotate();
        if (!file.exists())
            file.createNewFile();
    }

    /** The file of a log name; a blank name is the event log in the user's home directory. */
    public static File fileFor(String fileName) {
        if (fileName == null || fileName.trim().length() == 0)
            return new File(System.getProperty("user.home"), "calypso-events.log");
        return new File(fileName);
    }

    public File getFile() {
        return file;
    }

    public synchronized void onEvent(LogEvent logEvent) {
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(file, true), CHARSET);
            try {
                out.write(logEvent.toString());
                out.write(System.getProperty("line.separator"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            System.err.println(file + " " + e.getMessage());
        }
    }

    public synchronized Vector getEventsForCodes(byte[] codes) throws IOException {
        Vector events = new Vector(0);
        String separator = new ByteRecordEvent().getSeparator();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), CHARSET));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                String[] parts = separator.length() == 0 ? new String[] {line} : line.split(Pattern.quote(separator), -1);
                if (parts.length < 3 || parts[0].length() != 1)
                    continue;
                byte code = (byte) parts[0].charAt(0);
                if (!contains(codes, code))
                    continue;
                Vector fields = new Vector(parts.length);
                int count = parts[parts.length - 1].length() == 0 ? parts.length - 1 : parts.length;
                for (int i = 0; i < count; i++)
                    fields.add(parts[i]);
                events.add(readEvent(code, parts[1], fields, line));
            }
        } finally {
            in.close();
        }
        return events;
    }

    private static boolean contains(byte[] codes, byte code) {
        for (int i = 0; i < codes.length; i++)
            if (codes[i] == code)
                return true;
        return false;
    }

    /** The event class of a logged line, by its code. */
    static LogEvent readEvent(byte code, String header, Vector fields, String line) {
        if (code >= 17 && code <= 26)
            return new DetailRecordEvent(header, fields, line);
        if (code == 32 || code == 33 || (code >= 65 && code <= 79) || code == -128 || code == -127)
            return new LogEventRecord(header, fields, line);
        if (code == 35)
            return new ExtendedLogFields(header, fields, line);
        if (code == 48)
            return new LogEventSecondary(header, fields, line);
        if (code == 34 || code == 86)
            return new ExtendedRecordEvent(header, fields, line);
        return new ByteRecordEvent(header, fields, line);
    }

    /** The event class that logs a packet ([20] code, fields from 21) in the layout readEvent reads for its code; a short packet's missing fields are zero. */
    public static LogEvent eventFor(String header, byte code, byte[] packet) {
        boolean detail = (code >= 17 && code <= 26) || code == 35 || code == 48;
        boolean extended = code == 32 || code == 33 || code == 34 || code == 86 || (code >= 65 && code <= 79) || code == -128 || code == -127;
        if (detail)
            return new DetailRecordEvent(header, code, Arrays.copyOf(packet, Math.max(packet.length, 59)));
        if (extended)
            return new ExtendedRecordEvent(header, code, Arrays.copyOf(packet, Math.max(packet.length, 89)));
        return new ByteRecordEvent(header, code, packet);
    }
}
