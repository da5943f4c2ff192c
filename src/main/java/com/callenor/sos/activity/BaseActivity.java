/*
 * Base activity that forwards each lifecycle, key and activity-start callback to a BaseDispatcher
 * created in the constructor. Most callbacks call the superclass first and then the dispatcher;
 * key events go the other way, with the dispatcher deciding first. finish and onDestroy guard each
 * step separately, so a failure in one is logged and the other still runs. The shared main handler
 * and the compatibility object are only available from onCreate on.
 */
package com.callenor.sos.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.log.Logger;

public abstract class BaseActivity extends Activity
        implements IBaseActivity
{
    /**
     * Null until onCreate copies it from the dispatcher, which happens after dispatchCreate has
     * run.
     */
    protected APICompatibility compatibility;
    /**
     * Built in the constructor, so it exists before any callback, including the constructor's own
     * logConstructed call.
     */
    protected BaseDispatcher dispatcher;
    /**
     * Taken from the application's main handler in onCreate; null before then.
     */
    protected Handler handler;
    protected Activity self;

    public BaseActivity()
    {
        this.self = this;
        this.dispatcher = new BaseDispatcher(this);
        this.dispatcher.logConstructed();
    }

    /**
     * Exceptions from either step are logged and swallowed, so callers of finish never see them.
     */
    @Override
    public void finish()
    {
        try
        {
            super.finish();
        }
        catch (Exception e)
        {
            Logger.e(e);
        }
        try
        {
            this.dispatcher.dispatchFinish();
        }
        catch (Exception e)
        {
            Logger.e(e);
        }
    }

    public void hideSoftInput(View view)
    {
        this.dispatcher.unregisterView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the codes reach the dispatcher; the result data Intent is not passed on.
        this.dispatcher.dispatchActivityResult(requestCode, resultCode);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        this.dispatcher.dispatchConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        this.dispatcher.dispatchCreate();
        this.handler = GlobalApplication.getGlobalApplicationContext().getMainHandler();
        this.compatibility = this.dispatcher.compat;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true whatever the superclass or dispatcher does, so the options menu is always
        // allowed to show.
        super.onCreateOptionsMenu(menu);
        this.dispatcher.dispatchCreateOptionsMenu();
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // Same guarded two-step pattern as finish: the dispatcher is told of destruction even if
        // the superclass call throws.
        try
        {
            super.onDestroy();
        }
        catch (Exception e)
        {
            Logger.e(e);
        }
        try
        {
            this.dispatcher.dispatchDestroy();
        }
        catch (Exception e)
        {
            Logger.e(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The dispatcher sees the key first; a true result consumes it and skips the superclass,
        // false falls through to default handling.
        return this.dispatcher.dispatchKeyEvent(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Key-up goes through handleKeyEvent rather than dispatchKeyEvent, with the same
        // consume-or-fall-through rule.
        return this.dispatcher.handleKeyEvent(keyCode, event) ? true : super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The new Intent is not forwarded; the dispatcher only learns that one arrived.
        this.dispatcher.dispatchNewIntent();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        this.dispatcher.dispatchPause();
    }

    @Override
    protected void onPostCreate(Bundle bundle)
    {
        super.onPostCreate(bundle);
        this.dispatcher.dispatchPostCreate();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        this.dispatcher.dispatchRestart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        this.dispatcher.dispatchResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        this.dispatcher.dispatchSaveInstanceState();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        this.dispatcher.dispatchStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        this.dispatcher.dispatchStop();
    }

    public void showSoftInput(View view)
    {
        this.dispatcher.registerView(view);
    }

    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
        // Runs after the superclass call returns, so the dispatcher is told only about starts that
        // did not throw.
        this.dispatcher.dispatchStartActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        super.startActivityForResult(intent, requestCode);
        this.dispatcher.dispatchStartActivityForResult(intent, requestCode);
    }
}
