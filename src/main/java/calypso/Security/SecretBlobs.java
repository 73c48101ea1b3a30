/*
 * Interface holding three byte-array constants. The fields are implicitly static and final, but
 * the arrays' contents are not.
 */
package calypso.Security;

public interface SecretBlobs {
    public byte[] saltA = {};

    public byte[] saltB = {};

    public byte[] saltC = {};
}
