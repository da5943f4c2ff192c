/*
 * Gives device facts: a model-and-SDK key, the always-finish-activities developer setting and
 * display density. It also gives quirk flags picked from a table built in the constructor by that
 * key. Country, display resolution, language and user agent are computed on first read and stored
 * in a ValueMap. Once stored, these getters return the stored value, so later locale or app
 * changes are not seen until the key is removed or detectLanguage runs again.
 */
package com.callenor.sos.model;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.DimenConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the preferences store and the quirk map chosen for this device.
 */
@Deprecated
public final class DeviceInfo
{
	private ValueMap preferences;
	private Context context;
	/**
	 * Flags for this device, or null when its key is not in the table.
	 */
	private Map<String, Object> deviceOverrides;
	public static String getNormalizedModel()
	{
		// Whitespace becomes hyphens and the result is upper-cased; for example "Nexus S" gives
		// "NEXUS-S".
		return String.valueOf(Build.MODEL.replaceAll("\\s", "-")).toUpperCase();
	}
	
	public static boolean isAlwaysFinishActivities(final Context context)
	{
		boolean result = false;
		// Below API level 14 this returns false without reading the setting.
		if (Build.VERSION.SDK_INT >= 14)
		{
			try
			{
				// Any nonzero value means the setting is on; any exception reading it gives false.
				if (Settings.System.getInt(context.getContentResolver(), "always_finish_activities", 0) != 0)
				{
					result = true;
				}
				else
				{
					result = false;
				}
			}
			catch (Exception e)
			{
				result = false;
			}
		}
		return result;
	}
	
	public static String getDeviceKey()
	{
		// Model and SDK level joined by an underscore, such as "NEXUS-S_10", in the same form as
		// the table keys in the constructor.
		return String.format("%s_%s", getNormalizedModel(), Build.VERSION.SDK_INT);
	}
	
	public final int getDensityDpi()
	{
		return this.context.getResources().getDisplayMetrics().densityDpi;
	}
	
	public DeviceInfo(final Context context)
	{
		this.context = context;
		this.preferences = new ValueMap("kakao.skeleton.hw.perferences");
		// Table of per-device overrides keyed as getDeviceKey builds them; only the entry for this
		// device is kept.
		final Map<String, Map<String, ?>> temp = new HashMap<String, Map<String, ?>>();
		
		final Map<String, Object> x10iOverrides = new HashMap<String, Object>();
		x10iOverrides.put("record.video.width", 320);
		x10iOverrides.put("record.video.height", 240);
		temp.put("X10I_4", x10iOverrides);
		
		final Map<String, Object> lgKh5200Overrides = new HashMap<String, Object>();
		lgKh5200Overrides.put("record.video.width", 320);
		lgKh5200Overrides.put("record.video.height", 240);
		lgKh5200Overrides.put("hasImageViewMatrixBug", true);
		temp.put("LG-KH5200_4", lgKh5200Overrides);
		
		final Map<String, Object> skyA650sOverrides = new HashMap<String, Object>();
		skyA650sOverrides.put("wakelock", true);
		temp.put("SKY-IM-A650S_7", skyA650sOverrides);
		
		final Map<String, Object> skyA630kOverrides = new HashMap<String, Object>();
		skyA630kOverrides.put("wakelock", true);
		temp.put("SKY-IM-A630K_7", skyA630kOverrides);
		
		final Map<String, Object> skyA600sOverrides = new HashMap<String, Object>();
		skyA600sOverrides.put("wakelock", true);
		temp.put("SKY-IM-A600S_7", skyA600sOverrides);
		
		final Map<String, Object> lgLu3700Overrides = new HashMap<String, Object>();
		// An entry with no flags: deviceOverrides is non-null, but every lookup falls back to its
		// default.
		temp.put("LG-LU3700_8", lgLu3700Overrides);
		
		final Map<String, Object> shwM250sOverrides = new HashMap<String, Object>();
		shwM250sOverrides.put("record.video.unsupport_mpg4_sp", true);
		temp.put("SHW-M250S_10", shwM250sOverrides);
		
		final Map<String, Object> shwM250kOverrides = new HashMap<String, Object>();
		shwM250kOverrides.put("record.video.unsupport_mpg4_sp", true);
		temp.put("SHW-M250K_10", shwM250kOverrides);
		
		final Map<String, Object> shwM250lOverrides = new HashMap<String, Object>();
		shwM250lOverrides.put("record.video.unsupport_mpg4_sp", true);
		temp.put("SHW-M250L_10", shwM250lOverrides);
		
		final Map<String, Object> evS100Overrides = new HashMap<String, Object>();
		evS100Overrides.put("shortcut.unsupoort", true);
		temp.put("EV-S100_8", evS100Overrides);
		
		final Map<String, Object> nexusSOverrides = new HashMap<String, Object>();
		nexusSOverrides.put("media_scanning.bug", true);
		temp.put("NEXUS-S_10", nexusSOverrides);
		
		final Map<String, Object> shwM380wOverrides = new HashMap<String, Object>();
		shwM380wOverrides.put("record.video.unsupport", true);
		shwM380wOverrides.put("hasImageViewMatrixBug", true);
		temp.put("SHW-M380W_12", shwM380wOverrides);
		
		final Map<String, Object> mb525Overrides = new HashMap<String, Object>();
		mb525Overrides.put("wakelock", true);
		temp.put("MB525_8", mb525Overrides);
		
		final Map<String, Object> lt15iOverrides = new HashMap<String, Object>();
		lt15iOverrides.put("wakelock", true);
		temp.put("LT15I_10", lt15iOverrides);
		final String deviceKey = DeviceInfo.getDeviceKey();
		Logger.d(deviceKey);
		// A key not in the table leaves deviceOverrides null, which the flag getters treat as no
		// quirks.
		this.deviceOverrides = (Map<String, Object>) temp.get(deviceKey);
	}
	
