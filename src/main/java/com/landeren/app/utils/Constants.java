/*
 * Shared string constants: preference keys, category labels shown for each kind of entry, the
 * table names DatabaseHandler indexes by position, and the key string passed to AESCrypt.
 */
package com.landeren.app.utils;

public class Constants {

    public static final String ISFIRST = "ISFIRST";
    public static final String PASSCODE = "PASSCODE";
    public static final String NEWPASSCODE = "NEWPASSCODE";

    public static final String COMPUTER = "Computer Login";
    public static final String PASSWORD = "Web Login";
    public static final String CREDIT = "Credit/Debit Cards";
    public static final String BANKING = "E Banking";
    public static final String SHOPPING = "E- Shopping";
    public static final String WEB = "Web Login";
    public static final String EMIL = "Email Accounts";

    public static final String ISLOGIN = "ISLOGIN";

    /**
     * DatabaseHandler reads this array by index 0 to 5, so reordering it changes which table each
     * category uses.
     */
    public static final String[] TABLES = {"COMPUTER", "CREDIT", "BANKING", "SHOPPING", "EMAIL", "WEB"};

    /**
     * Passed as the password to every AESCrypt encrypt and decrypt call, so data saved under one
     * value reads back only under the same value.
     */
    public static final String AESCrypt_PASSWORD = "YOUR_AES_PASSWORD";

}
