/*
 * Tracks the keys this object registered with the shared NotificationCenter under one
 * NotificationType, so they can be removed one by one or all at once.
 */
package com.callenor.sos.util;

import java.util.HashSet;
import java.util.Set;

/**
 * 通知キーの登録と解除をまとめて管理する。
 * 
 */
public final class BaseNotification {
    private Set<String> keys;
    private NotificationType notificationType;

    public BaseNotification(NotificationType notificationType) {
        this.keys = new HashSet<String>();
        this.notificationType = notificationType;
    }

    public final void register(String key, NotificationHandler handler) {
        // A key already in the set throws before anything reaches NotificationCenter. After
        // unregister, the same key may be registered again.
        if (keys.contains(key)) {
            throw new RuntimeException("Duplicate Notification Key " + key);
        }

        keys.add(key);
        NotificationCenter.addHandler(NotificationCenter.getInstance(), key, this.notificationType, handler);
    }

    public final void unregister(String key) {
        keys.remove(key);
        NotificationCenter.getInstance().removeHandler(key, this.notificationType);
    }

    public final void unregisterAll() {
        // Holds the set's monitor while removing each handler and clearing, so the set is empty
        // afterwards.
        synchronized (this.keys) {
            for (String key : keys) {
                NotificationCenter.getInstance().removeHandler(key, this.notificationType);
            }

            keys.clear();
        }
    }
}
