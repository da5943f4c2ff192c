/*
 * Draws the map's visible tile grid onto a canvas and keeps an optional snapshot bitmap of the
 * viewport. drawTiles walks each grid cell between the tile cache's top-left and bottom-right
 * tiles. drawTile draws each loaded bitmap, or the blank tile while it loads, clipped to the
 * screen, and drawCachedTile then patches blank areas from the snapshot. buildCache fills the
 * snapshot, and area counters gathered while drawing decide when a snapshot is taken or dropped.
 * setBlankTile, setTileFilter and setProjection must be called before the first draw.
 */
package com.nhn.android.maps.tile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.Projection;
import com.nhn.android.maps.geo.GridPoint;

public final class TileOverlayRenderer extends BitmapScaler
{
	/**
	 * When true, buildCache adopts the caller's bitmap and only measures coverage. When false, it
	 * draws into a new bitmap it creates, and recycleCache always recycles the old snapshot.
	 */
	private static boolean useBitmapRecycling = true;

	private final NMapView mapView;

	private TileCache      tileFilter;
	private Projection      projection;

	/**
	 * These scratch rectangles are reused for every tile to avoid allocations. renderRect is also
	 * what drawTile returns, so its contents change on the next call.
	 */
	private final TileRect visibleRect        = new TileRect();
	private final TileRect renderRect         = new TileRect();
	private final RectF tileRect           = new RectF();

	private Paint            paint              = null;

	/**
	 * The snapshot bitmap and the viewport it covers; buildCache sets both together, so cacheRect
	 * is set whenever cacheBitmap is.
	 */
	private Bitmap          cacheBitmap        = null;
	private TileRect        cacheRect          = null;
	private final Rect      cacheDst           = new Rect();
	private final RectF     destRect           = new RectF();

	/**
	 * Visible pixel areas of non-blank tiles from the last pass to the screen and to the snapshot,
	 * respectively.
	 */
	private int              screenArea;
	private int              bitmapArea;

	/**
	 * True only during buildCache's pass. It sends area to bitmapArea and keeps drawCachedTile
	 * from copying the snapshot into itself.
	 */
	private boolean          renderingToCache   = false;
	/**
	 * Set when the snapshot is ARGB_8888, so blank tiles are left transparent in it rather than
	 * painted.
	 */
	private boolean          usesAlphaCache     = false;

	private Bitmap          blankTile          = null;

	public TileOverlayRenderer(NMapView mapView)
	{
		this.mapView = mapView;
		blankTile = null;
	}

