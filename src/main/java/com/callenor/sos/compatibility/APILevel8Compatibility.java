/*
 * For API level 8 and up, replaces several level-5 methods with newer platform calls:
 * ExtendedSQLiteDatabase for databases, a certificate-checking socket factory with a handshake
 * timeout, real SoundPool load callbacks, PowerManager screen state with a fallback, the public
 * Pictures directory, Display.getRotation and an account check cached in a field.
 */
package com.callenor.sos.compatibility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.net.SSLCertificateSocketFactory;
import android.os.Environment;
import android.os.PowerManager;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.db.BaseSQLiteDatabase;
import com.callenor.sos.db.ExtendedSQLiteDatabase;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;

import java.io.File;
import java.io.IOException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import unnamed.SoundLoadListener;

@TargetApi(8)
public class APILevel8Compatibility extends APILevel5Compatibility {

  @Override
  public final BaseSQLiteDatabase openDatabase(final SQLiteDatabase db, final String name) {
    return new ExtendedSQLiteDatabase(db, name);
  }
  
  @Override
  public final SSLSocket createSslSocket() throws IOException {
    // Sets a 30000 ms handshake timeout and no session cache; the socket comes back unconnected.
    SSLSocketFactory certificateSocketFactory = SSLCertificateSocketFactory
        .getDefault(30000, null);
    return (SSLSocket) certificateSocketFactory.createSocket();
  }

  @Override
  public final void setLoadListener(SoundPool soundPool,
      final OnLoadCompleteListener listener) {

    // The listener is wrapped together with this compatibility object before it is registered on
    // the pool.
    soundPool.setOnLoadCompleteListener(new SoundLoadListener(
        this, listener));
  }

  @Override
  public final boolean isScreenOn2(final Context context) {
    boolean isScreenOn;
    try {
      final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      isScreenOn = powerManager.isScreenOn();
    } catch (Exception e) {
      Logger.e(e);
      // Any failure, such as a null context or missing service, falls back to the level-5 answer
      // from ScreenReceiver.
      isScreenOn = super.isScreenOn2(context);
    }
    return isScreenOn;
  }
  

  /**
   * {@inheritDoc}
   * 
   * ギャラリーアプリ用に画像保管ディレクトリを取得します。
   */
	@Override
	public final File getPicturesDir() {
		final File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!pictureDir.exists()) {
			// mkdir creates only the final directory level.
			pictureDir.mkdir();
		}
		return pictureDir;
	}
	
	@Override
  public final int getRotation2() {
    final int rotation = HwManager.getInstance().getDisplay().getRotation();
    return rotation;
  }

	/**
	 * Cached account list, filled on the first hasAccounts call and never refreshed afterwards.
	 */
	private Account[] accounts;

	/**
	 * 端末上に登録されたアカウントがあるかを返します。
	 * @return
	 */
	@Override
	public final boolean hasAccounts() {
		if (accounts == null) {
			final Context context = GlobalApplication.getGlobalApplicationContext();
			final AccountManager accountManager = AccountManager.get(context);
			accounts = accountManager.getAccounts();
		}
		// An empty array is cached as well, so accounts added later are not seen by this instance.
		return accounts != null && accounts.length > 0;
	}
}
