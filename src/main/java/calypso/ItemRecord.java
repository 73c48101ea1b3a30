/*
 * Holds one record identified by a key and backed by Session2 queries. The count is loaded by a
 * query in the constructor. Items, details and columns are each queried on first access and cached
 * in fields. A failed items or details load leaves the field null, so the next call queries again.
 * A failed columns load caches an empty vector for good.
 */
package calypso;

import java.util.Vector;

public class ItemRecord implements ItemInfo {
    Session2 service;
    /**
     * The key is appended directly into the SQL text of every query, not passed as a parameter.
     */
    String key = "";
    String title = "";
    String description = "";
    /**
     * Stays 0 if the constructor's count query fails or returns no rows.
     */
    int count = 0;
    int selected = 0;
    /**
     * Null means not yet loaded, and getItems treats any non-null value as a valid cache, even an
     * empty one.
     */
    Vector items = null;
    Vector columns = null;
    Vector details = null;
    /**
     * Values compared against a row's second column in getItemsByKind.
     */
    public final int KIND_ONE = 1;
    public final int KIND_TWO = 2;
    public final int KIND_NONE = 0;

    /**
     * Runs a query before returning, so the service must already be usable when a record is built.
     */
    public ItemRecord(Session2 service, String key) {
        this.service = service;
        this.key = key;
        loadCount();
    }

    public String getKey() {
        return key;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        // A null or all-blank value is ignored, so the title keeps its previous value and is
        // always stored trimmed.
        if (value != null && value.trim().length() > 0) {
            title = value.trim();
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        // Only null is rejected; empty strings are stored as given, without trimming.
        if (value != null) {
            description = value;
        }
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int value) {
        selected = value;
    }

    public Vector getItems() {
        if (items != null) {
            return items;
        }
        try {
            Vector varArgs = new Vector();
            // Auto-commit is switched on for the session before the items query runs.
            service.setAutoCommit(true);
            String sql = new StringBuffer().append(decodeString("")).append(key).append(decodeString("")).toString();
            varArgs.add(decodeString(""));
            varArgs.add(decodeString(""));
            varArgs.add(decodeString(""));
            // The result is cached only here, after a successful query.
            items = service.queryRows(sql, varArgs);
            return items;
        } catch (ServerUnreachableException ex) {
            System.out.println(new StringBuffer().append(decodeString("")).append(ex.getMessage()).toString());
            return new Vector(0);
        }
    }

    /**
     * Never triggers a load; it reports 0 until getItems has succeeded at least once.
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Collects the first column of each item row whose second column, parsed as an int, equals
     * kind; for example, rows [a,1], [b,2], [c,1] with kind 1 give [a, c].
     */
    public Vector getItemsByKind(int kind) {
        Vector result = new Vector(0);
        int size = getItems().size();
        int index = 0;
        boolean looping = AbstractNodeSession.mode == 0;
        while (true) {
            if (looping) {
                if (index >= size) {
                    return result;
                }
                looping = false;
                continue;
            }
            Vector row = (Vector) items.get(index);
            // A second column that is not integer text throws NumberFormatException, and nothing
            // here catches it.
            if (Integer.parseInt(row.get(1).toString()) == kind) {
                result.add(row.get(0));
            }
            index++;
            looping = true;
        }
    }

    /**
     * Reads the first column of the first row as an int, so zero rows leave count unchanged at 0.
     */
    private void loadCount() {
        try {
            String sql = new StringBuffer().append(decodeString("")).append(key).toString();
            Vector rows = new Vector(0);
            Vector varArgs = new Vector(0);
            varArgs.add(decodeString(""));
            rows = service.queryRows(sql, varArgs);
            if (rows.size() > 0) {
                // The cell is cast to String before parsing, so the query must return that column
                // as text.
                count = Integer.parseInt((String) ((Vector) rows.get(0)).get(0));
            }
        } catch (ServerUnreachableException ex) {
            System.err.println(new StringBuffer().append(decodeString("")).append(ex.getMessage()).toString());
        }
    }

    /**
     * Unlike getColumns, a failed query leaves details null, so this returns null and the next
     * call queries again.
     */
    public Vector getDetails() {
        if (details != null) {
            return details;
        }
        Vector varArgs = new Vector(2);
        varArgs.add(decodeString(""));
        varArgs.add(decodeString(""));
        try {
            details = service.queryRows(new StringBuffer().append(decodeString("")).append(key).toString(), varArgs);
        } catch (Exception ex) {
            if (AppState.isVerboseEnabled()) {
                System.err.println(new StringBuffer().append(decodeString("")).append(getTitle()).append(decodeString("")).append(ex.getMessage()).toString());
            }
            varArgs.clear();
        }
        return details;
    }

    public Vector getColumns() {
        if (columns != null) {
            return columns;
        }
        // Assigned before querying, so a failure or an empty result leaves an empty vector that is
        // cached and never reloaded.
        columns = new Vector(0);
        Vector varArgs = new Vector(10);
        varArgs.add(decodeString(""));
        varArgs.add(decodeString(""));
        varArgs.add(decodeString(""));
        varArgs.add(decodeString(""));
        varArgs.add(decodeString(""));
        varArgs.add(decodeString(""));
        varArgs.add(decodeString(""));
        varArgs.add(decodeString(""));
        varArgs.add(decodeString(""));
        varArgs.add(decodeString(""));
        varArgs.add(decodeString(""));
        varArgs.add(decodeString(""));
        varArgs.add(decodeString(""));
        try {
            // The parameter vector is reused to hold the returned rows, and only the first row
            // becomes the column list.
            varArgs = service.queryRows(new StringBuffer().append(decodeString("")).append(key).toString(), varArgs);
            if (varArgs.size() != 0) {
                columns = (Vector) varArgs.get(0);
            }
        } catch (Exception ex) {
            if (AppState.isVerboseEnabled()) {
                System.err.println(new StringBuffer().append(decodeString("")).append(getTitle()).append(decodeString("")).append(ex.getMessage()).toString());
            }
            varArgs.clear();
        }
        return columns;
    }

    public void clearItems() {
        // Empties the cached vector but keeps it non-null, so later getItems calls return the
        // empty cache instead of querying again.
        if (items != null)
            items.clear();
    }

    // XOR with a repeating five-value key
    private static String decodeString(String text) {
        // Each character is XORed in place with a key chosen by its position modulo 5, so
        // positions 0 and 5 share a key; empty input returns at once.
        char[] chars = text.toCharArray();
        if (chars.length == 0) return "";
        int length = chars.length;
        int index = 0;
        boolean looping = length > 1;
        while (true) {
            if (looping) {
                if (index >= length) {
                    return new String(chars);
                }
                looping = false;
                continue;
            }
            char[] buffer = chars;
            int pos = index;
            while (true) {
                char value = buffer[pos];
                int key;
                switch (index % 5) {
                    case 0 -> key = 13;
                    case 1 -> key = 76;
                    case 2 -> key = 55;
                    case 3 -> key = 69;
                    default -> key = 121;
                }
                buffer[pos] = (char) (value ^ key);
                index++;
                if (length != 0) {
                    looping = true;
                    break;
                }
                buffer = chars;
                pos = length;
            }
        }
    }

}
