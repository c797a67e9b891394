/*
 * Stores named wallet entries in one SQLite database with six tables, one per category, with every
 * column as TEXT and rows matched by the KEY_NAME column. Each add method encrypts its secret
 * fields with AESCrypt under Constants.AESCrypt_PASSWORD. It then inserts the row, or overwrites
 * any rows already carrying that name. getSavedList reads back only the names, getSavedListData
 * decrypts every column after the name, and delete_Record and getCount work on any table name
 * passed in. Table names come from Constants.TABLES by index, so the order of that array fixes
 * which table each constant refers to.
 */
package com.landeren.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.scottyab.aescrypt.AESCrypt;
import com.landeren.app.utils.Constants;

import java.util.ArrayList;

/**
 * Read and write methods each fetch the database from the helper; the add methods and
 * delete_Record close it afterwards.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * The helper compares this with the stored version when the database is opened: onCreate runs
	 * for a new file and onUpgrade runs when this is higher.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "wallet";

	// Table name

    private static final String TABLE_COMPUTER = Constants.TABLES[0];
    /**
     * Indices 0 to 5 must line up with the order in Constants.TABLES, for example index 1 gives
     * "CREDIT".
     */
    private static final String TABLE_CREDIT = Constants.TABLES[1];
    private static final String TABLE_BANKING = Constants.TABLES[2];
    private static final String TABLE_SHOPPING = Constants.TABLES[3];
    private static final String TABLE_EMAIL = Constants.TABLES[4];
    private static final String TABLE_WEB = Constants.TABLES[5];

	// Table Columns names

	private static final String KEY_NAME = "KEY_NAME";
	private static final String KEY_PASSWORD = "KEY_PASSWORD";
	private static final String KEY_NOTE = "KEY_NOTE";
    private static final String KEY_CVV = "KEY_CVV";
    private static final String CREDIT_NUMBER = "CREDIT_NUMBER";
    private static final String CREDIT_PIN = "CREDIT_PIN";
    private static final String CREDIT_HOLDER = "CREDIT_HOLDER";
    private static final String CREDIT_EXPIRATION = "CREDIT_EXPIRATION";
	private static final String SHOP_NAME = "SHOP_NAME";
    private static final String BANK_NAME = "BANK_NAME";
    private static final String EMAIL_NAME = "EMAIL_NAME";
	private static final String WEB_NAME = "WEB_NAME";
    private static final String USER_ID = "USER_ID";



    String CREATE_TABLE_COMPUTER = "CREATE TABLE " + TABLE_COMPUTER + "("
            + KEY_NAME + " TEXT," + KEY_PASSWORD + " TEXT,"
            + KEY_NOTE + " TEXT)";

    /**
     * Column order here sets the order of values returned by getSavedListData, which reads columns
     * by position rather than by name.
     */
    String CREATE_TABLE_CREDIT = "CREATE TABLE " + TABLE_CREDIT + "("
            + KEY_NAME + " TEXT," + KEY_CVV + " TEXT,"
            + CREDIT_NUMBER + " TEXT," + CREDIT_PIN + " TEXT,"
            + CREDIT_HOLDER + " TEXT," + CREDIT_EXPIRATION + " TEXT,"
            + KEY_PASSWORD + " TEXT," + KEY_NOTE + " TEXT)";

    /**
     * BANKING, SHOPPING, EMAIL and WEB share the same four-column layout, and only the table name
     * differs.
     */
    String CREATE_TABLE_BANKING = "CREATE TABLE " + TABLE_BANKING + "("
            + KEY_NAME + " TEXT," + USER_ID + " TEXT,"
            + KEY_PASSWORD + " TEXT," + KEY_NOTE + " TEXT)";


    String CREATE_TABLE_SHOPPING = "CREATE TABLE " + TABLE_SHOPPING + "("
            + KEY_NAME + " TEXT," + USER_ID + " TEXT,"
            + KEY_PASSWORD + " TEXT," + KEY_NOTE + " TEXT)";

    String CREATE_TABLE_EMAIL = "CREATE TABLE " + TABLE_EMAIL + "("
            + KEY_NAME + " TEXT," + USER_ID + " TEXT,"
            + KEY_PASSWORD + " TEXT," + KEY_NOTE + " TEXT)";

    String CREATE_TABLE_WEB = "CREATE TABLE " + TABLE_WEB + "("
            + KEY_NAME + " TEXT," + USER_ID + " TEXT,"
            + KEY_PASSWORD + " TEXT," + KEY_NOTE + " TEXT)";


	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Runs once when the database file is first created, building all six tables in that
		// single pass.
		db.execSQL( CREATE_TABLE_COMPUTER);
		db.execSQL( CREATE_TABLE_CREDIT);
		db.execSQL(CREATE_TABLE_BANKING);
        db.execSQL(CREATE_TABLE_SHOPPING);
        db.execSQL(CREATE_TABLE_EMAIL);
        db.execSQL(CREATE_TABLE_WEB);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns every column of each row whose KEY_NAME equals name, flattened in table column order.
	 * For example, a CREDIT row gives 8 entries: name, CVV, number, PIN, holder, expiration,
	 * password and note. The list is empty when nothing matches, and a null name is bound as
	 * the text "null".
	 */
	public ArrayList<String> getSavedListData(String TBL, String name) {

		ArrayList<String> data = new ArrayList<String>();
		// TBL is joined straight into the SQL text, so it must be a real table name such as one
		// from Constants.TABLES, while name is bound as a parameter.
		String selectQuery = "SELECT * FROM " + TBL+" where " +
				"KEY_NAME = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] {String.valueOf(name)});

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				for (int i = 0; i < cursor.getColumnCount(); i++) {
                    try {
                        // Column 0 is KEY_NAME in every table and is stored in plain text, so it
                        // skips decryption.
                        if (i==0){
                            data.add(cursor.getString(i));
                        }else {
                            data.add(AESCrypt.decrypt(Constants.AESCrypt_PASSWORD, cursor.getString(i)));
                        }
                    } catch (Exception e) {
                        // When decryption throws, the stored text is added as is, so the list
                        // keeps one entry per column. For example, a note saved without encryption
                        // still comes back in its slot.
                        data.add(cursor.getString(i));
                        Log.d("encryption error", ""+e);
                    }
                }
			} while (cursor.moveToNext());
		}
		cursor.close();

		return data;
	}

	public ArrayList<String> getSavedList(String TBL) {

		ArrayList<String> data = new ArrayList<String>();
		String selectQuery = "SELECT * FROM " + TBL;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				// Only column 0, the entry name, is collected, one per row, in the order the
				// cursor returns them.
				data.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return data;
	}

    public void addComputer(String name, String password, String notes) {

        SQLiteDatabase db = this.getWritableDatabase();

        // All add methods follow the same pattern: encrypt the secret fields, build the values,
        // check whether the name exists, then insert or update.
        try {
            // If encryption throws, password keeps the value passed in and is stored that way; the
            // note is never encrypted.
            password = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, password);

        } catch (Exception e) {
            Log.d("encryption error", ""+e);
        }

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_PASSWORD, password);
        values.put(KEY_NOTE, notes);

        // The lookup only serves to count rows with this name, and its result decides between
        // insert and update.
        String countQuery = "SELECT  * FROM " + TABLE_COMPUTER +" where KEY_NAME = ?";

        Cursor c = db.rawQuery(countQuery, new String[] {String.valueOf(name)});

        // A count of zero inserts a new row. Otherwise the update rewrites every row whose
        // KEY_NAME matches, so saving under an existing name replaces its fields.
        if (c != null && c.getCount() == 0) {
            db.insert(TABLE_COMPUTER, null, values);
        } else {
            db.update(TABLE_COMPUTER, values, "KEY_NAME = ?", new String[] {String.valueOf(name)});
        }
        c.close();
        // The helper is asked for a database again on the next call, so closing here does not stop
        // later calls.
        db.close(); // Closing database connection

    }
    public void addCredit(String name, String Credit_Number, String Credit_Pin,
                          String Credit_Holder, String Credit_Expiration,
                          String password, String notes, String Key_CVV) {

        SQLiteDatabase db = this.getWritableDatabase();

        // All six fields are encrypted inside one try block. If one call throws, fields already
        // encrypted keep their encrypted form and the rest stay as passed in, for example an
        // encrypted number next to a plain PIN.
        try {
            Credit_Number = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, Credit_Number);
            Credit_Pin = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, Credit_Pin);
            Credit_Holder = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, Credit_Holder);
            password = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, password);
            Credit_Expiration = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, Credit_Expiration);
            Key_CVV = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, Key_CVV);
        } catch (Exception e) {
            Log.d("encryption error", ""+e);
        }

        // ContentValues matches values to columns by name, so the put order need not follow the
        // table's column order.
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(CREDIT_NUMBER, Credit_Number);
        values.put(CREDIT_PIN, Credit_Pin);
        values.put(CREDIT_HOLDER, Credit_Holder);
        values.put(CREDIT_EXPIRATION, Credit_Expiration);
        values.put(KEY_PASSWORD, password);
        values.put(KEY_NOTE, notes);
        values.put(KEY_CVV, Key_CVV);

        String countQuery = "SELECT  * FROM " + TABLE_CREDIT +" where KEY_NAME = ?";
        Cursor c = db.rawQuery(countQuery, new String[] {String.valueOf(name)});

        if (c != null && c.getCount() == 0) {
            db.insert(TABLE_CREDIT, null, values);
        } else {
            db.update(TABLE_CREDIT, values, "KEY_NAME = ?", new String[] {String.valueOf(name)});
        }
        c.close();
        db.close(); // Closing database connection

    }

	/**
	 * USER_ID and password are encrypted while name and notes stay in plain text, and the same
	 * holds for the shopping, email and web variants below.
	 */
	public void addBank(String name, String ID, String password, String notes) {

		SQLiteDatabase db = this.getWritableDatabase();

        try {
            ID = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, ID);
            password = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, password);

        } catch (Exception e) {
            Log.d("encryption error", ""+e);
        }

		ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(USER_ID, ID);
		values.put(KEY_PASSWORD, password);
		values.put(KEY_NOTE, notes);

		String countQuery = "SELECT  * FROM " + TABLE_BANKING +" where KEY_NAME = ?";
		Cursor c = db.rawQuery(countQuery, new String[] {String.valueOf(name)});

		if (c != null && c.getCount() == 0) {
			db.insert(TABLE_BANKING, null, values);
		} else {
			db.update(TABLE_BANKING, values, "KEY_NAME = ?", new String[] {String.valueOf(name)});
		}
		c.close();
		db.close(); // Closing database connection

	}
    /**
     * Same insert-or-update flow as addBank, applied to the SHOPPING table.
     */
    public void addShopping(String name, String ID, String password, String notes) {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ID = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, ID);
            password = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, password);

        } catch (Exception e) {
            Log.d("encryption error", ""+e);
        }

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(USER_ID, ID);
        values.put(KEY_PASSWORD, password);
        values.put(KEY_NOTE, notes);

        String countQuery = "SELECT  * FROM " + TABLE_SHOPPING +" where KEY_NAME = ?";
        Cursor c = db.rawQuery(countQuery, new String[] {String.valueOf(name)});

        if (c != null && c.getCount() == 0) {
            db.insert(TABLE_SHOPPING, null, values);
        } else {
            db.update(TABLE_SHOPPING, values, "KEY_NAME = ?", new String[] {String.valueOf(name)});
        }
        c.close();
        db.close(); // Closing database connection

    }
    /**
     * Same insert-or-update flow as addBank, applied to the EMAIL table.
     */
    public void addEmail(String name, String ID, String password, String notes) {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ID = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, ID);
            password = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, password);

        } catch (Exception e) {
            Log.d("encryption error", ""+e);
        }

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(USER_ID, ID);
        values.put(KEY_PASSWORD, password);
        values.put(KEY_NOTE, notes);

        String countQuery = "SELECT  * FROM " + TABLE_EMAIL +" where KEY_NAME = ?";
        Cursor c = db.rawQuery(countQuery, new String[] {String.valueOf(name)});

        if (c != null && c.getCount() == 0) {
            db.insert(TABLE_EMAIL, null, values);
        } else {
            db.update(TABLE_EMAIL, values, "KEY_NAME = ?", new String[] {String.valueOf(name)});
        }
        c.close();
        db.close(); // Closing database connection

    }

    /**
     * Same insert-or-update flow as addBank, applied to the WEB table.
     */
    public void addWeb(String name, String ID, String password, String notes) {

        SQLiteDatabase db = this.getWritableDatabase();

        try {
            ID = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, ID);
            password = AESCrypt.encrypt(Constants.AESCrypt_PASSWORD, password);

        } catch (Exception e) {
            Log.d("encryption error", ""+e);
        }

        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(USER_ID, ID);
        values.put(KEY_PASSWORD, password);
        values.put(KEY_NOTE, notes);

        String countQuery = "SELECT  * FROM " + TABLE_WEB +" where KEY_NAME = ?";
        Cursor c = db.rawQuery(countQuery, new String[] {String.valueOf(name)});

        if (c != null && c.getCount() == 0) {
            db.insert(TABLE_WEB, null, values);
        } else {
            db.update(TABLE_WEB, values, "KEY_NAME = ?", new String[] {String.valueOf(name)});
        }
        c.close();
        db.close(); // Closing database connection

    }


    public  void delete_Record(String TBL, String name){
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every row in TBL whose name matches, and does nothing if none match. TBL is
		// joined into the SQL text just as in getSavedListData.
		db.execSQL("DELETE FROM "+TBL+" WHERE " +
				KEY_NAME+"=?", new Object[] {String.valueOf(name)});
		db.close();
	}
	public int getCount(String TABLE_NAME) {
		// The count comes from the cursor's row count over all rows of the table, so an empty
		// table returns 0.
		String countQuery = "SELECT  * FROM " + TABLE_NAME;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int cnt = cursor.getCount();
		cursor.close();
		return cnt;
	}
}
