/*
 * Wraps one private SharedPreferences file and exposes it through static fields that each
 * constructor call reassigns. The static methods work only after an instance has been created,
 * because pref and editor are null until then.
 */
package com.evletix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
	
	private String TAG = PreferencesUtil.class.getSimpleName();
	// Shared Preferences
		public static SharedPreferences pref;

	// Editor for Shared preferences
	public static SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	private static final String PREF_VERSION_CODE_KEY = "version_code";

	private static final String KEY_ADDRESS_SAVED = "address_saved";

	private static final String PREF_NAME = "vkvclick_pref";


	// Constructor
	public PreferencesUtil(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}
	/**
	 * Removes every key in the file, including the per-permission flags that PermissionUtil stores
	 * here.
	 */
	public void clear(){
		editor.clear();
		editor.commit();
	}

	public static SharedPreferences getSharedPreferences() {
		return pref;
	}

	public static SharedPreferences.Editor getSharedPreferencesEditor() {
		return editor;
	}

	public static void setPrefBooleanVal(String key, Boolean value){
		editor.putBoolean(key, value);
		// commit writes synchronously, so the value is on disk before this returns.
		editor.commit();
	}

	public static void setVersionCodeVal(int versionCode){
		editor.putInt(PREF_VERSION_CODE_KEY, versionCode);
		editor.commit();
	}

	public static int getVersionCodeVal(){
		// A result of -1 means no version code has been saved yet.
		return pref.getInt(PREF_VERSION_CODE_KEY, -1);
	}

	public void putAddressSaved(Boolean value){
		editor.putBoolean(KEY_ADDRESS_SAVED, value);
		editor.commit();
	}

	public Boolean getAddressSaved(){
		return pref.getBoolean(KEY_ADDRESS_SAVED, false);
	}
}
