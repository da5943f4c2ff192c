package unnamed;

final class DismissDialogRunnable implements Runnable {

    final ProgressBackgroundTask owner;

    DismissDialogRunnable(ProgressBackgroundTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        // Unregistering comes first and happens even when there is no dialog to close.
        this.owner.activity.removeTask(this.owner);

        if (this.owner.dialog != null 
                && this.owner.dialog.getWindow() != null) {    
            this.owner.dialog.dismiss();
        }
    }
}
