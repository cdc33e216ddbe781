/*
 * Wraps one SharedPreferences file behind a lazily created, process-wide single instance. The
 * first getInstance call fixes which file is used. Each put method commits on its own,
 * synchronously. Each getter returns a fixed default when the key is absent.
 */
package com.zalrarix.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SettingPreferences {

	/**
	 * Stays null until the first getInstance call. The constructor is private and only getInstance
	 * calls it, so every method that reads through this field uses the same object as this.
	 */
	private static SettingPreferences settings;

	private SharedPreferences preferences;

	public static final String SAVED_JSONS = "savedJsons";
	public static final String JSON_INIT_DATA = "jsonInitData";
	public static final String USER_SETTINGS = "userSettings";

	/**
	 * The arguments matter only on the first call. For example, getInstance("a", c) followed by
	 * getInstance("b", c) returns the object bound to file "a".
	 */
	public static SettingPreferences getInstance(String prefName, Context context) {
		if (settings == null) {
			settings = new SettingPreferences(prefName, context);
		}
		return settings;
	} 

	private SettingPreferences(String prefName, Context context) {
		preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}
	
	public boolean contains(String prefName) {
		return settings.preferences.contains(prefName);
	}
	
	/**
	 * commit writes synchronously and returns whether the write succeeded. It still commits when
	 * the key was absent.
	 */
	public boolean delete(String prefName) {
		Editor editor = settings.preferences.edit();
		editor.remove(prefName);
		return editor.commit();
	}

	public boolean clear() {
		Editor editor = settings.preferences.edit();
		editor.clear();
		return editor.commit();
	}

	/**
	 * Each put is its own commit, so two puts in a row are not atomic. The commit result is
	 * discarded.
	 */
	public void putString(String prefName, String value) {
		Editor editor = settings.preferences.edit();
		editor.putString(prefName, value);
		editor.commit();
	}
	
	public void putInt(String prefName, int value) {
		Editor editor = settings.preferences.edit();
		editor.putInt(prefName, value);
		editor.commit();
	}

	public void putBoolean(String prefName, boolean value) {
		Editor editor = settings.preferences.edit();
		editor.putBoolean(prefName, value);
		editor.commit();
	}
	
	public void putFloat(String prefName, float value) {
		Editor editor = settings.preferences.edit();
		editor.putFloat(prefName, value);
		editor.commit();
	}
	
	/**
	 * The defaults here are false, "", 0 and 0f, so a stored default cannot be told apart from a
	 * missing key without calling contains. SharedPreferences throws ClassCastException if the key
	 * holds another type.
	 */
	public boolean getBoolean(String prefBody) {
		return settings.preferences.getBoolean(prefBody, false);
	}
	
	public String getString(String prefBody) {
		return settings.preferences.getString(prefBody, "");
	}
	
	public int getInt(String prefBody) {
		return settings.preferences.getInt(prefBody, 0);
	}
	
	public float getFloat(String prefBody) {
		return settings.preferences.getFloat(prefBody, 0);
	}

}
