/*
 * Base class for log events: it holds the creation date and either raw bytes or a text, and
 * supplies the conversions subclasses use to turn payload bytes into columns. Numbers are read
 * big-endian with each byte unsigned, and bytes map one-to-one to characters through ISO-8859-1.
 * The static mode switches both bytesToNumberString and trimControl between two loop forms and is
 * shared by every event.
 */
package calypso.LogEvents.Events;

import calypso.AppState;

import calypso.LogEvents.EventConstants;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Date;

/**
 * LogEvent 
 * Base class for all Log Events
 */
public class LogEvent implements EventConstants{

    /**
     * Static and shared column separator, written by every subclass toString.
     */
    protected static String separator="\t";
    /**
     * Copied once from AppState when the class loads and shared by all events, so every date
     * column uses the same format.
     */
    protected static DateFormat dateFormat=AppState.dateFormat;

    /**
     * The date this event is created.
     */
    protected java.util.Date date;

    /**
     * The data that is sent with this message.
     */
    private byte[] data;

    /**
     * The String text of this message.
     */
    private String text;

    private Object owner;

    // when non-zero, the scanning loops below run their first step before checking the length
    public static int mode=0;



    /**
     * The source argument is ignored. text stays null here, just as data stays null in the other
     * constructor. date is taken now, so it records construction time.
     */
    public LogEvent(Object source , byte[] data){
        this.data=data;
        date=new java.util.Date();
    }

    public LogEvent(Object source , String textMsg){
        this.text=textMsg;
        date=new java.util.Date();
    }

    public java.lang.String getSeparator() {
        return separator;
    }

    public Date getDate2(){

        return date;
    }

    /**
     * Builds an unsigned big-endian value by shifting byte i left by (length-1-i)*8 bits. For
     * {0x01, 0x02} that is 1<<8 plus 2, giving "258". With eight bytes the first byte is shifted
     * 56 bits, so a first byte of 0x80 or more makes the result negative. In mode 0 an empty array
     * gives "0".
     */
    protected String bytesToNumberString(byte[] value){
        long num=0;
        int i=0;

        if(mode==0){

        for (i = 0; i < value.length; i++)
            num += toUnsignedLong(value[i]) << (value.length*8 - 8 - i*8);
        }else{

        // the first byte is read before the length is checked
        do {
            num += toUnsignedLong(value[i]) << (value.length*8 - 8 - i*8);
            i++;
        } while (i < value.length);
        }
        return new Long(num).toString();
    }

    /**
     * ISO-8859-1 maps each byte to the char of the same unsigned value, so stringToByte reverses
     * this exactly.
     */
    protected String byteToString(byte value){
        try{
            return new String(new byte[]{value}, "ISO-8859-1");
            }
            catch(UnsupportedEncodingException uncsEnc){
            return "";
            }
    }

    /**
     * Only the first character is used, so the string must be non-empty.
     */
    protected byte stringToByte(String value){
        try{
            return value.getBytes("ISO-8859-1")[0];
            }
            catch(UnsupportedEncodingException uncsEnc){
            return (byte)0;
            }
    }

    /**
     * Decodes byte for byte, then trimControl drops everything from a control character on and
     * trims the rest.
     */
    protected String bytesToString(byte[] value){
        try{
            return trimControl(new String(value, "ISO-8859-1"));
            }
            catch(UnsupportedEncodingException uncsEnc){
            return "";
            }
    }


    /**
     * A control character is any char below 32. For the text A,B,NUL,C,D,NUL,E, mode 0 gives "AB",
     * while the other mode keeps the last cut and gives A,B,NUL,C,D.
     */
    public String trimControl(String x) {
        String result = x;


        int len = x.length();

        if (len > 0)
            if(mode==0){
               // cut at the first control character
               for (int i = 0; i < len; i++)
                if (x.charAt(i) < 32) {
                    result = x.substring(0, i);break;
                        }
            }else{
                // cut at the last control character
                for (int i = 0; i < len; i++){
                    if (x.charAt(i) < 32) {
                        result = x.substring(0, i);
                    }
               }

            }

        // trim() then strips leading and trailing chars up to space, which includes any control
        // chars left at the ends.
        result = result.trim();
        return result;
    }

    /**
     * Masking with 0xFF undoes sign extension, so byte -1 becomes 255 rather than -1.
     */
    private static long toUnsignedLong(byte x) {
        return (long) x & (long) 0xFF;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getText(){
        return this.text;
    }


    /**
     * XORs each character with one of five fixed values, chosen by its index modulo 5, and returns
     * the new string; empty input returns at once.
     */
    private static String decode(String value)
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
                    key = 65;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 49;
                    break;
            }
            c[i] = (char) (c[i] ^ key);
            i++;
        } while (i < j);

        return new String (c);

    }

}
