/*
 * Lays out exactly two children side by side: child 1 on the left and child 0 after it. Both use
 * FrameLayout.LayoutParams for margins and gravity. onMeasure measures one child first with the
 * whole width and lets the other take what remains. When the first takes more than half, it
 * switches to a half-width split with up to three measure passes. Which child goes first comes
 * from a hint read from XML attributes. onLayout then places the left child against the left
 * padding and the right child after it, both positioned by vertical and horizontal gravity.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.callenor.sos.ColorArray;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;

import unnamed.BalanceFactor;

/**
* Horizontal layout of two children that decides which child is measured first based on the optimization hint.
*/
public class ChatLogItemLayout extends ViewGroup
{
    /**
     * Null when built from code without attributes. Only LEFT_HEAVY makes the right child be
     * measured first; any other value, null included, measures the left child first.
     */
    private BalanceFactor optimizeHint;

    public ChatLogItemLayout(Context context)
    {
        super(context);
        readAttributes(null);
    }

    public ChatLogItemLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ChatLogItemLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * Returns the child's top in this layout's coordinates, using this layout's measured height,
     * so it is valid only after measuring. Top and bottom respect the child's margins, while
     * centring ignores them. For example, height 100, padding 10 and 10, and child height 30 give
     * 10 + 40 - 15 = 35.
     */
    private int computeVerticalOffset(View view, int defaultGravity)
    {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        final int childHeight = view.getMeasuredHeight();

        int verticalGravity = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // A child with no vertical gravity bits gets the caller's default.
        if (verticalGravity == 0)
        {
            verticalGravity = defaultGravity;
        }

        int childTop;
        switch (verticalGravity)
        {
        case Gravity.TOP:
            childTop = getPaddingTop() + lp.topMargin;
            break;
        case Gravity.BOTTOM:
            childTop = getMeasuredHeight() - getPaddingBottom() - lp.bottomMargin - childHeight;
            break;
        default:
            childTop = getPaddingTop() + ((getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) >> 1)
                    - (childHeight >> 1);
            break;
        }

        return childTop;
    }
    
    private void readAttributes(AttributeSet attrs)
    {
        // Marks the layout as drawing nothing itself, so only the children are drawn.
        setWillNotDraw(true);
        
        if (attrs != null)
        {
            final Context context = getContext();
            TypedArray array = context.obtainStyledAttributes(attrs, ColorArray.gravityAttrs);
            // Reads the first attribute of ColorArray.gravityAttrs as an integer, defaulting to 0,
            // and converts it with BalanceFactor.fromValue.
            optimizeHint = BalanceFactor.fromValue(array.getInteger(0, 0));
            array.recycle();
        }
    }

    // Layout parameters
    // ------------------------------------------------------------------------

    public android.widget.FrameLayout.LayoutParams createLayoutParams(AttributeSet attrs)
    {
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    protected FrameLayout.LayoutParams createLayoutParams(android.view.ViewGroup.LayoutParams lp)
    {
        return new FrameLayout.LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams lp)
    {
        // When this returns false, ViewGroup converts a child's params through
        // generateLayoutParams(LayoutParams), so every child ends up with FrameLayout params that
        // the casts below rely on.
        return (lp instanceof FrameLayout.LayoutParams);
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return createLayoutParams(attrs);
    }

    @Override
    protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p)
    {
        return createLayoutParams(p);
    }
    
    // Layout
    // ------------------------------------------------------------------------

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Index 1 is drawn on the left and index 0 on the right. The layout needs two children,
        // since getChildAt returns null past the end.
        final View left = getChildAt(1);
        final View right = getChildAt(0);

