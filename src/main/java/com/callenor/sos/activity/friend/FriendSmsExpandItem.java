/*
 * Wraps a contact as a friend-list entry with an id and an enabled flag chosen by the caller. The
 * label joins name and number with no separator, so "Ann" and "123" give "Ann123", and getReading
 * and getName both return the contact's name.
 */
package com.callenor.sos.activity.friend;

import com.callenor.sos.manager.ContactInfo;

public class FriendSmsExpandItem implements FriendExpandItem {
    public ContactInfo contactInfo;
    long itemId;
    boolean enabled;
    /**
     * Not set by the constructor, so it starts false.
     */
    public boolean selected;

    public FriendSmsExpandItem(ContactInfo paramContactInfo, long paramLong, boolean paramBoolean)
    {
        this.contactInfo = paramContactInfo;
        this.itemId = paramLong;
        this.enabled = paramBoolean;

    }

    @Override
    public String getLabel() { return this.contactInfo.getName() + this.contactInfo.getNumber(); }

    @Override
    public long getId()
    {
        return this.itemId;
    }

    @Override
    public String getReading() {
        return this.contactInfo.getName();
    }

    @Override
    public String getName() {
        return getReading();
    }

    public String getPhone() {
        return this.contactInfo.getNumber();
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
