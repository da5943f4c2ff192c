package unnamed;

import com.nhn.android.maps.tile.jnnmequszs;
import com.nhn.android.maps.tile.nck;
import com.nhn.android.maps.tdstuuboib;

public final class ZoomAnimationCallback implements tdstuuboib {
    final nck owner;

    private ZoomAnimationCallback(nck zoomController) {
        super();
        this.owner = zoomController;
    }

    public ZoomAnimationCallback(nck zoomController, byte i) {
        this(zoomController);
    }

    /**
     * Multiplies the accumulated scale by scaleChange, then clamps it between c() and e() before
     * applying it.
     */
    @Override
    public final boolean a(float scaleChange) {
        nck zoomController = this.owner;
        nck.a(zoomController, nck.f(zoomController) * scaleChange);

        if (!nck.h(this.owner)) {
            // Before the gesture is started, a change under 5% from 1.0 is ignored: 1.03 stays
            // pending, 1.06 starts it.
            if (Math.abs(nck.f(this.owner) - 1.0f) < 0.05f) {
                return true;
            }
            nck.l(this.owner).n().c();

            nck.d(this.owner);
            nck.g(this.owner);
        }

        // Clamp: with c()=0.5 and e()=2.0, a scale of 3.0 becomes 2.0.
        nck.a(this.owner, Math.max(nck.c(this.owner),
                Math.min(nck.f(this.owner), nck.e(this.owner))));

        if (!nck.i(this.owner)) {
            nck.m(this.owner);
        }

        jnnmequszs animator = nck.j(this.owner).o();
        if (animator != null) {
            this.owner.a(animator);
        }

        // Stores the clamped scale so the next call works from the bounded value.
        nck.b(this.owner, nck.f(this.owner));
        return true;
    }


}
