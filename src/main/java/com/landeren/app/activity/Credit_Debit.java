/*
 * Shows and stores one payment card record: card name, number, PIN, holder name, expiration,
 * password, CVV and note, kept in DatabaseHandler's table TABLES[1]. onCreate reads the launching
 * extras. For an existing card it copies the key into saved_name, and displayData fills all eight
 * fields read-only. The edit item unlocks them. The done item requires a card name and number,
 * saves through addCredit, removes the old row if the name changed, clears the form and closes.
 * The delete item removes the row under saved_name after a confirmation dialog.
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

public class Credit_Debit extends AppCompatActivity {

    private EditText edit_card_name, edit_card_number, edit_pin, edit_holder_name, edit_expiration
            , edit_password, edit_note, edit_card_cvv;
    /**
     * name starts as the key from the extras and is overwritten with the card name field on done;
     * saved_name keeps the original and stays null for a new entry.
     */
    private String title, name, saved_name, number, pin, holder, expiration, password, note, cvv;
    private boolean new_entry;
    /**
     * Created at field initialization with this activity as its argument, before onCreate runs.
     */
    private DatabaseHandler databaseHandler = new DatabaseHandler(this);
    /**
     * Set by the edit item so the done item stays visible for an opened card.
     */
    private boolean edit_enty = false;
    private ImageButton btn_show;
    /**
     * Whether the password field currently shows plain text; only edit_password is toggled, not
     * the PIN or CVV fields.
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit__debit);
        // initUI runs first so displayData below can write into the field references it sets.
        initUI();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            new_entry = bundle.getBoolean("new_entry");
            // A missing new_entry extra reads as false, so the screen then expects a name and
            // loads it.
            if (!new_entry) {
                name = bundle.getString("name");
                saved_name = name;
            }
        }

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
        // All eight fields get a TextKeyListener back, undoing the null listeners set in
        // displayData.
        if (id == R.id.ic_edit) {
            edit_enty = true;
            edit_card_name.setKeyListener(TextKeyListener.getInstance());
            edit_card_number.setKeyListener(TextKeyListener.getInstance());
            edit_note.setKeyListener(TextKeyListener.getInstance());
            edit_pin.setKeyListener(TextKeyListener.getInstance());
            edit_holder_name.setKeyListener(TextKeyListener.getInstance());
            edit_expiration.setKeyListener(TextKeyListener.getInstance());
            edit_password.setKeyListener(TextKeyListener.getInstance());
            edit_card_cvv.setKeyListener(TextKeyListener.getInstance());
            invalidateOptionsMenu();
        }
        if (id == R.id.ic_done) {
            name = edit_card_name.getText().toString().trim();
            number = edit_card_number.getText().toString().trim();
            pin = edit_pin.getText().toString().trim();
            holder = edit_holder_name.getText().toString().trim();
            expiration = edit_expiration.getText().toString().trim();
            password = edit_password.getText().toString().trim();
            note = edit_note.getText().toString().trim();
            // The CVV is read without trimming, unlike the other fields, so surrounding spaces are
            // stored as typed.
            cvv = edit_card_cvv.getText().toString();
            // Only card name and number are required; for example, a card with a name and number
            // but blank PIN, holder and CVV is still saved, with empty strings passed for the
            // blanks.
            if (!name.equalsIgnoreCase("") && !number.equalsIgnoreCase("")) {
                // The arguments go in as name, number, PIN, holder, expiration, password, note,
                // CVV. The row read back in displayData arrives in another order, with CVV second
                // and note last.
                databaseHandler.addCredit(name, number, pin, holder, expiration, password, note, cvv);
                // A renamed entry is saved under its new name, so the row under the old one goes.
                if (saved_name != null && !saved_name.equals(name)) {
                    databaseHandler.delete_Record(Constants.TABLES[1], saved_name);
                }

                edit_card_name.setText("");
                edit_expiration.setText("");
                edit_note.setText("");
                edit_holder_name.setText("");
                edit_password.setText("");
                edit_pin.setText("");
                edit_card_number.setText("");
                edit_card_cvv.setText("");
                Snackbar.make(getWindow().getDecorView(), "Your information saved successfully ", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                finish();
            } else {
                Snackbar.make(getWindow().getDecorView(), "Name and Number should not be empty", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
            return true;
        } else if (id == R.id.ic_delete) {
            // The record is deleted by the card name the entry was opened with, even after an
            // edit.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            builder.setMessage("Won't  to delete this record!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    databaseHandler.delete_Record(Constants.TABLES[1], saved_name);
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
        edit_card_name = (EditText) findViewById(R.id.edit_card_name);
        edit_card_number = (EditText) findViewById(R.id.edit_card_number);
        edit_pin = (EditText) findViewById(R.id.edit_pin);
        edit_holder_name = (EditText) findViewById(R.id.edit_holder_name);
        edit_expiration = (EditText) findViewById(R.id.edit_expiration);
        edit_password = (EditText) findViewById(R.id.edit_password);
        edit_card_cvv = (EditText) findViewById(R.id.edit_card_cvv);
        edit_note = (EditText) findViewById(R.id.edit_note);
        btn_show = (ImageButton) findViewById(R.id.btn_show);
        // Each tap flips isShow and switches the password between masked and plain text without
        // changing its content.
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
        // The lookup uses name, which at this point still equals saved_name, the key from the
        // extras.
        ArrayList<String> data = databaseHandler.getSavedListData(Constants.TABLES[1], name);
        edit_card_name.setKeyListener(null);
        edit_card_number.setKeyListener(null);
        edit_note.setKeyListener(null);
        edit_pin.setKeyListener(null);
        edit_holder_name.setKeyListener(null);
        edit_expiration.setKeyListener(null);
        edit_password.setKeyListener(null);
        edit_card_cvv.setKeyListener(null);
        // Positions are 0 card name, 1 CVV, 2 number, 3 PIN, 4 holder, 5 expiration, 6 password, 7
        // note; an empty result leaves the locked fields blank.
        if (!data.isEmpty()) {
            edit_card_name.setText(data.get(0));
            edit_card_cvv.setText(data.get(1));
            edit_card_number.setText(data.get(2));
            edit_note.setText(data.get(7));
            edit_pin.setText(data.get(3));
            edit_holder_name.setText(data.get(4));
            edit_expiration.setText(data.get(5));
            edit_password.setText(data.get(6));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Done is visible for a new card or after edit, and hidden while an opened card is only
        // viewed.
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
