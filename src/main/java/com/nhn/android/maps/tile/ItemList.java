/*
 * Keeps an ordered list of overlay and layer pairs; lookup and removal match both parts by
 * reference, not equals, and stop at the first match.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.maps.overlay.TileDrawable;
import com.nhn.android.overlay.DraggableOverlay;
import java.util.ArrayList;

public final class ItemList
{
	private final ArrayList<LayerSourcePair> items;

	public ItemList()
	{
		this.items = new ArrayList<LayerSourcePair>();
	}

	public final int size()
	{
		return this.items.size();
	}

	public final int indexOf(DraggableOverlay source, TileDrawable layer)
	{
		// Stays -1 when no pair matches.
		int index = -1;
		int n = this.items.size();
		for (int i = 0; i < n; ++i)
		{
			LayerSourcePair pair = this.items.get(i);
			if (pair.layer == layer && pair.source == source)
			{
				index = i;
				break;
			}
		}
		return index;
	}

	public final LayerSourcePair get(int index)
	{
		int n = this.items.size();
		// Out-of-range indexes give null instead of an exception.
		return (index >= 0 && index < n) ? this.items.get(index) : null;
	}

	public final void insert(DraggableOverlay source, TileDrawable layer, int index)
	{
		LayerSourcePair pair = new LayerSourcePair(source, layer);
		// ArrayList.add throws for an index below 0 or above size, and shifts later pairs up by
		// one.
		this.items.add(index, pair);
	}

	public final void clear()
	{
		this.items.clear();
	}

	public final void add(DraggableOverlay source, TileDrawable layer)
	{
		LayerSourcePair pair = new LayerSourcePair(source, layer);
		// Duplicates are allowed; indexOf and remove only ever see the earliest one.
		this.items.add(pair);
	}

	public final boolean remove(DraggableOverlay source, TileDrawable layer)
	{
		boolean found = false;
		int n = this.items.size();
		for (int i = 0; i < n; ++i)
		{
			LayerSourcePair pair = this.items.get(i);
			if (pair.layer == layer && pair.source == source)
			{
				found = this.items.remove(i) != null;
				break;
			}
		}
		return found;
	}
}
