package calypso.Network;

public interface StorageGateway {
}
