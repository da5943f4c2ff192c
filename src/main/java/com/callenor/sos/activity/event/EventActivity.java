/*
 * Shows a web page in a WebView and acts on the app-scheme links that page opens. onCreate reads
 * the open type from the intent, turns on caching only for type 0, installs the chrome and view
 * clients, and loads the intent's data URL through DataManager. handleUrl matches a link against
 * prefixes made by buildEventUrl and then closes, opens another EventActivity, loads a page here,
 * or reports back to the page's script. Tasks queued during onCreate run once, when runLoadTasks
 * is called, and are then dropped.
 */
package com.callenor.sos.activity.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import com.callenor.sos.R;
import com.callenor.sos.activity.ActivityController;
import com.callenor.sos.activity.BaseWebViewActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.util.IntentManager;
import com.callenor.sos.widget.CommonWebChromeClient;

import unnamed.EventLoadTask;
import unnamed.EventWebViewClient;

public class EventActivity extends BaseWebViewActivity {
  /**
   * Extra key for the open type; the three ints below are its values, though onCreate tests them
   * as the literals 0 and 2.
   */
  public static final String TYPE_EVENT = "type";
  public static final int OPEN_EVENT = 0;
  public static final int OPEN_INVITED_URL = 1;
  public static final int OPEN_INVITED_URL_POPUP = 2;

  /**
   * These three accessors all return the same webView field, so code outside the class can reach
   * it.
   */
  public static WebView getWebView(final EventActivity activity) {
    return activity.webView;
  }

  public static WebView webViewOf(final EventActivity activity) {
    return activity.webView;
  }

  public static WebView obtainWebView(final EventActivity activity) {
    return activity.webView;
  }

  /**
   * Filled only by onCreate, and only for a non-zero open type; emptied by runLoadTasks.
   */
  private final List<Runnable> loadTasks = new ArrayList<Runnable>();

  /** Runs the tasks waiting for the page, once. */
  public static void runLoadTasks(final EventActivity activity) {
    for (Runnable task : activity.loadTasks) {
      task.run();
    }
    // Clearing after the loop means a second call runs nothing until a task is queued again.
    activity.loadTasks.clear();
  }

  private void addLoadTask(final Runnable task) {
    loadTasks.add(task);
  }

  /**
   * The path may carry the start of a query, so buildEventUrl("enter?") gives
   * "<Actions.app>://kakusos/enter?" and the prefix test below also checks the "?".
   */
  private static String buildEventUrl(final String belowPath) {
    return String.format("%s://%s/%s", new Object[] { Actions.app, "kakusos", belowPath });
  }

  /**
   * The first prefix that matches wins, and a link matching none is ignored; the Uri is parsed
   * once so each branch can read its query parameters.
   */
  public static void handleUrl(final EventActivity activity, final String eventUrl) {
    final Uri eventUri = Uri.parse(eventUrl);

    // Close goes back to the main activity, sets result OPEN_EVENT (0) and finishes this one.
    if (eventUrl.startsWith(buildEventUrl("close"))) {
      ActivityController.redirectMainActivity(activity);
      activity.setResult(OPEN_EVENT);
      activity.finish();
      return;
    } else if (eventUrl.startsWith(buildEventUrl("enter?"))) {
      final String enterUrl = eventUri.getQueryParameter("url");
      if (enterUrl != null) {
        final Intent intent = new Intent(activity, EventActivity.class);
        intent.setData(Uri.parse(enterUrl));
        intent.putExtra(TYPE_EVENT, OPEN_INVITED_URL);
        activity.startActivity(intent);
      }
      return;
    } else if (eventUrl.startsWith(buildEventUrl("event?"))) {
      final String enterUrl = eventUri.getQueryParameter("url");
      if (enterUrl != null) {
        final Intent intent = new Intent(activity, EventActivity.class);
        intent.setData(Uri.parse(enterUrl));
        intent.putExtra(TYPE_EVENT, OPEN_INVITED_URL_POPUP);
        activity.startActivity(intent);
        activity.finish();
      }
      return;
    } else if (eventUrl.startsWith(buildEventUrl("localref?"))) {
      final String enterUrl = eventUri.getQueryParameter("url");
      if (enterUrl != null) {
        activity.webView.loadUrl(enterUrl);
      }
      return;
    } else if (eventUrl.startsWith(buildEventUrl("checkAvailable?"))) {
      final String scheme = eventUri.getQueryParameter(Actions.scheme);
      final String callback = eventUri.getQueryParameter(Actions.callback);
      // Both parameters are needed, and the callback must be a dotted identifier such as
      // "app.onResult"; a value like "f()" fails the pattern and no reply is sent.
      if (!(scheme == null || callback == null) && callback.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));
        // True when some installed app can handle ACTION_VIEW on "<scheme>://"; the page gets it
        // as, for example, "javascript:app.onResult(true)".
        final boolean result = IntentManager.canResolveIntent(GlobalApplication.getGlobalApplicationContext(), marketIntent);
        activity.webView.loadUrl("javascript:" + callback + "(" + result + ")");
      }
      return;
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    // With no extra this is 0, the same as OPEN_EVENT.
    final int openType = getIntent().getIntExtra(TYPE_EVENT, 0);

    if (openType == 0) {
      // Only the plain event type is made non-interactive, and this is done before super.onCreate
      // runs.
      setInteractive(false);
    }

    super.onCreate(savedInstanceState);

    // The popup type gets its own title; setTitle is called after super.onCreate.
    if (openType == 2) {
      setTitle(getString(R.string.text_call_conference));
    }

    // Every non-zero type queues an EventLoadTask carrying that type, to be run by runLoadTasks.
    if (openType != 0) {
      addLoadTask(new EventLoadTask(this, openType));
    }

    String eventUrl = getIntent().getDataString();

    // Both clients are set before the load at the end of onCreate, so that first load already goes
    // through them.
    webView.setWebChromeClient(new CommonWebChromeClient(notificationController, progressBar));
    webView.setWebViewClient(new EventWebViewClient(this));

    // Only type 0 gets DOM storage, file access and an app cache of 8 * 1024 * 1024 = 8,388,608
    // bytes in the app's cache dir, and it loads from cache before going to the network.
    if (openType == 0) {
      final WebSettings webSettings = webView.getSettings();
      webSettings.setDomStorageEnabled(true);
      webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
      webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
      webSettings.setAllowFileAccess(true);
      webSettings.setAppCacheEnabled(true);
      webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
      webView.setDrawingCacheEnabled(true);
      webView.buildDrawingCache();
    }

    DataManager.loadWebViewWithAppCache(webView, eventUrl);
  }

  @Override
  public final void onBackKeyUp(KeyEvent event) {
    // Back steps through the page's history first; only when there is none does the base handling
    // run.
    if (webView.canGoBack()) {
      webView.goBack();
      return;
    }
    super.onBackKeyUp(event);
  }
}