        // Get the measured size and layout params of each child
        final int leftWidth = left.getMeasuredWidth();
        final int leftHeight = left.getMeasuredHeight();
        final FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) left.getLayoutParams();

        final int rightWidth = right.getMeasuredWidth();
        final int rightHeight = right.getMeasuredHeight();
        final FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) right.getLayoutParams();

        // Place left, to the left edge, with respect to the vertical gravity
        final int leftTop = computeVerticalOffset(left, Gravity.CENTER_VERTICAL);
        // The left child's horizontal gravity is not consulted; it always starts at the left
        // padding plus its left margin.
        left.layout(getPaddingLeft() + leftParams.leftMargin, leftTop, getPaddingLeft() + leftParams.leftMargin
                + leftWidth, leftTop + leftHeight);

        // Place right after left, with respect to the vertical gravity
        int rightPaddingStart = getPaddingLeft() + leftParams.leftMargin + leftWidth + leftParams.rightMargin;
        // The right child sits at the bottom unless its own gravity says otherwise.
        final int rightTop = computeVerticalOffset(right, Gravity.BOTTOM);
        int rightStart;

        // Place the right horizontally with respect to the horizontal gravity
        final int horizontalGravity = rightParams.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        switch (horizontalGravity)
        {
        case Gravity.LEFT:
            rightStart = rightPaddingStart + rightParams.leftMargin;
            break;
        case Gravity.CENTER_HORIZONTAL:
            // The shift binds after the additions, so the whole span is halved. For example, start
            // 56, measured width 200, right padding 8 and zero margins give (56 + 192) >> 1 = 124,
            // and a child 40 wide starts at 104.
            rightStart = (rightPaddingStart + rightParams.leftMargin + getMeasuredWidth() - getPaddingRight()
                    - rightParams.rightMargin >> 1) - (rightWidth >> 1);
            break;
        case Gravity.RIGHT:
            rightStart = getMeasuredWidth() - getPaddingRight() - rightParams.rightMargin - rightWidth;
            break;
        default:
            // No horizontal gravity behaves like LEFT, packing the right child against the left
            // one.
            rightStart = rightPaddingStart + rightParams.leftMargin;
        }

        right.layout(rightStart, rightTop, rightStart + rightWidth, rightTop + rightHeight);
    }

    // Measuring
    // ------------------------------------------------------------------------

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // At this moment we know that there are two children
        final View left = getChildAt(1);
        final View right = getChildAt(0);

        final FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) left.getLayoutParams();
        final FrameLayout.LayoutParams rightParams = (FrameLayout.LayoutParams) right.getLayoutParams();

        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // widthSize is the content width inside the padding, and halfWidth is its half, for
        // example 300 gives 150.
        widthSize -= horizontalPadding;
        final int halfWidth = widthSize >> 1;

        // lowest is measured first, highest gets the remaining space
        View lowest;
        View highest;

        FrameLayout.LayoutParams lowLayout, highLayout;

        if (optimizeHint == BalanceFactor.LEFT_HEAVY)
        {
            lowest = right;
            highest = left;
            lowLayout = rightParams;
            highLayout = leftParams;
        }
        else
        {
            lowest = left;
            highest = right;
            lowLayout = leftParams;
            highLayout = rightParams;
        }

        int width = 0;

        // Measure the lowest at first
        if (lowest.getVisibility() != View.GONE)
        {
            // Measure the child as usual
            measureChildWithMargins(lowest, widthMeasureSpec, 0, heightMeasureSpec, 0);

            // Get the width plus margins
            width = lowest.getMeasuredWidth() + lowLayout.leftMargin + lowLayout.rightMargin;
        }

        int highestWidth = 0;

        // Measure the highest
        if (highest.getVisibility() != View.GONE)
        {
            // When the first child fits in half the width, the second child is measured with the
            // first child's width, margins included, marked as used.
            if (width <= halfWidth)
            {
                // The highest takes the space the lowest left over
                measureChildWithMargins(highest, widthMeasureSpec, width, heightMeasureSpec, 0);
                highestWidth = highest.getMeasuredWidth() + highLayout.leftMargin + highLayout.rightMargin;
            }
            else
            {
                if (Config.isDebuggable)
                {
                    Logger.w("Measuring 3 times, current optimize hint : "
                            + (optimizeHint == null ? null : optimizeHint.name()));
                }

                // Measure the highest child with half of the available width used
                measureChildWithMargins(highest, widthMeasureSpec, halfWidth, heightMeasureSpec, 0);

                // Get the width plus margins
                highestWidth = highest.getMeasuredWidth() + highLayout.leftMargin + highLayout.rightMargin;

                // The second child filled its half exactly, so the first is remeasured into the
                // other half and its width counted as halfWidth.
                if (highestWidth == halfWidth)
                {
                    // Both children share the width in halves
                    measureChildWithMargins(lowest, widthMeasureSpec, halfWidth, heightMeasureSpec, 0);
                    width = halfWidth;
                }
                else if (width + highestWidth > widthSize)
                {
                    // Remeasure the lowest as low as possible given the
                    // highest that we've measured earlier
                    measureChildWithMargins(lowest, widthMeasureSpec, highestWidth, heightMeasureSpec, 0);
                    width = lowest.getMeasuredWidth() + lowLayout.leftMargin + lowLayout.rightMargin;
                }
            }
        }

        // Get the heights plus margins
        int lowHeight = lowest.getMeasuredHeight() + lowLayout.topMargin + lowLayout.bottomMargin;
        int highHeight = highest.getMeasuredHeight() + highLayout.topMargin + highLayout.bottomMargin;

        // A GONE child's measured size may be stale, so it is zeroed here instead of trusted.
        if (lowest.getVisibility() == View.GONE)
        {
            width = lowHeight = 0;
        }

        if (highest.getVisibility() == View.GONE)
        {
            highestWidth = highHeight = 0;
        }

        final boolean widthSpecExact = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;

        // An EXACTLY spec is used as-is; any other mode reports both children's widths plus
        // padding.
        final int width1 = widthSpecExact ? MeasureSpec.getSize(widthMeasureSpec) : (highestWidth + horizontalPadding + width);
        // The height is the taller child, margins included, plus vertical padding.
        final int height1 = Math.max(highHeight, lowHeight) + verticalPadding;

        setMeasuredDimension(width1, height1);
    }
}
