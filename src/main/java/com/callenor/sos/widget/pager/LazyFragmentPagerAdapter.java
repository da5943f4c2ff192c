/*
 * A PagerAdapter that batches fragment work into one FragmentTransaction per pager update.
 * instantiateItem and destroyItem open the transaction lazily, and finishUpdate commits it and
 * runs it at once. Fragments are found again by tag, so a returning page re-attaches its existing
 * fragment instead of calling getItem. setPrimaryItem moves menu visibility and the user-visible
 * hint to the current page's fragment, and instantiateItem turns them off for any other fragment
 * it returns.
 */
package com.callenor.sos.widget.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter of fragments that stay in the FragmentManager, tagged
 * "android:switcher:&lt;pager id&gt;:&lt;position&gt;", and are only detached when their page leaves
 * the pager's window. A fragment that is Laziable is kept hidden from the menu and the user
 * until its page becomes the current one.
 */
public abstract class LazyFragmentPagerAdapter extends android.support.v4.view.PagerAdapter {

    /**
     * Marks a fragment that does its work only once its page is shown.
     */
    public interface Laziable {
    }

    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Fragment of the current page; only this fragment keeps menu visibility and the user-visible
     * hint.
     */
    private Fragment primaryItem;

    public LazyFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** Creates the fragment of a page. */
    public abstract Object getItem(ViewGroup container, int position);

    private static String makeFragmentName(int viewId, int position) {
        // For example, container id 42 and position 3 give "android:switcher:42:3". The tag ties a
        // fragment to both the pager id and the position.
        return "android:switcher:" + viewId + ":" + position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String name = makeFragmentName(container.getId(), position);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        // A fragment kept from an earlier detach is re-attached with its state, rather than
        // created anew.
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = (Fragment) getItem(container, position);
            if (fragment == null) {
                // The pager receives null as this page's object, and isViewFromObject never
                // matches it.
                return null;
            }
            transaction.add(container.getId(), fragment, name);
        }
        // The menu is hidden on every non-current fragment, but the user-visible hint is cleared
        // only on Laziable fragments.
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            if (fragment instanceof Laziable) {
                fragment.setUserVisibleHint(false);
            }
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach keeps the fragment in the manager under its tag while its view is torn down, so
        // instantiateItem can find it again.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allowing state loss keeps a commit made after the host saved its state from
            // throwing. executePendingTransactions then builds the fragments' views before the
            // pager calls isViewFromObject.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object != null && ((Fragment) object).getView() == view;
    }
}
