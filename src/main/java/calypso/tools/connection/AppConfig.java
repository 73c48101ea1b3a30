package calypso.tools.connection;

public class AppConfig {
	public static int debugFlag;
}
