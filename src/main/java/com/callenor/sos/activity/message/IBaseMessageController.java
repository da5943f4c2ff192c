/*
 * Contract that MessageActivity uses to drive a popup. On each resume it calls acceptsIntentData;
 * it then calls initLayout2 and onShow for a new controller, or refreshLayout when the type is
 * unchanged, and onHide from finish.
 */
package com.callenor.sos.activity.message;

import android.support.v4.app.FragmentActivity;

import unnamed.IncomingInfo;

public interface IBaseMessageController {
	/**
	 * 表示タイプを取得する。
	 */
	MsgShowType getShowType();

	/**
	 * レイアウトを表示する。
	 */
	void onShow(FragmentActivity targetActivity);

	/**
	 * レイアウトを初期化する。
	 */
	void initLayout2(FragmentActivity activity,IncomingInfo messageInfo);

	/**
	 * IntentでMessageActivityが起動された場合に呼び出される。
	 * 受け入れられるならtrue。
	 */
	boolean acceptsIntentData(IncomingInfo messageInfo);

	void onHide(FragmentActivity hostActivity);

	void refreshLayout(FragmentActivity activity, IncomingInfo messageInfo);
}
