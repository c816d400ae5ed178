/*
 * Fetches the profile of the member named by who, sent on behalf of the logged-in user, and passes
 * it to ProfileTab.init. okHandler builds a Member from the list object and saves it through
 * User.saveUserStat with a null password. It then copies the optional newC and totalC counts onto
 * that member before the UI step uses it. The context must be a ProfileTab.
 */
package com.tordeto.api.profiletab;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProfileInfoThreadJob extends ThreadJob {
	private ProfileTab profileTab = null;
	private Member member = null;
	
	public GetProfileInfoThreadJob(Context context) {
		super(context);
		profileTab = (ProfileTab) context;
	}

	public void setParams(String who) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", User.userID);
		params.put("who",         who        );
		params.put("from", "ProfileTab");
		
		this.params = params;
	}

	private int newC = 0;
	private int totalC = 0;
	/**
	 * Each count is copied only when its key is present. A missing key leaves both the field and
	 * the member's value unchanged, and a null reply or member does nothing.
	 */
	private void setNewBigImagePairCount(Member member, JSONObject responseJObj) throws JSONException {
		if( responseJObj==null ) {
			return;
		}

		if( member==null )
			return;

		if( responseJObj.has("newC") ) {
			newC = responseJObj.getInt("newC");
			member.setNewC(newC);
		}
		if( responseJObj.has("totalC") ) {
			totalC = responseJObj.getInt("totalC");
			member.setTotalC(totalC);
		}
	}

	@Override
	protected void okHandler(JSONObject responseJObj) throws JSONException {
		JSONObject list = responseJObj.getJSONObject("list");
		member = new Member(list);

		User.saveUserStat(profileTab, member, null);
		setNewBigImagePairCount(member, responseJObj);
	}

	@Override
	protected void okUIHandler() {
		profileTab.init(member);
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.GET_USER;
	}
}
