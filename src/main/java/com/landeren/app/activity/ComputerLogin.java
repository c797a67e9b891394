/*
 * Shows and stores one computer login record of account, password and note in DatabaseHandler's
 * table TABLES[0]. The launching extras choose between a blank new form and an existing record
 * keyed by name, which displayData loads with the fields locked. The edit item unlocks them, and
 * the done item checks that account and password are set, saves through addComputer and closes.
 * Delete asks for confirmation first. Here name is never overwritten after onCreate, so it alone
 * keeps the key the record was opened with.
 */
package com.landeren.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TextKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.landeren.app.R;
import com.landeren.app.database.DatabaseHandler;
import com.landeren.app.utils.Constants;

import java.util.ArrayList;

public class ComputerLogin extends AppCompatActivity {
    private EditText edit_account, edit_password, edit_note;
    private String title;
    /**
     * name holds the key from the extras and stays null for a new entry; account, password and
     * note are filled only when done is chosen.
     */
    private String name, account, password, note;
    private boolean new_entry;
    /**
     * Created at field initialization with this activity as its argument, before onCreate runs.
     */
    private DatabaseHandler databaseHandler = new DatabaseHandler(this);
    private ImageButton btn_show;
    /**
     * Becomes true on edit so the done item stays visible for an opened record.
     */
    private boolean edit_enty = false;
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_computer_login);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            new_entry = bundle.getBoolean("new_entry");
            if (!new_entry) {
                name = bundle.getString("name");
            }
        }
        // Placed after the extras are read but before displayData, which needs the field
        // references set here.
        initUI();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        if (!new_entry) {
            displayData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (new_entry) {
            getMenuInflater().inflate(R.menu.menu_done, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_edit, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Only the three text fields are unlocked; the title stays as set in onCreate.
        if (id == R.id.ic_edit) {
            edit_enty = true;
            edit_account.setKeyListener(TextKeyListener.getInstance());
            edit_password.setKeyListener(TextKeyListener.getInstance());
            edit_note.setKeyListener(TextKeyListener.getInstance());
            invalidateOptionsMenu();
        }
        // new_entry is left unchanged here, so for an opened record the done item's visibility
        // rests on edit_enty alone.
        if (id == R.id.ic_done) {
            account = edit_account.getText().toString().trim();
            password = edit_password.getText().toString().trim();
            note = edit_note.getText().toString().trim();
            // Trimming first makes an all-space account or password count as empty; the note is
            // optional.
            if (!account.equalsIgnoreCase("") && !password.equalsIgnoreCase("")) {
                databaseHandler.addComputer(account, password, note);
                // A renamed entry is saved under its new account, so the row under the old one goes.
                if (name != null && !name.equals(account)) {
                    databaseHandler.delete_Record(Constants.TABLES[0], name);
                }
                edit_account.setText("");
                edit_password.setText("");
                edit_note.setText("");
                Snackbar.make(getWindow().getDecorView(), "Your information saved successfully", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                // Fields are cleared before finish, so nothing is left on screen while the
                // activity closes.
                finish();
            } else {
                Snackbar.make(getWindow().getDecorView(), "Name and Password should not be empty", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            return true;
        } else if (id == R.id.ic_delete) {
            // Deletion is keyed on the name the entry was opened with, even if edit changed the
            // account text.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setMessage("Won't  to delete this record!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    databaseHandler.delete_Record(Constants.TABLES[0], name);
                    finish();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }
        // Edit and delete also reach the superclass call after their own work.
        return super.onOptionsItemSelected(item);
    }

    void initUI() {
        edit_account = (EditText) findViewById(R.id.edit_account);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_note = (EditText) findViewById(R.id.edit_note);
        btn_show = (ImageButton) findViewById(R.id.btn_show);
        // Each tap flips isShow and switches the password between masked and plain text, leaving
        // the text itself untouched.
        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShow = false;
                } else {
                    isShow = true;
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
    }

    void displayData() {
        // Values come by position: 0 account, 1 password, 2 note; an empty result leaves the
        // locked fields blank.
        ArrayList<String> data = databaseHandler.getSavedListData(Constants.TABLES[0], name);
        // A null key listener makes each field read-only until the edit item restores a
        // TextKeyListener.
        edit_account.setKeyListener(null);
        edit_password.setKeyListener(null);
        edit_note.setKeyListener(null);

        if (!data.isEmpty()) {
            edit_account.setText(data.get(0));
            edit_password.setText(data.get(1));
            edit_note.setText(data.get(2));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Done is visible for a new entry or after edit, and hidden while an opened record is
        // merely viewed.
        MenuItem done = menu.findItem(R.id.ic_done);
        if (new_entry) {
            done.setVisible(true);
        } else if (edit_enty) {
            done.setVisible(true);
        } else {
            done.setVisible(false);
        }
        invalidateOptionsMenu();
        return true;
    }
}
