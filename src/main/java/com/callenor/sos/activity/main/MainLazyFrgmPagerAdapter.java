/*
 * Supplies the five main tabs to a lazy fragment pager and tracks which tab is in front. getItem
 * builds a fragment for a position through createTabFragment, and instantiateItem records the tag
 * of each BaseFragment it returns. setPrimaryItem notifies the previous and the new front fragment
 * when the front page changes. getTabIcon and findFragment map a position to its tab icon, or to a
 * fragment the activity's fragment manager already holds.
 */
package com.callenor.sos.activity.main;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragment;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.activity.chat.SosHistoryFragment;
import com.callenor.sos.activity.friend.FriendListFragment;
import com.callenor.sos.activity.friend.FriendSmsListFragment;
import com.callenor.sos.activity.setting.MoreSettingActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.widget.pager.LazyFragmentPagerAdapter;
import com.callenor.sos.widget.pager.LazyViewPager;

import java.util.HashSet;
import java.util.Set;

public final class MainLazyFrgmPagerAdapter extends LazyFragmentPagerAdapter {

    /*** BaseFragmentActivity */
    private final BaseFragmentActivity activity;

    /**
     * Tags of each BaseFragment returned by instantiateItem; since this is a set, a tag recorded
     * twice is stored once.
     */
    private Set<String> instantiatedTags = new HashSet<String>();

    /*** 現在のセレクト */
    private BaseFragment currentItem;

    /**
     * コンストラクタ。
     * @param activity BaseFragmentActivity。
     */
    public MainLazyFrgmPagerAdapter(final BaseFragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    /**
     * タブアイコンを取得する。
     * @param type タブ位置
     * @return ドローブル。
     */
    public static Drawable getTabIcon(int type) {
        // Type 0 is loaded straight from the application's resources and types 1 to 4 from
        // ThemeManager; any other type returns null.
        Drawable icon = null;
        ThemeManager tm = ThemeManager.getInstance();
        switch (type) {
            case 1:
                icon = tm.getDrawable2(ResourceIds.TAB_FRIEND_ICON);
                break;
            case 2:
                icon = tm.getDrawable2(ResourceIds.TAB_CHATTING_ICON);
                break;
            case 3:
                icon = tm.getDrawable2(ResourceIds.TAB_RECOMMEND_ICON);
                break;
            case 0:
                icon = GlobalApplication.getGlobalApplicationContext()
                        .getResources().getDrawable(R.drawable.left_msgicon);
                break;
            case 4:
                icon = tm.getDrawable2(ResourceIds.TAB_MORE_ICON);
                break;
            default:
                break;
        }
        return icon;
    }

    public final MainTabFragment createTabFragment(final ViewGroup container, final int position) {
        MainTabFragment fragment = null;
        // Positions 2 and 3 both use SosHistoryFragment and differ only in send mode, true for 2
        // and false for 3; 0 is FriendSmsListFragment, 1 FriendListFragment and 4
        // MoreSettingActivity; any other position returns null.
        switch (position) {

            case 2:
                SosHistoryFragment sf = new SosHistoryFragment();
                fragment = sf;
                sf.setSendMode(true);
                break;

            case 3:
                SosHistoryFragment sh = new SosHistoryFragment();
                fragment = sh;
                sh.setSendMode(false);
                break;

            case 1:
                fragment = new FriendListFragment();
                break;

            case 0:
                FriendSmsListFragment sl = new FriendSmsListFragment();
                fragment = sl;
                break;

            case 4:
                fragment = new MoreSettingActivity();
                break;

            default:
                break;
        }

        return fragment;
    }

    public final BaseFragment findFragment(final LazyViewPager container, final int position) {
        // 同じフラグメントが必要になった時のためにキャッシュを確認する。
        final String name = "android:switcher:" + container.getId() + ":" + position;
        // The tag is built from the container id and the position, so container id 5 with position
        // 2 gives "android:switcher:5:2"; a miss, or a fragment that is not a BaseFragment, yields
        // null.
        final Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(name);
        if (fragment instanceof BaseFragment) {
            return (BaseFragment) fragment;
        }
        return null;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Every position shares the same title, the app name.
        return activity.getResources().getString(R.string.app_name);
    }

    @Override
    public Object getItem(ViewGroup container, int position) {
        return createTabFragment(container, position);
    }

    @Override
    public final int getItemPosition(Object object) {
        // Every page reports POSITION_NONE rather than a stable index.
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        final Object result = super.instantiateItem(container, position);
        if (result instanceof BaseFragment) {
            final BaseFragment fragment = (BaseFragment) result;
            instantiatedTags.add(fragment.getTag());
        }
        return result;
    }

    @Override
    public final int getCount() {
        return 5;
    }

    @Override
    public final void setPrimaryItem(final ViewGroup container, final int position,
            final Object object) {
        super.setPrimaryItem(container, position, object);
        // itemChanged stays false when the object is not a BaseFragment or is already current, so
        // repeated calls for the same page do nothing after the superclass call.
        boolean itemChanged = false;

        if (object instanceof BaseFragment) {
            itemChanged = object != currentItem;

            // The outgoing fragment is told first, and only if it is a MainTabFragment; on the
            // very first call currentItem is null, so nothing is unselected.
            if (currentItem != null && itemChanged && currentItem instanceof MainTabFragment) {
                ((MainTabFragment) currentItem).onTabUnselected();
            }
            currentItem = (BaseFragment) object;
        }

        if (itemChanged) {
            // For example, moving from position 1 to 2 calls onTabUnselected on
            // FriendListFragment, then refreshItems and onTabSelected on the send-mode
            // SosHistoryFragment.
            currentItem.refreshItems(activity);
            if (currentItem instanceof MainTabFragment) {
                ((MainTabFragment) currentItem).onTabSelected();
            }
        }
    }
}
