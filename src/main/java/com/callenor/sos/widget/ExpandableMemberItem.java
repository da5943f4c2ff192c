package com.callenor.sos.widget;

import com.callenor.sos.db.model.chatroom.Member;

/**
 * Wraps a Member or, when member is null, a bare name and id.
 */
public class ExpandableMemberItem implements ExpandableItem{
    Member member;
    String name;
    long id;

	/**
	 * The label, reading and name are all the same string, so the label and reading checks in
	 * addIfMatches compare the same text.
	 */
	@Override
	public String getLabel() {
		return getReading();
	}

	@Override
	public long getId() {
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
}
