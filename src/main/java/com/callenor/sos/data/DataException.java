package com.callenor.sos.data;

/**
 * データ取得時の例外
 */
public class DataException extends Exception {
	
	/**
	 * @param message 例外メッセージ
	 */
	public DataException(String message) {
		super(message);
	}
	
	/**
	 * @param message 例外メッセージ
	 * @param throwable {@link Throwable}
	 */
	public DataException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
