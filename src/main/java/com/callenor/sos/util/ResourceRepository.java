/*
 * Caches strings, streams and files under the app's default cache directory, naming each entry by
 * the hash code of its key. All writers place entries in a two-character subfolder under a
 * per-prefix folder. Lookups first try the flat location and then that split one, optionally with
 * an extension. Keys with equal hashCode values map to the same file.
 */
package com.callenor.sos.util;

import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Repository class for caching resources as files in the cache directory.
 */
public final class ResourceRepository 
{
    /**
     * The result is cacheDir/prefix, then with splitRequired the last two characters of the file
     * name as a subfolder, then the hash name with an optional extension; the folders are created
     * along the way. Example: hashCode 123456, prefix "img", split, no extension gives
     * cacheDir/img/56/123456; with extension "png" the subfolder would be "ng", since it is cut
     * from the full name.
     */
    private static String buildCachePath(final String key, final String prefix, final boolean splitRequired, final String ext) {
        String filename = null;
        
        if (StringUtils.isBlank(key)) {
        	filename = null;
        }
        else {
            // A null, empty or all-whitespace extension yields a bare hash name.
            if (ext == null || StringUtils.isWhitespace(ext)) {
                filename = String.valueOf(key.hashCode());
            }
            else {
                filename = String.format("%s.%s", key.hashCode(), ext);
            }
        }
        

        String dir = null;
        if (!StringUtils.isWhitespace(filename)) {
            // A whitespace prefix, including the empty string, falls back to the "default" folder.
            final String prefix2 = StringUtils.isWhitespace(prefix) ? "default" : prefix;
            String separator = File.separator;

            String suffix = "";
            if (splitRequired) {
                // A name of two characters or fewer, such as "-7" for a negative hash, becomes the
                // subfolder whole.
                suffix = (filename.length() > 2) ? (separator + filename.trim().substring(filename.length() - 2)) : (separator + filename);
            }
            else {
                suffix = "";
            }
            
            dir = ApplicationHelper.getSharedInstance().getDefaultCacheDir() + File.separator + prefix2 + suffix;
            final File file = new File(dir);
            
            if (!file.exists()) file.mkdirs();
            
            final String path = dir + File.separator + filename;
            dir = path;
            final File file2 = new File(path);
            // A directory occupying the file's path is deleted so that a file can be written
            // there; File.delete only removes empty directories.
            if (file2.isDirectory()) {
                file2.delete();
            }
        }
        return dir;
    }

    public static File storeFile(final String key, final String prefix, final File file) throws ResourceRepositoryException {
        if (StringUtils.isWhitespace(key)) {
            throw new ResourceRepositoryException("key is empty");
        }
        final File file2 = new File(buildCachePath(key, prefix, true, null));
        // Copies only when no non-empty entry exists, so the first stored content wins; copyFile
        // below always overwrites.
        if (!file2.exists() || file2.length() <= 0L) {
            try {
                FileUtils.copyFile(file, file2);
            }
            catch (FileNotFoundException ex) {
                throw new ResourceRepositoryException(String.format("failed to open file %s", file2.getAbsolutePath()), ex);
            }
            catch (IOException ex2) {
                throw new ResourceRepositoryException(String.format("failed to copy data to file %s", file2.getAbsolutePath()), ex2);
            }
            Logger.dt("set %s, %s", new Object[] { key, prefix });
        }
        return file2;
    }

    public static File storeStream(final String key, final String prefix, final InputStream inputStream) throws ResourceRepositoryException {
        if (StringUtils.isWhitespace(key)) {
            throw new ResourceRepositoryException("key is empty");
        }
        // Always overwrites; the output stream is closed here, but the input stream is left for
        // the caller to close.
        final File file = new File(buildCachePath(key, prefix, true, null));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            IOUtils.copy(inputStream, out);
        }
        catch (FileNotFoundException ex) {
            throw new ResourceRepositoryException(String.format("failed to open file %s", file.getAbsolutePath()), ex);
        }
        catch (IOException ex2) {
            throw new ResourceRepositoryException(String.format("failed to copy data to file %s", file.getAbsolutePath()), ex2);
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException ex3) {}
            }
        }
        Logger.dt("set %s, %s", new Object[] { key, prefix });
        return file;
    }

    public static File storeString(final String key, final String prefix, final String data) throws ResourceRepositoryException {
        // Null data is rejected, while an empty string is written as an empty file, in UTF-8.
        if (StringUtils.isWhitespace(key) || data == null) {
            throw new ResourceRepositoryException(String.format("key is %s, data is %s", key, data));
        }
        final File file = new File(buildCachePath(key, prefix, true, null));
        try {
            FileUtils.writeStringToFile(file, data, "UTF-8");
        }
        catch (IOException ex) {
            throw new ResourceRepositoryException(String.format("cannot open file %s", file.getAbsolutePath()), ex);
        }
        Logger.dt("set %s, %s", new Object[] { key, prefix });
        return file;
    }

    public static void clearKeyDirectory(final String key) {
        if (!StringUtils.isWhitespace(key)) {
            // The argument is used as a folder name directly, not hashed, so passing a prefix
            // deletes everything stored under it.
            FileUtils.deleteQuietly(new File(String.format("%s%s%s", ApplicationHelper.getSharedInstance().getDefaultCacheDir(), File.separator, key)));
        }
    }

    public static void removeFile(final String key, final String dir) {
        // Only the split location is removed; an entry at the flat path for this key is left in
        // place.
        final String buildCachePath = buildCachePath(key, dir, true, null);
        if (buildCachePath != null) {
            final File file = new File(buildCachePath);
            try {
                if (file.exists()) {
                    file.delete();
                    Logger.dt("removed %s", new Object[] { file.getAbsolutePath() });
                }
            }
            catch (Exception ex) {
                Logger.e(ex);
            }
        }
    }

    public static File copyFile(final String key, final String prefix, final File file) throws ResourceRepositoryException {
        if (StringUtils.isBlank(key)) {
            throw new ResourceRepositoryException("key is empty");
        }
        final File file2 = new File(buildCachePath(key, prefix, true, null));
        try {
            FileUtils.copyFile(file, file2);
        }
        catch (FileNotFoundException ex) {
            throw new ResourceRepositoryException(String.format("failed to open file %s", file2.getAbsolutePath()), ex);
        }
        catch (IOException ex2) {
            throw new ResourceRepositoryException(String.format("failed to copy data to file %s", file2.getAbsolutePath()), ex2);
        }
        Logger.dt("set %s, %s", new Object[] { key, prefix });
        return file2;
    }

    public static File findFile(final String key, final String prefix, final String ext) {
        File file = null;
        if (StringUtils.isWhitespace(key)) {
            return file;
        }
        // Returns the split-path File when the flat one is missing, even if that one is missing
        // too, so callers must check exists.
        file = new File(buildCachePath(key, prefix, false, ext));
        if (!file.exists()) {
            file = new File(buildCachePath(key, prefix, true, ext));
        }
        return file;
    }

    public static boolean isCached(final String key, final String s) {
        boolean b = false;
        // A null key reports not cached; since writers never add an extension, lookups with no
        // extension match stored entries.
        if (key != null) {
            final File file = findFile(key, s, (String)null);
            b = file != null && file.exists();
            if (!b) {
                Logger.d("-- local cache file does not exist %s, %s", new Object[] { key, s });
            }
        }
        return b;
    }

    public static File getFile(final String key, final String prefix) {
        return findFile(key, prefix, (String)null);
    }
}
