/*
 * Moves and zooms the map view by coordinating a TileCache model, a TileOverlayRenderer, a
 * Projection and a MapStateController, plus the pan and transition animators built in the
 * constructor. Zoom changes go through setCenterAndZoom. It updates the model, shifts the
 * projection when the visible area differs in size from the view, invalidates the renderer on a
 * level change and refreshes the tile cache. Three rectangles are shared state: viewBounds,
 * visibleBounds and clipBounds; isResized stays false until visibleBounds has a positive size that
 * differs from viewBounds. Touch points, pan offsets and marker focusing feed the same model and
 * animators, and base tile URLs for layers 0 to 6 are set from comma-separated lists.
 */
package com.nhn.android.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.geo.GridPoint;
import com.nhn.android.maps.tile.GridProjection;
import com.nhn.android.maps.tile.MapFlingController;
import com.nhn.android.maps.tile.MapStateController;
import com.nhn.android.maps.tile.MapTransitionAnimator;
import com.nhn.android.maps.tile.PanAnimator;
import com.nhn.android.maps.tile.Preconditions;
import com.nhn.android.maps.tile.TileCache;
import com.nhn.android.maps.tile.TileConfig2;
import com.nhn.android.maps.tile.TileOverlayRenderer;
import com.nhn.android.maps.tile.ZoomController;

/**
 * 지도 화면의 이동, 확대/축소 처리를 담당하는 클래스.
 */
public final class MapNavigator {
    
    /**
     * zoom 기능 사용 여부. default = ENABLED
     */
    private boolean zoomEnabled = true;
    
    /**
     * Pan(move) 기능 사용 여부. default = ENABLED
     */
    private boolean panEnabled = true;
    
    /**
     * zoom in 이 가능한지 확인한다.
     * @return zoom in, 즉 확대가 가능하면 true, 아니면 false
     */
    public final boolean canZoomIn() {
        return zoomEnabled && mapModel.canZoomIn();
    }
    
    /**
     * zoom out 가능 여부
     * @return zoom out, 즉, 화면을 축소시키는 것이 가능하면 true, 아니면 false
     */
    public final boolean canZoomOut() {
        return zoomEnabled && mapModel.canZoomOut();
    }
    
    /**
     * zoom 기능이 켜져 있으면 gestureHandler를 통해 한 단계 확대한다.
     * @return 확대가 수행되었으면 true
     */
    public final boolean handleDoubleTap() {
        return zoomEnabled && gestureHandler.zoomStep(true);
    }
    
    /**
     * 현재 중심을 기준으로 zoom 레벨을 한 단계 올리거나 내린다.
     * @param zoomIn true 이면 zoom in, false 이면 zoom out
     * @return zoom 레벨이 변경되었으면 true
     */
    public final boolean zoomStep(boolean zoomIn) {
        /* 1. zoom in 일 때 */
        if (zoomIn) {
            /* 1-1. zoom 된 후에 새로운 zoom level이 가능한지 체크 */
            if (!canZoomIn()) {
                return false;
            }
            /* 1-2. zoom by integer */
            GridPoint center = getCenterPoint();
            // The new level is applied around the center from getCenterPoint, so a resized visible
            // area keeps its center; e.g. level 10 becomes 11 at that point.
            setCenterAndZoom(center.x, center.y, mapModel.getZoom()+1);
        } else {
            /* 2. zoom out 일 때 */
            /* 2-1. zoom 된 후에 새로운 zoom level이 가능한지 체크 */
            if (!canZoomOut()) {
                return false;
            }
            /* 2-2. zoom by integer */
            GridPoint center = getCenterPoint();
            setCenterAndZoom(center.x, center.y, mapModel.getZoom()-1);
        }
        
        return true;
    }
    
    /**
     * 지정한 화면 좌표를 기준으로 확대한다.
     */
    public final boolean onTapAt(int x, int y) {
        return gestureHandler.zoomAt(true, x, y);
    }
    
