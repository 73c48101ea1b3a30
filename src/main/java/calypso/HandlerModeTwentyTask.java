/*
 * Event-thread task for setReadyDeferred; sends mode 20 to the handler.
 */
package calypso;

class HandlerModeTwentyTask implements Runnable {
    public void run() {
        AppState.getHandler().setMode(20);
    }
}
