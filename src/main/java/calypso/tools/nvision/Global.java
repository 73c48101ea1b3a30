package calypso.tools.nvision;

public class Global {
	public static int DEBUGLEVEL;
}
