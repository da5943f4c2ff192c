/*
 * A view group that paints map tiles, overlays and animations, and places child views either at a
 * geographic point or by gravity on screen. It must be built inside an NMapActivity, whose
 * attachMapView calls setMapContext to create the renderer, projection, controllers and animators
 * that every later method uses. onDraw paints through drawLayers, either directly or through an
 * offscreen bitmap while overlays animate, and onLayout and onDraw place the children from their
 * LayoutParams. Touch events go first to the zoom controls, then to the overlays, then to the
 * fling controller. The ready flag decides whether the rotation helper transforms drawing,
 * coordinates and events.
 */
package com.nhn.android.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.geo.GridPoint;
import com.nhn.android.maps.geocode.ErrorResult;
import com.nhn.android.maps.tile.IntPoint;
import com.nhn.android.maps.tile.LongPressDetector;
import com.nhn.android.maps.tile.MapFlingController;
import com.nhn.android.maps.tile.NaverLogoOverlay;
import com.nhn.android.maps.tile.MapPlatform;
import com.nhn.android.maps.tile.MapStateController;
import com.nhn.android.maps.tile.MapTransitionAnimator;
import com.nhn.android.maps.tile.OverlayManager;
import com.nhn.android.maps.tile.PanAnimator;
import com.nhn.android.maps.tile.RotationHelper;
import com.nhn.android.maps.tile.TileBitmap;
import com.nhn.android.maps.tile.TileCache;
import com.nhn.android.maps.tile.TileConfig2;
import com.nhn.android.maps.tile.TileOverlayRenderer;
import com.nhn.android.maps.tile.ZoomController;

import java.util.List;

public class NMapView extends ViewGroup {
    public static final int defaultMode;

    private String authKey = null;

    private String mapKey = null;

    /**
     * cachedBitmap holds the blank tile that ensureCachedBitmap loads once and hands to the
     * renderer.
     */
    private Bitmap cachedBitmap = null;

    /**
     * ready gates each RotationHelper call. While it is false, the rotation setters do nothing,
     * getScale returns 0, and onDraw skips frames whose clip misses the navigator's bounds.
     */
    private boolean ready = false;

    private MapTransitionAnimator background;

    private TileCache mapContext;

    private TileOverlayRenderer renderer;

    private MapNavigator mapController;

    private Projection projection;

    private PanAnimator panHandler;

    private ZoomController viewController;

    private MapStateController zoomController;

    private NaverLogoOverlay locationLayer;

    /**
     * centerOnLayout is set by the activity on first setup. It lets the navigate button be added
     * and turns on the hidden-child adjustment in onLayout.
     */
    private boolean centerOnLayout;

    /**
     * prepareOffscreen creates and drops offscreenBitmap and offscreenCanvas together, so the
     * canvas is non-null only while the bitmap exists.
     */
    private Bitmap offscreenBitmap = null;

    private Canvas offscreenCanvas = null;

    private LongPressDetector trackballState;

    private MapFlingController touchHandler;

    private OverlayManager overlayManager;

    private boolean overlayEnabled;

    /**
     * overlayCount is the number of visible MODE_MAP children found by the last onLayout; onDraw
     * repositions children only when it is positive.
     */
    private int overlayCount;

    private RotationHelper overlayPainter;

    static {
        defaultMode = TileConfig2.typeCount;
    }

