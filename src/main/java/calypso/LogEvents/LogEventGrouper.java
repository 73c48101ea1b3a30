/*
 * Reads log records from the session through parseEntries and turns them into display events,
 * either for one key or for every key listed in a context record. collectKeyGroups returns
 * positive-flag records whose extra field matches a key. collectEventGroups and collectNameGroups
 * take zero-flag records matched by region or by extra field, bucket them by status or region, and
 * pair each opening record with a later closing record. makeEvent turns one record or a pair into
 * a TitledRecordEvent, using resolveName for the subject and minutesBetween for a pair's duration.
 * The collectors overwrite the currentKey and eventCode fields while looping, so the last key they
 * processed stays set afterwards.
 */
package calypso.LogEvents;

import calypso.AppState;
import calypso.BaseDialog;
import calypso.InitException;
import calypso.LogEvents.Events.TitledRecordEvent;
import calypso.LogEvents.Events.LogEventExtended;
import calypso.LogEvents.Events.LogEventRecord;
import calypso.LogEvents.Events.LogEventTrip;
import calypso.RegionRecord;
import calypso.Session2;
import calypso.StoredRecord;
import calypso.SyncRecord;
import calypso.Utilities.AppUtilities;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Groups related log event records into composite event objects.
 */
public class LogEventGrouper extends TimeRangeFilter implements EventConstants {
    /**
     * Filled by initKeyTable in each constructor that takes a session, and handed to parseEntries
     * by all three collectors.
     */
    byte[] keyTable = new byte[17];
    /**
     * Compared with a record's extra field by collectKeyGroups and collectNameGroups, which
     * reassign it for each key they process.
     */
    private String currentKey;
    /**
     * Region code matched by collectEventGroups; reassigned for each context code, so after a
     * context-wide run it holds the last code.
     */
    private String eventCode;
    private String keyName;
    private byte mode;
    private Vector pendingRecords;
    private Vector cache;
    private String firstLabel;
    private String secondLabel;

    public LogEventGrouper(Session2 session) {
        super(session);
        initKeyTable();
    }

    public LogEventGrouper(Session2 session, String beginDate, String endDate) {
        super(session, beginDate, endDate);
        initKeyTable();
    }

    /**
     * Sets eventCode and currentKey to the same code. A non-context run therefore filters on
     * region in collectEventGroups and on the extra field in the other two collectors.
     */
    public LogEventGrouper(Session2 session, String beginDate, String endDate, String code) {
        super(session, beginDate, endDate);
        this.eventCode = code;
        this.currentKey = code;
        initKeyTable();
    }

    public LogEventGrouper(Session2 session, String code) {
        super(session);
        this.eventCode = code;
        this.currentKey = code;
        initKeyTable();
    }

    /**
     * Passes no session to the superclass and does not call initKeyTable.
     */
    public LogEventGrouper() {
    }

    /**
     * Collects the records with a positive flag whose extra field matches the current key,
     * or every key of the context when filterByContext is set.
     */
    public Vector collectKeyGroups(boolean filterByContext) throws InitException {
        Vector result = new Vector(0);
        Vector keys = new Vector(0);
        Vector matching = new Vector(0);
        Vector parsed = new Vector(0);

        // Parsing runs once per call, and each key below scans the whole parsed list, so the cost
        // grows as keys times records.
        parsed = parseEntries(keyTable);

        if (filterByContext) {
            SyncRecord syncRec = new SyncRecord(source);
            Vector context = syncRec.getContext();
            Vector contextNames = new Vector(0);

            for (int ci = 0; ci < context.size(); ci++) {
                // Only the first element of each context row is used as a key; a key listed twice
                // in the context adds the same records to the result twice.
                keys.add(((Vector) context.get(ci)).get(0));
            }
        } else {
            keys.add(currentKey);
        }

        for (int ki = 0; ki < keys.size(); ki++) {
            matching.removeAllElements();
            currentKey = (String) keys.get(ki);

            for (int ri = 0; ri < parsed.size(); ri++) {
                LogEventRecord lrec = (LogEventRecord) parsed.get(ri);
                // currentKey is the receiver of equals, so a null key throws here and the
                // exception leaves this method. A record whose extra value is null simply does not
                // match.
                if (currentKey.equals(lrec.getExtra()) && (lrec.getFlag() > 0)) {
                    matching.add(lrec);
                }
            }

            // Records are appended in parsed order, grouped by key in the order the keys were
            // collected.
            for (int mi = 0; mi < matching.size(); mi++) {
                result.add((LogEventTrip) matching.get(mi));
            }
        }

        // Runs once per call, after the result is complete, and only when BaseDialog.state is
        // non-zero; it bumps the shared static counter in TimeRangeFilter.
        if (BaseDialog.state != 0) {
            TimeRangeFilter.guardFlag++;
        }

        return result;
    }