    /**
     * 중심 좌표와 zoom 레벨을 설정하고 지도를 갱신한다.
     */
    private void setCenterAndZoom(int x, int y, int level) {
        // Order matters: the model takes the new center and level first, recenterIfResized then
        // shifts the projection for a differently sized visible area, and the renderer is
        // invalidated only when the level actually changed, before the tiles are refreshed.
        int oldLevel = mapModel.getZoom();
        mapModel.setZoomLevel(x, y, level);
        recenterIfResized();
        if (oldLevel != level) {
            renderer.invalidateCallback();
        }
        refreshMap();
    }
    
    /**
     * Same sequence as the grid overload, but the center is given as longitude and latitude.
     */
    private void setCenterAndZoom(double longitude, double latitude, int level) {
        int oldLevel = mapModel.getZoom();
        mapModel.setCenterLatLng(longitude, latitude, level);
        
        recenterIfResized();
        
        if (oldLevel != level) {
            renderer.invalidateCallback();
        }
        
        this.refreshMap();
    }
    
    private void refreshMap() {
    	// Marks the tile cache as changed before the renderer picks up the new zoom level.
    	this.mapCanvas.onCacheChanged(true);
        
        renderer.updateZoomLevel();
    }
	
	/**
	 * While animating, the model center is used as is. When visibleBounds differs in size from
	 * viewBounds, its center is converted through the projector instead, after mapView.setOffset
	 * may adjust it when the view is ready.
	 */
	private GridPoint getCenterPoint() {
		GridPoint geoPoint;
		if (renderer.isAnimating()) {
            geoPoint = mapModel.getCenterPoint();
        } else if (isResized()) {
            Point point = new Point(visibleBounds.centerX(), visibleBounds.centerY());
            if (mapView.isReady()) {
                mapView.setOffset(point);
            }
            geoPoint = projector.mapToScreen(point.x, point.y);
        } else {
            geoPoint = mapModel.getCenterPoint();
        }
		return geoPoint;
	}
	
    /**
     * Geographic counterpart of getCenterPoint, with the same three cases.
     */
    public final GeoPoint2 getCenterGeo() {
        GeoPoint2 geoPoint;
        if (renderer.isAnimating()) {
            geoPoint = mapModel.getCenterLatLng();
        } else if (isResized()) {
            Point point = new Point(visibleBounds.centerX(), visibleBounds.centerY());
            if (mapView.isReady()) {
                mapView.setOffset(point);
            }
            geoPoint = projector.screenToPoint(point.x, point.y);
        } else {
            geoPoint = mapModel.getCenterLatLng();
        }
        return geoPoint;
    }
    
    private boolean busy = false;
    
    /**
     * Cancels any pan animation and, when the view is ready, lets mapView.setVisibleRange adjust
     * the coordinates in the shared screenPos array. It reads them back and pans with animating
     * set, which skips renderer.markDirty.
     */
    public final void setCenterPixel(int x, int y) {
        if (this.animator != null) {
        	this.animator.reset();
        }
            
        if (mapView.isReady()) {
            this.screenPos[0] = x;
            this.screenPos[1] = y;
            mapView.setVisibleRange(this.screenPos);
            x = this.screenPos[0];
            y = this.screenPos[1];
        }

        panByOffset(x, y, true);
    }
    
    /**
     * Cancels any pan animation and pans by the raw offset; animating is false here, so the
     * renderer is marked dirty.
     */
    public final void panToPixel(int dx, int dy) {
        if (this.animator != null) {
            this.animator.reset();
        }
        
        panByOffset(dx, dy, false);
    }
    
