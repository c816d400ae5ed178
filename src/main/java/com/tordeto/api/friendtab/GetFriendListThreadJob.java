/*
 * Fetches the member's friend list, builds one Friends object per element of the response's list
 * array and puts them into the FriendTab's friend container, then stamps the friend round's
 * refresh time with the current epoch seconds. The same response also supplies the user status and
 * ready-out values that are saved. okUIHandler rebuilds the friend adapter and runs the shared
 * profile and drop-out prompts, while errorHandler zeroes both friend and chat refresh times.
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
import com.tordeto.model.Friends;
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
 * 친구목록 호출 api
 *
 */
public class GetFriendListThreadJob extends ThreadJob {
	private FriendTab friendTab = null;
	
	public GetFriendListThreadJob(Context context) {
		super(context);
		
		// The context must be a FriendTab, otherwise the cast throws ClassCastException.
		friendTab = (FriendTab)context;
	}
	
	public void setParams(String memberid) {
		Map<String,String> param = new HashMap<String,String>();
		param.put("memberid", memberid);
		
		params = param;
	}
	
	@Override
	public String getProcessMsg() {
		return context.getResources().getString(R.string.get_friend_loading_msg);
	}
	
	@Override
	protected void okHandler(JSONObject data) throws JSONException {
		JSONArray list = data.getJSONArray("list");
		int len = list.length();
		List<Friends> fList = new ArrayList<Friends>();

		for(int i=0; i<len; i++) {
			JSONObject friendData = list.getJSONObject(i);
			Friends f = new Friends(friendData);
			fList.add(f);
		}
		Log.e("GetFriendListThreadJob", "finish getting data");
		
		// Hands the container the freshly built list; an empty array gives an empty list.
		friendTab.getFriendAdapter().getFriendContainer().setContainList(fList);
		// Epoch milliseconds divided by 1000 as int, e.g. 9876543 ms becomes 9876.
		MyUpdateManager.set(MyStatic.Round.FRIEND, (int)(System.currentTimeMillis()/1000));
		
		// [1. 사용자 상태 저장]
		User.saveUserStatus(context, data);
		User.saveIsReadyOut(context, data);
	}
	
	@Override
	protected void okUIHandler() {
		Log.e("GetPickedDateThreadJob", "on run()");
		friendTab.setFriendAdapter();
		
		FriendTabCommon.showNeedProfileModify(friendTab);
		FriendTabCommon.askDropOutCancel(friendTab);
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.GET_FRIEND;
	}
	
	@Override
	protected void errorHandler() {
		super.errorHandler();
		
		MyUpdateManager.set(MyStatic.Round.FRIEND, 0);
		MyUpdateManager.set(MyStatic.Round.CHAT, 0);
	}

}
