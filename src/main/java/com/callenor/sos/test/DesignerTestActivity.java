/*
 * Shows a static designer test layout. On each resume, it clears the app-wide locked flag once if
 * needsLock is set, then asks PassLockActivity to launch if the app is locked.
 */
package com.callenor.sos.test;

import android.os.Bundle;

import com.callenor.sos.R;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.activity.passlock.PassLockActivity;
import com.callenor.sos.application.GlobalApplication;

public class DesignerTestActivity extends BaseFragmentActivity {
    private boolean needsLock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_test);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(needsLock) {
            needsLock = false;
            GlobalApplication.getGlobalApplicationContext().setLocked(false);
        }
        PassLockActivity.launchIfLocked(this);
    }
}
