/*
 * Data for one menu cell: icon and title resource ids plus a ResourceIds key for its themed
 * drawable.
 */
package com.callenor.sos.widget;

import android.graphics.drawable.Drawable;

import com.callenor.sos.manager.ResourceIds;
import com.callenor.sos.manager.ThemeManager;

public class OverFlowMenuItem
{
	public int			iconId;
	public int			titleId;
	public boolean		checked	= false;
	public ResourceIds	background;

	public OverFlowMenuItem(final int iconId, final int titleId, final ResourceIds background)
	{
		this(iconId, titleId, background, true);
	}

	public OverFlowMenuItem(final int iconId, final int titleId, final ResourceIds background, final boolean checked)
	{
		this.iconId = iconId;
		this.titleId = titleId;
		this.background = background;
	}

	/**
	 * Looked up through ThemeManager on each call, so it follows the current theme; placeholder
	 * items carry a null key.
	 */
	public Drawable getBackgroundDrawable()
	{
		final ThemeManager tm = ThemeManager.getInstance();
		return tm.getDrawable2(background);
	}
}
