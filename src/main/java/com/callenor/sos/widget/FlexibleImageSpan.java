/*
 * An ImageSpan that can draw its drawable resource at a fixed width and height instead of its
 * intrinsic size.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class FlexibleImageSpan extends ImageSpan {
	
	private Context context = null;
	private int resourceId = 0;
	private int width = 0;
	private int height= 0;
	
	public FlexibleImageSpan(Context context, int resourceId, int width, int height) {
		super(context, resourceId);
		this.context = context;
		this.resourceId = resourceId;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public Drawable getDrawable(){
		Drawable d = null;
		// Both dimensions must be positive for the resource to be loaded here with explicit
		// bounds; otherwise ImageSpan's own drawable is used. If the lookup throws, the exception
		// is caught and d is returned still null.
		if(width > 0 && height > 0){
			try {
				d = this.context.getResources().getDrawable(this.resourceId);
			    d.setBounds(0, 0, width, height);
			} catch (Exception e) {
				String message = "Unable to find resource: " + this.resourceId;
			}
		} else {
			d = super.getDrawable();
		}
		return d;
	}
}
