/*
 * Keeps a size-bounded set of cached values in one directory and records every change in an
 * append-only journal, so the set survives restarts. open replays the journal through readJournal
 * and readJournalLine, then processJournal drops unfinished entries and totals the sizes; after
 * that the journal writer stays open for appends. lruEntries is kept in access order, so
 * trimToSize takes its victims from the head, and each removal appends a REMOVE line and adds to
 * redundantOpCount until rebuildJournal rewrites the file. The mutating paths are synchronized on
 * the cache, and a null journalWriter means it is closed.
 */
package com.callenor.sos.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.DiskCacheEntry;

/**
 * A size-bounded cache of files in one directory. A journal file records the entries (CLEAN with
 * their value lengths, DIRTY while written, REMOVE, READ) in access order; opening replays it, and
 * trimming deletes the least recently used entries until the cache fits its size. The short
 * static names are the accessors that CacheTrimTask (the cleanup job) uses.
 */
public final class DiskLruCache implements Closeable {
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TMP = "journal.tmp";
    static final String MAGIC = "libcore.io.DiskLruCache";
    static final String VERSION = "1";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";

    /** Size and layout used by gga(File). */
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;
    /**
     * 5 * 1024 * 1024 = 5,242,880, the limit that size is held to.
     */
    private static final long MAX_SIZE = 5L * 1024 * 1024;

    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * Sum of every committed value length. It grows only in processJournal, shrinks in remove, and
     * drives trimToSize.
     */
    private long size = 0;
    /**
     * Null until open finishes and again after close; a() and checkNotClosed test exactly this.
     */
    private Writer journalWriter;
    /**
     * The third argument true makes iteration run from least to most recently accessed. A get or
     * put of a key moves it to the end, so the head is always the next eviction candidate.
     */
    private final LinkedHashMap<String, DiskCacheEntry> lruEntries = new LinkedHashMap<String, DiskCacheEntry>(0, 0.75f, true);
    /**
     * Journal lines that no longer describe current state. In this code only remove raises it, and
     * e() resets it after a rewrite.
     */
    private int redundantOpCount;

    private DiskLruCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TMP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /** Opens the cache in directory (5 MB, one value an entry), creating it when needed. */
    public static DiskLruCache gga(File directory) throws IOException {
        return open(directory, APP_VERSION, VALUE_COUNT, MAX_SIZE);
    }

