/*
 * Declares start, pause and stop operations for implementing classes.
 */
package calypso;

public abstract interface TaskControl {
    public abstract void start();
    
    public abstract void pause();
    
    public abstract void stop();
}