	/**
	 * Does nothing when panning is disabled. The model receives the x offset negated and the y
	 * offset unchanged, and the tile cache is then refreshed with the animating flag.
	 */
	private void panByOffset(int dx, int dy, boolean animating) {
	    if (!panEnabled) {
	        return;
	    }
	    
	    GridPoint offset = new GridPoint(-dx, -(-dy));
	    
	    GridPoint center = mapModel.panBy(offset); //새로운 중심 좌표값 산출
	    
        int tmpX = center.x;
        int tmpY = center.y;
        
        // 새로운 중심점을 고려하여 타일 갱신
        mapCanvas.onCacheChanged(animating);
	    
	    if (animating == false) {
	        this.renderer.markDirty();    
	    }
	    
	}
    
    /**
     * 쉼표로 구분된 도메인 목록을 레이어 6의 base url로 설정한다.
     */
    public final boolean putStrings(String paramString) {
    	// Returns false for null or empty input; otherwise the four-way split becomes the URL list
    	// of layer 6, and the result is whatever setBaseUrls reports.
    	boolean bool = false;
        
	    if ((paramString != null) && (paramString.length() > 0)) {
    	    String[] arrayOfString = splitToFour(paramString);
    	    if (arrayOfString != null) {
    	    	bool |= mapModel.getTileConfig().setBaseUrls(6, arrayOfString);
    	    }
	    }
	        
	    return bool;
    }
    
    /**
     * 각 레이어(0~5)의 base url 목록을 설정한다. null 인 값은 건너뛴다.
     */
    public final boolean putLayerStrings(
            String region, 
            String layer1, 
            String layer2, 
            String layer3, 
            String layer4, 
            String overlay
            ) {
        // Each non-null argument is split and stored for its layer, from region at 0 through
        // overlay at 5; the result is true if any store reported true.
        boolean ret = false;
        
        String[] arr = null;
        if (region != null) {
            arr = splitToFour(region);
            ret |= mapModel.getTileConfig().setBaseUrls(0, arr);
        }
        
        if (layer1 != null) {
            ret |= mapModel.getTileConfig().setBaseUrls(1, splitToFour(layer1));
        }
        
        if (layer2 != null) {
            ret |= mapModel.getTileConfig().setBaseUrls(2, splitToFour(layer2));
        }
        
        if (layer3 != null) {
            ret |= mapModel.getTileConfig().setBaseUrls(3, splitToFour(layer3));
        }
        
        if (layer4 != null) {
            ret |= mapModel.getTileConfig().setBaseUrls(4, splitToFour(layer4));
        }
        
        if (overlay != null) {
            ret |= mapModel.getTileConfig().setBaseUrls(5, splitToFour(overlay));
        }
        return ret;
    }
    
    // 쉼표로 나눈 값을 4칸 배열에 채우고, 모자란 칸은 첫 값(또는 원본 문자열)으로 채운다.
    private static String[] splitToFour(String domain) {
        // Keeps up to four comma-separated values, drops any extra ones, and fills missing slots
        // with the first; e.g. "a,b" gives [a, b, a, a]. If the splitter yields nothing, every
        // slot holds the whole input.
        String[] ret = new String[4];
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(',');
        splitter.setString(domain);
        int k = 0;
        while (splitter.hasNext() && k < ret.length) {
            ret[k++] = splitter.next();
        }
        if (k <= 0) {
        	for (int i = 0; i < ret.length; i++) {
        		ret[i] = domain;
        	}
        } else if (k < ret.length) {
            for (; k < ret.length; k++) {
                ret[k] = ret[0];    
            }
        }
        return ret;
    }
    
    /* =======================================================================================
     * Status
     * =======================================================================================*/
    
    public final boolean isLocked() {
        // The map counts as locked while the controller animates.
        return this.renderer.isAnimating();
    }
    
    protected final void stopAnimation() {
        if (this.animator != null) {
            animator.flushPendingRect();
        }
    }

