/*
 * Adapts a platform DialogInterface listener to a plain view click, so code written for
 * AlertDialog buttons works on this dialog fragment.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.jaldeza.BaseDialogInterface;

/**
 * Hands the negative button click to the given listener as BUTTON_NEGATIVE, then dismisses the dialog.
 */
public class DelegatingNegativeClickListener implements View.OnClickListener {
    final BaseDialogInterface dialog;
    private final DialogInterface.OnClickListener listener;

    public DelegatingNegativeClickListener(BaseDialogInterface dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The fragment's Dialog is passed as the DialogInterface; the listener runs before
        // dismiss, and a throw from it leaves the dialog open.
        listener.onClick(BaseDialogInterface.getFragment(dialog).getDialog(), DialogInterface.BUTTON_NEGATIVE);
        BaseDialogInterface.getFragment(dialog).dismiss();
    }
}
