/*
 * Event-thread task for resetHandler; sends mode -1 to the handler.
 */
package calypso;

class HandlerResetTask implements Runnable {
    public void run() {
        AppState.getHandler().setMode(-1);
    }
}
