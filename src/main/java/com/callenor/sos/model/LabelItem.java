/*
 * A list item for a single label string with a fixed id of zero; its name, reading and label all
 * return that same string.
 */
package com.callenor.sos.model;

import com.callenor.sos.widget.ExpandableItem;

public final class LabelItem implements ExpandableItem
{
	private String label;
	
	@Override
	public final long getId()
	{
		return 0L;
	}
	
	@Override
	public final String getName()
	{
		return this.getReading();
	}
	
	@Override
	public final String getReading()
	{
		return label;
	}
	
	@Override
	public final String getLabel()
	{
		return this.getReading();
	}
	
	public LabelItem(final String label)
	{
		this.label = label;
	}
}
