/*
 * Holds the new-item counts for each tab category in static ints, mirrored into MyPreference under
 * the NM_ keys. It pushes them to any open tab activities. increase, repaint and every has method
 * reload all counters from preferences first, so the stored values decide what they see. The
 * getters return whatever was last loaded, set or increased. set writes both the field and the
 * preference, and setWithRepaint adds a repaint. clear zeroes only the fields, so the next load
 * restores the stored counts.
 */
package com.tordeto.common;

import android.content.Context;

import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.FriendTab;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.loveletter.SettingTab;
import com.tordeto.loveletter.menu.BottomMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewMsgManager {

	/**
	 * These preference keys are also read directly by NotiManager, so renaming one changes what
	 * both classes see.
	 */
	public static final String NM_HAS_NEW_TODAYBDATE = "NM_HAS_NEW_TODAYBDATE";
	public static final String NM_DATETAB_TODAY = "NM_DATETAB_TODAY";
	public static final String NM_DATETAB_PICKED = "NM_DATETAB_PICKED";
	public static final String NM_DATETAB_FINAL = "NM_DATETAB_FINAL";
	public static final String NM_PROFILE_SHOWN = "NM_PROFILE_SHOWN";
	public static final String NM_FRIENDTAB_FRIEND = "NM_FRIENDTAB_FRIEND";
	public static final String NM_FRIENDTAB_CHAT = "NM_FRIENDTAB_CHAT";
	public static final String NM_SETTING_QNA = "NM_SETTING_QNA";
	
	/**
	 * In-memory copies of the preference values. Each one is reassigned by every
	 * loadFromPreference.
	 */
	private static int DATETAB_NEWBDATE;
	private static int DATETAB_TODAY; 
	private static int DATETAB_PICKED;
	private static int DATETAB_FINAL;
	private static int PROFILE;
	private static int FRIEND;
	private static int FRIEND_CHAT;
	private static int SETTING_QNA;
	
	/**
	 * Class names of the activities whose bottom menus repaint redraws. The fixed-size list from
	 * Arrays.asList replaces the initial ArrayList.
	 */
	private static List<String> tabList = new ArrayList<String>();
	
	static {
		tabList = Arrays.asList(DateTab.class.getName(), ProfileTab.class.getName(), FriendTab.class.getName(), SettingTab.class.getName());
	}
	
	private NewMsgManager() {}
	
	public enum NewMsg {
		NEWBDATE, TODAY, PICKED, FINAL, PROFILE, FRIEND, CHAT, QNA;
	}
	
	public static void clear() {
		DATETAB_NEWBDATE = 0;
		DATETAB_TODAY = 0;
		DATETAB_PICKED = 0;
		DATETAB_FINAL = 0;
		PROFILE = 0;
		FRIEND = 0;
		FRIEND_CHAT = 0;
		SETTING_QNA = 0;
	}
	
	public static void setWithRepaint(Context context, NewMsg newMsgType, int count) {
		set(context, newMsgType, count);
		repaint(context);
	}
	
	/**
	 * Reloads first so the increment starts from the stored value. A pre-increment is used so the
	 * new value is what gets saved. Example: stored 2 becomes 3 in both the field and the
	 * preference.
	 */
	public static void increase(Context context, NewMsg newMsgType) {
		loadFromPreference(context);
		switch(newMsgType) {
			case NEWBDATE : 
				MyPreference.put(context, NM_HAS_NEW_TODAYBDATE, ++DATETAB_NEWBDATE);
				break;
			case TODAY : 
				MyPreference.put(context, NM_DATETAB_TODAY, ++DATETAB_TODAY);
				break;
			case PICKED : 
				MyPreference.put(context, NM_DATETAB_PICKED, ++DATETAB_PICKED);
				break;
			case FINAL :
				MyPreference.put(context, NM_DATETAB_FINAL, ++DATETAB_FINAL);
				break;
			case PROFILE :
				MyPreference.put(context, NM_PROFILE_SHOWN, ++PROFILE);
				break;
			case FRIEND : 
				MyPreference.put(context, NM_FRIENDTAB_FRIEND, ++FRIEND);
				break;
			case CHAT :
				MyPreference.put(context, NM_FRIENDTAB_CHAT, ++FRIEND_CHAT);
				break;
			case QNA :
				MyPreference.put(context, NM_SETTING_QNA, ++SETTING_QNA);
				break;
			default:
			break;
		}
	} 
	
	/**
	 * Does not reload, so the other fields keep their current in-memory values. No repaint happens
	 * here.
	 */
	public static void set(Context context, NewMsg newMsgType, int count) {
		switch(newMsgType) {
			case NEWBDATE : 
				DATETAB_NEWBDATE = count;
				MyPreference.put(context, NM_HAS_NEW_TODAYBDATE, count);
				break;
			case TODAY : 
				DATETAB_TODAY = count;
				MyPreference.put(context, NM_DATETAB_TODAY, count);
				break;
			case PICKED : 
				DATETAB_PICKED = count;
				MyPreference.put(context, NM_DATETAB_PICKED, count);
				break;
			case FINAL :
				DATETAB_FINAL = count;
				MyPreference.put(context, NM_DATETAB_FINAL, count);
				break;
			case PROFILE :
				PROFILE = count;
				MyPreference.put(context, NM_PROFILE_SHOWN, count);
				break;
			case FRIEND : 
				FRIEND = count;
				MyPreference.put(context, NM_FRIENDTAB_FRIEND, count);
				break;
			case CHAT :
				FRIEND_CHAT = count;
				MyPreference.put(context, NM_FRIENDTAB_CHAT, count);
				break;
			case QNA : 
				SETTING_QNA = count;
				MyPreference.put(context, NM_SETTING_QNA, count);
				break;
			default:
			break;
		}
	}
	
	public static void loadFromPreference(Context context) {
		// A missing key reads as 0.
		DATETAB_NEWBDATE	= MyPreference.getValue(context, NM_HAS_NEW_TODAYBDATE	, 0);
		DATETAB_TODAY		= MyPreference.getValue(context, NM_DATETAB_TODAY		, 0);
		DATETAB_PICKED		= MyPreference.getValue(context, NM_DATETAB_PICKED		, 0);
		DATETAB_FINAL		= MyPreference.getValue(context, NM_DATETAB_FINAL		, 0);
		PROFILE				= MyPreference.getValue(context, NM_PROFILE_SHOWN		, 0);
		FRIEND 				= MyPreference.getValue(context, NM_FRIENDTAB_FRIEND	, 0);
		FRIEND_CHAT 		= MyPreference.getValue(context, NM_FRIENDTAB_CHAT		, 0);
		SETTING_QNA 		= MyPreference.getValue(context, NM_SETTING_QNA			, 0);
	}
	
	public static void repaint(Context context) {
		loadFromPreference(context);
		
		System.out.println("============ NewMsgManager ====================");
		System.out.println("DATETAB_NEWBDATE : " + DATETAB_NEWBDATE);
		System.out.println("DATETAB_TODAY : " + DATETAB_TODAY);
		System.out.println("DATETAB_PICKED : " + DATETAB_PICKED);
		System.out.println("DATETAB_FINAL : " + DATETAB_FINAL);
		System.out.println("PROFILE_SHOWN : " + PROFILE);
		System.out.println("FRIEND_CHAT : " + FRIEND_CHAT);
		System.out.println("SETTING_QNA : " + SETTING_QNA);
		System.out.println("=============================================");
		
		// Only the counter each screen needs is passed: DateTab gets the new-date flag and the
		// three round counts, FriendTab only the chat count, and ProfileTab and SettingTab a
		// boolean. The instanceof check skips entries that are not the expected type.
		List<BaseActivity> activities = MyActvityManager.getAll(DateTab.class.getName());
		if(activities != null) {
			for(BaseActivity a : activities) {
				if(!(a instanceof DateTab)) continue;
				DateTab dt = (DateTab)a;
				dt.getTopTabMenu().setToday8PeopleStat(DATETAB_NEWBDATE);
				dt.getTopTabMenu().setNewMsgNumber(DATETAB_TODAY, MyStatic.Round.TODAY);
				dt.getTopTabMenu().setNewMsgNumber(DATETAB_PICKED, MyStatic.Round.PICKED);
				dt.getTopTabMenu().setNewMsgNumber(DATETAB_FINAL, MyStatic.Round.FINAL);
			}
		}
		
		activities = MyActvityManager.getAll(FriendTab.class.getName());
		if(activities != null) {
			for(BaseActivity a : activities) {
				if(!(a instanceof FriendTab)) continue;
				FriendTab ft = (FriendTab)a;
				ft.updateNewMsgCount(FRIEND_CHAT);
			}
		}

		activities = MyActvityManager.getAll(ProfileTab.class.getName());
		if(activities != null) {
			for(BaseActivity a : activities) {
				if(!(a instanceof ProfileTab)) continue;
				ProfileTab pt = (ProfileTab)a;
				pt.setProfileNewMsg(PROFILE > 0 ? true : false);
			}
		}
		
		activities = MyActvityManager.getAll(SettingTab.class.getName());
		if(activities != null) {
			for(BaseActivity a : activities) {
				if(!(a instanceof SettingTab)) continue;
				SettingTab st = (SettingTab)a;
				st.setQnaNewMsg(SETTING_QNA > 0 ? true : false);
			}
		}
		
		// 여기세 bottomMenu의 상태를 갱신한다
		for(String tabName : tabList) {
			// Every activity of the four tab classes that has a bottom menu is redrawn after the
			// per-tab updates. An activity without one is skipped.
			activities = MyActvityManager.getAll(tabName);
			if(activities == null) continue;
			for(BaseActivity a : activities) {
				BottomMenu bottomMenu = a.getBottomMenu();
				if(bottomMenu==null) continue;
				bottomMenu.repaintNewMessageStat();
			}
		}
	}

	/**
	 * Each has method reloads from preferences, so it reflects stored counts even right after
	 * clear.
	 */
	public static boolean hasNewChat(Context context) {
		loadFromPreference(context);
		return FRIEND_CHAT > 0 ? true : false;
	}

	public static boolean hasNewDate(Context context) {
		loadFromPreference(context);
		// Only the three round counts are summed; the new-date flag is not included.
		int total = DATETAB_TODAY + DATETAB_PICKED + DATETAB_FINAL;
		return total > 0 ? true : false;
	}

	public static boolean hasNewProfileShown(Context context) {
		loadFromPreference(context);
		return PROFILE > 0 ? true : false;
	}
	
	public static boolean hasNewBdate(Context context) {
		loadFromPreference(context);
		return DATETAB_NEWBDATE > 0 ? true : false;
	}
	
	public static boolean hasNewQna(Context context) {
		loadFromPreference(context);
		return SETTING_QNA > 0 ? true : false;
	}

	/**
	 * These getters do not reload. MyUpdateManager.needRefresh reads them, so after clear they
	 * return 0 until the next load, set or increase.
	 */
	public static int getDATETAB_TODAY() {
		return DATETAB_TODAY;
	}

	public static int getDATETAB_PICKED() {
		return DATETAB_PICKED;
	}

	public static int getDATETAB_FINAL() {
		return DATETAB_FINAL;
	}

	public static int getFRIEND() {
		return FRIEND;
	}

	public static int getFRIEND_CHAT() {
		return FRIEND_CHAT;
	}
}
