/*
 * Reads and writes the local SQLite tables that SQLiteHelper defines: a user table and a table of
 * AEPS transactions. Each public method builds its values or query, gets a database handle from
 * the shared helper and runs one statement. Most then close the handle and return a row id, a row
 * count or a mapped entity. The two private cursor mappers turn the current row into an ELUser or
 * an ELAEPSTransaction by looking up columns by name.
 */
package com.evletix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evletix.entity.ELAEPSTransaction;
import com.evletix.entity.ELUser;

import java.util.ArrayList;

import static com.evletix.db.SQLiteHelper.*;

public class SQLiteFetcher {

    private static final String TAG = SQLiteFetcher.class.getSimpleName();
    private SQLiteHelper dbHelper;
    /**
     * Reassigned by every public method before use, so it only refers to the handle opened by the
     * latest call.
     */
    private SQLiteDatabase database;

    private String[] UserColumns = {USERMASTER_ID, USERMASTER_BALANCE, USERMASTER_PASSWORD,
            USERMASTER_PINCODE, USERMASTER_PINREQUIRED, USERMASTER_USERNAME
            ,USERMASTER_COMPID,USERMASTER_DISTCOMPID};

    /**
     * Projection for getAEPSTransactions. It includes _id, though cursorToAEPSTransaction does not
     * read it.
     */
    private String[] AEPSTransactionColumns = {AEPSMASTER_ID, AEPSMASTER_BankRRN,AEPSMASTER_MobileNo,AEPSMASTER_ServerStatus,AEPSMASTER_TransactionAmount,AEPSMASTER_TransactionID,AEPSMASTER_TransactionStatus,AEPSMASTER_TransactionType};

    public SQLiteFetcher(Context context) {
        dbHelper = new SQLiteHelper(context);
    }

    /**
     * A null where clause removes every row of the user table.
     */
    public void truncateUser() {
        database = dbHelper.getWritableDatabase();
        database.delete(TABLE_USERMASTER, null, null);
    }

