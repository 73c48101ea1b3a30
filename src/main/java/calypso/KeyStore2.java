package calypso;

public interface KeyStore2 extends Session2 {
}