    /**
     * 현재 zoom을 설정된 level로 변환한다.
     * @param level
     * @return 레벨이 변경되었으면 true
     */
    public final boolean changeZoomLevel(int level) {
    	// An unchanged level returns false without touching the model.
    	if (level == mapModel.getZoom()) {
    		return false;
    	}
    	
        // The visible-area center is read at the old level. The model is then zoomed around its
        // own center and, when the visible area is resized, re-centered on that captured point at
        // the new level.
        GridPoint center = this.getCenterPoint();
        
        GridPoint currPos = mapModel.getCenterPoint();
        mapModel.setZoomLevel(currPos.x, currPos.y, level);
            
        if (this.isResized() == true) {
            setCenterAndZoom(center.x, center.y, level);
        }
        // The renderer is invalidated whether or not recentering happened.
        renderer.invalidateCallback();
        return true;
    }
    
    /**
     * 지도 화면을 초기화 한다.
     */
    public final void resetMapState() {
        // Drops the cached tiles and marks the cache changed so the map redraws.
        mapModel.clearTiles();
        mapCanvas.onCacheChanged(true);
    }
    
    public final void setZoomLevel(int zoom) {
        // postInvalidate runs only when the level changed; Android allows it to be called from
        // outside the UI thread.
        boolean bChanged = this.changeZoomLevel(zoom);
        if (bChanged == true) {
            this.mapView.postInvalidate();
        }
    }
    
    public final int getMaxZoomLevel() {
        return mapModel.getMaxZoom();
    }
    
    public final int getMinZoomLevel() {
        return mapModel.getMinZoom();
    }

    public final int getCurrentZoom() {
        return mapModel.getZoom();
    }
    
    public final PanAnimator getAnimator() {
        return animator;
    }
    
    /**
     * All three rectangles are reset to the full view by setViewSize: viewBounds is the view area,
     * visibleBounds the part the map centers on, and clipBounds the drawing clip.
     */
    private final Rect clipBounds = new Rect();
    private final Rect visibleBounds = new Rect();
    private final Rect viewBounds = new Rect();
    /**
     * Scratch point reused by focusOverlayItem; its contents are overwritten on each call.
     */
    private final Point tmpPoint = new Point();
    
    protected final Rect getClipBounds() {
        return this.clipBounds;
    }
    
    public final Rect getVisibleBounds() {
        return this.visibleBounds;
    }
    
    public final Rect getViewBounds() {
        return this.viewBounds;
    }
    
    public final int getVisibleCenterY() {
        return this.visibleBounds.centerY();
    }
    
    public final int getViewCenterY() {
        return this.viewBounds.centerY();
    }
    
    /**
     * Two-slot scratch array for the in-place coordinate adjustment in setCenterPixel.
     */
    private final int[] screenPos = new int[2];
    private final Projection projector;
    private final PanAnimator animator;
    
    /**
     * zoom 처리를 하는 handler
     */
    private ZoomController gestureHandler;
    
    private final MapStateController renderer;
    
    private final TileCache mapModel;
    private final TileOverlayRenderer mapCanvas;
    
    private final NMapView mapView;
    
    /**
     * The pan animator and the transition animator are created here, both bound to this navigator
     * and the model.
     */
    protected MapNavigator(NMapView view, TileCache model, TileOverlayRenderer canvas, 
            Projection projector, MapStateController controller) {
        this.mapView = view;
        this.mapModel = model;
        this.mapCanvas = canvas;
        this.projector = projector;
        this.renderer = controller;
        this.animator = new PanAnimator(view, model, this);
        this.scroller = new MapTransitionAnimator(view, model, this, projector);
    }
    
    public final MapTransitionAnimator getScroller() {
        return this.scroller;
    }
    
    /**
     * Passes a key press to the pan animator; when it starts moving, the view is redrawn and the
     * renderer marked dirty.
     */
    protected final boolean startScrollAnimation(int speed) {
        if (this.animator == null) {
            return false;
        }
            
        boolean bRet = this.animator.onKeyDown(speed);
        
        if (bRet == true) {
            this.mapView.postInvalidate();
            renderer.markDirty();
        }
        
        return bRet;
                
    }
    
