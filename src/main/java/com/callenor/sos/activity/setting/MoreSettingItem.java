/*
 * Holds one grid entry: a title and icon fixed at construction, a public action key used to match
 * preference flags, and a selection flag that starts false and changes only through setSelected.
 */
package com.callenor.sos.activity.setting;

import android.graphics.drawable.Drawable;

public final class MoreSettingItem {
    private final String title;
    private final Drawable icon;
    private boolean selected = false;
    public String action = null;

    public MoreSettingItem(String title, Drawable icon, String action) {
        this.title = title;
        this.icon = icon;
        this.selected = false;
        this.action = action;
    }

    public static boolean isSelected(MoreSettingItem item) {
        return item.selected;
    }

    public final String getTitle() {
        return title;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final Drawable getIcon() {
        return icon;
    }
}
