/*
 * A vertical column of TextViews, one per letter from a string array chosen by screen orientation,
 * each given an equal share of the height. A touch maps the finger's y to a letter, shows that
 * letter in a lazily created popup, and selects the matching group in the linked
 * ExpandableListView. The group headers are read from a copy made in setGroupData. Visibility
 * depends on setUsing, and the touching, showing and dragging flags are shared with the popup task
 * and the widget through the static accessors. release removes the popup and resets showing; a
 * later touch makes a new popup.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenor.sos.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SideIndexerFadeTask;

/**
 * The column of index letters beside an ExpandableListWidget. Touching or dragging over a letter
 * jumps the list to the first group whose header starts with it, and shows the letter in a popup
 * that fades out after the finger leaves.
 */
public class SideIndexer extends LinearLayout {

    private ExpandableListView listView;
    private AbsListView.OnScrollListener scrollListener;
    private List groupData = new ArrayList();
    /**
     * Empty until a string array has been loaded; while it is empty, touches jump nowhere.
     */
    private String[] labels = new String[0];
    private int portraitArrayId;
    private int landscapeArrayId;

    /**
     * While false, the view is kept GONE whatever setVisibility is asked for.
     */
    private boolean using;
    private boolean touching;
    private boolean showing;
    private boolean dragging;

    /**
     * Created on the first letter shown, and set back to null by release.
     */
    private SideIndexerFadeTask popup;

    public SideIndexer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SideIndexer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static boolean isShowing(SideIndexer indexer) {
        return indexer.showing;
    }

    public static void setShowing(SideIndexer indexer, boolean showing) {
        indexer.showing = showing;
    }

    public static void setDragging(SideIndexer indexer, boolean dragging) {
        indexer.dragging = dragging;
    }

    public static AbsListView.OnScrollListener getScrollListener(SideIndexer indexer) {
        return indexer.scrollListener;
    }

    public void setExpandableListview(ExpandableListView listView) {
        this.listView = listView;
    }

    /**
     * The two string arrays hold the letters for portrait and for landscape; the widget is told
     * when a jump has settled, as after a scroll.
     */
    public void setIndexerIds(int portraitArrayId, int landscapeArrayId, ExpandableListWidget widget) {
        this.portraitArrayId = portraitArrayId;
        this.landscapeArrayId = landscapeArrayId;
        // The widget serves as the scroll listener, which is how it is told that a jump has
        // settled.
        this.scrollListener = widget;
        // Called once now, so the letters exist before the first configuration change.
        setConfigurationChanged(getResources().getConfiguration());
    }

    public void setConfigurationChanged(Configuration config) {
        int arrayId = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? landscapeArrayId : portraitArrayId;
        // An array id of 0 means none was set for that orientation, and the letters already shown
        // are kept.
        if (arrayId == 0) {
            return;
        }
        labels = getResources().getStringArray(arrayId);
        removeAllViews();
        for (String label : labels) {
            TextView letter = new TextView(getContext());
            letter.setText(label);
            letter.setGravity(Gravity.CENTER);
            letter.setTextSize(10);
            // Height 0 with weight 1 gives every letter the same share of the column, which is
            // what the y-to-index math in jumpTo depends on. The text size of 10 is in sp.
            addView(letter, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    public void setUsing(boolean using) {
        this.using = using;
        // Turning it off hides the view at once through super. Turning it on shows nothing until
        // setVisibility is called.
        if (!using) {
            super.setVisibility(View.GONE);
        }
    }

    /** An indexer that is not in use stays hidden. */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(using ? visibility : View.GONE);
    }

    public void setGroupData(List groups) {
        // A copy, so later changes to the adapter's list do not change the lookup.
        this.groupData = new ArrayList(groups);
    }

    public boolean hasData() {
        return !groupData.isEmpty();
    }

    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public boolean isTouching() {
        return touching;
    }

    /** In use while a finger is on it or its letter popup is up. */
    public boolean isActive() {
        return touching || showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // A press that has not moved counts as a tap; only a move event marks a drag.
                dragging = event.getAction() == MotionEvent.ACTION_MOVE;
                jumpTo(event.getY());
                // Consuming the down event is what makes the view receive the later move and up
                // events.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (popup != null) {
                    // The popup is not removed here; the task is handed a 500 ms delay, and
                    // showing stays true until it or release clears it.
                    popup.showAfterDelay(500);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void jumpTo(float y) {
        if (labels.length == 0 || getHeight() == 0) {
            return;
        }
        // The float y is scaled to a letter index and clamped. With 27 letters and a height of
        // 540, y=100 gives 100*27/540 = 5; a drag above the top gives 0, and one below the bottom
        // gives 26.
        int index = Math.max(0, Math.min(labels.length - 1, (int) (y * labels.length / getHeight())));
        String label = labels[index];
        showLetter(label);
        int group = findGroup(label);
        if (group >= 0 && listView != null) {
            listView.setSelectedGroup(group);
        }
    }

    /**
     * The first group whose header starts with the letter, else the first one after it in
     * alphabetical order, else -1.
     */
    private int findGroup(String label) {
        int after = -1;
        for (int i = 0; i < groupData.size(); i++) {
            String reading = ((ExpandableItem) groupData.get(i)).getReading();
            if (reading == null) {
                continue;
            }
            // Case is ignored on both sides, so the reading "apple" matches the letter "A".
            if (reading.toUpperCase().startsWith(label.toUpperCase())) {
                return i;
            }
            // Only single-character readings count as a fallback, and only the first one greater
            // than the letter. For example, with "C" and the headers "A", "B", "D", the jump goes
            // to "D".
            if (after < 0 && reading.length() == 1 && reading.compareToIgnoreCase(label) > 0) {
                after = i;
            }
        }
        return after;
    }

    private void showLetter(String label) {
        // Made on first use, so an indexer that is never touched never inflates the popup layout.
        if (popup == null) {
            popup = new SideIndexerFadeTask(this);
            popup.initWithLayout(getContext(), R.layout.side_indexer_popup);
        }
        ((TextView) popup.getView()).setText(label);
        popup.setVisibility(View.VISIBLE);
        showing = true;
    }

    /** Takes the letter popup off the screen; the widget calls this when it is detached. */
    public void release() {
        if (popup != null) {
            popup.remove();
            // Set to null, so the next touch builds a new popup and does not reuse one that was
            // removed.
            popup = null;
        }
        showing = false;
    }
}