    /**
     * Key-release counterpart: on success the view is redrawn and pending renderer work is
     * flushed.
     */
    protected final boolean tryAnimateZoom(int keyCode) {
        if (this.animator == null) {
            return false;    
        } else if (this.animator.onKeyUp(keyCode) == true) {
            this.mapView.postInvalidate();
            this.renderer.flushIfDirty();    
            return true;
        }
        
        return false;
    }
    
    /**
     * Tiles are refreshed only when nothing is moving. resumeTiles then decides whether a redraw
     * is needed, and the renderer is flushed in every case; invalidate must run on the UI thread.
     */
    public final void setLocationFollowing(boolean enabled) {
        if (this.isMoving() == false) {
            this.mapModel.refreshTiles();
        }

        boolean bRet = this.mapModel.resumeTiles(enabled);
        
        if (bRet == true) {
            mapView.invalidate();
        }
        
        renderer.flushIfDirty();
    }
    
    /**
     * Moving means a fling, a pan animation or an active transition.
     */
    public final boolean isMoving() {
        return this.isMapBusy() || (this.scroller != null ? this.scroller.isActive() : false);
    }
    
    private boolean isMapBusy() {
        return MapFlingController.isAnimating(this.mapView.getTouchHandler()) || (this.animator != null && this.animator.isPanning());
    }
   
    /**
     * Resets all three rectangles to the full size, so isResized reports false until setViewBounds
     * changes one of them.
     */
    protected final void setViewSize(int width, int height) {
        this.clipBounds.set(0, 0, width, height);
        this.viewBounds.set(0, 0, width, height);
        this.visibleBounds.set(0, 0, width, height);
        
        projector.setSize(width, height);
    }

    protected final void setGestureHandler(ZoomController handler) {
        this.gestureHandler = handler;
    }
    
