package calypso.tools.wizard;

/**
 * Declares one callback, onStateChanged, taking a boolean. MainFlagCallback and
 * SettingsFlagCallback implement it.
 */
public interface FlagCallback {

    public abstract void onStateChanged(boolean flag);
}
