/*
 * Static helpers that read, write and remove typed values in one private SharedPreferences file
 * shared by every caller in the app. Each writer opens an editor, sets or removes one key, and
 * calls commit(), which writes to storage before returning. Each reader returns the stored value,
 * or the caller's default when the key is absent or was stored with another type, which the catch
 * turns into the default instead of an exception. The public string constants are key names meant
 * for these methods.
 */
package com.tordeto.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class MyPreference {
	/**
	 * Every method opens this one file with MODE_PRIVATE, so all keys below share a single store.
	 */
	private static final String PREF_NAME = "LOVE_LETTER"; 
	/**
	 * A key must be read back with the same type it was written with, or the getter quietly
	 * returns its default.
	 */
	public static final String USER_ID = "USER_ID";
	public static final String USER_PW = "USER_PW";
	public static final String LOCK_SCREEN_PW = "LOCK_SCREEN_PW";
	public static final String USE_LOCK_SCREEN = "USE_LOCK_SCREEN";
	public static final String MY_HEART = "MY_HEART";
	public static final String USE_CUSTOM_PUSH = "USE_CUSTOM_PUSH";
	public static final String BLOCKED_LIST = "BLOCKED_LIST";
	public static final String CHAT_FRIENDSEQ = "CHAT_FRIENDSEQ";
	public static final String CHAT_LASTCHATSEQ = "CHAT_LASTCHATSEQ";
	public static final String ID_BY_NUM = "ID_BY_NUM";
	public static final String CHAT_RECEIVER = "CHAT_RECEIVER";
	public static final String UPDATE_LATER_TIME = "UPDATE_LATER_TIME";
	public static final String LOCK_SCREEN_LAST_ON_PAUSE_TIME = "LOCK_SCREEN_LAST_ON_PAUSE_TIME";
	public static final String GO_ROUND = "GO_ROUND";
	public static final String IS_LOCK_SCREEN = "IS_LOCK_SCREEN";
	public static final String SHOWN_MEMBERINFO = "SHOWN_MEMBERINFO";
	public static final String NOTICE_LAST_SEQ = "NOTICE_LAST_SEQ";
	public static final String IS_RUNNING_ALBUM_OR_CAMERA = "IS_RUNNING_ALBUM_OR_CAMERA";
	public static final String IS_RUNNING_NAS = "IS_RUNNING_NAS";
	public static final String IS_LONG_CLICK_TOOLTIP_NEEDED = "IS_LONG_CLICK_TOOLTIP_NEEDED";
	public static final String SELF_PROFILE_LIST = "SELF_PROFILE_LIST";
	public static final String LAST_PROFILE_ASK_TIME = "LAST_PROFILE_ASK_TIME";
	public static final String LAST_FRIEND_EVENT_NOTICE_COUNT = "LAST_FRIEND_EVENT_NOTICE_COUNT";
	public static final String LAST_FRIEND_EVENT_NOTICE_TIME = "LAST_FRIEND_EVENT_NOTICE_TIME";
	public static final String LAST_DROPOUT_CANCEL_ASK_TIME = "LAST_DROPOUT_CANCEL_ASK_TIME";
	public static final String INIT_USER_AREA = "INIT_USER_AREA";
	public static final String IS_TUTORIAL_TODAY_NEEDED = "IS_TUTORIAL_TODAY_NEEDED";
	public static final String IS_FIRST_TWO_PAGES = "IS_FIRST_TWO_PAGES";
	public static final String IS_LOGIN = "IS_LOGIN";
	public static final String IS_FIRST_FIVE_PAGES = " IS_FIRST_FIVE_PAGES";
	public static final String IS_FIRST_THREE_PAGES = " IS_FIRST_THREE_PAGES";
	public static final String IS_PHONE_NUM_COLLECT_AGREED = " IS_PHONE_NUM_COLLECT_AGREED";
	public static final String IS_NEEDED_TO_SHOW_AVOID_FRIEND_REMINDER_DIALOG = " IS_NEEDED_TO_SHOW_AVOID_FRIEND_REMINDER_DIALOG";        
	
	/**
	 * After removal, any getValue on this key returns the default passed to it; removing an absent
	 * key changes nothing.
	 */
	public static void removeKey(Context context, String key) { 
		Editor sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit(); 
		sharedPreferences.remove(key);
		// commit() blocks until the write finishes and returns a success flag, which is ignored
		// here.
		sharedPreferences.commit(); 
	} 

	/**
	 * Overwrites any earlier value under the key, whatever its type; a null value acts like
	 * removing the key.
	 */
	public static void put(Context c, String key, String value) {
		Editor shardpreferences = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit(); 
		shardpreferences.putString(key, value); 
		shardpreferences.commit(); 
	} 

	/**
	 * The boolean, int and float writers follow the same open, put, commit steps as the String
	 * one.
	 */
	public static void put(Context c, String key, boolean value) {
		Editor shardpreferences = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit(); 
		shardpreferences.putBoolean(key, value); 
		shardpreferences.commit();
	} 

	public static void put(Context c, String key, int value) {
		Editor shardpreferences = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit(); 
		shardpreferences.putInt(key, value); 
		shardpreferences.commit();
	} 

	public static void put(Context c, String key, float value) { 
		Editor shardpreferences = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit(); 
		shardpreferences.putFloat(key, value); 
		shardpreferences.commit();
	} 

	/**
	 * Returns the stored String or dftValue; if the key holds, say, an int written by put(c, key,
	 * 5), getString throws ClassCastException and this returns dftValue.
	 */
	public static String getValue(Context c, String key, String dftValue) {
		SharedPreferences shardpreferences = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE); 
		try {
			return shardpreferences.getString(key, dftValue);
		} catch (Exception e) {
			return dftValue;
		}
	}

	/**
	 * Overload choice matters: put(c, key, 1) with an int literal stores an int, so a later
	 * getValue(c, key, 1f) hits a ClassCastException and returns the default 1f, not the stored 1.
	 */
	public static float getValue(Context c, String key, float dftValue) {
		SharedPreferences shardpreferences = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE); 
		try {
			return shardpreferences.getFloat(key, dftValue); 
		} catch (Exception e) {
			return dftValue;
		}
	} 

	/**
	 * An int read works only if the value was written through the int overload.
	 */
	public static int getValue(Context c, String key, int dftValue) {
		SharedPreferences shardpreferences = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE); 
		try {
			return shardpreferences.getInt(key, dftValue); 
		} catch (Exception e) {
			return dftValue;
		}
	}

	/**
	 * The boolean getter is the usual one for flags such as IS_LOGIN or USE_LOCK_SCREEN,
	 * defaulting when the flag has never been set.
	 */
	public static boolean getValue(Context c, String key, boolean dftValue) {
		SharedPreferences shardpreferences = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return shardpreferences.getBoolean(key, dftValue); 
		} catch (Exception e) {
			return dftValue;
		}
	}
}
