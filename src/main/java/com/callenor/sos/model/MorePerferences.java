/*
 * A single shared store for the "more" menu state, kept in its own ValueMap file: a new-badge
 * count, status bitmasks, and strings for apps, games, shortcuts and a banner. openMenu reads the
 * local status bits and clears the bit of the opened menu. It lowers the badge count once for each
 * bit it clears, starts the matching activity through the fragment, and writes both status values
 * back. getInstance creates the instance lazily and registers it with the application for
 * disposal, and dispose2 drops it so the next getInstance builds a new one.
 */
package com.callenor.sos.model;

import android.content.Intent;
import android.net.Uri;

import com.callenor.sos.activity.BaseFragment;
import com.callenor.sos.activity.event.EventActivity;
import com.callenor.sos.activity.passlock.PassLockPreferenceActivity;
import com.callenor.sos.activity.setting.FeedbackActivity;
import com.callenor.sos.activity.setting.NoticeActivity;
import com.callenor.sos.activity.setting.ProfileActivity;
import com.callenor.sos.application.Disposable;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;

import org.apache.commons.lang.StringUtils;

public class MorePerferences extends ValueMap implements Disposable {
    /**
     * Volatile so the unlocked read in getInstance sees a fully built instance.
     */
    private static volatile MorePerferences instance;

    public final int getMoreFunctionNewBadgeCount() {
        // 0 when no count has ever been stored.
        return this.getInt(Actions.moreFunctionNewBadgeCount, 0);
    }

    public final void setCampaignBanner(String banner) {
        this.setString(Actions.campaignBanner, banner);
    }

