package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.callenor.sos.log.Logger;
import com.callenor.sos.media.cropimage.HighlightViewBase;
import com.callenor.sos.media.cropimage.TouchListener;

/**
 * 切り抜き処理をサポートするための {@code HighlightViewBase} 拡張クラスです。
 */
public final class CropHighlightView extends HighlightViewBase {

	/**
	 * 親 {@code View} を指定して、{@code CropHighlightView} を生成します。
	 * @param view 親 {@code View}
	 */
	public CropHighlightView(View view) {
		super(view);
	}

	/**
	 * 操作されたハンドルに応じて、切り抜き範囲を移動または伸縮します。
	 * @param handle 操作されたハンドルを示すフラグ
	 * @param dx X 方向の移動量
	 * @param dy Y 方向の移動量
	 * @param rotateDegree 画像の回転角度
	 */
	public final void moveHandle(int handle, float dx, float dy, int rotateDegree) {
		// The screen-to-image scale uses the draw rect from before the move.
		final Rect r = this.computeDrawRect();

		// Handle 1 does nothing and 32 moves the whole rectangle. Other values are bits: 2 or 4
		// move horizontally, 8 or 16 vertically, and 2 and 8 reverse the direction.
		switch (handle) {
		case 1:
			break;
		case 32: {
			// Converts a screen drag to image units: an 800 px crop shown 400 px wide gives ratio
			// 2, so a 10 px drag moves 20 px.
			final float ratio = this.cropRect.width() / (float) r.width();
			final float moveX = dx * ratio;
			final float moveY = dy * (this.cropRect.height() / (float) r.height());
			final Rect oldDraw = new Rect(this.drawRect);
			// Rotates the drag into image axes; any angle other than 0, 90 or 180 is treated as
			// 270.
			if (rotateDegree == 0) {
				this.cropRect.offset(moveX, moveY);
			} else if (rotateDegree == 90) {
				this.cropRect.offset(moveY, -moveX);
			} else if (rotateDegree == 180) {
				this.cropRect.offset(-moveX, -moveY);
			} else {
				this.cropRect.offset(-moveY, moveX);
			}

			// Pushes the crop back inside the image: first right or down if left or top stick out,
			// then left or up if right or bottom do.
			this.cropRect.offset(Math.max(0F, this.imageRect.left  - this.cropRect.left),
					Math.max(0F, this.imageRect.top    - this.cropRect.top));
			this.cropRect.offset(Math.min(0F, this.imageRect.right - this.cropRect.right),
					Math.min(0F, this.imageRect.bottom - this.cropRect.bottom));

			this.drawRect = this.computeDrawRect();
			oldDraw.union(this.drawRect);
			// Repaints the union of the old and new areas, widened by 10 px so the outline and
			// handles are fully redrawn.
			oldDraw.inset(-10, -10);
			this.view.invalidate(oldDraw);
			break;
		}
		default: {
			final float edgeY = (handle & 24) == 0 ? 0F : dy;
			final float moveX = ((handle & 6) == 0 ? 0F : dx) * (this.cropRect.width() / (float) r.width());
			final float moveY = edgeY * (this.cropRect.height() / (float) r.height());

			// At 90 and 270 degrees the screen axes are swapped relative to the image.
			if (rotateDegree != 0 && rotateDegree != 180) {
				this.moveBy(
					(((handle & 8) != 0) ? -1 : 1) * moveY,
					(((handle & 2) != 0) ? -1 : 1) * moveX);
			} else {
				this.moveBy(
					moveX * (((handle & 2) != 0) ? -1 : 1),
					(((handle & 8) != 0) ? -1 : 1) * moveY);
			}
			break;
		}
		}
	}

