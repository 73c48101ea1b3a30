package calypso.Configuration;

import java.io.File;
import java.util.Properties;

public class AppSettings extends PropertyConfig 
{    
	
	private int maxLines = 150;
	private String maxLinesKey = "maxLines";	
		
	private int maxAge = 800;
	private String maxAgeKey = "maxAge";	
	
	private int maxSize = 600;
	private String maxSizeKey = "maxSize";	
	
	private int logLevel = 0;
	private String logLevelKey = "logLevel";	
	
	private int idleTimeout = 120000;	
	private String extraKey = unscramble("");	
		
	private String directory = System.getProperty("user.home");
	private String directoryKey = "directory";
 
	
    /**
     * Create an instance of application settings
     */
    public AppSettings()
    {
        super("calypso-settings.properties", 
                unscramble(""));
        load();
        load();
    }
        
    /**
     * Writes the default values to the given properties.
     * @param props The props to set.
     */
    protected void putDefaults(Properties props)
    {   
        props.put(maxAgeKey, new Integer(maxAge).toString());
        props.put(maxLinesKey, new Integer(maxLines).toString());
        props.put(maxSizeKey, new Integer(maxSize).toString());   
        props.put(logLevelKey, new Integer(logLevel).toString());   
        props.put(directoryKey,directory);
    }
    
    /**
     * Read the current property fields.
     */
    protected void readFields()
    {
        try
        {
            maxLines = Integer.parseInt(
                properties.getProperty(maxLinesKey));
            maxAge = Integer.parseInt(
                properties.getProperty(maxAgeKey));
            
            maxSize = Integer.parseInt(
                properties.getProperty(maxSizeKey));        
            logLevel = Integer.parseInt(
                properties.getProperty(logLevelKey));
            directory = properties.getProperty(directoryKey);
            
        }
        catch (NumberFormatException e)
        {
        	
        }
    }
 
    /**
     * Copies the current values into the properties.
     */
    protected void writeFields()
    {
       properties.put(maxLinesKey, new Integer(maxLines).toString());
       properties.put(maxAgeKey, new Integer(maxAge).toString());
       properties.put(maxSizeKey, new Integer(maxSize).toString());
       properties.put(logLevelKey, new Integer(logLevel).toString());  
       properties.put(directoryKey,directory);
    }
    
    /**
     * Returns the current values as text.
     *
     * @return A readable version of the configuration data.
     */
    public String toString()
    {
    	return new StringBuffer().append(unscramble("")).append(maxLines)
        .append("").append(unscramble("")).append(maxAge).append("")
        .append(unscramble("")).append(maxSize)
        .append("").append(unscramble("")).append(logLevel)
        	.toString();
    }
        
    /**
     * Sets the maximum number of lines and saves.
     *
     * @param maxLines The maxLines to set.
     */
    public void setMaxLines(int maxLines)
    { 
        this.maxLines = maxLines;
        save();
    }

    /**
     * Gets the maximum number of lines.
     *
     * @return Returns a int
     */
    public int getMaxLines()
    {
        return maxLines;
    }

    /**
     * Sets the maximum age and saves.
     *
     * @param maxAge The maxAge to set.
     */
    public void setMaxAge(int maxAge)
    { 
        this.maxAge = maxAge;
        save();
    }

    /**
     * Gets the maximum age.
     *
     * @return Returns the maxAge.
     */
    public int getMaxAge()
    {
        return maxAge;
    }

    /**
     * Sets the maximum size and saves.
     *
     * @param maxSize The maxSize to set.
     */
    public void setMaxSize(int maxSize)
    { 
        this.maxSize = maxSize;
        save();
    }

    /**
     * Gets the maximum size.
     *
     * @return Returns the maxSize.
     */
    public int getMaxSize()
    {
        return maxSize;
    }

    /**
     * Sets the logging level value and saves.
     *
     * @param logLevel The logLevel to set.
     */
    public void setLogLevel(int logLevel)
    {
        this.logLevel = logLevel;
        save();
    }

    /**
     * Gets the logging level value.
     *
     * @return Returns the logLevel.
     */
    public int getLogLevel()
    {
        return logLevel;
    }
    
    /**
     * Sets the directory where data is stored, if it exists.
     *
     * @param dir directory where data is stored
     */
    public void setDirectory(String dir)
    {
        if (dir != null 
                && dir.trim().length() > 0 
                && new File(dir).isDirectory())
        {
            if (!dir.trim().endsWith(File.separator) && PropertyConfig.guardFlag == 0)
                directory = dir;
            else
                directory = dir+File.separator;
            save();
        }
    }
    
    /**
     * Gets the directory where data is stored.
     *
     * @return directory where data is stored
     */
    public File getDirectory()
    {
        return new File(directory);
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
		        	key=69;
		        	break;

		        case 1:
		        	key=110;
		        	break;

		        case 2:
		        	key=126;
		        	break;

		        case 3:
		        	key=118;
		        	break;

		        default:
		        	key=107;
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
