/*
 * Covers the wallet's main flows under Robolectric: dashboard counts, the category list and the
 * intents it sends, encrypted storage, the share chooser and the delayed rating prompt. Each test
 * writes rows through DatabaseHandler on the test Application and then drives an activity. It then
 * checks views, started intents, dialogs or toasts. Started intents are not run automatically, so
 * a test rebuilds the next activity from the recorded intent when it needs that screen.
 */
package com.landeren.app;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.app.activity.Banking;
import com.landeren.app.database.DatabaseHandler;
import com.landeren.app.utils.Constants;
import com.scottyab.aescrypt.AESCrypt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * This handler is built on the same Application the activities get, so rows added here are the
     * rows their screens read.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /**
     * setup() runs create, start and resume, so the dashboard has filled its counts before this
     * returns.
     */
    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void dashboardCountsEachCategory() {
        // Category k gets exactly k+1 rows. Computer is added only at i=0, credit at i<2, and so
        // on up to web, which is added at all six. The expected counts are therefore 1 to 6 in the
        // order of the counts array.
        for (int i = 0; i < 6; i++) {
            String name = "entry" + i;
            if (i < 1) db.addComputer(name, "p", "");
            if (i < 2) db.addCredit(name, "1", "", "", "", "", "", "");
            if (i < 3) db.addBank(name, "u", "p", "");
            if (i < 4) db.addShopping(name, "u", "p", "");
            if (i < 5) db.addEmail(name, "u", "p", "");
            db.addWeb(name, "u", "p", "");
        }
        MainActivity main = startMain();
        int[] counts = {R.id.txt_comp_count, R.id.txt_credit_count, R.id.txt_bank_count,
                R.id.txt_shop_count, R.id.txt_email_count, R.id.txt_web_count};
        for (int i = 0; i < counts.length; i++) {
            assertEquals("" + (i + 1), ((TextView) main.findViewById(counts[i])).getText().toString());
        }
    }

    @Test
    public void categoryListShowsSavedNamesAndOpensEditors() {
        MainActivity main = startMain();
        // Clicking the bank tile only records an intent. Replaying that intent builds
        // ListingActivity with the extras MainActivity put on it.
        main.findViewById(R.id.layout_bank).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<ListingActivity> controller =
                Robolectric.buildActivity(ListingActivity.class, open).setup();
        ListingActivity listing = controller.get();
        // With no bank rows yet, the add-new hint is visible.
        assertEquals(View.VISIBLE, listing.findViewById(R.id.txt_addnew).getVisibility());

        db.addBank("Alpha", "u", "p", "");
        db.addBank("Beta", "u", "p", "");
        // The rows were added after setup, so they appear only if the list reloads on resume.
        // Pausing and resuming checks that reload.
        controller.pause().resume();
        ListView list = (ListView) listing.findViewById(R.id.listView);
        assertEquals(View.GONE, listing.findViewById(R.id.txt_addnew).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Item 1 is "Beta", the second name added.
        assertEquals("Beta", list.getAdapter().getItem(1));

        shadowOf(list).performItemClick(1);
        Intent entry = shadowOf(listing).getNextStartedActivity();
        assertEquals(Banking.class.getName(), entry.getComponent().getClassName());
        assertEquals("Beta", entry.getStringExtra("name"));
        // The default passed is true, so this fails if the extra is missing rather than false.
        assertFalse(entry.getBooleanExtra("new_entry", true));

        listing.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(listing).getNextStartedActivity();
        assertEquals(Banking.class.getName(), add.getComponent().getClassName());
        // Here the default is false, so the extra must be present and true.
        assertTrue(add.getBooleanExtra("new_entry", false));
    }

    @Test
    public void secretsAreStoredEncryptedAndShownDecrypted() throws Exception {
        db.addBank("My Bank", "ann", "bank-secret", "a note");
        // The raw row shows what is stored on disk. The columns read are name, user id, password
        // and note, in that order.
        Cursor row = db.getReadableDatabase().rawQuery("SELECT * FROM " + Constants.TABLES[2], null);
        row.moveToFirst();
        assertEquals("My Bank", row.getString(0));
        // Only inequality is checked for the user id. The password is checked by decrypting it
        // with the app key.
        assertNotEquals("ann", row.getString(1));
        assertEquals("bank-secret", AESCrypt.decrypt(Constants.AESCrypt_PASSWORD, row.getString(2)));
        assertEquals("a note", row.getString(3));
        row.close();

        // Builds the same extras a list click sends, so Banking opens in view mode for "My Bank".
        Intent view = new Intent(RuntimeEnvironment.getApplication(), Banking.class)
                .putExtra("title", "E Banking").putExtra("new_entry", false).putExtra("name", "My Bank");
        Banking banking = Robolectric.buildActivity(Banking.class, view).setup().get();
        // The editor shows decrypted values, not the stored ones.
        assertEquals("ann", ((EditText) banking.findViewById(R.id.edit_userID)).getText().toString());
        assertEquals("bank-secret", ((EditText) banking.findViewById(R.id.edit_password)).getText().toString());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        MainActivity main = startMain();
        // Runs the options-item handler as if the share icon were tapped.
        shadowOf(main).clickMenuItem(R.id.ic_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.landeren.app",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratingPromptShowsAfterTheWaitAndDoneShowsAToast() {
        // Moves the wait start three days back. commit() writes synchronously, so the value is
        // there before MainActivity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("rating_request", 0).edit()
                .putLong("WAIT_START", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)).commit();
        startMain();
        // Whatever dialog start-up showed is remembered, so a newer dialog can be told apart.
        Dialog notice = ShadowDialog.getLatestDialog();
        // Nothing new appears after 9 s but the prompt does after 10 s. So the prompt's post delay
        // is over 9 s and at most 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(notice, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(1, withText(prompt, "Are you enjoying our app?\n Please give us a review").size());

        // "Already Done" ends the prompt. The app's listener then shows a "Done" toast and the
        // dialog is dismissed.
        withText(prompt, "Already Done").get(0).performClick();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.isShowing());
    }

    /**
     * TextView matches text as a case-insensitive substring, so the assertions count views
     * containing the text.
     */
    private static ArrayList<View> withText(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }
}
