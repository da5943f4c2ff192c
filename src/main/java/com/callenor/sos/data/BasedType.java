package com.callenor.sos.data;

/**
 * 通信データの種類
 */
public enum BasedType {
	/**
	 * json型のデータ
	 */
	JsonBased,
	/**
	 * Map型のデータ
	 */
	MapBased,
	/**
	 * Stream型のデータ
	 */
	JsonStreamBased,
}