    /**
     * Groups the zero-flag records of each region by status and pairs open and close records.
     */
    public Vector collectEventGroups(boolean filterByContext) throws InitException {
        Vector logEvents = new Vector(0);
        Vector eventCodes = new Vector(0);
        Vector unmatched = new Vector(0);
        Vector parsed = new Vector(0);
        LogEventRecord first;

        // Any exception in parsing, context lookup or grouping, including one from a null
        // eventCode, is caught below and replaces the whole result with null rather than a partial
        // list.
        try {
            // Declared outside every loop, so it carries over between status groups and between
            // region codes; a group can start with it still set from the previous group.
            boolean seenOpen = false;
            parsed = parseEntries(keyTable);

            if (filterByContext) {
                RegionRecord regionRec = new RegionRecord(source);
                Vector context = regionRec.getContext();
                Vector codes = new Vector(0);

                // first pass: extract event codes from context entries
                for (int ci = 0; ci < context.size(); ci++) {
                    eventCodes.add(((Vector) context.get(ci)).get(0));
                }
            } else {
                eventCodes.add(eventCode);
            }

            // Holds the pending one- or two-record event and is shared across codes and groups;
            // each reset is preceded by a flush, so no pending record is lost.
            Vector current = new Vector(0);

            for (int ci = 0; ci < eventCodes.size(); ci++) {
                unmatched.removeAllElements();
                eventCode = (String) eventCodes.get(ci);

                // records of this region with a zero flag
                for (int ri = 0; ri < parsed.size(); ri++) {
                    LogEventRecord lrec = (LogEventRecord) parsed.get(ri);
                    // Only zero-flag records enter here, while collectKeyGroups takes positive
                    // flags, so a record with a negative flag reaches neither method.
                    if (eventCode.equals(lrec.getRegion()) && (lrec.getFlag() == 0)) {
                        unmatched.add(lrec);
                    }
                }

                Vector childGroups = new Vector(0);

                // gather records sharing the same status into one group
                for (int di = 0; unmatched.size() > 0; di++) {
                    Vector grouped = new Vector(0);
                    childGroups.add(grouped);

                    first = (LogEventRecord) unmatched.get(0);

                    grouped.add(first);
                    unmatched.remove(0);

                    String status = first.getStatus();

                    for (int ui = 0; ui < unmatched.size(); ui++) {
                        LogEventRecord other = (LogEventRecord) unmatched.get(ui);
                        if (status.equals(other.getStatus())) {
                            grouped.add(other);
                            unmatched.remove(ui);
                            // Stepping back after remove stops the element that shifted into slot
                            // ui from being skipped.
                            ui--;
                        }
                    }
                }

                if (current.size() > 0) {
                    logEvents.add(makeEvent(current));
                }

                current.removeAllElements();

                // split each group into open/close pairs and single events;
                // codes 69 and 75 close an open record
                for (int gi = 0; gi < childGroups.size(); gi++) {
                    // Counts the records handled in this group; it is only tested against zero, to
                    // pick out the group's first record.
                    int depth = 0;

                    if (current.size() > 0) {
                        logEvents.add(makeEvent(current));
                    }

                    current.removeAllElements();

                    Vector children = (Vector) childGroups.get(gi);

                    for (int xi = 0; xi < children.size(); xi++) {
                        LogEventRecord xrec = (LogEventRecord) children.get(xi);

                        if (depth == 0) {
                            // leading close records are skipped
                            if ((xrec.getCode() != 69) && (xrec.getCode() != 75)) {
                                current.add(xrec);
                                seenOpen = true;
                            } else {
                                // Cancels the increment at the bottom, so the next record is again
                                // treated as the group's first. For codes 69, 10, 20, 75 the 69 is
                                // dropped, 10 becomes a single event when 20 arrives, and 20 with
                                // 75 become a pair.
                                depth--;
                            }
                        } else if (seenOpen && ((xrec.getCode() == 69) || (xrec.getCode() == 75))) {
                            // close with one open -> create event
                            current.add(xrec);
                            logEvents.add(makeEvent(current));

                            current.removeAllElements();
                            seenOpen = false;
                        } else {
                            // A non-closing record, or a closing one with no open record pending,
                            // flushes what is pending and starts a new event. A closing record
                            // started this way stays a single event, because seenOpen is left
                            // false.
                            if (current.size() > 0) {
                                logEvents.add(makeEvent(current));
                            }

                            current.removeAllElements();
                            current.add(xrec);

                            if ((xrec.getCode() != 69) && (xrec.getCode() != 75)) {
                                seenOpen = true;
                            }
                        }

                        depth++;
                    }
                }
            }

            // Final flush for the last group of the last code.
            if (current.size() > 0) {
                logEvents.add(makeEvent(current));
            }
        } catch (Exception ex) {
            if (AppState.isVerboseEnabled()) {
                // The message is printed only in verbose mode; null is returned either way.
                System.out.println(xorDecode("") + ex);
            }

            return null;
        }

        return logEvents;
    }