    /**
     * Acts only when the view is ready. viewBounds takes the new rectangle. If the old visible
     * rectangle does not start right of and below the new view origin, visible and clip bounds are
     * reset to the whole view.
     */
    protected final void setViewBounds(int left, int top, int width, int height) {
        
        if (this.mapView.isReady() == true) {
            int tmpLeft;
            this.viewBounds.set(left, top, left+width, top+height);
            if (this.visibleBounds.left <= this.viewBounds.left || this.visibleBounds.top <= this.viewBounds.top) {
                this.visibleBounds.set(left, top, left+width, top+height);
                this.clipBounds.set(left, top, left+width, top+height);
                return;
            }
                
            // Converts the visible rectangle to coordinates relative to the view; e.g. a view at
            // (0, 100) and visible (10, 150, 470, 850) give (10, 50, 470, 750).
            tmpLeft = this.visibleBounds.left - this.viewBounds.left;
            int tmpTop = this.visibleBounds.top - this.viewBounds.top;
            int tmpRight = tmpLeft + this.visibleBounds.width();
            int tmpBottom = tmpTop + this.visibleBounds.height();
            
            if (tmpLeft < 0) {
                tmpLeft = 0;
            } 
            if (tmpTop < 0) {
                tmpTop = 0;
            }
            // A visible area wider or taller than the new view leaves the visible and clip bounds
            // unchanged.
            if (tmpRight-tmpLeft > this.viewBounds.width() || tmpBottom-tmpTop > this.viewBounds.height()) {
                String.format("setBoundsVisible: left=%d, top=%d, right=%d, bottom=%d", 
                        new Object[] {Integer.valueOf(tmpLeft), 
                        Integer.valueOf(tmpTop), 
                        Integer.valueOf(tmpRight), 
                        Integer.valueOf(tmpBottom)});    
                return;
            } else {
                
                int visibleLeft = tmpLeft;
                int visibleTop = tmpTop;
                int visibleRight = tmpRight;
                int visibleBottom = tmpBottom;
                
                if (this.mapView.isReady() == true) {
                    // Adding the view origin back reproduces the old visible rectangle, so when it
                    // fits, visibleBounds keeps its value and clipBounds is set equal to it.
                    visibleLeft = tmpLeft + this.viewBounds.left;
                    visibleTop = tmpTop + this.viewBounds.top;
                    visibleRight = visibleLeft + (tmpRight - tmpLeft);
                    visibleBottom = visibleTop + (tmpBottom - tmpTop);
                }
                
                this.visibleBounds.set(visibleLeft, visibleTop, visibleRight, visibleBottom);
                
                
                if (tmpLeft < 0) {
                    tmpLeft = 0;    
                } 
                if (tmpTop < 0) {
                    tmpTop = 0;
                }
                
                if (tmpRight-tmpLeft > this.viewBounds.width() || tmpBottom-tmpTop > this.viewBounds.height()) {
                    String.format("setClipBounds: left=%d, top=%d, right=%d, bottom=%d", 
                                    new Object[] {Integer.valueOf(tmpLeft), 
                                                  Integer.valueOf(tmpTop), 
                                                  Integer.valueOf(tmpRight), 
                                                  Integer.valueOf(tmpBottom)});    
                } else {
                    int clipLeft = tmpLeft;
                    int clipTop = tmpTop;
                    int clipRight = tmpRight;
                    int clipBottom = tmpBottom;
                    
                    if (this.mapView.isReady()) {
                        clipLeft = tmpLeft + this.viewBounds.left;
                        clipTop = tmpTop + this.viewBounds.top;
                        clipRight = clipLeft + (tmpRight - tmpLeft);
                        clipBottom = clipTop + (tmpBottom - tmpTop);
                    }
                    
                    this.clipBounds.set(clipLeft, clipTop, clipRight, clipBottom);
                }
                
            }
        }
    }
    
    
    /////////////////////////////////////////////////////////////////////
    
    /**
     * 주어진 위경도 영역이 화면에 들어오도록 중심과 zoom 레벨을 맞춘다.
     * @param zoomRect 위경도 영역
     */
    public final void zoomToRect(Rect zoomRect) {
    	// Fits a geographic rectangle on screen. Its corners become grid points and padding is
    	// added. The model then picks the zoom level, and the map centers on the corners'
    	// midpoint.
    	Projection projector = this.projector;
       	Rect tmpZoomArea = new Rect();
    
    	GeoPoint2 tmpGeo = new GeoPoint2(zoomRect.left, zoomRect.top);
    	GridPoint tmpZoom = GridProjection.latLngToGridPoint(tmpGeo);
    	tmpZoomArea.left = tmpZoom.x;
    	tmpZoomArea.top = tmpZoom.y;
    	tmpGeo.setE6(zoomRect.right, zoomRect.bottom);
    	tmpZoom = GridProjection.latLngToGridPoint(tmpGeo);
    	tmpZoomArea.right = tmpZoom.x;
    	tmpZoomArea.bottom = tmpZoom.y;
    
    	// Uses 20 pixels of padding per side, plus half the size difference when resized; e.g. a
    	// view width of 480 with a visible width of 400 gives padding.x 20 + 40 = 60.
    	// mapView.addOverlay may adjust it before projector.unscale converts it for
    	// findZoomForRect.
    	GridPoint padding = new GridPoint(20, 20);
    	if (isResized()) {
    		padding.x += (viewBounds.width() - visibleBounds.width()) / 2;
    		padding.y += (viewBounds.height() - visibleBounds.height()) / 2;
    	}
    	if ((mapView.isReady())) {
    		mapView.addOverlay(padding, false);
    	}
    	
    	GridPoint tmpRect = projector.unscale(padding);
    	int calculatedZoomLevel = mapModel.findZoomForRect(tmpZoomArea.left, tmpZoomArea.top,
    			tmpZoomArea.right, tmpZoomArea.bottom, tmpRect);
    
    	// The center is the integer midpoint of the grid corners.
    	setCenterAndZoom((tmpZoomArea.left + tmpZoomArea.right) / 2, (tmpZoomArea.top + tmpZoomArea.bottom) / 2,
    			calculatedZoomLevel);
    }
    