    @Override
    public final void draw(Canvas canvas) {
    	if (!this.hidden) {
		    canvas.save();
		    final Path path = new Path();
		    // Without focus, only a black outline is drawn, with no shading and no handles.
		    if (!this.hasFocus) {
		        this.outlinePaint.setColor(0xFF000000);
		        canvas.drawRect(this.drawRect, this.outlinePaint);
		    } else {
		        final Rect viewDrawingRect = new Rect();
		        this.view.getDrawingRect(viewDrawingRect);
		        if (this.circle) {
                    final float width = this.drawRect.width();
                    final float height = this.drawRect.height();
                    final float radius = width / 2F;
                    path.addCircle(this.drawRect.left + width / 2F, this.drawRect.top + height / 2F, radius, Path.Direction.CW);
                    this.outlinePaint.setColor(0xFFEF04D6);
		        } else {
		            final RectF rect = new RectF(this.drawRect);
                    path.addRect(rect, Path.Direction.CW);
                    this.outlinePaint.setColor(Color.parseColor("#fff534"));
		        }

		        try {
	                // Clipping to everything outside the path keeps the fill below off the crop
	                // area.
	                canvas.clipPath(path, Region.Op.DIFFERENCE);
                }
                catch (final UnsupportedOperationException e) {
					Logger.w(e);
                }

		        // initialize gives both paints alpha 0, so this fill shows nothing unless they are
		        // changed.
		        canvas.drawRect(viewDrawingRect, this.hasFocus ? this.focusedPaint : this.unfocusedPaint);
		        // Restored before the outline so the outline itself is not clipped away.
		        canvas.restore();
		        canvas.drawPath(path, this.outlinePaint);

		        // Handles are drawn only while growing or idle.
		        if (this.mode == TouchListener.Grow || this.mode == TouchListener.None) {
                    if (this.circle) {
                        final int width = this.rotateHandle.getIntrinsicWidth();
                        final int height = this.rotateHandle.getIntrinsicHeight();

                        final double r = this.drawRect.width() / 2.0;
                        // Places the rotate handle on the circle at 45 degrees toward the upper
                        // right: with r = 100, d = 71, so its center sits 71 px right of and 71 px
                        // above the circle's center.
                        final int d = (int) Math.round(Math.cos(StrictMath.PI / 4) * r);
                        final int x = this.drawRect.left + this.drawRect.width() / 2 + d - width / 2;
                        final int y = this.drawRect.top  + this.drawRect.height() / 2 - d - height / 2;

                        this.rotateHandle.setBounds(x, y, x + this.rotateHandle.getIntrinsicWidth(),
                            y + this.rotateHandle.getIntrinsicHeight());
                        this.rotateHandle.draw(canvas);
                    } else {
                        final int left =   this.drawRect.left   + 1;
                        final int right =  this.drawRect.right  + 1;
                        final int top =    this.drawRect.top    + 4;
                        final int bottom = this.drawRect.bottom + 3;
                        final int arrowWidthHalf =  this.sideHandle.getIntrinsicWidth()  / 2;
                        final int arrowHeightHalf = this.sideHandle.getIntrinsicHeight() / 2;
                        final int lineHeightHalf =  this.edgeHandle.getIntrinsicHeight() / 2;
                        final int lineWidthHalf =   this.edgeHandle.getIntrinsicWidth()  / 2;
                        final int centerX = this.drawRect.left + (this.drawRect.right  - this.drawRect.left) / 2;
                        final int centerY = this.drawRect.top  + (this.drawRect.bottom - this.drawRect.top)  / 2;

                        // Side handles sit at mid-height of the left and right edges, edge handles
                        // at mid-width of the top and bottom, each centered on that point.
                        this.sideHandle.setBounds(left  - arrowWidthHalf, centerY - arrowHeightHalf, left  + arrowWidthHalf, centerY + arrowHeightHalf);
                        this.sideHandle.draw(canvas);
                        this.sideHandle.setBounds(right - arrowWidthHalf, centerY - arrowHeightHalf, right + arrowWidthHalf, centerY + arrowHeightHalf);
                        this.sideHandle.draw(canvas);
                        this.edgeHandle.setBounds(centerX - lineWidthHalf, top    - lineHeightHalf, centerX + lineWidthHalf, top    + lineHeightHalf);
                        this.edgeHandle.draw(canvas);
                        this.edgeHandle.setBounds(centerX - lineWidthHalf, bottom - lineHeightHalf, centerX + lineWidthHalf, bottom + lineHeightHalf);
                        this.edgeHandle.draw(canvas);
                    }
                }
            }
		}
	}

	@Override
    public final void initialize(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspectRatio) {
	    // A circle crop always keeps its aspect ratio.
	    maintainAspectRatio = circle ? true : maintainAspectRatio;
		// The matrix and image rect are copied, but cropRect is kept by reference, so later moves
		// change the caller's RectF.
		this.imageMatrix = new Matrix(matrix);
		this.cropRect = cropRect;
		this.imageRect = new RectF(imageRect);
		this.fixAspectRatio = maintainAspectRatio;
		this.circle = circle;
		// Ratio of the initial crop, e.g. 800x600 gives 1.33. A zero height gives infinity, or NaN
		// if both sides are zero.
		this.aspectRatio = this.cropRect.width() / this.cropRect.height();
		// Needs imageMatrix and cropRect set first.
		this.drawRect = this.computeDrawRect();

        this.focusedPaint.setARGB(0, 33, 33, 33);
        this.unfocusedPaint.setARGB(0, 33, 33, 33);
        this.outlinePaint.setStrokeWidth(3F);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setAntiAlias(true);
		this.mode = TouchListener.None;
		final Resources resources = this.view.getResources();
		this.sideHandle = resources.getDrawable(2130838277);
		this.edgeHandle = resources.getDrawable(2130838276);
		this.rotateHandle = resources.getDrawable(2130838338);
	}
}
