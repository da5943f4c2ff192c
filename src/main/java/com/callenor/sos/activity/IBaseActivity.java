/*
 * Contract that both base activities implement on top of Labeled and NotificationType: setting a
 * layout, back-key release, menu items from a cleared list, direct framework content view, and
 * status.
 */
package com.callenor.sos.activity;

import android.view.KeyEvent;
import android.view.View;

import com.callenor.sos.api.Labeled;
import com.callenor.sos.util.NotificationType;

import java.util.List;

public interface IBaseActivity extends Labeled, NotificationType {
	public abstract void setContentLayout(int layoutStartup);


	public abstract void onBackKeyUp(KeyEvent event);

	public abstract List getItems(List cleared);

	public abstract void setSuperContentView(View view);

	public abstract ActivityStatus getStatus();
}
