/*
 * Fallback for a positive button without a listener; the click does nothing but dismiss the
 * fragment behind the dialog interface.
 */
package unnamed;

import android.view.View;

import com.jaldeza.BaseDialogInterface;

/**
 * Dismisses the dialog when its positive button is clicked and no listener was given.
 */
public class DefaultPositiveClickListener implements View.OnClickListener {
    final BaseDialogInterface dialog;

    public DefaultPositiveClickListener(BaseDialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BaseDialogInterface.getFragment(dialog).dismiss();
    }
}
