/*
 * Chooses the title and body text for a notification built from a PushMsgStruct. When the
 * USE_CUSTOM_PUSH preference is true, any push whose type is not -1 gets the fixed generic title
 * and body. Otherwise types 1, 2 and 3 are summary pushes: the title is the push message and the
 * body is a summary of stored new-item counts. Other types show their own title and message.
 */
package com.tordeto.common;

import android.content.Context;

import com.tordeto.push.PushMsgStruct;

public class NotiManager {

	public static String COMMON_TITLE = "새 소식";
	public static String COMMON_BODY = "새 소식을 확인하세요.";
	
	public static String getNotiTitle(Context context, PushMsgStruct pushMsg) {
		return MyPreference.getValue(context, "USE_CUSTOM_PUSH", false)
				&& pushMsg.pushType != -1
				? COMMON_TITLE 
				: isSummaryPushType(pushMsg) 
					? pushMsg.msg
					: pushMsg.title;
	}
	
	public static String getNotiBody(Context context, PushMsgStruct pushMsg) {
		return MyPreference.getValue(context, "USE_CUSTOM_PUSH", false)
				&& pushMsg.pushType != -1
				? COMMON_BODY 
				: !isSummaryPushType(pushMsg)
					? pushMsg.msg
					: getSummary(context);
	}
	
	/**
	 * Each present item appends a segment ending in a space and a slash, and the last character is
	 * then removed. Example: new-date flag set, 3 new notes, 0 chats gives two segments, ending
	 * with a trailing space once the final slash is dropped. With nothing new the result is empty.
	 */
	public static String getSummary(Context context) {
		StringBuffer sb = new StringBuffer();
		int dateTabNewTotal = NotiManager.getDateTabNewTotal(context);
		int friendTabNewTotal = NotiManager.getFriendTabNewTotal(context);
		
		if(NewMsgManager.hasNewBdate(context)) {
			sb.append("오늘의소개팅 8명 도착")
			  .append(" ").append("/");
		}
		
		if(dateTabNewTotal > 0) {
			sb.append(" ").append("새쪽지").append(" ").append(dateTabNewTotal).append("개")
			  .append(" ").append("/");
		}
		if(friendTabNewTotal > 0) {
			sb.append(" ").append("채팅").append(" ").append(friendTabNewTotal).append("개")
			  .append(" ").append("/");
		}
		
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
	}
	
	public static boolean isSummaryPushType(PushMsgStruct pushMsg) {
		return pushMsg.pushType == 1
				|| pushMsg.pushType == 2
				|| pushMsg.pushType == 3;
	}
	
	/**
	 * Reads the preferences directly rather than NewMsgManager's fields, so the totals ignore a
	 * field-only clear.
	 */
	public static int getDateTabNewTotal(Context context) {
		return MyPreference.getValue(context, NewMsgManager.NM_DATETAB_TODAY, 0)
		  + MyPreference.getValue(context, NewMsgManager.NM_DATETAB_PICKED, 0)
	      + MyPreference.getValue(context, NewMsgManager.NM_DATETAB_FINAL, 0);
	}
	
	public static int getFriendTabNewTotal(Context context) {
		return MyPreference.getValue(context, NewMsgManager.NM_FRIENDTAB_CHAT, 0);
	}
	
}
