package calypso.LogEvents;

import calypso.AppState;
import calypso.Session2;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Filters logged events to a time range.
 */
public class TimeRangeFilter implements EventConstants
{
	protected long startMillis = 0L;
	protected long endMillis = 0L;
	protected DateFormat dateFormat = AppState.dateFormat;
	protected Session2 source;
    
    /**
     * Creates a filter without a session or time range.
     */
    public TimeRangeFilter()
    {
    }
    
    /**
     * Create a filter object for a session and between two dates/times<p>
     * The dates are parsed with dateFormat.
     * 
     * @param src the log session owning this filter
     * @param dateFrom start date
     * @param dateTo end date
     */
    public TimeRangeFilter(Session2 src, String dateFrom, String dateTo)
    {
     	try
        {
    		startMillis = parseTime(dateFrom);
    		endMillis = parseTime(dateTo);
    		source = src;
    	}
    	catch(Exception e)
        {
    		startMillis = 0L;
    		endMillis = 0L;
    	}
    }
    
    /**
     * Create a filter object for a session
     * 
     * @param src the log session owning this filter
     */
    public TimeRangeFilter(Session2 src)
    {
    		source = src;
    }
    
    /**
     * Reads the events from the given data and keeps those inside
     * the time range.
     *
     * @param codes the codes of the events to read
     * @return the matching events, or an empty Vector on error
     */
    protected Vector parseEntries(byte[] codes)
    {
     	try
        {
    		Vector entries = EventWriterRegistry.getOrCreateFileWriter(unscramble(""),unscramble("")).getEventsForCodes(codes);
    		
   			if(endMillis==0L && startMillis > 0L)
      			return filterFromStart(entries);
    		if(endMillis > 0L && startMillis==0L)
      			return filterToEnd(entries);
    		if(endMillis > 0L && startMillis > 0L)
      			return filterToEnd(filterFromStart(entries));
    		else
      			return entries;
    		}
    	catch(Exception e)
      	{
    	    if(AppState.isVerboseEnabled())
            	System.out.println(new StringBuffer().append(unscramble("")).append(e).toString());
          	return new Vector(0);
        }
   	}
    
    /**
     * Decodes a string scrambled with a repeating five-value XOR key.
     *
     * @param s The scrambled string
     * @return String The decoded result
     */
    private static String unscramble(String s)
    {
    	char[] braid0=s.toCharArray();
    	if (braid0.length == 0) return "";
    	int length=braid0.length;
    	int i=0;
    	int flag=length<=1?0:1;
        while(true)
        {
	    	if(flag!=0)
	        {
	    		if(i>=length)
	        		return new String(braid0);
	    		flag=0;
	    		continue;
	        }
	    	char[] braid1=braid0;
	    	int pos=i;
	    	while(true)
	        {
	        	char c=braid1[pos];
	        	int key;
	        	switch(i%5)
	        	{
		        case 0:
		        	key=120;
		        	break;

		        case 1:
		        	key=28;
		        	break;

		        case 2:
		        	key=73;
		        	break;

		        case 3:
		        	key=73;
		        	break;

		        default:
		        	key=27;
		        	break;
	        	}
	        	braid1[pos]=(char)(c^key);
	        	i++;
	        	if(length!=0)
	        	{
	        		flag=1;
	        		break;
	            }
	        	braid1=braid0;
	        	pos=length;
	        }
        }
    }
    
    /**
     * Parses a date string.
     *
     * @param dateString The date to parse
     * @return the time in milliseconds, or 0 if it can't be parsed
     */
    protected long parseTime(String dateString)
    {
    	try
        {
    		Date date = dateFormat.parse(dateString);
    		return date.getTime();
    	}
        catch(Exception e)
        {
    		return 0;
    	}
    	
    }
    
    /**
     * Removes the entries before the start time.
     *
     * @param entries a vector of time encoded events
     * @return the same vector
     */
    protected Vector filterFromStart(Vector entries)
    {
        int i=0;
        for(int flag=guardFlag!=0?0:1; ; )
        {
        	if(flag!=0)
        	{
        		if(i>=entries.size())
        			return entries;
        		flag=0;
        		continue;
        	}
        	long entryMillis = parseTime(((EventInfo)entries.get(i)).getSource());
        	if(entryMillis < startMillis)
        	{
        		entries.removeElementAt(i);
        		i--;
        	}
        	i++;
        	flag=1;
        }
    }
    
    //Control-flow guard value, normally 0
    public static int guardFlag;
    
    /**
     * Removes the entries after the end time, working from the last entry.
     *
     * @param entries a vector of time encoded events
     * @return the same vector
     */
    protected Vector filterToEnd(Vector entries)
    {
        int guard = guardFlag;
		int i = entries.size() - 1;
		for(int flag=guard!=0?0:1; ; )
        {
			if(flag!=0)
			{
				if(i <= -1)
					return entries;
				flag=0;
				continue;
			}
			long entryMillis = parseTime(((EventInfo)entries.get(i)).getSource());
			if(entryMillis > endMillis)
			{
        		entries.removeElementAt(i);
        		if(guard!=0)
        			i--;
            } 
            i--;
            flag=1;
	    } 
	}
    
}