    /**
     * Checks the limits, then either replays an existing journal or starts a new one. Any
     * IOException during replay (bad header, bad line, a file that cannot be deleted) wipes the
     * directory and falls through to the fresh path.
     */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        final DiskLruCache cache = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                // Append mode, so new lines follow the replayed ones; US-ASCII matches the reader.
                cache.journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), "US-ASCII"));
                return cache;
            } catch (IOException journalIsCorrupt) {
                // delete removes every regular file directly in the directory, not only cache
                // files. The close inside it returns at once because journalWriter is still null
                // here.
                cache.delete();
            }
        }
        directory.mkdirs();
        // A new instance is used because the failed one may hold half-replayed entries and a
        // partial size.
        final DiskLruCache fresh = new DiskLruCache(directory, appVersion, valueCount, maxSize);
        fresh.rebuildJournal();
        return fresh;
    }

    public static int getValueCount(DiskLruCache cache) {
        return cache.valueCount;
    }

    public static File getDirectory(DiskLruCache cache) {
        return cache.directory;
    }

    /** The journal writer; null once the cache is closed. */
    public static Writer d(DiskLruCache cache) {
        return cache.journalWriter;
    }

    /** Trims the cache to its size. */
    public static void f(DiskLruCache cache) throws IOException {
        cache.trimToSize();
    }

    /** Whether the journal holds enough redundant lines to be rewritten. */
    public static boolean g(DiskLruCache cache) {
        return cache.journalRebuildRequired();
    }

    /** Rewrites the journal with only the current entries. */
    public static void b(DiskLruCache cache) throws IOException {
        cache.rebuildJournal();
    }

    /** Resets the count of redundant journal lines after a rewrite. */
    public static void e(DiskLruCache cache) {
        cache.redundantOpCount = 0;
    }

    /**
     * The header must be exactly five lines: the magic text, VERSION, appVersion, valueCount and
     * an empty line. With the defaults that is "libcore.io.DiskLruCache", "1", "1", "1", "". Any
     * mismatch throws, which open treats as corruption; the remaining lines are replayed in file
     * order.
     */
    private void readJournal() throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journalFile), "US-ASCII"));
        try {
            final String magic = reader.readLine();
            final String version = reader.readLine();
            final String appVersionString = reader.readLine();
            final String valueCountString = reader.readLine();
            final String blank = reader.readLine();
            if (!MAGIC.equals(magic) || !VERSION.equals(version) || !Integer.toString(appVersion).equals(appVersionString)
                    || !Integer.toString(valueCount).equals(valueCountString) || !"".equals(blank)) {
                throw new IOException("unexpected journal header: [" + magic + ", " + version + ", " + valueCountString + ", " + blank + "]");
            }
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
            }
        } finally {
            reader.close();
        }
    }

    /**
     * Lines are verb then key, separated by spaces, plus one length per value for CLEAN. With
     * valueCount 1, "CLEAN k 120" has 3 parts and is accepted, while "CLEAN k" or "REMOVE k x"
     * fall through to the last check and throw.
     */
    private void readJournalLine(String line) throws IOException {
        final String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        final String key = parts[1];
        if (parts[0].equals(REMOVE) && parts.length == 2) {
            lruEntries.remove(key);
            return;
        }
        // Every accepted line other than REMOVE creates the entry if it is missing. The lookup
        // itself marks the key as recently used, so replaying READ lines restores the recency
        // order.
        DiskCacheEntry entry = lruEntries.get(key);
        if (entry == null) {
            entry = new DiskCacheEntry(this, key, (byte) 0);
            lruEntries.put(key, entry);
        }
        if (parts[0].equals(CLEAN) && parts.length == 2 + valueCount) {
            DiskCacheEntry.markCommitted(entry);
            DiskCacheEntry.setEditor(entry, null);
            // A CLEAN completes an earlier DIRTY. removeAll drops every copy because repeated
            // DIRTY lines add the key more than once.
            dirtyKeys.removeAll(Collections.singleton(key));
            final String[] lengths = new String[parts.length - 2];
            System.arraycopy(parts, 2, lengths, 0, lengths.length);
            DiskCacheEntry.setLengths(entry, lengths);
        } else if (parts[0].equals(DIRTY) && parts.length == 2) {
            // an edit that never finished: processJournal drops it
            DiskCacheEntry.setEditor(entry, null);
            lruEntries.put(key, entry);
            dirtyKeys.add(key);
        } else if (!(parts[0].equals(READ) && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * Keys whose latest DIRTY line had no CLEAN after it during replay; processJournal consumes
     * and empties the list.
     */
    private final ArrayList<String> dirtyKeys = new ArrayList<String>();

    /** Counts the committed sizes and deletes entries whose edit never finished. */
    private void processJournal() throws IOException {
        // A leftover temp journal means a rewrite stopped before its rename. The real journal is
        // the one just read, so the temp file is thrown away.
        deleteIfExists(journalFileTmp);
        for (Iterator<Map.Entry<String, DiskCacheEntry>> it = lruEntries.entrySet().iterator(); it.hasNext();) {
            final Map.Entry<String, DiskCacheEntry> e = it.next();
            final DiskCacheEntry entry = e.getValue();
            // Entries still dirty, or created only by READ lines and never committed, lose both
            // their clean and dirty files. They leave the map through the iterator, which avoids a
            // ConcurrentModificationException.
            if (dirtyKeys.contains(e.getKey()) || !DiskCacheEntry.isCommitted(entry)) {
                for (int t = 0; t < valueCount; t++) {
                    deleteIfExists(entry.getCleanFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                it.remove();
            } else {
                for (int t = 0; t < valueCount; t++) {
                    // Example: two committed entries with lengths 100 and 250 give size 350.
                    size += DiskCacheEntry.getLengths(entry)[t];
                }
            }
        }
        dirtyKeys.clear();
    }

    /**
     * Writes a compact journal to journal.tmp, one line per current entry in access order: DIRTY
     * for entries with an editor, CLEAN with lengths for the rest. It renames the file over
     * journal only after closing it, so an interrupted rewrite leaves the old journal whole. It
     * then reopens the writer in append mode.
     */
    private synchronized void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        final Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), "US-ASCII"));
        try {
            writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
            for (DiskCacheEntry entry : lruEntries.values()) {
                if (DiskCacheEntry.getEditor(entry) != null) {
                    writer.write(DIRTY + ' ' + DiskCacheEntry.getKey(entry) + '\n');
                } else {
                    writer.write(CLEAN + ' ' + DiskCacheEntry.getKey(entry) + entry.getLengthsString() + '\n');
                }
            }
        } finally {
            writer.close();
        }
        if (!journalFileTmp.renameTo(journalFile)) {
            throw new IOException("cannot replace " + journalFile);
        }
        journalWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), "US-ASCII"));
    }

    private boolean journalRebuildRequired() {
        final int threshold = 2000;
        // Both limits must hold. Example: 2500 redundant lines with 3000 entries gives false, and
        // 2500 with 1000 entries gives true.
        return redundantOpCount >= threshold && redundantOpCount >= lruEntries.size();
    }

    private synchronized void trimToSize() throws IOException {
        while (size > maxSize && !lruEntries.isEmpty()) {
            remove(lruEntries.keySet().iterator().next());
        }
    }

    /** Deletes an entry that is not being written; returns whether one was removed. */
    private synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        final DiskCacheEntry entry = lruEntries.get(key);
        if (entry == null || DiskCacheEntry.getEditor(entry) != null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            final File file = entry.getCleanFile(i);
            // A missing file is not an error. An existing file that cannot be deleted throws
            // before the journal is written, so the entry stays in the map.
            if (file.exists() && !file.delete()) {
                throw new IOException("failed to delete " + file);
            }
            size -= DiskCacheEntry.getLengths(entry)[i];
            DiskCacheEntry.getLengths(entry)[i] = 0;
        }
        redundantOpCount++;
        // The REMOVE line is flushed at once so the journal on disk matches the map, and the map
        // entry is dropped only after the line is written.
        journalWriter.append(REMOVE + ' ' + key + '\n');
        journalWriter.flush();
        lruEntries.remove(key);
        return true;
    }

    /** Whether the cache is closed. */
    public synchronized boolean a() {
        return journalWriter == null;
    }

    /**
     * Guards remove, so calling trimToSize on a closed cache that is over its size throws
     * IllegalStateException.
     */
    private void checkNotClosed() {
        if (journalWriter == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        // Trimming comes before the writer is closed because remove needs it to write REMOVE
        // lines. A second close returns at the first check.
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }

    /** Closes the cache and deletes all it stored. */
    private void delete() throws IOException {
        close();
        final File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    deleteIfExists(file);
                }
            }
        }
    }

    /**
     * An absent file is fine; only a failed delete of an existing file throws.
     */
    private static void deleteIfExists(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("failed to delete " + file);
        }
    }
}
