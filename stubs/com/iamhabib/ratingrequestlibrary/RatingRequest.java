/*
 * Stand-in for the rating-prompt library, which no registry here serves: a small working
 * replacement written for this project from its one caller, MainActivity.rate(), with only the
 * members that it calls.
 */
package com.iamhabib.ratingrequestlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

/**
 * Asks the user to rate the app once scheduleAfter days have passed since the first run (or since
 * "later"), until the user agrees or says it is done.
 */
public class RatingRequest {

    private static final String PREFERENCES = "rating_request";
    private static final String KEY_WAIT_START = "WAIT_START";
    private static final String KEY_ENDED = "ENDED";

    public interface ClickListener {
        void onAgreeButtonClick();

        void onLaterButtonClick();

        void onDoneButtonClick();
    }

    private final Activity activity;
    private final SharedPreferences preferences;
    private int days;
    private String agreeText, laterText, doneText, message;
    private int laterDrawable, background;
    private ClickListener listener;
    private boolean cancelable = true;
    private long delay;

    private RatingRequest(Activity activity) {
        this.activity = activity;
        preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static RatingRequest with(Activity activity) {
        return new RatingRequest(activity);
    }

    public RatingRequest scheduleAfter(int days) {
        this.days = days;
        return this;
    }

    public RatingRequest agreeButtonText(String text) {
        agreeText = text;
        return this;
    }

    public RatingRequest laterButtonSeletor(int drawable) {
        laterDrawable = drawable;
        return this;
    }

    public RatingRequest laterButtonText(String text) {
        laterText = text;
        return this;
    }

    public RatingRequest doneButtonText(String text) {
        doneText = text;
        return this;
    }

    public RatingRequest backgroundResource(int resource) {
        background = resource;
        return this;
    }

    public RatingRequest message(String message) {
        this.message = message;
        return this;
    }

    public RatingRequest listener(ClickListener listener) {
        this.listener = listener;
        return this;
    }

    public RatingRequest cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public RatingRequest delay(long milliseconds) {
        delay = milliseconds;
        return this;
    }

    /**
     * Remembers the first run; once the wait is over, shows the prompt delay milliseconds later.
     */
    public void register() {
        long now = System.currentTimeMillis();
        if (!preferences.contains(KEY_WAIT_START)) {
            preferences.edit().putLong(KEY_WAIT_START, now).apply();
        }
        if (preferences.getBoolean(KEY_ENDED, false)
                || now - preferences.getLong(KEY_WAIT_START, now) < TimeUnit.DAYS.toMillis(days)) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    show();
                }
            }
        }, delay);
    }

    private void show() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(background);
        layout.setPadding(32, 32, 32, 32);
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        layout.addView(text);

        Button agree = addButton(layout, agreeText);
        Button later = addButton(layout, laterText);
        later.setBackgroundResource(laterDrawable);
        Button done = addButton(layout, doneText);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                preferences.edit().putBoolean(KEY_ENDED, true).apply();
                listener.onAgreeButtonClick();
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                preferences.edit().putLong(KEY_WAIT_START, System.currentTimeMillis()).apply();
                listener.onLaterButtonClick();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                preferences.edit().putBoolean(KEY_ENDED, true).apply();
                listener.onDoneButtonClick();
            }
        });

        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    private Button addButton(LinearLayout layout, String text) {
        Button button = new Button(activity);
        button.setText(text);
        layout.addView(button);
        return button;
    }
}