    public int getTableCount(String table) {
        database = dbHelper.getWritableDatabase();
        // The table name is concatenated into the SQL, so callers pass one of the helper's table
        // constants. count(*) yields exactly one row, so moveToFirst lands on it, and an empty
        // table gives 0.
        String query = "select count(*) as CNT from " + table;
        Cursor cursor = database.rawQuery(query, null);
        int count = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndex("CNT"));
        }

        cursor.close();
        database.close();
        return count;
    }

    /**
     * Returns the new row id, or -1 if the insert fails, as it does when a not-null column gets a
     * null value. The id column is left out so SQLite assigns it, and the double balance goes into
     * a text column.
     */
    public long insertUser(ELUser user) {
        ContentValues values = new ContentValues();
        values.put(USERMASTER_BALANCE, user.getBalance());
        values.put(USERMASTER_PASSWORD, user.getPassword());
        values.put(USERMASTER_PINCODE, user.getPin());
        values.put(USERMASTER_PINREQUIRED, user.getPinrequired());
        values.put(USERMASTER_USERNAME, user.getUsername());
        values.put(USERMASTER_COMPID, user.getCompid());
        values.put(USERMASTER_DISTCOMPID, user.getDistcompid());

        database = dbHelper.getWritableDatabase();

        long id = database.insert(TABLE_USERMASTER, null, values);

        database.close();
        return id;
    }

    public long insertAEPSTransaction(ELAEPSTransaction e) {

        ContentValues values = new ContentValues();
        values.put(AEPSMASTER_BankRRN, e.getBankRRN());
        values.put(AEPSMASTER_MobileNo, e.getMobileNo());
        values.put(AEPSMASTER_ServerStatus, e.getServerStatus());
        values.put(AEPSMASTER_TransactionAmount, e.getTransactionAmount());
        values.put(AEPSMASTER_TransactionID, e.getTransactionID());
        values.put(AEPSMASTER_TransactionStatus, e.getTransactionStatus());
        values.put(AEPSMASTER_TransactionType, e.getTransactionType());

        database = dbHelper.getWritableDatabase();

        long change = database.insert(TABLE_AEPSMASTER, null, values);

        database.close();

        // Logs the returned row id, so -1 in the log marks a failed insert.
        Log.e(TAG, "insertAEPSTransaction: " + change);

        return change;
    }

    /**
     * Reads the row the cursor is on without moving it. Columns are found by name, so the
     * projection and the column order of the query do not matter.
     */
    private ELUser cursorToUser(Cursor cursor) {

        ELUser user = new ELUser();

        int ID = cursor.getColumnIndex(USERMASTER_ID);
        int BALANCE = cursor.getColumnIndex(USERMASTER_BALANCE);
        int PASSWORD = cursor.getColumnIndex(USERMASTER_PASSWORD);
        int PINCODE = cursor.getColumnIndex(USERMASTER_PINCODE);
        int PINREQUIRED = cursor.getColumnIndex(USERMASTER_PINREQUIRED);
        int USERNAME = cursor.getColumnIndex(USERMASTER_USERNAME);
        int COMPID = cursor.getColumnIndex(USERMASTER_COMPID);
        int DISTCOMPID = cursor.getColumnIndex(USERMASTER_DISTCOMPID);

        user.setId(cursor.getString(ID));
        user.setUsername(cursor.getString(USERNAME));
        user.setBalance(cursor.getDouble(BALANCE));
        user.setPassword(cursor.getString(PASSWORD));
        user.setPin(cursor.getString(PINCODE));
        // The flag is stored as an integer: 1 gives true, while 0 or any other value gives false.
        user.setPinrequired(cursor.getInt(PINREQUIRED) == 1 );
        user.setCompid(cursor.getString(COMPID));
        user.setDistcompid(cursor.getString(DISTCOMPID));

        return user;
    }

    private ELAEPSTransaction cursorToAEPSTransaction(Cursor cursor) {
        ELAEPSTransaction user = new ELAEPSTransaction();

        int BankRRN = cursor.getColumnIndex(AEPSMASTER_BankRRN);
        int MobileNo = cursor.getColumnIndex(AEPSMASTER_MobileNo);
        int ServerStatus = cursor.getColumnIndex(AEPSMASTER_ServerStatus);
        int TransactionAmount = cursor.getColumnIndex(AEPSMASTER_TransactionAmount);
        int TransactionID = cursor.getColumnIndex(AEPSMASTER_TransactionID);

        int TransactionStatus = cursor.getColumnIndex(AEPSMASTER_TransactionStatus);
        int TransactionType = cursor.getColumnIndex(AEPSMASTER_TransactionType);

        user.setBankRRN(cursor.getString(BankRRN));
        user.setMobileNo(cursor.getString(MobileNo));
        user.setServerStatus(cursor.getString(ServerStatus));
        user.setTransactionAmount(cursor.getString(TransactionAmount));
        user.setTransactionID(cursor.getString(TransactionID));
        user.setTransactionStatus(cursor.getString(TransactionStatus));
        user.setTransactionType(cursor.getString(TransactionType));

        return user;
    }

    /**
     * Returns a new, empty ELUser rather than null when the table has no rows.
     */
    public ELUser getUserDetails() {

        ELUser user = new ELUser();
        database = dbHelper.getWritableDatabase();

        String query = "select * from " + TABLE_USERMASTER;
        Cursor cursor = database.rawQuery(query, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                user = cursorToUser(cursor);

                // Breaking after the first pass means only the first row returned is mapped, even
                // if several exist.
                break;
            }
            cursor.close();
        }
        database.close();
        return user;
    }

    public int UpdateBalance(Double Balance) {
        ContentValues values = new ContentValues();
        values.put(USERMASTER_BALANCE, Balance);
        database = dbHelper.getWritableDatabase();
        // A null where clause updates every row. The result is the number of rows changed, and 0
        // when the table is empty. The three methods below follow the same pattern, one column
        // each.
        int change = database.update(TABLE_USERMASTER, values, null, null);
        database.close();
        return change;
    }

    public int UpdateCompID(String CompID) {
        ContentValues values = new ContentValues();
        values.put(USERMASTER_COMPID, CompID);
        database = dbHelper.getWritableDatabase();
        int change = database.update(TABLE_USERMASTER, values, null, null);
        database.close();
        return change;
    }

    public int UpdateDistCompID(String CompID) {
        ContentValues values = new ContentValues();
        values.put(USERMASTER_DISTCOMPID, CompID);
        database = dbHelper.getWritableDatabase();
        int change = database.update(TABLE_USERMASTER, values, null, null);
        database.close();
        return change;
    }

    public int UpdatePINRequired(boolean IsPINRequired) {
        ContentValues values = new ContentValues();
        // The boolean is stored as 1 or 0, which cursorToUser reads back with == 1.
        values.put(USERMASTER_PINREQUIRED, IsPINRequired);
        database = dbHelper.getWritableDatabase();
        int change = database.update(TABLE_USERMASTER, values, null, null);
        database.close();
        return change;
    }

    public void deleteAEPSTransactionOnID(String id) {
        database = dbHelper.getWritableDB();
        // Removes every row whose TransactionID equals id, since that column is not unique.
        // String.valueOf turns a null id into the text null, so a null argument matches only rows
        // that hold that text.
        database.delete(TABLE_AEPSMASTER, SQLiteHelper.AEPSMASTER_TransactionID + " = ?", new String[]{String.valueOf(id)});
        database.close();
    }

    public ArrayList<ELAEPSTransaction> getAEPSTransactions() {
        ArrayList<ELAEPSTransaction> AEPSTransactions = new ArrayList<>();
        database = dbHelper.getWritableDB();

        // No order by is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = database.query(TABLE_AEPSMASTER, AEPSTransactionColumns, null, null, null, null, null);

        if (cursor != null) {
            // On an empty table moveToFirst fails and isAfterLast is true, so an empty list is
            // returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ELAEPSTransaction transaction = cursorToAEPSTransaction(cursor);
                AEPSTransactions.add(transaction);
                cursor.moveToNext();
            }
        }
        cursor.close();
        database.close();
        return AEPSTransactions;
    }
}
