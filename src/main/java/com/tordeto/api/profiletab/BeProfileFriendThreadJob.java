/*
 * Asks the server to make another member a friend, then saves the returned heart count, records
 * the friend list sequence and resets the FRIEND and CHAT update rounds to 0. The UI step shows a
 * toast and opens ChattingActivity for that member with FLAG_ACTIVITY_REORDER_TO_FRONT, so an
 * existing chat activity is brought forward instead of stacked. friendListSeq is static, so all
 * instances share it and it holds the value from the latest reply.
 */
package com.tordeto.api.profiletab;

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

public class BeProfileFriendThreadJob extends ThreadJob {

	public BeProfileFriendThreadJob(Context context) {
		super(context);
	}

	private String otherid = "";

	public static int friendListSeq = -1;

	public void setParams(String memberid, String otherid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberid);
		params.put("otherid", otherid);
		this.otherid = otherid;
		
		this.params = params;
	}

	@Override
	protected void okHandler(JSONObject responseJObj) throws JSONException {
		int totalScore = responseJObj.getInt("heartCount");
		User.saveHeart(context,  totalScore);
		// A reply without friendListSeq resets it to -1, so a sequence from an earlier friendship
		// is not passed to the chat.
		if( responseJObj.has("friendListSeq") ) {
			friendListSeq = responseJObj.getInt("friendListSeq");
		} else {
			friendListSeq = -1;
		}
		
        MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
        MyUpdateManager.set(MyStatic.Round.CHAT, 0);
	}

	@Override
	protected void okUIHandler() {
		MyToast.makeText(context, this.otherid + " 님과 친구가 되었습니다.",  Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(context, ChattingActivity.class);
		ChattingActivity.setArgs(intent, friendListSeq, otherid, -1);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		context.startActivity(intent);
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.BE_PROFILE_FRIEND;
	}
}
