/*
 * Event-thread task for setDirty; pushes the current dirty flag to setFlag.
 */
package calypso;

class HandlerSyncTask implements Runnable {
    public void run() {
        AppState.getHandler().setFlag(AppState.isDirtyInternal());
    }
}
