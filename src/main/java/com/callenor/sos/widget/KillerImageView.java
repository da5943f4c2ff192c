/*
 * Releases the image held under the chat_image tag when the view leaves the window. If one is
 * present, the default tag and the four chat tags are cleared before release, so no later lookup
 * on this view finds the released holder.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.callenor.sos.R;
import com.callenor.sos.image.ImageHolder;

public class KillerImageView extends ImageView
{
	public KillerImageView(final Context context)
	{
		super(context);
	}

	public KillerImageView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public KillerImageView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		final ImageHolder bg = (ImageHolder) this.getTag(R.id.chat_image);
		if (bg != null) {
			this.setTag(null);
			this.setTag(R.id.chat_animation_start, null);
			this.setTag(R.id.chat_animation_end, null);
			this.setTag(R.id.chat_image_tag, null);
			this.setTag(R.id.chat_image, null);
			bg.release();
		}
	}
}
