/*
 * Asks the server to make the given member an immediate friend, stores the returned heart count
 * and friend list sequence, then refreshes the date tab and shows a confirmation dialog. setParams
 * must be called first because it fills both the request map and the otherid shown in the dialog.
 * okUIHandler reads the static friendListSeq that okHandler wrote, and errorHandler resets it to
 * -1.
 */
package com.tordeto.api.friendtab;

import android.content.Context;

import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyOkDialog;
import com.tordeto.loveletter.DateTab;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 바로친구 기능
 */
public class BeFriendThreadJob extends ThreadJob {
	/**
	 * Static, so the value is shared by every instance of this job; -1 means no sequence.
	 */
	public static int friendListSeq = -1;
	private DateTab dateTab = null;
	private MyOkDialog myOkDialog = null;
	private String otherid = "";
	
	public BeFriendThreadJob(Context context) {
		super(context);
		
		// The cast throws ClassCastException unless the job is created from a DateTab.
		dateTab = (DateTab)context;
		myOkDialog = new MyOkDialog(context);
	}
	
	public void setParams(String memberid, String oid) {
		Map<String,String> param = new HashMap<String,String>();
		param.put("memberid", memberid);
		param.put("otherid", oid);
		otherid = oid;
		
		params = param;
	}
	
	@Override
	protected void okHandler(JSONObject data) throws JSONException {
		int heartCount = data.getInt("heartCount");
		// [1. 하트 저장]
		User.saveHeart(context, heartCount);
		
		// If the response has no friendListSeq, the dialog receives -1.
		if(data.has("friendListSeq")) {
			friendListSeq = data.getInt("friendListSeq");
		} else {
			friendListSeq = -1;
		}
		// Storing 0 for each round replaces any refresh time recorded for it; the list jobs store
		// epoch seconds there.
		MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
		MyUpdateManager.set(MyStatic.Round.CHAT, 0);
		MyUpdateManager.set(MyStatic.Round.FINAL, 0);
	}

	@Override
	protected void okUIHandler() {
		dateTab.setMyHeartNum(User.heart);
		dateTab.saveOnPauseTimeForLockScreen();
		dateTab.onResume();
		myOkDialog.showAlert("바로친구 기능으로 " + otherid + " 님과 친구가 되셨습니다. 친구목록에서 확인하세요." , otherid + " 님과 대화하기", friendListSeq);		
	}
	
	@Override
	protected void errorHandler() {
		super.errorHandler();
		
		MyUpdateManager.clear();
		friendListSeq = -1;
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.BE_FRIEND;
	}

}
