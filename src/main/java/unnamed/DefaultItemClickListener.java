/*
 * Used when the list dialog has no item listener of its own; position and id are ignored, and the
 * dismiss goes through the fragment the dialog interface holds.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.jaldeza.BaseDialogInterface;

/**
 * Dismisses the list dialog when a row is clicked and no listener was given.
 */
public class DefaultItemClickListener implements AdapterView.OnItemClickListener {
    final BaseDialogInterface dialog;

    public DefaultItemClickListener(BaseDialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseDialogInterface.getFragment(dialog).dismiss();
    }
}
