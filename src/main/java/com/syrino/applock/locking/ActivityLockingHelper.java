package com.syrino.applock.locking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syrino.applock.UnlockActivity;

/**
 * Keeps the app-lock PIN and tells whether the app must be unlocked. Once unlocked, the app stays
 * unlocked until its process ends (its Application object goes) or a new PIN is saved.
 */
public class ActivityLockingHelper {

    private static final String PREFERENCES = "applock";
    private static final String KEY_PIN = "PIN";

    /**
     * The Application of the process in which the PIN was last entered, or null while locked.
     */
    private static Context unlockedApplication;

    private final Context application;
    private final SharedPreferences preferences;

    /**
     * @param preferences where the PIN is kept; null for the helper's own preferences
     */
    public ActivityLockingHelper(Context context, SharedPreferences preferences) {
        application = context.getApplicationContext();
        this.preferences = preferences != null ? preferences
                : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Opens the unlock screen over a lockable activity that resumes while an unlock is required.
     */
    public static void onActivityResumed(Context activity) {
        if (new ActivityLockingHelper(activity, null).isUnlockRequired()) {
            activity.startActivity(new Intent(activity, UnlockActivity.class));
        }
    }

    /**
     * True when a PIN is saved and it has not been entered in this process since.
     */
    public boolean isUnlockRequired() {
        return preferences.contains(KEY_PIN) && unlockedApplication != application;
    }

    /**
     * Saves a new PIN; the app is locked until it is entered.
     */
    public void savePin(String pin) {
        preferences.edit().putString(KEY_PIN, pin).apply();
        unlockedApplication = null;
    }

    /**
     * Unlocks the app when the PIN is the saved one.
     */
    public boolean unlock(String pin) {
        if (!pin.equals(preferences.getString(KEY_PIN, null))) {
            return false;
        }
        unlockedApplication = application;
        return true;
    }
}
