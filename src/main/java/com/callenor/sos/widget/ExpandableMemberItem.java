/*
 * Adapts a chat-room Member to ExpandableItem for list labels and search. When no member is set, a
 * stored name and id are used instead.
 */
package com.callenor.sos.widget;

import com.callenor.sos.db.model.chatroom.Member;

import com.callenor.sos.db.model.chatroom.DummyMember;
public class ExpandableMemberItem implements ExpandableItem{
    Member member;
    String name;
    long id;

	@Override
	public String getLabel() {
		return getReading();
	}

	@Override
	public long getId() {
		// When member is null, the id field is used. getLabel, getReading and getName all resolve
		// to the same name text in the same way.
		return member != null ? member.getId() : id;
	}

	@Override
	public String getReading() {
		return member != null ? member.getName() : name;
	}

    @Override
    public String getName() {
        return getReading();
    }

    /**
     * A DummyMember whose getName and getSubtitle both return its own name field. It is
     * constructed by passing null to the parent constructor.
     */
    static class NamedMember extends DummyMember
            {
                String name;

                @Override
                public final String getName()
                {
                    return this.name;
                }

                @Override
                public final String getSubtitle()
                {
                    return this.name;
                }

                protected NamedMember()
                {
                    super(null);
                }
            }
}
