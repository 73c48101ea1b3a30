package calypso.tools.wizard;

/**
 * Declares two callbacks: onCancel, with no arguments, and onBusyChanged, which takes a boolean.
 */
public interface WizardCallback {

    public abstract void onCancel();

    public abstract void onBusyChanged(boolean flag);
}
