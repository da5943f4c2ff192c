/*
 * Entry screen that shows either a company splash image or the default artwork, starts the
 * messenger service and then launches the next screen after a short delay. onCreate builds a
 * redirect intent from import data carried in the launch intent, and handleIntent marks launches
 * coming from this app's own package that were not started from history. onReady uses both to pick
 * the delay before posting a LaunchRunnable. finish broadcasts a splash-finished notification only
 * when no redirect was set up.
 */
package com.callenor.sos.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callenor.sos.R;
import com.callenor.sos.activity.main.MainTabFragmentActivity;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.message.ResourceImportUtils;
import com.callenor.sos.message.IntentMessage;
import com.callenor.sos.service.MessengerService;
import com.callenor.sos.thumbnailcache.ImageLoaderBuilder;
import com.callenor.sos.thumbnailcache.ImageLoaderGroup;
import com.callenor.sos.thumbnailcache.ImageMemCache;
import com.callenor.sos.util.IntentManager;
import com.callenor.sos.util.NotificationCenter;
import com.callenor.sos.util.NotificationController;

import org.apache.commons.lang.StringUtils;

import unnamed.LaunchRunnable;

public class SplashActivity extends BaseEntryActivity {
    public static final String notification_splash_FINISH = Actions.notification_splash_FINISH;
    View splashView;

    private IntentMessage redirectInfo;
    public Intent redirectIntent;
    /**
     * Set to 1 by handleIntent and never reset to 0, so a later onNewIntent cannot undo it.
     */
    int launchedInternally = 0;

    private void handleIntent(final Intent intent) {
        Logger.dt("%s", intent);
        // Stored first so that the flag check below, which reads getIntent(), sees this same
        // intent.
        setIntent(intent);

        if (intent != null) {
            String extraPackage = "";
            // Stays empty when the extra is absent, which never equals the package name.
            if (intent.hasExtra(IntentManager.extraPackage)) extraPackage = intent.getStringExtra(IntentManager.extraPackage);
            Logger.dt("extraPackage %s", extraPackage);
            // Counts as internal only when the extra names this app's package and the launch was
            // not restored from history.
            if (GlobalApplication.getGlobalApplicationContext().getPackageName().equals(extraPackage) && (this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                launchedInternally = 1;
            }
        }

    }

    public static void startMainActivity(SplashActivity instance) {
        // Skipped while the activity is finishing, so no new screen is started from a splash that
        // is closing.
        if (!instance.isFinishing()) instance.startActivity(MainTabFragmentActivity.getLaunchIntent(instance.getApplicationContext()));
    }

    @Override
    public final String getEntryTitle() {
        return null;
    }

    @Override
    protected final void onReady() {
        // Internal launches use 0 ms. Otherwise the delay is 100 ms, or the redirect intent's
        // delayTime extra when one exists, for example 500 if that extra holds 500, and 100 again
        // if it is missing.
        long delay = 0;
        if (launchedInternally == 0) {
            delay = 100;
            if (redirectIntent != null) delay = redirectIntent.getIntExtra(Actions.delayTime, 100);
        }
        handler.postDelayed(new LaunchRunnable(this), delay);
    }

    @Override
    public void finish() {
        super.finish();
        // Listeners hear about the splash ending only when no redirect intent was built.
        if (redirectIntent == null) {
            NotificationCenter.getInstance().notify(notification_splash_FINISH);
        }
    }

    public static IntentMessage getRedirectInfo(SplashActivity instance) {
        return instance.redirectInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        entryController.handleActivityResult();
    }

    public static Intent createLaunchIntent(final Context context) {
        final Intent intent = new Intent(context, SplashActivity.class);
        // Reuses an existing instance at the top of the task and clears any activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createRestartIntent(final Context context) {
        final Intent intent = new Intent(context, SplashActivity.class);
        // Same as the launch intent, plus no-history, so the splash is not kept in the back stack
        // once it has been left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent makeApplicationIntent() {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(GlobalApplication.getGlobalApplicationContext().getPackageName(), SplashActivity.class.getName());
        // A launcher-style intent built by class name that starts in a new task (resetting it if
        // needed) without keeping the splash in history.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    private void setupSplashView() {
        setContentLayout(R.layout.splash);
        splashView = findViewById(R.id.layout_splash);
        String company_splash_url = LocalUser.getSharedInstance().getPreferences().getString("SOS_Company_Splash", "");
        Bitmap company_splash_image = null;
        // Only a non-blank stored URL triggers a load, and only from the file cache at full size,
        // never resized.
        if (!StringUtils.isWhitespace(company_splash_url)) {
            ImageLoaderGroup group = new ImageLoaderBuilder(null, company_splash_url).category("company").withoutResize().build();
            company_splash_image = ImageMemCache.getInstance().loadFromFile(group.url, group.category, true, group.width, group.height, group.resize);
        }
        // A recycled bitmap is treated like a missing one and falls back to the default artwork.
        if (company_splash_image != null && !company_splash_image.isRecycled()) {
            splashView.setVisibility(View.GONE);
            findViewById(R.id.splash).setVisibility(View.GONE);
            ImageView no_bg_splash_key_view = (ImageView) findViewById(R.id.company_splash);
            no_bg_splash_key_view.setImageBitmap(company_splash_image);
        } else {
            ((ImageView)findViewById(R.id.company_splash)).setBackgroundResource(R.drawable.company_splash);
            ((ImageView)splashView.findViewById(R.id.splash)).setImageResource(R.drawable.sos);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSplashView();
        startService(new Intent(this, MessengerService.class));
        // Called before the redirect info is parsed.
        disableRetry();

        // If the import data is invalid, the failure is logged, a short toast is shown and startup
        // goes on without a redirect.
        try {
            redirectInfo = ResourceImportUtils.initInfoFromIntent(getIntent());
            if (redirectInfo != null) {
                redirectIntent = redirectInfo.createIntent(context);
                Logger.dt("redirectIntent : %s", redirectIntent);
            }
        } catch (Exception e) {
            Logger.w(e);
            NotificationController.showToastShortMsg(R.string.invalid_importing_resource);
        }
        // Runs after the redirect parsing, so a bad import still gets the internal-launch check.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
