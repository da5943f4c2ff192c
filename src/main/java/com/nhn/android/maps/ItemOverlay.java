/*
 * Keeps a list of map markers that a subclass supplies through size() and createItem(), draws them
 * at their projected screen points, and turns taps and touch gestures into focus, selection and
 * click calls. populate() must run first: it builds the item list and the parallel states array,
 * whose bits pick the state drawable each marker shows. findItemAt() does the hit testing for
 * onTap(), onTouchEvent() and onTouchUp(). Each state bit is moved only through updateFlag(), so
 * at most one item holds it at a time. onDraw() draws every item except the selected one, and
 * onDrawOnTop() then paints that one above the rest.
 */
package com.nhn.android.maps;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.nhn.android.maps.tile.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ItemOverlay extends Overlay {
	private OverlayItem selectedItem;
	/**
	 * Index of the item that holds touch bit 2 in states, or -1. focusFlags does the same for bit
	 * 1 and selectedIndex for bit 4.
	 */
	private int touchFlags;
	private int focusFlags;
	/**
	 * Per-caller gesture bits, 2 for onTouchEvent and 1 for onTouchUp, set while a gesture that
	 * began on an item is still running.
	 */
	private int selectFlags;
	private int lastHitIndex;
	/**
	 * One int per item, parallel to items, with bit 1 for focus, 2 for touch and 4 for selection;
	 * null until populate() runs, and most methods check it first.
	 */
	private int[] states;
	protected int selectedIndex;
	/**
	 * Index of the selected item found by the last onDraw(), or -1; onDrawOnTop() paints it.
	 */
	private int focusedIndex;
	private OnItemSelectListener listener;
	/**
	 * When false, findItemAt() skips the selected item and onDrawOnTop() draws nothing.
	 */
	private boolean hasFocusedItem;
	/**
	 * touchPoint, tempPoint and tempRect are scratch objects reused on every call, so values read
	 * from them hold only until the next call.
	 */
	private Point touchPoint;
	private Drawable defaultDrawable;
	private boolean hasSelection;
	private ArrayList<OverlayItem> items;
	private Point tempPoint;
	private Rect tempRect;
	/**
	 * View bounds used to skip drawing off-screen markers; empty until onSizeChanged() runs, which
	 * the draw paths call themselves when needed.
	 */
	private RectF clipRect;

	public ItemOverlay() {
		super();
		items = new ArrayList<OverlayItem>();
		touchPoint = new Point();
		tempPoint = new Point();
		tempRect = new Rect();
		lastHitIndex = -1;
		focusedIndex = -1;
		selectedIndex = -1;
		touchFlags = -1;
		focusFlags = -1;
		clipRect = new RectF();
		hasFocusedItem = true;
	}

	// Moves the state bit given by mask from the item at curIndex to the item at newIndex.
	private int updateFlag(int curIndex, int newIndex, int mask) {
		if (curIndex != newIndex) {
			Preconditions.checkNotNull(states);
			if (curIndex != -1) {
				states[curIndex] &= (mask ^ 0xffffffff);
			}
			if (newIndex != -1) {
				states[newIndex] |= mask;
			}
		}
		return newIndex;
	}

	/**
	 * Grows a rect narrower or shorter than 10 pixels to at least 10x10 around the same centre, so
	 * hit tests treat small markers as at least that big. The result is the shared tempRect, which
	 * the next call overwrites. Example: (-2,-10,2,10) has centre (0,0), width 4 and height 20,
	 * and becomes (-5,-10,5,10).
	 */
	private Rect expandRect(Rect rect) {
		int width = rect.width();
		int height = rect.height();
		if (width < 10 || height < 10) {
			int centerX = rect.centerX();
			int centerY = rect.centerY();
			width = Math.max(10, width);
			int left = (centerX - width / 2);
			height = Math.max(10, height);
			int top = (centerY - height / 2);
			tempRect.set(left, top, left + width, top + height);
			rect = tempRect;
		}
		return rect;
	}

	/**
	 * The flags argument is an item index; its state bits are passed to the item for a matching
	 * drawable. With none, defaultDrawable takes those bits as its state, and with neither an
	 * IllegalStateException is thrown.
	 */
	private Drawable getItemDrawable(OverlayItem item, int flags) {
		Preconditions.checkNotNull(states);
		int value = states[flags];
		Drawable drawable = item.getStateDrawable(value);
		if (drawable == null) {
			drawable = defaultDrawable;
			if (drawable == null) {
				throw new IllegalStateException(
						"You should provide a Drawable for NMapOverlayItem.");
			}
			OverlayItem.applyState(drawable, value);
		}
		return drawable;
	}

	private void drawItem(Canvas canvas, NMapView mapView, int index) {
		OverlayItem overlayItem = getItem(index);
		// Items whose visibility is not 0 are skipped.
		if (overlayItem.getVisibility() == 0) {
			drawItemAt(canvas, mapView, false, getItemDrawable(overlayItem, index), overlayItem);
		}
	}

	/**
	 * Moves the selection bit to index and tells the listener only when the item object changes,
	 * so reselecting the same item stays silent; the result is always true.
	 */
	private boolean setSelected(int index, OverlayItem item) {
		boolean itemChanged = false;
		if (selectedItem != item && listener != null) {
			itemChanged = true;
		}
		selectedIndex = updateFlag(selectedIndex, index, 4);
		selectedItem = item;
		if (itemChanged) {
			listener.onItemSelected(this, item);
		}
		return true;
	}

	/**
	 * Tracks one gesture per flags bit: ACTION_DOWN on an item sets the bit, and while it is set,
	 * down and move events move focus to whatever item is under the point (-1 when none), and
	 * ACTION_UP clears focus, calls onItemClick() if still over an item, and clears the bit.
	 * Returns whether the gesture was tracked. Example: down on item 3 focuses it, a move off it
	 * sets focus to -1, and up there returns true without a click.
	 */
	private boolean handleTouch(boolean cond, int flags, MotionEvent motionEvent, NMapView mapView, int x1, int x2) {
		int action = motionEvent.getAction();
		boolean actionDown = false;
		if (action == MotionEvent.ACTION_DOWN) {
			actionDown = true;
		}
		boolean motionCond = false;
		if (actionDown || action == MotionEvent.ACTION_MOVE) {
			motionCond = true;
		}
		int index = findItemAt(x1, x2, mapView);
		boolean indexCond = false;
		if (index != -1) {
			indexCond = true;
		}
		// Only onTouchUp passes cond true, so only it marks the touched item; onTouchEvent clears
		// the touch bit.
		setTouchIndex(cond ? index : -1);
		if (actionDown) {
			if (indexCond) {
				selectFlags |= flags;
			} else {
				selectFlags &= (flags ^ 0xffffffff);
			}
		}

		boolean selectCond = (selectFlags & flags) != 0;
		if (selectCond) {
			if (motionCond) {
				setFocusIndex(index);
			} else if (action == MotionEvent.ACTION_UP) {
				setFocusIndex(-1);
				if (indexCond) {
					onItemClick(index);
				}

				selectFlags &= (flags ^ 0xffffffff);
			}
		}

		return selectCond;
	}

	// Returns the index of the hit item whose bounds centre lies closest to the touch, or -1.
	private int findItemAt(int x1, int x2, NMapView mapView) {
		ArrayList<OverlayItem> overlayItems = items;
		int size = overlayItems.size();
		ArrayList hitItems = new ArrayList(size);
		Point point = touchPoint;
		Preconditions.checkNotNull(states);

		Projection projection = mapView.getProjection();
		// Walks from the last index down, so hit items are stored in descending order.
		int i = size - 1;
		while (i >= 0) {
			int flag = states[i];
			if (!hasFocusedItem && (flag & 4) != 0) {
				i--;
				continue;
			}

			OverlayItem item = overlayItems.get(i);
			if (item.getVisibility() == 0) {
				projection.toScreen(item.getProjectedPoint(), tempPoint);
				// Touch point made relative to the item's screen point, the same frame as its
				// drawable bounds.
				point.x = x1 - tempPoint.x;
				point.y = x2 - tempPoint.y;
				if (mapView.isReady()) {
					mapView.setCenter(point);
				}
				Drawable drawable = getItemDrawable(item, i);
				Rect rect = drawable.getBounds();
				if (expandRect(rect).contains(point.x, point.y)) {
					hitItems.add(Integer.valueOf(i));
				}
			}
			i--;
		}

		Point projection2 = touchPoint;
		Iterator iterator = hitItems.iterator();
		projection = mapView.getProjection();
		int lastHit = -1;
		int hitDist = Integer.MAX_VALUE;
		// Picks the hit whose expanded bounds centre is nearest the relative touch by squared
		// distance; strict < keeps the first, highest-index, item on a tie. Example: touch
		// (105,200) with the item at (100,210) gives (5,-10); bounds (-10,-30,10,0) have centre
		// (0,-15), so the distance is 25+25 = 50.
		while (iterator.hasNext()) {
			int i2 = Integer.valueOf((Integer) iterator.next()).intValue();
			OverlayItem item = overlayItems.get(i2);
			projection.toScreen(item.getProjectedPoint(), tempPoint);
			projection2.x = x1 - tempPoint.x;
			projection2.y = x2 - tempPoint.y;
			if (mapView.isReady()) {
				mapView.setCenter(projection2);
			}

			Drawable drawable2 = getItemDrawable(item, i2);
			if (drawable2 != null) {
				Rect rect1 = drawable2.getBounds();
				Rect rect = expandRect(rect1);
				rect1 = rect;
				int x = rect1.centerX() - projection2.x;
				int y = rect1.centerY() - projection2.y;
				int startDist = x * x + y * y;
				if (startDist < hitDist) {
					lastHit = i2;
					hitDist = startDist;
				}
			}
		}
		lastHitIndex = lastHit;
		return lastHitIndex;
	}

	private void setTouchIndex(int index) {
		touchFlags = updateFlag(touchFlags, index, 2);
	}

	private void setFocusIndex(int index) {
		focusFlags = updateFlag(focusFlags, index, 1);
	}

	/**
	 * Tries the selected drawable, then defaultDrawable, then getStateDrawable(0).
	 */
	public final Rect getItemBounds(OverlayItem item) {
		Drawable getDrawable = item.getSelectedDrawable();
		if (getDrawable == null) {
			getDrawable = defaultDrawable;
		}
		if (getDrawable == null) {
			getDrawable = item.getStateDrawable(0);
		}
		return getDrawable.getBounds();
	}

	@Override
	public final void onSizeChanged(int width, int height) {
		clipRect.set(0, 0, width, height);
	}

	/**
	 * Draws items from the last index down, so index 0 ends on top; the item holding selection bit
	 * 4 is only recorded here for onDrawOnTop().
	 */
	@Override
	public final void onDraw(Canvas canvas, NMapView mapView) {
		Preconditions.checkNotNull(states);
		int size = size();
		// Reset each frame so onDrawOnTop() never paints a stale index after the selection is
		// cleared.
		focusedIndex = -1;
		if (size > 0) {
			// Draws the icons of up to the first 10 visible items with anchor 0, with the same
			// rotation and clip test as drawItemAt().
			if (hasSelection) {
				int min = Math.min(10, size);
				Matrix matrix;
				Rect rect;
				OverlayItem item;
				Drawable icon;
				for (int i = 0; i < min; i++) {
					item = getItem(i);
					if (item.getVisibility() == 0 && item.getAnchor() == 0) {
						icon = item.getIcon();
						if (icon != null) {
							mapView.getProjection().toScreen(item.getProjectedPoint(), tempPoint);
							if (mapView.isReady()) {
								canvas.save(1);
								matrix = canvas.getMatrix();
								matrix.preRotate(-mapView.getScale(), tempPoint.x, tempPoint.y);
								canvas.setMatrix(matrix);
							}
							if (clipRect.isEmpty()) {
								onSizeChanged(mapView.getWidth(), mapView.getHeight());
							}

							// Also shifts tempPoint by the item's offset, so the icon is drawn at
							// the shifted point.
							rect = item.offsetTouchBounds(icon.getBounds(), tempPoint);
							Preconditions.checkNotNull(rect);
							if (clipRect.intersects(rect.left, rect.top, rect.right, rect.bottom)) {
								Overlay.drawDrawable(canvas, icon, tempPoint.x, tempPoint.y, false);
							}

							if (mapView.isReady()) {
								canvas.restore();
							}
						}
					}
				}
			}
			int i2 = size - 1;
			int flag;
			while (i2 >= 0) {
				flag = states[i2];
				if ((flag & 4) == 0) {
					drawItem(canvas, mapView, i2);
				} else {
					focusedIndex = i2;
				}
				i2--;
			}
		}

	}

	/**
	 * Projects the item to the screen, rotates the canvas by -mapView.getScale() degrees around
	 * that point when the map is ready, and draws only if the bounds moved to that point meet the
	 * view. Save and restore are both gated on isReady(), which keeps them paired.
	 */
	public void drawItemAt(Canvas canvas, NMapView mapView, boolean flag, Drawable drawable, OverlayItem item) {
		mapView.getProjection().toScreen(item.getProjectedPoint(), tempPoint);
		if (mapView.isReady()) {
			canvas.save(1);
			Matrix matrix = canvas.getMatrix();
			matrix.preRotate(-mapView.getScale(), tempPoint.x, tempPoint.y);
			canvas.setMatrix(matrix);
		}

		if (clipRect.isEmpty()) {
			onSizeChanged(mapView.getWidth(), mapView.getHeight());
		}

		Rect rect = item.offsetBounds(drawable.getBounds(), tempPoint);
		Preconditions.checkNotNull(rect);
		if (clipRect.intersects(rect.left, rect.top, rect.right, rect.bottom)) {
			Overlay.drawDrawable(canvas, drawable, tempPoint.x, tempPoint.y, flag);
		}

		if (mapView.isReady()) {
			canvas.restore();
		}

	}

	/**
	 * Subclass hook that receives the item index; the base returns false, so onTap() reports no
	 * click.
	 */
	protected boolean onItemClick(int flag) {
		return false;
	}

	@Override
	public boolean onTap(int x1, int x2, NMapView mapView) {
		boolean clicked = false;
		int index = findItemAt(x1, x2, mapView);
		OverlayItem item;
		if (index == -1) {
			item = null;
		} else {
			item = getItem(index);
		}
		setSelected(index, item);
		setTouchIndex(index);
		if (index != -1) {
			clicked = onItemClick(index);
		}
		return clicked;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent, NMapView mapView) {
		return handleTouch(false, 2, motionEvent, mapView, (int) motionEvent.getX(), (int) motionEvent.getY());
	}

	public abstract int size();

	/**
	 * Called by populate() once for each index below size().
	 */
	protected abstract OverlayItem createItem(int index);

	/**
	 * Takes the items from createItem for indexes below size(), with no state bits set. A subclass
	 * calls it whenever its items change.
	 */
	protected final void populate() {
		int count = size();
		items = new ArrayList<OverlayItem>(count);
		for (int i = 0; i < count; i++) {
			items.add(createItem(i));
		}
		states = new int[count];
		lastHitIndex = focusedIndex = selectedIndex = touchFlags = focusFlags = -1;
		selectedItem = null;
	}

	public final OverlayItem getItem(int flag) {
		return items.get(flag);
	}

	@Override
	public final void onDrawOnTop(Canvas canvas, NMapView mapView) {
		// Draws the selected item last, above all others.
		if (hasFocusedItem) {
			if (focusedIndex >= 0) {
				drawItem(canvas, mapView, focusedIndex);
			}
		}
	}

	/**
	 * Matches by identity, not equals(); an item not in the list leaves the selection unchanged,
	 * and null clears it.
	 */
	public final void setSelectedItem(OverlayItem item) {
		if (item != null) {
			int i = 0;
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				OverlayItem item2 = (OverlayItem) iterator.next();
				if (item2 == item) {
					setSelected(i, item2);
					return;
				}
				i++;
			}
		} else {
			setSelected(-1, null);
		}
	}

	@Override
	public final boolean onTouchUp(MotionEvent motionEvent, NMapView mapView) {
		return handleTouch(true, 1, motionEvent, mapView, mapView.getWidth() / 2, mapView.getHeight() / 2);
	}

	public final OverlayItem getFocusedItem() {
		OverlayItem result;
		if (focusFlags < 0) {
			result = null;
		} else {
			result = items.get(focusFlags);
		}

		return result;
	}

	public final boolean isSelectionEnabled() {
		return hasSelection;
	}

	public final OverlayItem getSelectedItem() {
		return selectedItem;
	}

	public final void clearSelection() {
		setSelected(-1, null);
	}
}
