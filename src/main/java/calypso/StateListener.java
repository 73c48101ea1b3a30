package calypso;

public interface StateListener {
}
