/*
 * Shows one to four image cells tiled in a grid with a thin gap, clipped as a group to a rounded
 * rectangle and overlaid with a nine-patch mask. obtainViews reuses or creates the cell views and
 * removes extras, and onMeasure and onLayout size and place them by child count. dispatchDraw
 * renders the children into an offscreen bitmap, draws the mask over it and paints the result into
 * a rounded rectangle. onSizeChanged marks the mask for refitting and onDetachedFromWindow
 * recycles the bitmap.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.util.DimenConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import unnamed.WaffleCellImageView;

public class ImageWaffleView extends ViewGroup {

	/**
	 * In the layout editor a fixed 2 px is used for both the gap and the corner radius.
	 */
	protected final int spacing = isInEditMode() ? 2 : DimenConfig.dpToPixels(1.0F);
	private final int cornerRadius = isInEditMode() ? 2 : GlobalApplication.getGlobalApplicationContext().getResources().
			getDimensionPixelSize(2131493012);

	private final Drawable maskDrawable = getContext().getResources().getDrawable(2130837569);
	private final Rect maskBounds = new Rect();
	private final RectF clipBounds = new RectF();

	/**
	 * Set on each size change; the next applyMask then fits the mask to the bitmap and sets its
	 * blend mode.
	 */
	private boolean maskDirty;

	private final Canvas bitmapCanvas = new Canvas();
	private Bitmap contentBitmap;

	/**
	 * Shared by all instances; its shader is replaced on every draw.
	 */
	private static final Paint maskPaint = new Paint();

	static {
		maskPaint.setAntiAlias(true);
		maskPaint.setFilterBitmap(true);
	}

	public ImageWaffleView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public ImageWaffleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/**
	 * Reuses the next leftover child, or creates and attaches a new cell when none is left.
	 */
	private ImageView obtainView(Queue<ImageView> leftoverViews) {
		ImageView tv = leftoverViews.poll();
		if (tv != null) {
			return tv;
		}
		tv = new WaffleCellImageView(this);
		addView(tv);
		return tv;
	}

	private void measureChildExactly(View child, int width, int height) {
		child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	protected ImageView obtainSingleView() {
		return obtainViews(1).get(0);
	}

	protected List<ImageView> obtainViews(int length) {
		// Returns exactly length views, 0 to 4, as an unmodifiable list: existing children are
		// reused in order, missing ones are added and surplus ones removed. Every child must be an
		// ImageView. Example: three children and length 1 return child 0 and remove children 1 and
		// 2.
		if (length > 4 || length < 0) {
			throw new IllegalArgumentException("Invalid length : " + length);
		}

		LinkedList<ImageView> leftoverViews = new LinkedList<ImageView>();
		for (int i = 0; i < getChildCount(); i++) {
			leftoverViews.add((ImageView) getChildAt(i));
		}
		List<ImageView> returnedViews = new ArrayList<ImageView>(length);
		for (int i = 0; i < length; i++) {
			returnedViews.add(obtainView(leftoverViews));
		}
		while (true) {
			ImageView tv = leftoverViews.poll();
			if (tv == null) {
				break;
			}
			removeView(tv);
		}

		return Collections.unmodifiableList(returnedViews);
	}

	/**
	 * Subclasses may paint here onto the offscreen bitmap before the children.
	 */
	protected void drawUnderChildren(Canvas bitmapCanvas) {
		//nothing
	}

	protected void applyMask(Canvas bitmapCanvas) {
		// Refits only after a size change. SRC_ATOP paints the mask only where the content has
		// alpha, keeping transparent areas clear; the cast requires a nine-patch mask resource.
		if (maskDirty) {
			maskDirty = false;
			maskBounds.set(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
			maskDrawable.setBounds(maskBounds);
			((NinePatchDrawable) maskDrawable).getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		}
		maskDrawable.draw(bitmapCanvas);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (isInEditMode()) {
			Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
			pt.setColor(Color.YELLOW);
			canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, pt);

		} else {

			// The bitmap is reused, cleared with eraseColor(0), while its size matches and it is
			// not recycled; otherwise a new one is allocated.
			if (contentBitmap == null || contentBitmap.isRecycled() || contentBitmap.getWidth() != getWidth() || contentBitmap.getHeight() != getHeight()) {
				if (contentBitmap != null) {
					contentBitmap.recycle();
				}
				contentBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			} else {
				contentBitmap.eraseColor(0);
			}
			bitmapCanvas.setBitmap(contentBitmap);

			drawUnderChildren(bitmapCanvas);

			super.dispatchDraw(bitmapCanvas);

			applyMask(bitmapCanvas);


			// Drawing the bitmap through a clamped shader into a round rect is what rounds the
			// corners of the content.
			BitmapShader shader = new BitmapShader(contentBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			maskPaint.setShader(shader);
			clipBounds.set(0, 0, getWidth(), getHeight());
			canvas.drawRoundRect(clipBounds, cornerRadius, cornerRadius, maskPaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A later dispatchDraw sees the recycled bitmap and allocates a new one.
		if (contentBitmap != null) {
			contentBitmap.recycle();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: width 200 and spacing 1 give half 99, so the right cell spans 101 to 200 and
		// rounding widens the gap to 2. Child counts outside 1 to 4 lay out nothing.
		int halfWidth = (getMeasuredWidth() - spacing) / 2;
		int halfHeight = (getMeasuredHeight() - spacing) / 2;

		switch (getChildCount()) {
			case 1:
				getChildAt(0).layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
				break;
			case 2:
				getChildAt(0).layout(0, 0, halfWidth, getMeasuredHeight());
				getChildAt(1).layout(getMeasuredWidth() - halfWidth, 0, getMeasuredWidth(), getMeasuredHeight());
				break;
			case 3:
				// Three cells: a full-width top cell over two half-width cells.
				getChildAt(0).layout(0, 0, getMeasuredWidth() + 0, halfHeight + 0);
				getChildAt(1).layout(0, getMeasuredHeight() - halfHeight, halfWidth + 0, getMeasuredHeight());
				getChildAt(2).layout(getMeasuredWidth() - halfWidth, getMeasuredHeight() - halfHeight, getMeasuredWidth(), getMeasuredHeight());
				break;
			case 4:
				getChildAt(0).layout(0, 0, halfWidth, halfHeight);
				getChildAt(1).layout(getMeasuredWidth() - halfWidth, 0, getMeasuredWidth(), halfHeight);
				getChildAt(2).layout(0, getMeasuredHeight() - halfHeight, halfWidth, getMeasuredHeight());
				getChildAt(3).layout(getMeasuredWidth() - halfWidth, getMeasuredHeight() - halfHeight, getMeasuredWidth(), getMeasuredHeight());
				break;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Cells are sized from the spec sizes, so both must be bounded; AT_MOST sizes are used as
		// if exact.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			throw new IllegalStateException("Width and height must be specified!");
		}
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
		int halfWidth = (parentWidth - spacing) / 2;
		int halfHeight = (parentHeight - spacing) / 2;

		switch (getChildCount()) {
			case 1:
				measureChildExactly(getChildAt(0), parentWidth, parentHeight);
				break;
			case 2:
				measureChildExactly(getChildAt(0), halfWidth, parentHeight);
				measureChildExactly(getChildAt(1), halfWidth, parentHeight);
				break;
			case 3:
				measureChildExactly(getChildAt(0), parentWidth, halfHeight);
				measureChildExactly(getChildAt(1), halfWidth, halfHeight);
				measureChildExactly(getChildAt(2), halfWidth, halfHeight);
				break;
			case 4:
				measureChildExactly(getChildAt(0), halfWidth, halfHeight);
				measureChildExactly(getChildAt(1), halfWidth, halfHeight);
				measureChildExactly(getChildAt(2), halfWidth, halfHeight);
				measureChildExactly(getChildAt(3), halfWidth, halfHeight);
				break;
		}

		setMeasuredDimension(parentWidth, parentHeight);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// onSizeChanged also runs when the first size is set, so the mask is fitted before the
		// first masked draw.
		maskDirty = true;
	}
}