    // 누군가 읽을때마다 badge 를 -1 해준다.
    public final void openMenu(String menu, BaseFragment fragment) {
        boolean cleared;
        int settingsStatus = this.getLocalSettingsStatus();
        // Read only to be written back unchanged at the end.
        int shortcutsStatus = this.getLocalShortcutsStatus();
        // Each branch tests one bit of the local settings status: 1 for profile, 4 for notice, 16
        // for lucky auction; feedback and the pass lock have no bit.
        if ((menu != null) && (menu.compareTo(Actions.profile) == 0)) {
            if ((settingsStatus & 1) != 0) {
                // XOR after the bit test clears just that bit; example: status 5 (bits 1 and 4)
                // with the profile menu becomes 4, and a badge count of 3 becomes 2.
                settingsStatus ^= 1;
                cleared = true;
            } else {
                cleared = false;
            }

            if (cleared) {
                // The count is lowered only when the bit was still set, so opening the same menu
                // again does not lower it twice.
                this.decrementBadgeCount();
            }

            if (fragment != null) {
                fragment.setTransitionMode(1);
                fragment.startActivity(new Intent(fragment.getActivity(), ProfileActivity.class));
            }
        } else if (StringUtils.equals(menu, Actions.notice)) {
            if ((settingsStatus & 4) != 0) {
                settingsStatus ^= 4;
                cleared = true;
            } else {
                cleared = false;
            }

            if (cleared) {
                this.decrementBadgeCount();
            }

            if (fragment != null) {
                fragment.setTransitionMode(3);
                fragment.startActivity(new Intent(fragment.getActivity(), NoticeActivity.class));
            }
        } else if (StringUtils.equalsIgnoreCase(menu, "feedback")){
            if (fragment != null) {
                fragment.setTransitionMode(3);
                fragment.startActivity(new Intent(fragment.getActivity(), FeedbackActivity.class));
            }
        } else if (StringUtils.equals(menu, Actions.passcode) && fragment != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), PassLockPreferenceActivity.class));
        } else if (StringUtils.equalsIgnoreCase(menu,"lucky_auction")) {
            if ((settingsStatus & 16) != 0) {
                settingsStatus ^= 16;
                cleared = true;
            } else {
                cleared = false;
            }

            if (cleared) {
                this.decrementBadgeCount();
            }

            if (fragment != null) {
                fragment.setTransitionMode(3);
                Intent intent = new Intent(fragment.getActivity(), EventActivity.class);
                // The event page address comes from Actions and is passed as the intent's data.
                intent.setData(Uri.parse(Actions.getLuckyAuctionUrl()));
                fragment.startActivity(intent);
            }
        }

        // Runs on every call, even when no branch matched, writing back the values just read.
        this.setLocalSettingsStatus(settingsStatus);
        this.setLocalShortcutsStatus(shortcutsStatus);
    }

    public final void setNewApps(String newApps) {
        this.setString(Actions.newApps, newApps);
    }

    public final void setAppCenterAvailable(boolean available) {
        this.setBoolean(Actions.isAppCenterAvailable, available);
    }

    public final void clearSetting() {
        // With a null fragment no activity starts; only the status write-back runs, clearing a bit
        // only if the name matches a branch.
        this.openMenu(Actions.setting, null);
    }

    public final void setSince(int since) {
        this.setInt(Actions.since, since);
    }

    public final void setShortcuts(String shortcuts) {
        this.setString(Actions.shortcuts, shortcuts);
    }

    public final void setNewGames(String newGames) {
        this.setString(Actions.newGames, newGames);
    }

    public final void setLocalSettingsStatus(int status) {
        this.setInt(Actions.localSettingsStatus, status);
    }

    public final void setLocalShortcutsStatus(int status) {
        this.setInt(Actions.localShortcutsStatus, status);
    }

    public final void setApps(String apps) {
        this.setString(Actions.apps, apps);
    }

    public final void setShortcutsStatus(int status) {
        this.setInt(Actions.shortcutsStatus, status);
    }

    public final void setMoreFunctionBadgeCount(int count) {
        this.setInt(Actions.moreFunctionNewBadgeCount, count);
    }

    private void decrementBadgeCount() {
        int count = this.getMoreFunctionNewBadgeCount();
        if (count > 0) {
            // The count never goes below zero.
            count += -1;
            this.setMoreFunctionBadgeCount(count);
        }
    }

    public final int getSettingsStatus() {
        // -1 when never stored, which tells it apart from a stored 0; getShortcutsStatus uses the
        // same default.
        return this.getInt(Actions.settingsStatus, -1);
    }

    public final void setSettingsStatus(int status) {
        this.setInt(Actions.settingsStatus, status);
    }

    public final String getCampaignBanner() {
        return this.getString(Actions.campaignBanner, null);
    }

    public final String getShortcuts() {
        return this.getString(Actions.shortcuts, null);
    }

    public final int getLocalSettingsStatus() {
        return this.getInt(Actions.localSettingsStatus, 0);
    }

    public final String getApps() {
        return this.getString(Actions.apps, null);
    }

    public final String getNewGames() {
        return this.getString(Actions.newGames, null);
    }

    public final int getShortcutsStatus() {
        return this.getInt(Actions.shortcutsStatus, -1);
    }

    public final int getLocalShortcutsStatus() {
        return this.getInt(Actions.localShortcutsStatus, 0);
    }

    public final String getNewApps() {
        return this.getString(Actions.newApps, null);
    }

    public final boolean isAppCenterAvailable() {
        return this.getBoolean(Actions.isAppCenterAvailable, false);
    }

    @Override
    public final void dispose2() {
        // The next getInstance call creates and registers a fresh instance.
        MorePerferences.instance = null;
    }

    public MorePerferences() {
        super("Kakusos.more.perferences");
    }

    // 같은 메모리에서 해당 함수를 호출하면 같은 instance 를 받게된다. double checking to singleton
    public static MorePerferences getInstance() {
        // Fast path with no lock; the lock and the second null check make sure only one instance
        // is created under concurrent first calls.
        if (MorePerferences.instance == null) {
            synchronized (MorePerferences.class) {
                if (MorePerferences.instance != null) {
                    return MorePerferences.instance;
                }

                MorePerferences.instance = new MorePerferences();
                // Registered with the application so it can be disposed, which clears the
                // singleton.
                GlobalApplication.getGlobalApplicationContext().addDisposable(MorePerferences.instance);
            }
        }

        return MorePerferences.instance;
    }
}
