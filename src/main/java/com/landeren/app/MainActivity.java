/*
 * Home screen of the wallet: six category tiles, each showing its saved-entry count and opening
 * ListingActivity. On creation it schedules a rating prompt and runs alert, which may first show a
 * one-time notice and then starts either UnlockActivity (request 9371) when ISLOGIN is "true" or
 * CreateLockActivity (request 9372) otherwise. onActivityResult closes the screen when unlocking
 * does not return RESULT_OK or when no lock exists after lock creation. When a lock does exist, it
 * stores ISLOGIN "true", so later launches go to the unlock screen. Counts come from
 * DatabaseHandler and refresh on every resume; the share menu sends a store link through a
 * chooser.
 */
package com.landeren.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrino.applock.CreateLockActivity;
import com.syrino.applock.UnlockActivity;
import com.syrino.applock.locking.ActivityLockingHelper;
import com.iamhabib.ratingrequestlibrary.RatingRequest;
import com.landeren.app.database.DatabaseHandler;
import com.landeren.app.utils.Constants;
import com.landeren.app.utils.SharedPreferenceHelper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    public static final int REQUEST_CODE_SET_PIN     = 0;
    public static final int REQUEST_CODE_CHANGE_PIN  = 1;
    public static final int REQUEST_CODE_CONFIRM_PIN = 2;
    private static final int REQUEST_CODE_ENABLE = 100;
    private RelativeLayout layout_computer, layout_credit, layout_bank, layout_shopping, layout_email, layout_web;
    private TextView txt_comp_count, txt_credit_count, txt_bank_count, txt_shop_count, txt_email_count, txt_web_count;
    private FloatingActionButton fab;
    private Context context = this;
    /**
     * Field initializers run in declaration order, so context is already this when the handler is
     * built.
     */
    DatabaseHandler databaseHandler = new DatabaseHandler(context);
    /**
     * Holds "true" once a lock has been recorded; alert reads it again before routing.
     */
    private String isPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run before the two SharedPreferenceHelper.get calls below.
        SharedPreferenceHelper.initialize(this);
        isPass = SharedPreferenceHelper.get("ISLOGIN");
        rate();
        // alert requests the unlock or lock-creation screen right away, or after its dialog's OK.
        alert();

        initView();
    }

    void initView() {
        //Relative Layout
        layout_computer = (RelativeLayout) findViewById(R.id.layout_computer);
        layout_credit = (RelativeLayout) findViewById(R.id.layout_credit);
        layout_bank = (RelativeLayout) findViewById(R.id.layout_bank);
        layout_shopping = (RelativeLayout) findViewById(R.id.layout_shopping);
        layout_email = (RelativeLayout) findViewById(R.id.layout_email);
        layout_web = (RelativeLayout) findViewById(R.id.layout_web);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        layout_computer.setOnClickListener(this);
        layout_credit.setOnClickListener(this);
        layout_bank.setOnClickListener(this);
        layout_shopping.setOnClickListener(this);
        layout_email.setOnClickListener(this);
        layout_web.setOnClickListener(this);
        fab.setOnClickListener(this);

        //TextView
        txt_comp_count = (TextView) findViewById(R.id.txt_comp_count);
        txt_credit_count = (TextView) findViewById(R.id.txt_credit_count);
        txt_bank_count = (TextView) findViewById(R.id.txt_bank_count);
        txt_shop_count = (TextView) findViewById(R.id.txt_shop_count);
        txt_email_count = (TextView) findViewById(R.id.txt_email_count);
        txt_web_count = (TextView) findViewById(R.id.txt_web_count);


    }

    @Override
    public void onClick(View view) {
        // Each tile passes a title that ListingActivity matches to pick its editor, and an index
        // that it uses directly on Constants.TABLES. For example, the bank tile sends "E Banking"
        // and 2, so TABLES[2] is listed; setCount reads the same indices.
        switch (view.getId()) {
            case R.id.layout_computer:
                Intent intent = new Intent(context, ListingActivity.class);
                intent.putExtra("title", "Computer Login");
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.layout_credit:
                intent = new Intent(context, ListingActivity.class);
                intent.putExtra("title", "Credit/Debit Cards");
                intent.putExtra("index", 1);
                startActivity(intent);
                break;
            case R.id.layout_bank:
                intent = new Intent(context, ListingActivity.class);
                intent.putExtra("title", "E Banking");
                intent.putExtra("index", 2);
                startActivity(intent);
                break;
            case R.id.layout_shopping:
                intent = new Intent(context, ListingActivity.class);
                intent.putExtra("title", "E- Shopping");
                intent.putExtra("index", 3);
                startActivity(intent);
                break;
            case R.id.layout_email:
                intent = new Intent(context, ListingActivity.class);
                intent.putExtra("title", "Email Accounts");
                intent.putExtra("index", 4);
                startActivity(intent);
                break;
            case R.id.layout_web:
                intent = new Intent(context, ListingActivity.class);
                intent.putExtra("title", "Web Login");
                intent.putExtra("index", 5);
                startActivity(intent);
                break;
            case R.id.fab:
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                // Uses request code 9372, so the result is handled like first-time lock setup: if
                // no lock exists afterwards, this screen finishes.
                intent = new Intent(this, CreateLockActivity.class);
                startActivityForResult(intent, 9372);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCount();
    }

    /**
     * Each count is the row total of one table, converted to text by string concatenation. The
     * shopping and bank lines are swapped in order, but their indices (3 and 2) still match the
     * tiles in onClick.
     */
    void setCount() {
        txt_comp_count.setText("" + databaseHandler.getCount(Constants.TABLES[0]));
        txt_credit_count.setText("" + databaseHandler.getCount(Constants.TABLES[1]));
        txt_shop_count.setText("" + databaseHandler.getCount(Constants.TABLES[3]));
        txt_bank_count.setText("" + databaseHandler.getCount(Constants.TABLES[2]));
        txt_email_count.setText("" + databaseHandler.getCount(Constants.TABLES[4]));
        txt_web_count.setText("" + databaseHandler.getCount(Constants.TABLES[5]));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The result code is ignored here; what matters is whether the locking helper now reports
        // a lock.
        if (requestCode == 9372) {


            //   condition to check whether a lock has been set
            if (new ActivityLockingHelper(this, null).isUnlockRequired()) {
                SharedPreferenceHelper.save("ISLOGIN", "true");
            } else
                finish();
        } else if (requestCode == 9371) {
            //   leave the wallet unless the pin was entered correctly
            if (resultCode != RESULT_OK)
                finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item acts, but true is returned for every item, so no selection is passed
        // further.
        if (item.getItemId() == R.id.ic_share) {
            String shareBody = "https://play.google.com/store/apps/details?id=com.landeren.app";
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Secure Wallet (Open it in Google Play Store to Download the Application)");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        }

        return true;
    }

    void rate() {
        // Configures the library's review prompt; it cannot be dismissed by cancelling, and only
        // the done button reacts, with a Toast.
        RatingRequest.with(this)
                .scheduleAfter(2)
                .agreeButtonText("Sure!")
                .laterButtonSeletor(R.drawable.button_accept)
                .laterButtonText("Later")
                .doneButtonText("Already Done")
                .backgroundResource(R.color.colorPrimary)
                .message("Are you enjoying our app?\n Please give us a review")
                .listener(new RatingRequest.ClickListener() {
                    @Override
                    public void onAgreeButtonClick() {
                    }

                    @Override
                    public void onLaterButtonClick() {
                    }

                    @Override
                    public void onDoneButtonClick() {
                        Toast.makeText(getApplicationContext(), "Done", Toast.LENGTH_LONG).show();
                    }
                })
                .cancelable(false)
                .delay(10000)
                .register();
    }

    /**
     * Any stored ISFIRST other than "true", ignoring case, shows the blocking notice first. Its OK
     * handler saves ISFIRST "true", so the notice appears once, then does the same lock routing as
     * the else branch.
     */
    void alert() {
        String isFirst = SharedPreferenceHelper.get("ISFIRST");
        isPass = SharedPreferenceHelper.get("ISLOGIN");
        if (!isFirst.equalsIgnoreCase("true")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Non-cancelable, so the only way past the notice is OK, which always continues to a
            // lock screen.
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage("Need to set new pin,we have change pin logic and Design!");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferenceHelper.save("ISFIRST", "true");
                    // Reads the isPass field when OK is pressed, holding the value loaded just
                    // above.
                    if (isPass.equalsIgnoreCase("true")) {
                        Intent intent = new Intent(MainActivity.this, UnlockActivity.class);
                        startActivityForResult(intent, 9371);
                    } else {
                        Intent intent = new Intent(MainActivity.this, CreateLockActivity.class);
                        startActivityForResult(intent, 9372);
                    }
                }
            });
            builder.show();
        } else {
            // Without the notice, the same rule applies: a stored lock means unlock, otherwise
            // create one.
            if (isPass.equalsIgnoreCase("true")) {
                Intent intent = new Intent(MainActivity.this, UnlockActivity.class);
                startActivityForResult(intent, 9371);
            } else {
                Intent intent = new Intent(MainActivity.this, CreateLockActivity.class);
                startActivityForResult(intent, 9372);
            }
        }
    }

}
