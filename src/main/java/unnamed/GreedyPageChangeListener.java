/*
 * Page-change listener for a pager that stops the pager's parent from intercepting touches while a
 * page is being dragged or settling, then forwards each callback to the listener registered on the
 * pager, if any. The listener is read from the pager on every call, so one set later still
 * receives events.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.callenor.sos.widget.pager.GreedyViewPager;

public final class GreedyPageChangeListener implements ViewPager.OnPageChangeListener {

    public GreedyPageChangeListener(GreedyViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // DRAGGING and SETTLING lock out parent interception; IDLE, or any other state, releases
        // it so the parent can scroll again.
        switch(state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
            case ViewPager.SCROLL_STATE_SETTLING:
                pager.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            default:
                pager.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Forwarding comes after the interception change and is skipped when no listener is
        // registered.
        if(GreedyViewPager.getPageChangeListener(pager) != null) {
            GreedyViewPager.getPageChangeListener(pager).onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(GreedyViewPager.getPageChangeListener(pager) != null) {
            GreedyViewPager.getPageChangeListener(pager).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        if(GreedyViewPager.getPageChangeListener(pager) != null) {
            GreedyViewPager.getPageChangeListener(pager).onPageSelected(position);
        }
    }

    final GreedyViewPager pager;

}
