/*
 * Fragment for the MORE_FUNCTION tab that shows a function grid, a setting grid of apps, an
 * optional banner and a themed background, plus a debug panel in debuggable builds.
 * loadPreferences parses four JSON arrays from MorePerferences into fields. buildFunctionItems and
 * buildSettingGridItems turn those arrays into item lists, the setup methods bind the lists to new
 * adapters, and applyPreferenceFlags marks items selected from two bit masks. onCreateView runs
 * this sequence once, and handleMessage reloads the arrays and repeats it through refreshViews.
 * applyPreferenceFlags must run after setupFunctionGrid, because it walks items and notifies
 * functionAdapter.
 */
package com.callenor.sos.activity.setting;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragment;
import com.callenor.sos.activity.appcenter.MoreFunctionAdapter;
import com.callenor.sos.activity.main.MainTabFragment;
import com.callenor.sos.activity.main.TabType;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.Config;
import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.AuthManager;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.model.MorePerferences;
import com.callenor.sos.model.appinfo.AppInfo;
import com.callenor.sos.thumbnailcache.ImageLoaderBuilder;
import com.callenor.sos.thumbnailcache.ImageMemCache;
import com.callenor.sos.util.IntentManager;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.widget.CustomThemeImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DebugSettingClickListener;
import unnamed.ApplicationHelperClickListener;
import unnamed.MoreSettingAdapter;
import unnamed.MoreSettingItemClickListener;

public final class MoreSettingActivity extends MainTabFragment {

    /**
     * Rebuilt from scratch by every buildFunctionItems call, so selection states set on earlier
     * items are lost until applyPreferenceFlags runs again.
     */
    private List<MoreSettingItem> items;
    private MoreSettingAdapter functionAdapter = null;
    private MoreFunctionAdapter settingAdapter = null;
    /**
     * Holds AppInfo objects for the setting grid, and is replaced by a new list on every
     * buildSettingGridItems call.
     */
    private List settingGridItems = null;
    /**
     * Parsed from the shortcuts preference; only entries with a "lucky" key add function items.
     */
    private JSONArray luckyArray = null;
    /**
     * Parsed from the apps preference and feeds the setting grid.
     */
    private JSONArray settingArray = null;
    /**
     * noticeArray comes from the new-apps preference and bargainArray from the new-games
     * preference; each can add one extra setting-grid app through findValidApp.
     */
    private JSONArray noticeArray = null;
    private JSONArray bargainArray = null;
    /**
     * All of these flags are reset and recomputed from the preference bit masks on every
     * applyPreferenceFlags call.
     */
    private boolean noticeFlag = false;
    private boolean noticeSettingFlag = false;
    private boolean settingFlag = false;
    private boolean storeFlag = false;
    private boolean itemStoreFlag = false;
    private boolean plusFriendFlag = false;
    private boolean gameCenterFlag = false;
    private boolean themeFlag = false;
    private boolean kakaoPageFlag = false;
    private boolean bargainFlag = false;
    private ImageView bannerView;
    /**
     * True only while a banner with a non-blank image URL is shown; onConfigurationChanged reads
     * it to decide visibility.
     */
    private boolean hasBanner = false;
    /**
     * Set to this fragment in onCreate and read through getFragment.
     */
    private BaseFragment fragment;
    private boolean luckyAuctionFlag = false;

    @Override
    public final List createItems() {
        return Collections.emptyList();
    }

    @Override
    public final TabType getTabType() {
        return TabType.MORE_FUNCTION;
    }

    @Override
    public final String getTabKey() {
        return AuthManager.NOTIFICATION_NEW_NOTICE;
    }

    /**
     * Re-reads all four arrays before rebuilding, so any message refreshes both grids from the
     * current preferences; refreshViews does nothing until the view exists.
     */
    @Override
    public final void handleMessage(Message msg) {
        loadPreferences();
        refreshViews(this);
    }

