package calypso;

public interface LogSource extends Session2 {
}