    /**
     * Groups the zero-flag records of each key by region and pairs open and close records.
     */
    public Vector collectNameGroups(boolean filterByContext) throws InitException {
        // Uses the same pairing as collectEventGroups, but matches records on the extra field
        // against each name and buckets them by region instead of status.
        Vector displayRows = new Vector(0);
        Vector names = new Vector(0);
        Vector matching = new Vector(0);
        Vector parsed = new Vector(0);
        LogEventRecord first;

        try {
            boolean seenOpen = false;
            parsed = parseEntries(keyTable);

            if (filterByContext) {
                SyncRecord syncRec = new SyncRecord(source);
                Vector context = syncRec.getContext();
                Vector contextNames = new Vector(0);

                for (int ci = 0; ci < context.size(); ci++) {
                    names.add(((Vector) context.get(ci)).get(0));
                }
            } else {
                names.add(currentKey);
            }

            Vector current = new Vector(0);

            for (int ci = 0; ci < names.size(); ci++) {
                matching.removeAllElements();
                // Overwritten for each name, so after a context run the field keeps the last
                // context name.
                currentKey = (String) names.get(ci);

                for (int ri = 0; ri < parsed.size(); ri++) {
                    LogEventRecord lrec = (LogEventRecord) parsed.get(ri);
                    if (currentKey.equals(lrec.getExtra()) && (lrec.getFlag() == 0)) {
                        matching.add(lrec);
                    }
                }

                Vector childGroups = new Vector(0);

                for (int di = 0; matching.size() > 0; di++) {
                    Vector grouped = new Vector(0);
                    childGroups.add(grouped);

                    first = (LogEventRecord) matching.get(0);

                    grouped.add(first);
                    matching.remove(0);

                    String region = first.getRegion();

                    for (int ui = 0; ui < matching.size(); ui++) {
                        LogEventRecord other = (LogEventRecord) matching.get(ui);
                        // The first record's region is the receiver, so a null region there
                        // throws, and the method then returns null.
                        if (region.equals(other.getRegion())) {
                            grouped.add(other);
                            matching.remove(ui);
                            ui--;
                        }
                    }
                }

                if (current.size() > 0) {
                    displayRows.add(makeEvent(current));
                }

                current.removeAllElements();

                for (int gi = 0; gi < childGroups.size(); gi++) {
                    int depth = 0;

                    if (current.size() > 0) {
                        displayRows.add(makeEvent(current));
                    }

                    current.removeAllElements();

                    Vector children = (Vector) childGroups.get(gi);

                    for (int xi = 0; xi < children.size(); xi++) {
                        LogEventRecord xrec = (LogEventRecord) children.get(xi);

                        if (depth == 0) {
                            if ((xrec.getCode() != 69) && (xrec.getCode() != 75)) {
                                current.add(xrec);
                                seenOpen = true;
                            } else {
                                depth--;
                            }
                        } else if (seenOpen && ((xrec.getCode() == 69) || (xrec.getCode() == 75))) {
                            current.add(xrec);
                            displayRows.add(makeEvent(current));

                            current.removeAllElements();
                            seenOpen = false;
                        } else {
                            if (current.size() > 0) {
                                displayRows.add(makeEvent(current));
                            }

                            current.removeAllElements();
                            current.add(xrec);

                            if ((xrec.getCode() != 69) && (xrec.getCode() != 75)) {
                                seenOpen = true;
                            }
                        }

                        depth++;
                    }
                }
            }

            if (current.size() > 0) {
                displayRows.add(makeEvent(current));
            }
        } catch (Exception ex) {
            if (AppState.isVerboseEnabled()) {
                System.out.println(xorDecode("") + ex);
            }

            return null;
        }

        return displayRows;
    }

