/*
 * Event-thread task for setSelectedAsync; sends mode 6 to the handler.
 */
package calypso;

class HandlerModeSixTask implements Runnable {
    public void run() {
        AppState.getHandler().setMode(6);
    }
}
