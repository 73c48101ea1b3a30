/*
 * Event-thread task for setLockedAsync; sends mode 2 to the handler.
 */
package calypso;

class HandlerModeTwoTask implements Runnable {
    public void run() {
        AppState.getHandler().setMode(2);
    }
}
