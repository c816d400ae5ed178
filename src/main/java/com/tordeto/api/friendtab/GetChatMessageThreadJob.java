/*
 * Loads messages of one conversation for ChattingActivity, either a full set or only those after a
 * known chat sequence, and passes them to printChatMsg. okHandler parses the response into the
 * fList field and updates the unread chat count; okUIHandler then copies that field and picks
 * APPEND or REPAINT from the lastChatSeq saved by setParams. The progress dialog can be turned off
 * with setNeedShowDialog.
 */
package com.tordeto.api.friendtab;

import android.content.Context;
import android.util.Log;

import com.tordeto.common.MyStatic;
import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.NewMsgManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.ChattingActivity;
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
 * 대화내용 호출 api
 *
 */
public class GetChatMessageThreadJob extends ThreadJob {
	private ChattingActivity chattingActivity = null;
	private List<Chats> fList = null;
	private boolean needShowDialog = true;
	private int lastChatSeq = -1;

	public GetChatMessageThreadJob(Context context) {
		super(context);
		
		chattingActivity = (ChattingActivity)context;
		// Replaces the inherited handler with the activity's own, so this job posts through the
		// ChattingActivity's handler.
		handler = chattingActivity.getBaseHandler();
		fList = new ArrayList<Chats>();
	}
	
	public void setParams(int friendSeq, int lastChatSeq, boolean oldChat) {
		Map<String,String> param = new HashMap<String,String>();
		String gender = User.sex == User.Sex.M ?  "M":"F";
		param.put("memberid", User.userID);
		param.put("friendSeq", Integer.toString(friendSeq));
		param.put("oldChat", oldChat+"");
				
		param.put("gender", gender);
		// Only positive sequences are sent; with 0 the parameter is omitted, yet okUIHandler still
		// chooses APPEND because 0 > -1, while -1 gives REPAINT.
		if(lastChatSeq > 0) {
			param.put("lastChatSeq", Integer.toString(lastChatSeq));
		}
		
		params = param;
		this.lastChatSeq = lastChatSeq;
	}
	
	@Override
	protected boolean showDialog() {
		return needShowDialog;
	}
	
	public void setNeedShowDialog(boolean needShowDialog) {
		this.needShowDialog = needShowDialog;
	}
	
	public void updateNewChatCount(JSONObject data) throws JSONException {
		if(data.has("newChat")) {
			// The count arrives as a string and is parsed; a non-numeric value throws
			// NumberFormatException.
			int newChat = Integer.parseInt(data.getString("newChat"));
			NewMsgManager.set(context, NewMsgManager.NewMsg.CHAT, newChat);
			
			// 대화목록 갱신 시각 초기화
			MyUpdateManager.set(MyStatic.Round.CHAT, 0);
		}
	}
	
	@Override
	protected void okHandler(JSONObject data) throws JSONException {
		// Cleared so a reused job does not keep rows from the previous response.
		fList.clear();
		
		JSONArray list = data.getJSONArray("list");
		int len = list.length();

		for(int i=0; i<len; i++) {
			JSONObject row = list.getJSONObject(i);
			Chats f = new Chats(row);
			fList.add(f);
		}	
		
		updateNewChatCount(data);
		
		Log.e("getChatMessageThreadJob", "finish getting data");
	}
	
	@Override
	protected void okUIHandler() {
		Log.e("getChatMessageThreadJob", "on run()");
		ChattingActivity.MsgType msgType = lastChatSeq > -1 ? ChattingActivity.MsgType.APPEND : ChattingActivity.MsgType.REPAINT;
		// A copy is passed so printChatMsg holds a list separate from fList, which the next
		// okHandler clears.
		List<Chats> imsi = new ArrayList<Chats>();
		imsi.addAll(fList);
		chattingActivity.printChatMsg(imsi, msgType);
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.GET_CHAT_MSG;
	}

}
