/*
 * Checks the two PIN fields when the save button is pressed and hands a non-empty, matching PIN to
 * ActivityLockingHelper. That helper stores the PIN and then reports the app as locked until the
 * PIN is entered. Any refusal shows a toast and keeps the screen open.
 */
package com.syrino.applock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.landeren.app.R;
import com.syrino.applock.locking.ActivityLockingHelper;

/**
 * Lets the user choose the app-lock PIN, typed twice. A saved PIN gives RESULT_OK; leaving with
 * back saves nothing.
 */
public class CreateLockActivity extends AppCompatActivity {

    private EditText edit_new_pin, edit_confirm_pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_lock);
        edit_new_pin = (EditText) findViewById(R.id.edit_new_pin);
        edit_confirm_pin = (EditText) findViewById(R.id.edit_confirm_pin);
        findViewById(R.id.btn_save_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePin();
            }
        });
    }

    /**
     * The checks run in order: an empty first field is reported before a mismatch, even if the
     * confirm field has text. For example, "1234" against "1243" shows "The two PINs differ". Text
     * is compared as typed, with no trimming.
     */
    void savePin() {
        String pin = edit_new_pin.getText().toString();
        if (pin.isEmpty()) {
            Toast.makeText(this, "PIN should not be empty", Toast.LENGTH_SHORT).show();
        } else if (!pin.equals(edit_confirm_pin.getText().toString())) {
            Toast.makeText(this, "The two PINs differ", Toast.LENGTH_SHORT).show();
        } else {
            // Passing null makes the helper use its own "applock" preferences, the same ones the
            // unlock checks read. Its savePin also clears the unlocked state.
            new ActivityLockingHelper(this, null).savePin(pin);
            setResult(RESULT_OK);
            finish();
        }
    }
}