	/**
	 * Draws one tile, or only measures it when the canvas is null, and returns the screen
	 * rectangle it covers. It returns null for a null tile, a skipped image or a tile off screen.
	 */
	private TileRect drawTile(TileBitmap tileBitmap, Canvas canvas)
	{
		if (tileBitmap == null)
			return null;
		if (blankTile == null)
			throw new IllegalStateException(
					"You should set blank tile image with size of 256x256 prior to rendering NMapView.");

		Bitmap tileImage;
		// Tiles that are still decoding, loading or cancelled show the blank tile.
		if ((tileBitmap.isDecoding()) || (tileBitmap.isLoading()))
			tileImage = blankTile;
		else if (tileBitmap.isCancelled())
			tileImage = blankTile;
		else
			tileImage = tileBitmap.getBitmap();

		// While drawing into a transparent snapshot, blank tiles are skipped so the snapshot holds
		// no placeholder pixels.
		if ((renderingToCache) && (tileImage == blankTile) && (usesAlphaCache))
			tileImage = null;

		if ((tileImage != null) && (tileFilter.isTileInView(tileBitmap)))
		{
			TileRect tileRect2 = projection.getVisibleRect(tileBitmap,
					visibleRect, tileRect);

			IntPoint screenSize = projection.getScreenSize();

			renderRect.clearOrigin();
			renderRect.setSize(screenSize.x, screenSize.y);
			// The tile is clipped to a rectangle at 0,0 of screen size, so a tile wholly off
			// screen draws nothing and returns null.
			if (renderRect.intersectWith(tileRect2))
			{
				if (canvas != null)
					if (projection.isScaled())
					{
						Paint tempPaint=null;
						if (this.mapView.isReady())
							tempPaint = getPaint();
						if ((FloatUtils.nearlyEqual(tileImage.getWidth(),
								tileRect.width()))
								&& (FloatUtils.nearlyEqual(
										tileImage.getHeight(), tileRect.height())))
						{
							canvas.drawBitmap(tileImage, tileRect.left,
									tileRect.top, tempPaint);

							// The back bitmap is layered over the tile only when the default
							// bitmap config is unavailable and preloading is on.
							if ((!(TileBitmap.canUseDefaultConfig()))
									&& (this.tileFilter.isPreloadEnabled()))
							{
								Bitmap bi = tileBitmap.getBackBitmap();
								if (bi != null)
									canvas.drawBitmap(bi, tileRect.left,
											tileRect.top, tempPaint);
							}
						} else
						{
							canvas.drawBitmap(tileImage, null, tileRect, tempPaint);

							if ((!(TileBitmap.canUseDefaultConfig()))
									&& (this.tileFilter.isPreloadEnabled()))
							{
								Bitmap bi = tileBitmap.getBackBitmap();
								if (bi != null)
									canvas.drawBitmap(bi, null, tileRect, tempPaint);
							}

							String message = "scaled drawing: "
									+ ((tileImage == this.blankTile) ? "blankTileImage" : "tileImage");

							message = "scaled drawing: " + tileImage.getWidth()
									+ ", " + tileImage.getHeight() + " = > "
									+ tileRect.width() + ", " + tileRect.height();
						}

						// Only passes to the screen patch blank tiles from the snapshot, and
						// drawCachedTile returns early for any non-blank image.
						if (!(this.renderingToCache))
							drawCachedTile(canvas, tileImage, tileRect2, tileRect);
					} else
					{

						Paint tempPaint=null;
						if (this.mapView.isReady())
							tempPaint = getPaint();
						canvas.drawBitmap(tileImage, tileRect2.origin.x,
								tileRect2.origin.y, tempPaint);

						if ((!(TileBitmap.canUseDefaultConfig()))
								&& (this.tileFilter.isPreloadEnabled()))
						{
							Bitmap bi = tileBitmap.getBackBitmap();
							if (bi != null)
								canvas.drawBitmap(bi, tileRect2.origin.x,
										tileRect2.origin.y, tempPaint);
						}

						if (!(this.renderingToCache))
							drawCachedTile(canvas, tileImage, tileRect2, null);
					}
				// Only tiles showing real imagery add area; for example, a 256x256 tile clipped to
				// 256x100 adds 25600.
				if (tileImage != blankTile)
				{
					int area = renderRect.size.x * renderRect.size.y;
					if (!(this.renderingToCache))
					{
						this.screenArea += area;
					} else
					{
						this.bitmapArea += area;
					}
				}
				return renderRect;
			}
			return null;
		}
		return null;
	}

