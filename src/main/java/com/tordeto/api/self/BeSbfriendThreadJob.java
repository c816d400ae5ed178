/*
 * Asks the server to make the current member and otherid friends, saves the returned heart count
 * and friend-list sequence, and sets the FRIEND and CHAT update values to 0. okUIHandler then
 * shows a toast and opens a chat with otherid. The sequence passes from okHandler to okUIHandler
 * through the public static field.
 */
package com.tordeto.api.self;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyToast;
import com.tordeto.loveletter.ChattingActivity;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeSbfriendThreadJob extends ThreadJob {
	
	private String otherid = "";
	
	/**
	 * Static, so it keeps its value across jobs. If the reply lacks friendListSeq, the chat opens
	 * with -1.
	 */
	public static int friendListSeq = -1;
	
	public BeSbfriendThreadJob(Context context) {
		super(context);
	}
	

	public void setParams(String memberid, String otherid) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberid);
		params.put("otherid", otherid);
		
		// Kept for the toast text and as the chat partner in the intent.
		this.otherid = otherid;
		this.params = params;
	}
	
	protected void okHandler(JSONObject jsonObject) throws JSONException {

		// A reply without heartCount makes getInt throw here, so friendListSeq and both update
		// values stay as they were.
		int heartCount = jsonObject.getInt("heartCount");
		User.saveHeart(context, heartCount);
		
		if (jsonObject.has("friendListSeq")) {
			friendListSeq = jsonObject.getInt("friendListSeq");
		} else {
			friendListSeq = -1;
		}
		
		MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
		MyUpdateManager.set(MyStatic.Round.CHAT, 0);
	}
	
	protected void okUIHandler() {
		
		MyToast.makeText(context, otherid + " 님과 친구가 되었습니다.", Toast.LENGTH_SHORT).show();
		
		Intent intent = new Intent(context, ChattingActivity.class);
		ChattingActivity.setArgs(intent, friendListSeq, otherid, -1);
		// REORDER_TO_FRONT brings an existing ChattingActivity forward instead of stacking a new
		// one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}
	
	@Override
	protected String apiUrl() {
		return ServerAPI.BE_SB_FRIEND;
	}
}
