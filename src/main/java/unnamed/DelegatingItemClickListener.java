/*
 * Wraps a caller's row listener so that every row click also closes the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.jaldeza.BaseDialogInterface;

/**
 * Hands the clicked row to the given listener, then dismisses the list dialog.
 */
public class DelegatingItemClickListener implements AdapterView.OnItemClickListener {
    final BaseDialogInterface dialog;
    private final AdapterView.OnItemClickListener listener;

    public DelegatingItemClickListener(BaseDialogInterface dialog, AdapterView.OnItemClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener runs first, while the dialog is still up; it must not be null, and if it
        // throws the dialog stays open.
        listener.onItemClick(parent, view, position, id);
        BaseDialogInterface.getFragment(dialog).dismiss();
    }
}
