/*
 * Sends a sign-up progress log line, tagged with the current member id, to
 * ServerAPI.LOGGING_SIGNUP_STEP; the reply is ignored.
 */
package com.tordeto.api.join;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggingSignupStepThreadJob extends ThreadJob {
	public LoggingSignupStepThreadJob(Context context) {
		super(context);
	}

	/**
	 * User.userID is read when setParams is called, not when the job runs.
	 */
	public void setParams(String log) {
		Map<String, String> raw = new HashMap<String, String>();
		raw.put("memberid", User.userID);
		raw.put("log", log);
		params = raw;
	}

	@Override
	protected void okHandler(JSONObject reqData) throws JSONException {

	}

	@Override
	protected void okUIHandler() {

	}

	@Override
	protected String apiUrl() {
		return ServerAPI.LOGGING_SIGNUP_STEP;
	}

}
