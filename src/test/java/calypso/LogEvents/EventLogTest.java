package calypso.LogEvents;

import static org.junit.jupiter.api.Assertions.*;

import calypso.AppState;
import calypso.EventSummaryModel;
import calypso.LoadListener;
import calypso.LogSource;
import calypso.LogEvents.Events.DetailRecordEvent;
import calypso.LogEvents.Events.EventWriter.FileEventWriter;
import calypso.LogEvents.Events.LogEvent;
import calypso.LogEvents.Events.RecordSource;
import calypso.LogEvents.Events.TitledRecordEvent;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The event log: written by the file writer, read back by code, grouped, filtered by time, shown in a model. */
class EventLogTest implements EventConstants {
    @TempDir
    File dir;
    FileEventWriter writer;
    /** The session the event tables are handed: the log itself does not reach the database. */
    Object session = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {LoadListener.class, LogSource.class},
            (p, m, a) -> { throw new UnsupportedOperationException(m.getName()); });

    @BeforeEach
    void useTempLog() throws Exception {
        writer = new FileEventWriter(new File(dir, "events.log").getPath());
        EventWriterRegistry.writers.put("", writer);
    }

    /** An event packet: [20] code, text at 21..50, number at 51..58, text at 59..88 (extended layout). */
    static byte[] packet(int code, String region, long subject, String footer) {
        byte[] p = new byte[89];
        p[20] = (byte) code;
        System.arraycopy(region.getBytes(), 0, p, 21, region.length());
        for (int i = 0; i < 8; i++)
            p[51 + i] = (byte) (subject >>> (56 - 8 * i));
        System.arraycopy(footer.getBytes(), 0, p, 59, footer.length());
        return p;
    }

    @Test
    void logMessageIsWrittenAndReadBackByCode() throws Exception {
        AppState.logMessage("started");
        writer.onEvent(FileEventWriter.eventFor("", (byte) 17, packet(17, "", 0, "")));
        Vector commission = new LogEventLister((calypso.Session2) session).getCommissionEvents();
        assertEquals(1, commission.size());
        assertEquals("started", ((RecordSource) commission.get(0)).getValues().get(1));
        Vector logins = new LogEventLister((calypso.Session2) session).getUserLoginEvents();
        assertEquals(1, logins.size());
        assertTrue(logins.get(0) instanceof DetailRecordEvent);
        assertEquals(0, new LogEventLister((calypso.Session2) session).getErrorEvents().size());
    }

    @Test
    void openAndCloseRecordsOfARegionArePaired() throws Exception {
        writer.onEvent(FileEventWriter.eventFor("in", (byte) 65, packet(65, "R1", 7, "x")));
        writer.onEvent(FileEventWriter.eventFor("out", (byte) 69, packet(69, "R1", 7, "x")));
        writer.onEvent(FileEventWriter.eventFor("out", (byte) 75, packet(75, "R2", 8, "y")));
        Vector r1 = new LogEventGrouper((calypso.Session2) session, "R1").collectEventGroups(false);
        assertEquals(1, r1.size());
        Vector pair = ((TitledRecordEvent) r1.get(0)).getValues();
        assertEquals("R1", pair.get(2));
        assertEquals("0", pair.get(4));
        Vector r2 = new LogEventGrouper((calypso.Session2) session, "R2").collectEventGroups(false);
        assertEquals(0, r2.size(), "a close with no open record before it is skipped");
    }

    @Test
    void timeRangeKeepsOnlyEventsUpToTheEnd() {
        long now = System.currentTimeMillis();
        Vector entries = new Vector();
        for (int i = 0; i < 4; i++) {
            Vector fields = new Vector();
            fields.add("X");
            fields.add("e" + i);
            fields.add(AppState.dateFormat.format(new Date(now + i * 3600000L)));
            entries.add(new DetailRecordEvent("", fields, ""));
        }
        TimeRangeFilter filter = new TimeRangeFilter(null, "", AppState.dateFormat.format(new Date(now + 3600000L)));
        Vector kept = filter.filterToEnd(entries);
        assertEquals(2, kept.size());
        assertEquals("e1", ((DetailRecordEvent) kept.get(1)).getDescription());
    }

    @Test
    void eventTableLoadsAndSortsOnAColumn() throws Exception {
        String[] headers = {"b", "a", "c"};
        for (int i = 0; i < headers.length; i++)
            writer.onEvent(FileEventWriter.eventFor(headers[i], (byte) 85, new byte[21]));
        EventSummaryModel model = new EventSummaryModel((LoadListener) session);
        model.reload();
        assertEquals(3, model.getRowCount());
        model.sortByColumn(1);
        assertEquals("a", model.getValueAt(0, 1));
        model.sortByColumn(1);
        assertEquals("c", model.getValueAt(0, 1));
        assertEquals("c", ((RecordSource) model.getRow(0)).getValues().get(1));
    }

    @Test
    void logOverTheLineLimitIsRotatedWhenOpened() throws Exception {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", dir.getPath());
        try {
            File log = FileEventWriter.fileFor("");
            java.io.PrintWriter out = new java.io.PrintWriter(log);
            for (int i = 0; i <= new calypso.Configuration.LogConfig().getFlushInterval(); i++)
                out.println("line " + i);
            out.close();
            new FileEventWriter("");
            assertEquals(1, java.nio.file.Files.readAllLines(log.toPath()).size(), "only the new header is left");
            new FileEventWriter("");
            assertEquals(1, java.nio.file.Files.readAllLines(log.toPath()).size(), "a short log is kept");
        } finally {
            System.setProperty("user.home", home);
        }
    }

    @Test
    void selectionTableShowsTheLoggedLines() {
        AppState.logMessage("second");
        AppState.logMessage("first");
        calypso.SimpleTable table = new calypso.SimpleTable((LoadListener) session, 0);
        ((calypso.LogTableModel) table.getModel()).loadRows(new int[] {21});
        assertEquals(2, table.getRowCount());
        String lines = table.getValueAt(0, 0) + "|" + table.getValueAt(1, 0);
        assertTrue(lines.contains(" first") && lines.contains(" second"), lines);
    }
}
