/*
 * Applies pinch-scale changes to a ZoomController. The scale factor is accumulated across events,
 * zoom mode starts only after a threshold, the factor is clamped to the controller's limits, and
 * the result is pushed to the map's animator.
 */
package unnamed;

import com.nhn.android.maps.ScaleListener;
import com.nhn.android.maps.tile.MapTransitionAnimator;
import com.nhn.android.maps.tile.ZoomController;

public final class ZoomAnimationCallback implements ScaleListener {
    final ZoomController owner;

    private ZoomAnimationCallback(ZoomController zoomController) {
        super();
        this.owner = zoomController;
    }

    public ZoomAnimationCallback(ZoomController zoomController, byte i) {
        this(zoomController);
    }

    /**
     * Multiplies the accumulated scale by scaleChange, then clamps it between the minimum and maximum zoom scales before
     * applying it.
     */
    @Override
    public final boolean onScale(float scaleChange) {
        ZoomController zoomController = this.owner;
        // Multiplies rather than sets, so small changes add up: three changes of 1.02 give about
        // 1.061.
        ZoomController.setScaleFactor(zoomController, ZoomController.getScaleFactor(zoomController) * scaleChange);

        if (!ZoomController.isScalingActive(this.owner)) {
            // Zooming does not start until the factor is more than 0.05 away from 1.0. At 1.03 the
            // method returns true and nothing else happens; at 1.061 zooming starts.
            if (Math.abs(ZoomController.getScaleFactor(this.owner) - 1.0f) < 0.05f) {
                return true;
            }
            // On the first change past the threshold, a fling starts, scaling is marked active,
            // and the limits are refreshed so the clamp below uses current bounds.
            ZoomController.getMapView(this.owner).getTouchHandler().startFling();

            ZoomController.setScalingActive(this.owner);
            ZoomController.updateLimits(this.owner);
        }

        // Clamp: with limits 0.5 and 2.0, a scale of 3.0 becomes 2.0.
        ZoomController.setScaleFactor(this.owner, Math.max(ZoomController.getMinZoomScale(this.owner),
                Math.min(ZoomController.getScaleFactor(this.owner), ZoomController.getMaxZoomScale(this.owner))));

        if (!ZoomController.isZooming(this.owner)) {
            ZoomController.setZooming(this.owner);
        }

        MapTransitionAnimator animator = ZoomController.getMapControl(this.owner).getScroller();
        // The transition is applied only when the map control has a scroller.
        if (animator != null) {
            this.owner.zoomWithTransition(animator);
        }

        // The target scale is the clamped factor, so it stays within the min and max zoom scales.
        ZoomController.setTargetScale(this.owner, ZoomController.getScaleFactor(this.owner));
        return true;
    }


}
