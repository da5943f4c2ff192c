/*
 * IOException subtype with a message only, raised during data retrieval.
 */
package com.callenor.sos.data;

import java.io.IOException;

/**
 * データ取得の処理中に発生する例外
 */
public final class DataException111 extends IOException {
	/**
	 * @param message 例外メッセージ
	 */
	public DataException111(String message) {
		super(message);
	}
}
