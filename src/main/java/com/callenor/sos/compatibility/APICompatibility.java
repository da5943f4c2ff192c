/*
 * Chooses one concrete subclass by SDK level, loads it by reflection and keeps it as a
 * process-wide singleton, so callers go through these methods instead of branching on the Android
 * version themselves. Subclasses form an inheritance chain in which each level overrides some
 * methods and inherits the rest from the level below. Apart from getInstance, createSslSocket is
 * the one method with a body here; every other method is left to the subclasses.
 */
package com.callenor.sos.compatibility;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.callenor.sos.activity.IBaseActivity;
import com.callenor.sos.db.BaseSQLiteDatabase;
import com.callenor.sos.db.CursorWrapper;
import com.callenor.sos.log.Logger;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public abstract class APICompatibility {

  /**
   * Cached singleton; stays null until getInstance first finishes building a subclass.
   */
  private static APICompatibility instance = null;
  
  public final static APICompatibility getInstance() {

    // Double-checked so the reflective lookup runs once; later calls return the cached object
    // without taking the lock.
    if (instance == null) {
      synchronized (APICompatibility.class) {
        if (instance == null) {
          try {
            String apiLevelCompatibilityClassName = "APILevel";
            // Maps the running SDK level to a class-name suffix; e.g. SDK 10 falls in the below-11
            // branch and yields APILevel9Compatibility, SDK 13 yields APILevel12Compatibility, and
            // any level from 14 up yields APILevel14Compatibility.
            if (Build.VERSION.SDK_INT < 5) {
              apiLevelCompatibilityClassName += "4";
            } else if (Build.VERSION.SDK_INT < 8) {
              apiLevelCompatibilityClassName += "5";
            } else if (Build.VERSION.SDK_INT < 9) {
              apiLevelCompatibilityClassName += "8";
            } else if (Build.VERSION.SDK_INT < 11) {
              apiLevelCompatibilityClassName += "9"; 
            } else if (Build.VERSION.SDK_INT < 12) {
              apiLevelCompatibilityClassName += "11";
            } else if (Build.VERSION.SDK_INT < 14) {
              apiLevelCompatibilityClassName += "12";
            } else {
              apiLevelCompatibilityClassName += "14";
            }
            apiLevelCompatibilityClassName += "Compatibility";
            // Qualifies the name with this class's own package, so every selectable subclass must
            // live in the same package.
            final String kls = APICompatibility.class.getPackage().getName() + "." + apiLevelCompatibilityClassName;
            try {
              // asSubclass rejects a class that does not extend APICompatibility, and newInstance
              // needs an accessible no-argument constructor.
              final Class<? extends APICompatibility> klass = Class.forName(kls)
                  .asSubclass(APICompatibility.class);
              instance = (APICompatibility) klass.newInstance();
            } catch (IllegalAccessException e) {
              // Reflection failures are logged and rethrown unchecked, so a missing or
              // uninstantiable subclass surfaces at the first getInstance call.
              Logger.e(e);
              throw new RuntimeException(e);
            } catch (InstantiationException e) {
              Logger.e(e);
              throw new RuntimeException(e);
            }
          } catch (ClassNotFoundException e) {
            Logger.e(e);
            throw new RuntimeException(e);
          } catch (Exception e) {
            // それ以外の失敗ではインスタンスを設定しないまま返す
          }
        }
      }
    }
    
    return instance;
  }
  
  /**
   * シンプルなSSL/TLSの接続処理
   * @return
   * @throws KeyManagementException
   * @throws NoSuchAlgorithmException
   * @throws IOException
   */
  public SSLSocket createSslSocket() throws IOException, KeyManagementException, NoSuchAlgorithmException {
    // Builds a fresh TLS context on each call; null key and trust managers make it use the
    // platform defaults.
    final SSLContext sc = SSLContext.getInstance("TLS");
    sc.init(null, null, new SecureRandom());
    final SSLSocketFactory ssf = sc.getSocketFactory();
    // The socket comes back unconnected, so the caller must connect it before the handshake can
    // run.
    return (SSLSocket) ssf.createSocket();
  }
  
  /**
   * pointerIndex must lie between 0 and getPointerCount(event) minus one, as MotionEvent requires.
   */
  public abstract float getPointerX(final MotionEvent event, final int pointerIndex);
  
  public abstract int getPointerCount(final MotionEvent event);
  
  public abstract int getExifOrientation(final String filename) throws IOException;
  
  public abstract Bitmap getThumbnail(final ContentResolver cr, final long imageId);
  
  /**
   * Wraps a raw SQLiteDatabase under a name; level 8 and up return an ExtendedSQLiteDatabase.
   */
  public abstract BaseSQLiteDatabase openDatabase(final SQLiteDatabase db, final String name);
  
  public abstract CursorWrapper wrapCursor(final Cursor cursor, final String name);
  
  public abstract void onBackPressed(final Activity activity);
  
  public abstract void overrideTransition(final Activity activity, final int enterAnim);
  
  public abstract void generateThumbnail(final ContentResolver cr, final Uri contentUri);
  
  /**
   * クリップボードにコピーする
   * @param context
   * @param text
   */
  public abstract void copyToClipboard(Context context, CharSequence text);
  
  /**
   * Persists preference edits; level 5 commits synchronously and level 9 switches to asynchronous
   * apply.
   */
  public abstract void commitEditor(SharedPreferences.Editor editor);
  
  public abstract void setLoadListener(SoundPool soundPool, final OnLoadCompleteListener listener);
  
  public abstract void setBackground(final View view, final Drawable background);

  public abstract void postUrl(final WebView webView, final String url, final byte[] postData);
  
  public abstract void setExifOrientation(final String filename, final String orientationString) throws IOException;
  
  /**
   * onBackKey is for key-down and dispatchBackKey for key-up; the level-5 code reports a back
   * release only after onBackKey has started tracking that key.
   */
  public abstract boolean onBackKey(final int keyCode, final KeyEvent event);
  
  public abstract boolean isScreenOn2(final Context context);
  
  public abstract boolean dispatchBackKey(final IBaseActivity activity, final int keyCode, final KeyEvent event);
  
  public abstract float getPointerY(final MotionEvent event, final int pointerIndex);
  
  public abstract File getPicturesDir();
  
  public abstract String findAccountName(final Context context);
  
  public abstract int getRotation2();
  
  /**
   * Level 5 always answers false; level 8 queries AccountManager and caches the result.
   */
  public abstract boolean hasAccounts();
}
