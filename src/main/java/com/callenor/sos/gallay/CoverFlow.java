/*
 * A Gallery that draws each child tilted and pushed back in 3D according to how far it sits from
 * the gallery's horizontal center. onSizeChanged stores that center in centerX, and
 * getChildStaticTransformation turns each child's distance from it into a rotation angle.
 * transformChild then converts the angle into a Camera matrix inside the Transformation that the
 * Gallery applies when drawing. Flings are replaced by a fixed-speed fling in the direction of the
 * drag.
 */
package com.callenor.sos.gallay;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class CoverFlow extends Gallery
{
	/**
	 * One Camera is shared by every child; transformChild wraps its use in save and restore so one
	 * child's translation and rotation never carry over to the next.
	 */
	private Camera camera = new Camera();
	private int maxRotationAngle = 80;
	private int maxZoom = -120;
	/**
	 * Horizontal center of the padded content area in this view's coordinates; it stays 0 until
	 * onSizeChanged first runs.
	 */
	private int centerX;
	
	public CoverFlow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Without this the Gallery never calls getChildStaticTransformation, so no child would be
		// tilted.
		this.setStaticTransformationsEnabled(true);
	}
	
	public CoverFlow(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}
	
	private static int getViewCenter(View v)
	{
		return v.getLeft() + v.getWidth() / 2;
	}
	
	private void transformChild(ImageView child, Transformation t, int rotationAngle)
	{
		camera.save();
		
		Matrix imageMatrix = t.getMatrix();
		int imageHeight = child.getLayoutParams().height;
		int imageWidth = child.getLayoutParams().width;
		int rotation = Math.abs(rotationAngle);
		
		// Every child is first pushed back 100 on z. A child tilted less than maxRotationAngle is
		// then pulled forward by maxZoom + 1.5 × rotation. With the defaults, rotation 0 ends at
		// 100 − 120 = −20 and rotation 40 ends at 100 − 60 = 40, so the centred child is nearest
		// and drawn largest. A child at the clamp stays at 100.
		camera.translate(0.0f, 0.0f, 100.0f);
		
		if (rotation < maxRotationAngle)
		{
			float zoomAmount = (float) (maxZoom + (rotation * 1.5));
			camera.translate(0.0f, 0.0f, zoomAmount);
		}
		
		camera.rotateY(rotationAngle);
		camera.getMatrix(imageMatrix);
		// Shifting by half the layout-param size before the camera matrix and back after it makes
		// the rotation pivot on the child's middle, not its top-left corner.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate(imageWidth / 2, imageHeight / 2);
		camera.restore();
	}
	
	private boolean isScrollingRight(MotionEvent motionEvent, MotionEvent motionEvent1)
	{
		return (motionEvent1.getX() > motionEvent.getX());
	}
	
	private int getCenterOfCoverflow()
	{
		// Midpoint between the paddings, e.g. width 500 with padding 20 left and 40 right gives
		// (500 − 60) / 2 + 20 = 240.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t)
	{
		int childCenter = getViewCenter(child);
		int childWidth = child.getWidth();
		int rotationAngle = 0;
		
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		
		// Only an exact integer match of centers counts as centred; that child gets angle 0 and is
		// marked selected.
		if (childCenter == centerX)
		{
			// Every child must be an ImageView, or these casts throw ClassCastException.
			transformChild((ImageView) child, t, rotationAngle);
			child.setSelected(true);
		}
		else
		{
			// Angle scales with the offset measured in child widths, e.g. centerX 240, child
			// center 340, width 200 gives −100 / 200 × 80 = −40 degrees.
			rotationAngle = (int) (((float) (centerX - childCenter) / childWidth) * maxRotationAngle);
			
			if (Math.abs(rotationAngle) > maxRotationAngle)
			{
				// A child more than one width away is clamped, e.g. center 540 gives −120, which
				// becomes −80.
				rotationAngle = (rotationAngle < 0) ? -maxRotationAngle : maxRotationAngle;
			}
			
			transformChild((ImageView) child, t, rotationAngle);
		}
		
		// Returning true makes the Gallery apply t when drawing this child.
		return true;
	}
	
	public int getMaxRotationAngle()
	{
		return maxRotationAngle;
	}
	
	public int getMaxZoom()
	{
		return maxZoom;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		int keyCode;
		
		if (isScrollingRight(e1, e2))
		{
			// The real velocity is discarded and ±500 is passed as velocityX, positive when the
			// finger moved right.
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
		// Uses getWidth, which already holds the new width here, so centerX is current before the
		// layout runs again.
		centerX = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public void setMaxRotationAngle(int maxRotationAngle)
	{
		this.maxRotationAngle = maxRotationAngle;
	}
	
	public void setMaxZoom(int maxZoom)
	{
		this.maxZoom = maxZoom;
	}
}