    public Vector getFirstEvents() {
        // Builds a fresh event only to read its key list; no state of this grouper is involved.
        TitledRecordEvent event = new TitledRecordEvent();
        return event.getKeys();
    }

    public Vector getSecondEvents() {
        // Same as getFirstEvents, but reads the keys of a LogEventExtended.
        LogEventExtended event = new LogEventExtended();
        return event.getKeys();
    }

    // ---- private helpers ----

    /**
     * Builds a display event from a single record or from the first two records of a pair.
     */
    private LogEventTrip makeEvent(Vector entries) {
        StringBuffer sb = new StringBuffer("");
        Vector fields = new Vector(0);
        TitledRecordEvent result;
        LogEventRecord first;

        // Callers pass one or two records, because current never grows past two. The buffer
        // receives the same values as fields, in the same order.
        if (entries.size() == 1) {
            first = (LogEventRecord) entries.get(0);
            // A lone closing record puts the EVENT_DESCRIPTIONS[103] text in the first column and
            // its date in the second. The other branch puts the date first and
            // EVENT_DESCRIPTIONS[102] second, so start and end columns line up with those of a
            // pair.
            if ((first.getCode() == 69) || (first.getCode() == 75)) {
                fields.add(EVENT_DESCRIPTIONS[103]);
                sb.append(EVENT_DESCRIPTIONS[103] + "");

                fields.add(first.getDate());
                sb.append("" + first.getDate() + "");

                fields.add(first.getRegion());
                sb.append(first.getRegion() + "");

                String eventKey = resolveName(first.getSubject());
                fields.add(eventKey);
                sb.append(eventKey + "");

                fields.add(EVENT_DESCRIPTIONS[103]);
                sb.append(EVENT_DESCRIPTIONS[103] + "");

                fields.add(first.getExtra());
                sb.append(first.getExtra() + "");

                fields.add(first.getStatus());
                sb.append(first.getStatus() + "");

                fields.add(EVENT_DESCRIPTIONS[103]);
                sb.append(EVENT_DESCRIPTIONS[103]);

                // The title comes last in this branch but before the final description text in the
                // open-record branch, so the last two columns differ between the two single-record
                // layouts.
                fields.add(first.getTitle());
                sb.append(first.getTitle() + "");

                result = new TitledRecordEvent(first.getTitle(), fields, sb.toString());

                return result;
            } else {
                fields.add(first.getDate());
                sb.append("" + first.getDate() + "");

                fields.add(EVENT_DESCRIPTIONS[102]);
                sb.append(EVENT_DESCRIPTIONS[102] + "");

                fields.add(first.getRegion());
                sb.append(first.getRegion() + "");

                String eventKey = resolveName(first.getSubject());
                fields.add(eventKey);
                sb.append(eventKey + "");

                fields.add(EVENT_DESCRIPTIONS[102]);
                sb.append(EVENT_DESCRIPTIONS[102] + "");

                fields.add(first.getExtra());
                sb.append(first.getExtra() + "");

                fields.add(first.getStatus());
                sb.append(first.getStatus() + "");

                fields.add(first.getTitle());
                sb.append(first.getTitle() + "");

                fields.add(EVENT_DESCRIPTIONS[102]);
                sb.append(EVENT_DESCRIPTIONS[102]);

                result = new TitledRecordEvent(first.getTitle(), fields, sb.toString());

                return result;
            }
        }

        LogEventRecord second;
        String intervalStr;

        first = (LogEventRecord) entries.get(0);
        second = (LogEventRecord) entries.get(1);

        // The interval sits in the fifth column, where single records carry a description text; an
        // unparseable date puts minutesBetween's failure value there.
        intervalStr = minutesBetween(first.getDate(), second.getDate());

        fields.add(first.getDate());
        sb.append("" + first.getDate() + "");

        fields.add(second.getDate());
        sb.append("" + second.getDate() + "");

        fields.add(first.getRegion());
        sb.append(first.getRegion() + "");

        String eventKey = resolveName(first.getSubject());
        fields.add(eventKey);
        sb.append(eventKey + "");

        fields.add(intervalStr);
        sb.append(intervalStr + "");

        fields.add(first.getExtra());
        sb.append(first.getExtra() + "");

        fields.add(first.getStatus());
        sb.append(first.getStatus() + "");

        fields.add(first.getTitle());
        sb.append(first.getTitle() + "");

        // The second record supplies only its date and title; region, subject, extra and status
        // all come from the first.
        fields.add(second.getTitle());
        sb.append(second.getTitle());

        result = new TitledRecordEvent(first.getTitle(), fields, sb.toString());

        return result;
    }

