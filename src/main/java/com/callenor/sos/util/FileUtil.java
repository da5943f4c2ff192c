/*
 * Static file helpers: copying and hashing streams, saving bitmaps and cached copies, finding the
 * lowest unused number among names, deleting recursively through a filter, extracting zips under
 * hashed names, and building a view Intent from a URI's extension. cacheFile, computeMd5 and unzip
 * log failures and return normally. saveBitmap instead lets FileNotFoundException reach the
 * caller.
 */
package com.callenor.sos.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.constant.Config;
import com.callenor.sos.data.URIManager;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

import unnamed.CollationComparator;
import unnamed.CopyDebugFileTask;

public final class FileUtil {

    private static void copyStream(final InputStream inputStream, final OutputStream outputStream, final boolean encrypt) throws IOException {

        Logger.v("encrypt:" + encrypt);

        // An 8 KiB buffer; the loop ends only on -1, and this method closes both streams, so
        // callers hand over ownership of them.
        byte[] buf = new byte[0x2000];

        int len;

        while ((len = inputStream.read(buf)) >= 0) {
            outputStream.write(buf, 0, len);
        }
        inputStream.close();
        outputStream.close();

    }

    private static byte[] computeDigest(final File file) throws IOException, NoSuchAlgorithmException {

        InputStream is = new FileInputStream(file);

        MessageDigest digest = MessageDigest.getInstance("MD5");

        try {
            byte[] bytes = new byte[1024];
            int numBytesRead;
            do {
                numBytesRead = is.read(bytes);
                // Reads that return zero bytes add nothing; MD5 always yields a 16-byte digest.
                if (numBytesRead > 0) {
                    digest.update(bytes, 0, numBytesRead);
                }
            } while (numBytesRead != -1);
        } finally {
            is.close();
        }
        byte[] out = digest.digest();
        return out;
    }

    public static Intent createViewIntent(final Uri uri) {
        // The extension comes from the whole URI string, lowercased: .../photo.JPG gives jpg and
        // image/jpeg; an unknown extension yields a null Intent.
        final String ext = FilenameUtils.getExtension(
                uri.toString()).toLowerCase();

        final String mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(ext);

        Intent r = null;
        if (mimeType != null) {
            r = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType);
        }

