/*
 * Linear layout that draws a divider drawable before, between and after its children as selected
 * by the showDividers flags, read from the platform's divider attributes. onMeasure reserves room
 * by writing the divider's height (vertical orientation) or width (horizontal) into the margins of
 * the children that get one. onDraw then paints each divider into that reserved margin before the
 * children are drawn. shouldDrawDividerAt is the one rule both passes use to decide where dividers
 * go.
 */
package com.callenor.sos.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IcsLinearLayout extends NineLinearLayout {
    /**
     * Read by index in this order: 0 drawable, 1 flags, 2 padding.
     */
    private static final int[] ATTRS = new int[] {
        android.R.attr.divider,
        android.R.attr.showDividers,
        android.R.attr.dividerPadding
    };

    /** Draw no dividers (default). */
    public static final int SHOW_DIVIDER_NONE = 0;

    /** Draw a divider before the first item. */
    public static final int SHOW_DIVIDER_BEGINNING = 1;

    /** Draw dividers between visible items. */
    public static final int SHOW_DIVIDER_MIDDLE = 2;

    /** Draw a divider after the last visible item. */
    public static final int SHOW_DIVIDER_END = 4;

    private Drawable divider;
    private int dividerWidth;
    private int dividerHeight;
    /**
     * Bit set of SHOW_DIVIDER_* flags; 6, for example, means between items and after the last.
     */
    private int showDividers;
    /**
     * Inset applied at both ends of each divider.
     */
    private int dividerPadding;

    @SuppressLint("NewApi")
    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);

        setDividerDrawable(a.getDrawable(0));
        showDividers = a.getInt(1, SHOW_DIVIDER_NONE);
        dividerPadding = a.getDimensionPixelSize(2, 0);

        a.recycle();
    }

    /**
     * Horizontal orientation: each divider is a vertical strip starting at the child's left edge
     * minus its left margin, which is the room onMeasure reserved. GONE children get no divider.
     */
    void drawVerticalDividers(Canvas canvas) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != View.GONE) {
                if (shouldDrawDividerAt(i)) {
                    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child
                            .getLayoutParams();
                    final int position = child.getLeft() - lp.leftMargin;
                    drawVerticalDivider(canvas, position);
                }
            }
        }

        // The trailing divider sits at the last child's right edge, even if that child is GONE;
        // with no children it sits against the right padding.
        if (shouldDrawDividerAt(count)) {
            final View child = getChildAt(count - 1);
            final int position;
            if (child == null) {
                position = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                position = child.getRight();
            }

            drawVerticalDivider(canvas, position);
        }
    }

    void drawHorizontalDivider(Canvas canvas, int top) {
        // Spans the content width less dividerPadding on each side, dividerHeight tall from top.
        divider.setBounds(
                getPaddingLeft() + dividerPadding,
                top,
                getWidth() - getPaddingRight() -dividerPadding,
                top + dividerHeight);
        divider.draw(canvas);
    }

    protected boolean shouldDrawDividerAt(int index) {
        // Index 0 checks BEGINNING, index childCount checks END, and any index between checks
        // MIDDLE plus a non-GONE child before it. Example: flags MIDDLE|END, three children, child
        // 0 GONE: index 1 is false, 2 and 3 are true.
        if (index == 0) {
            if ((showDividers & SHOW_DIVIDER_BEGINNING) == 0) {
                return false;
            }
        } else if (index == getChildCount()) {
            if ((showDividers & SHOW_DIVIDER_END) == 0) {
                return false;
            }
        } else if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            boolean hasVisibleViewBefore = false;
            for (int i = index - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != View.GONE) {
                    hasVisibleViewBefore = true;
                    break;
                }
            }

            if (!hasVisibleViewBefore) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    void drawHorizontalDividers(Canvas canvas) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != View.GONE) {
                if (shouldDrawDividerAt(i)) {
                    final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child
                            .getLayoutParams();
                    final int top = child.getTop() - lp.topMargin;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        // Vertical counterpart of the trailing case: below the last child, or against the bottom
        // padding when there are no children.
        if (shouldDrawDividerAt(count)) {
            final View child = getChildAt(count - 1);
            final int top;
            if (child == null) {
                top = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                top = child.getBottom();
            }

            drawHorizontalDivider(canvas, top);
        }
    }

    void drawVerticalDivider(Canvas canvas, int left) {
        divider.setBounds(left,
                getPaddingTop() + dividerPadding,
                left + dividerWidth,
                getHeight() - getPaddingBottom() - dividerPadding);

        divider.draw(canvas);
    }

    @Override
    public int getDividerPadding() {
        return dividerPadding;
    }

    @Override
    public int getDividerWidth() {
        return dividerWidth;
    }

    @Override
    public int getShowDividers() {
        return showDividers;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (divider != null) {
            // Vertical stacking needs horizontal dividers and vice versa; they are drawn before
            // the children.
            if (getOrientation() == VERTICAL) {
                drawHorizontalDividers(canvas);
            } else {
                drawVerticalDividers(canvas);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int orientation = getOrientation();
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View v = getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            // The divider size replaces whatever margin that edge had.
            if (shouldDrawDividerAt(i)) {
                if (orientation == VERTICAL) {
                    lp.topMargin = dividerHeight;
                } else {
                    lp.leftMargin = dividerWidth;
                }
            }

            final int childCount = getChildCount();
            // The last child also gets room for the trailing divider in its bottom or right
            // margin.
            if (i == childCount - 1 && shouldDrawDividerAt(childCount)) {
                if (orientation == VERTICAL) {
                    lp.bottomMargin = dividerHeight;
                } else {
                    lp.rightMargin = dividerWidth;
                }
            }
        }

        // Runs after the margins are set so the base measurement includes the divider space.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        if (divider == this.divider) {
            return;
        }

        // Before Honeycomb a ColorDrawable is wrapped as IcsColorDrawable, keeping only its
        // sampled color.
        if (divider instanceof ColorDrawable &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            divider = new IcsColorDrawable((ColorDrawable) divider);
        }
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // onDraw runs only while a divider is set.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    @Override
    public void setDividerPadding(int padding) {
        // Stored only; no redraw is requested.
        dividerPadding = padding;
    }

    @Override
    public void setShowDividers(int showDividers) {
        // Layout and redraw are requested only when the flags change.
        if (showDividers != this.showDividers) {
            requestLayout();
            invalidate();
        }
        this.showDividers = showDividers;
    }
}