    /**
     * Computes the interval in minutes between two date strings.
     * Returns empty string on parse failure.
     */
    private String minutesBetween(String startDate, String endDate) {
        try {
            // Both strings are parsed with the shared AppState.dateFormat, so they must fit its
            // pattern; a mismatch throws and ends in the catch.
            DateFormat parser = AppState.dateFormat;
            Date d1 = parser.parse(startDate);
            Date d2 = parser.parse(endDate);

            long delta = d2.getTime() - d1.getTime();
            Date deltaDate = new Date(delta);

            // Integer division truncates toward zero. For example, 10:00 to 11:30 is 5,400,000 ms,
            // giving 90, and 89 seconds gives 1. An end date earlier than the start date gives a
            // negative count.
            long minutes = delta / 60000L;
            Long intervalLong = new Long(minutes);

            return intervalLong.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Looks up the stored name for a subject; falls back to AppUtilities.toHexUpper when
     * the lookup fails or yields an empty name.
     */
    private String resolveName(String subject) {
        try {
            StoredRecord storedRec = new StoredRecord(source, subject);
            // The value is read only after getCurrentState has run on the new record.
            storedRec.getCurrentState();
            String resolved = storedRec.getValue();

            // A null value makes this equals call throw, and the catch then also returns the hex
            // fallback.
            if (!resolved.equals("")) {
                return resolved;
            }

            return AppUtilities.toHexUpper(subject);
        } catch (Exception ex) {
            return AppUtilities.toHexUpper(subject);
        }
    }

    /**
     * Populates the simple key byte array consumed by parseEntries().
     */
    private void initKeyTable() {
        // Assigns all 17 slots, so the table's contents do not depend on how the array was
        // created.
        keyTable[0] = 65;
        keyTable[1] = 66;
        keyTable[2] = 67;
        keyTable[3] = 68;
        keyTable[4] = 69;
        keyTable[5] = 70;
        keyTable[6] = 71;
        keyTable[7] = 72;
        keyTable[8] = 73;
        keyTable[9] = 74;
        keyTable[10] = 75;
        keyTable[11] = 78;
        keyTable[12] = 79;
        keyTable[13] = 76;
        keyTable[14] = 77;
        keyTable[15] = -128;
        keyTable[16] = -127;
    }

    /**
     * XORs each character with one of five constants chosen by its index modulo 5, so characters 0
     * and 5 share a constant and applying it twice restores the input. It works on the array from
     * toCharArray, so the argument string is left unchanged.
     */
    private static String xorDecode(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int len = chars.length;
        String decoded;

        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:  chars[i] ^= 63; break;
                case 1:  chars[i] ^= 123; break;
                case 2:  chars[i] ^= 7; break;
                case 3:  chars[i] ^= 125; break;
                default: chars[i] ^= 88; break;
            }
        }

        decoded = new String(chars);
        return decoded;
    }
}
