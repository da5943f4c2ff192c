/*
 * Backs an expandable list with two parallel lists: groups[g] is the header and children[g] is its
 * list of items. Headers are added through updateItems, addSortedGroups and addGroup, always in
 * pairs so the indexes stay aligned. A search builds separate output lists with setFilteredItems,
 * and the list shows them with setData; replaceData brings back copies of the full data. Row
 * views, and buildGroups when it is overridden, come from subclasses.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.callenor.sos.model.LabelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Adapter of an ExpandableListWidget: groups are ExpandableItems (usually LabelItem headers) and
 * each group has one list of ExpandableItem children at the same position. Subclasses fill the
 * lists with addGroup / addSortedGroups and draw the rows.
 */
public abstract class ExpandableListAdapter extends BaseExpandableListAdapter {

    protected final Context context;
    protected final LayoutInflater inflater;
    protected List<ExpandableItem> groups;
    /**
     * Must be kept the same length as groups; every add below appends to both lists together.
     */
    protected List<List> children;

    /**
     * Keeps the given list objects themselves, so the caller sees what the adapter puts in them.
     */
    public ExpandableListAdapter(Context context, List groups, List children) {
        // The lists are used as given, not copied, and every later add goes into them, so they
        // must be mutable.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

    public List getGroups() {
        return groups;
    }

    public List getChildren() {
        return children;
    }

    /**
     * Adds the items as further groups, one per upper-cased initial of their reading, in the
     * initials' order.
     */
    public void updateItems(List items) {
        // A TreeMap, so the initials come out sorted: "#" (for a missing reading) sorts before
        // "A".
        Map<String, List<ExpandableItem>> byInitial = new TreeMap<String, List<ExpandableItem>>();
        for (Object o : items) {
            ExpandableItem item = (ExpandableItem) o;
            String reading = item.getReading();
            // For example, the readings "apple", "Bob" and "" give the keys "A", "B" and "#". Any
            // item that is not an ExpandableItem fails the cast above.
            String key = reading == null || reading.length() == 0 ? "#" : reading.substring(0, 1).toUpperCase();
            List<ExpandableItem> list = byInitial.get(key);
            if (list == null) {
                list = new ArrayList<ExpandableItem>();
                byInitial.put(key, list);
            }
            list.add(item);
        }
        // Appends to the existing groups without clearing them, so calling this twice lists each
        // initial twice.
        addSortedGroups(byInitial);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the groups from the subclass's own items; the default keeps the groups as they are.
     */
    protected void buildGroups() {
    }

    /** Adds one header and child list per key, in key order. */
    protected final void addSortedGroups(Map<String, ? extends List> map) {
        // Copied into a TreeMap, so a HashMap from the caller is still walked in key order.
        for (Map.Entry<String, ? extends List> entry : new TreeMap<String, List>(map).entrySet()) {
            // Null or empty lists are skipped, so no header appears without children.
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                groups.add(new LabelItem(entry.getKey()));
                children.add(entry.getValue());
            }
        }
    }

    /** Adds the header and child list of that key when the map has children for it. */
    protected final void addGroup(Map<String, ? extends List> map, String key) {
        // Lets a subclass add keys in an order of its own, unlike the sorted walk above.
        List list = map.get(key);
        if (list != null && !list.isEmpty()) {
            groups.add(new LabelItem(key));
            children.add(list);
        }
    }

    /**
     * Puts the matches of a search into groupsOut / childrenOut under the headers they stand under
     * now, in the current order. Runs off the UI thread: only the given lists are written.
     */
    public void setFilteredItems(List groupsOut, List childrenOut, List matches) {
        // A working copy, so the caller's list is left as it is.
        List rest = new ArrayList(matches);
        for (int g = 0; g < groups.size() && g < children.size(); g++) {
            List hits = new ArrayList();
            for (Object child : children.get(g)) {
                // remove takes out the first equal element, so a match held by two groups is shown
                // only under the first one; with matches [x, y], group 0 holding x and group 1
                // holding x and y, group 0 gets [x] and group 1 gets [y].
                if (rest.remove(child)) {
                    hits.add(child);
                }
            }
            if (!hits.isEmpty()) {
                groupsOut.add(groups.get(g));
                childrenOut.add(hits);
            }
        }
        // Matches from a filter source that no group holds are listed under an empty header.
        if (!rest.isEmpty()) {
            // Headed by an empty label, so these matches still show even though they belong to no
            // known group.
            groupsOut.add(new LabelItem(""));
            childrenOut.add(rest);
        }
    }

    /** Shows these lists as they are (the result of a search). */
    public void setData(List groups, List children) {
        // References are kept as they are, so later changes to these lists show in the adapter.
        this.groups = groups;
        this.children = children;
        notifyDataSetChanged();
    }

    /** Shows copies of these lists (the full data again). */
    public void replaceData(List groups, List children) {
        // Only the outer lists are copied; the inner child lists are still shared with the caller.
        setData(new ArrayList(groups), new ArrayList(children));
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a group past the end of children, so a group with no child list shows no
        // rows.
        return groupPosition < children.size() ? children.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they change when groups are added in front; hasStableIds below
        // says false for that reason.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child must be an ExpandableItem, or the cast throws.
        return ((ExpandableItem) getChild(groupPosition, childPosition)).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holder of a group header row, whose root is the TextView of the header.
     */
    public static class GroupViewHolder {
        public final TextView nameView;

        public GroupViewHolder(View view) {
            // The holder puts itself in the view's tag, so a recycled convertView gives it back
            // through getTag.
            this.nameView = (TextView) view;
            view.setTag(this);
        }
    }
}
