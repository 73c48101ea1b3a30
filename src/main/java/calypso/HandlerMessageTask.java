/*
 * Event-thread task for setDirtyWithMessage: logs the stored message when dirty differs from
 * !isActive, then pushes dirty to setFlag.
 */
package calypso;

class HandlerMessageTask implements Runnable {
    public void run() {
        boolean dirty = AppState.isDirtyInternal();
        boolean active = AppState.getHandler().isActive();
        boolean inactive = !active;
        if (dirty != inactive)
            AppState.logMessage(AppState.getMessage());

        AppState.getHandler().setFlag(AppState.isDirtyInternal());
    }
}
