/*
 * Shows and stores one banking login record: a name, user id, password and note, kept in
 * DatabaseHandler's table TABLES[2]. onCreate reads the launching extras to choose between a blank
 * new form and an existing record. For an existing record, displayData loads it with the fields
 * locked. The edit item unlocks the fields, and the done item validates, saves and closes.
 * new_entry and edit_enty together decide which options show, and saved_name holds the key the
 * record was opened under, so renames and deletes reach the old row.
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

public class Banking extends AppCompatActivity {
    private String title;
    /**
     * name starts as the key from the extras and is later overwritten with the edited field text,
     * so saved_name keeps the original key; saved_name stays null for a new entry.
     */
    private String name, saved_name, userid, password, note;
    private boolean new_entry;
    private EditText edit_name, edit_userID, edit_password, edit_note;
    /**
     * Built at field initialization with this activity as its argument, before onCreate runs.
     */
    private DatabaseHandler db = new DatabaseHandler(this);
    /**
     * Becomes true once the edit item is chosen, and keeps the done item visible for an opened
     * record.
     */
    private boolean edit_enty = false;
    private ImageButton btn_show;
    /**
     * Tracks whether the password field currently shows plain text; the toggle button flips it.
     */
    private boolean isShow = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banking);
        // initUI must run before displayData, which writes into the fields it looks up.
        initUI();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            // A missing extra yields false, so a bundle without new_entry is treated as an
            // existing record.
            new_entry = bundle.getBoolean("new_entry");
            if (!new_entry) {
                name = bundle.getString("name");
                saved_name = name;
            }
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        // For a new entry nothing is loaded and the fields stay editable.
        if (!new_entry) {
            displayData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The option set is chosen once, from the mode the screen was opened in.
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
        if (id == R.id.ic_edit) {
            edit_enty = true;
            edit_name.setKeyListener(TextKeyListener.getInstance());
            edit_userID.setKeyListener(TextKeyListener.getInstance());
            edit_note.setKeyListener(TextKeyListener.getInstance());
            edit_password.setKeyListener(TextKeyListener.getInstance());
            invalidateOptionsMenu();
        }
        if (id == R.id.ic_done) {
            // Setting new_entry here keeps the done item visible on the next menu preparation,
            // even if the validation below rejects the input.
            new_entry = true;
            edit_enty = false;
            name = edit_name.getText().toString().trim();
            userid = edit_userID.getText().toString().trim();
            password = edit_password.getText().toString().trim();
            note = edit_note.getText().toString().trim();
            // Fields are trimmed first, so input of only spaces counts as empty; the note may be
            // empty.
            if (!name.equalsIgnoreCase("") && !userid.equalsIgnoreCase("") && !password.equalsIgnoreCase("")) {
                db.addBank(name, userid, password, note);
                // A renamed entry is saved under its new name, so the row under the old one goes.
                if (saved_name != null && !saved_name.equals(name)) {
                    db.delete_Record(Constants.TABLES[2], saved_name);
                }
                edit_userID.setText("");
                edit_password.setText("");
                edit_name.setText("");
                edit_note.setText("");
                Snackbar.make(getWindow().getDecorView(), "Your information saved successfully :)", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                finish();
            } else {
                Snackbar.make(getWindow().getDecorView(), "Bank Name, User Id, Password should not be empty", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            return true;
        } else if (id == R.id.ic_delete) {

            // The record is found by the name the entry was opened with, even if the field was
            // edited first.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setMessage("Won't  to delete this record!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    db.delete_Record(Constants.TABLES[2], saved_name);
                    finish();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }
        // Edit and delete both fall through to the superclass call after their own work.
        return super.onOptionsItemSelected(item);
    }

    void initUI() {
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_userID = (EditText) findViewById(R.id.edit_userID);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_note = (EditText) findViewById(R.id.edit_note);
        btn_show = (ImageButton) findViewById(R.id.btn_show);
        // Each tap swaps the password between masked and plain-text display without changing its
        // text.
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

    /**
     * Loads the row keyed by name and makes every field read-only by removing its key listener;
     * the edit item restores them.
     */
    void displayData() {
        ArrayList<String> data = db.getSavedListData(Constants.TABLES[2], name);
        edit_name.setKeyListener(null);
        edit_userID.setKeyListener(null);
        edit_note.setKeyListener(null);
        edit_password.setKeyListener(null);
        // An empty result leaves the fields blank but still locked; values are read by position: 0
        // name, 1 user id, 2 password, 3 note.
        if (!data.isEmpty()) {
            edit_name.setText(data.get(0));
            edit_userID.setText(data.get(1));
            edit_password.setText(data.get(2));
            edit_note.setText(data.get(3));
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The done item is shown for a new entry or after edit was chosen, and hidden while an
        // opened record is only being viewed.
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
