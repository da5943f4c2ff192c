package com.callenor.sos.data;

import org.json.JSONObject;

/**
 * データにアクセスするためのinterface
 */
public interface ConnectionInfo extends ConnectionCallback {
	
	/**
	 * CommonReadableのタイプを取得
	 * 
	 * @return CommonReadableのタイプ
	 */
	BasedType getBasedType();
	
	/**
	 * 通信データをJSONObjectとして取得
	 *
	 * @return 通信データのJSONObject
	 */
	JSONObject getJson();
	
	/**
	 * キーを設定することによりデータの値を取得
	 * 
	 * @param keyOrIndex JSONObject,Map等のキー
	 * @return キーを設定することによりデータの値
	 * @throws CommonReadableException CommomReadableのデータ取得に失敗した場合
	 */
	Object getRawValue(String keyOrIndex) throws CommonReadableException;
	
	/**
	 * Nullかどうか
	 *
	 * @param key データのキー値
	 * @return Nullかどうか
	 */
	boolean isNullValue(final String key);
	
	/**
	 * キーを設定することによりintのデータの値を取得
	 * 
	 * @param key データのキー値
	 * @return キーを設定することによりintのデータの値
	 */
	int getIntValue(final String key);
	
	/**
	 * キーを設定することによりStringのデータの値を取得
	 * 
	 * @param key データのキー値
	 * @return キーを設定することによりStringのデータの値
	 */
	String getString(final String key);
	
	/**
	 * キーを設定することによりStringのデータの値を取得(第2引数にデータ取得に失敗した時のデフォルト値を指定)
	 * 
	 * @param key データのキー値
	 * @param defaultValue データ取得に失敗した時のデフォルト値
	 * @return キーを設定することによりStringのデータの値
	 */
	String getStringOrDefault(final String key, final String defaultValue);
	
	/**
	 * キーを設定することによりIntegerのデータの値を取得(第2引数にデータ取得に失敗した時のデフォルト値を指定)
	 * 
	 * @param key データのキー値
	 * @param defaultValue データ取得に失敗した時のデフォルト値
	 * @return キーを設定することによりIntegerのデータの値
	 */
	int getInt(final String key, final int defaultValue);
	
	/**
	 * キーを設定することによりLongのデータの値を取得(第2引数にデータ取得に失敗した時のデフォルト値を指定)
	 * 
	 * @param key データのキー値
	 * @param defaultValue データ取得に失敗した時のデフォルト値
	 * @return キーを設定することによりLongのデータの値
	 */
	long getLong(final String key, final long defaultValue);
	
	/**
	 * キーを設定することによりBooleanのデータの値を取得(第2引数にデータ取得に失敗した時のデフォルト値を指定)
	 * 
	 * @param key データのキー値
	 * @param defaultValue データ取得に失敗した時のデフォルト値
	 * @return キーを設定することによりBooleanのデータの値
	 */
	boolean getBoolean(final String key, final boolean defaultValue);
	
	/**
	 * キーを設定することによりLongのデータの値を取得
	 * 
	 * @param key データのキー値
	 * @return キーを設定することによりLongのデータの値
	 */
	long getLongValue(final String key);
	
	/**
	 * キーを設定することによりBooleanのデータの値を取得
	 * 
	 * @param key データのキー値
	 * @return キーを設定することによりBooleanのデータの値
	 */
	boolean getBooleanValue(final String key);

	/**
	 * キーを設定することによりBooleanのデータの値を取得
	 * 
	 * @param key データのキー値
	 * @return キーを設定することによりBooleanのデータの値
	 */	
	boolean containsKey(final String key);
	
	/**
	 * キーを設定することによりObjectのデータの値を取得
	 * 
	 * @param key データのキー値
	 * @return ConnectionProvider Object
	 * @throws CommonReadableException CommomReadableのデータ取得に失敗した場合
	 * @throws ConnectionInfoException 通信データの処理に失敗した場合
	 */
	ConnectionProvider getReadable(final String key) throws CommonReadableException, ConnectionInfoException;
	
	/**
	 * キーを設定することによりCommonReadableObjectのデータの値を取得
	 * 
	 * @param key データのキー値
	 * @return CommonReadableObject
	 */
	ConnectionInfo getSubInfo(final String key);
}
