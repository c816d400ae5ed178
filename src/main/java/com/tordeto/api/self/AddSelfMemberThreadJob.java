/*
 * Posts a self-introduction entry for the current user, saves the heart count the server returns,
 * then closes the write dialog, shows a confirmation toast and refreshes the activity.
 */
package com.tordeto.api.self;

import android.content.Context;
import android.widget.Toast;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyToast;
import com.tordeto.loveletter.SelfActivity;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddSelfMemberThreadJob extends ThreadJob {
	
	private SelfActivity selfActivity = null;
	
	public AddSelfMemberThreadJob(Context context) {
		super(context);
		
		// Cast from the context, so the job only works when built from a SelfActivity.
		selfActivity = (SelfActivity)context;
	}

	public void setParams(String title, String body, String vip, boolean isModify) {
		
		Map<String, String> params = new HashMap<String, String>();
		// The member ID comes from User.userID when setParams runs, not from the caller.
		params.put("memberid", 	User.userID);
		params.put("title", 	title);
		params.put("body", 		body);
		params.put("vip", 		vip);
		// The boolean is sent as the text true or false.
		params.put("modify", 	isModify + "");
		
		this.params = params;
	}
	
	protected void okHandler(JSONObject jsonObject) throws JSONException {
		
		int heartCount = jsonObject.getInt("heartCount");
		User.saveHeart(context, heartCount);
	}
	
	protected void okUIHandler() {
		
		selfActivity.getSelfWriteDialog().dismiss();
		
		MyToast.makeText(context, "셀프소개팅 등록이 완료되었습니다.", Toast.LENGTH_SHORT).show();
		
		// onResume is invoked directly after the dialog closes so the activity reruns its refresh.
		selfActivity.onResume();
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.ADD_SB_USER;
	}
}
