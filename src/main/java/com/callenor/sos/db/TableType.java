/*
 * Catalog of the app's tables, each tying a database table name to a numeric code, a model name
 * and an id column.
 */
package com.callenor.sos.db;

public enum TableType {
	/**
	 * Codes run from 0 to 10 in declaration order, matching the ordinals; the id column varies
	 * between "id", "_id" and "emoticon_id".
	 */
	ChatRoom ("chat_rooms", 0, "ChatRoom", "id"),
	ChatLog("chat_logs", 1, "ChatLog", "id"),
	Friend("friends", 2, "Friend", "id"),
	ChatSendingLog("chat_sending_logs", 3, "ChatSendingLog", "_id"),

	TracKLog("track_logs", 4, "TrackLog", "_id"),

	Apps("apps", 5, "Apps", "_id"),
	Item("item", 6, "Items", "id"),
	ItemResource("item_resource", 7, "ItemResources", "_id"),
	RecentlyEmoticon("recently_emoticons", 8, "RecentlyEmoticons", "emoticon_id"),

	WifiCache("wifi_cache", 9, "WifiCache", "_id"),
	WifiCacheBssid("wifi_cache_bssid", 10, "WifiCacheBssid", "_id")
	;

	@SuppressWarnings("unused")
	private final String tableName;
	private final int code;
	@SuppressWarnings("unused")
	private final String modelName;
	@SuppressWarnings("unused")
	private final String idColumn;

	private TableType(String tableName, int code, String modelName, String idColumn) {
		this.tableName = tableName;
		this.code = code;
		this.modelName = modelName;
		this.idColumn = idColumn;
	}

	/**
	 * Returns the explicit code rather than ordinal(), so reordering the constants leaves each
	 * code unchanged.
	 */
	public final int getCode() {
		return code;
	}

	/** The table's name in the database. */
	public final String getName() {
		return tableName;
	}
}
