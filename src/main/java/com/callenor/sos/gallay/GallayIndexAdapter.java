/*
 * Adapter meant to feed an endless-looking Gallery: getCount reports totalCount, while getItem and
 * getItemId wrap the position modulo itemCount. For example, itemCount 3 and position 7 give
 * items[1] and id 1. getView reuses a recycled ImageView or creates one, and gives it wrap-content
 * Gallery layout params.
 */
package com.callenor.sos.gallay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class GallayIndexAdapter extends BaseAdapter
{
	Context context;
	public int[] items ;
	int itemCount;
	int totalCount;
	
	@Override
	public int getCount()
	{
		return totalCount;
	}
	
	@Override
	public Object getItem(int position)
	{
		return items[position % itemCount];
	}
	
	@Override
	public long getItemId(int position)
	{
		return position % itemCount;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ImageView iv;
		
		if (convertView == null)
		{
			iv = new ImageView(context);
		}
		else
		{
			// Recycled views are assumed to be ImageViews created by this adapter.
			iv = (ImageView) convertView;
		}
		
		iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
		
		return iv;
	}
}
