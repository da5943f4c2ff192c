/*
 * Wraps a Friend as an expandable list item. The friend's name serves as the reading, its search
 * key as the name and its id as the item id; with no friend set, these become empty strings, 0,
 * and a null label.
 */
package com.callenor.sos.activity.friend;

import com.callenor.sos.db.model.Friend;
import com.callenor.sos.db.model.chatroom.Member;

import org.apache.commons.lang.StringUtils;

public class MemberItem implements FriendExpandItem {
    // ========================================================================
    // Fields
    // ========================================================================
    protected Friend friend;
    private String cachedKey;

    // ========================================================================
    // Accessors
    // ========================================================================
    public final Friend getFriend() {
        return friend;
    }

    /**
     * Returns the same object as getFriend, typed as Member.
     */
    public Member getMember() {
        return friend;
    }

    // ========================================================================
    // Constructor
    // ========================================================================
    public MemberItem(Friend friendInfo) {
        super();
        friend = friendInfo;
    }

    // ========================================================================
    // ExpandableItem override
    // ========================================================================
    @Override
    public String getReading() {
        return (friend != null) ? friend.getName() : "";
    }

    @Override
    public String getName() {
        return (friend != null) ? friend.getSearchKey() : "";
    }

    /**
     * Built on the first call from the reading plus the digits of the raw phone number, then
     * cached. Example: name "Ann" with raw "+1 (555) 010" gives "Ann1555010", while a blank raw
     * number leaves number null and gives "Annnull". A null friend returns null without caching.
     */
    @Override
    public String getLabel() {
        if (cachedKey == null) {
            if (friend == null) {
                return null;
            }

            String number = null;
            String rawNumber = friend.getRawPhoneNumber();
            if (!StringUtils.isBlank(rawNumber)) {
                number = rawNumber.replaceAll("[^0-9]", "");
            }
            cachedKey = getReading() + number;
        }
        return cachedKey;
    }

    @Override
    public long getId() {
        return (friend != null) ? friend.getId() : 0;
    }

}