    /**
     * A recorded touch has x above 0; resetTouchPoints sets -1, and an x of exactly 0 also counts
     * as no touch.
     */
    public final boolean hasActiveTouch() {
        return this.currentPoint.x > 0 || this.isMapBusy();
    }
    
    private final GridPoint downPoint = new GridPoint();
    private final GridPoint currentPoint = new GridPoint();
    
    /**
     * Stores the touch as both the down and current point, then suspends the model and marks the
     * renderer dirty.
     */
    public final void recordTouch(MotionEvent e) {
        this.downPoint.x = (int)e.getX();
        this.downPoint.y = (int)e.getY();
        int last_x = this.downPoint.x;
        int last_y = this.downPoint.y;
        
        this.currentPoint.x = last_x;
        this.currentPoint.y = last_y;
        
        this.resetMotion();
    }
    
    public final void resetMotion() {
        mapModel.suspend();
        renderer.markDirty();
    }
    
    public final void focusOverlayItem(OverlayItem item) {
        Preconditions.checkNotNull(item);
        
        // Without a drawable for state 0, or with empty bounds, the map simply moves to the item's
        // geo point.
        Drawable d = item.getStateDrawable(0);
        if (d == null || d.getBounds().isEmpty()) {
            this.moveToGeoPointAnimated(item.getGeoPoint());
            return;
        }
        
        Projection proj = this.mapView.getProjection();

        // The item's projected point goes into tmpPoint as screen coordinates, and the marker
        // bounds are offset around it.
        proj.toScreen(item.getProjectedPoint(), this.tmpPoint); // 타겟 마커 아이템 좌표계 변환
        
        Rect r = item.offsetBounds(d.getBounds(), this.tmpPoint); //오프셋 변경
        
        if (r != null && r.isEmpty() == false) {
            // When the view is ready, the anchor is the bottom center of the bounds.
            // setRotationPoint may move it, and the rectangle is rebuilt at the same size so its
            // bottom center sits on the result.
            if (this.mapView.isReady() == true) {
                this.tmpPoint.x = r.centerX();
                this.tmpPoint.y = r.bottom;
                this.mapView.setRotationPoint(this.tmpPoint); // 회전(기준)포인트값 설정..

                int w = r.width();
                int h = r.height();
                
                r.left = this.tmpPoint.x - w/2;
                r.top = this.tmpPoint.y - h;
                r.right = r.left + w;
                r.bottom = r.top + h;
            }
                
            // The target is the center of the marker image, not its anchor; e.g. bounds (180, 240,
            // 220, 300) give (200, 270), which is converted to a geo point after any setOffset
            // adjustment.
            int nx = r.centerX();
            int ny = r.centerY();
            if (mapView.isReady() == true) {
                this.tmpPoint.x = nx;
                this.tmpPoint.y = ny;    
                this.mapView.setOffset(this.tmpPoint);
                nx = this.tmpPoint.x;
                ny = this.tmpPoint.y;
            }
              
            GeoPoint2 geo = mapView.getProjection().screenToPoint(nx, ny);
            
            this.moveToGeoPointAnimated(geo);
            
        } else {
            // Without usable offset bounds, falls back to the item's own geo point.
            this.moveToGeoPointAnimated(item.getGeoPoint());
        }
        
        
    }

