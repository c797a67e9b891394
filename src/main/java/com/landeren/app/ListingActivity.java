/*
 * Lists the saved entry names of one category and opens an editor for a new or existing entry. The
 * caller's "title" extra picks the category, and the "index" extra picks its table in
 * Constants.TABLES. initList reloads the names on creation and again on every resume, so entries
 * added or changed in an editor appear on return. The FAB starts the matching editor with
 * new_entry true. Tapping a row starts the same editor with new_entry false and the row's name.
 * Editors are chosen by matching title, ignoring case, against six fixed category names, so the
 * caller's titles must use exactly those spellings.
 */
package com.landeren.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.app.activity.Banking;
import com.landeren.app.activity.ComputerLogin;
import com.landeren.app.activity.Credit_Debit;
import com.landeren.app.activity.E_Shops;
import com.landeren.app.activity.EmailAccount;
import com.landeren.app.activity.Web_Account;
import com.landeren.app.adapter.ListAdapter;
import com.landeren.app.database.DatabaseHandler;
import com.landeren.app.utils.Constants;

import java.util.ArrayList;

public class ListingActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context = this;
    private String title;
    /**
     * Used directly as the position in Constants.TABLES; without extras it keeps its default of 0.
     */
    private int index;
    private Toolbar toolbar;
    private ListView listView;
    private FloatingActionButton fab;
    private TextView txt_addnew;
    /**
     * Created in the field initializer with the activity as its context, before onCreate runs.
     */
    private DatabaseHandler databaseHandler = new DatabaseHandler(this);
    private ListAdapter listAdapter;
    /**
     * Replaced by each load; the row click listener reads this field when clicked, so it always
     * indexes the latest loaded list.
     */
    private ArrayList<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initView();
        Bundle bundle = getIntent().getExtras();
        // Without extras, title stays null and index stays 0.
        if (bundle != null) {
            title = bundle.getString("title");
            index = bundle.getInt("index");
        }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow just finishes, returning to whatever started this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // onResume also calls initList, so the first display loads the table twice.
        initList();
    }

    void initView() {
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        txt_addnew = (TextView) findViewById(R.id.txt_addnew);
    }

    void initList() {
        try {
            list.clear();
            list = databaseHandler.getSavedList(Constants.TABLES[index]);
            // The "add new" hint shows only when the category has no saved entries.
            if (!list.isEmpty()) {
                txt_addnew.setVisibility(View.GONE);
            } else {
                txt_addnew.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.d("error", e.getMessage());
        }
        // A fresh adapter on each load makes the view show the newly fetched names.
        listAdapter = new ListAdapter(context, list);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSavedData(list.get(position));
            }
        });
    }

    /**
     * The editor receives the same title it would get from openSavedData, plus new_entry true so
     * it starts blank; a title matching none of the six names does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab) {
            if (title.equalsIgnoreCase("Computer Login")) {
                Intent intent = new Intent(context, ComputerLogin.class);
                intent.putExtra("title", "Computer Login");
                intent.putExtra("new_entry", true);
                startActivity(intent);

            } else if (title.equalsIgnoreCase("Credit/Debit Cards")) {
                Intent intent = new Intent(context, Credit_Debit.class);
                intent.putExtra("title", "Credit/Debit Cards");
                intent.putExtra("new_entry", true);
                startActivity(intent);

            } else if (title.equalsIgnoreCase("E Banking")) {
                Intent intent = new Intent(context, Banking.class);
                intent.putExtra("new_entry", true);
                intent.putExtra("title", "E Banking");
                startActivity(intent);

            } else if (title.equalsIgnoreCase("E- Shopping")) {
                Intent intent = new Intent(context, E_Shops.class);
                intent.putExtra("new_entry", true);
                intent.putExtra("title", "E- Shopping");
                startActivity(intent);

            } else if (title.equalsIgnoreCase("Email Accounts")) {
                Intent intent = new Intent(context, EmailAccount.class);
                intent.putExtra("new_entry", true);
                intent.putExtra("title", "Email Accounts");
                startActivity(intent);

            } else if (title.equalsIgnoreCase("Web Login")) {
                Intent intent = new Intent(context, Web_Account.class);
                intent.putExtra("new_entry", true);
                intent.putExtra("title", "Web Login");
                startActivity(intent);

            }
        }
    }

    /**
     * Reloads after returning from an editor so counts of rows and names are current.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initList();
    }

    /**
     * Dispatches like onClick but passes new_entry false and the tapped name, which the editor can
     * use to load that stored record.
     */
    void openSavedData(String name) {
        if (title.equalsIgnoreCase("Computer Login")) {
            Intent intent = new Intent(context, ComputerLogin.class);
            intent.putExtra("title", "Computer Login");
            intent.putExtra("new_entry", false);
            intent.putExtra("name", name);
            startActivity(intent);

        } else if (title.equalsIgnoreCase("Credit/Debit Cards")) {
            Intent intent = new Intent(context, Credit_Debit.class);
            intent.putExtra("title", "Credit/Debit Cards");
            intent.putExtra("new_entry", false);
            intent.putExtra("name", name);
            startActivity(intent);

        } else if (title.equalsIgnoreCase("E Banking")) {
            Intent intent = new Intent(context, Banking.class);
            intent.putExtra("new_entry", false);
            intent.putExtra("title", "E Banking");
            intent.putExtra("name", name);
            startActivity(intent);

        } else if (title.equalsIgnoreCase("E- Shopping")) {
            Intent intent = new Intent(context, E_Shops.class);
            intent.putExtra("new_entry", false);
            intent.putExtra("title", "E- Shopping");
            intent.putExtra("name", name);
            startActivity(intent);

        } else if (title.equalsIgnoreCase("Email Accounts")) {
            Intent intent = new Intent(context, EmailAccount.class);
            intent.putExtra("new_entry", false);
            intent.putExtra("title", "Email Accounts");
            intent.putExtra("name", name);
            startActivity(intent);

        } else if (title.equalsIgnoreCase("Web Login")) {
            Intent intent = new Intent(context, Web_Account.class);
            intent.putExtra("new_entry", false);
            intent.putExtra("title", "Web Login");
            intent.putExtra("name", name);
            startActivity(intent);

        }
    }
}
