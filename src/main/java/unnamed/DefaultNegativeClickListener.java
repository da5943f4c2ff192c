/*
 * Fallback for a negative button without a listener; the click only dismisses the fragment the
 * dialog interface holds.
 */
package unnamed;

import android.view.View;

import com.jaldeza.BaseDialogInterface;

/**
 * Dismisses the dialog when its negative button is clicked and no listener was given.
 */
public class DefaultNegativeClickListener implements View.OnClickListener {
    final BaseDialogInterface dialog;

    public DefaultNegativeClickListener(BaseDialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BaseDialogInterface.getFragment(dialog).dismiss();
    }
}
