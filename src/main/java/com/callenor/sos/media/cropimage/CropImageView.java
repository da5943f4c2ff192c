/*
 * Handles touch for the crop highlights. On press it captures the first highlight whose getHit is
 * not GROW_NONE, along with its hit code. Each move passes the finger's delta since the last event
 * to moveHandle, and release or cancel clears the capture. Highlights get every new display
 * matrix, so their view rectangles follow zoom and layout.
 */
package com.callenor.sos.media.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import java.util.ArrayList;

import unnamed.CropHighlightView;

/**
 * The crop screen's image view: draws the crop highlights over the image and lets the user move
 * or resize the focused one by dragging.
 */
public final class CropImageView extends ImageViewTouchBase {
    public final ArrayList<CropHighlightView> highlights = new ArrayList<CropHighlightView>();

    private CropHighlightView motionHighlight;
    private int motionEdge;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public void addHighlightView(CropHighlightView hv) {
        highlights.add(hv);
        invalidate();
    }

    public void clearHighlights() {
        highlights.clear();
        // Also drops the captured highlight, so a drag in progress stops acting on a removed
        // highlight.
        motionHighlight = null;
        invalidate();
    }

    @Override
    protected void onDisplayMatrixChanged(Matrix matrix) {
        for (CropHighlightView hv : highlights) {
            hv.setImageMatrix(matrix);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropHighlightView hv : highlights) {
            hv.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so secondary-pointer events fall to the default branch. Every
        // event is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (CropHighlightView hv : highlights) {
                    final int edge = hv.getHit(event.getX(), event.getY());
                    if (edge != HighlightViewBase.GROW_NONE) {
                        motionEdge = edge;
                        motionHighlight = hv;
                        lastX = event.getX();
                        lastY = event.getY();
                        hv.mode = edge == HighlightViewBase.MOVE ? TouchListener.Move : TouchListener.Grow;
                        // This break leaves only the loop, so the first hit wins. A press outside
                        // every highlight captures nothing.
                        break;
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (motionHighlight != null) {
                    // Deltas are in view pixels; the image rotation is passed along with them.
                    motionHighlight.moveHandle(motionEdge, event.getX() - lastX, event.getY() - lastY, getRotationDegrees());
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (motionHighlight != null) {
                    motionHighlight.mode = TouchListener.None;
                    motionHighlight = null;
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }
}
