/*
 * Stops the owning LoadingAnimationHandler's animation; there is no null check, so the animation
 * must be set before this runs.
 */
package unnamed;

final class StopLoopRunnable implements Runnable {

    final LoadingAnimationHandler owner;

    StopLoopRunnable(LoadingAnimationHandler paramLoadingAnimationHandler) {
        this.owner = paramLoadingAnimationHandler;
    }

    @Override
    public final void run() {
        this.owner.animation.stop();
    }
}
