/*
 * AppCompatActivity base that reports each completed resume to
 * ActivityLockingHelper.onActivityResumed, giving every subclass that hook.
 */
package com.syrino.applock;

import android.support.v7.app.AppCompatActivity;

import com.syrino.applock.locking.ActivityLockingHelper;

public class LockableCompatActivity extends AppCompatActivity {
    @Override
    protected void onPostResume() {
        super.onPostResume();

        ActivityLockingHelper.onActivityResumed(this);
    }
}
