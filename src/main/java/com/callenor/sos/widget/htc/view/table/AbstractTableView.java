/*
 * A vertical adapter-backed table that lays out rows from firstPosition downward until the view
 * height is filled, reusing row views through ViewRecycler. Touch drives it: a drag shifts
 * firstPosition one row at a time and requests a layout, a tap ends in performItemClick, and a
 * held press posts a TablePressRunnable after the long-press timeout. Adapter data changes set
 * dataChanged and request a layout; while that flag is set, onLayout binds every row afresh from
 * the adapter, then clears the flag. Only firstPosition is kept in saved state.
 */
package com.callenor.sos.widget.htc.view.table;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import unnamed.BoundsTracker;
import unnamed.SavedStateCreator;
import unnamed.TablePressRunnable;
import unnamed.ViewRecycler;

/**
 * A vertical table of adapter rows that reuses its row views (ViewRecycler), scrolls row by row
 * when dragged, clicks a tapped row and long-clicks a held one.
 */
public abstract class AbstractTableView extends AbstractAdapterView {

    /**
     * Told when a row view goes to the scrap heap for reuse.
     */
    public interface RecyclerListener {
        void onMovedToScrap(View view);
    }

    /**
     * Layout params of a row: the adapter's view type of the row it shows.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Overwritten by makeRow from getItemViewType each time the row is placed.
         */
        public int viewType;

