/*
 * Stand-in for android.support.v4.widget.DrawerLayout (support library rev 13 and later; the served
 * support-v4 r7 jar lacks it), written from its subclass (widget/SideDrawerLayout). Children whose
 * layout_gravity is left or right (start or end) are drawers: closed, they are laid out just off
 * that edge; open, where their gravity puts them. A horizontal drag that starts at an edge opens
 * that edge's drawer, a drag the other way or a tap beside an open drawer closes it.
 */
package android.support.v4.widget;

import java.util.HashSet;
import java.util.Set;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private final Set<View> openDrawers = new HashSet<View>();
    private final int touchSlop;
    private final float edgeSize;
    private float downX;
    private float downY;
    private View dragged;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = 20 * context.getResources().getDisplayMetrics().density;
    }

    /** Gravity.LEFT or Gravity.RIGHT for a drawer, 0 for any other child. */
    private int drawerGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT ? horizontal : 0;
    }

    private View findDrawer(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            if (drawerGravity(getChildAt(i)) == wanted) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public boolean isDrawerOpen(View drawer) {
        if (drawerGravity(drawer) == 0) {
            throw new IllegalArgumentException("View " + drawer + " is not a drawer");
        }
        return openDrawers.contains(drawer);
    }

    /** False when no drawer has that gravity. */
    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && isDrawerOpen(drawer);
    }

    /**
     * Opening or closing takes effect at the next layout, with no slide; the support library's
     * DrawerLayout animates the drawer in or out over several frames.
     */
    private void setDrawerOpen(View drawer, boolean open) {
        if (open) {
            openDrawers.add(drawer);
        } else {
            openDrawers.remove(drawer);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int gravity = drawerGravity(child);
            if (gravity == Gravity.LEFT && !openDrawers.contains(child)) {
                child.offsetLeftAndRight(-child.getRight());
            } else if (gravity == Gravity.RIGHT && !openDrawers.contains(child)) {
                child.offsetLeftAndRight(getWidth() - child.getLeft());
            }
        }
    }

    /**
     * The drawer a drag by dx moves: a closed drawer on the edge the drag started from, or an open
     * drawer the drag pushes back.
     */
    private View drawerFor(float dx) {
        View left = findDrawer(Gravity.LEFT);
        View right = findDrawer(Gravity.RIGHT);
        if (dx > 0) {
            if (right != null && openDrawers.contains(right)) {
                return right;
            }
            return left != null && !openDrawers.contains(left) && downX <= edgeSize ? left : null;
        }
        if (left != null && openDrawers.contains(left)) {
            return left;
        }
        return right != null && !openDrawers.contains(right) && downX >= getWidth() - edgeSize ? right : null;
    }

    /** Starts a drag once the move is past the slop and more horizontal than vertical. */
    private boolean checkDrag(MotionEvent event) {
        float dx = event.getX() - downX;
        if (dragged == null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
            dragged = drawerFor(dx);
        }
        return dragged != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragged = null;
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDrag(event);
            default:
                return dragged != null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragged = null;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(event);
                break;
            case MotionEvent.ACTION_UP:
                if (dragged != null) {
                    // The drawer flips state on release however short the drag past the slop was,
                    // and it does not follow the finger during the move; the support library's
                    // DrawerLayout slides the drawer with the finger, then settles it open or
                    // closed by how far out it is and how fast it was flung.
                    setDrawerOpen(dragged, !openDrawers.contains(dragged));
                } else {
                    // A tap beside the open drawers closes them.
                    for (View drawer : new HashSet<View>(openDrawers)) {
                        if (downX < drawer.getLeft() || downX > drawer.getRight()) {
                            setDrawerOpen(drawer, false);
                        }
                    }
                }
                dragged = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                break;
            default:
                break;
        }
        return true;
    }
}
