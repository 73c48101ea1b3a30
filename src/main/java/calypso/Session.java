package calypso;

public interface Session {
}
