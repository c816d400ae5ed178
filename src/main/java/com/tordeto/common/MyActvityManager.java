/*
 * Keeps one process-wide static list of live BaseActivity instances so other code can log, look up
 * or finish screens by class name. add appends and logs the list, and remove deletes the entry
 * with the same class name and createdTime. get returns the first match and getAll returns every
 * match. removeTabs finishes the first registered instance of each of the four tab classes.
 */
package com.tordeto.common;

import android.util.Log;

import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.FriendTab;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.loveletter.SettingTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MyActvityManager {

	public static List<BaseActivity> aList = new ArrayList<BaseActivity>();
	private static List<String> tabList = new ArrayList<String>();
	static {
		// Arrays.asList gives a fixed-size list, so adding to or removing from tabList would throw
		// UnsupportedOperationException.
		tabList = Arrays.asList(DateTab.class.getName(), ProfileTab.class.getName(), FriendTab.class.getName(), SettingTab.class.getName());
	}
	
	private MyActvityManager() {
	}
	
	public static void printAllActivity() {
		Log.d("all", "================================================");
		Log.d("all", "MyActvityManager All List");
		for (BaseActivity ba : aList) {
			Log.d("all", "Activity : " + ba.getClass().getName());
		}
		Log.d("all", "================================================");
	}
	
	public static void add(BaseActivity a) {
		aList.add(a);
		printAllActivity();
	}
	
	public static void remove(BaseActivity a) {
		
		BaseActivity removeActivity = null;
		
		// i is incremented before each check, and the loop breaks right after a match, so i is the
		// match's position; e.g. removing B from [A, B] stops with i = 1.
		int i = -1;
		for (BaseActivity ba : aList) {
			++i;
			if (ba.getClass().getName().equals(a.getClass().getName())) {
				// Two instances of the same class are told apart by createdTime, so only the exact
				// instance passed in is removed.
				if (ba.createdTime == a.createdTime) {
					removeActivity = ba;
					break;
				}
			}
		}
		
		if (removeActivity != null) {
			// Removal is by index, not by equals, and is skipped entirely when nothing matched.
			aList.remove(i);
			printAllActivity();
		}
	}
	
	/**
	 * 현재 리스트에서 탭 엑티비티만 일괄적으로 종료
	 */
	public static void removeTabs() {
		for (String tabName : tabList) {
			// get returns the first match only, so a second instance of the same tab class is not
			// finished here.
			BaseActivity tmp = get(tabName);
			if (tmp == null) continue;
			
			tmp.finish();
		}
	}
	
	public static BaseActivity get(String className) {
		for (BaseActivity a : aList) {
			if (a.getClass().getName().equals(className)) {
				return a;
			}
		}
		
		return null;
	}
	
	/**
	 * 현재 리스트에서 className에 해당하는 모든 엑티비티를 반환 
	 * @param className
	 * @return 해당 엑티비티가 없으면 null
	 */
	public static List<BaseActivity> getAll(String className) {
		// With no match the result stays null, not an empty list.
		List<BaseActivity> result = null;
		
		for (BaseActivity a : aList) {
			if (a.getClass().getName().equals(className)) {
				if (result == null) result = new ArrayList<BaseActivity>();
				
				result.add(a);
			}
		}
		
		return result;
	}
}
