/*
 * Single-method callback that is told whether a change occurred.
 */
package calypso.tools.nvision;

public interface ChangeCallback {
	void onChange(boolean changed);
}
