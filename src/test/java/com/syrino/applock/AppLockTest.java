/*
 * Drives MainActivity's app-lock flow and hands results back by hand. A screen MainActivity asks
 * for is built from the recorded request and filled in, and its result code is then passed to
 * receiveResult. Request code 9372 goes with CreateLockActivity and 9371 with UnlockActivity. The
 * lock state lives in the "applock" preferences and in ActivityLockingHelper's static unlocked
 * Application. Tests that need an existing PIN call laterStart before starting MainActivity.
 */
package com.syrino.applock;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.landeren.app.MainActivity;
import com.landeren.app.R;
import com.landeren.app.utils.SharedPreferenceHelper;
import com.syrino.applock.locking.ActivityLockingHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The app lock as MainActivity joins it: the first-run PIN, the unlock on a later start, the PIN
 * change from the FAB, and lockable activities.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /**
     * This is the Application the lock helper compares against when deciding whether the app is
     * unlocked.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An empty subclass, so a lockable screen can be built. All its lock behaviour comes from
     * LockableCompatActivity.
     */
    public static class LockedScreen extends LockableCompatActivity {
    }

    /** A start after the notice was seen, with a PIN saved and ISLOGIN set. */
    private void laterStart(String pin) {
        // The helper's preferences field is null until initialize runs, so save must come after
        // it.
        SharedPreferenceHelper.initialize(app);
        SharedPreferenceHelper.save("ISFIRST", "true");
        SharedPreferenceHelper.save("ISLOGIN", "true");
        // savePin also clears the unlocked state, so MainActivity starts out locked.
        new ActivityLockingHelper(app, null).savePin(pin);
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the screen that the activity asked for, with the request's intent. */
    private static <T extends Activity> T open(Class<T> screen, IntentForResult request, int requestCode) {
        // Checking the request code and target first makes a wrong screen fail here, not later on
        // a missing view.
        assertEquals(requestCode, request.requestCode);
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        // The screen is built with the request's own intent, so it sees the same extras.
        return Robolectric.buildActivity(screen, request.intent).setup().get();
    }

    /**
     * Fields and texts pair by index, so at least as many texts as fields are needed.
     */
    private static void typeAndPress(Activity screen, int button, int[] fields, String... texts) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(texts[i]);
        }
        screen.findViewById(button).performClick();
    }

    /** Hands the screen's result back to the activity that asked for it. */
    private static void returnResult(MainActivity main, IntentForResult request, Activity screen) {
        assertTrue(screen.isFinishing());
        // Results are not delivered automatically in this setup. receiveResult hands MainActivity
        // the screen's result code with no data.
        shadowOf(main).receiveResult(request.intent, shadowOf(screen).getResultCode(), null);
    }

    private static final int[] NEW_PIN = {R.id.edit_new_pin, R.id.edit_confirm_pin};
    private static final int[] PIN = {R.id.edit_unlock_pin};

    @Test
    public void firstRunNoticeLeadsToANewPinThatKeepsTheWalletOpen() {
        MainActivity main = startMain();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Need to set new pin,we have change pin logic and Design!",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK click's work is posted, and only after it runs is the request for
        // CreateLockActivity recorded.
        idleMainLooper();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        CreateLockActivity create = open(CreateLockActivity.class, request, 9372);

        // Both empty gives the empty message. A later mismatch gives the other toast, and neither
        // finishes the screen.
        typeAndPress(create, R.id.btn_save_pin, NEW_PIN, "", "");
        assertEquals("PIN should not be empty", ShadowToast.getTextOfLatestToast());
        typeAndPress(create, R.id.btn_save_pin, NEW_PIN, "1234", "1243");
        assertEquals("The two PINs differ", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        typeAndPress(create, R.id.btn_save_pin, NEW_PIN, "1234", "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        returnResult(main, request, create);
        assertFalse(main.isFinishing());
        // After the saved PIN comes back as RESULT_OK, ISLOGIN reads "true".
        assertEquals("true", SharedPreferenceHelper.get("ISLOGIN"));
        // Saving the PIN leaves the app locked until the PIN is entered.
        assertTrue(new ActivityLockingHelper(app, null).isUnlockRequired());
    }

    @Test
    public void leavingTheFirstPinScreenWithoutAPinClosesTheWallet() {
        MainActivity main = startMain();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        CreateLockActivity create = open(CreateLockActivity.class, request, 9372);
        // Back without saving leaves the default RESULT_CANCELED, and MainActivity responds by
        // finishing. No PIN was stored, so nothing asks for one.
        create.onBackPressed();
        returnResult(main, request, create);
        assertTrue(main.isFinishing());
        assertFalse(new ActivityLockingHelper(app, null).isUnlockRequired());
    }

    @Test
    public void laterStartAsksForThePin() {
        laterStart("4321");
        MainActivity main = startMain();
        // Once the notice was seen, no dialog appears, and the unlock screen is requested
        // directly.
        assertNull(ShadowDialog.getLatestDialog());
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        UnlockActivity unlock = open(UnlockActivity.class, request, 9371);

        typeAndPress(unlock, R.id.btn_unlock, PIN, "0000");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        // The wrong PIN is cleared from the field and the screen stays open.
        assertEquals("", ((EditText) unlock.findViewById(R.id.edit_unlock_pin)).getText().toString());
        assertFalse(unlock.isFinishing());

        typeAndPress(unlock, R.id.btn_unlock, PIN, "4321");
        returnResult(main, request, unlock);
        assertFalse(main.isFinishing());
        // Once the right PIN is entered, the app stays unlocked for this process.
        assertFalse(new ActivityLockingHelper(app, null).isUnlockRequired());
    }

    @Test
    public void backOnTheUnlockScreenClosesTheWallet() {
        laterStart("4321");
        MainActivity main = startMain();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        UnlockActivity unlock = open(UnlockActivity.class, request, 9371);
        unlock.onBackPressed();
        returnResult(main, request, unlock);
        assertTrue(main.isFinishing());
    }

    @Test
    public void fabChangesThePin() {
        laterStart("4321");
        MainActivity main = startMain();
        // The start-up unlock request is drained, and the test unlocks through the helper directly
        // instead.
        shadowOf(main).getNextStartedActivityForResult();
        assertTrue(new ActivityLockingHelper(app, null).unlock("4321"));

        // The FAB asks for CreateLockActivity with the same 9372 code as the first run.
        main.findViewById(R.id.fab).performClick();
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        CreateLockActivity create = open(CreateLockActivity.class, request, 9372);
        typeAndPress(create, R.id.btn_save_pin, NEW_PIN, "5678", "5678");
        returnResult(main, request, create);
        assertFalse(main.isFinishing());

        ActivityLockingHelper helper = new ActivityLockingHelper(app, null);
        // The new PIN locks the app again. The old PIN is then rejected and the new one accepted.
        assertTrue(helper.isUnlockRequired());
        assertFalse(helper.unlock("4321"));
        assertTrue(helper.unlock("5678"));

        // The FAB's snackbar times out while its window is still open; one left showing would
        // hold back a later test's snackbar.
        idleMainLooper(5, TimeUnit.SECONDS);
    }

    @Test
    public void lockableActivityOpensTheUnlockScreenUntilUnlocked() {
        // Saving first makes an unlock required when LockedScreen resumes during setup.
        new ActivityLockingHelper(app, null).savePin("4321");
        ActivityController<LockedScreen> controller = Robolectric.buildActivity(LockedScreen.class).setup();
        // A lockable screen starts UnlockActivity with a plain start, not for a result.
        assertEquals(UnlockActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // UnlockActivity needs no extras. A correct PIN sets the static unlocked Application that
        // LockedScreen's check compares against.
        UnlockActivity unlock = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        typeAndPress(unlock, R.id.btn_unlock, PIN, "4321");
        controller.pause().resume();
        // The earlier intent was already taken off the queue, so null means no new unlock screen
        // started on this resume.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
