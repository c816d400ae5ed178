/*
 * Sends the member id and register ID to the SET_REGID endpoint. A success only writes a log
 * message at error level and changes nothing on screen, while failures are left to the base
 * class's error handling.
 */
package com.tordeto.api.join;

import android.content.Context;
import android.util.Log;

import com.tordeto.common.ServerAPI;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateRegIDThreadJob extends ThreadJob {

	public UpdateRegIDThreadJob(Context context) {
		super(context);
	}

	public void setParams(String memberid, String registerID) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberid);
		params.put("regid",    registerID);

		this.params = params;
	}

	@Override
	protected void okHandler(JSONObject responseJObj) throws JSONException {
		Log.e(UpdateRegIDThreadJob.class.getSimpleName(), "update regId suceed");
	}

	@Override
	protected void okUIHandler() {
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.SET_REGID;
	}
}