        return r;
    }

    public static File saveBitmap(final Bitmap bitmap, final String folder, final String fileName, final int quality) throws FileNotFoundException {
      File rc;
      // A file already in the repository is returned as is, without compressing this bitmap again.
      if (ResourceRepository.isCached(folder, fileName)) {
        rc = ResourceRepository.getFile(folder, fileName);
      } else {
        final File orig = ResourceRepository.getFile(folder, fileName);

        BufferedOutputStream os = null;

        try {
            os = new BufferedOutputStream(new FileOutputStream(orig));
            // A close failure is ignored; failing to open the output file throws
            // FileNotFoundException to the caller.
            bitmap.compress(ImageUtils.JPEG, quality, os);
        } finally {
          if (os != null) {
            try {
              os.close();
            } catch (final IOException e) {
              // ignore
            }
          }
        }
        rc = orig;
      }
      return rc;
    }

    public static File cacheFile(String original, final String hash,
            final ChatMessageType type) {
        File cache = null;
        try {
            final File fOriginal = new File(original);
            // When the original is missing nothing is copied and null is returned.
            if (fOriginal.exists()) {
                String extension = "";
                if (type == ChatMessageType.Photo) {
                    extension = ".jpg";
                }

                ApplicationHelper.getSharedInstance();

                // The cache name is the decimal hashCode of hash: "abc" becomes 96354.jpg for a
                // photo, and negative codes keep their minus sign.
                cache = new File(ApplicationHelper.getDeletableDir(), String.valueOf(hash.hashCode())
                        + extension);

                // An existing non-empty copy is reused; if copying throws, the error is logged and
                // the File is still returned.
                if (!cache.exists() || cache.length() <= 0) {
                    FileUtils.copyFile(fOriginal, cache);
                }
            }
        } catch (IOException e) {
            Logger.w(e);
        }
        return cache;
    }

    public static String computeMd5(final File tmpFile) {
        String md5 = "";
        try {
            final byte[] digest = computeDigest(tmpFile);
            // On any failure md5 stays empty and the error is only logged.
            md5 = ByteDumper.toHex(digest);
        } catch (final Exception e) {
            Logger.wi("cannot generate md5 checksum!", e);
        }
        return md5;
    }

    public static String getFileExtension(final String fileName) {
        // Without a dot lastIndexOf gives -1, so the whole name is returned lowercased: "a.tar.GZ"
        // gives "gz" and "README" gives "readme".
        return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
    }

    /**
     * 名前の一覧でまだ使われていない最小の番号を返します。
     */
    public static BigInteger nextFreeNumber(List<String> names, final String baseName) {
      final BigInteger rc;
      if (!names.isEmpty()) {
        // The sort works in place on the caller's list; the walk below expects extracted numbers
        // in ascending order, with the largest last.
        Collections.sort(names, new CollationComparator(baseName));
        final BigInteger max = extractNumber(baseName, names.get(names.size()-1));
        BigInteger i = BigInteger.ZERO;
            
        int k = 0;
        search:
        while (i.compareTo(max) <= 0) {
          final BigInteger current = extractNumber(baseName, names.get(k));
          
          final int flag = i.compareTo(current);
          switch (flag) {
          case -1:
            break search;
          case 0:
            i = i.add(BigInteger.ONE);
            k++;
            break;
          case 1:
            k++;
            break;
          default:
            break;
          }
        }
        rc = i;
      } else {
        // An empty list means even 0 is free.
        rc = BigInteger.ZERO;
      }
      return rc;
    }

    public static void deleteFiltered(final File file, final FileFilter filter) {
        // レカーシブにフォルダを探索
        if (file.isDirectory()) {
            final File[] files = file.listFiles();
            for (final File f : files) {
                deleteFiltered(f, filter);
            }
        }

        // Children are handled first, so a rejected directory can be emptied before its own
        // delete; files the filter accepts are kept.
        if (!filter.accept(file)) {
            file.delete();
        }
    }

    public static void unzip(String file, final Job callback, final File dir, final boolean encrypt) {
        Logger.v("target directory : %s", dir.getAbsolutePath());

        try {
            ZipFile zip = new ZipFile(file);

            Enumeration<? extends ZipEntry> enumeration = zip.entries();

            // mkdir creates only the last directory level, not missing parents.
            if (!dir.exists()) dir.mkdir();

            while (enumeration.hasMoreElements()) {
                try {
                    ZipEntry zipEntry = enumeration.nextElement();
                    if (!zipEntry.isDirectory()) {
                        // 展開するファイル名はハッシュ値にする
                        final String entryName = zipEntry.getName();
                        Logger.v("origin file : %s", URIManager.buildDwUrl(entryName));
                        // Output names are the hashCode of the download URL built from the entry
                        // name, so folders inside the zip are flattened.
                        final String hashedFileName = String.valueOf(URIManager.buildDwUrl(entryName).hashCode());
                        final String outputPath = String.format("", dir.getAbsolutePath(), hashedFileName);

                        Logger.v("....Extracting file : %s, %s", zipEntry.getName(), outputPath);
                        copyStream(zip.getInputStream(zipEntry),
                                new BufferedOutputStream(new FileOutputStream(outputPath)), encrypt);
                    }
                } catch (final Exception e) {
                    Logger.e(e);
                }
            }
            zip.close();
        } catch (IOException e) {
            Logger.e(e);
        } finally {
            // The callback runs whether extraction succeeded, partly failed, or the zip could not
            // be opened.
            if (callback != null) {
                callback.execute();
            }
        }
    }

    public static void copyDebugFile(final String src, final String dst) {
        // Outside debuggable builds this does nothing; otherwise the copy runs on the IO queue.
        if (Config.isDebuggable) {
            IOTaskQueue.getInstance();
            IOTaskQueue.executeIoTask(new CopyDebugFileTask(src, dst));
        }
    }

    public static boolean matchesFile(final String path,
            final String baseName, final String extension) {
        return (FilenameUtils.getBaseName(path).equals(
                baseName) || FilenameUtils.getBaseName(
                path).replaceAll("", "").equals(
                baseName))
                && StringUtils.equals(FilenameUtils.getExtension(
                        path), extension);
    }

    public static BigInteger extractNumber(final String baseName, final String fileName) {
        final BigInteger i;
        // The bare base name counts as number 0, which lets nextFreeNumber treat it as the first
        // slot.
        if (baseName.equals(fileName)) {
            i = BigInteger.ZERO;
        } else {
            final String filter = "";
            final Matcher m = Pattern.compile(filter).matcher(
                    FilenameUtils.getBaseName(
                            fileName));
            i = m.find() ? new BigInteger(m
                    .group(1)) : BigInteger.ZERO;
        }
        return i;
    }

    public static boolean deleteFile(String path) {
        boolean result = true;
        // Returns false only for a null or empty path; a missing file or a failed delete still
        // returns true.
        if (path == null || path.equals("")) {
            result = false;
        } else {
            File file = new File(path);
            if(file.exists()) {
                file.delete();
            }
        }
        return result;
    }
}
