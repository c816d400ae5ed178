/*
 * Looks up a member id by email address and hands it to the FindPasswordDialog that started the
 * lookup. okHandler keeps memberid from the reply, and okUIHandler calls callFindIDCallback with
 * it only when the reply contained one.
 */
package com.tordeto.api.join;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.FindPasswordDialog;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindIDByEmailThreadJob extends ThreadJob {

	private FindPasswordDialog findPasswordDialog;

	/**
	 * Stays null when the reply has no memberid, which suppresses the callback.
	 */
	private String memberid = null;

	public FindIDByEmailThreadJob(Context context,
			FindPasswordDialog findPasswordDialog) {
		super(context);

		this.findPasswordDialog = findPasswordDialog;
	}

	public void setParams(String email) {
		Map<String, String> raw = new HashMap<String, String>();
		raw.put("email", email);
		params = raw;
	}

	@Override
	protected void okHandler(JSONObject reqData) throws JSONException {
		if (reqData != null && reqData.has("memberid")) {
			memberid = reqData.getString("memberid");
		}
	}

	@Override
	protected void okUIHandler() {
		// 발견된 아이디가 존재하면 콜백 호출
		if (memberid != null)
			findPasswordDialog.callFindIDCallback(memberid);
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.FIND_USERID_BY_EMAIL;
	}

}
