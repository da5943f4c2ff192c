/*
 * Lighter base activity that forwards the same lifecycle, key, result and soft-input calls to a
 * BaseDispatcher as BaseFragmentActivity, but intercepts no content or title setting.
 * setContentLayout, setSuperContentView and setTitle(View) do nothing, and getItems and getLabel
 * return null. Key events fall back to the framework when the dispatcher declines them. finish and
 * onDestroy call the dispatcher without catching errors.
 */
package com.callenor.sos.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;

import java.util.List;

public class BaseTabActivity extends FragmentActivity implements IBaseActivity {
    protected final Activity self = this;

    // EssentialComponent
    protected BaseDispatcher dispatcher = new BaseDispatcher(this);
    protected Handler handler;
    protected APICompatibility compatibility;

    public BaseTabActivity() {
        dispatcher.logConstructed();
    }

    @Override
    public final void setContentLayout(int layoutStartup) {
    }

    @Override
    public final void onBackKeyUp(KeyEvent event) {
        dispatcher.dismissDialogs();
    }

    @Override
    public final List getItems(final List cleared) {
        return null;
    }

    @Override
    public final String getLabel() {
        return null;
    }

    @Override
    public boolean isInactive() {
        return dispatcher.isFinishingOrDestroyed();
    }

    @Override
    public final ActivityStatus getStatus() {
        return dispatcher.getActivityStatus();
    }

    @Override
    public void finish() {
        // super.finish runs first; if it throws, dispatchFinish is skipped.
        super.finish();
        dispatcher.dispatchFinish();
    }

    public void hideSoftInput(View view) {
        dispatcher.unregisterView(view);
    }

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatcher.dispatchActivityResult(requestCode, resultCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dispatcher.dispatchConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatcher.dispatchCreate();

        // handler and compatibility stay null until this point.
        handler = GlobalApplication.getGlobalApplicationContext().getMainHandler();
        compatibility = dispatcher.compat;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispatcher.dispatchDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Short-circuit: super.onKeyDown runs only when the dispatcher returns false.
        return dispatcher.dispatchKeyEvent(keyCode, event) ||
                super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same fallback for key releases: super.onKeyUp runs only when handleKeyEvent returns
        // false.
        return dispatcher.handleKeyEvent(keyCode, event) ||
                super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dispatcher.dispatchNewIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatcher.dispatchPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        dispatcher.dispatchPostCreate();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dispatcher.dispatchRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatcher.dispatchResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        dispatcher.dispatchSaveInstanceState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatcher.dispatchStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatcher.dispatchStop();
    }

    @Override
    public void setSuperContentView(View view) {
    }

    public void setTitle(View view) {
    }

    public void showSoftInput(View view) {
        dispatcher.registerView(view);
    }
}
