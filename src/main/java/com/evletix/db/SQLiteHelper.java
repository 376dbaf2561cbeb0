/*
 * Defines the schema of the local database, one user table and one AEPS transaction table, as name
 * and column constants that SQLiteFetcher imports. It creates the database through
 * SQLiteOpenHelper. The framework calls onCreate when no database file exists, onUpgrade when the
 * stored version is below DATABASE_VERSION, and onDowngrade when it is above.
 */
package com.evletix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "vkvclick.db";
    /**
     * Raising this number makes the framework call onUpgrade on existing installs. Lowering it
     * triggers onDowngrade, which wipes both tables.
     */
    private static final int DATABASE_VERSION = 11;

    /* TABLE USERMASTER */
    public static final String TABLE_USERMASTER = "UserMaster";
    public static final String USERMASTER_ID = "_id";
    public static final String USERMASTER_USERNAME = "username";
    public static final String USERMASTER_PASSWORD = "password";
    public static final String USERMASTER_BALANCE = "balance";
    public static final String USERMASTER_PINCODE = "pincode";
    public static final String USERMASTER_COMPID = "compid";
    public static final String USERMASTER_DISTCOMPID = "distcompid";
    public static final String USERMASTER_PINREQUIRED = "pinrequired";
    /**
     * Balance is declared as text. Every column except _id and pinrequired is not null, so an
     * insert missing any of them fails, while pinrequired defaults to 0.
     */
    private static final String CREATE_USERMASTER = "create table "
            + TABLE_USERMASTER + "("
            + USERMASTER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + USERMASTER_USERNAME + " text not null,"
            + USERMASTER_PASSWORD + " text not null,"
            + USERMASTER_BALANCE + " text not null,"
            + USERMASTER_PINCODE + " text not null,"
            + USERMASTER_COMPID + " text not null,"
            + USERMASTER_DISTCOMPID + " text not null,"
            + USERMASTER_PINREQUIRED + " INTEGER DEFAULT 0)";


    /* TABLE AEPSMASTER */
    public static final String TABLE_AEPSMASTER = "AEPSMaster";
    public static final String AEPSMASTER_ID = "_id";
    public static final String AEPSMASTER_BankRRN = "BankRRN";
    public static final String AEPSMASTER_MobileNo = "MobileNo";
    public static final String AEPSMASTER_ServerStatus = "ServerStatus";
    public static final String AEPSMASTER_TransactionID = "TransactionID";
    public static final String AEPSMASTER_TransactionAmount = "TransactionAmount";
    public static final String AEPSMASTER_TransactionStatus = "TransactionStatus";
    public static final String AEPSMASTER_TransactionType = "TransactionType";
    /**
     * Unlike the user table script, if not exists lets onUpgrade run this again on a database that
     * already holds the table, without an error.
     */
    private static final String CREATE_AEPSMASTER = "create table if not exists "
            + TABLE_AEPSMASTER + "("
            + AEPSMASTER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + AEPSMASTER_BankRRN + " text not null,"
            + AEPSMASTER_MobileNo + " text not null,"
            + AEPSMASTER_ServerStatus + " text not null,"
            + AEPSMASTER_TransactionAmount + " text not null,"
            + AEPSMASTER_TransactionID + " text not null,"
            + AEPSMASTER_TransactionStatus + " text not null,"
            + AEPSMASTER_TransactionType + " text not null)";

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Thin wrappers over the framework getters. SQLiteFetcher calls both getWritableDB and
     * getWritableDatabase directly.
     */
    public SQLiteDatabase getWritableDB() {
        return getWritableDatabase();
    }

    public SQLiteDatabase getReadableDB() {
        return getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_USERMASTER);
        database.execSQL(CREATE_AEPSMASTER);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating both tables discards every stored user and transaction row.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERMASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AEPSMASTER);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        // With DATABASE_VERSION at 11, oldVersion is at most 10 here, so this test always holds.
        // An upgrade from 10 to 11 reruns the AEPS script, which adds the table only when it is
        // missing, and leaves the user table as it was.
        if (oldVersion < 36) {
            database.execSQL(CREATE_AEPSMASTER);
        }
    }

}