    public NMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public NMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Returns a canvas-sized bitmap to composite into, or null to draw straight to the canvas.
     * Null comes back when the platform reports no repaint need, when no overlay is animating (the
     * old bitmap is then recycled), or when allocation fails. An existing bitmap is reused unless
     * its width or height differs from the canvas.
     */
    private Bitmap prepareOffscreen(Canvas targetCanvas) {
        boolean needsRepaint = MapPlatform.create().drawOverlay(targetCanvas);
        if (!needsRepaint) {
            return null;
        }

        boolean useOffscreen = this.overlayManager.isAnimatingAny();
        if (!useOffscreen) {
            if (this.offscreenBitmap != null) {
                this.offscreenBitmap.recycle();
                this.offscreenBitmap = null;
            }

            this.offscreenCanvas = null;
            return null;
        }

        int width = targetCanvas.getWidth();
        int height = targetCanvas.getHeight();
        boolean needsRecreate = false;
        if (this.offscreenBitmap == null) {
            needsRecreate = true;
        } else if (this.offscreenBitmap.getWidth() != width) {
            needsRecreate = true;
        } else if (this.offscreenBitmap.getHeight() != height) {
            needsRecreate = true;
        }

        if (needsRecreate) {
            if (this.offscreenBitmap != null) {
                this.offscreenBitmap.recycle();
                this.offscreenBitmap = null;
            }

            this.offscreenCanvas = null;

            // The default tile config is used unless ready, which forces RGB_565. At 1080 by 1920
            // that is 4,147,200 bytes instead of 8,294,400 for ARGB_8888.
            Bitmap.Config cfg = TileBitmap.defaultConfig;
            if (this.ready) {
                cfg = Bitmap.Config.RGB_565;
            }

            try {
                this.offscreenBitmap = Bitmap.createBitmap(width, height, cfg);
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
                if (cfg != Bitmap.Config.RGB_565) {
                    try {
                        this.offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (this.offscreenBitmap != null) {
                this.offscreenCanvas = new Canvas(this.offscreenBitmap);
            }
        }

        if (this.offscreenBitmap == null) {
            return null;
        }

        return this.offscreenBitmap;
    }

    private void init(Context context) {
        this.overlayManager = null;
        // A ViewGroup skips onDraw by default, so without this the map would not paint.
        this.setWillNotDraw(false);
        // The context is checked before attachMapView because that call makes the activity create
        // every collaborator through setMapContext; after construction they all exist.
        if (!(context instanceof NMapActivity)) {
            throw new IllegalArgumentException("NMapView can only be created inside instances of NMapActivity.");
        }

        NMapActivity mapActivity = (NMapActivity) context;
        mapActivity.attachMapView(this);
    }

    /**
     * Paints one frame in a fixed order: the rotation transform when ready, then tiles, the
     * transition animator, overlays and the pan animator, and last the logo outside the rotated
     * state. Each animator returns whether it needs another frame, and any true result triggers
     * invalidate so the animation goes on.
     */
    private void drawLayers(Canvas canvas) {
        boolean animating = false;
        long now = this.getDrawingTime();
        if (this.ready) {
            RotationHelper helper = this.overlayPainter;
            animating = helper.updateAnimation(now);

            // 1 = MATRIX_SAVE_FLAG
            canvas.save(1);
            RotationHelper helper2 = this.overlayPainter;
            helper2.applyToCanvas(canvas);
        }

        boolean canDraw = true;
        if (this.background != null) {
            // Tiles are drawn only once the transition animator has finished, so they stay hidden
            // while a transition runs.
            canDraw = this.background.isFinished();
        }

        if (canDraw) {
            TileOverlayRenderer renderer = this.renderer;
            renderer.draw(canvas);
        }

        boolean dirty = false;
        if (this.background != null) {
            MapTransitionAnimator animator = this.background;
            boolean updated = animator.draw(canvas, now);
            dirty = dirty | updated;
        }

        OverlayManager overlays = this.overlayManager;
        boolean overlayDirty = overlays.drawOverlays(canvas, this, now);
        dirty = dirty | overlayDirty;

        if (this.panHandler != null) {
            PanAnimator animator = this.panHandler;
            boolean updated2 = animator.updateAnimation(now);
            dirty = dirty | updated2;
        }

        if (dirty) {
            this.invalidate();
        }

        if (this.ready) {
            // This restore matches the save above, and both are guarded by ready, so the logo
            // drawn afterwards is not rotated.
            canvas.restore();

            // When only the rotation is still animating, nothing else asked for a frame, so one is
            // requested here.
            if (animating) {
                if (!dirty) {
                    this.invalidate();
                }
            }
        }

        NaverLogoOverlay locView = this.locationLayer;
        locView.drawOn(canvas);
    }

    /**
     * Does nothing unless overlayEnabled is set. The parent check keeps the zoom view from being
     * added twice, which addView would reject with an IllegalStateException.
     */
    public final void attachOverlayView() {
        if (!this.overlayEnabled) {
            return;
        }

        ZoomController ctrl = this.viewController;
        View zoomView = ctrl.getZoomView();
        if (zoomView.getParent() == null) {
            this.addView(zoomView);
        }

        ctrl = this.viewController;
        ctrl.showZoomControls();
    }

    /**
     * Passes the value to the rotation helper's setRotation; this is skipped while not ready or
     * while the navigator reports an active touch.
     */
    public final void setZoom(float zoom) {
        if (this.ready) {
            MapNavigator ctrl = this.mapController;
            boolean hasTouch = ctrl.hasActiveTouch();
            if (!hasTouch) {
                this.overlayPainter.setRotation(zoom);
            }
        }
    }

    public final void setCenter(Point center) {
        if (!this.ready) {
            return;
        }

        RotationHelper helper = this.overlayPainter;
        helper.rotateOriginPoint(center);
    }

    /**
     * Builds the collaborators in dependency order. The renderer and projection come first, then
     * MapStateController and MapNavigator, which take them, then the pan and transition animators
     * obtained from the navigator. Last come the helpers that need the navigator, the zoom
     * controller or the overlay manager. Reordering would pass null fields into constructors. The
     * renderer also becomes the cache's tile observer here, before onStart sets it again.
     */
    protected final void setMapContext(TileCache mapContext) {
        this.mapContext = mapContext;

        TileOverlayRenderer ren = new TileOverlayRenderer(this);
        this.renderer = ren;

        this.mapContext.setTileObserver(ren);

        ren = this.renderer;
        TileCache ctx = this.mapContext;
        ren.setTileFilter(ctx);

        Projection proj = new Projection(this.mapContext);
        this.projection = proj;

        ren = this.renderer;
        proj = this.projection;
        ren.setProjection(proj);

        MapStateController zoomCtrl = new MapStateController(this, this.mapContext);
        this.zoomController = zoomCtrl;

        MapNavigator mapCtrl = new MapNavigator(this, this.mapContext, this.renderer, this.projection, this.zoomController);
        this.mapController = mapCtrl;

        MapNavigator mapCtrl2 = this.mapController;
        PanAnimator anim = mapCtrl2.getAnimator();
        this.panHandler = anim;

        mapCtrl2 = this.mapController;
        MapTransitionAnimator scroll = mapCtrl2.getScroller();
        this.background = scroll;

        RotationHelper painter = new RotationHelper(this, this.mapController);
        this.overlayPainter = painter;

        ZoomController viewCtrl = new ZoomController(this, this.mapController);
        this.viewController = viewCtrl;

        ZoomController zoomCtrl2 = this.viewController;
        mapCtrl = this.mapController;
        // Registers the zoom controller as the navigator's gesture handler, which links gestures
        // to the zoom controls.
        mapCtrl.setGestureHandler(zoomCtrl2);

        OverlayManager overlays = new OverlayManager();
        this.overlayManager = overlays;

        MapFlingController touch = new MapFlingController(this, this.mapController, this.zoomController, this.overlayManager);
        this.touchHandler = touch;

        ZoomController viewCtrl2 = this.viewController;
        // The trackball detector reports to the zoom controller's handler, so it has to be built
        // after viewController.
        LongPressDetector detector = new LongPressDetector(viewCtrl2.getZoomHandler());
        this.trackballState = detector;

        NaverLogoOverlay logoOverlay = new NaverLogoOverlay(this);
        this.locationLayer = logoOverlay;
    }

    /**
     * Like the other rotation wrappers in this class, this does nothing until ready and then hands
     * the coordinate to the rotation helper.
     */
    public final void addOverlay(GridPoint geoCoord, boolean immediate) {
        if (!this.ready) {
            return;
        }

        RotationHelper painter = this.overlayPainter;
        painter.unrotateCoordinate(geoCoord, immediate);
    }

    public final void setMapListener(ErrorResult listener) {
        MapStateController ctrl = this.zoomController;
        ctrl.notifyEvent(listener);
    }

    public final void setCenterOnLayout(boolean center) {
        this.centerOnLayout = center;
    }

    public final void setVisibleRange(int[] range) {
        if (!this.ready) {
            return;
        }

        RotationHelper painter = this.overlayPainter;
        painter.unrotatePixel(range);
    }

    /**
     * Compares against integer halves of the size; for width 481 and height 800, only (240, 400)
     * matches.
     */
    public final boolean isCenterAt(int x, int y) {
        int halfWidth = this.getWidth();
        halfWidth /= 2;
        boolean isCenterX = x == halfWidth;
        int halfHeight = this.getHeight();
        halfHeight /= 2;
        boolean isCenterY = y == halfHeight;
        boolean ret = isCenterX;
        if (ret) {
            ret = isCenterY;
        }

        return ret;
    }

    public final Projection getProjection() {
        return this.projection;
    }

    public final void setOffset(Point point) {
        if (!this.ready) {
            return;
        }

        RotationHelper painter = this.overlayPainter;
        painter.unrotatePoint(point);
    }

    protected final String getMapKey() {
        return this.mapKey;
    }

    /**
     * Client id sent as the key of the map server requests. Without it or an auth key, NMapActivity
     * requests no map configuration, so no tile is fetched.
     */
    public final void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

    /**
     * Client name used when no client id is set; the requests are then signed.
     */
    public final void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public final void setRotationPoint(Point pivot) {
        if (!this.ready) {
            return;
        }

        RotationHelper painter = this.overlayPainter;
        painter.rotatePoint(pivot);
    }

    /**
     * Rejecting foreign params makes addView convert them through generateLayoutParams(p), which
     * yields a centered MODE_VIEW child with zero offsets.
     */
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public void computeScroll() {
        MapFlingController handler = this.touchHandler;
        // While a fling runs, its own update drives scrolling and the default computeScroll is
        // skipped.
        boolean animating = handler.updateFling();
        if (animating) {
        } else {
            super.computeScroll();
        }
    }

    public final MapStateController getZoomController() {
        return this.zoomController;
    }

    protected final String getAuthKey() {
        return this.authKey;
    }

    public final TileOverlayRenderer getRenderer() {
        return this.renderer;
    }

    public final boolean isReady() {
        return this.ready;
    }

    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        Context ctx = this.getContext();
        return new LayoutParams(ctx, attrs);
    }

    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public Rect getClipBounds() {
        return this.mapController.getClipBounds();
    }

    public final ZoomController getViewController() {
        return this.viewController;
    }

    /**
     * The blank bitmap is loaded once and kept; the renderer gets it only if loading returned a
     * bitmap.
     */
    protected final void ensureCachedBitmap() {
        if (this.cachedBitmap == null) {
            NaverLogoOverlay locView = this.locationLayer;
            this.cachedBitmap = NaverLogoOverlay.loadBlankMapBitmap();
        }

        if (this.cachedBitmap != null) {
            this.renderer.setBlankTile(this.cachedBitmap);
        }
    }

    public final float getScale() {
        if (!this.ready) {
            return 0.0f;
        }

        RotationHelper painter = this.overlayPainter;
        float rotation = painter.getRotation();
        return rotation;
    }

    public final MapNavigator getMapController() {
        return this.mapController;
    }

    /**
     * Clearing ready turns off rotation handling, and the parent, when it is a View, is asked to
     * lay out again.
     */
    public final void invalidateLayout() {
        this.ready = false;
        ViewParent parent = this.getParent();
        if (parent == null) {
            return;
        }

        if (!(parent instanceof View)) {
            return;
        }

        ((View) parent).requestLayout();
    }

    public final List<Overlay> getOverlayItems() {
        OverlayManager overlays = this.overlayManager;
        List<Overlay> list = overlays.getOverlays();
        return list;
    }

    public final MapFlingController getTouchHandler() {
        return this.touchHandler;
    }

    /**
     * Adds the navigate button only when centerOnLayout is set and the button has no parent yet,
     * so repeated onStart calls add it once.
     */
    protected final void attachLocationView() {
        if (!this.centerOnLayout) {
            return;
        }

        NaverLogoOverlay locationView = this.locationLayer;
        View navigateBtn = locationView.getNavigateButton();
        if (navigateBtn.getParent() != null) {
            return;
        }

        this.addView(navigateBtn);
    }

    protected void onDraw(Canvas canvas) {
        Canvas compositeTarget;

        // Before ready, a frame is drawn only if the canvas clip intersects the navigator's clip
        // bounds; otherwise nothing is painted.
        boolean readyOrIntersect = this.ready;
        if (!readyOrIntersect) {
            MapNavigator ctrl = this.mapController;
            Rect bounds = ctrl.getClipBounds();
            Rect clip = canvas.getClipBounds();
            readyOrIntersect = Rect.intersects(bounds, clip);
            if (!readyOrIntersect) {
                return;
            }
        }

        // With an offscreen bitmap, the layers are painted into it and copied at the origin in one
        // step. Without the bitmap or its canvas, they are painted directly.
        Bitmap committed = this.prepareOffscreen(canvas);
        boolean composited = false;
        if (committed != null) {
            if (this.offscreenCanvas != null) {
                compositeTarget = this.offscreenCanvas;
                this.drawLayers(compositeTarget);
                canvas.drawBitmap(committed, 0.0f, 0.0f, null);
                composited = true;
            }
        }

        if (!composited) {
            this.drawLayers(canvas);
        }

        // MODE_MAP children are repositioned on every frame so they follow the map as it moves
        // between layout passes. Screen-pinned children keep the position onLayout gave them.
        if (this.overlayCount > 0) {
            int count = this.getChildCount();
            Point locationBuffer = new Point();
            this.getWidth();
            this.getHeight();

            for (int idx = 0; idx < count; idx++) {
                View child = this.getChildAt(idx);

                int visible = child.getVisibility();
                if (visible == View.GONE) {
                } else {
                    ViewGroup.LayoutParams childParams = child.getLayoutParams();
                    // The cast relies on every child having LayoutParams, which
                    // checkLayoutParams and the generate methods enforce.
                    LayoutParams params = (LayoutParams) childParams;
                    int childLayoutMode = params.layoutMode;
                    boolean familyContext = childLayoutMode == LayoutParams.MODE_MAP;
                    if (!familyContext) {
                    } else {
                        Projection proj = this.projection;
                        GeoPoint2 coord = params.geoPoint;
                        proj.toScreen(coord, locationBuffer);
                        if (this.ready) {
                            // When ready, the projected point goes through the rotation helper
                            // before the offsets are added.
                            this.setRotationPoint(locationBuffer);
                        }

                        int offsetX = params.offsetX;
                        int x = locationBuffer.x;
                        x = x + offsetX;
                        locationBuffer.x = x;
                        int offsetY = params.offsetY;
                        int y = locationBuffer.y;
                        y = y + offsetY;
                        locationBuffer.y = y;

                        int childWidth = child.getMeasuredWidth();
                        int childHeight = child.getMeasuredHeight();
                        int gravity = params.gravity;
                        int centerX = locationBuffer.x;
                        int centerY = locationBuffer.y;

                        // The anchor is the projected point. Horizontal 1 (CENTER_HORIZONTAL)
                        // centers the child on it, and 5 (RIGHT) puts the child's right edge
                        // there. Example: a 40 by 60 child at point (200, 300) with gravity 81
                        // (BOTTOM|CENTER_HORIZONTAL) and no padding is laid out at (180, 241, 220,
                        // 301).
                        int targetKey = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                        switch (targetKey) {
                            case 1:
                                centerX -= childWidth / 2;
                                break;
                            case 5:
                                centerX -= childWidth - 1;
                                break;
                            default:
                                break;
                        }

                        targetKey = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                        switch (targetKey) {
                            case 16:
                                centerY -= childHeight / 2;
                                break;
                            case 80:
                                centerY -= childHeight - 1;
                                break;
                            default:
                                break;
                        }

                        x = this.getPaddingLeft();
                        x = centerX + x;
                        y = this.getPaddingTop();
                        y = centerY + y;
                        child.layout(x, y, x + childWidth, y + childHeight);
                    }
                }
            }
        }
    }

    /**
     * Losing focus stops any pan first; the default handling then runs in every case.
     */
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        label15:
        {
            if (!gainFocus) {
                PanAnimator pan = this.panHandler;
                if (pan != null) {
                    break label15;
                }
            }

            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            return;
        }

        PanAnimator pan = this.panHandler;
        pan.stopPan();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Overlays clear their inactive state before the key can start a scroll animation; keys the
     * navigator does not handle fall back to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        OverlayManager overlays = this.overlayManager;
        overlays.clearInactive();

        MapNavigator ctrl = this.mapController;
        boolean handled = ctrl.startScrollAnimation(keyCode);
        return handled ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * After overlay cleanup, a key release lets the navigator try a zoom animation.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        OverlayManager overlays = this.overlayManager;
        overlays.cleanupOverlays();

        MapNavigator controller = this.mapController;
        boolean handled = controller.tryAnimateZoom(keyCode);
        return handled ? true : super.onKeyUp(keyCode, event);
    }

    /**
     * Lays out the logo views, then places each visible child. MODE_MAP children are anchored at
     * their projected point plus offsets and counted in overlayCount. MODE_VIEW children use their
     * offsets as a position inside the view, and center, right or bottom gravity aligns them to
     * the view's edges. When ready and the parent is a View, screen-pinned children are shifted
     * into the parent's area.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean isFamilyMode;
        NaverLogoOverlay locationOverlay = this.locationLayer;
        locationOverlay.layoutViews();

        int count = this.getChildCount();
        this.overlayCount = 0;
        Point locationBuffer = new Point();
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        int parentWidth = 0;
        int parentHeight = 0;
        if (this.ready) {
            ViewParent parent = this.getParent();
            if (parent == null) {
            } else if (!(parent instanceof View)) {
            } else {
                View parentView = (View) parent;
                parentWidth = parentView.getWidth();
                parentHeight = parentView.getHeight();
                // On a layout change, the rotation is reapplied and the navigator is told which
                // part of the view the parent shows. Example: a 1600 by 2400 view in a 1080 by
                // 1920 parent gives offsets 260 and 240.
                if (changed) {
                    RotationHelper painter = this.overlayPainter;
                    painter.reapplyRotation();

                    int offsetX = (viewWidth - parentWidth) / 2;
                    int offsetY = (viewHeight - parentHeight) / 2;
                    MapNavigator ctrl = this.mapController;
                    ctrl.setViewBounds(offsetX, offsetY, parentWidth, parentHeight);
                }
            }
        }

        for (int idx = 0; idx < count; idx++) {
            View child = this.getChildAt(idx);

            int visible = child.getVisibility();
            if (visible == View.GONE) {
            } else {
                ViewGroup.LayoutParams childParams = child.getLayoutParams();
                LayoutParams params = (LayoutParams) childParams;
                int childLayoutMode = params.layoutMode;
                isFamilyMode = childLayoutMode == LayoutParams.MODE_MAP;
                if (isFamilyMode) {
                    Projection proj;
                    this.overlayCount = this.overlayCount + 1;
                    proj = this.projection;
                    GeoPoint2 coord = params.geoPoint;
                    proj.toScreen(coord, locationBuffer);

                    int offsetX = params.offsetX;
                    int x = locationBuffer.x;
                    x = x + offsetX;
                    locationBuffer.x = x;
                    int offsetY = params.offsetY;
                    int y = locationBuffer.y;
                    y = y + offsetY;
                    locationBuffer.y = y;
                } else {
                    int offsetX = params.offsetX;
                    locationBuffer.x = offsetX;
                    int offsetY = params.offsetY;
                    locationBuffer.y = offsetY;
                }

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int gravity = params.gravity;
                int centerX = locationBuffer.x;
                int centerY = locationBuffer.y;

                int targetKey = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                switch (targetKey) {
                    case 1:
                        if (isFamilyMode) {
                            centerX -= childWidth / 2;
                        } else {
                            // Screen-pinned centering ignores the offsets; a 100-wide child in a
                            // 1600-wide view goes to x 750.
                            centerX = (viewWidth - childWidth) / 2;
                        }
                        break;
                    case 5:
                        if (isFamilyMode) {
                            centerX -= childWidth - 1;
                        } else {
                            // Right gravity ends the child on the last pixel column: 1600 - 1 -
                            // 100 = 1499, so the child spans 1499 to 1599.
                            centerX = viewWidth - 1 - childWidth;
                        }
                        break;
                    default:
                }

                targetKey = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                switch (targetKey) {
                    case 16:
                        if (isFamilyMode) {
                            centerY -= childHeight / 2;
                        } else {
                            centerY = (viewHeight - childHeight) / 2;
                        }
                        break;
                    case 80:
                        if (isFamilyMode) {
                            centerY -= childHeight - 1;
                        } else {
                            centerY = viewHeight - 1 - childHeight;
                        }
                        break;
                    default:
                }

                if (parentWidth > 0 && parentHeight > 0) {
                    // Views pinned to the screen are shifted to the parent's visible area
                    targetKey = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                    // Example: in a 1600-wide view with a 1080-wide parent, a left child at 0
                    // moves to 260, the parent's left edge. A 100-wide right child moves from 1499
                    // to 1239 and ends at 1339, inside the parent's right edge at 1340.
                    switch (targetKey) {
                        case 3:
                            if (!isFamilyMode) {
                                centerX += (viewWidth - parentWidth) / 2;
                            }
                            break;
                        case 5:
                            if (!isFamilyMode) {
                                centerX += (parentWidth - viewWidth) / 2;
                            }
                            break;
                        default:
                    }

                    targetKey = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                    switch (targetKey) {
                        case 48:
                            if (!isFamilyMode) {
                                centerY += (viewHeight - parentHeight) / 2;
                            }
                            break;
                        case 80:
                            if (!isFamilyMode) {
                                centerY += (parentHeight - viewHeight) / 2;
                            }
                            break;
                        default:
                    }

                    // When the locationLayer overlay reports the child hidden for this y and
                    // gravity, the child moves near the bottom. Its new y is view height minus one
                    // minus child height, plus the overlay's offset, shifted by half the height
                    // difference to the parent.
                    if (this.centerOnLayout) {
                        NaverLogoOverlay loc = this.locationLayer;
                        boolean hidden = NaverLogoOverlay.isHidden(centerY, gravity);
                        if (hidden) {
                            NaverLogoOverlay topReference = this.locationLayer;
                            int topOffset = topReference.computeOffset(parentWidth, parentHeight, childWidth, childHeight);
                            int topLimit = viewHeight - 1;
                            topLimit -= childHeight;
                            topLimit += topOffset;
                            int delta = (parentHeight - viewHeight) / 2;
                            centerY = topLimit + delta;
                        }
                    }
                } else if (this.centerOnLayout) {
                    NaverLogoOverlay loc = this.locationLayer;
                    boolean hidden = NaverLogoOverlay.isHidden(centerY, gravity);
                    if (hidden) {
                        NaverLogoOverlay layoutReference = this.locationLayer;
                        int layoutOffset = layoutReference.computeOffset(viewWidth, viewHeight, childWidth, childHeight);
                        int layoutLimit = viewHeight - 1;
                        layoutLimit -= childHeight;
                        centerY = layoutLimit + layoutOffset;
                    }
                }

                int x = this.getPaddingLeft();
                x = centerX + x;
                int y = this.getPaddingTop();
                y = centerY + y;
                child.layout(x, y, x + childWidth, y + childHeight);
            }
        }
    }

    /**
     * getMeasuredWidth here returns the previous pass's value, which is 0 on the first pass; then
     * the display size is the wanted size. resolveSize fits that to the parent's spec. Each
     * measure also stops the navigator's animation.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        if (width == 0 || height == 0) {
            Context ctx = this.getContext();
            WindowManager wm = (WindowManager) ctx.getSystemService("window");
            Display display = wm.getDefaultDisplay();

            if (width == 0) {
                width = display.getWidth();
            }

            if (height == 0) {
                height = display.getHeight();
            }
        }

        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        MapNavigator nav = this.mapController;
        nav.stopAnimation();
    }

    /**
     * The navigator gets the new size only when it differs from what the projection already holds;
     * the overlays always get it.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Projection proj = this.projection;
        IntPoint screenSize = proj.getScreenSize();
        boolean sameWidth = screenSize.x == w;
        boolean sameHeight = screenSize.y == h;
        boolean sameSize = sameWidth ? sameHeight : false;
        if (!sameSize) {
            MapNavigator nav = this.mapController;
            nav.setViewSize(w, h);
            TileOverlayRenderer ren = this.renderer;
            ren.getScale();
        }

        OverlayManager overlays = this.overlayManager;
        overlays.scrollBy(w, h);
    }

    /**
     * A disabled or non-clickable view ignores touches. Otherwise the zoom controls get the first
     * chance. Then the event is unrotated when ready and offered to the overlays, and only
     * unconsumed events reach the fling controller. Every event that gets past the overlays is
     * reported as handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean enabled = this.isEnabled();
        if (!enabled) {
            return false;
        }

        boolean clickable = this.isClickable();
        if (!clickable) {
            return false;
        }

        ZoomController ctrl = this.viewController;
        boolean consumed = ctrl.handleTouch(event);
        if (consumed) {
            return true;
        }

        boolean ready = this.ready;
        if (ready) {
            ready = this.ready;
            if (ready) {
                RotationHelper painter = this.overlayPainter;
                painter.unrotateEvent(event);
            }
        }

        OverlayManager overlays = this.overlayManager;
        consumed = overlays.dispatchTouch(event, this);
        if (consumed) {
            return true;
        }

        MapFlingController handler = this.touchHandler;
        handler.handleTouch(event);

        int action = event.getAction();
        // Action 1 (ACTION_UP) toggles following and destroys the zoom controller's layer, then
        // falls through to the return. Action 3 (ACTION_CANCEL) only toggles following.
        switch (action) {
            case 1:
                MapNavigator controller = this.mapController;
                controller.toggleFollowing();
                MapStateController zoomCtrl = this.zoomController;
                zoomCtrl.destroyLayer();
            case 2:
            default:
                return true;

            case 3:
                controller = this.mapController;
                controller.toggleFollowing();
                return true;
        }
    }

    /**
     * Overlays get the trackball event first. A drag pans by 40 pixels per trackball unit, so an x
     * of 0.25 pans 10 pixels. A single tap goes to the overlays at the view's center. Both paths
     * return false.
     */
    public boolean onTrackballEvent(MotionEvent event) {
        OverlayManager overlays = this.overlayManager;
        boolean consumed = overlays.dispatchLongPress(event, this);
        if (consumed) {
            return true;
        }

        LongPressDetector pressState = this.trackballState;
        pressState.onTouchEvent(event);
        consumed = this.trackballState.isDragging();
        if (consumed) {
            PanAnimator animator = this.panHandler;
            float xSrc = event.getX();
            int speedX = (int) (xSrc * 40.0f);
            xSrc = event.getY();
            int speedY = (int) (xSrc * 40.0f);
            animator.panBy(speedX, speedY);
            return false;
        }

        consumed = this.trackballState.isSingleTap();
        if (!consumed) {
            return false;
        }

        OverlayManager overlays2 = this.overlayManager;
        int halfWidth = this.getWidth();
        halfWidth /= 2;
        int halfHeight = this.getHeight();
        halfHeight /= 2;
        overlays2.onSingleTap(halfWidth, halfHeight, this);
        return false;
    }

    /**
     * As in onFocusChanged, losing window focus stops an active pan before the default handling.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        label14:
        {
            if (!hasFocus) {
                PanAnimator pan = this.panHandler;
                if (pan != null) {
                    break label14;
                }
            }

            super.onWindowFocusChanged(hasFocus);
            return;
        }

        PanAnimator pan = this.panHandler;
        pan.stopPan();
        super.onWindowFocusChanged(hasFocus);
    }

    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    protected final void updateLocation() {
        NaverLogoOverlay locationView = this.locationLayer;
        locationView.loadLogo();
    }

    /**
     * The color goes to the transition animator; the View's own background is left unchanged
     * because super is not called.
     */
    public void setBackgroundColor(int color) {
        MapTransitionAnimator scroller = this.background;
        scroller.setBackgroundColor(color);
    }

    /**
     * MODE_MAP children carry a geoPoint that the projection maps to the screen; MODE_VIEW
     * children are placed by offsets and gravity alone.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        protected static final int MODE_MAP = 0;

        protected static final int MODE_VIEW = 1;

        public GeoPoint2 geoPoint;

        public int offsetX;

        public int offsetY;

        public int layoutMode;

        public int gravity;

        public LayoutParams() {
            // Defaults to MODE_VIEW with gravity 17 (CENTER).
            this(0, 17);
        }

        public LayoutParams(byte b) {
            // The byte argument only selects this overload; gravity 81 is
            // BOTTOM|CENTER_HORIZONTAL.
            this(0, 81);
        }

        public LayoutParams(int offsetY, int gravity) {
            // -2 is WRAP_CONTENT in both directions.
            super(-2, -2);
            this.layoutMode = MODE_VIEW;
            this.offsetX = 0;
            this.offsetY = offsetY;
            this.gravity = gravity;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            // Only width and height come from XML. The other fields keep Java defaults: layoutMode
            // is 0 (MODE_MAP), gravity and the offsets are 0, and geoPoint is null.
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Converted params keep only their size and become a centered MODE_VIEW child with
            // zero offsets.
            super(source);
            this.layoutMode = MODE_VIEW;
            this.offsetX = 0;
            this.offsetY = 0;
            this.gravity = 17;
        }
    }
}
