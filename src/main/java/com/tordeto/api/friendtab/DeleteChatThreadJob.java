/*
 * Sends a request to stop a chat with one friend, named by the other member's id and friendSeq,
 * and clears the friend and chat refresh times whether the call succeeds or fails. On success it
 * looks up the FriendTab registered with MyActvityManager rather than using the constructor's
 * context, saves its pause time for the lock screen and calls its onResume.
 */
package com.tordeto.api.friendtab;

import android.content.Context;

import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyActvityManager;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.FriendTab;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 대화중지를 할 때 호출된다.
 *
 */
public class DeleteChatThreadJob extends ThreadJob {

	private FriendTab friendTab = null;

	public DeleteChatThreadJob(Context context) {
		super(context);
		
		// Throws ClassCastException if the context is not a FriendTab.
		friendTab = (FriendTab)context;
	}
	
	public void setParams(String memberid, String deleteid, int friendSeq) {
		Map<String,String> param = new HashMap<String,String>();
		param.put("memberid", memberid);
		param.put("deleteid", deleteid);
		// friendSeq goes out as its decimal string, e.g. 42 becomes "42".
		param.put("friendSeq", ""+friendSeq);
		
		params = param;
	}

	@Override
	protected void okHandler(JSONObject data) throws JSONException {
		MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
		MyUpdateManager.set(MyStatic.Round.CHAT, 0);
	}

	@Override
	protected void okUIHandler() {
		
		BaseActivity ba = MyActvityManager.get(FriendTab.class.getName());
		if(ba == null) return;
		
		if(ba instanceof FriendTab) {
			FriendTab ft = (FriendTab)ba;
			if(ft != null) {
				ft.saveOnPauseTimeForLockScreen();
				ft.onResume();
			}
		}
	}
	
	@Override
	protected void errorHandler() {
		super.errorHandler();
		
		MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
		MyUpdateManager.set(MyStatic.Round.CHAT, 0);
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.DELETE_CHAT;
	}

}
