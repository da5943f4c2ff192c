/*
 * Registry of process-wide singletons keyed by class: getInstance validates a class once, wraps
 * its private no-argument constructor in a LazyInstance and stores that in a concurrent map, so
 * the object itself is built only on first resolve. The two initialize methods create chosen
 * managers in a fixed order. disposeInstance and disposeManagers remove entries and call dispose
 * on each resolved object.
 */
package com.callenor.sos.manager;

import com.callenor.sos.log.Logger;
import com.callenor.sos.util.StopWatch;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public final class Managers {

    private final static ConcurrentHashMap instances = new ConcurrentHashMap();

    public static void disposeManagers() {
        try {
            // Each value is resolved before disposal, so an entry not used yet is constructed just
            // to be disposed. The ConcurrentHashMap iterator allows remove during the loop; if any
            // step throws, the loop stops and the clear below drops the remaining entries without
            // disposing them.
            for (Iterator iterator = instances.values().iterator(); iterator.hasNext(); ) {
                final MyDisposable manager = LazyInstance.resolve((LazyInstance) iterator.next());
                iterator.remove();
                manager.dispose();
                Logger.dt("dispose in Managers %s", manager);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        instances.clear();
    }

    public static <T extends MyDisposable> T getInstance(final Class<T> cls) {
        try {
            LazyInstance cache = (LazyInstance) instances.get(cls);
            // Validation runs only when the class has no entry yet; later calls go straight to
            // resolve.
            if (cache == null) {
                if (!MyDisposable.class.isAssignableFrom(cls))
                    throw new IllegalStateException("The Singleton must implement Disposable");

                final Constructor[] declaredConstructors = cls.getDeclaredConstructors();
                if (declaredConstructors.length <= 0)
                    throw new IllegalStateException("Can not find singleton annotation." + cls.toString());

                // Only the first constructor in the returned array is checked, so a class used
                // with this registry needs exactly one declared constructor.
                Constructor constructor = declaredConstructors[0];
                if (!Modifier.isPrivate(constructor.getModifiers()))
                    throw new IllegalStateException("The Singleton Constructor should be private method.");

                constructor.setAccessible(true);
                if (constructor.getParameterTypes().length > 0)
                    throw new IllegalStateException("The Singleton Constructor should have no parameters." + cls);

                cache = new LazyInstance(cls, constructor);
                // Two threads can both reach this point; putIfAbsent keeps the first LazyInstance
                // and the other thread adopts it, so both resolve the same object.
                LazyInstance previousCache = (LazyInstance) instances.putIfAbsent(cls, cache);
                if (previousCache != null)
                    cache = previousCache;
            }
            return cls.cast(LazyInstance.resolve(cache));
        } catch (Exception e) {
            // Removing the entry lets a later call repeat validation from scratch instead of
            // reusing the failed entry.
            instances.remove(cls);
            RuntimeException ex = new RuntimeException("Can not create single instance. " + cls.getSimpleName());
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Manager 초기화(App start)
     */
    public static void initializeWhenStartApp() {
        StopWatch sw = new StopWatch();
        sw.start();

        getInstance(LogHudManager.class);
        getInstance(IOTaskQueue.class);

        final LocalUser localUser = (LocalUser) getInstance(LocalUser.class);
        // Without full authentication the remaining managers are skipped and no timing is logged.
        if (!localUser.isFullyAuthenticated())
            return;

        getInstance(DiskCacheManager.class);
        getInstance(ThemeManager.class);
        getInstance(FriendManager.class);

        sw.stop();
        Logger.it("initializeWhenStartApp completed! \n%s", sw);
    }

    /**
     * Manager 초기화(Service start)
     */
    public static void initializeWhenStartService() {
        long startAt = System.currentTimeMillis();
        if (LocalUser.getSharedInstance().isFullyAuthenticated()) {
            getInstance(HwManager.class);
            getInstance(com.callenor.sos.message.upack1.upack2.SendingLogManager.class);
            getInstance(AuthManager.class);
            getInstance(BackgroundImageManager.class);
            // installed-app list: checks availability and posts the list (SubmitRequestTask)
            getInstance(AppListManager.class);

            // AOM 푸시
            getInstance(AOMPushManager.class);

            // Messenger manager
            getInstance(MessengerManager.class);

            long totalMs = System.currentTimeMillis() - startAt;
            Logger.it("initializeWhenStartService completed! (%s ms)", totalMs);
        }
    }

    public static boolean disposeInstance(Class cls) {
        // Removing the entry first means the next getInstance builds a new object. The method
        // returns true when no entry existed, and false only if resolving or dispose throws.
        LazyInstance cache = (LazyInstance) instances.remove(cls);
        if (cache != null) {
            try {
                Logger.dt("disposed %s", cache);
                LazyInstance.resolve(cache).dispose();
            } catch (Exception e) {
                Logger.e(e);
                return false;
            }
        }
        return true;
    }
}
