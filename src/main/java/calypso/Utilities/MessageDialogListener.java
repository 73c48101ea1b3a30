package calypso.Utilities;

/**
 * Told when a MessageDialog is closed.
 */
public interface MessageDialogListener
{
  void dialogClosed();
}
