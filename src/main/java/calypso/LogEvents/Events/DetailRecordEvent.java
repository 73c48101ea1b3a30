/*
 * Carries one log record either as raw payload bytes plus header and code, or as a Vector of
 * string fields. toString reads a big-endian number and a fixed-width text from fixed payload
 * offsets, so it needs the payload form and a payload of at least 59 bytes. The Vector getters
 * read fixed indices 0 to 4, so they need the field form.
 */
package calypso.LogEvents.Events;

import calypso.AppState;

import calypso.LogEvents.EventConstants;
import calypso.LogEvents.EventInfo;
import calypso.Utilities.AppUtilities;

import java.util.Vector;

/**
 * Log event holding a code byte, a header, the event date, a number and a text read from the payload.
 */
public class DetailRecordEvent extends LogEvent implements RecordSource ,EventConstants ,EventInfo{
    private byte[] payload;
    private String label;
    private byte kind;
    private Vector fields;
    private String header;



    public DetailRecordEvent(String header ,byte kind , byte[] payload){
        super(null , payload);
        this.payload=payload;
        this.header=header;
        this.kind=kind;
    }

    public DetailRecordEvent(String header , Vector values , String textMsg){
        super(null , textMsg);
        this.fields=values;
        this.header=header;
    }

    public DetailRecordEvent( ){
        super(null  , "");
    }

    /**
     * The payload form returns kind directly. The field form turns the first character of entry 0
     * into its ISO-8859-1 byte, and any failure, such as an empty entry, yields 0.
     */
    public byte getCode(){
        if(fields==null) return kind;
        try{
        byte[] result=new byte[1];
        return  (((String)fields.get(0)).getBytes("ISO-8859-1"))[0];
    }catch(Exception err){

        if(AppState.isVerboseEnabled()){
        System.out.println(decode4("")+err);
        }

        return (byte)0;
        }
    }

    /**
     * Returns entry 4 trimmed; getValues uses the same trimmed text as its last value.
     */
    public String getNotes(){
        return ((String)fields.get(4)).trim();
    }


    /**
     * Passes entry 3 unchanged to AppUtilities.toHexUpper and returns its result.
     */
    public String getDecodedValue(){
        return AppUtilities.toHexUpper(((String)fields.get(3)));
    }

    public String getDescription(){
        return ((String)fields.get(1)).trim();
    }

    public String getSource(){
        return ((String)fields.get(2));
    }


    /**
     * Four labels that match getValues by position: 117 with entry 2, 116 with entry 1, 118 with
     * entry 3 and 119 with entry 4.
     */
    public Vector getKeys(){
        Vector vec=new Vector(0);
        vec.add(EVENT_DESCRIPTIONS[117]);
        vec.add(EVENT_DESCRIPTIONS[116]);
        vec.add(EVENT_DESCRIPTIONS[118]);
        vec.add(EVENT_DESCRIPTIONS[119]);
        return vec;
    }

    public Vector getValues(){
        Vector vec=new Vector(0);
        vec.add(fields.get(2));
        vec.add(fields.get(1));
        vec.add(fields.get(3));
        vec.add(((String)fields.get(4)).trim());
        return vec;
    }

    /**
     * The output columns are code, header, creation date, number and text, each followed by a tab.
     */
    public String toString(){
        String code=byteToString(kind);
        StringBuffer sb=new StringBuffer();
        sb.append(code);
        sb.append(LogEvent.separator);
        sb.append(header);
        sb.append(LogEvent.separator);
        sb.append(dateFormat.format(date));
        sb.append(LogEvent.separator);

        // payload bytes 21..28 hold a number
        int i=21;
        // The loop moves i from 21 to 28 while j fills slots 0 to 7, so the eight bytes keep their
        // order and bytesToNumberString reads them most significant first.
        byte[] b_linkageID=new byte[8];
        for(int j=0;i<29;i++){
            b_linkageID[j++]=payload[i];
        }
        sb.append(bytesToNumberString(b_linkageID));
        sb.append(LogEvent.separator);

        // payload bytes 29..58 hold a text
        i=29;
        // Thirty bytes, 29 through 58. bytesToString cuts them at a control character and trims
        // them, so a zero-padded text comes out short.
        byte[] b_message=new byte[30];
        for(int j=0;i<59;i++) {
            b_message[j++]=payload[i];
        }
        sb.append(bytesToString(b_message));
        sb.append(LogEvent.separator);
        return sb.toString();
    }

    /**
     * XORs each character with one of five fixed values, chosen by its index modulo 5, and returns
     * the new string; empty input returns at once.
     */
    private static String decode4(String value)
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
                    key = 81;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 95;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 89;
                    break;
            }
            c[i] = (char) (c[i] ^ key);
            i++;
        } while (i < j);

        return new String(c);

    }

}
