/*
 * Groups editor items under a name together with a filter, which starts as FilterType.ORIGINAL,
 * and a selection flag.
 */
package com.callenor.sos.model.model111;

import com.callenor.sos.media.filter.FilterType;

import java.util.ArrayList;

public final class EditorLayer {

	private final ArrayList<EditorItem> items;
	private FilterType filter = FilterType.ORIGINAL;
	private String name;
	private boolean selected = false;

	public EditorLayer(String name) {
		this.name = name;
		items = new ArrayList<EditorItem>();
	}

	public String getName() {
		return name;
	}

	public void setFilter(FilterType filter) {
		this.filter = filter;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public FilterType getFilter() {
		return filter;
	}

	/**
	 * Only sets the flag; nothing in this class clears it.
	 */
	public void select() {
		this.selected = true;
	}

	/**
	 * Returns the field itself, so callers change the layer's items through this list.
	 */
	public ArrayList<EditorItem> getItems() {
		return items;
	}

}
