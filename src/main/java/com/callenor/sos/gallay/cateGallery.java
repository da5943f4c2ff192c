/*
 * A Gallery that keeps CoverFlow's center tracking and fixed-speed flinging but applies no 3D
 * transform. onSizeChanged records the content center, and getChildStaticTransformation only marks
 * as selected a child whose center matches it exactly. onFling replaces the real horizontal
 * velocity with ±500 in the drag direction.
 */
package com.callenor.sos.gallay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class cateGallery extends Gallery 
{
    /**
     * Horizontal center of the padded content area; 0 until the first onSizeChanged.
     */
    private int centerX;
    
    public cateGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public cateGallery(Context context, AttributeSet attrs, int defStyle)
    {
    	// Delegates to the two-argument constructor, so defStyle is not passed to Gallery.
    	this(context, attrs);
    }
    
    private static int getViewCenter(View v)
    {
        return v.getLeft() + v.getWidth() / 2;
    }
    
    
    private boolean isScrollingRight(MotionEvent motionEvent, MotionEvent motionEvent1)
    {
        return (motionEvent1.getX() > motionEvent.getX());
    }
    
    private int getCenterOfCoverflow()
    {
        // Padding-aware midpoint, e.g. width 400, padding 0 gives 200.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
    }
    
    /**
     * Static transformations are not enabled in the constructors, so whether the Gallery ever
     * calls this depends on that setting elsewhere.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t)
    {
        int childCenter = getViewCenter(child);
        
        // t is left untouched; the only effect is selecting the child whose center equals centerX
        // exactly.
        if (childCenter == centerX)
        {
            child.setSelected(true);
        }
        return true;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        int keyCode;
        
        if (isScrollingRight(e1, e2))
        {
            // Fixed magnitude regardless of fling speed; the sign follows whether e2 lies to the
            // right of e1.
            keyCode = 500;
        }
        else
        {
            keyCode = -500;
        }
        
        return super.onFling(e1, e2, keyCode, velocityY);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Set before the superclass handles the new size, from the width the view already holds.
        centerX = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
}
