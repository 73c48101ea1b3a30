/*
 * Carries one log record either as payload bytes with a header and code, or as a Vector of string
 * fields. toString formats the payload into tab-separated columns and also rebuilds fields from
 * those same columns, so after it runs the getters work even on a payload-built event. The column
 * order is code, header, date, region text, number and message text, which is the index order 0 to
 * 5 the getters rely on.
 */
package calypso.LogEvents.Events;

import java.util.Vector;

import calypso.LogEvents.EventConstants;
import calypso.LogEvents.EventInfo;

/**
 * Log event holding a code byte, a header, the event date and three values read from the payload.
 */
public class ExtendedRecordEvent extends LogEvent implements RecordSource ,EventConstants ,LogFields ,EventInfo{
    /**
     * Protected, unlike the other fields, so subclasses can read the raw bytes directly.
     */
    protected byte[] payload;
    private String label;
    private byte kind;
    private Vector fields;
    private String header;


    public ExtendedRecordEvent( String header , byte kind ,byte[] msg ){
        super( null , msg);
        payload=msg;
        this.header=header;
        this.kind=kind;
    }

    public ExtendedRecordEvent(String header , Vector values , String textMessage){
        super(null ,  textMessage);
        this.fields=values;
        this.header=header;
    }

    public ExtendedRecordEvent( ){
        super(null  ,  "");
    }

    /**
     * Has no try block, so a bad entry 0 throws to the caller. After toString, entry 0 is
     * byteToString(kind), which stringToByte maps back to kind.
     */
    public byte getCode(){
        if(fields==null) return kind;
        byte[] result=new byte[1];
        result[0]=stringToByte((String)fields.get(0));

        return result[0];
    }

    /**
     * Entry 3 is the region text that toString reads from payload bytes 21 to 50.
     */
    public String getRegion(){
        return ((String)fields.get(3)).trim();
    }

    /**
     * Entry 5 is the message text from payload bytes 59 to 88, trimmed.
     */
    public String getFooter(){
        return ((String)fields.get(5)).trim();
    }

    public String getTitle(){
        return ((String)fields.get(1));
    }

    public String getDate(){
        return ((String)fields.get(2));
    }

    /**
     * Entry 4 is the decimal number string from payload bytes 51 to 58, returned untrimmed.
     */
    public String getSubject(){
        return ((String)fields.get(4));
    }

    public String getDescription(){
        return ((String)fields.get(1)).trim();
    }

    public String getSource(){
        return ((String)fields.get(2));
    }



    public Vector getKeys(){
        Vector vec=new Vector(0);
        vec.add(EVENT_DESCRIPTIONS[117]);
        vec.add(EVENT_DESCRIPTIONS[116]);
        vec.add(EVENT_DESCRIPTIONS[122]);
        vec.add(EVENT_DESCRIPTIONS[127]);
        vec.add(EVENT_DESCRIPTIONS[128]);
        return vec;
    }

    /**
     * The values line up with getKeys by position. Entries 3 and 5 are trimmed, and the others are
     * returned as stored.
     */
    public Vector getValues(){
        Vector vec=new Vector(0);
        vec.add(fields.get(2));
        vec.add(fields.get(1));
        vec.add(((String)fields.get(3)).trim());
        vec.add(fields.get(4));
        vec.add(((String)fields.get(5)).trim());
        return vec;
    }

    public String toString(){
        // These offsets define the layout: text at 21 to 50, a number at 51 to 58 and text at 59
        // to 88. The payload must therefore hold at least 89 bytes.
        int b=21,numberStart=51 ,messageStart=59,messageEnd=89;
        // Replaces any Vector given to the constructor. Each column appended to sb is also added
        // here, so the getters see what toString produced.
        fields=new Vector(0);
        byte[] b_region=new byte[30];

        String code=byteToString(kind);
        StringBuffer sb=new StringBuffer();
        sb.append(code);
        fields.add(code);
        sb.append(LogEvent.separator);
        sb.append(header);
        fields.add(header);
        sb.append(LogEvent.separator);
                                sb.append(dateFormat.format(date));
        // The date is formatted a second time from the same date object, so the column and the
        // stored entry agree.
        fields.add(dateFormat.format(date));
        sb.append(LogEvent.separator);

        // payload bytes 21..50 hold a text
        for(int j=0;b<numberStart;b++)
            b_region[j++]=payload[b];

        code=bytesToString( b_region );
        sb.append(code);
        fields.add(code);
        sb.append(LogEvent.separator);

        return appendNumberAndMessage(sb, numberStart , messageStart , messageEnd);

    }

    /**
     * Continues filling sb and fields in the same order. The int offsets are local copies that the
     * loops advance, so the caller's values stay unchanged.
     */
    private String appendNumberAndMessage(StringBuffer sb, int numberStart , int messageStart , int messageEnd ){

        // payload bytes 51..58 hold a number
    byte[] b_linkageID=new byte[8];
        for(int j=0;numberStart<messageStart;numberStart++)
            b_linkageID[j++]=payload[numberStart];

        String code=bytesToNumberString( b_linkageID );
        sb.append(code);
        fields.add(code);
        sb.append(LogEvent.separator);

        // payload bytes 59..88 hold a text
        byte[] b_message=new byte[30];
        for(int j=0;messageStart<messageEnd;messageStart++)
            b_message[j++]=payload[messageStart];

        code= bytesToString(b_message);
        sb.append(code);
        fields.add(code);
        sb.append(LogEvent.separator);

        return sb.toString();
    }
}
