/*
 * Holds the disk state of one cache key: a length for each value slot, the editor working on the
 * entry, and whether it was committed. Static accessors let the cache read and set that state.
 * setLengths checks and parses a row of length strings, and throws an IOException quoting the row
 * when it is wrong.
 */
package unnamed;

import com.callenor.sos.util.DiskLruCache;
import com.callenor.sos.util.DiskLruCacheEditor;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public final class DiskCacheEntry
{

    final DiskLruCache cache;
    private DiskLruCacheEditor editor;
    private final String key;
    private final long lengths[];
    private boolean committed;

    private DiskCacheEntry(DiskLruCache disklrucache, String key)
    {
        cache = disklrucache;
        this.key = key;
        // One slot per cache value; the array is final and never resized.
        lengths = new long[DiskLruCache.getValueCount(disklrucache)];
    }

    /**
     * The byte argument is ignored and only selects this public constructor.
     */
    public DiskCacheEntry(DiskLruCache disklrucache, String key, byte unused)
    {
        this(disklrucache, key);
    }


    /**
     * Always throws. The IOException return type lets callers write "throw invalidLine(...)", so
     * the compiler treats the branch as ended.
     */
    private static IOException invalidLine(String[] strings1)
        throws IOException
    {
        throw new IOException("unexpected journal line: " + Arrays.toString(strings1));
    }

    /**
     * For key "k" and i = 1 this gives "k.1" in the cache directory; getDirtyFile adds ".tmp".
     */
    public final File getCleanFile(int i)
    {
        return new File(DiskLruCache.getDirectory(cache), key + "." + i);
    }

    /**
     * Each length gets a leading space, so {12, 0} gives " 12 0".
     */
    public final String getLengthsString()
    {
        StringBuilder stringbuilder = new StringBuilder();
        long al[] = lengths;
        for (long l : al)
        {
            stringbuilder.append(' ').append(l);
        }

        return stringbuilder.toString();
    }



    public final File getDirtyFile(int i)
    {
        return new File(DiskLruCache.getDirectory(cache), key + "." + i + ".tmp");
    }

    public static DiskLruCacheEditor setEditor(DiskCacheEntry diskcacheentry, DiskLruCacheEditor disklrucacheeditor)
    {
        diskcacheentry.editor = disklrucacheeditor;
        return disklrucacheeditor;
    }

    public static String getKey(DiskCacheEntry diskcacheentry)
    {
        return diskcacheentry.key;
    }

    public static void setLengths(DiskCacheEntry diskcacheentry, String[] strings)
        throws IOException
    {
        // The string count must equal the cache's value count; for example, two slots need exactly
        // two strings.
        if (strings.length != DiskLruCache.getValueCount(diskcacheentry.cache))
            throw invalidLine(strings);
        try
        {
            int i = 0;
            // Parses in place, so for ["5", "x"] slot 0 already holds 5 when the second string
            // raises the error.
            for (; i < strings.length; i++)
            {
                diskcacheentry.lengths[i] = Long.parseLong(strings[i]);
            }
        }
        catch (NumberFormatException numberformatexception)
        {
            throw invalidLine(strings);
        }
    }


    /**
     * Returns true in every case.
     */
    public static boolean markCommitted(DiskCacheEntry diskcacheentry)
    {
        diskcacheentry.committed = true;
        return true;
    }

    public static boolean isCommitted(DiskCacheEntry diskcacheentry)
    {
        return diskcacheentry.committed;
    }

    public static DiskLruCacheEditor getEditor(DiskCacheEntry diskcacheentry)
    {
        return diskcacheentry.editor;
    }

    /**
     * Returns the array itself, so later changes made by setLengths are visible to the caller.
     */
    public static long[] getLengths(DiskCacheEntry diskcacheentry)
    {
        return diskcacheentry.lengths;
    }

}
