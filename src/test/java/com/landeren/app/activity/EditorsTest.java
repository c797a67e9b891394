/*
 * Runs one shared scenario, checkEditor, against each of the six entry editors. Each call passes
 * the editor class, title extra, table index, empty-form message, field ids and the values in
 * field order. One entry goes through add, view, password show/hide, edit, rename and delete, and
 * the row count in Constants.TABLES[table] is checked after each step. values[0] must be the entry
 * name and fields[0] its field. The password field is always found by the shared
 * R.id.edit_password.
 */
package com.landeren.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.landeren.app.R;
import com.landeren.app.database.DatabaseHandler;
import com.landeren.app.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Each editor as ListingActivity opens it: add (with its empty-field message), view read-only,
 * show or hide the password, edit and save (also under a new name), delete after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /**
     * This handler shares the test Application with the editors, so its counts see their writes.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void computerLogin() {
        // The table index must be the one this editor writes. Here 0 pairs with the computer
        // editor.
        checkEditor(ComputerLogin.class, "Computer Login", 0, "Name and Password should not be empty",
                new int[]{R.id.edit_account, R.id.edit_password, R.id.edit_note},
                "office-pc", "pc-secret", "note");
    }

    @Test
    public void creditDebit() {
        // Eight field ids line up one to one with the eight values.
        checkEditor(Credit_Debit.class, "Credit/Debit Cards", 1, "Name and Number should not be empty",
                new int[]{R.id.edit_card_name, R.id.edit_card_number, R.id.edit_pin, R.id.edit_holder_name,
                        R.id.edit_expiration, R.id.edit_password, R.id.edit_card_cvv, R.id.edit_note},
                "visa", "4111", "1234", "Ann Lee", "12/30", "card-secret", "987", "note");
    }

    @Test
    public void banking() {
        checkEditor(Banking.class, "E Banking", 2, "Bank Name, User Id, Password should not be empty",
                new int[]{R.id.edit_name, R.id.edit_userID, R.id.edit_password, R.id.edit_note},
                "my-bank", "ann", "bank-secret", "note");
    }

    @Test
    public void eShops() {
        checkEditor(E_Shops.class, "E- Shopping", 3, "Name should not be empty",
                new int[]{R.id.edit_shop_name, R.id.edit_userID, R.id.edit_password, R.id.edit_note},
                "shop", "ann", "shop-secret", "note");
    }

    @Test
    public void emailAccount() {
        checkEditor(EmailAccount.class, "Email Accounts", 4, "Name should not be empty",
                new int[]{R.id.edit_account, R.id.edit_userID, R.id.edit_password, R.id.edit_note},
                "mail", "ann@mail", "mail-secret", "note");
    }

    @Test
    public void webAccount() {
        checkEditor(Web_Account.class, "Web Login", 5, "Name should not be empty",
                new int[]{R.id.edit_website, R.id.edit_userID, R.id.edit_password, R.id.edit_note},
                "site", "ann", "web-secret", "note");
    }

    private void checkEditor(Class<? extends Activity> editor, String title, int table, String emptyMessage,
                             int[] fields, String... values) {
        // The name is the first value, so every editor's first field must hold the entry name.
        String name = values[0];
        // This one intent is reused for the later steps. Each putExtra replaces the earlier value
        // for that key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor)
                .putExtra("title", title).putExtra("new_entry", true);

        // Add: the empty form is refused with its message, the filled one is saved.
        Activity add = Robolectric.buildActivity(editor, intent).setup().get();
        // Saving with every field empty must be refused.
        shadowOf(add).clickMenuItem(R.id.ic_done);
        // The snackbar is shown through posted work, so the looper must run before its view
        // exists.
        idleMainLooper();
        TextView snackbar = (TextView) add.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(emptyMessage, snackbar.getText().toString());
        // A refused save leaves the editor open.
        assertFalse(add.isFinishing());
        for (int i = 0; i < fields.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        shadowOf(add).clickMenuItem(R.id.ic_done);
        assertTrue(add.isFinishing());
        // A successful save both finishes the editor and adds exactly one row.
        assertEquals(1, db.getCount(Constants.TABLES[table]));

        // View: the saved entry fills the same fields, read-only.
        intent.putExtra("new_entry", false).putExtra("name", name);
        Activity view = Robolectric.buildActivity(editor, intent).setup().get();
        for (int i = 0; i < fields.length; i++) {
            EditText field = (EditText) view.findViewById(fields[i]);
            assertEquals(values[i], field.getText().toString());
            // A null key listener means the field cannot be typed into, which is how view mode is
            // read-only.
            assertNull(field.getKeyListener());
        }

        // Show, then hide the password.
        EditText password = (EditText) view.findViewById(R.id.edit_password);
        // btn_show toggles: the first press shows the password in plain text and the second hides
        // it again.
        view.findViewById(R.id.btn_show).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        view.findViewById(R.id.btn_show).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Edit and save, then again under a new name: the row is updated, not added.
        shadowOf(view).clickMenuItem(R.id.ic_edit);
        EditText note = (EditText) view.findViewById(R.id.edit_note);
        // Edit mode gives the fields a key listener back.
        assertNotNull(note.getKeyListener());
        note.setText("changed note");
        shadowOf(view).clickMenuItem(R.id.ic_done);
        assertTrue(view.isFinishing());
        assertEquals(1, db.getCount(Constants.TABLES[table]));
        assertTrue(db.getSavedListData(Constants.TABLES[table], name).contains("changed note"));
        // The intent still names the original entry, which is the row to open before renaming it.
        Activity rename = Robolectric.buildActivity(editor, intent).setup().get();
        shadowOf(rename).clickMenuItem(R.id.ic_edit);
        ((EditText) rename.findViewById(fields[0])).setText("renamed");
        shadowOf(rename).clickMenuItem(R.id.ic_done);
        // Still one row, so saving under a new name updates the existing row instead of adding
        // another.
        assertEquals(1, db.getCount(Constants.TABLES[table]));
        assertTrue(db.getSavedListData(Constants.TABLES[table], "renamed").contains("changed note"));

        // Delete, after the name was edited: nothing goes before the confirmation's OK.
        intent.putExtra("name", "renamed");
        // Opens the renamed entry, then types a different name before deleting. The count reaching
        // 0 shows that delete removes the opened entry, not the typed name.
        Activity delete = Robolectric.buildActivity(editor, intent).setup().get();
        shadowOf(delete).clickMenuItem(R.id.ic_edit);
        ((EditText) delete.findViewById(fields[0])).setText("other");
        shadowOf(delete).clickMenuItem(R.id.ic_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation is showing and the row is still there.
        assertEquals(1, db.getCount(Constants.TABLES[table]));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion and finish run as work posted after the OK click.
        idleMainLooper();
        assertEquals(0, db.getCount(Constants.TABLES[table]));
        assertTrue(delete.isFinishing());

        // The saved-message snackbars time out while their windows are still open; one left
        // showing would hold back the next test's snackbar.
        idleMainLooper(5, TimeUnit.SECONDS);
    }
}
