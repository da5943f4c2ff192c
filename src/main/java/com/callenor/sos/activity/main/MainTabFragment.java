/*
 * Base for the main screen's tab fragments: it times how long a tab stays selected and reruns
 * onTabPrepare after configuration changes. It also forwards tab switches, badge counts and menu
 * refreshes to the host, but only when that host is a MainTabFragmentActivity.
 * MainLazyFrgmPagerAdapter calls onTabSelected and onTabUnselected when the front page changes.
 */
package com.callenor.sos.activity.main;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.callenor.sos.activity.BaseTabFragment;
import com.callenor.sos.log.Logger;
import com.callenor.sos.widget.pager.LazyFragmentPagerAdapter.Laziable;

public abstract class MainTabFragment extends BaseTabFragment implements Laziable {

    /** タブが選択された時刻 */
    private long lastSelectedTime = 0L;
    /** タブが選択されていた時間 */
    private long elapsedTime = 0L;

    /**
     * タブビューが現在、ユーザに見えている状態か。
     * @return 見えている場合はtrue。それ以外はfalse。
     */
    public final boolean isCurrentTab() {
        // False when there is no host or the host is not a MainTabFragmentActivity; otherwise true
        // only when the host's current tab type equals getTabType().
        return activity != null && activity instanceof MainTabFragmentActivity
                && ((MainTabFragmentActivity) activity).getCurrentTabType() == getTabType();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * このタブの種類を取得する。
     * @return このタブの種類。
     */
    public abstract TabType getTabType();

    /**
     * タブ選択時のイベント。
     */
    public void onTabSelected() {
        this.lastSelectedTime = System.currentTimeMillis();
        this.elapsedTime = 0L;
        Logger.d("onTabSelected %s", this.getTabType());
    }

    /**
     * タブが選択解除される時のイベント。
     */
    public void onTabUnselected() {
        // Elapsed time is measured from the last onTabSelected; if none came before,
        // lastSelectedTime is 0 and the result is the full current epoch time in milliseconds.
        this.elapsedTime = System.currentTimeMillis() - this.lastSelectedTime;
        this.lastSelectedTime = 0L;
        Logger.d("onTabUnselected %s, %s ms", this.getTabType(), this.elapsedTime);
    }

    /**
     * 設定変更時に呼ばれる。
     */
    public void onTabPrepare() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any override of onTabPrepare runs after the superclass has handled the change.
        this.onTabPrepare();
    }

    /**
     * 他のタブに遷移する。
     * @param type 遷移後のタブ種類。
     */
    public final void switchTab(TabType type) {
        // With any other host the call is silently ignored, as in setBadge below.
        if (activity != null && activity instanceof MainTabFragmentActivity) {
            ((MainTabFragmentActivity) activity).selectTab(type);
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Sets the badge count of this tab on the main tab bar (0 hides it).
     */
    protected final void setBadge(int count) {
        if (activity instanceof MainTabFragmentActivity) {
            MainTabFragmentActivity.updateTabBadge((MainTabFragmentActivity) activity, getTabType(), count);
        }
    }

    /**
     * The fragment resumed: when it is the tab shown, the host's title bar takes its menu items.
     */
    public final void onTabResumed(FragmentActivity host) {
        // A tab that is not current leaves the host's menu items untouched.
        if (isCurrentTab()) {
            refreshItems(host);
        }
    }

}
