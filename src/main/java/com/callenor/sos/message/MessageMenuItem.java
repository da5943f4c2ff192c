/*
 * Lists the actions a message menu may offer; most constants carry a Japanese label comment, while
 * TAP_TAP and DB have none.
 */
package com.callenor.sos.message;

public enum MessageMenuItem
{
    /**
     * コピー
     */
    COPY,

    /**
     * 削除
     */
    REMOVE,

    /**
     * 転送
     */
    FORWARD,

    /**
     * 共有
     */
    SHARE,

    /**
     * 一斉送信
     */
    NOTICE_TO_ALL,

    /**
     * デジタルアイテムショップ
     */
    DIGITALITEM_SHOP,

    TAP_TAP,

    /**
     * ファイルダウンロードの再試行。
     */
    FILE_DOWNLOAD_RETRY,

    /**
     * 既読を確認
     */
    FIND_READER,

    DB,
}
