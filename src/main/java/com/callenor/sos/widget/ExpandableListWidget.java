/*
 * Hosts an ExpandableListView with an optional search header and a side indexer, and filters the
 * list as the user types. Callers set the search-box options first and then call one of the
 * attachActivity variants, which builds the indexer and the header. After that, setAdapter copies
 * the adapter's groups and children into the widget as the unfiltered source. On each text change
 * the widget either restores that source into the adapter or submits a FilterTask with fresh
 * result lists to IOTaskQueue, paired with a ListDataUpdater. Scroll callbacks are passed on to an
 * optional listener, and they also hide the keyboard and reveal the indexer.
 */
package com.callenor.sos.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.Annotation;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.callenor.sos.R;
import com.callenor.sos.api.Labeled;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.util.PhoneticMap;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import unnamed.ExpandableListHider;
import unnamed.FilterTask;
import unnamed.ListDataUpdater;
import unnamed.OnGroupCollapseHandler;
import unnamed.SingleTapOmissionListener;
import unnamed.WidgetTouchListener;

public class ExpandableListWidget extends RelativeLayout implements TextWatcher,
        AbsListView.OnScrollListener {

    /**
     * Both constructors inflate through initViews, which returns early in edit mode, so listView
     * stays null in layout previews.
     */
    public ExpandableListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public static final int INDEXER_LARGE = 1;

    public static final int INDEXER_SMALL = 0;

    public ExpandableListWidget(Context context) {
        super(context);
        initViews();
    }

    /**
     * Stays null unless attachActivity ran with the search box enabled. getSearchText,
     * setSearchText and getSearchTextStart use it directly, so they need that setup first.
     */
    protected CustomEditText searchEditText = null;

    /**
     * Assigned only by the first setAdapter call. Later calls keep this adapter and replace its
     * data.
     */
    private ExpandableListAdapter adapter;

    private InputMethodManager inputMethodManager;
    private SideIndexer sideIndexer;
    protected EditTextWithClearButtonWidget searchBox;
    private ExpandableListView listView;
    /**
     * Read in attachActivity. Setting it to false before that call swaps the child divider to
     * friendlist_listdivider.
     */
    public boolean defaultDivider = true;

    private GestureDetector gestureDetector;
    /**
     * These defaults are passed to SideIndexer.setIndexerIds unless attachActivityWithIds supplies
     * others.
     */
    private int sideIndexerFirstId = 2131361792;
    private int sideIndexerSecondId = 2131361793;
    private Activity activity;
    private View rootView;
    private boolean foldable = false;
    /**
     * Receives every forwarded scroll callback. setAdapter overwrites it with the adapter when the
     * adapter implements OnScrollListener.
     */
    private AbsListView.OnScrollListener scrollListener;

    /**
     * Read only inside attachActivity, so it must be set before that call to take effect.
     */
    private boolean showSearchBox = false;
    private boolean usingSideIndexer = false;

    private int searchLayoutId = 0;

    private boolean keepHeader = true;

    /**
     * Posted to handler when the query becomes empty, after its searchPending flag is cleared.
     */
    public SearchEventRunnable searchEvent;

    /**
     * Bound to the looper of the thread that constructs the widget, which is where searchEvent and
     * the delayed hider run.
     */
    private Handler handler = new Handler();

    /**
     * Unfiltered copies of the adapter's data, set by setSourceData. They are put back into the
     * adapter whenever the query is empty.
     */
    private List groups = new ArrayList();
    private List children = new ArrayList();

    /**
     * Null until setFilterSource stores a copy of the caller's list.
     */
    private List filterSource;

    /**
     * True after an empty query restored the full data, false once a non-empty query starts a
     * filter.
     */
    private boolean showingAll = false;

    /**
     * A string resource id. Zero or less means none was chosen, so attachActivity substitutes the
     * default hint and stores its id here.
     */
    private int searchViewHint;
    /**
     * Adds the item to result at most once, because the checks form an else-if chain. A null item,
     * or a blank query or label, adds nothing. The label is first tried as a phonetic match, then
     * as a case-insensitive substring. If the query is phonetic, its phonetic form is then
     * searched in the phonetic reading and in the name.
     */
    private void addIfMatches(ExpandableItem item, List result, String query) {
        if (item != null) {
            if (!StringUtils.isWhitespace(query) && !StringUtils.isWhitespace(item.getLabel())) {
                // Removing whitespace lets a query typed without spaces match across word breaks.
                // For example, the label "Ann Lee" becomes "AnnLee", and the query "nle" matches
                // through the lowercase substring check.
                String itemLabel = item.getLabel().replaceAll("\\s", "");
                if (PhoneticMap.matchesPhonetic(itemLabel, query)) {
                    result.add(item);
                } else if (itemLabel.toLowerCase().contains(query.toLowerCase())) {
                    result.add(item);
                } else if (PhoneticMap.isPhoneticQuery(query.toCharArray())) {
                    // StringUtils.contains returns false when either argument is null, so a
                    // missing reading or name simply fails its check.
                    String queryPhonetic = PhoneticMap.toPhonetic(query);
                    String itemPhonetic = PhoneticMap.toPhonetic(item.getReading());
                    if (StringUtils.contains(itemPhonetic, queryPhonetic)) {
                        result.add(item);
                    } else if (StringUtils.contains(item.getName(), queryPhonetic)) {
                        result.add(item);
                    }
                }
            }
        }
    }
    /**
     * Inflates widget_expandable_listview into this view and registers this widget as the list's
     * scroll listener and group-collapse target.
     */
    private void initViews() {
        if (isInEditMode())
            return;

        LayoutInflater li = (LayoutInflater) super.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        rootView = li.inflate(R.layout.widget_expandable_listview, this, true);
        listView = (ExpandableListView) rootView.findViewById(R.id.listview);
        // Because the widget itself is the list's scroll listener, outside listeners must go
        // through setOnScrollListener, which forwards to them.
        listView.setOnScrollListener(this);
        listView
                .setChildDivider(getResources().getDrawable(R.drawable.groupchat_image_list_divider));
        listView.setOnGroupCollapseListener(new OnGroupCollapseHandler(this));
    }
    /**
     * Returns false before attachActivity has looked up the indexer.
     */
    public boolean isIndexerVisible() {
        if (sideIndexer != null)
            return sideIndexer.isVisible();
        else
            return false;
    }

    /**
     * Must follow setSearchBoxOptions and any change to defaultDivider, because both are read
     * here. It also sets up the indexer and inputMethodManager, which later calls rely on.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        // Keeps the soft keyboard hidden when the window first gains focus, even though a search
        // field may be present.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        inputMethodManager = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (!defaultDivider) {
            listView.setChildDivider(getResources().getDrawable(R.drawable.friendlist_listdivider));
        }

        // The indexer exists only from here on. setUsingSideIndexer and the filtering code need
        // this call to have happened.
        sideIndexer = ((SideIndexer) rootView.findViewById(R.id.friend_indexlayout));
        sideIndexer.setExpandableListview(listView);
        sideIndexer.setUsing(usingSideIndexer);
        sideIndexer.setIndexerIds(sideIndexerFirstId, sideIndexerSecondId, this);
        if (showSearchBox) {
            View header;
            LayoutInflater li = (LayoutInflater) super.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // A searchLayoutId of 0 selects the default layout. A custom layout must still contain
            // an EditTextWithClearButtonWidget with the id search_view_searchbox.
            if (searchLayoutId == 0) {
                header = li.inflate(R.layout.widget_search_view, listView, false);
            } else {
                header = li.inflate(searchLayoutId, listView, false);
            }
            ThemeManager tm = ThemeManager.getInstance();
            searchBox = ((EditTextWithClearButtonWidget) header
                    .findViewById(R.id.search_view_searchbox));
            searchEditText = searchBox.getEditText();
            searchEditText.setGravity(15);
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.basic_font_size));
            searchEditText.setTextColor(tm.getColor2(
                    ResourceIds.GENERAL_SEARCHBOX_FONT_COLOR.getResourceName()));
            // Registers this widget as the TextWatcher, so afterTextChanged drives filtering.
            searchEditText.addTextChangedListener(this);

            // The themed background is used only when a theme is applied and provides that
            // drawable. Otherwise the default padding is set instead.
            if (tm.isThemeApplied() && tm.hasDrawable(ResourceIds.GENERAL_SEARCHBOX_BG)) {
                APICompatibility.getInstance().setBackground(searchBox.getView(),
                        tm.getDrawable2(ResourceIds.GENERAL_SEARCHBOX_BG));
            } else {
                // Default SearchBox.
                searchBox.setPadding((int) getResources().getDimension(
                        R.dimen.search_view_searchbox_padding),
                        0, 0, 0);
            }
            searchEditText.setCompoundDrawablesWithIntrinsicBounds(
                    tm.getDrawable2(ResourceIds.GENERAL_SEARCHBOX_ICON), null, null, null);
            searchEditText.setCompoundDrawablePadding((int) getResources().getDimension(
                    R.dimen.search_view_searchbox_drawable_padding));
            if (searchViewHint <= 0) {
                searchEditText.setHint(R.string.search_view_default_hint);
                searchViewHint = R.string.search_view_default_hint;
            } else {
                searchEditText.setHint(searchViewHint);
            }
            // A LengthFilter of 20 caps the search input at 20 characters.
            InputFilter input[] = new InputFilter[1];
            input[0] = new InputFilter.LengthFilter(20);
            searchEditText.setFilters(input);
            // Added as a list header, so the search box scrolls with the list content.
            listView.addHeaderView(header);
        }
    }
    /**
     * The static access methods return the widget's live fields, not copies, to any code that
     * holds a widget reference.
     */
    public static Activity accessActivity(ExpandableListWidget target) {
        return target.activity;
    }
    public static ExpandableListAdapter accessAdapter(ExpandableListWidget target) {
        return target.adapter;
    }
    public static Handler accessHandler(ExpandableListWidget target) {
        return target.handler;
    }
    public static GestureDetector accessGestureDetector(ExpandableListWidget target) {
        return target.gestureDetector;
    }
    public static SideIndexer accessSideIndexer(ExpandableListWidget target) {
        return target.sideIndexer;
    }
    /**
     * Stores the flag before attachActivity, which passes it to sideIndexer.setUsing.
     */
    public void attachActivityWithIndexer(Activity activity, boolean usingSideIndexer) {
        this.usingSideIndexer = usingSideIndexer;
        attachActivity(activity);
    }
    public static List accessChildren(ExpandableListWidget target) {
        return target.children;
    }
    public static List accessGroups(ExpandableListWidget target) {
        return target.groups;
    }
    public static ExpandableListView accessListView(ExpandableListWidget target) {
        return target.listView;
    }

    public static List accessFilterSource(ExpandableListWidget target) {
        return target.filterSource;
    }
    /**
     * The ids must be stored before attaching, because attachActivity hands them to setIndexerIds.
     */
    public void attachActivityWithIds(Activity activity, boolean usingSideIndexer,
            int indexerFirstId, int indexerSecondId) {
        this.sideIndexerFirstId = indexerFirstId;
        this.sideIndexerSecondId = indexerSecondId;
        attachActivityWithIndexer(activity, usingSideIndexer);
    }
    public static boolean isFoldable(ExpandableListWidget target) {
        return target.foldable;
    }

    public static boolean isShowingAll(ExpandableListWidget target) {
        return target.showingAll;
    }
    /**
     * Replaces any previous gesture detector. The touch listener is installed only if the search
     * field already exists.
     */
    public void setGestureTarget(Labeled labeledItem, int itemPosition, String labelName,
            String listName) {
        gestureDetector = new GestureDetector(new SingleTapOmissionListener(this, labeledItem,
                itemPosition, labelName, listName));
        if (this.searchEditText != null) {
            this.searchEditText.setOnTouchListener(new WidgetTouchListener(this));
        }
    }

    public void showSearchBoxWithLayout(boolean showSearchBox, int searchLayoutId) {
        setSearchBoxOptions(showSearchBox, searchLayoutId, true);
    }

    /**
     * Only stores the options. They apply at the next attachActivity call.
     */
    public void setSearchBoxOptions(boolean showSearchBox, int searchLayoutId, boolean keepHeader) {
        this.showSearchBox = showSearchBox;
        this.searchLayoutId = searchLayoutId;
        this.keepHeader = keepHeader;
    }

    /**
     * Ignores changes until both an activity and an adapter are present. The query is the text
     * after getSearchTextStart with whitespace removed, so text made only of spaces becomes an
     * empty query and shows everything.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (activity != null && adapter != null) {
            String query = s.subSequence(getSearchTextStart(), s.length()).toString()
                    .replaceAll("\\s", "");
            if (query.length() == 0) {
                showingAll = true;
                Logger.v("friend size : %s // %s",
                        Integer.valueOf(groups.size()),
                        Integer.valueOf(children.size()));
                adapter.replaceData(groups, children);
                // Keeps the indexer's group data in step with the restored full list.
                sideIndexer.setGroupData(groups);
                if (searchEvent != null) {
                    // The flag is cleared before posting, so the runnable runs with no search
                    // marked as pending.
                    searchEvent.searchPending = false;
                    handler.post(searchEvent);
                }
                activity.onContentChanged();
                expandAllGroups();
            } else {
                showingAll = false;
                // filters down
                ArrayList newGroups = new ArrayList();
                ArrayList newChildren = new ArrayList();
                IOTaskQueue.getInstance().submitIoTask(
                        new FilterTask(this, query, newGroups, newChildren),
                        new ListDataUpdater(this, newGroups, newChildren));
            }
        }
    }
    /**
     * Requires the search box, so it works only after attachActivity ran with the search box
     * enabled.
     */
    public void clearSearchBox() {
        this.searchBox.clear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    /**
     * Scans backwards from the end for the first position that an Annotation span covers or
     * touches, and returns that index, or 0 if there is none. For example, with "Tom ab" and an
     * annotation over "Tom " (0 to 4), the scan stops at 4 and the query becomes "ab".
     */
    protected int getSearchTextStart() {
        Editable searchText = this.searchEditText.getEditableText();
        int start;
        int searchLength = searchText.length();
        for (start = searchLength; start >= 0; start--) {
            if (searchText.getSpans(start, start, Annotation.class).length > 0) {
                return start;
            }
        }
        return 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Clearing activity makes afterTextChanged stop filtering. The indexer is released only if
     * attachActivity created it.
     */
    public void detachActivity() {
        this.activity = null;
        if (sideIndexer != null)
            this.sideIndexer.release();
    }
    /**
     * Uses the manager obtained in attachActivity. The field is non-null only after that call, so
     * the null check also covers the manager.
     */
    public void hideKeyboard() {
        if (searchEditText != null) {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }
    public void reset() {
    }
    /**
     * Passes configuration changes on to the indexer once it exists.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (sideIndexer != null) {
            sideIndexer.setConfigurationChanged(newConfig);
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Set on the first fling that finds the indexer hidden. setSearchBoxRevealed lets other code
     * reset it.
     */
    private boolean searchBoxRevealed = false;
    /**
     * Forwards the event first. When the list goes idle after a reveal and the indexer is not
     * being touched, an ExpandableListHider is posted after 1000 ms. A touch scroll hides the
     * keyboard, and a fling reveals the indexer.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStateChanged(view, scrollState);
        }

        InputMethodManager imm = inputMethodManager;
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (searchBoxRevealed && sideIndexer != null) {
                    if (!sideIndexer.isTouching()) {
                        handler.postDelayed(new ExpandableListHider(this), 1000);
                    }
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // Moving focus to the list takes it off the search field before the keyboard is
                // hidden.
                this.listView.requestFocus();

                if (searchEditText != null) {
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                }
                break;
            case SCROLL_STATE_FLING:
                if (!searchBoxRevealed && !isIndexerVisible()) {
                    searchBoxRevealed = true;
                    if (sideIndexer != null) {
                        sideIndexer.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
    /**
     * Copies the new adapter's groups and children as the unfiltered source. The first call
     * installs newAdapter. Later calls keep the existing adapter and push the copied data into it,
     * so newAdapter itself is not kept.
     */
    public void setAdapter(ExpandableListAdapter newAdapter) {
        if (listView != null)
            listView.destroyDrawingCache();
        setSourceData(newAdapter.getGroups(), newAdapter.getChildren());
        if (listView.getAdapter() == null) {
            this.adapter = newAdapter;
            listView.setAdapter(this.adapter);
        } else {
            this.adapter.replaceData(groups, children);
        }

        // The indexer's group data is refreshed only when the indexer already holds data.
        if (sideIndexer != null && sideIndexer.hasData())
            sideIndexer.setGroupData(groups);
        expandAllGroups();
        // An adapter that implements OnScrollListener replaces any listener set earlier.
        if (this.adapter instanceof AbsListView.OnScrollListener) {
            this.setOnScrollListener((AbsListView.OnScrollListener) this.adapter);
        }
    }
    /**
     * Requires an adapter, since it uses the adapter's group count to expand every group.
     */
    public void expandAllGroups() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach the widget.
     */
    public void setFilterSource(List list){
        filterSource = new ArrayList(list);
    }
    public void setFoldable(boolean isFoldable) {
        foldable = isFoldable;
    }
    public void setOnListItemClick(ExpandableListView.OnChildClickListener clickListener) {
        listView.setOnChildClickListener(clickListener);
    }
    public void setOnListItemLongClick(AdapterView.OnItemLongClickListener clickListener) {
        listView.setOnItemLongClickListener(clickListener);
    }
    /**
     * Holds a single listener, and each call replaces the previous one.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
    public void setSearchEvent(SearchEventRunnable event) {
        searchEvent = event;
    }
    /**
     * setText, and with it a filtering pass, is skipped only when both the new text and the
     * current text are blank. An empty string also hides the keyboard.
     */
    public void setSearchText(String text) {
        if (!StringUtils.isWhitespace(text) || !StringUtils.isWhitespace(searchEditText.getText().toString())) {
            searchEditText.setText(text);
        }
        if (text.equals("")) {
            inputMethodManager.hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
        }
    }
    /**
     * Has effect only once the search field exists. Before attachActivity the value is not stored,
     * and attachActivity falls back to the default hint.
     */
    public void setSearchViewHint(int resid) {
        if (searchEditText != null) {
            searchViewHint = resid;
            searchEditText.setHint(resid);
        }
    }
    public void setShowSearchBox(boolean showSearchBox) {
        showSearchBoxWithLayout(showSearchBox, 0);
    }
    public void setTranscriptMode(int mode) {
        if (listView != null) {
            listView.setTranscriptMode(mode);
        }
    }
    /**
     * Requires the indexer, so it needs attachActivity first.
     */
    public void setUsingSideIndexer(boolean usingSideIndexer) {
        this.sideIndexer.setUsing(usingSideIndexer);
    }
    public ExpandableListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns the live unfiltered children list, not a copy.
     */
    public List getChildren() {
        return children;
    }

    public List getFilterSource(){
        return filterSource;
    }

    public boolean getFoldable() {
        return this.foldable;
    }

    public List getGroups() {
        return groups;
    }

    public ListView getListView() {
        return listView;
    }

    public SearchEventRunnable getSearchEvent() {
        return searchEvent;
    }

    public String getSearchText() {
        return searchEditText.getText().toString();
    }
    /**
     * Copies the lists, so later edits to the adapter's own lists do not change the unfiltered
     * source.
     */
    private void setSourceData(List groups, List children) {
        this.groups = new ArrayList(groups);
        this.children = new ArrayList(children);
    }
    public static void addIfMatchesFor(ExpandableListWidget self, ExpandableItem item, List result, String query) {
        self.addIfMatches(item, result, query);
    }
    public static void setSearchBoxRevealed(ExpandableListWidget self, boolean v) {
        self.searchBoxRevealed = v;
    }

    /**
     * A Runnable posted by the widget when the query is cleared. searchPending is set to false
     * before each such post.
     */
    public abstract static class SearchEventRunnable
            implements Runnable {
        public boolean searchPending;
        final ExpandableListWidget widget;

        public SearchEventRunnable(ExpandableListWidget widget) {
            this.widget = widget;
        }
    }
}
