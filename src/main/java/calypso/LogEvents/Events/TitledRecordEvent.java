/*
 * Holds a log record that is read as a Vector of seven string fields, with getKeys returning seven
 * labels that match getValues position by position. Unlike the other record events, it implements
 * LogEventTrip, and its toString returns an empty string instead of formatting the payload. The
 * field getters therefore need the Vector constructor.
 */
package calypso.LogEvents.Events;

import calypso.AppState;

import calypso.LogEvents.EventConstants;
import calypso.LogEvents.EventInfo;

import java.util.Vector;

/**
 * Log event whose values are given as a list of seven fields.
 */
public class TitledRecordEvent extends LogEvent implements LogEventTrip ,EventConstants ,LogFields ,EventInfo{
    protected byte[] payload;
    private String label;
    private byte kind;
    private Vector fields;
    private String header;



    /**
     * Stores payload, header and kind while fields stays null, so getCode is the only getter that
     * works for such an event.
     */
    public TitledRecordEvent( String header,byte kind,byte[] msg ){
        super( null, msg );
        payload=msg;
        this.header=header;
        this.kind=kind;
    }

    /**
     * Field form: values needs at least seven entries for getValues.
     */
    public TitledRecordEvent(String header , Vector values , String textMessage){
        super(null , textMessage);
        this.fields=values;
        this.header=header;
    }

    public TitledRecordEvent( ){
        super( null, "");
    }

    /**
     * The payload form returns kind. The field form converts the first character of entry 0
     * through stringToByte. An empty, missing or non-String entry is caught and yields 0, with the
     * error printed only in verbose mode.
     */
    public byte getCode(){
        if(fields==null) return kind;
        try{
        byte[] result=new byte[1];
        result[0]  =stringToByte((String)fields.get(0));

        return result[0];
        }catch(Exception err){

            if(AppState.isVerboseEnabled()){
                   System.out.println(decode5("")+err);
            }

        return (byte)0;
        }
    }

    /**
     * The region is entry 3, trimmed; the other getters read entries 1, 2 and 5.
     */
    public String getRegion(){
        return ((String)fields.get(3)).trim();
    }

    public String getFooter(){
        return ((String)fields.get(5)).trim();
    }

    public String getTitle(){
        return ((String)fields.get(1)).trim();
    }

    public String getDate(){
        return ((String)fields.get(2));
    }

    public String getSubject(){
        return ((String)fields.get(5)).trim();
    }

    public String getDescription(){
        return ((String)fields.get(1)).trim();
    }

    public String getSource(){
        return ((String)fields.get(2));
    }


    /**
     * Labels 120 to 126 in order, so label 120+n pairs with entry n of getValues.
     */
    public Vector getKeys(){
        Vector vec=new Vector(0);
        vec.add(EVENT_DESCRIPTIONS[120]);
        vec.add(EVENT_DESCRIPTIONS[121]);
        vec.add(EVENT_DESCRIPTIONS[122]);
        vec.add(EVENT_DESCRIPTIONS[123]);
        vec.add(EVENT_DESCRIPTIONS[124]);
        vec.add(EVENT_DESCRIPTIONS[125]);
        vec.add(EVENT_DESCRIPTIONS[126]);
        return vec;
    }

    /**
     * Unlike the getters, returns every entry untrimmed.
     */
    public Vector getValues(){
        Vector vec=new Vector(0);
        vec.add(fields.get(0));
        vec.add(fields.get(1));
        vec.add(fields.get(2));
        vec.add(fields.get(3));
        vec.add(fields.get(4));
        vec.add(fields.get(5));
        vec.add(fields.get(6));
        return vec;
    }

    public String toString(){
        return "";
    }


    /**
     * XORs each character with one of five fixed values, chosen by its index modulo 5, and returns
     * the new string; empty input returns at once.
     */
    private static String decode5(String value)
    {
        char[] a=value.toCharArray();
        if (a.length == 0) return "";

        int j=a.length;

        int i=0;

        // the first character is decoded before the length is checked
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 79;
                    break;
            }
            a[i] = (char) (a[i] ^ key);
            i++;
        } while (i < j);

        return new String(a);

    }

}
