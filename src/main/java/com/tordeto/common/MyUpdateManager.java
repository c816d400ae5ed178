/*
 * Tracks, for each round, the epoch-second time of its last data load and decides whether that
 * screen should reload. set stores one round's time and prints all five, and clear resets every
 * time to 0. needRefresh asks for a reload when the stored time is zero or older than
 * MIN_UPDATE_TIME, or when NewMsgManager holds a pending count for that round. After clear, the
 * next needRefresh is true for every round.
 */
package com.tordeto.common;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MyUpdateManager {

	/**
	 * Measured in seconds, because isOld compares it against a difference of epoch seconds.
	 */
	public static final int MIN_UPDATE_TIME = 300; // 5분
	
	public static int TODAY_LAST_UPDATE;
	public static int PICKED_LAST_UPDATE;
	public static int FINAL_LAST_UPDATE;
	public static int FRIEND_LAST_UPDATE;
	public static int CHAT_LAST_UPDATE;
	
	private MyUpdateManager() {}
	
	public static void print() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
		
		System.out.println("============ MyUpdateManager ==============");
		// Stored times are epoch seconds, so they are scaled to milliseconds for the formatter;
		// the 1000L makes the multiply a long, so it cannot overflow int. A never-set round prints
		// the 1970 epoch start.
		System.out.println("TODAY_LAST_UPDATE : " + sdf.format(TODAY_LAST_UPDATE*1000L));
		System.out.println("PICKED_LAST_UPDATE : " + sdf.format(PICKED_LAST_UPDATE*1000L));
		System.out.println("FINAL_LAST_UPDATE : " + sdf.format(FINAL_LAST_UPDATE*1000L));
		System.out.println("FRIEND_LAST_UPDATE : " + sdf.format(FRIEND_LAST_UPDATE*1000L));
		System.out.println("CHAT_LAST_UPDATE : " + sdf.format(CHAT_LAST_UPDATE*1000L));
		System.out.println("========================================");
	}
	
	public static void set(MyStatic.Round round, int lastUpdate) {
		switch(round) {
			case TODAY :
				TODAY_LAST_UPDATE = lastUpdate;
				break;
			case PICKED :
				PICKED_LAST_UPDATE = lastUpdate;
				break;
			case FINAL :
				FINAL_LAST_UPDATE = lastUpdate;
				break;
			case FRIEND :
				FRIEND_LAST_UPDATE = lastUpdate;
				break;
			case CHAT :
				CHAT_LAST_UPDATE = lastUpdate;
				break;
			default : 
		}
		MyUpdateManager.print();
	}
	
	public static void clear() {
		TODAY_LAST_UPDATE = 0;
		PICKED_LAST_UPDATE = 0;
		FINAL_LAST_UPDATE = 0;
		FRIEND_LAST_UPDATE = 0;
		CHAT_LAST_UPDATE = 0;
	}
	
	/**
	 * Zero means the round was never loaded or was cleared, so it counts as old. Example: now 1000
	 * and databaseTime 650 gives diff 350 > 300, so true; a diff of exactly 300 gives false.
	 */
	public static boolean isOld(int databaseTime) {
		if(databaseTime == 0) return true;
		long now = System.currentTimeMillis()/1000;
		int diff = (int)now - databaseTime;
		return diff > MIN_UPDATE_TIME ? true : false;
	}
	
	public static boolean needRefresh(MyStatic.Round round) {
		boolean result = false;
		switch(round) {
			case TODAY : 
				// The conditional binds looser than ||, so the whole OR is the result. A round
				// with no case here leaves the result false.
				result = isOld(TODAY_LAST_UPDATE) || NewMsgManager.getDATETAB_TODAY()>0 ? true : false;
				break;
			case PICKED :
				result = isOld(PICKED_LAST_UPDATE) || NewMsgManager.getDATETAB_PICKED()>0 ? true : false;
				break;
			case FINAL :
				result = isOld(FINAL_LAST_UPDATE) || NewMsgManager.getDATETAB_FINAL()>0 ? true : false;
				break;
			case FRIEND :
				result = isOld(FRIEND_LAST_UPDATE) || NewMsgManager.getFRIEND()>0 ? true : false;
				break;
			case CHAT :
				result = isOld(CHAT_LAST_UPDATE) || NewMsgManager.getFRIEND_CHAT()>0 ? true : false;
				break;
			default : 
		}
		// The state is printed only when no reload is needed.
		if(!result) {
			MyUpdateManager.print();
		}
		return result;
	}
	
	
}
