/*
 * Formats a log line from numeric event and detail codes, a timestamp, a message and a source, or
 * holds a Vector of values for getKeys/getValues. The two constructors fill different fields, so
 * toString needs the five-argument form and getValues needs the Vector form.
 */
package calypso.LogEvents.Events;

import calypso.LogEvents.EventConstants;

import java.util.Vector;

/**
 * Log event built from event and detail codes, a timestamp and a message.
 */
public class SimpleLogEvent extends LogEvent implements RecordSource ,EventConstants{
        private int eventCode;
    private int detailCode;
    private long timestamp;
    private String message;
    private String source;
    private String name;
    /**
     * Stays empty unless the Vector constructor replaces it; getValues needs at least three
     * entries.
     */
    private Vector values=new Vector(0);

    public SimpleLogEvent(int eventCode , int detailCode , long timestamp ,String message , String source){
        super(null , "");
        this.eventCode=eventCode;
        this.detailCode=detailCode ;
        this.timestamp=timestamp ;
        this.message=message ;
        this.source=source ;
    }

    public SimpleLogEvent(String name , Vector values , String textMsg){
        super(null , textMsg);
        this.values=values;
        this.name=name;
    }

    /**
     * The labels pair with getValues by position: 117 with entry 2 and 116 with entry 1.
     */
    public Vector getKeys(){
        Vector vec=new Vector(0);
        vec.add(EVENT_DESCRIPTIONS[117]);
        vec.add(EVENT_DESCRIPTIONS[116]);
        return vec;
    }

    public Vector getValues(){
        Vector vec=new Vector(0);

        vec.add((String)values.get(2));
        vec.add((String)values.get(1));
        return vec;
    }

    /**
     * The columns are a constant code character, then one column joining the timestamp, event
     * description, message, detail description and, when non-empty, the source. The creation date
     * follows, then the timestamp again in decimal, then a final column. Each column ends with a
     * tab.
     */
    public String toString(){
        getSeparator();
        StringBuffer sb=new StringBuffer();

        sb.append(byteToString((byte)88));
        sb.append(LogEvent.separator);
        sb.append(decode2("")+timestamp+decode2(""));
        // eventCode and detailCode index EVENT_DESCRIPTIONS directly, so each must be a valid
        // index into it.
        sb.append(EVENT_DESCRIPTIONS[eventCode]);
        sb.append(decode2("")+message+decode2(""));
        sb.append(EVENT_DESCRIPTIONS[detailCode]);
        // source must be non-null here, and an empty source adds nothing to the joined column.
        if(!source.equals("")){
            sb.append(decode2("")+source+decode2(""));
        }
        sb.append(LogEvent.separator);
                                sb.append(dateFormat.format(date));
        sb.append(LogEvent.separator);
        sb.append(new Long(timestamp).toString());

        sb.append(LogEvent.separator);
        sb.append(decode2(""));
        sb.append(LogEvent.separator);
        return sb.toString();
    }


    /**
     * XORs each character with one of five fixed values, chosen by its index modulo 5, and returns
     * the new string; empty input returns at once.
     */
    private static String decode2(String value)
    {
        char[] c=value.toCharArray();
        if (c.length == 0) return "";

        int j=c.length;

        int i=0;

        // the first character is decoded before the length is checked
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 22;
                    break;
            }
            c[i] = (char) (c[i] ^ key);
            i++;
        } while (i < j);

        return new String(c);

    }

}
