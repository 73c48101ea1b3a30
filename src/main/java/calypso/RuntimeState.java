package calypso;

public class RuntimeState {
	public static int state;
}
