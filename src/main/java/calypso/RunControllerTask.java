package calypso;

class RunControllerTask implements Runnable {
    private final ItemSendDialog controller;

    RunControllerTask(ItemSendDialog controller) {
        this.controller = controller;
    }

    // Entry point for the worker thread that runs the send.
    public void run() {
        // This runs on the thread ConfirmRunAction starts, not on the event dispatch thread.
        ItemSendDialog.invokeSend(controller);
    }
}
