/*
 * Sends a member id to the endpoint that marks direct friends as checked. Both result handlers are
 * empty, so only the request itself has an effect.
 */
package com.tordeto.api.datetab;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCheckedDirectFriendThreadJob extends ThreadJob {

	@Override
	protected String apiUrl() {
		return ServerAPI.SET_CHECK_DIRECT_FRIEND;
	}

	public SetCheckedDirectFriendThreadJob(Context context) {
		super(context);
	}

	public void setParams(String memberid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberid);
		this.params = params;
	}

	@Override
	protected void okHandler(JSONObject json) throws JSONException {

	}

	@Override
	protected void okUIHandler() {


	}
}