    /**
     * 지정한 위치로 이동한다. animator가 있으면 애니메이션으로 이동한다.
     * @param targetGeo 이동할 위치
     */
    public final void moveToGeoPointAnimated(GeoPoint2 targetGeo) {
        
        // The animator path passes no callback and true as its flag; without an animator the jump
        // is immediate.
        if (this.animator != null) {
            this.animator.animateTo(targetGeo, null, true);
            return;
        }
        
        this.moveToGeoPoint(targetGeo);
    }
    
    public final void moveToGeoPoint(GeoPoint2 targetGeo) {
        // Keeps the current zoom level.
        setCenterAndZoom(targetGeo.longitude, targetGeo.latitude, mapModel.getZoom());
    }
    
    public final void animateToGeoPoint(GeoPoint2 geoPoint, Runnable callback) {
        if (this.animator != null) {
            // Unlike moveToGeoPointAnimated, this passes the callback and false, and does nothing
            // without an animator.
            this.animator.animateTo(geoPoint, callback, false);
        }
    }
    
    public final void recenterIfResized() {
        // Runs only when not animating and resized; the projection is shifted by the difference
        // between the visible and view centers.
        if (this.isLocked() == false && this.isResized() == true) {
            
            GridPoint diff = new GridPoint();
            
            if (this.visibleBounds.width() != this.viewBounds.width()) {
                // x is the visible center minus the view center, y is the view center minus the
                // visible center; e.g. a 480x800 view and a 480x600 visible area, both at the
                // origin, give diff (0, 100).
                diff.x = this.visibleBounds.centerX() - this.viewBounds.centerX();    
            }
            
            if (this.visibleBounds.height() != this.viewBounds.height()) {
            	diff.y = this.viewBounds.centerY() - this.visibleBounds.centerY();
            }
            
            if (mapView.isReady()) {
                mapView.addOverlay(diff, true);
            }
            
            projector.updateMapPoint(diff);
            
        }
        
    }
    
    /**
     * Compares sizes only: a visibleBounds of the same size but moved does not count, and one of
     * zero size never does.
     */
    private boolean isResized() {
        
        boolean bRet = false;
        
        if (this.visibleBounds.width() > 0 && this.visibleBounds.height() > 0) {
            if (this.visibleBounds.height() != this.viewBounds.height() || this.visibleBounds.width() != this.viewBounds.width()) {
                bRet = true;    
            }
        }
       
        return bRet;
    }
    
    public final int getViewWidth() {
        return this.viewBounds.width();
    }
    
    public final void resetTouchPoints() {
        // -1 marks no active touch for hasActiveTouch.
        downPoint.x = -1;
        downPoint.y = -1;
        currentPoint.x = -1;
        currentPoint.y = -1;
    }
    
    public final boolean canPan() {
        return !renderer.isAnimating() && !mapView.isReady();
    }
    
    public final void toggleFollowing() {
        // isMoving is read before the fling is stopped, so following is enabled only if nothing
        // was moving.
        setLocationFollowing(!isMoving());
        MapFlingController.stopAnimating(mapView.getTouchHandler());
        resetTouchPoints();
    }
    
    public final boolean isBusy() {
        return this.busy;
    }
    
    /**
     * With extended types enabled, the three named map types map to 0, 1 and 2. Any other type,
     * and every type when the flag is off, passes through unchanged.
     */
    public final int getZoomIndex() {
        int type = mapModel.getMapType();
        if (TileConfig2.useExtendedTypes) {
	    	switch (type) {
	    		case MAP_TYPE_NORMAL:
	                type = 0;
	                break;
	            
	    		case MAP_TYPE_SATELLITE:
	                type = 1;
	                break;
	                
	    		case MAP_TYPE_CADASTRAL:
	                type = 2;
	                break;
	        }
        }
    	
        return type;
    }
    
    private final MapTransitionAnimator scroller;
    
    private static final int MAP_TYPE_NORMAL = 6;
    private static final int MAP_TYPE_SATELLITE = 10;
    private static final int MAP_TYPE_CADASTRAL = 14;
    
}
