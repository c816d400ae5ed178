/*
 * Sends one chat message and shows it in ChattingActivity straight away instead of waiting for the
 * server reply. setParams builds both the request map and a local Chats copy stamped with the
 * current time; preHander raises the activity's loading flag and posts a UI task that empties the
 * input box and appends that copy as TEMPAPPEND, and finallyHandler lowers the flag. The success
 * handlers do nothing and no progress dialog is shown.
 */
package com.tordeto.api.friendtab;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.ChattingActivity;
import com.tordeto.model.Chats;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;
import com.tordeto.util.MyDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 대화 메시지 저장 api
 *
 */
public class SaveMsgThreadJob extends ThreadJob {
	
	private ChattingActivity chattingActivity = null;
	private Chats chat = null;

	public SaveMsgThreadJob(Context context) {
		super(context);
		
		chattingActivity = (ChattingActivity)context;
	}
	
	public void setParams(int friendSeq, String receiver, String msg) {
		Map<String,String> param = new HashMap<String,String>();
		param.put("sender", User.userID);
		param.put("receiver", receiver);
		param.put("friendSeq", Integer.toString(friendSeq));
		param.put("msg", msg);
		
		String gender = User.sex == User.Sex.M ?  "M":"F";
		param.put("gender", gender);
		
		params = param;
		
		chat = new Chats();
		// friendSeq is read back from the map, so the Chats carries the same values that are sent.
		chat.setFriend_seq(Integer.parseInt(param.get("friendSeq")));
		chat.setSender(param.get("sender"));
		chat.setReceiver(param.get("receiver"));
		chat.setMessage(param.get("msg"));
		chat.setDate(MyDate.nowStr());
	}
	
	@Override
	protected void finallyHandler() {
		chattingActivity.setOnLoadingFlag(false);
	}
	
	@Override
	protected boolean preHander(String m) {
		chattingActivity.setOnLoadingFlag(true);
		// Posted through handler because it touches views; it reads chat, so setParams must run
		// before this.
		handler.post(new Runnable() {
			@Override
			public void run() {
				chattingActivity.msgText.setText(""); // 입력창 비우기

				List<Chats> imsi = new ArrayList<Chats>();	
				imsi.add(chat);
				chattingActivity.printChatMsg(imsi, ChattingActivity.MsgType.TEMPAPPEND);
			}
		});
		
		return true;
	}
	
	@Override
	protected void okHandler(JSONObject data) throws JSONException {
	}

	@Override
	protected void okUIHandler() {
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.SAVE_MSG;
	}
	
	@Override
	protected boolean showDialog() {
		return false;
	}
}
