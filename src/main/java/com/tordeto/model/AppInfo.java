/*
 * Holds server-configured prices, bonuses, limits, flags and the expected app version as mutable
 * statics with built-in defaults. saveAppInfo copies the keys present in a server JSON object into
 * preferences, choosing male or female keys by User.sex, then calls loadAppInfo. loadAppInfo reads
 * every value back from preferences into the statics and logs them through printAppInfo. Callers
 * read the statics directly, so values change only after one of these load paths runs;
 * isSameVersion and needUpdateNoti compare against them to decide on update prompts.
 */
package com.tordeto.model;

import android.content.Context;
import android.text.TextUtils;

import com.tordeto.common.MyPreference;
import com.tordeto.common.MyStatic;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {

	/**
	 * These initializers hold only until loadAppInfo runs; its fallbacks for unstored keys differ
	 * for some fields, so PRICE_SEE_BIGIMAGE becomes 3, FAMILY_LIMIT 20, and RUN_NAS and
	 * RUN_NAS_NEW false.
	 */
	public static int PRICE_SEE_BIGIMAGE = 2;
	public static int PRICE_1ROUND_SELECT_BOTH = 10;
	public static int PRICE_3ROUND_SELECT_BOTH = 20;
	public static int PRICE_SELECT_DIRECT = 35;
	public static int PRICE_DIRECT_FRIEND = 35;
	public static int PRICE_ADDITIONAL_PEOPLE = 30;
	public static int PRICE_STATISTICS = 20;
	public static int PRICE_RETRY = 25;
	public static int PRICE_SB_VIP = 25;
	public static int PRICE_SB_PROFILE = 2;
	public static int PRICE_SB_FRIEND = 30;

	public static int BONUS_DAILY = 0;
	public static int BONUS_SELECT = 0;
	public static int BONUS_FIRST_USE = 20;

	public static int FAMILY_LIMIT = 0;

	/**
	 * The value "0.0" is what isSameVersion treats as no known version.
	 */
	public static String VERSION = "0.0";

	public static String BACKGROUND = "NONE";

	public static boolean RUN_FRIENDS_EVENT = false;
	public static int EVENT_FRIENDS_COUNT = 3;

	public static boolean RUN_NAS = true;
	public static boolean RUN_NAS_NEW = true;

	/**
	 * Seconds that must pass after the stored UPDATE_LATER_TIME before needUpdateNoti returns
	 * true; 86400 seconds is one day.
	 */
	public static int UPDATE_NOTI_TIME = 86400;
		
	/**
	 * Overwrites every static from preferences stored under the same names, each with a fallback
	 * used when its key was never stored; BONUS_SELECT is read here too.
	 */
	public static void loadAppInfo(Context context) {
		PRICE_SEE_BIGIMAGE = MyPreference.getValue(context, "PRICE_SEE_BIGIMAGE", 3);
		PRICE_1ROUND_SELECT_BOTH = MyPreference.getValue(context, "PRICE_1ROUND_SELECT_BOTH", 10);
		PRICE_3ROUND_SELECT_BOTH = MyPreference.getValue(context, "PRICE_3ROUND_SELECT_BOTH", 20);
		PRICE_SELECT_DIRECT = MyPreference.getValue(context, "PRICE_SELECT_DIRECT", 35);
		PRICE_DIRECT_FRIEND = MyPreference.getValue(context, "PRICE_DIRECT_FRIEND", 35);
		PRICE_ADDITIONAL_PEOPLE = MyPreference.getValue(context, "PRICE_ADDITIONAL_PEOPLE", 30);
		PRICE_STATISTICS = MyPreference.getValue(context, "PRICE_STATISTICS", 20);
		VERSION = MyPreference.getValue(context, "VERSION", "0.0");
		PRICE_RETRY = MyPreference.getValue(context, "PRICE_RETRY", 25);

		BONUS_DAILY = MyPreference.getValue(context, "BONUS_DAILY", 0);
		BONUS_SELECT = MyPreference.getValue(context, "BONUS_SELECT", 0);
		FAMILY_LIMIT = MyPreference.getValue(context, "FAMILY_LIMIT", 20);
		BONUS_FIRST_USE = MyPreference.getValue(context, "BONUS_FIRST_USE", 20);
		BACKGROUND = MyPreference.getValue(context, "BACKGROUND", "NONE");
		RUN_FRIENDS_EVENT = MyPreference.getValue(context, "RUN_FRIENDS_EVENT", false);
		EVENT_FRIENDS_COUNT = MyPreference.getValue(context, "EVENT_FRIENDS_COUNT", 3);

		RUN_NAS = MyPreference.getValue(context, "RUN_NAS", false);
		RUN_NAS_NEW = MyPreference.getValue(context, "RUN_NAS_NEW", false);

		PRICE_SB_VIP = MyPreference.getValue(context, "PRICE_SB_VIP", 25);
		PRICE_SB_PROFILE = MyPreference.getValue(context, "PRICE_SB_PROFILE", 2);
		PRICE_SB_FRIEND = MyPreference.getValue(context, "PRICE_SB_FRIEND", 30);
		
		// Logs the final values to standard output after every load.
		printAppInfo();
	}
	
	public static void printAppInfo() {
		System.out.println("============= AppInfo ==================");
		System.out.println("PRICE_SEE_BIGIMAGE : " + PRICE_SEE_BIGIMAGE);
		System.out.println("PRICE_1ROUND_SELECT_BOTH : " + PRICE_1ROUND_SELECT_BOTH);
		System.out.println("PRICE_3ROUND_SELECT_BOTH : " + PRICE_3ROUND_SELECT_BOTH);
		System.out.println("PRICE_SELECT_DIRECT : " + PRICE_SELECT_DIRECT);
		System.out.println("PRICE_DIRECT_FRIEND : " + PRICE_DIRECT_FRIEND);
		System.out.println("PRICE_ADDITIONAL_PEOPLE : " + PRICE_ADDITIONAL_PEOPLE);
		System.out.println("PRICE_STATISTICS : " + PRICE_STATISTICS);
		System.out.println("VERSION : " + VERSION);
		System.out.println("PRICE_RETRY : " + PRICE_RETRY);

		System.out.println("BONUS_DAILY : " + BONUS_DAILY);
		System.out.println("FAMILY_LIMIT : " + FAMILY_LIMIT);
		System.out.println("BONUS_FIRST_USE : " + BONUS_FIRST_USE);
		System.out.println("BACKGROUND : " + BACKGROUND);

		System.out.println("RUN_FRIENDS_EVENT : " + RUN_FRIENDS_EVENT);
		System.out.println("EVENT_FRIENDS_COUNT : " + EVENT_FRIENDS_COUNT);
		System.out.println("RUN_NAS : " + RUN_NAS);
		System.out.println("RUN_NAS_NEW : " + RUN_NAS_NEW);
		System.out.println("PRICE_SB_VIP : " + PRICE_SB_VIP);
		System.out.println("PRICE_SB_PROFILE : " + PRICE_SB_PROFILE);
		System.out.println("PRICE_SB_FRIEND : " + PRICE_SB_FRIEND);

		System.out.println("======================================");
	}
	
	/**
	 * User.sex must already reflect the current user, because it picks the male or female keys for
	 * the bonuses, family limit and sb prices. Each number arrives as a string and goes through
	 * Integer.parseInt; an absent key leaves its stored value untouched.
	 */
	public static void saveAppInfo(Context context, JSONObject appInfoJson) {
		try {
			if (appInfoJson.has("priceBigImage"))
				MyPreference.put(context, "PRICE_SEE_BIGIMAGE", Integer.parseInt(appInfoJson.getString("priceBigImage")));
			if (appInfoJson.has("price1RoundSelectBoth"))
				MyPreference.put(context, "PRICE_1ROUND_SELECT_BOTH", Integer.parseInt(appInfoJson.getString("price1RoundSelectBoth")));
			if (appInfoJson.has("price3RoundSelectBoth"))
				MyPreference.put(context, "PRICE_3ROUND_SELECT_BOTH", Integer.parseInt(appInfoJson.getString("price3RoundSelectBoth")));
			if (appInfoJson.has("priceSelectDirect"))
				MyPreference.put(context, "PRICE_SELECT_DIRECT", Integer.parseInt(appInfoJson.getString("priceSelectDirect")));
			if (appInfoJson.has("priceDirectFriend"))
				MyPreference.put(context, "PRICE_DIRECT_FRIEND", Integer.parseInt(appInfoJson.getString("priceDirectFriend")));
			if (appInfoJson.has("priceAddPeople"))
				MyPreference.put(context, "PRICE_ADDITIONAL_PEOPLE", Integer.parseInt(appInfoJson.getString("priceAddPeople")));
			if (appInfoJson.has("priceStatistics"))
				MyPreference.put(context, "PRICE_STATISTICS", Integer.parseInt(appInfoJson.getString("priceStatistics")));
			if (appInfoJson.has("version"))
				MyPreference.put(context, "VERSION", appInfoJson.getString("version"));
			// The incoming key priceRery is stored under PRICE_RETRY.
			if (appInfoJson.has("priceRery"))
				MyPreference.put(context, "PRICE_RETRY", Integer.parseInt(appInfoJson.getString("priceRery")));
			// Any sex other than M, including an unset one, takes the female keys.
			if (User.sex == User.Sex.M) {
				if (appInfoJson.has("maleBonusDaily"))
					MyPreference.put(context, "BONUS_DAILY", Integer.parseInt(appInfoJson.getString("maleBonusDaily")));
				if (appInfoJson.has("maleSelect"))
					MyPreference.put(context, "BONUS_SELECT", Integer.parseInt(appInfoJson.getString("maleSelect")));
				if (appInfoJson.has("maleFamilyLimit"))
					MyPreference.put(context, "FAMILY_LIMIT", Integer.parseInt(appInfoJson.getString("maleFamilyLimit")));
			} else {
				if (appInfoJson.has("femaleBonusDaily"))
					MyPreference.put(context, "BONUS_DAILY", Integer.parseInt(appInfoJson.getString("femaleBonusDaily")));
				if (appInfoJson.has("femaleSelect"))
					MyPreference.put(context, "BONUS_SELECT", Integer.parseInt(appInfoJson.getString("femaleSelect")));
				if (appInfoJson.has("femaleFamilyLimit"))
					MyPreference.put(context, "FAMILY_LIMIT", Integer.parseInt(appInfoJson.getString("femaleFamilyLimit")));
			}
			if (appInfoJson.has("bonusFirstUse"))
				MyPreference.put(context, "BONUS_FIRST_USE", Integer.parseInt(appInfoJson.getString("bonusFirstUse")));

			if (appInfoJson.has("background"))
				MyPreference.put(context, "BACKGROUND", appInfoJson.getString("background"));

			// A flag is true only for the exact string "Y"; any other value, lowercase included,
			// stores false.
			if (appInfoJson.has("runFriendsEvent"))
				MyPreference.put(context, "RUN_FRIENDS_EVENT", "Y".equals(appInfoJson.getString("runFriendsEvent")));
			if (appInfoJson.has("eventFriendsCount"))
				MyPreference.put(context, "EVENT_FRIENDS_COUNT", Integer.parseInt(appInfoJson.getString("eventFriendsCount")));

			if (appInfoJson.has("runNas"))
				MyPreference.put(context, "RUN_NAS", "Y".equals(appInfoJson.getString("runNas")));

			if (appInfoJson.has("runNasNew"))
				MyPreference.put(context, "RUN_NAS_NEW", "Y".equals(appInfoJson.getString("runNasNew")));

			if (User.sex == User.Sex.M) {
				if (appInfoJson.has("malePriceSbVip"))
					MyPreference.put(context, "PRICE_SB_VIP", Integer.parseInt(appInfoJson.getString("malePriceSbVip")));
				if (appInfoJson.has("malePriceSbProfile"))
					MyPreference.put(context, "PRICE_SB_PROFILE", Integer.parseInt(appInfoJson.getString("malePriceSbProfile")));
				if (appInfoJson.has("malePriceSbFriend"))
					MyPreference.put(context, "PRICE_SB_FRIEND", Integer.parseInt(appInfoJson.getString("malePriceSbFriend")));
			} else {
				if (appInfoJson.has("femalePriceSbVip"))
					MyPreference.put(context, "PRICE_SB_VIP", Integer.parseInt(appInfoJson.getString("femalePriceSbVip")));
				if (appInfoJson.has("femalePriceSbProfile"))
					MyPreference.put(context, "PRICE_SB_PROFILE", Integer.parseInt(appInfoJson.getString("femalePriceSbProfile")));
				if (appInfoJson.has("femalePriceSbFriend"))
					MyPreference.put(context, "PRICE_SB_FRIEND", Integer.parseInt(appInfoJson.getString("femalePriceSbFriend")));
			}
		} catch (JSONException e) {
			// A JSONException stops the remaining keys, but values written before it stay stored
			// and the reload below still runs. A non-numeric number instead throws
			// NumberFormatException, which this catch does not take, so it propagates and the
			// reload is skipped.
			e.printStackTrace();
		}
		// Reloads so that the statics reflect the preferences just written.
		loadAppInfo(context);
	}
	
	/**
	 * Returns true when no version has been received (VERSION still "0.0") or when the installed
	 * version name matches it exactly. Example: installed "1.2" against VERSION "1.3" gives false.
	 */
	public static boolean isSameVersion(Context context) {
		if ("0.0".equals(VERSION)) {
			return true;
		}
		if (!TextUtils.equals(MyStatic.getVersionName(context), VERSION))
			return false;
		return true;
	}
	
	public static boolean needUpdateNoti(Context context) {
		// 다음에 있다가.. 이 시간이 지났으면 
		final int updateLaterTime = MyPreference.getValue(context, "UPDATE_LATER_TIME", 0);
		// Works in whole seconds cast to int. Example: stored 1000 and now 90000 give 89000, not
		// above 86400, so false; with nothing stored the fallback 0 makes the gap huge and the
		// result true.
		if ((int)(System.currentTimeMillis()/1000L) - updateLaterTime > UPDATE_NOTI_TIME) {
			return true;
		}
		return false;
	}
}
