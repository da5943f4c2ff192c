/*
 * Callback attached to the stop-service message; its run does nothing when invoked.
 */
package unnamed;

class StopServiceCallback implements Runnable {
    final StopServiceTask owner;

    StopServiceCallback(StopServiceTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
