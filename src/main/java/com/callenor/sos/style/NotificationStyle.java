package com.callenor.sos.style;

/**
 * プッシュ通知スタイル基底クラスです。
 */
public abstract class NotificationStyle {

}
