/*
 * Main-thread publish/subscribe hub: handlers register under a string name with a NotificationType
 * key, and posting a name hands each active handler a Message carrying the payload. Calls made on
 * the main thread deliver at once, while other threads post delivery to the main looper. Delayed
 * posts use the name as token, so a newer post for a name replaces a pending one. A lazily created
 * shared instance is registered as a Disposable; disposing it finishes Activity keys and empties
 * the registry.
 */
package com.callenor.sos.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.callenor.sos.application.Disposable;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LogHudManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.NotificationDispatchTask;
import unnamed.NotificationPostTask;

public class NotificationCenter implements Disposable
{
    private static volatile NotificationCenter instance;
    /**
     * Maps name to (key to handler), with one handler per key per name; concurrent maps keep
     * iteration in propagate from failing if a handler unregisters during delivery.
     */
    private Map<String, Map<NotificationType, NotificationHandler>> handlersByName;
    /**
     * Bound to the main looper; it runs delayed and cross-thread deliveries and is the target of
     * every delivered Message.
     */
    private Handler handler;

    static {
        NotificationCenter.instance = null;
    }

    public NotificationCenter() {
        this.handlersByName = new ConcurrentHashMap<String, Map<NotificationType, NotificationHandler>>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Throws rather than only logging, so in debuggable builds a wrong-thread registration fails
     * fast.
     */
    private static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final IllegalStateException ex = new IllegalStateException("NotificationCenter accessed from non-main thread " + Looper.myLooper());
            Logger.e(ex);
            throw ex;
        }
    }
    
	/**
	 * Creates the inner map on the first registration for a name; registering the same key again
	 * replaces its earlier handler.
	 */
	static void addHandler(NotificationCenter center, final String name, final NotificationType key, final NotificationHandler handler) {
        if (Config.isDebuggable) {
            assertMainThread();
        }
        Map<NotificationType, NotificationHandler> map = center.handlersByName.get(name);
        if (map == null) {
            map = new ConcurrentHashMap<NotificationType, NotificationHandler>();
            center.handlersByName.put(name, map);
        }
        map.put(key, handler);
    }

    public static void dispatch(NotificationCenter center, final String name, final Object o) {
        center.propagate(name, o);
    }

    private void propagate(final String s, final Object o) {
        // Cancels any delayed post still pending for this name, because notifyDelayed tokens its
        // posts with the name; an immediate delivery thus supersedes a scheduled one.
        this.handler.removeCallbacksAndMessages((Object)s);
        final Map<NotificationType, NotificationHandler> map = this.handlersByName.get(s);
        if (map != null) {
            for (final Map.Entry<NotificationType, NotificationHandler> next : map.entrySet()) {
                try {
                    final NotificationHandler notificationHandler = next.getValue();
                    // Inactive keys are skipped but stay registered, and an exception from one
                    // handler is logged without stopping the others.
                    if (!next.getKey().isInactive()) {
                        // Each handler gets its own Message with what 0 and obj set to the
                        // payload.
                        notificationHandler.handleMessage(Message.obtain(this.handler, 0, o));
                    }
                }
                catch (Exception ex) {
                    Logger.e(ex);
                }
            }
            if (Config.isDebuggable) {
                String string = "";
                final Iterator<NotificationType> iterator2 = map.keySet().iterator();
                while (iterator2.hasNext()) {
                    final NotificationType tag = iterator2.next();
                    final StringBuilder sb = new StringBuilder();
                    sb.append(string);
                    sb.append(tag.getClass().getSimpleName());
                    sb.append("(");
                    sb.append(tag.hashCode());
                    sb.append("), ");
                    string = sb.toString();
                }
                Logger.i("[notify propagateAll] %s %d clients, %s", s, map.size(), string);
            }
        }
    }

    public static NotificationCenter getInstance() {
        synchronized (NotificationCenter.class) {
            if (NotificationCenter.instance == null) {
                NotificationCenter.instance = new NotificationCenter();
                // Registered as a disposable with the global application; dispose2 clears
                // instance, so a later call here builds a fresh center.
                GlobalApplication.getGlobalApplicationContext().addDisposable(NotificationCenter.instance);
            }
            return NotificationCenter.instance;
        }
    }

    public final void notify(final String s) {
        this.postNotification(s, null);
    }

    public final void notifyAfter(final String s, final long n) {
        this.notifyDelayed(s, null, n);
    }

    protected final void removeHandler(final String name, final Object key) {
        if (Config.isDebuggable) {
            assertMainThread();
        }
        final Map<NotificationType, NotificationHandler> map = this.handlersByName.get(name);
        if (map != null) {
            map.remove(key);
        }
    }

    /**
     * Example: two notifyShortly calls for one name 150 ms apart deliver once, 200 ms after the
     * second, since each call first removes the pending post. Times use uptimeMillis, which pauses
     * in deep sleep.
     */
    public final void notifyDelayed(final String s, final Object o, final long n) {
        Logger.i("[notify delayed] %s(with %s) caller %s", s, o, Logger.getCaller(this));
        LogHudManager.getInstance().logTrace(String.format("[notify delayed] %s caller %s", s, Logger.getCaller(this)));
        this.handler.removeCallbacksAndMessages((Object)s);
        this.handler.postAtTime(new NotificationPostTask(this, s, o), s, SystemClock.uptimeMillis() + n);
    }

    @Override
    public final void dispose2() {
        if (Config.isDebuggable) {
            assertMainThread();
        }
        NotificationCenter.instance = null;
        final Iterator<Map<NotificationType, NotificationHandler>> iterator = this.handlersByName.values().iterator();
        while (iterator.hasNext()) {
            final Set<NotificationType> keySet = iterator.next().keySet();
            // Keys that are Activities are finished with no transition; any failure there is
            // ignored so disposal still reaches the clear below.
            for (final Object key : keySet) {
                if (key instanceof Activity) {
                    try {
                        ((Activity)key).finish();
                        APICompatibility.getInstance().overrideTransition((Activity)key, 0);
                    }
                    catch (Exception ex) {}
                }
            }
        }
        this.handlersByName.clear();
    }

    public final void notifyShortly(final String s) {
        this.notifyDelayed(s, null, 200L);
    }

    public final void postNotification(final String name, final Object o) {
        Logger.i("[notify] %s(with %s) caller %s", name, o, Logger.getCaller(this));
        LogHudManager.getInstance().logTrace(String.format("[notify] %s caller %s", name, Logger.getCaller(this)));
        // Off the main thread, the delivery is posted without a token, so a later notifyDelayed or
        // propagate for the name does not cancel it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.propagate(name, o);
        }
        else {
            this.handler.post(new NotificationDispatchTask(this, name, o));
        }
    }

    public final void notifyLater(final String s) {
        this.notifyDelayed(s, null, 1000L);
    }

}
