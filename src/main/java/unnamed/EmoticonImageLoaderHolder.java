/*
 * The loader is built in the static initializer, so the JVM creates it once, when the class is
 * first used, with no lock needed in get.
 */
package unnamed;

import com.callenor.sos.thumbnailcache.EmoticonImageLoader;

/**
 * Holds the single EmoticonImageLoader, created on first use.
 */
public final class EmoticonImageLoaderHolder {
    private static final EmoticonImageLoader INSTANCE = new EmoticonImageLoader((byte) 0);

    public static EmoticonImageLoader get() {
        return INSTANCE;
    }
}
