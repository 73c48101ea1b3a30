package calypso.LogEvents;

import static org.junit.jupiter.api.Assertions.*;

import calypso.AppState;
import calypso.EventSummaryModel;
import calypso.LoadListener;
import calypso.LogSource;
import calypso.LogEvents.Events.DetailRecordEvent;
import calypso.LogEvents.Events.EventWriter.FileEventWriter;
import calypso.LogEvents.Events.LogEvent;
import calypso.LogEvents.Events.LogSubmitter;
import calypso.LogEvents.Events.RecordSource;
import calypso.LogEvents.Events.TitledRecordEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The event log: written by the file writer, read back by code, grouped, filtered by time, shown in a model. */
class EventLogTest implements EventConstants {
    @TempDir
    File dir;
    FileEventWriter writer;
    String home = System.getProperty("user.home");
    /** The session the event tables are handed: the log itself does not reach the database. */
    Object session = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {LoadListener.class, LogSource.class},
            (p, m, a) -> { throw new UnsupportedOperationException(m.getName()); });

    /** The program's own event log, in a home folder of the test. */
    @BeforeEach
    void useTempLog() throws Exception {
        System.setProperty("user.home", dir.getPath());
        writer = new FileEventWriter("");
        EventWriterRegistry.writers.put("", writer);
    }

    @AfterEach
    void restoreHome() {
        System.setProperty("user.home", home);
        EventWriterRegistry.writers.remove("");
    }

    /** A unit's event datagram: [20] code, unit id at 21..28, unit name at 29..58. */
    static byte[] unitEvent(int code) {
        byte[] p = new byte[59];
        p[20] = (byte) code;
        p[28] = 1;
        System.arraycopy("unit".getBytes(), 0, p, 29, 4);
        return p;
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
    void anEmptyFilterTypedInAFieldListsEveryRegion() throws Exception {
        writer.onEvent(FileEventWriter.eventFor("in", (byte) 65, packet(65, "R1", 7, "x")));
        writer.onEvent(FileEventWriter.eventFor("out", (byte) 69, packet(69, "R1", 7, "x")));
        Object regions = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {LoadListener.class, LogSource.class},
                (p, m, a) -> m.getName().equals("queryRows") ? new Vector(List.of(new Vector(List.of("R1", "one")))) : null);
        calypso.CallDetailModel calls = new calypso.CallDetailModel((LoadListener) regions);
        calls.applyFilter(new String(""), new String(""), new String(""));
        assertEquals(1, calls.getRowCount());
        calypso.LogEventTableModel events = new calypso.LogEventTableModel((LoadListener) regions);
        events.applyFilter(new String(""), new String(""), new String(""));
        assertEquals(1, events.getRowCount());
    }

    @Test
    void anEventBuiltFromItsPacketKeepsItsCode() {
        for (int code : new int[] {17, 33, 85})
            assertEquals(code, ((EventInfo) FileEventWriter.eventFor("", (byte) code, packet(code, "", 0, ""))).getCode());
        assertEquals(40, new TitledRecordEvent("", (byte) 40, new byte[89]).getCode());
    }

    @Test
    void timeRangeKeepsOnlyEventsFromItsStartToItsEnd() throws Exception {
        String[] times = new String[3];
        for (int i = 0; i < 3; i++) {
            LogEvent event;
            do {
                Thread.sleep(50);
                event = FileEventWriter.eventFor("e" + i, (byte) 33, packet(33, "", 0, ""));
                times[i] = AppState.dateFormat.format(event.getDate2());
            } while (i > 0 && times[i].equals(times[i - 1]));
            writer.onEvent(event);
        }
        Vector kept = new LogEventLister((calypso.Session2) session, times[1], times[1]).getUserDeleteEvents();
        assertEquals(List.of("e1"), names(kept), "the events of the second before and after are left out");
        Vector fromStart = new LogEventLister((calypso.Session2) session, times[1], "").getUserDeleteEvents();
        assertEquals(List.of("e1", "e2"), names(fromStart), "with no end, the events from the start on");
        Vector toEnd = new LogEventLister((calypso.Session2) session, "", times[1]).getUserDeleteEvents();
        assertEquals(List.of("e0", "e1"), names(toEnd), "with no start, the events up to the end");
    }

    static List<Object> names(Vector events) {
        List<Object> names = new java.util.ArrayList<>();
        for (Object event : events) names.add(((RecordSource) event).getValues().get(1));
        return names;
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
        File log = FileEventWriter.fileFor("");
        PrintWriter out = new PrintWriter(log);
        for (int i = 0; i <= new calypso.Configuration.LogConfig().getFlushInterval(); i++)
            out.println("line " + i);
        out.close();
        new FileEventWriter("");
        assertEquals(1, Files.readAllLines(log.toPath()).size(), "only the new header is left");
        new FileEventWriter("");
        assertEquals(1, Files.readAllLines(log.toPath()).size(), "a short log is kept");
    }

    @Test
    void unitEventsOutliveARestart() throws Exception {
        for (int code : new int[] {25, 17, 70})
            new LogSubmitter(unitEvent(code)).send(true);
        EventWriterRegistry.writers.remove("");
        LogEventLister lister = new LogEventLister((calypso.Session2) session);
        assertEquals(2, lister.listEvents().size());
        assertEquals(1, lister.listEntries().size());
        assertEquals(4, Files.readAllLines(FileEventWriter.fileFor("").toPath()).size(), "the header and the three events");
        assertFalse(new File(dir, "calypso-events.log.old").exists(), "a log started with its header is not archived");
    }

    @Test
    void logOlderThanTheAgeLimitIsStartedAnewAndOneWithoutADatedHeaderIsArchived() throws Exception {
        File log = FileEventWriter.fileFor("");
        long limit = new calypso.Configuration.LogConfig().getMaxAgeMillis();
        String old = "Date:" + AppState.dateFormat.format(new Date(System.currentTimeMillis() - limit - 60000L));
        Files.write(log.toPath(), List.of(old, "event"));
        new FileEventWriter("");
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(1, lines.size());
        assertNotEquals(old, lines.get(0));
        assertTrue(lines.get(0).startsWith("Date:"), lines.get(0));
        Files.write(log.toPath(), List.of("event"));
        new FileEventWriter("");
        assertEquals(List.of("event"), Files.readAllLines(new File(log.getPath() + ".old").toPath()));
        lines = Files.readAllLines(log.toPath());
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).startsWith("Date:") && lines.get(1).equals("event"), lines.toString());
        File archive = new File(log.getPath() + ".old");
        archive.delete();
        assertTrue(new File(archive, "kept").mkdirs());
        Files.write(log.toPath(), List.of("event"));
        new FileEventWriter("");
        assertEquals(List.of("event"), Files.readAllLines(log.toPath()), "a log that cannot be archived is kept");
    }

    @Test
    void recordOfCode70IsReadBackAndAFailedLoadLeavesNoRow() throws Exception {
        new LogSubmitter(unitEvent(25)).send(true);
        new LogSubmitter(unitEvent(70)).send(true);
        calypso.SimpleTable table = new calypso.SimpleTable((LoadListener) session, 0);
        calypso.EventNameTableModel model = (calypso.EventNameTableModel) table.getModel();
        model.loadRows(new int[] {6, 19});
        assertEquals(2, table.getRowCount());
        PrintWriter out = new PrintWriter(new FileWriter(FileEventWriter.fileFor(""), true));
        out.println("F\t\t" + AppState.dateFormat.format(new Date()) + "\t");
        out.close();
        model.loadRows(new int[] {6, 19});
        assertEquals(0, table.getRowCount());
        assertEquals(-1, model.getLongestIndex(), "a record short of the extended fields ends the load in its error path");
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