	// Fills a blank tile with the matching part of the cached bitmap.
	private void drawCachedTile(Canvas canvas, Bitmap tileImage,
			TileRect tileRect2, RectF scaledRect)
	{
		if ((tileImage != blankTile) || (this.cacheBitmap == null))
			return;
		// The tile's rectangle is converted with toScreenRect so it can be intersected with the
		// viewport stored in cacheRect.
		TileRect cachedRect = projection.toScreenRect(tileRect2);

		TileRect intersectRect = new TileRect(this.cacheRect);
		if (intersectRect.intersectWith(cachedRect))
		{
			// Source pixels count y from the bitmap's bottom. For example, cacheRect at 0,0 sized
			// 1000x1000 over a 500x500 bitmap gives a scale of 0.5, and an overlap from 200,300 to
			// 400,500 maps to left 100, right 200, top 250 and bottom 350.
			float scale = this.cacheBitmap.getWidth() * 1.0F
					/ this.cacheRect.size.x;
			this.cacheDst.left = (int) ((intersectRect.origin.x - this.cacheRect.origin.x) * scale);
			this.cacheDst.right = (int) ((intersectRect.getEndX() - this.cacheRect.origin.x) * scale);

			scale = this.cacheBitmap.getHeight() * 1.0F
					/ this.cacheRect.size.y;
			this.cacheDst.top = (this.cacheBitmap.getHeight() - (int) ((intersectRect
					.getEndY() - this.cacheRect.origin.y) * scale));

			this.cacheDst.bottom = (this.cacheBitmap.getHeight() - (int) ((intersectRect.origin.y - this.cacheRect.origin.y) * scale));

			float destLeft = tileRect2.origin.x;
			float destTop = tileRect2.origin.y;
			float destWidth = tileRect2.size.x;
			float destHeight = tileRect2.size.y;

			// With a scaled projection, the destination is the scaled tileRect rather than the
			// unscaled screen rectangle.
			if (scaledRect != null)
			{
				destLeft = scaledRect.left;
				destTop = scaledRect.top;
				destWidth = scaledRect.right - destLeft;
				destHeight = scaledRect.bottom - destTop;
			}

			// The overlap is mapped into the tile's destination in the same way, again flipping y
			// so the overlap's end lands at the top.
			scale = destWidth * 1.0F / cachedRect.size.x;
			this.destRect.left = (destLeft + (intersectRect.origin.x - cachedRect.origin.x)
					* scale);

			this.destRect.right = (destLeft + (intersectRect.getEndX() - cachedRect.origin.x)
					* scale);

			scale = destHeight * 1.0F / cachedRect.size.y;
			this.destRect.top = (destTop + destHeight - (intersectRect
					.getEndY() - cachedRect.origin.y) * scale);

			this.destRect.bottom = (destTop + destHeight - (intersectRect.origin.y - cachedRect.origin.y)
					* scale);

			Paint tempPaint = getPaint();
			canvas.drawBitmap(this.cacheBitmap, this.cacheDst, this.destRect,
					tempPaint);
		}
	}

	private void recycleCache()
	{
		if (this.cacheBitmap == null)
			return;

		// The bitmap is recycled when recycling is off, or when the zoom snapshot no longer holds it.
		if ((!(useBitmapRecycling)) || (this.mapView.getMapController().getScroller()
				.isStaleBitmap(this.cacheBitmap)))
			this.cacheBitmap.recycle();

		// In either case the renderer drops its reference and zeroes the rectangle, so
		// drawCachedTile stops patching.
		this.cacheBitmap = null;

		this.cacheRect.clearOrigin();
		this.cacheRect.setSize(0, 0);
	}

	private void drawTiles(Canvas canvas)
	{
		// Only the counter for the current target is reset, so the other pass's total survives.
		if (!(this.renderingToCache))
			this.screenArea = 0;
		else
			this.bitmapArea = 0;

		GridPoint topLeft = this.tileFilter.getTopLeftTile();
		GridPoint bottomRight = this.tileFilter.getBottomRightTile();

		// Both ranges are inclusive, and every cell is fetched or created; for example, tiles 3 to
		// 5 by 7 to 8 give six calls.
		for (int x = topLeft.x; x <= bottomRight.x; ++x)
			for (int y = topLeft.y; y <= bottomRight.y; ++y)
			{
				TileBitmap tile = this.tileFilter.getOrCreateTile(x, y);
				drawTile(tile, canvas);
			}

		if ((!(this.renderingToCache)) && (this.cacheBitmap != null))
		{
			IntPoint screenSize = this.projection.getScreenSize();
			// Both areas are ints, so the quotient is a whole number and exceeds 0.8 only once the
			// drawn area reaches the screen's pixel count. On a 1080x1920 screen, 2073600 or more
			// drops the snapshot, while 2000000 keeps it.
			if (this.screenArea / (screenSize.x * screenSize.y) > 0.8F)
				recycleCache();
		}
	}

