/*
 * Compares the typed text with the saved PIN through ActivityLockingHelper when the unlock button
 * is pressed. A match marks the app unlocked for the rest of the process and finishes with
 * RESULT_OK. A miss keeps the screen open.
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
 * Asks for the app-lock PIN. The saved PIN gives RESULT_OK; back gives RESULT_CANCELED.
 */
public class UnlockActivity extends AppCompatActivity {

    private EditText edit_unlock_pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock);
        edit_unlock_pin = (EditText) findViewById(R.id.edit_unlock_pin);
        findViewById(R.id.btn_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlock();
            }
        });
    }

    void unlock() {
        // When no PIN is saved, the helper compares against null, so every input fails here.
        if (new ActivityLockingHelper(this, null).unlock(edit_unlock_pin.getText().toString())) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, "Wrong PIN", Toast.LENGTH_SHORT).show();
            // After a wrong try the field is emptied, so the next attempt starts blank.
            edit_unlock_pin.setText("");
        }
    }
}
