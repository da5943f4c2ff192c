/*
 * An immutable value: the display label, icon resource id and namespace id of a sticker namespace.
 */
package com.callenor.sos.activity.setting;

/**
 * One sticker namespace: its label, its icon and its id.
 */
public class NamespaceItem {
    public final String label;
    /**
     * A drawable resource id, not a drawable.
     */
    public final int iconResId;
    public final String id;

    public NamespaceItem(String label, int iconResId, String id) {
        this.label = label;
        this.iconResId = iconResId;
        this.id = id;
    }
}
