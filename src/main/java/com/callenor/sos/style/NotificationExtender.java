package com.callenor.sos.style;

/**
 * プッシュ通知拡張インターフェースです。
 */
public interface NotificationExtender {

}
