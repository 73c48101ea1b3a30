package calypso;

public interface TreeLifecycle extends LoadListener {
    void begin() throws ServerUnreachableException;

    void disconnect() throws ServerUnreachableException;
}
