/*
 * Wraps one log record in either of two forms: raw payload bytes with a header and code byte, or a
 * Vector of already split string fields. toString writes only the code, the header and the
 * creation date as tab-separated columns. The field getters and getKeys/getValues read the Vector,
 * so they need the Vector constructor.
 */
package calypso.LogEvents.Events;

import calypso.AppState;

import calypso.LogEvents.EventConstants;
import calypso.LogEvents.EventInfo;

import java.util.Vector;

/**
 * Log event holding a code byte, a header and the event date.
 */
public class ByteRecordEvent extends LogEvent implements RecordSource ,EventConstants ,EventInfo{
    private byte[] payload;
    private String label;
    private byte kind;
    private Vector fields;
    private String header;



    /**
     * Payload form: fields stays null, so getCode returns kind, and the Vector getters cannot be
     * used.
     */
    public ByteRecordEvent(String header ,byte kind , byte[] payload){
        super(null , payload);
        this.payload=payload;
        this.header=header;
        this.kind=kind;
    }

    /**
     * Field form: kind stays 0 and payload stays null, and getCode then reads the code from entry
     * 0.
     */
    public ByteRecordEvent(String header , Vector values , String textMsg){
        super(null , textMsg);
        this.fields=values;
        this.header=header;
    }

    public ByteRecordEvent( ){
        super(null ,"");
    }


    /**
     * Converts the first character of entry 0 back to its byte through ISO-8859-1, so a
     * one-character code string round-trips to the same value: "A" gives 0x41. An empty, missing
     * or non-String entry raises an exception, which is caught, printed only in verbose mode, and
     * turned into 0.
     */
    public byte getCode(){
        if(fields==null) return kind;
        try{
        byte[] result=new byte[1];
        return  (((String)fields.get(0)).getBytes("ISO-8859-1"))[0];
        }catch(Exception err){

            if(AppState.isVerboseEnabled()){
                 System.out.println(decode3("")+err);
            }

        return (byte)0;
        }
    }



    /**
     * Needs the field form and returns entry 1 with surrounding whitespace removed, while
     * getSource returns entry 2 untouched.
     */
    public String getDescription(){
        return ((String)fields.get(1)).trim();
    }

    public String getSource(){
        return ((String)fields.get(2));
    }


    /**
     * The labels pair with getValues by position: label 117 with entry 2 and label 116 with entry
     * 1.
     */
    public Vector getKeys(){
        Vector vec=new Vector(0);
        vec.add(EVENT_DESCRIPTIONS[117]);
        vec.add(EVENT_DESCRIPTIONS[116]);
        return vec;
    }

    public Vector getValues(){
        Vector vec=new Vector(0);

        vec.add(fields.get(2));
        vec.add(fields.get(1));
        return vec;
    }

    /**
     * Every column, the last one included, is followed by the separator, so the line ends in a
     * tab. date is the creation time set in LogEvent, not a time read from the payload.
     */
    public String toString(){
        StringBuffer sb=new StringBuffer();
        String code=byteToString(kind);
        sb.append(code);
        sb.append(LogEvent.separator);
        sb.append(header);
        sb.append(LogEvent.separator);

                                        sb.append(dateFormat.format(date));
        sb.append(LogEvent.separator);
        return sb.toString();
    }


    /**
     * XORs each character with one of five fixed values, chosen by its index modulo 5, and returns
     * the new string; empty input returns at once.
     */
    private static String decode3(String value)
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
                    key = 78;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 114;
                    break;
            }
            c[i] = (char) (c[i] ^ key);
            i++;
        } while (i < j);

        return new String(c);

    }

}
