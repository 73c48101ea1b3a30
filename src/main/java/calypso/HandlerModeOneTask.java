/*
 * Event-thread task for setEnabledAsync; sends mode 1 to the handler.
 */
package calypso;

class HandlerModeOneTask implements Runnable {
    public void run() {
        AppState.getHandler().setMode(1);
    }
}
