/*
 * Callback that notifyListeners calls on each registered listener during cancel.
 */
package calypso.Utilities.progress;

public interface ProgressListener
{
  public void onFinished();

}