	public final String getDeviceCountry()
	{
		String country = this.preferences.getString(Actions.deviceCountry, null);
		if (country == null)
		{
			country = Locale.getDefault().getCountry();
			if (country != null)
			{
				country = country.toUpperCase();
			}
			this.preferences.setString(Actions.deviceCountry, country);
		}
		return country;
	}
	
	public final boolean isMediaScanningBuggy()
	{
		// A missing map or key gives false; otherwise the stored Boolean is unboxed.
		if (this.deviceOverrides == null || !this.deviceOverrides.containsKey("media_scanning.bug"))
		{
			return false;
		}
		return (boolean) this.deviceOverrides.get("media_scanning.bug");
	}
	
	public final String getDisplayResolution()
	{
		String displayResolution;
		if ((displayResolution = this.preferences.getString(Actions.display_resolution, null)) == null)
		{
			final int screenWidth = DimenConfig.getScreenWidth();
			final int screenHeight = DimenConfig.getScreenHeight();
			// The smaller side comes first, so 1080 wide by 1920 high and 1920 wide by 1080 high
			// both give "1080x1920".
			displayResolution = String.format("%sx%s", Integer.valueOf(Math.min(screenWidth, screenHeight)), Integer.valueOf(Math.max(screenWidth, screenHeight)));
			// "0x0" means the size is not known yet; it is returned but not stored, so the next
			// call measures again.
			if (!"0x0".equals(displayResolution))
			{
				this.preferences.setString(Actions.display_resolution, displayResolution);
			}
		}
		return displayResolution;
	}
	
	public final String getLanguage()
	{
		String language;
		if ((language = this.preferences.getString(Actions.language, null)) == null)
		{
			// detectLanguage also stores the value, so this branch runs only until something has
			// been stored.
			language = this.detectLanguage();
		}
		return language;
	}
	
	public final String getUserAgent()
	{
		String userAgent;
		if ((userAgent = this.preferences.getString(Actions.httpUserAgentString, null)) == null)
		{
			// Built from the app's version name and the Android release, stored on first call and
			// returned from storage after that.
			userAgent = String.format("KakaoTalkAndroid/%s Android/%s", GlobalApplication.getGlobalApplicationContext().getVersionName(), Build.VERSION.RELEASE);
			this.preferences.setString(Actions.httpUserAgentString, userAgent);
		}
		return userAgent;
	}
	
	public final String detectLanguage()
	{
		String language;
		// Chinese keeps the full locale string, such as "zh_CN", while other languages keep only
		// the language code, such as "en".
		if ((language = Locale.getDefault().getLanguage()).equals("zh"))
		{
			language = Locale.getDefault().toString();
		}
		// Always overwrites the stored language, so calling this refreshes what getLanguage
		// returns.
		this.preferences.setString(Actions.language, language);
		return language;
	}
	
	public final Display getDefaultDisplay()
	{
		// "window" is the WINDOW_SERVICE name for the system window manager.
		return ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
	}
	
	public final float getDensity()
	{
		return this.context.getResources().getDisplayMetrics().density;
	}
}
