/*
 * Callback that AppState notifies with mode codes, the dirty flag and reset requests; isActive
 * decides whether messages are logged.
 */
package calypso;

public abstract interface StateHandler {
    public abstract void setMode(int mode);
    
    public abstract void setFlag(boolean flag);
    
    public abstract void reset();
    
    public abstract boolean isActive();
}
