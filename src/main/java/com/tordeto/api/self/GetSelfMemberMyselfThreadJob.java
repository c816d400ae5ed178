/*
 * Fetches the current user's own self-introduction entry and either opens it in the detail dialog
 * or shows a toast asking them to write one. setParams resets sbMemberSelf to null, so a reused
 * job never shows an entry from an earlier reply.
 */
package com.tordeto.api.self;

import android.content.Context;
import android.widget.Toast;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyToast;
import com.tordeto.loveletter.SelfActivity;
import com.tordeto.model.SbMember;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSelfMemberMyselfThreadJob extends ThreadJob {
	
	private SelfActivity selfActivity = null;

	public GetSelfMemberMyselfThreadJob(Context context) {
		super(context);
		
		selfActivity = (SelfActivity)context;
	}
	
	/**
	 * Null means the reply held no entry, and okUIHandler then takes the toast branch.
	 */
	private SbMember sbMemberSelf = null;

	public void setParams(String memberid) {
		
		sbMemberSelf = null;
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberid);
		
		this.params = params;
	}
	
	protected void okHandler(JSONObject jsonObject) throws JSONException {
		
		JSONArray jsonArray = jsonObject.getJSONArray("list");
		int jsonArrayLength = jsonArray.length();
		
		// Each element overwrites the previous one, so only the last is kept: with 3 items the
		// third wins, with 0 the field stays null.
		for (int i = 0; i < jsonArrayLength; i++) {
			
			JSONObject jsonObject1 = jsonArray.getJSONObject(i);
			
			sbMemberSelf = new SbMember(jsonObject1);
		}
	}
	
	protected void okUIHandler() {

		if (sbMemberSelf == null) {
			
			MyToast.makeText(context, "등록된 셀프소개팅이 없습니다. 글쓰기를 이용해서 셀프소개팅을 등록해 주세요.", Toast.LENGTH_SHORT).show();
			
		} else {

			selfActivity.getSelfDetailDialog().showAlertMyArticleCallback(sbMemberSelf);
		}
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.GET_SB_USER_MYSELF;
	}
}
