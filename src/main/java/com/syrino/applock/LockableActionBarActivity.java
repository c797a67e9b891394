/*
 * Activity base that reports each completed resume to ActivityLockingHelper.onActivityResumed,
 * giving every subclass the same hook.
 */
package com.syrino.applock;

import android.support.v7.app.ActionBarActivity;

import com.syrino.applock.locking.ActivityLockingHelper;

public class LockableActionBarActivity extends ActionBarActivity{

    @Override
    protected void onPostResume(){
        super.onPostResume();

        ActivityLockingHelper.onActivityResumed(this);
    }
}
