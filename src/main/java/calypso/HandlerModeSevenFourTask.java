/*
 * Event-thread task for setHiddenAsync; sends modes 7 then 4.
 */
package calypso;

class HandlerModeSevenFourTask implements Runnable {
    public void run() {
        AppState.getHandler().setMode(7);
        AppState.getHandler().setMode(4);
    }
}
