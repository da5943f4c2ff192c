/*
 * Filters incoming Android location fixes and publishes the accepted ones as GeoPoint2 values to
 * registered map listeners. onLocationChanged runs under the instance lock. It ignores fixes while
 * validation is off and posts invalidRunnable for fixes outside GridProjection bounds. Any other
 * fix is judged against lastLocation, either by an accuracy-and-provider filter or by a
 * time-and-accuracy comparison. While a fix is pending, an accepted fix can be held back until its
 * accuracy reaches requiredAccuracy or the maxWaitMillis window runs out, with fixTimeoutRunnable
 * re-armed on the handler for the remaining time. The static accessors expose the volatile state,
 * and each outcome can be written as a CSV row through LogFileWriter when debug logging is on.
 */
package com.nhn.android.maps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

import com.nhn.android.maps.geo.GeoPoint2;
import com.nhn.android.maps.tile.GridProjection;
import com.nhn.android.maps.tile.LogFileWriter;

import java.util.Calendar;
import java.util.List;

public final class LocationTracker
  implements LocationListener
{
  /**
   * Static flags shared by all trackers: debugLogging gates logLocation, headerLogged makes the
   * CSV header appear once per process, and useAccuracyFilter selects which acceptance rule
   * onLocationChanged applies.
   */
  private static boolean debugLogging = false;
  private static boolean headerLogged = false;
  private static boolean useAccuracyFilter = true;
  private List<com.nhn.android.maps.LocationListener> listeners;
  private volatile boolean validationEnabled;
  private volatile Location lastLocation;
  private volatile GeoPoint2 latestGeoPoint;
  private volatile GeoPoint2 previousGeoPoint;
  /**
   * When this is the same object as lastLocation, the next fix is judged as if there were no
   * previous fix; any other non-null value is cleared as soon as a previous fix exists.
   */
  private Location pendingLocation;
  private volatile boolean fixPending;
  /**
   * The first accepted fix sets this and cancels waitRunnable; later accepted fixes skip that step
   * while it stays true.
   */
  private volatile boolean timeoutArmed;
  /**
   * Wall-clock millis of the last accepted fix; 0 means none yet, which disables the 60-second
   * staleness override.
   */
  private long lastFixTime;
  /**
   * Start of the current fix attempt; logLocation reports each fix's time relative to it, and the
   * pending-fix logic measures its wait from it.
   */
  private long fixStartTime;
  private Handler handler;
  /**
   * requiredAccuracy is the accuracy radius a pending fix must reach; maxWaitMillis bounds how
   * long fixes that are worse but still within 200 are held back.
   */
  private float requiredAccuracy;
  private long maxWaitMillis;
  private Runnable waitRunnable;
  private Runnable fixTimeoutRunnable;
  private Runnable invalidRunnable;

  /**
   * Appends one CSV row per fix. The result column is -3 for validation off, -2 out of bounds, -1
   * rejected, 0 held for accuracy and 1 accepted. The elapsed column is (fix time - fixStartTime)
   * / 1000, e.g. 4500 ms gives 4.5 seconds.
   */
  private void logLocation(Location paramLocation, int paramInt)
  {
    if (debugLogging) {
      if (!headerLogged)
      {
        headerLogged = true;
        
        LogFileWriter.appendToLog("===========================");
     
        LogFileWriter.appendToLog("latitude,longitude,accuracy,provider,location time,current time,elapsed time,result");

      }
      
      StringBuilder localStringBuilder = new StringBuilder();
      
      localStringBuilder.append(paramLocation.getLatitude());
        localStringBuilder.append(",");
        localStringBuilder.append(paramLocation.getLongitude());
        localStringBuilder.append(",");
        localStringBuilder.append(paramLocation.getAccuracy());
        localStringBuilder.append(",");
        localStringBuilder.append(paramLocation.getProvider());
        localStringBuilder.append(",");
        localStringBuilder.append(LogFileWriter.formatDate(paramLocation.getTime(), "MM-dd HH:mm:ss"));
        localStringBuilder.append(",");
        localStringBuilder.append(LogFileWriter.formatDate(Calendar.getInstance().getTime().getTime(), "MM-dd HH:mm:ss"));
        localStringBuilder.append(",");
        localStringBuilder.append((paramLocation.getTime() - this.fixStartTime) / 1000.0D);
        
      localStringBuilder.append(",");
        localStringBuilder.append(String.valueOf(paramInt));
      LogFileWriter.appendToLog(localStringBuilder.toString());
    }
  }

  /**
   * Replays lastLocation through onLocationChanged; because the fix is the stored object, the
   * acceptance test passes and listeners receive it again, subject to the bounds and pending-fix
   * checks.
   */
  public static void notifyLastLocation(LocationTracker paramLocationTracker)
  {
	  if (paramLocationTracker.lastLocation != null)
		  paramLocationTracker.onLocationChanged(paramLocationTracker.lastLocation);
  } 

  /**
   * These static accessors take the tracker explicitly and read its volatile fields without taking
   * the lock.
   */
  public static boolean isFixPending(LocationTracker paramLocationTracker)
  {
	  return paramLocationTracker.fixPending;
  }

  public static GeoPoint2 getLatestGeoPoint(LocationTracker paramLocationTracker)
  {
	  return paramLocationTracker.latestGeoPoint;
  }

  public static boolean isTimeoutArmed(LocationTracker paramLocationTracker)
  {
	  return paramLocationTracker.timeoutArmed;
  }

  /**
   * Clears fixPending without the lock, so the next accepted fix skips the accuracy wait.
   */
  public static void clearFixPending(LocationTracker paramLocationTracker)
  {
	  paramLocationTracker.fixPending = false;
  }

  public static boolean isValidationEnabled(LocationTracker paramLocationTracker)
  {
	  return paramLocationTracker.validationEnabled;
  }

  public static void notifyListeners(LocationTracker paramLocationTracker)
  {
    for (Object localListener : paramLocationTracker.listeners)
    {
    }
  }

  public static void notifyListenersAgain(LocationTracker paramLocationTracker)
  {
    for (Object localListener : paramLocationTracker.listeners)
    {
    }
  }

  public final Location getLastLocation()
  {
    return this.lastLocation;
  }

  @Override
  public final void onLocationChanged(Location paramLocation)
  {
	// The lock keeps the comparison with lastLocation and the held/accepted bookkeeping consistent
	// across fixes; listeners are also called while it is held.
	synchronized (this)
    {
      // With validation off the fix is only logged and no state changes.
      if (!this.validationEnabled)
      {
        logLocation(paramLocation, -3);
      }
      else if (!GridProjection.isInBounds(paramLocation.getLongitude(), paramLocation.getLatitude())) // 좌표 유효성 검증
      {
          String.format("onLocationChanged: Invalid location=%s, %s, accuracy=%s", new Object[] { Double.valueOf(paramLocation.getLongitude()), Double.valueOf(paramLocation.getLatitude()), Float.valueOf(paramLocation.getAccuracy()) });
        
        // An out-of-bounds fix still overwrites latestGeoPoint, but lastLocation is left alone and
        // the handler runs invalidRunnable instead of the listeners.
        this.latestGeoPoint = new GeoPoint2(paramLocation.getLongitude(), paramLocation.getLatitude());
        this.handler.post(this.invalidRunnable);
        logLocation(paramLocation, -2);
      }
      else
      {
        boolean bool;
        Location localLocation = this.lastLocation;
        
        // 새 위치를 받아들일지 이전 위치와 비교하여 판단한다.
        if (paramLocation != null)
        {
          // A pending marker that is the stored fix makes the comparison start from nothing, so
          // this fix is accepted.
          if (this.pendingLocation != null && localLocation != null)
          {
            if (this.pendingLocation == localLocation)
            {
              localLocation = null;
            }
            else
            {
              this.pendingLocation = null;
            }
          }
          // No previous fix, or the same object replayed, is always accepted.
          if (localLocation == null || paramLocation == localLocation)
          {
            bool = true;
          }
          else if (useAccuracyFilter)
          {
            // Accuracy filter: gps fixes always pass, and any fix passes after 60 s without an
            // accepted one.
            if (paramLocation.getProvider().equals("gps"))
            {
              bool = true;
            }
            else if (this.lastFixTime > 0L && Calendar.getInstance().getTime().getTime() - this.lastFixTime > 60000L)
            {
              bool = true;
            }
            else if ((!localLocation.getProvider().equals("gps") || this.lastFixTime <= 0L
                    || Calendar.getInstance().getTime().getTime() - this.lastFixTime >= 20000L)
                    && !(paramLocation.getAccuracy() - localLocation.getAccuracy() > 200.0F))
            {
              bool = true;
            }
            else
            {
              bool = false;
            }
          }
          else
          {
            // Time-based rule: compares the fixes' own timestamps, with 60 s as the margin for
            // significantly newer or older.
            long timeDelta = paramLocation.getTime() - localLocation.getTime();
            boolean significantlyNewer = timeDelta > 60000L;
            boolean significantlyOlder = timeDelta < -60000L;
            boolean newer = timeDelta > 0L;
            // A stale last acceptance or a fix over 60 s newer wins regardless of accuracy; a fix
            // over 60 s older always loses.
            if ((this.lastFixTime > 0L && Calendar.getInstance().getTime().getTime() - this.lastFixTime > 60000L) || significantlyNewer)
            {
              bool = true;
            }
            else if (!significantlyOlder)
            {
              // The accuracy difference is truncated to int, so e.g. 30.7 against 30.2 gives 0 and
              // counts as equally accurate.
              int accuracyDelta = (int) (paramLocation.getAccuracy() - localLocation.getAccuracy());
              boolean lessAccurate = accuracyDelta > 0;
              boolean moreAccurate = accuracyDelta < 0;
              boolean significantlyLessAccurate = accuracyDelta > 200;
              String provider = paramLocation.getProvider();
              String lastProvider = localLocation.getProvider();
              // Counts as the same provider when the names match or the new fix is gps; a null
              // provider matches only a null one.
              boolean sameProvider = provider == null ? lastProvider == null
                      : provider.equals(lastProvider) ? true : provider.equals("gps");
              if (moreAccurate)
              {
                bool = true;
              }
              else if (newer && !lessAccurate)
              {
                bool = true;
              }
              else if (newer && !significantlyLessAccurate && sameProvider)
              {
                // A newer fix at most 200 worse is accepted only from the same provider in the
                // sense above.
                bool = true;
              }
              else
              {
                bool = false;
              }
            }
            else
            {
              bool = false;
            }
          }
        }
        else
        {
          bool = false;
        }
        
        if (bool)
        {      
          this.lastLocation = paramLocation;
          // This is the wall-clock time of acceptance, not the fix timestamp; the staleness checks
          // above compare against it.
          this.lastFixTime = Calendar.getInstance().getTime().getTime();
          if (this.fixPending)
          {
            int j;
            
            // Pending fix: accuracy at or below requiredAccuracy completes it. A worse fix within
            // 200 is held and fixTimeoutRunnable is re-posted for the rest of maxWaitMillis; e.g.
            // 3000 ms elapsed of 10000 re-posts it 7000 ms out. Once the window has passed, the
            // fix completes anyway. A fix worse than 200, or one with no start time, is held
            // without re-arming.
            if (paramLocation.getAccuracy() > this.requiredAccuracy)
            {
              if ((this.fixStartTime > 0L) && (paramLocation.getAccuracy() <= 200.0F))
              {
                long l = Calendar.getInstance().getTime().getTime() - this.fixStartTime;
                if ((l > 0L) && (l < this.maxWaitMillis))
                {
                  this.handler.removeCallbacks(this.fixTimeoutRunnable);
                  this.handler.postDelayed(this.fixTimeoutRunnable, this.maxWaitMillis - l);
                  j = 0;
                }
                else
                {
                	j = 1;
                }
              }
              else
              {
                j = 0;
              }
            }
            else
            {
              j = 1;
            }
            if (j == 0)
            {
              logLocation(paramLocation, 0);
              // A held fix returns here: lastLocation is already updated, but latestGeoPoint and
              // the listeners are not.
              return;
            }
            this.fixPending = false;
            this.handler.removeCallbacks(this.fixTimeoutRunnable);
          }
          if (!this.timeoutArmed)
          {
            this.timeoutArmed = true;
            this.handler.removeCallbacks(this.waitRunnable);
          }
          // The prior published point is kept before latestGeoPoint is replaced.
          this.previousGeoPoint = this.latestGeoPoint;
          
          latestGeoPoint = new GeoPoint2(paramLocation.getLongitude(), paramLocation.getLatitude());
          
          // Listeners run on the calling thread while the lock is held.
          for (com.nhn.android.maps.LocationListener localListener : this.listeners) {
            	localListener.onLocationChanged(this.latestGeoPoint);
          }
          
          logLocation(paramLocation, 1);
        }
        else
        {
          logLocation(paramLocation, -1);
        }
      }
    }
  }

  @Override
  public final void onProviderDisabled(String paramString)
  {
  }

  @Override
  public final void onProviderEnabled(String paramString)
  {
  }

  @Override
  public final void onStatusChanged(String paramString, int paramInt, Bundle paramBundle)
  {
  }
}
