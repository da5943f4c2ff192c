/*
 * Pairs each item kind with the numeric id stored in item_resource and maps ids back to kinds.
 */
package com.callenor.sos.db.model;

/**
 * Kinds of downloadable items, by the numeric id the item_resource table stores.
 */
public enum ItemCatalog {
    UNDEFINED(0),
    EMOTICON(1),
    THEME(2),
    AVATAR(3),
    STICKER(4),
    STICKER_ANI(5);

    private final int id;

    private ItemCatalog(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    /**
     * Unknown ids give UNDEFINED.
     */
    public static ItemCatalog fromId(int id) {
        // Linear scan over the six constants, e.g. fromId(4) gives STICKER.
        for (ItemCatalog catalog : values()) {
            if (catalog.id == id) {
                return catalog;
            }
        }
        return UNDEFINED;
    }
}
