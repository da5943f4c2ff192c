/*
 * Feeds an array of area names to a list, one AreaListView row per name, and gives every row the
 * adapter's style number and selected index. A new row is built only when no recycled view is
 * offered; otherwise the recycled row is re-bound.
 */
package com.callenor.sos.activity.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class AreaListAdapter extends BaseAdapter {
    private Context context;
    private String[] names;
    private int style;
    /**
     * Starts at 0, so the first row is highlighted until setSelected is called; rows already shown
     * keep their old look until they are bound again.
     */
    private int selected = 0;

    public AreaListAdapter(Context context, int style) {
        this.context = context;
        this.style = style;
    }

    public void setSelected(int selected){
        this.selected = selected;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public int getCount() {
        return names != null ? names.length : 0;
    }

    public Object getItem(int _position) {
        return _position;
    }

    public long getItemId(int _position) {
        return _position;
    }

    public View getView(int _position, View _convertView, ViewGroup _parent) {
        AreaListView _view;
        if (_convertView == null) {
            String name = names[_position];
            _view = new AreaListView(context, name, _position, this.style, this.selected);
        } else {
            _view = (AreaListView) _convertView;
            _view.bind(names[_position], _position, this.style, this.selected);
        }

        return _view;
    }
}
