/*
 * Stops the owning ImageHideHandler's animation if it has one; with no animation set, running it
 * does nothing.
 */
package unnamed;

final class StopTaskRunnable implements Runnable {

    final ImageHideHandler owner;

    StopTaskRunnable(ImageHideHandler paramTaskHolder) {
        this.owner = paramTaskHolder;
    }

    @Override
    public final void run() {
        if (this.owner.animation != null) {
            this.owner.animation.stop();
        }
    }
}
