/*
 * Debug-build log forwarding: each logX method pairs its message with a level from 0 to 3 and,
 * only when the HUD is enabled, posts a LogHudRunnable to the main thread through IOTaskQueue.
 * addHudLog filters an entry against the devLogHudMode setting, prefixes an HH:mm:ss timestamp and
 * passes it by reflection to a debug service class loaded by name. Both settings are read from the
 * ValueMap store this class extends.
 */
package com.callenor.sos.manager;

import android.util.Pair;

import com.callenor.sos.constant.Config;
import com.callenor.sos.model.ValueMap;

import org.apache.commons.lang.reflect.MethodUtils;
import org.apache.commons.lang.time.FastDateFormat;

import unnamed.LogHudRunnable;

/**
 * 개발 빌드 전용
 * 로그를 LogHudService로 전달한다.
 * 0 : Debug
 * 1 : Trace
 * 2 : Notice
 * 3 : Warn
 */
public class LogHudManager extends ValueMap implements MyDisposable {
    public static final int LOG_DEBUG = 0;
    public static final int LOG_TRACE = 1;
    public static final int LOG_NOTICE = 2;
    public static final int LOG_WARN = 3;

    private LogHudManager() {
        super("kakaotalk.hud.log");
    }

    public static LogHudManager getInstance() {
        return (LogHudManager) Managers.getInstance(LogHudManager.class);
    }

    @Override
    public final void dispose() {
    }

    public final boolean isHudEnabled() {
        // The devProtocolView flag has no effect in a non-debuggable build.
        return Config.isDebuggable && getBoolean("devProtocolView", false);
    }

    public final void logDebug(Object body) {
        enqueueLog(new Object[]{body, LOG_DEBUG});
    }

    public final void logTrace(Object body) {
        enqueueLog(new Object[]{body, LOG_TRACE});
    }

    public final void logNotice(Object body) {
        enqueueLog(new Object[]{body, LOG_NOTICE});
    }

    public final void logWarning(Object body) {
        enqueueLog(new Object[]{body, LOG_WARN});
    }

    private void enqueueLog(Object body) {
        if (isHudEnabled()) {
            IOTaskQueue ioQueue = IOTaskQueue.getInstance();
            LogHudRunnable myRunnable = new LogHudRunnable(this, body);
            ioQueue.runOnMainThread(myRunnable);
        }
    }

    public static void addHudLog(LogHudManager logHudManager, Object body) {
        String msg;
        int level = 0;

        if (body instanceof String) {
            msg = (String) body;
        } else if (body instanceof Object[]) {
            Object[] bodyArr = (Object[]) body;
            msg = String.valueOf(bodyArr[0]);
            level = (Integer) bodyArr[1];
        } else {
            msg = String.valueOf(body);
        }

        // An entry whose level exceeds the mode is dropped: the default of 4 lets all four levels
        // through, while a mode of 1 keeps Debug and Trace but drops Notice and Warn.
        final int logLevel = logHudManager.getInt("devLogHudMode", LOG_WARN + 1);
        if (logLevel < level) {
            return;
        }

        if (msg == null) {
            return;
        }
        String d = FastDateFormat.getInstance("HH:mm:ss").format(System.currentTimeMillis());
        try {
            Class<?> logSvc = Class.forName("com.kakao.talk.activity.debug.LogHudService");
            Pair<String, Integer> pair = new Pair<String, Integer>(d + " " + msg, level);
            // invokeExactStaticMethod needs a method whose parameter type is exactly Pair; if the
            // class or the method is absent, the exception is swallowed and the entry is lost.
            MethodUtils.invokeExactStaticMethod(logSvc, "addAdapter", pair);
        } catch (Exception ignored) {
        }
    }
}
