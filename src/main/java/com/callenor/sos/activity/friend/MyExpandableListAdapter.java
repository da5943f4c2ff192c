/*
 * Sorts friend items with friendCompare, puts them into titled sections and draws the section
 * headers, and also listens to list scrolling so it can refresh the rows on screen. The
 * constructor sorts the caller's list in place and empties the child and info lists it passed to
 * the superclass. It then calls groupFriends, which fills one set of maps per kind of section and
 * hands them to addGroup and addSortedGroups in a fixed order. The scroll callbacks share the
 * scrolling flag and the last visible count, which refreshVisibleItems uses to update the profiles
 * and check marks of the visible rows.
 */
package com.callenor.sos.activity.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.callenor.sos.R;
import com.callenor.sos.db.model.Friend;
import com.callenor.sos.manager.BoxStyle;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.util.LocaleUtils;
import com.callenor.sos.util.PhoneticMap;
import com.callenor.sos.widget.ExpandableItem;
import com.callenor.sos.widget.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import unnamed.FriendComparator;

/**
 * 友だちリストのアダプタ。
 */
public abstract class MyExpandableListAdapter extends
        ExpandableListAdapter implements AbsListView.OnScrollListener {

    /**
     * アイテムの比較器。
     */
    public static final Comparator<ExpandableItem> friendCompare = new FriendComparator();

    /**
     * Section titles are loaded from resources on each groupFriends run; defaultSectionTitle
     * depends on whether LocaleUtils reports a Latin language.
     */
    private String selectedSectionTitle, blockedSectionTitle, defaultSectionTitle, emptySectionTitle;

    /*** スクロールイベント制御用の変数 */
    private int firstVisibleItem;
    /**
     * Last visible row count reported by onScroll; it is 0 until the first onScroll call, so a
     * refresh before then touches no rows.
     */
    private int visibleItemCount;
    /*** スクロールイベント制御用の変数 */
    private boolean scrolling;

    /**
     * The same list object the caller passed in, so the sort in the constructor reorders the
     * caller's list too.
     */
    private List<ExpandableItem> items;

    /*** 自分自身を除外するか */
    private final boolean excludeSelf;

    /**
     * コンストラクタ。
     * @param context 親コンテキスト。
     * @param items リスト要素。
     * @param childObjects 子オブジェクトリスト。
     * @param infoItems インフォリスト。
     * @param excludeSelf 自分自身を除外するか。
     */
    public MyExpandableListAdapter(Context context, final List items,
            final List childObjects, final List infoItems, final boolean excludeSelf) {
        super(context, (List<ExpandableItem>) childObjects,
                (List<ExpandableItem>) infoItems);
        // Sorting before grouping means each section list is filled in friendCompare order, since
        // groupFriends walks the items from first to last.
        this.items = items;
        this.excludeSelf = excludeSelf;

        // アイテムをソートする。
        Collections.sort(this.items, friendCompare);
        // Both lists are emptied after being handed to the superclass, so any entries they held
        // are dropped before groupFriends builds the sections.
        childObjects.clear();
        infoItems.clear();

        // アイテムをグループ化する。
        groupFriends();
    }

    /**
     * 画面に表示されている部分だけを更新する。
     * @param listView リスト。
     * @param count 表示数。
     */
    private static void refreshVisibleItems(final AbsListView listView, final int count) {
        if (listView == null) {
            return;
        }
        // Child indexes are positions among the rows currently attached to the list, from 0 up to
        // count minus one; null children are skipped.
        for (int i = 0; i < count; i++) {
            final View view = listView.getChildAt(i);
            if (view == null) {
                continue;
            }
            Object o = view.getTag();
            if (o != null && o instanceof FriendProfileItem) {
                final FriendProfileItem item = (FriendProfileItem) o;
                // Only FriendListItem tags are refreshed; other FriendProfileItem tags are left as
                // they are. The check view's selected state is copied from the item's checked
                // flag.
                if (item instanceof FriendListItem) {
                    // プロフィールを更新する。
                    updateProfileItem(item);
                    // 選択状態を更新する。
                    ((FriendListItem) item).checkView.setSelected(((FriendListItem) item).checked);
                }
            }
        }
    }

    /**
     * プロフィールを更新する。
     * @param item プロフィールアイテム要素。
     */
    protected static void updateProfileItem(final FriendProfileItem item) {
        // Requires item.item to be a MemberItem; any other type makes the cast throw
        // ClassCastException.
        item.profileView.setMember(((MemberItem) item.item).getMember());
    }

    /**
     * アイテムをグループ化する。
     */
    protected final void groupFriends() {
        // それぞれのグループを準備する。
        final TreeMap<String, List<ExpandableItem>> jpSyllables = new TreeMap<String, List<ExpandableItem>>();
        final TreeMap<String, List<ExpandableItem>> latinSyllables = new TreeMap<String, List<ExpandableItem>>();
        final TreeMap<String, List<ExpandableItem>> symbols = new TreeMap<String, List<ExpandableItem>>();
        final HashMap<String, List<ExpandableItem>> unknowns = new HashMap<String, List<ExpandableItem>>();
        final HashMap<String, List<ExpandableItem>> favorites = new HashMap<String, List<ExpandableItem>>();

        // セクションタイトルを取得する。
        selectedSectionTitle = context.getString(R.string.list_section_title_selected);
        blockedSectionTitle = context.getString(R.string.list_section_title_blocked);
        emptySectionTitle = context.getString(R.string.list_empty_items);
        defaultSectionTitle = null;
        if (LocaleUtils.isLatinLanguage()) {
            defaultSectionTitle = context.getString(R.string.list_section_title_other_en);
        } else {
            defaultSectionTitle = context.getString(R.string.list_section_title_other_jp);
        }

        // Each friend lands in at most one section, because every branch ends with continue and so
        // stops it from reaching the later checks.
        for (int i = 0; i < this.items.size(); i++) {
            final FriendExpandItem friend = (FriendExpandItem) this.items.get(i);

            // Null entries and entries that are not MemberItem, and below those whose Friend is
            // null, are left out of every section.
            if (friend == null || !(friend instanceof MemberItem)) {
                continue;
            }

            // 対象を取得する。
            final Friend f = ((MemberItem) friend).getFriend();
            if (f == null) {
                continue;
            }

            // 自分自身は除外する。
            if (this.excludeSelf && f.getId() == LocalUser.getSharedInstance()
                    .getPch()) {
                continue;
            }

            // Newly added, non-hidden friends are checked first, so a friend that is both newly
            // added and a favorite appears only under blockedSectionTitle.
            if (f.isNewlyAdded() && !f.isHidden()) {
                List<ExpandableItem> children = favorites
                        .get(this.blockedSectionTitle);
                if (children == null) {
                    children = new ArrayList<ExpandableItem>();
                }
                children.add(friend);
                favorites.put(this.blockedSectionTitle, children);
                continue;
            }

            // Favorites and friends whose id is in FriendListFragment.mSelFriends go under
            // selectedSectionTitle unless hidden; hidden friends skip both of these sections and
            // fall through to the phonetic groups.
            if ((f.isFavorite()
                    || FriendListFragment.mSelFriends.contains(f.getId()))
                    && !f.isHidden()) { // 既存選択
                List<ExpandableItem> children = favorites
                        .get(this.selectedSectionTitle);
                if (children == null) {
                    children = new ArrayList<ExpandableItem>();
                }
                children.add(friend);
                favorites.put(this.selectedSectionTitle, children);
                continue;
            }

            // 文字種別を取得する。
            final char c = PhoneticMap.getPhoneticSymbol(f.getSearchKey());
            // The phonetic symbol of the search key becomes a one-character key, and its type
            // picks the map below.
            final String key = String.valueOf(c);
            final int pType = PhoneticMap.getPhoneticType(c);

            // グループリストに追加する。
            switch (pType) {
                // Type 1 goes to jpSyllables, type 2 to symbols and type 3 to latinSyllables; any
                // other type lands in the single group under defaultSectionTitle.
                case 1:
                {
                    List<ExpandableItem> children = jpSyllables.get(key);
                    if (children == null) {
                        children = new ArrayList<ExpandableItem>();
                    }
                    children.add(friend);
                    jpSyllables.put(key, children);
                    continue;
                }
                case 2:
                {
                    List<ExpandableItem> children = symbols.get(key);
                    if (children == null) {
                        children = new ArrayList<ExpandableItem>();
                    }
                    children.add(friend);
                    symbols.put(key, children);
                    continue;
                }
                case 3:
                {
                    // Upper-casing merges case, so the keys "a" and "A" both map to the group "A".
                    final String latin = key.toUpperCase();
                    List<ExpandableItem> children = latinSyllables.get(latin);
                    if (children == null) {
                        children = new ArrayList<ExpandableItem>();
                    }
                    children.add(friend);
                    latinSyllables.put(latin, children);
                    continue;
                }
                default: // 上記以外
                {

                    List<ExpandableItem> children = unknowns
                            .get(this.defaultSectionTitle);
                    if (children == null) {
                        children = new ArrayList<ExpandableItem>();
                    }
                    children.add(friend);
                    unknowns.put(this.defaultSectionTitle, children);
                    continue;
                }
            }
        }

        // グループを順番に追加する。
        addGroup(favorites, this.blockedSectionTitle);
        // After the blockedSectionTitle group the rest follow in this order: selectedSectionTitle,
        // jpSyllables, symbols, latinSyllables, then the default group; each TreeMap yields its
        // keys in ascending string order.
        addGroup(favorites, this.selectedSectionTitle);
        addSortedGroups(jpSyllables);
        addSortedGroups(symbols);
        addSortedGroups(latinSyllables);
        addGroup(unknowns, this.defaultSectionTitle);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        // グループビューを取得する。
        GroupViewHolder holder;
        // A new row is inflated only when no view is recycled; the header text color is set once
        // here, and recycled views keep it.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.view_expandable_list_row_group, parent, false);
            holder = new GroupViewHolder(convertView);

            // グループの文字色をセットする。
            holder.nameView.setTextColor(ThemeManager.getInstance()
                            .getColorStateList(
                                    ResourceIds.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // グループの表示を更新する。
        if (groupPosition < this.groups.size()) {
            // For a position outside the groups, the view comes back with neither text nor tag set
            // here.
            holder.nameView.setText(this.groups.get(groupPosition)
                    .getReading());
            convertView.setTag(holder);
        }

        return convertView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Only the latest values are kept; onScrollStateChanged reads visibleItemCount.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // A touch scroll refreshes the rows at once and sets the scrolling flag; a fling only sets
        // the flag; on idle, the rows are refreshed again only if a scroll was in progress, and
        // then the flag is cleared.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // アイドル時
                if (this.scrolling) {
                    refreshVisibleItems(view, this.visibleItemCount);
                }
                this.scrolling = false;
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // タッチによるスクロール開始
                this.scrolling = true;
                refreshVisibleItems(view, this.visibleItemCount);
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // スクロール中
                this.scrolling = true;
                break;
        }
    }
}
