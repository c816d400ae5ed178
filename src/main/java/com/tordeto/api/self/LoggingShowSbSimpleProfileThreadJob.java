/*
 * Tells the server that the current user viewed the given member's simple profile; the reply is
 * ignored and nothing on screen changes.
 */
package com.tordeto.api.self;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggingShowSbSimpleProfileThreadJob extends ThreadJob {
	
	public LoggingShowSbSimpleProfileThreadJob(Context context) {
		super(context);
	}

	public void setParams(String who) {
		
		Map<String, String> params = new HashMap<String, String>();
		// The viewer is always User.userID; only the viewed member comes from the caller.
		params.put("memberid", User.userID);
		params.put("who", who);
		
		this.params = params;
	}
	
	protected void okHandler(JSONObject jsonObject) throws JSONException {
		
	}
	
	protected void okUIHandler() {
		
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.LOGGING_SHOW_SB_SIMPLE_PROFILE;
	}
}
