/*
 * Checked DataException raised when a value cannot be found in a readable data object; each
 * constructor builds its message from the missing key or index, and one of them also keeps the
 * cause.
 */
package com.callenor.sos.data;

/**
 * CommonReadableのデータ取得に失敗した場合の例外
 */
public final class CommonReadableException extends DataException {
	/**
	 * @param keyOrIndex keyまたはindex
	 */
	public CommonReadableException(final int keyOrIndex) {
		super("Can not find the data in CommonReadableObject. value index:" + keyOrIndex);
	}
	
	/**
	 * @param keyOrIndex keyまたはindex
	 */
	public CommonReadableException(final String keyOrIndex) {
		super("Can not find the data in CommonReadableObject. value name:" + keyOrIndex);
	}
	
	/**
	 * @param keyOrIndex keyまたはindex
	 * @param throwable 原因となった例外
	 */
	public CommonReadableException(final String keyOrIndex, final Throwable throwable) {
		super("Can not find the data in CommonReadableObject. value name:" + keyOrIndex, throwable);
	}
}
