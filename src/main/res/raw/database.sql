CREATE TABLE schema_migrations (version TEXT NOT NULL);
CREATE TABLE chat_rooms (id INTEGER PRIMARY KEY, type TEXT, title TEXT, members TEXT, active_member_ids TEXT,
    active_members_count INTEGER, last_log_id INTEGER, last_message TEXT, last_updated_at INTEGER,
    unread_count INTEGER DEFAULT 0, last_read_log_id INTEGER, last_update_seen_id INTEGER,
    server_known_last_log_id INTEGER DEFAULT 0, last_chat_log TEXT, last_chat_log_type INTEGER DEFAULT 1,
    ext TEXT, meta TEXT, private_meta TEXT, is_hint INTEGER, v TEXT);
CREATE TABLE chat_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, type INTEGER, chat_id INTEGER,
    user_id INTEGER, message TEXT, attachment TEXT, created_at INTEGER, deleted_at INTEGER NOT NULL DEFAULT 0,
    client_message_id INTEGER, v TEXT);
CREATE UNIQUE INDEX chat_logs_index1 ON chat_logs(chat_id, id);
CREATE INDEX chat_logs_index4 ON chat_logs(chat_id, type);
CREATE TABLE friends (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER UNIQUE, type INTEGER, uuid TEXT,
    phone_number TEXT, raw_phone_number TEXT, name TEXT, nick_name TEXT, contact_name TEXT, phonetic_name TEXT,
    profile_image_url TEXT, full_profile_image_url TEXT, status_message TEXT, contact_id INTEGER,
    chat_id INTEGER, position INTEGER, brand_new INTEGER, blocked INTEGER, favorite INTEGER NOT NULL DEFAULT 0,
    user_type INTEGER, story_user_id INTEGER, account_id INTEGER, linked_services TEXT, hidden INTEGER,
    member_type INTEGER NOT NULL DEFAULT 1, involved_chat_ids TEXT, created_at INTEGER, enc INTEGER, ext TEXT,
    v TEXT);
CREATE INDEX friends_index7 ON friends(member_type);
CREATE TABLE chat_sending_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, chat_id INTEGER, type INTEGER,
    message TEXT, attachment TEXT, created_at INTEGER, status INTEGER, 'offset' INTEGER, unchecked INTEGER,
    client_message_id INTEGER, v TEXT);
CREATE TABLE ip_table (host TEXT PRIMARY KEY, ips TEXT NOT NULL, created_at INTEGER NOT NULL);
CREATE TABLE recently_emoticons (emoticon_id INTEGER PRIMARY KEY, last_used_at INTEGER, count_used INTEGER,
    item_id TEXT DEFAULT 0, v TEXT);
CREATE TABLE item (id TEXT PRIMARY KEY, category INTEGER NOT NULL, set_order INTEGER, dw_complete TEXT,
    sv BLOB, v TEXT);
CREATE TABLE item_resource (_id INTEGER PRIMARY KEY AUTOINCREMENT, item_category INTEGER NOT NULL,
    item_id TEXT NOT NULL, sv BLOB, v TEXT);
CREATE TABLE track_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, page_id TEXT, action_id INTEGER,
    count INTEGER NOT NULL DEFAULT 1, metadata TEXT);
CREATE UNIQUE INDEX track_logs_index1 ON track_logs(date, page_id, action_id, metadata);
CREATE TABLE apps (_id INTEGER PRIMARY KEY, id INTEGER UNIQUE, name TEXT, scheme TEXT, package_name TEXT,
    profile_image_url TEXT, run_url TEXT, keyword TEXT, type TEXT, is_installed INTEGER, executed_at INTEGER,
    promotion INTEGER, new_badge INTEGER, position INTEGER, v TEXT);
CREATE TABLE wifi_cache (_id INTEGER PRIMARY KEY, ssid TEXT UNIQUE, host TEXT, port INTEGER,
    secure_type INTEGER, updated_at INTEGER);
CREATE TABLE wifi_cache_bssid (_id INTEGER PRIMARY KEY, cache_id INTEGER, bssid TEXT UNIQUE, host TEXT,
    port INTEGER, secure_type INTEGER, updated_at INTEGER)