    /**
     * Walks the array in order and stops at the first entry whose app id is not installed, then
     * returns that entry. If every entry is installed, the last iteration swaps in entry 0, so the
     * first entry is returned. For example, with A and B installed and C not installed, the loop
     * breaks at C. An entry that fails to parse is logged, and the loop moves on while still
     * holding that entry. Returns null only for a null array; an empty array yields an AppInfo
     * built from null.
     */
    private AppInfo findValidApp(JSONArray jsonArray) {

        if (jsonArray == null) {
            return null;
        }

        JSONObject newApp = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                newApp = jsonArray.getJSONObject(i);
                String newAppPackage = newApp.getString(Actions.appId);
                if (IntentManager.isPackageInstalled(activity, newAppPackage)) {
                    if (i == (jsonArray.length() - 1)) {
                        newApp = jsonArray.getJSONObject(0);
                    }
                    continue;
                }
                break;
            } catch (JSONException je) {
                Logger.e(je);
            }
        }

        return new AppInfo(newApp);
    }

    /**
     * Static, so callers can refresh a given instance; it does nothing when the fragment has no
     * view or no moreActivityContent. Items are built, bound to new adapters and then flagged, and
     * both adapters are notified last so the grids draw the flagged state.
     */
    static void refreshViews(MoreSettingActivity fragment) {
        final View root = fragment.getView();
        final View layout = root == null ? null : root.findViewById(R.id.moreActivityContent);
        if (layout != null) {

            fragment.buildFunctionItems();
            fragment.buildSettingGridItems();

            fragment.setupFunctionGrid(layout);
            fragment.setupSettingGrid(layout);

            fragment.applyPreferenceFlags();

            fragment.functionAdapter.notifyDataSetChanged();
            fragment.settingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call creates a new adapter over the freshly built list, so the grid never keeps items
     * from an earlier build. The background color is set only when no theme is applied, which
     * leaves themed backgrounds in place.
     */
    private void setupSettingGrid(View layout) {

        buildSettingGridItems();

        final GridView settingGrid = (GridView) layout.findViewById(R.id.settingGrid);
        if (settingGrid != null) {
            if (!ThemeManager.getInstance().isThemeApplied()) {
                settingGrid.setBackgroundResource(R.color.sos_base_view_background);
            }
            this.settingAdapter = null;
            this.settingAdapter = new MoreFunctionAdapter(activity, settingGridItems, R.layout.widget_app_center_item, true);
            settingGrid.setAdapter(settingAdapter);
        }
    }

    /**
     * These static accessors let other classes read this instance's attachment state and fields.
     */
    public static boolean isReady(MoreSettingActivity that) {
        return that.isAttached();
    }

    public static BaseFragment getFragment(MoreSettingActivity that) {
        return that.fragment;
    }

    public static MorePerferences getPreferences() {
        return MorePerferences.getInstance();
    }

    /**
     * A null preference leaves its array as it was after the last load. Parsing stops at the first
     * malformed string, so arrays after it in this order keep their old values, while those before
     * it are already replaced.
     */
    private void loadPreferences() {
        String noticeJson = MorePerferences.getInstance().getShortcuts();
        String settingJson = MorePerferences.getInstance().getApps();
        String newsJson = MorePerferences.getInstance().getNewApps();
        String bargainJson = MorePerferences.getInstance().getNewGames();

        try {
            if (noticeJson != null) {
                luckyArray = new JSONArray(noticeJson);
            }
            if (settingJson != null) {
                settingArray = new JSONArray(settingJson);
            }
            if (newsJson != null) {
                noticeArray = new JSONArray(newsJson);
            }
            if (bargainJson != null) {
                bargainArray = new JSONArray(bargainJson);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
    }

    /**
     * Needs at least two entries in settingArray; otherwise the grid gets an empty list and
     * neither extra app is added. Entries that fail to parse are logged and skipped, so the list
     * can be shorter than the array. findValidApp returns null only for a null array, so an extra
     * app is inserted whenever its array was loaded. For example, four parsed entries give
     * insertPos 2 and a six-item list with the extras at indexes 2 and 3.
     */
    private void buildSettingGridItems() {

        settingGridItems = new ArrayList<>();

        if (settingArray == null || settingArray.length() < 2) {
            return;
        }

        final AppInfo bargainApp = findValidApp(bargainArray);
        final AppInfo newApp = findValidApp(noticeArray);

        for (int i = 0; i < settingArray.length(); i++) {
            try {
                final JSONObject jo = settingArray.getJSONObject(i);
                final AppInfo app = new AppInfo(jo);
                settingGridItems.add(app);
            } catch (JSONException e) {
                Logger.e(e);
            }
        }

        // The extra apps are inserted at position 2, or at the end when fewer items were parsed
        final int insertPos = Math.min(2, settingGridItems.size());
        if (bargainApp != null) {
            settingGridItems.add(insertPos, bargainApp);
        }

        // Inserted after the bargain app at the same index, so the new app ends up before the
        // bargain app.
        if (newApp != null) {
            settingGridItems.add(insertPos, newApp);
        }
    }

    /**
     * Order: profile, notice, feedback, pass lock, then one lucky-auction entry for each shortcut holding a
     * "lucky" key, then blank padding.
     */
    private void buildFunctionItems() {
        // The four fixed entries always come first; profile and pass lock carry no icon.
        items = new ArrayList<>();
        ThemeManager tm = ThemeManager.getInstance();
        items.add(new MoreSettingItem(getString(R.string.main_menu_more_profile), null, Actions.profile));
        items.add(new MoreSettingItem(getString(R.string.main_menu_more_notice), tm.getDrawable2(ResourceIds.MORE_FUNCTION_ITEM_NOTICE_ICON), Actions.notice));

        items.add(new MoreSettingItem(getString(R.string.main_menu_more_feedback), tm.getDrawable2(ResourceIds.MORE_FUNCTION_ITEM_SUGGEST_ICON), "feedback"));
        items.add(new MoreSettingItem(getString(R.string.passlock_title), null, Actions.passcode));

        // If a lookup or parse fails part way through, the lucky entries added before it stay, and
        // the list is still padded.
        if (luckyArray != null) {
            try {
                for (int i = 0; i < luckyArray.length(); i++) {
                    final JSONObject jo = luckyArray.getJSONObject(i);
                    if (jo.has("lucky")) {
                        items.add(new MoreSettingItem(getString(R.string.main_menu_more_lucky_auction), tm.getDrawable2(ResourceIds.MORE_FUNCTION_ITEM_LUCKY_AUCTION_ICON), "lucky_auction"));
                    }
                }

            } catch (Exception e) {
                Logger.e(e);
            }

        }

        if (items == null || items.size() == 0) {
            return;
        }

        // 공백 처리...
        final int blank = 4 - (items.size() % 4);
        final int blankCount = (blank == 4) ? 0 : blank;
        for (int i = 0; i < blankCount; items.add(new MoreSettingItem(null, null, Actions.empty)), i++) {
            ;
        }
    }

    /**
     * Uses the themed grid line color as the grid background, and hands click handling to
     * MoreSettingItemClickListener, which receives this fragment.
     */
    private void setupFunctionGrid(View layout) {

        buildFunctionItems();

        final GridView functionGrid = (GridView) layout.findViewById(R.id.notice_list_view);
        if (functionGrid != null) {
            functionGrid.setBackgroundColor(ThemeManager.getInstance().getColor2(ResourceIds.MORE_FUNCTION_GRID_LINE.getResourceName()));
            functionAdapter = new MoreSettingAdapter(this, activity, items);
            functionGrid.setAdapter(functionAdapter);
            functionGrid.setOnItemClickListener(new MoreSettingItemClickListener(this));
        }
    }

    public static List<MoreSettingItem> getItems(MoreSettingActivity fragment) {
        return fragment.items;
    }

    /**
     * Selecting and leaving the tab both refresh items and set the badge to 0.
     */
    @Override
    public final void onTabSelected() {
        super.onTabSelected();

        refreshItems(activity);
        setBadge(0);
    }

    @Override
    public final void onTabUnselected() {
        super.onTabUnselected();

        refreshItems(activity);
        setBadge(0);
    }

    /**
     * Hides the banner in landscape or when no banner is loaded, and shows it otherwise; nothing
     * changes until onResume has set bannerView.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (bannerView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || !hasBanner) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final String getLabel() {
        return "S031";
    }

    /**
     * The arrays are loaded here so that the first build in onCreateView already has data.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadPreferences();

        this.fragment = this;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without attaching. The grids are built against this view rather than getView(),
        // which has not been set yet during onCreateView.
        final View rootView = inflater.inflate(R.layout.activity_more_function, container, false);

        setupFunctionGrid(rootView);
        setupSettingGrid(rootView);

        final View debugSettings = rootView.findViewById(R.id.debug_panel);
        // Collects device, account, database, hardware and locale details into one label. The
        // hardware part sits in its own try, so a failure there still leaves the earlier lines
        // shown.
        if (Config.isDebuggable) {
            debugSettings.setVisibility(View.VISIBLE);
            final TextView titleView = (TextView) rootView.findViewById(R.id.debug_preference_title);
            final String map = GlobalApplication.getGlobalApplicationContext().getMapType();
            titleView.setText(String.format("Debug Preferences, build.type=%s", map));
            final View debugPrefs = rootView.findViewById(R.id.debug_preference);
            debugPrefs.setOnClickListener(new DebugSettingClickListener(this));
            final TextView labelView = (TextView) rootView.findViewById(R.id.debug_label);

            final String debugInfo = String.format("\nUserId %s, accountId %s, DB Mirgration Version %s, Sqlite Version %s, Support Indexed by %s", localUser.getPch(), localUser.getAccountId(),
                    DatabaseAdapter.getShareInstance().readSchemaVersion(), DatabaseAdapter.getShareInstance().getDatabase().getName(), DatabaseAdapter.getShareInstance().getDatabase().isIndexed());

            // Starts with the device key, and each later block is appended on a new line.
            String deviceName = HwManager.getInstance().getDeviceKey() + debugInfo;

            try {
                final String del = String.format("\nkey %s, du '%s', sn '%s', '%s', no %s", HwManager.getInstance().getDeviceName(), HwManager.getInstance().getDeviceKey(), HwManager.readDeviceSerial(), HwManager.getInstance().getPhoneNumber(), HwManager.getInstance().getNetworkOperatorName());
                deviceName += del;
                final String m = String.format("\nprocessors %s", Runtime.getRuntime().availableProcessors());
                deviceName += m;
                final String dev = String.format("\n%s, density %s, densityDpi %s, screenlayout %s", HwManager.getInstance().getScreenResolution(), HwManager.getInstance()
                        .getScreenDensity(), HwManager.getInstance().getDeviceCategory(), HwManager
                                .getInstance().getScreenSizeClass());
                deviceName += dev;
                final String loc = String.format("\nLang:%s, countryISO Network:%s, Custom:%s, USim:%s, Locale:%s",
                        Locale.getDefault().getLanguage(), HwManager.getInstance().getNetworkCountry(),
                        LocalUser.getSharedInstance().getCountry(), HwManager.getInstance().getSimCountry(), HwManager.getInstance().getDeviceRegion());
                deviceName += loc;
            } catch (Exception e) {
                Logger.e(e);
            }

            labelView.setText(deviceName);
            final View appHelperView = rootView.findViewById(R.id.app_helper);

            appHelperView.setOnClickListener(new ApplicationHelperClickListener(this));
        } else {
            debugSettings.setVisibility(View.GONE);
        }

        // Runs after setupFunctionGrid, so that items and functionAdapter already exist.
        applyPreferenceFlags();

        // A themed setting background makes the layout transparent and is shown in backgroundView;
        // otherwise the base background color is used.
        if (ThemeManager.getInstance().hasDrawable(ResourceIds.SETTING_BG)) {
            rootView.findViewById(R.id.moreActivityLayout).setBackgroundColor(Color.TRANSPARENT);

            final CustomThemeImageView bgView = (CustomThemeImageView) rootView.findViewById(R.id.backgroundView);
            bgView.setVisibility(View.VISIBLE);
            bgView.setImageDrawable(ThemeManager.getInstance().getDrawable2(ResourceIds.SETTING_BG));
        } else {
            rootView.findViewById(R.id.moreActivityLayout).setBackgroundColor(getResources().getColor(R.color.sos_base_view_background));
        }

        final Button appcenterButton = (Button) rootView.findViewById(R.id.moreActivityAppCenterButton);
        appcenterButton.setTextColor(ThemeManager.getInstance().getColorStateList(ResourceIds.MORE_FUNCTION_ITEM_FONT_COLOR));

        final TextView appcenterTitle = (TextView) rootView.findViewById(R.id.moreActivityAppCenterTitle);
        appcenterTitle.setTextColor(ThemeManager.getInstance().getColorStateList(ResourceIds.MORE_FUNCTION_ITEM_FONT_COLOR));

        // appCenterBox visibility follows the preference only when the view is created.
        if (MorePerferences.getInstance().isAppCenterAvailable()) {
            rootView.findViewById(R.id.appCenterBox).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.appCenterBox).setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Each set bit turns on one flag. For example, shortcutFlags 0x05 turns on storeFlag and
     * plusFriendFlag and leaves the other shortcut flags false, while settingFlags 0x10 turns on
     * luckyAuctionFlag.
     */
    private void applyPreferenceFlags() {
        final int settingFlags = MorePerferences.getInstance().getLocalSettingsStatus();
        final int shortcutFlags = MorePerferences.getInstance().getLocalShortcutsStatus();

        // Resetting every flag first means a bit cleared since the last call deselects its item.
        storeFlag = false;
        kakaoPageFlag = false;
        themeFlag = false;
        gameCenterFlag = false;
        plusFriendFlag = false;
        itemStoreFlag = false;
        luckyAuctionFlag = false;

        settingFlag = false;
        noticeSettingFlag = false;
        noticeFlag = false;
        bargainFlag = false;

        if ((settingFlags & 2) != 0) {
            noticeFlag = true;
        }

        if ((settingFlags & 4) != 0) {
            noticeSettingFlag = true;
        }

        if ((settingFlags & 8) != 0) {
            settingFlag = true;
        }

        if ((settingFlags & 0x10) != 0) {
            luckyAuctionFlag = true;
        }

        if ((shortcutFlags & 1) != 0) {
            storeFlag = true;
        }

        if ((shortcutFlags & 2) != 0) {
            itemStoreFlag = true;
        }

        if ((shortcutFlags & 4) != 0) {
            plusFriendFlag = true;
        }

        if ((shortcutFlags & 8) != 0) {
            gameCenterFlag = true;
        }

        if ((shortcutFlags & 0x10) != 0) {
            themeFlag = true;
        }

        if ((shortcutFlags & 0x20) != 0) {
            kakaoPageFlag = true;
        }

        if ((shortcutFlags & 0x40) != 0) {
            bargainFlag = true;
        }

        // Only items whose action matches one of these keys change; profile, pass lock and padding
        // entries keep their current selection. items must be non-null here.
        for (MoreSettingItem item : items) {

            final String action = item.action;

            if (Actions.notice.equals(action)) {
                item.setSelected(noticeFlag);
            }

            if (Actions.notice.equals(action)) {
                item.setSelected(noticeSettingFlag);
            }

            if (Actions.setting.equals(action)) {
                item.setSelected(settingFlag);
            }

            if ("lucky_auction".equals(action)) {
                item.setSelected(luckyAuctionFlag);
            }

            if (Actions.store.equals(action)) {
                item.setSelected(storeFlag);
            }

            if (Actions.itemstore.equals(action)) {
                item.setSelected(itemStoreFlag);
            }

            if (Actions.plusfriend.equals(action)) {
                item.setSelected(plusFriendFlag);
            }

            if (Actions.gamecenter.equals(action)) {
                item.setSelected(gameCenterFlag);
            }

            if (Actions.theme.equals(action)) {
                item.setSelected(themeFlag);
            }

            if (Actions.kakaopage.equals(action)) {
                item.setSelected(kakaoPageFlag);
            }

            if (Actions.bargain.equals(action)) {
                item.setSelected(bargainFlag);
            }
        }

        // Requires functionAdapter to have been set by setupFunctionGrid.
        functionAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Posts the same key that getTabKey returns each time the fragment resumes.
        NotificationCenter.getInstance().notify(AuthManager.NOTIFICATION_NEW_NOTICE);

        // The banner JSON is read again on every resume, so changes take effect without recreating
        // the view.
        final String data = MorePerferences.getInstance().getCampaignBanner();

        try {
            if (data == null) {
                hasBanner = false;
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                }
                // Dropping the reference makes onConfigurationChanged skip the banner until a
                // later resume finds one.
                bannerView = null;
            } else {
                JSONObject jo = new JSONObject(data);
                final String imageUrl = jo.getString(Actions.imageUrl);
                // Both getString calls require their keys. If either key is missing, the
                // JSONException skips all the banner updates below and leaves visibility as it
                // was.
                jo.getString(Actions.linkUrl);

                jo.optString(Actions.type);

                bannerView = (ImageView) getView().findViewById(R.id.bannerView);
                // A URL that is whitespace only hides the banner and clears its bitmap.
                if (StringUtils.isWhitespace(imageUrl)) {
                    bannerView.setImageBitmap(null);
                    hasBanner = false;
                    bannerView.setVisibility(View.GONE);

                } else {
                    hasBanner = true;
                    bannerView.setVisibility(View.VISIBLE);
                    // Loads the image at its own size through withoutResize, under the banner
                    // category of the memory cache.
                    final ImageLoaderBuilder builder = new ImageLoaderBuilder(bannerView, imageUrl)
                            .category(Actions.banner)
                            .withoutResize();
                    ImageMemCache.getInstance().load(builder.build());
                }
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
    }
}