        public LayoutParams(int width, int height, int viewType) {
            super(width, height);
            this.viewType = viewType;
        }
    }

    /**
     * The first row shown, kept over a configuration change.
     */
    public static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        int firstPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: the superclass state, then firstPosition.
         * The second parameter is not read.
         */
        public SavedState(Parcel in, Object unused) {
            super(in);
            firstPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(firstPosition);
        }
    }

    public ListAdapter adapter;
    /**
     * Adapter position of the top child; child i shows row firstPosition + i after a layout.
     */
    public int firstPosition;
    /**
     * Row under the current touch gesture, or -1 when the gesture is not on a row; motionId holds
     * that row's adapter id, taken on ACTION_DOWN.
     */
    public int motionPosition = -1;
    public long motionId;

    private final ViewRecycler recycler = new ViewRecycler(this);
    private final BoundsTracker bounds = new BoundsTracker(this);
    /**
     * Counts onAttachedToWindow calls over the view's life; this class never resets it.
     */
    private int attachCount;
    private int selectedPosition = INVALID_POSITION;
    /**
     * firstPosition as it was at the last layout. fillActiveViews needs this value because
     * firstPosition may have moved since, for example after a drag.
     */
    private int laidOutFirstPosition;
    private TablePressRunnable pendingPress;
    private float lastTouchY;
    /**
     * Vertical drag added up since ACTION_DOWN or the last one-row scroll; a negative value means
     * the finger moved up.
     */
    private float dragDistance;

    /**
     * Both callbacks only flag the change and request a layout; onLayout then rebinds every row
     * from the adapter.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public AbstractTableView(Context context) {
        super(context);
    }

    public AbstractTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static int getAttachCount(AbstractTableView table) {
        return table.attachCount;
    }

    public static boolean performLongPress(AbstractTableView table, View child, int position, long id) {
        OnItemLongClickListener listener = table.getOnItemLongClickListener();
        // Short-circuits: with no listener the press counts as unhandled and no haptic feedback
        // plays.
        boolean handled = listener != null && listener.onItemLongClick(table, child, position, id);
        if (handled) {
            table.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        return handled;
    }

    public static void removeDetached(AbstractTableView table, View view, boolean animate) {
        table.removeDetachedView(view, animate);
    }

    public void setRecyclerListener(RecyclerListener listener) {
        ViewRecycler.setRecyclerListener(recycler, listener);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // The observer moves to the new adapter, so changes in the old adapter no longer request
        // layouts here.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        // Views built by the old adapter are dropped before the swap, since their view types need
        // not exist in the new adapter.
        recycler.clear();
        removeAllViewsInLayout();
        adapter = newAdapter;
        firstPosition = 0;
        selectedPosition = INVALID_POSITION;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            // Set before the layout requested below builds any row with the new adapter.
            recycler.setViewTypeCount(adapter.getViewTypeCount());
        }
        // Makes the next layout bind fresh views instead of reusing the current children.
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Converts an adapter position to a child index. For example, selected 7 with
        // firstPosition 5 gives child 2; a row scrolled out of view gives null.
        int index = selectedPosition - firstPosition;
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public void setSelection(int position) {
        selectedPosition = position;
        if (position >= 0) {
            // A valid selection also becomes the top row; a negative one clears the selection and
            // keeps the scroll. onLayout later clamps the top row to the adapter count.
            firstPosition = position;
        }
        requestLayout();
        // Reported through selectionChanged, so during a data change the listener hears of it only
        // after the layout.
        selectionChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachCount++;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        bounds.setBounds(left, top, right, bottom);
        int childCount = getChildCount();
        // The current children are handed to the recycler as active views, keyed from the old
        // laidOutFirstPosition, and are then all detached; makeRow re-attaches the ones it reuses.
        recycler.fillActiveViews(childCount, laidOutFirstPosition);
        detachAllViewsFromParent();
        if (adapter != null) {
            int count = adapter.getCount();
            // Clamps to 0..count-1. With count 0 this gives max(0, min(p, -1)) = 0, and the loop
            // below adds no row.
            firstPosition = Math.max(0, Math.min(firstPosition, count - 1));
            laidOutFirstPosition = firstPosition;
            int width = right - left;
            int height = bottom - top;
            int y = 0;
            // Stops once y reaches the height, so the last row may extend past the bottom edge.
            // For example, height 300 with 70 px rows builds rows at y 0, 70, 140, 210 and 280.
            for (int position = firstPosition; position < count && y < height; position++) {
                View child = makeRow(position);
                // Width is forced to the table's width; height may be any value up to the table's
                // height, so each row keeps its own height.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                child.layout(0, y, width, y + child.getMeasuredHeight());
                y += child.getMeasuredHeight();
            }
        }
        recycler.moveToScrap();
        // Cleared only here, so makeRow's reuse of active views resumes with the next layout.
        dataChanged = false;
    }

    private View makeRow(int position) {
        // After a data change the active views are ignored, since their content may belong to
        // another row; the adapter then gets a scrap view to rebind.
        View child = dataChanged ? null : recycler.getActiveView(position);
        int viewType = adapter.getItemViewType(position);
        if (child == null) {
            child = adapter.getView(position, recycler.getScrapView(position), this);
        }
        ViewGroup.LayoutParams params = child.getLayoutParams();
        LayoutParams rowParams = params instanceof LayoutParams ? (LayoutParams) params
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, viewType);
        rowParams.viewType = viewType;
        // A reused view is still a detached child of this view and only needs re-attaching; a new
        // or scrap view is added instead.
        if (child.getParent() == this) {
            attachViewToParent(child, -1, rowParams);
        } else {
            addViewInLayout(child, -1, rowParams, true);
        }
        return child;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = event.getY();
                dragDistance = 0;
                // Hit-testing uses only y. A touch below the last row gives INVALID_POSITION and
                // presses nothing, though the event is still consumed.
                motionPosition = pointToPosition((int) event.getX(), (int) event.getY());
                if (motionPosition >= 0) {
                    motionId = adapter.getItemId(motionPosition);
                    // Child index = position − firstPosition; this is valid because firstPosition
                    // has not changed since the hit test.
                    View child = getChildAt(motionPosition - firstPosition);
                    setPressed(true);
                    if (child != null) {
                        child.setPressed(true);
                    }
                    pendingPress = new TablePressRunnable(this, null);
                    pendingPress.saveFocusToken();
                    postDelayed(pendingPress, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - lastTouchY;
                lastTouchY = event.getY();
                dragDistance += dy;
                // Once the drag passes the touch slop, the pending long press and the pressed
                // state are cleared, so ACTION_UP's isPressed test keeps a drag from ending in a
                // click.
                if (Math.abs(dragDistance) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    cancelPress();
                }
                View first = getChildAt(0);
                // Scrolls at most one row per event. When the summed drag reaches the first row's
                // height (e.g. −60 with 60 px rows), firstPosition rises by 1 because the finger
                // moved up, and the sum restarts. The height > 0 test keeps a zero-height row from
                // scrolling on every move.
                if (first != null && Math.abs(dragDistance) >= first.getHeight() && first.getHeight() > 0) {
                    firstPosition += dragDistance < 0 ? 1 : -1;
                    dragDistance = 0;
                    requestLayout();
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // Only an unmoved, uncancelled press is still pressed here. cancelPress removes
                // the long-press task before the click, so that task cannot fire afterwards.
                if (isPressed() && motionPosition >= 0) {
                    View child = getChildAt(motionPosition - firstPosition);
                    cancelPress();
                    performItemClick(child, motionPosition, motionId);
                }
                motionPosition = -1;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                cancelPress();
                motionPosition = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void cancelPress() {
        if (pendingPress != null) {
            removeCallbacks(pendingPress);
        }
        setPressed(false);
        // With motionPosition −1 the index is negative, and getChildAt then returns null, so
        // nothing is unpressed.
        View child = getChildAt(motionPosition - firstPosition);
        if (child != null) {
            child.setPressed(false);
        }
    }

    public int pointToPosition(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The bottom edge is exclusive, so a y on the border between two rows belongs to the
            // lower row.
            if (y >= child.getTop() && y < child.getBottom()) {
                return firstPosition + i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.firstPosition = firstPosition;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        // The restored top row is clamped against the adapter count in the next onLayout.
        firstPosition = saved.firstPosition;
        requestLayout();
    }
}
