package unnamed;

/**
 * Stops the owner's task, if there is one, when it runs.
 */
final class StopTaskRunnable implements Runnable {

    final TaskHolder owner;

    StopTaskRunnable(TaskHolder paramTaskHolder) {
        this.owner = paramTaskHolder;
    }

    @Override
    public final void run() {
        if (this.owner.task != null) {
            this.owner.task.stop();
        }
    }
}
