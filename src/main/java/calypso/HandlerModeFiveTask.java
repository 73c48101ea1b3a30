/*
 * Event-thread task for setReadyAsync; sends mode 5 to the handler.
 */
package calypso;

class HandlerModeFiveTask implements Runnable {
    public void run() {
        AppState.getHandler().setMode(5);
    }
}
