/*
 * Decides whether the log file given by FileEventWriter.fileFor must be restarted, and restarts it
 * by writing a single "Date:" header line. checkAndRotate reloads the limits from a new LogConfig
 * on each call. It then tests size in thousands of bytes, line count and the age of the header
 * date in that order, stopping at the first limit passed when TimeRangeFilter.guardFlag is 0.
 * countLines also stores the first line in header for the age test, and a first line with no date
 * sends the file through archiveOldFile.
 */
package calypso.LogEvents;

import calypso.AppState;
import calypso.Configuration.LogConfig;
import calypso.LogEvents.Events.EventWriter.FileEventWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

public class LogRotator implements EventConstants 
{
	private long fileSizeKb;
	private long ageMillis;
	private int lineCount = 0;
	private Date lastDate;
	private String header = "";
	private boolean rotateNeeded = false;
	protected DateFormat dateFormat = AppState.dateFormat;


	private File logFile=FileEventWriter.fileFor(unscramble(""));

	/**
	 * If LogConfig fails, these limits keep their previous values, which start at 0.
	 */
	int maxSizeKb;
	long maxAgeMillis; 
	int maxLines;
    
	public boolean checkAndRotate() throws IOException
	{
        int guard = TimeRangeFilter.guardFlag;
        
        try
        {
            LogConfig currentConf=new LogConfig();
            maxSizeKb=currentConf.getMaxEntries();
            maxAgeMillis=currentConf.getMaxAgeMillis();
            maxLines=currentConf.getFlushInterval();
        }
        catch (Exception ex)
        {
        	
        }    


		fileSizeKb = logFile.length();

		// sizeKb stays 0 for a file of 1000 bytes or less, so such a file passes the size test for
		// any limit of 0 or more; 2,500,000 bytes gives 2500.
		int sizeKb=0;
		if(fileSizeKb > 1000L)
		{
            fileSizeKb/=1000L;
            sizeKb=new Long(fileSizeKb).intValue();
        }

        checks:
        {
            if (sizeKb > maxSizeKb)
            {
                rotateNeeded=true;
                if (guard == 0)
                    break checks;
            }

            // Must run before the age test because it refreshes header with the current first
            // line; a read failure returns 0 and leaves header as it was.
            lineCount = countLines();
            if (lineCount > maxLines)
            {
                rotateNeeded=true;
                if (guard == 0)
                    break checks;
            }

            // An empty file has a null first line, so this block is skipped and no header is
            // written unless rotateNeeded is already set.
            if(header != null)
            {
                try
                {
                    String dateStamp;
                    int datePos = header.indexOf("Date:");
                    if (datePos != -1)
                    {
                        // 5 is the length of "Date:", so parsing starts right after the label,
                        // matching what writeHeader writes.
                        dateStamp=header.substring(datePos+5, header.length());
                        lastDate =  dateFormat.parse(dateStamp);
                        ageMillis = lastDate.getTime();
                        ageMillis = System.currentTimeMillis() - ageMillis;
                        if (ageMillis <= maxAgeMillis)
                            break checks;
                        rotateNeeded=true;
                        if (guard == 0)
                            break checks;
                    } 

                    //Header without a date stamp: archive the old content
                    if (datePos==-1&&logFile.length() > 0)
                    {
                        // With guard at 0 this branch does not set rotateNeeded, so writeHeader,
                        // which deletes the file, does not wipe the lines just copied back; the
                        // else below is then reached only for a zero-length or missing file, which
                        // writeHeader creates.
                        archiveOldFile();
                        if (guard != 0)
                            rotateNeeded=true;
                    }
                    else 
                        rotateNeeded=true;
                }
                catch(Exception e)
                {
                    // An unparsable date or a failed archive ends the call with false and writes
                    // no header.
                    if(AppState.isVerboseEnabled())
                        System.out.println(new StringBuffer().append(unscramble("")).append(e).toString());
                    return false;
                }
            }
        }
        
        // writeHeader replaces the whole file, so all existing content is discarded.
        if (rotateNeeded)
            writeHeader();
        
        return true;
	}

	public boolean writeHeader() throws IOException
	{
		logFile.delete();
		logFile.createNewFile();
        dateFormat=AppState.dateFormat;
		PrintWriter out=new PrintWriter(new FileWriter(logFile));

		Date d=new Date();
	    // This local shadows the field, which keeps the line read by countLines.
	    String header = "Date:";
        
		out.println(new StringBuffer().append(header).append(dateFormat.format(d)).toString());

		out.flush();
		return true;
	}
 
    /**
     * Counts the first line plus each later line, so a header and three entries give 4; an empty
     * file gives 1 because counting starts at 1, and a read failure gives 0.
     */
    private int countLines()
    {
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(logFile));
			header = in.readLine();
			lineCount = 1;
            for(int flag=TimeRangeFilter.guardFlag!=0?0:1; ; )
            {
            	if(flag!=0)
                {
                    if(in.readLine()==null)
                    {
                    	in.close();
                        return lineCount;
                    }
                    flag=0;
                }
                else
                {
			        lineCount++;
                	flag=1;
                }
            }
            
		}
		catch(Exception e)
		{
			return 0;
		}
	}

	private void archiveOldFile() throws IOException
	{
		String archiveName = new StringBuffer().append(logFile.getAbsolutePath()).append(".old").toString();
		File archiveFile = new File(archiveName);
		if(archiveFile.exists())
            archiveFile.delete();
		// On failure the log is left in place, and the exception message is the archive path.
		if (!logFile.renameTo(archiveFile))
			throw new IOException(archiveName);
		PrintWriter out=new PrintWriter(new FileWriter(logFile));
		// The new log gets a fresh date line followed by every archived line, the old first line
		// included, so the content exists in both files.
		out.println(new StringBuffer().append("Date:").append(dateFormat.format(new Date())).toString());
		if(archiveFile.exists())
		{
			BufferedReader in=new BufferedReader(new FileReader(archiveFile));
			String line=in.readLine();
            for(int flag=TimeRangeFilter.guardFlag!=0?0:1; ; )
            {
				if(flag!=0)
				{
					if(line == null)
					{
						in.close();
						break;
					}
					flag=0;
				}
                else 
                {
					out.println(line);
					line=in.readLine();
					flag=1;
				}
            }
		}
		out.close();
	}

    /**
     * Same five-key XOR routine as in ConfigDialog, with its own keys; its results name the log
     * file and prefix the error message.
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
		        	key=46;
		        	break;

		        case 1:
		        	key=10;
		        	break;

		        case 2:
		        	key=44;
		        	break;

		        case 3:
		        	key=75;
		        	break;

		        default:
		        	key=99;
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

  }
