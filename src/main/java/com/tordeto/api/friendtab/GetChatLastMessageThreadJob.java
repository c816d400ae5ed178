/*
 * Fetches the member's chat list, turns each entry of the response's list array into a Chats
 * object and hands the result to the FriendTab's chat container, recording the current time in
 * seconds as the chat round's refresh time. It also saves the user status and ready-out data from
 * the same response. The UI step then rebuilds the chat adapter and runs the shared profile-modify
 * and drop-out-cancel prompts; on error both friend and chat refresh times go back to 0.
 */
package com.tordeto.api.friendtab;

import android.content.Context;
import android.util.Log;

import com.tordeto.common.FriendTabCommon;
import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.FriendTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.Chats;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 대화목록 호출 api
 *
 */
public class GetChatLastMessageThreadJob extends ThreadJob {

	private FriendTab friendTab = null;

	public GetChatLastMessageThreadJob(Context context) {
		super(context);
		
		friendTab = (FriendTab)context;
	}
	
	public void setParams(String memberid) {
		Map<String,String> param = new HashMap<String,String>();
		param.put("memberid", memberid);

		// Any sex other than M is sent as F.
		String gender = User.sex == User.Sex.M ?  "M":"F";
		param.put("gender", gender);
		
		params = param;
	}
		
	@Override
	public String getProcessMsg() {
		return context.getResources().getString(R.string.get_chat_loading_msg);
	}
	
	@Override
	protected void okHandler(JSONObject data) throws JSONException {
		// A missing list key throws JSONException out of okHandler before the container is
		// touched.
		JSONArray list = data.getJSONArray("list");

		int len = list.length();
		List<Chats> fList = new ArrayList<Chats>();
		for(int i=0; i<len; i++) {
			JSONObject friendData = list.getJSONObject(i);
			Chats f = new Chats(friendData);
			fList.add(f);
		}
		Log.e("GetFriendListThreadJob", "finish getting data");
		
		friendTab.getChatAdapter().getChatContainer().setContainList(fList);
		// Milliseconds divided by 1000 and cast to int, e.g. 12345678 ms is stored as 12345.
		MyUpdateManager.set(MyStatic.Round.CHAT, (int)(System.currentTimeMillis()/1000));
		
		// [1. 사용자 상태 저장]
		User.saveUserStatus(context, data);
		User.saveIsReadyOut(context, data);
	}
	
	@Override
	protected void okUIHandler() {
		Log.e("GetChatLastMessageThreadJob", "on run()");
		friendTab.setChatAdapter();
		
		FriendTabCommon.showNeedProfileModify(friendTab);
		FriendTabCommon.askDropOutCancel(friendTab);
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.GET_CHAT;
	}
	
	@Override
	protected void errorHandler() {
		super.errorHandler();
		
		MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
		MyUpdateManager.set(MyStatic.Round.CHAT, 0);
	}

}
