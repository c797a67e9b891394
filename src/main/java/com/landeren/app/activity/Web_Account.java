/*
 * Shows, creates and edits one stored website login (site name, user ID, password, note) in the
 * table at index 5 of Constants.TABLES. onCreate reads the intent extras: a new entry gets an
 * empty editable form, while an existing one is loaded by name and locked. The options menu
 * handles the rest, with edit unlocking the fields, done checking and saving, and delete removing
 * the record after a confirmation dialog. The shared fields new_entry, edit_enty and saved_name
 * decide which menu items are visible and which row a rename or delete removes.
 */
package com.landeren.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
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

public class Web_Account extends AppCompatActivity {
    /**
     * Built with this activity as its context at construction; it serves every load, save and
     * delete on this screen.
     */
    private DatabaseHandler databaseHandler=new DatabaseHandler(this);
    private ActionBar toolbar;
    private ImageButton btn_show;
    private String title,userid,password,note;
    private EditText edit_website,edit_userID,edit_password,edit_note;
    /**
     * saved_name holds the name the record was opened under; name is replaced from the website
     * field when saving, and a difference between them marks a rename.
     */
    private String name,saved_name;
    /**
     * edit_enty is set to true by the edit action and never cleared here; isShow says whether the
     * password is currently unmasked.
     */
    private boolean edit_enty=false,new_entry,isShow=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web__account);

        Bundle bundle=getIntent().getExtras();
        // Has to precede displayData, which writes into the fields looked up here.
        initUI();
        // If there are no extras, new_entry remains false and name null, so the screen takes the
        // view path and queries a null name.
        if (bundle!=null){
            title=bundle.getString("title");
            new_entry=bundle.getBoolean("new_entry");
            if (! new_entry){
                name=bundle.getString("name");
                saved_name=name;
            }
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
        if (! new_entry){
            displayData();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // new_entry decides the menu once: the done menu for a new site, the edit menu for an
        // existing one.
        if (new_entry){
            getMenuInflater().inflate(R.menu.menu_done, menu);
        }else {
            getMenuInflater().inflate(R.menu.menu_edit, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }else {
            if (id == R.id.ic_edit) {
                // Re-attaching a TextKeyListener lifts the read-only state set in displayData, and
                // invalidating the menu lets onPrepareOptionsMenu show done because edit_enty is
                // now true.
                edit_enty=true;
                edit_website.setKeyListener(TextKeyListener.getInstance());
                edit_userID.setKeyListener(TextKeyListener.getInstance());
                edit_note.setKeyListener(TextKeyListener.getInstance());
                edit_password.setKeyListener(TextKeyListener.getInstance());
                invalidateOptionsMenu();
            }
        if (id == R.id.ic_done) {
            // Each value is trimmed, so a site name of only whitespace is treated as empty and
            // rejected below.
            name=edit_website.getText().toString().trim();
            userid=edit_userID.getText().toString().trim();
            password=edit_password.getText().toString().trim();
            note=edit_note.getText().toString().trim();
            if (name.equalsIgnoreCase("")){
                Snackbar.make(getWindow().getDecorView(), "Name should not be empty", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }else {
                // Example: a site opened as "forum" and saved as "board" gets a row under "board",
                // then the "forum" row is deleted; a new site has a null saved_name, so no delete
                // runs.
                databaseHandler.addWeb(name,userid,password,note);
                // A renamed entry is saved under its new name, so the row under the old one goes.
                if (saved_name!=null && !saved_name.equals(name))
                    databaseHandler.delete_Record(Constants.TABLES[5],saved_name);
                edit_userID.setText("");
                edit_password.setText("");
                edit_website.setText("");
                edit_note.setText("");
                Snackbar.make(getWindow().getDecorView(),"Your information saved successfully ",
                        Snackbar.LENGTH_LONG).setAction("Action", null).show();
                finish();
            }
            }else {
            if (id == R.id.ic_delete) {
                // The dialog callback deletes by the name the entry was opened with, even if the
                // field was edited.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
                alertDialog.setMessage("Won't  to delete this record!");
                alertDialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        databaseHandler.delete_Record(Constants.TABLES[5],saved_name);
                        finish();
                        dialog.dismiss();
                    }
                });
                alertDialog.setNegativeButton("Cancel", null);
                alertDialog.show();
            }
            // Items not handled above, delete among them once its dialog is up, go on to the
            // superclass.
            return super.onOptionsItemSelected(item);
        }
        }
        return true;
    }
    void initUI(){
        edit_website= (EditText) findViewById(R.id.edit_website);
        edit_userID= (EditText) findViewById(R.id.edit_userID);
        edit_password= (EditText) findViewById(R.id.edit_password);
        edit_note= (EditText) findViewById(R.id.edit_note);
        btn_show=(ImageButton)findViewById(R.id.btn_show);
        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShow starts false, so the first tap unmasks the password and the next tap
                // masks it again.
                if (isShow){
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShow=false;
                }else {
                    isShow=true;
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
    }
    void displayData(){
        ArrayList<String> data=databaseHandler.getSavedListData(Constants.TABLES[5],name);
        // Null key listeners stop typing, holding the record read-only until edit restores them.
        edit_website.setKeyListener(null);
        edit_userID.setKeyListener(null);
        edit_note.setKeyListener(null);
        edit_password.setKeyListener(null);
        // Fields are filled by position, 0 site name, 1 user ID, 2 password, 3 note, the same
        // order the save passes to addWeb; an empty result leaves them blank.
        if (!data.isEmpty()){
            edit_website.setText(data.get(0));
            edit_userID.setText(data.get(1));
            edit_note.setText(data.get(3));
            edit_password.setText(data.get(2));
        }
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem done = menu.findItem(R.id.ic_done);
        // The done action is shown for new entries or once editing is enabled
        if (! new_entry){
            if (edit_enty){
                done.setVisible(true);
            }else {
                done.setVisible(false);
            }
        }else {
            done.setVisible(true);
        }
        invalidateOptionsMenu();
        return true;
    }
}
