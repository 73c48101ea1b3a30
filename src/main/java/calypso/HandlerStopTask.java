/*
 * Event-thread task for stopHandler; calls handler.reset().
 */
package calypso;

class HandlerStopTask implements Runnable {
    public void run() {
        AppState.getHandler().reset();
    }
}
