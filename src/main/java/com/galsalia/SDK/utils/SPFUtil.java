/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, behind typed
 * getters and setters. Keys can be any type T and are turned into strings with toString, so an
 * enum constant is stored under its name. Each single-argument getter supplies a fixed default.
 * Each put opens its own editor and commits synchronously while synchronized on the instance, so
 * every call writes exactly one value.
 */
package com.galsalia.SDK.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPFUtil<T> {

	private SharedPreferences mSharedPreference = null;

	public SPFUtil(Context context, String sharedPreferenceName) {
		super();
		mSharedPreference = context.getSharedPreferences(sharedPreferenceName,
				Context.MODE_PRIVATE);
	}

	/**
	 * commit writes the emptied file synchronously before returning.
	 */
	public void Clear() {
		mSharedPreference.edit().clear().commit();
	}

	public Boolean getBoolean(T name, Boolean defaultValue) {
		return mSharedPreference.getBoolean(name.toString(), defaultValue);
	}

	/**
	 * The default here is true, unlike the zero or empty defaults of the other shortcut getters.
	 */
	public Boolean getBoolean(T name) {
		return getBoolean(name, true);
	}

	public float getFloat(T name, float defaultValue) {
		return mSharedPreference.getFloat(name.toString(), defaultValue);
	}

	public float getFloat(T name) {
		return getFloat(name, 0.0f);
	}

	public int getInt(T name, int defaultValue) {
		return mSharedPreference.getInt(name.toString(), defaultValue);
	}

	public int getInt(T name) {
		return getInt(name, 0);
	}

	public long getLong(T name, long defaultValue) {
		return mSharedPreference.getLong(name.toString(), defaultValue);
	}

	public long getLong(T name) {
		return getLong(name, 0);
	}

	public String getString(T name, String defaultValue) {
		return mSharedPreference.getString(name.toString(), defaultValue);
	}

	public String getString(T name) {
		return getString(name, "");
	}

	/**
	 * Because every put commits on its own, writing several keys costs several disk writes, and a
	 * reader can see some of the new values before the rest.
	 */
	public synchronized void putBoolean(T name, Boolean value) {
		SharedPreferences.Editor editor = mSharedPreference.edit();
		editor.putBoolean(name.toString(), value);
		editor.commit();
	}

	public synchronized void putFloat(T name, Float value) {
		SharedPreferences.Editor editor = mSharedPreference.edit();
		editor.putFloat(name.toString(), value);
		editor.commit();
	}

	public synchronized void putInt(T name, int value) {
		SharedPreferences.Editor editor = mSharedPreference.edit();
		editor.putInt(name.toString(), value);
		editor.commit();
	}

	public synchronized void putLong(T name, long value) {
		SharedPreferences.Editor editor = mSharedPreference.edit();
		editor.putLong(name.toString(), value);
		editor.commit();
	}

	public synchronized void putString(T name, String value) {
		SharedPreferences.Editor editor = mSharedPreference.edit();
		editor.putString(name.toString(), value);
		editor.commit();
	}
}