	private Paint getPaint()
	{
		// One filtering paint is built lazily and shared. Tile draws use it only once the map view
		// is ready, while drawCachedTile always does.
		if (this.paint == null)
		{
			this.paint = new Paint();
			this.paint.setFilterBitmap(true);
		}
		return this.paint;
	}

	public final void requestRedraw()
	{
		// postInvalidate can be called off the UI thread, unlike the invalidate used by
		// draw(TileBitmap).
		this.mapView.postInvalidate();
	}

	public final void setBlankTile(Bitmap image)
	{
		// The image is stored even when it is not 256x256.
		if ((image.getWidth() != 256) || (image.getHeight() != 256))
		{
			String msg = "NMapView should have a blank tile image with size of 256x256, not of "
					+ image.getWidth() + "x" + image.getHeight();
		}
		this.blankTile = image;
	}

	public final void draw(Canvas canvas)
	{
		canvas.save();
		drawTiles(canvas);
		canvas.restore();
	}

	public final void setTileFilter(TileCache cache)
	{
		this.tileFilter = cache;
	}

	@Override
	public final void draw(TileBitmap tileBitmap)
	{
		// A null canvas makes drawTile test visibility only, so the view is invalidated only for a
		// tile that lands on screen.
		if (drawTile(tileBitmap, null) != null)
			this.mapView.invalidate();
	}

	public final void setProjection(Projection projection)
	{
		this.projection = projection;
	}

	public final void onCacheChanged(boolean dimensionChanged)
	{
		// Tiles are rebuilt only when dimensions changed, and a redraw is posted either way.
		if (dimensionChanged)
			this.tileFilter.refreshTiles();
		this.mapView.postInvalidate();
	}

	protected final boolean buildCache(int paramInt1, int paramInt2,
			Bitmap paramBitmap)
	{
		// No snapshot is taken while the tile cache has a pending target, or before any real tile
		// has reached the screen.
		if (this.tileFilter.hasPendingTarget())
			return false;

		if (this.screenArea == 0)
			return false;

		// The old snapshot is released before a new one is built, so a build that finds no tiles
		// leaves none.
		recycleCache();

		boolean result = false;

		if (useBitmapRecycling)
		{
			this.renderingToCache = true;
			// With a null canvas this pass only totals bitmapArea, and the caller's bitmap is kept
			// as the snapshot if any real tile falls in it.
			drawTiles(null);
			this.renderingToCache = false;
			if (this.bitmapArea > 0)
			{
				this.cacheBitmap = paramBitmap;
				this.cacheRect = this.projection.getViewport();
				result = true;
			} else
			{
				result = false;
			}
		} else
		{
			Bitmap.Config preferredFormat = TileBitmap.defaultConfig;
			// RGB_565 is used once the map view is ready, and TileBitmap's default config
			// otherwise. Only an ARGB_8888 bitmap is cleared to transparent and marked as an alpha
			// cache.
			if (this.mapView.isReady())
				preferredFormat = Bitmap.Config.RGB_565;

			Bitmap newCacheBitmap = Bitmap.createBitmap(paramInt1, paramInt2,
					preferredFormat);
			if (newCacheBitmap != null)
			{
				Canvas canvas = new Canvas(newCacheBitmap);
				if (preferredFormat == Bitmap.Config.ARGB_8888)
				{
					canvas.drawColor(0);
					this.usesAlphaCache = true;
				} else
				{
					this.usesAlphaCache = false;
				}
				this.renderingToCache = true;
				drawTiles(canvas);
				this.renderingToCache = false;
				// A new bitmap with no real tile area is recycled at once instead of kept.
				if (this.bitmapArea > 0)
				{
					this.cacheBitmap = newCacheBitmap;
					this.cacheRect = this.projection.getViewport();
				} else
				{
					newCacheBitmap.recycle();
				}
			}
		}
		return result;
	}
}
