package calypso;

public class DebugFlags {
	public static int level;
	public static int mode;
	public static int verbose;
	public static int flag;
	public static int enabled;
	public static int debug;
}
