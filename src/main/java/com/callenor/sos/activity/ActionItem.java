/*
 * A plain data holder for one actionable list entry: a title resource, optional subtitle and icon,
 * enable/select/check flags, and the listener to call when it is clicked.
 */
package com.callenor.sos.activity;

import android.graphics.drawable.Drawable;

public final class ActionItem {
    /**
     * Defaults to 1, since the constructor does not set it.
     */
    public int type = 1;

    /**
     * Overwritten by the constructor, so the 0 default only shows on an object built without it.
     */
    public int titleResId = 0;
    public String subtitle = "";
    public boolean enabled = true;

    public Drawable icon;
    public ItemListener listener;
    public boolean selected;
    public boolean checked;

    /**
     * Starts every item unchecked and unselected; subtitle, type and enabled keep their field
     * defaults.
     */
    public ActionItem(int titleResId, Drawable icon, ItemListener listener) {
        this.titleResId = titleResId;
        this.icon = icon;
        this.checked = false;
        this.listener = listener;
        this.selected = false;
    }

}
