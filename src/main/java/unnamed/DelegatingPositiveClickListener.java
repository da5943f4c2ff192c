/*
 * Lets a listener written for AlertDialog's positive button serve a view click on this dialog
 * fragment.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.jaldeza.BaseDialogInterface;

/**
 * Hands the positive button click to the given listener as BUTTON_POSITIVE, then dismisses the dialog.
 */
public class DelegatingPositiveClickListener implements View.OnClickListener {
    final BaseDialogInterface dialog;
    private final DialogInterface.OnClickListener listener;

    public DelegatingPositiveClickListener(BaseDialogInterface dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The fragment's Dialog is passed as the DialogInterface, and the listener finishes before
        // dismiss; a null listener or a throw from it leaves the dialog open.
        listener.onClick(BaseDialogInterface.getFragment(dialog).getDialog(), DialogInterface.BUTTON_POSITIVE);
        BaseDialogInterface.getFragment(dialog).dismiss();
    }
}
