/*
 * Center-cropped image view that repaints its waffle view whenever it is invalidated.
 */
package unnamed;

import android.widget.ImageView;

import com.callenor.sos.widget.ImageWaffleView;
import com.callenor.sos.widget.KillerImageView;

public final class WaffleCellImageView extends KillerImageView {
    
    public WaffleCellImageView(ImageWaffleView waffle) {
        super(waffle.getContext());
        this.waffle = waffle;
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public final void invalidate() {
        super.invalidate();
        waffle.invalidate();
    }

    @Override
    public final void requestLayout() {
        // Skips super.requestLayout, so no request propagates; forceLayout only flags the waffle
        // for its next layout pass.
        waffle.forceLayout();
    }

    final ImageWaffleView waffle;

}
