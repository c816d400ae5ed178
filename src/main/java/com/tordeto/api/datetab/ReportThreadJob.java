/*
 * Files a report on another member, sending the reporter's User.userID, the target, a category as
 * type and free text as detail. It shows a confirmation toast once the server accepts the report;
 * nothing in the reply is read.
 */
package com.tordeto.api.datetab;

import android.content.Context;
import android.widget.Toast;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyToast;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportThreadJob extends ThreadJob {
	
	/**
	 * This class keeps its own copy of the constructor's context, which the toast uses.
	 */
	private Context context;

	@Override
	protected String apiUrl() {
		return ServerAPI.REPORT;
	}

	public ReportThreadJob(Context context) {
		super(context);
		this.context = context;
	}

	public void setParams(String to, String category, String report) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", User.userID);
		params.put("to", to);
		params.put("type", category);
		params.put("detail", report);
		this.params = params;
	}

	@Override
	protected void okHandler(JSONObject json) throws JSONException {

	}

	@Override
	protected void okUIHandler() {
		MyToast.makeText(context, "정상적으로 신고되었습니다.", Toast.LENGTH_SHORT).show();
	}
}
