package com.callenor.sos.activity.chat;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenor.sos.widget.ProfileView;

/**
 * Holds the views of one row, kept in the row's tag so a recycled row is not looked up again.
 */
public final class SosExpandableListAdapter$SosListItem
{
	ProfileView profileView;
	TextView    nameView;
	TextView    addressView;
	TextView    distanceView;
	TextView    timeView;
	LinearLayout      syncLayout;
	/**
	 * The item currently bound to the row; the scroll refresh reads it to get the friend shown.
	 */
	public SosItem item;

	public SosExpandableListAdapter$SosListItem(SosExpandableListAdapter adapter)
	{
	  this.adapter = adapter;
	}

	final SosExpandableListAdapter adapter;
}
