/*
 * Sends a request to delete a friend, naming the member, the friend's id and the friendSeq, and
 * resets the friend and chat refresh times to 0 on both success and error. The success UI step
 * fetches the FriendTab currently held by MyActvityManager, saves its pause time for the lock
 * screen and calls onResume on it; when none is registered it returns without touching the screen.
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
 * 친구를 삭제할 때 호출된다.
 *
 */
public class DeleteFriendThreadJob extends ThreadJob {

	private FriendTab friendTab = null;

	public DeleteFriendThreadJob(Context context) {
		super(context);
		
		friendTab = (FriendTab)context;
	}
	
	public void setParams(String memberid, String deleteid, int friendSeq) {
		Map<String,String> param = new HashMap<String,String>();
		param.put("memberid", memberid);
		param.put("deleteid", deleteid);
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
		
		// Looked up by class name, so the activity refreshed can differ from the one that built
		// this job.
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
		return ServerAPI.DELETE_FRIEND;
	}

}
