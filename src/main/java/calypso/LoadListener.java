package calypso;

public interface LoadListener {
}
