package com.callenor.sos.activity.message;

/**
 * Only Default and PushMessage are chosen by MessageActivity; the other values fall to the default
 * layout.
 */
public enum MsgShowType {
	/**
	 * 汎用メッセージ
	 */
	Default,
	/**
	 * Push 通知
	 */
	PushMessage,
	/**
	 * 返信
	 */
	Reply,

	/**
	 * 音声通話
	 */
	Mvoip
}
