/*
 * An Animation that turns a view about the vertical axis from fromDegrees to toDegrees, pivoting
 * on a given point. A Camera supplies the 3D projection matrix for each frame.
 */
package com.callenor.sos.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

    private Camera camera;

    private float fromDegrees;
    private float toDegrees;
    private float pivotX;
    private float pivotY;

    public FlipAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * Degrees interpolate linearly, so going from 0 to 180 at interpolatedTime 0.5 gives 90.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        final float fromDegrees = this.fromDegrees;
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

        final float pivotX = this.pivotX;
        final float pivotY = this.pivotY;
        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        // save and restore leave the camera unchanged between frames, so each frame applies an
        // absolute rotation rather than adding to the last one.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Translating by minus the pivot before, and by plus the pivot after, makes the rotation
        // turn about (pivotX, pivotY) instead of the view's origin.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);

    }
    /**
     * The Camera is created here, so applyTransformation needs initialize to have run first.
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
