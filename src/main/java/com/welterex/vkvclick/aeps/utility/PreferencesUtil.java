/*
 * Keeps app flags in the private vkvclick_pref SharedPreferences file through the static pref and
 * editor fields. The constructor must run before any static method, because those fields are
 * assigned only there; each new instance reassigns them for every caller. Every setter calls
 * commit, which writes synchronously before returning.
 */
package com.welterex.vkvclick.aeps.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

    private static final String PREF_NAME = "vkvclick_pref";

    public static SharedPreferences pref;

    public static SharedPreferences.Editor editor;

    private static final String KEY_ADDRESS_SAVED = "address_saved";

    private static final String PREF_VERSION_CODE_KEY = "version_code";

    private String TAG = PreferencesUtil.class.getSimpleName();

    Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    public PreferencesUtil(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME,
                PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Removes every key in the file, including the version code and the scanner choice.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    public static SharedPreferences getSharedPreferences() {
        return pref;
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor() {
        return editor;
    }

    public static void setPrefBooleanVal(String key, Boolean val) {
        editor.putBoolean(key, val);
        editor.commit();
    }

    public static void setVersionCodeVal(int val) {
        editor.putInt(PREF_VERSION_CODE_KEY, val);
        editor.commit();
    }

    public static int getVersionCodeVal() {
        // Returns -1 when no version code has been stored.
        return pref.getInt(PREF_VERSION_CODE_KEY, -1);
    }

    public void putAddressSaved(Boolean val) {
        editor.putBoolean(KEY_ADDRESS_SAVED, val);
        editor.commit();
    }

    public Boolean getAddressSaved() {
        // Returns false until putAddressSaved has stored a value.
        return pref.getBoolean(KEY_ADDRESS_SAVED, false);
    }

    // SET Scanner - AEPS


    private static final String PREF_SCANNER_AEPS = "scanner_aeps";

    public static void setScannerAEPS(String val) {
        editor.putString(PREF_SCANNER_AEPS, val);
        editor.commit();
    }

    public static String getScannerAEPS() {
        // Returns "2" when no scanner value has been stored.
        return pref.getString(PREF_SCANNER_AEPS, "2");
    }

}
