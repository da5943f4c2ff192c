/*
 * Builds an expandable list of SOS entries grouped by calendar day. The constructor sorts the
 * items with sosCompare, empties the children and groups lists it received, and buckets items into
 * a TreeMap keyed by a date-plus-weekday label, which addSortedGroups turns into groups.
 * getChildView binds each SosItem's JSON data to a recycled row and shows or hides the sync area.
 * In sync mode it checks the global sync list and id; otherwise it checks
 * SosHistoryFragment.mSyncInfo. The adapter also listens for scroll changes and rebinds profile
 * views of on-screen rows when a touch scroll starts and when scrolling stops.
 */
package com.callenor.sos.activity.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenor.sos.R;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.AreaConst;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.ThemeManager;
import com.callenor.sos.widget.ExpandableListAdapter;
import com.callenor.sos.widget.ProfileView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

import unnamed.SosItemComparator;
import unnamed.SosItemRemoveClickListener;

public class SosExpandableListAdapter extends ExpandableListAdapter
                                            implements OnScrollListener {

    /**
     * Caller's list, sorted in place by the constructor.
     */
    private List<SosItem> items;

    /**
     * syncMode is fixed for the adapter's lifetime, so every recycled row uses the layout chosen
     * at creation. The children and groups lists passed in are emptied before grouping refills
     * them.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public SosExpandableListAdapter(Context context,List<SosItem> items, List children, List groups, boolean syncMode) {
        super(context, children, groups);
        this.items = items;
        this.syncMode = syncMode;

        Collections.sort(this.items,sosCompare);

        children.clear();
        groups.clear();

        groupByDate();
    }

    /**
     * Buckets items by day label. A missing "time" value leaves millis at 0, so that item goes
     * under the epoch date in the default time zone. TreeMap orders keys as strings; the
     * "yyyy-MM-dd" prefix makes that chronological.
     */
    protected final void groupByDate()
    {
        String currentDate = "";
        TreeMap<String,List<SosItem>> map = new TreeMap<String,List<SosItem>>();
        String weekOfDate;

        for(int ii=0;ii<items.size();++ii)
        {
            SosItem sosItem = items.get(ii);
            // Null entries are skipped rather than grouped.
            if(sosItem == null)
                continue;

            long millis = 0;
            try
            {
                millis = sosItem.data.getLong("time");
            }
            catch(JSONException e) {
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ");
            final Date date = new Date(millis);
            String tmp = HwManager.getInstance().getLanguage();
            // Only the exact tags "zh_CN" and "ko" pick localised weekday names; any other
            // language uses the default array. Date.getDay returns 0 for Sunday through 6 for
            // Saturday, which is the array index.
            if (tmp.equals("zh_CN")) {
            	weekOfDate = AreaConst.STR_DAYS_OF_WEEK_CN[date.getDay()];
            } else if (tmp.equals("ko")) {
            	weekOfDate = AreaConst.STR_DAYS_OF_WEEK_KO[date.getDay()];
            } else {
            	weekOfDate = AreaConst.STR_DAYS_OF_WEEK[date.getDay()];
            }
            // The pattern ends in a space, so the label is the date, a space, then the weekday
            // name.
            final String date_str = dateFormat.format(date) + weekOfDate;

            if( currentDate.length()<=0 )
            {
                currentDate = date_str;
            }
            else
            {
                if( !currentDate.equals(date_str) )
                {
                    currentDate = date_str;
                }
            }

            {
                // A list created for a new key must be put back into the map; for an existing key
                // the put replaces the list with itself.
                List<SosItem> list = map.get(currentDate);
                if( list == null )
                {
                    list = new ArrayList<SosItem>();
                }
                list.add(sosItem);
                map.put(currentDate,list);
            }
        }

        addSortedGroups(map);
    }

    /**
     * Rebinds the profile picture of each row currently on screen. getChildAt counts visible child
     * views, not adapter positions. Views without a SosListItem tag, such as group headers, are
     * skipped.
     */
    private static void syncVisibleItems( final AbsListView listView
                                        , int               visibleCount )
    {
        if( listView != null )
        {
            for(int ii=0;ii<visibleCount;++ii)
            {
                final View rowView = listView.getChildAt(ii);
                if(rowView != null)
                {
                    final Object object = rowView.getTag();
                    if(object != null && object instanceof SosListItem)
                    {
                        final SosListItem sosListItem = (SosListItem)object;

                        sosListItem.profileView.setMember(sosListItem.item.friend);
                    }
                }
            }
        }
    }

    /**
     * Returns null if the group or child index is out of range. A new row is inflated only when
     * there is no convertView; otherwise the SosListItem holder stored in the view's tag is
     * reused. If binding throws, the error is logged and any fields not yet set keep the recycled
     * row's previous values.
     */
    @Override
    public final View getChildView(int groupPos, int childPos, boolean lastChild,
            View convertView, ViewGroup parent) {
        View v = null;
        SosItem sosItem = null;
        try
        {
        	sosItem = (SosItem) ((List) children.get(groupPos)).get(childPos);
        }
        catch (IndexOutOfBoundsException e)
        {
        	Logger.e(e);
        	return v;
        }

        SosListItem sosListItem = null;
        if (convertView == null) {
            // sync mode and plain mode use different row layouts
            ThemeManager.getInstance();
            if( syncMode )
            {
                v = inflater.inflate(R.layout.sos_list_row_sync, null);
            }
            else
            {
            	v = inflater.inflate(R.layout.sos_list_row_switch, null);
            }
            sosListItem = new SosListItem(this);
            {
                sosListItem.profileView = (ProfileView)v.findViewById(R.id.profile_icon_view);
                sosListItem.nameView    = (TextView)v.findViewById(R.id.textview);
                sosListItem.addressView = (TextView)v.findViewById(R.id.address);
                sosListItem.distanceView= (TextView)v.findViewById(R.id.distance);
                sosListItem.timeView    = (TextView)v.findViewById(R.id.time);
                sosListItem.syncLayout        = (LinearLayout)v.findViewById(R.id.id_sync_layout);

                if( syncMode )
                {
                	// Only sync-mode rows make the sync area clickable; the userId stored in its
                	// tag on each bind identifies the row's user.
                	sosListItem.syncLayout.setOnClickListener(new SosItemRemoveClickListener(this));
                }
            }
            v.setTag(sosListItem);
        }
        else
        {
            v = convertView;
            sosListItem = (SosListItem) convertView.getTag();
        }

        if(sosItem != null)
        {
            sosListItem.item = sosItem;

            try
            {
                long userId = sosItem.data.getLong("userId");
                sosListItem.syncLayout.setTag(userId);

                sosListItem.nameView.setText(sosItem.getName());

                // set address
                String address = null;
                try {
                	address = sosItem.data.getString("address");
				} catch (Exception e) {
				}
                // A non-blank "address" string is shown as is; otherwise the coordinates are used.
                if(!StringUtils.isBlank(address))
                {
                	sosListItem.addressView.setText(address);
                }
                else
                {
                    double latitude  = sosItem.data.getDouble("latitude");
                    double longitude = sosItem.data.getDouble("longitude");

                    // Coordinates are blanked when both truncate to 0 after scaling by 100, i.e.
                    // each is within 0.01 of zero. For example, 0.005 and -0.009 give 0 and 0, so
                    // the address is blank, while 31.2 gives 3120 and is formatted.
                    if( (int)(latitude*100)==0 && (int)(longitude*100)==0 )
                    {
                    	sosListItem.addressView.setText("");
                    }
                    else
                    {
                        String loc = String.format(context.getString(R.string.sos_location),latitude,longitude);

                        sosListItem.addressView.setText(loc);
                    }
                }


                sosListItem.profileView.setMember(sosItem.friend);

                {
                    long millis = 0;
                    try
                    {
                        millis = sosItem.data.getLong("time");
                    }
                    catch(JSONException e) {
                    }

                    // Only hour and minute are shown; the group header already gives the day. A
                    // missing "time" formats the epoch.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    final Date date = new Date(millis);
                    final String time_str = dateFormat.format(date);
                    sosListItem.timeView.setText(time_str);
                }

                // update sync button
                if( syncMode )
                {
                    // The null check is repeated inside the lock. When the shared list or map is
                    // null, visibility is not changed and the recycled row's previous state
                    // remains.
                    if( GlobalApplication.mSyncList != null )
                    {
                        synchronized(GlobalApplication.mSyncList)
                        {
                            if( GlobalApplication.mSyncList != null )
                            {
                                // In sync mode, the area is visible only when the global sync id
                                // equals this item's sosId and the user is in the sync list.
                                if( GlobalApplication.mSyncId == sosItem.data.getLong("sosId")
                                        && GlobalApplication.mSyncList.containsKey(userId)) {
                                	sosListItem.syncLayout.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                	sosListItem.syncLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }
                else
                {
                    if( SosHistoryFragment.mSyncInfo != null )
                    {
                        synchronized(SosHistoryFragment.mSyncInfo)
                        {
                            if( SosHistoryFragment.mSyncInfo != null )
                            {
                                // In plain mode, the area is visible only if the recorded sync
                                // info for this user belongs to the same SOS event.
                                LocationSyncInfo si = SosHistoryFragment.mSyncInfo.get(userId);
                                if( si != null && si.sosId == sosItem.data.getLong("sosId") )
                                {
                                	sosListItem.syncLayout.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                	sosListItem.syncLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }
            }
            catch(Exception e)
            {
                Logger.e(e);
            }
        }

        return v;
    }

    /**
     * Reuses the GroupViewHolder from a recycled header. The label and tag are set only when
     * groupPos is within groups, so an out-of-range position returns the view unchanged.
     */
    @Override
    public View getGroupView(int groupPos, boolean isExpanded, View convertView,
            ViewGroup parent) {
        View v = null;
        GroupViewHolder holder = null;
        if (convertView != null) {
            v = convertView;
            holder = (GroupViewHolder) convertView.getTag();
        } else
        // 如果沒有view，則產生View
        {
            v = inflater.inflate(R.layout.sos_list_group, parent, false);
            holder = new GroupViewHolder(v);
        }

        if (groupPos < groups.size()) {
            holder.nameView.setText(groups.get(groupPos).getReading());
            v.setTag(holder);
        }

        return v;
    }

    /**
     * Stores the visible row count for syncVisibleItems, which runs when the scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    	firstVisible = firstVisibleItem;
    	visibleCount = visibleItemCount;

    }

    /**
     * Touch scrolling rebinds immediately and sets the flag. Flinging only sets the flag, so its
     * rebind is deferred until the list goes idle. On idle, the rebind runs only if scrolling was
     * flagged, and then the flag is cleared.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
            	if( isScrolling )
                {
                    syncVisibleItems(view,visibleCount);
                }
                isScrolling = false;
                break;

            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            	{
            		isScrolling = true;
                    syncVisibleItems(view,visibleCount);
            	}

                break;

            case OnScrollListener.SCROLL_STATE_FLING:
            	isScrolling = true;
                break;

            default:
                break;
        }
    }

    /**
     * A single comparator instance shared by all adapters; the constructor sorts with it.
     */
    public final static Comparator<SosItem> sosCompare = new SosItemComparator();

    private final boolean syncMode;
    private boolean isScrolling;
    private int firstVisible;
    private int visibleCount;

    /**
     * Per-row holder stored in the row's tag; item is updated on every bind so scroll rebinding
     * uses the row's current SosItem.
     */
    public static final class SosListItem
    {
    	ProfileView profileView;
    	TextView    nameView;
    	TextView    addressView;
    	TextView    distanceView;
    	TextView    timeView;
    	LinearLayout      syncLayout;
    	public SosItem item;

    	public SosListItem(SosExpandableListAdapter adapter)
    	{
    	  this.adapter = adapter;
    	}

    	final SosExpandableListAdapter adapter;
    }
}
