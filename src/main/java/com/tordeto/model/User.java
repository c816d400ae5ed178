/*
 * Keeps the signed-in member's profile and settings in process-wide static fields and mirrors them
 * in MyPreference under the USER_* keys. loadUserStat fills each static from its key, with a
 * fallback for any missing key. saveUserStat and the narrower save methods write keys and then
 * reload, so the statics match storage. saveHeart and the JSON-driven savers write one key and set
 * its static directly. removeUserStat writes default values back, and onSleepTime uses the sleep
 * settings to decide whether the current hour is quiet.
 */
package com.tordeto.model;

import android.content.Context;

import com.tordeto.common.MyPreference;
import com.tordeto.util.MyDate;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    /**
     * Most initial values match the fallbacks in loadUserStat. The exceptions are memberSt,
     * bdateTime, area and subarea, which start null here but get non-null fallbacks once
     * loadUserStat has run.
     */
    public static Sex sex = Sex.M;
    /**
     * An empty value is how checkUserIsOn decides that the statics have not been loaded yet.
     */
    public static String userID = "";
    public static int seq = -1;
    public static int photoCount = 0;
    public static int myPhotoCount = 0;
    public static int offerTime = 12;
    public static int heart = 0;
    public static int minAge = 12;
    public static int maxAge = 60;
    public static int p1 = 0;
    public static int p2 = 0;
    public static int p3 = 0;
    public static int p4 = 0;
    public static int p5 = 0;
    public static int p6 = 0;

    // 알림관련
    public static boolean alarmToday = true;
    public static boolean alarmPicked = true;
    public static boolean alarmFinal = true;
    public static boolean alarmChat = true;
    public static boolean alarmProfile = true;
    public static boolean alarmSleep = false;
    /**
     * Hours are expected in 0–23, and onSleepTime ignores values outside that range.
     */
    public static int sleepStart = 22;
    public static int sleepEnd = 7;
    public static int cntLevel = 200;
    public static String memberSt;
    public static boolean todayHeart = false;
    public static boolean isReadyOut = false;

    public static String bdateTime = null;
    public static String area = null;
    public static String subarea = null;
    public static boolean runNas = false;

    /********************* Statics ************************/
    public static final String USER_SEX             = "USER_SEX";
    public static final String USER_ID             = "USER_ID";
    public static final String USER_PW             = "USER_PW";
    public static final String USER_SEQ             = "USER_SEQ";
    public static final String USER_PHOTOCOUNT   = "USER_PHOTOCOUNT";
    public static final String USER_MYPHOTOCOUNT   = "USER_MYPHOTOCOUNT";
    public static final String USER_OFFERTIME   = "USER_OFFERTIME";
    public static final String USER_FREQUENCY   = "USER_FREQUENCY";
    public static final String USER_HEART           = "USER_HEART";

    public static final String USER_MIN_AGE = "USER_MIN_AGE";
    public static final String USER_MAX_AGE = "USER_MAX_AGE";
    public static final String USER_CNT_LEVEL = "USER_CNT_LEVEL";

    public static final String USER_P1 = "USER_P1";
    public static final String USER_P2 = "USER_P2";
    public static final String USER_P3 = "USER_P3";
    public static final String USER_P4 = "USER_P4";
    public static final String USER_P5 = "USER_P5";
    public static final String USER_P6 = "USER_P6";

    // 알림 설정
    public static final String USER_ALARMTODAY = "USER_ALARMTODAY";
    public static final String USER_ALARMPICKED = "USER_ALARMPICKED";
    public static final String USER_ALARMFINAL = "USER_ALARMFINAL";
    public static final String USER_ALARMCHAT = "USER_ALARMCHAT";
    public static final String USER_ALARMPROFILE = "USER_ALARMPROFILE";
    public static final String USER_ALARMSLEEP = "USER_ALARMSLEEP";
    public static final String USER_SLEEPSTART = "USER_SLEEPSTART";
    public static final String USER_SLEEPEND = "USER_SLEEPEND";
    public static final String USER_ST = "USER_ST";

    public static final String USER_TODAYHEART ="USER_TODAYHEART";

    /**
     * The login state is stored as the text "true" or "false", not as a boolean.
     */
    public static final String IS_LOGIN = "IS_LOGIN";
    public static final String USER_ISREADY_OUT = "USER_ISREADY_OUT";
    public static final String USER_BDATE_TIME = "USER_BDATE_TIME";
    public static final String USER_AREA = "USER_AREA";
    public static final String USER_SUBAREA = "USER_SUBAREA";
    public static final String USER_RUN_NAS = "USER_RUN_NAS";

    /**
     * A Sex value is stored by its name through toString and restored with valueOf.
     */
    public enum Sex {M, F};

    /**
     * Loading happens only while userID is still empty, so statics that are already loaded are not
     * overwritten by this call.
     */
    public static void checkUserIsOn(Context context) {
        if(context == null) return;

        if("".equals(User.userID)) {
            loadUserStat(context);
        }
    }

    /**
     * Only the exact text "true" counts as logged in, so a missing key, "false" or any other value
     * gives false.
     */
    public static boolean isUserLogin(Context context) {
        String is_login = MyPreference.getValue(context, User.IS_LOGIN, "false");
        boolean result = "true".equals(is_login);
        return result;
    }






    /********************* Statistics ************************/
    public static void loadUserStat(Context context) {
        // Each getValue call takes the type of its default, so the type of every fallback literal
        // must match how its key was written.
        User.userID = MyPreference.getValue(context, User.USER_ID, "");
        // valueOf throws IllegalArgumentException if the stored text is anything other than "M" or
        // "F".
        User.sex = Sex.valueOf(MyPreference.getValue(context, User.USER_SEX, Sex.M.toString()));
        User.seq = MyPreference.getValue(context, User.USER_SEQ, -1);
        User.photoCount = MyPreference.getValue(context, User.USER_PHOTOCOUNT, 0);
        User.myPhotoCount = MyPreference.getValue(context, User.USER_MYPHOTOCOUNT, 0);
        User.offerTime = MyPreference.getValue(context, User.USER_OFFERTIME, 12);
        User.heart = MyPreference.getValue(context, User.USER_HEART, 0);
        User.minAge = MyPreference.getValue(context, User.USER_MIN_AGE, 12);
        User.maxAge = MyPreference.getValue(context, User.USER_MAX_AGE, 60);
        User.cntLevel = MyPreference.getValue(context, User.USER_CNT_LEVEL, 200);

        User.p1 = MyPreference.getValue(context, User.USER_P1, 0);
        User.p2 = MyPreference.getValue(context, User.USER_P2, 0);
        User.p3 = MyPreference.getValue(context, User.USER_P3, 0);
        User.p4 = MyPreference.getValue(context, User.USER_P4, 0);
        User.p5 = MyPreference.getValue(context, User.USER_P5, 0);
        User.p6 = MyPreference.getValue(context, User.USER_P6, 0);

        User.alarmToday = MyPreference.getValue(context, User.USER_ALARMTODAY, true);
        User.alarmPicked = MyPreference.getValue(context, User.USER_ALARMPICKED, true);
        User.alarmFinal = MyPreference.getValue(context, User.USER_ALARMFINAL, true);
        User.alarmChat = MyPreference.getValue(context, User.USER_ALARMCHAT, true);
        User.alarmProfile = MyPreference.getValue(context, User.USER_ALARMPROFILE, true);
        User.alarmSleep = MyPreference.getValue(context, User.USER_ALARMSLEEP, false);
        User.sleepStart = MyPreference.getValue(context, User.USER_SLEEPSTART, 22);
        User.sleepEnd = MyPreference.getValue(context, User.USER_SLEEPEND, 7);
        User.todayHeart = MyPreference.getValue(context, User.USER_TODAYHEART, false);

        User.memberSt = MyPreference.getValue(context, User.USER_ST, "OK");
        User.isReadyOut = MyPreference.getValue(context, User.USER_ISREADY_OUT, false);
        User.bdateTime = MyPreference.getValue(context, User.USER_BDATE_TIME, "0000-00-00");
        User.area = MyPreference.getValue(context, User.USER_AREA, "서울");
        User.subarea = MyPreference.getValue(context, User.USER_SUBAREA, "");
        User.runNas = MyPreference.getValue(context, User.USER_RUN_NAS, false);
    }

    /**
     * A null context or member makes this a no-op. The password is written only when it is
     * non-null, so passing null keeps the stored one.
     */
    public static void saveUserStat(Context context, Member me, String userPW) {
        if(context == null || me == null) return;

        MyPreference.put(context, User.USER_SEX, me.getGender().toString());
        MyPreference.put(context, User.USER_ID, me.getMemberid());
        if(userPW != null) {
            MyPreference.put(context, User.USER_PW, userPW);
        }
        MyPreference.put(context, User.USER_SEQ, me.getSeq());
        MyPreference.put(context, User.USER_PHOTOCOUNT, me.getPhotoCount());
        MyPreference.put(context, User.USER_MYPHOTOCOUNT, me.getMyPhotoCount());
        MyPreference.put(context, User.USER_OFFERTIME, me.getOfferTime());
        MyPreference.put(context, User.USER_FREQUENCY, me.getFrequency());
        MyPreference.put(context, User.USER_HEART, me.getHeart());

        MyPreference.put(context, User.USER_MIN_AGE, me.getMinAge());
        MyPreference.put(context, User.USER_MAX_AGE, me.getMaxAge());
        MyPreference.put(context, User.USER_CNT_LEVEL, me.getCntLevel());

        MyPreference.put(context, User.USER_P1, me.getP1());
        MyPreference.put(context, User.USER_P2, me.getP2());
        MyPreference.put(context, User.USER_P3, me.getP3());
        MyPreference.put(context, User.USER_P4, me.getP4());
        MyPreference.put(context, User.USER_P5, me.getP5());
        MyPreference.put(context, User.USER_P6, me.getP6());

        MyPreference.put(context, User.USER_ALARMTODAY, me.isAlarmToday());
        MyPreference.put(context, User.USER_ALARMPICKED, me.isAlarmPicked());
        MyPreference.put(context, User.USER_ALARMFINAL, me.isAlarmFinal());
        MyPreference.put(context, User.USER_ALARMCHAT, me.isAlarmChat());
        MyPreference.put(context, User.USER_ALARMPROFILE, me.isAlarmProfile());
        MyPreference.put(context, User.USER_ALARMSLEEP, me.isAlarmSleep());
        MyPreference.put(context, User.USER_SLEEPSTART, me.getSleepStartTime());
        MyPreference.put(context, User.USER_SLEEPEND, me.getSleepEndTime());
        MyPreference.put(context, User.USER_TODAYHEART, me.isTodayHeart());

        MyPreference.put(context, User.USER_ST, me.getMemberSt());
        MyPreference.put(context, User.USER_ISREADY_OUT, me.isReadyOut());
        MyPreference.put(context, User.USER_BDATE_TIME, me.getBdateTime());
        MyPreference.put(context, User.USER_AREA, me.getArea());
        MyPreference.put(context, User.USER_SUBAREA, me.getSubArea());
        MyPreference.put(context, User.USER_RUN_NAS, me.isRunNas());
        // Marking the login comes before the reload, so the statics and isUserLogin agree once
        // this returns.
        MyPreference.put(context, User.IS_LOGIN, "true");
        User.loadUserStat(context);
    }

    /**
     * f and c are the final and chat switches. Nothing is null-checked here, and the reload
     * refreshes every static, not just the five alarms.
     */
    public static void saveUserAlarmStatOnly(Context context, boolean today, boolean pick, boolean f, boolean c, boolean profile) {
        MyPreference.put(context, User.USER_ALARMTODAY, today);
        MyPreference.put(context, User.USER_ALARMPICKED, pick);
        MyPreference.put(context, User.USER_ALARMFINAL, f);
        MyPreference.put(context, User.USER_ALARMCHAT, c);
        MyPreference.put(context, User.USER_ALARMPROFILE, profile);
        User.loadUserStat(context);
    }

    /**
     * start and end are stored without range checks, so the checks in onSleepTime are what bound
     * them.
     */
    public static void saveUserSleepTimeOnly(Context context, boolean sleep, int start, int end) {
        MyPreference.put(context, User.USER_ALARMSLEEP, sleep);
        MyPreference.put(context, User.USER_SLEEPSTART, start);
        MyPreference.put(context, User.USER_SLEEPEND, end);
        User.loadUserStat(context);
    }

    public static void saveUserOfferTime(Context context, int offerTime) {
        MyPreference.put(context, User.USER_OFFERTIME, offerTime);
        User.loadUserStat(context);
    }

    public static void saveUserPreferAge(Context context, int min, int max) {
        MyPreference.put(context, User.USER_MIN_AGE, min);
        MyPreference.put(context, User.USER_MAX_AGE, max);
        User.loadUserStat(context);
    }

    public static void saveUserIsreadyOut(Context context, boolean isready) {
        MyPreference.put(context, User.USER_ISREADY_OUT, isready);
        User.loadUserStat(context);
    }

    /**
     * USER_ID, USER_AREA and USER_SUBAREA are not reset, so the reload at the end still brings
     * back the previous userID, area and subarea.
     */
    public static void removeUserStat(Context context) {
        if(context == null) return;

        MyPreference.put(context, User.USER_SEX, Sex.M.toString());
        MyPreference.put(context, User.USER_PW, "");
        MyPreference.put(context, User.USER_SEQ, -1);
        MyPreference.put(context, User.USER_PHOTOCOUNT, 0);
        MyPreference.put(context, User.USER_MYPHOTOCOUNT, 0);
        MyPreference.put(context, User.USER_OFFERTIME, 12);
        MyPreference.put(context, User.USER_FREQUENCY, 1);
        MyPreference.put(context, User.USER_HEART, 0);
        MyPreference.put(context, User.USER_MIN_AGE, 12);
        MyPreference.put(context, User.USER_MAX_AGE, 60);
        MyPreference.put(context, User.USER_CNT_LEVEL, 200);

        MyPreference.put(context, User.USER_P1, 0);
        MyPreference.put(context, User.USER_P2, 0);
        MyPreference.put(context, User.USER_P3, 0);
        MyPreference.put(context, User.USER_P4, 0);
        MyPreference.put(context, User.USER_P5, 0);
        MyPreference.put(context, User.USER_P6, 0);

        MyPreference.put(context, User.USER_ALARMTODAY, "true");
        MyPreference.put(context, User.USER_ALARMPICKED, "true");
        MyPreference.put(context, User.USER_ALARMFINAL, "true");
        MyPreference.put(context, User.USER_ALARMCHAT, "true");
        MyPreference.put(context, User.USER_ALARMPROFILE, "true");
        MyPreference.put(context, User.USER_ALARMSLEEP, "false");
        MyPreference.put(context, User.USER_SLEEPSTART, 22);
        MyPreference.put(context, User.USER_SLEEPEND, 7);
        MyPreference.put(context, User.USER_TODAYHEART, "false");

        MyPreference.put(context, User.USER_ST, "OK");
        MyPreference.put(context, User.USER_ISREADY_OUT, "false");
        MyPreference.put(context, User.USER_BDATE_TIME, "0000-00-00");
        MyPreference.put(context, User.IS_LOGIN, "false");
        // The GO_ROUND key is reset to 1 here as well, although no method in this class reads it.
        MyPreference.put(context, "GO_ROUND", 1);
        MyPreference.put(context, User.USER_RUN_NAS, "false");
        User.loadUserStat(context);
    }

    /**
     * Only the ID, the password and the login flag are written. There is no reload, so User.userID
     * keeps its old value until loadUserStat runs, and checkUserIsOn runs it only while userID is
     * empty.
     */
    public static void login(Context context, String userID, String userPW) {
        if(context == null || userID == null || userPW == null) return;

        MyPreference.put(context, User.USER_ID, userID);
        MyPreference.put(context, User.USER_PW, userPW);
        MyPreference.put(context, User.IS_LOGIN, "true");
    }

    /**
     * Storage and the static are updated together, which avoids a full reload for a single value.
     */
    public static void saveHeart(Context context, int heart) {
        if(context == null) return;

        MyPreference.put(context, User.USER_HEART, heart);
        User.heart = heart;
    }

    /**
     * If the key is absent, both the stored value and the static stay as they were. The same
     * pattern appears in saveUserCntLevel, saveUserStatus and saveIsReadyOut.
     */
    public static void saveUserBdateTime(Context context, JSONObject jobj) {
        if(context == null || jobj == null) return;

        try {
            if(jobj.has("userBdateTime")) {
                String bdateTime = jobj.getString("userBdateTime");
                MyPreference.put(context, User.USER_BDATE_TIME, bdateTime);
                User.bdateTime = bdateTime;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveUserCntLevel(Context context, JSONObject jobj) {
        if(context == null || jobj == null) return;

        try {
            if(jobj.has("cntLevel")) {
                // A JSONException from a value of the wrong type is caught, which leaves both
                // copies unchanged.
                int cntLevel = jobj.getInt("cntLevel");
                MyPreference.put(context, User.USER_CNT_LEVEL, cntLevel);
                User.cntLevel = cntLevel;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveUserStatus(Context context, JSONObject jobj) {
        if(context == null || jobj == null) return;

        try {
            if(jobj.has("userST")) {
                String userST = jobj.getString("userST");
                MyPreference.put(context, User.USER_ST, userST);
                User.memberSt = userST;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void saveIsReadyOut(Context context, JSONObject jobj) {
        if(context == null || jobj == null) return;

        try {
            if(jobj.has("isready_out")) {
                boolean isReadyOut = jobj.getBoolean("isready_out");
                MyPreference.put(context, User.USER_ISREADY_OUT, isReadyOut);
                User.isReadyOut = isReadyOut;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the current hour lies in the half-open window from sleepStart up to
     * sleepEnd. The window may wrap past midnight. For example, with start 22 and end 7, the hours
     * checked are 22, 23 and 0 to 6, so hour 6 gives true and hour 7 gives false.
     */
    public static boolean onSleepTime() {
        if(!alarmSleep) return false;

        // Equal bounds are treated as an empty window, not as the whole day.
        if(sleepStart == sleepEnd) {
            return false;
        }

        // Keeping both bounds in 0–23 guarantees that the loop below ends, because i cycles
        // through those values and must reach sleepEnd. An end of 24 would never match.
        if(!(0 <= sleepStart && sleepStart <= 23)
                || !(0 <= sleepEnd && sleepEnd <= 23)) {
            return false;
        }

        // The loop compares against the hour from MyDate.getHour, so it assumes that value is on
        // the same 0–23 scale.
        int now = MyDate.getHour();

        // walk the hours from sleepStart up to (not including) sleepEnd, wrapping at midnight
        int i = sleepStart;
        do {
            if(i == now) {
                return true;
            }
            i++;
            // Wrapping to 0 after 23 is what lets a window such as 22 to 7 cross midnight.
            if(i == 24) i = 0;
        } while(i != sleepEnd);

        return false;
    }
}
