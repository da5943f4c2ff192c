/*
 * Runnable that calls requestLayout on the given view when run, so the relayout happens later on
 * whatever queue runs it.
 */
package unnamed;

import android.view.View;

import com.callenor.sos.widget.EmoticonPreviewLayout;

public final class EmoticonPreviewRelayout implements Runnable {

    public EmoticonPreviewRelayout(EmoticonPreviewLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public final void run() {
        view.requestLayout();
    }

    final EmoticonPreviewLayout layout;
    final View view;

}
