/*
 * Requests a self-introduction member's full profile, saves the returned heart count, records that
 * member in the activity's preferences, then opens the member info dialog.
 */
package com.tordeto.api.self;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.SelfActivity;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowSelfProfileThreadJob extends ThreadJob {
	
	private SelfActivity selfActivity = null;
	
	private String to = null;
	
	public ShowSelfProfileThreadJob(Context context) {
		super(context);
		
		selfActivity = (SelfActivity)context;
	}

	public void setParams(String memberid, String to, int seq) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberid);
		params.put("to", to);
		params.put("seq", seq + "");
		
		// Kept so okHandler can record this member once the reply succeeds.
		this.to = to;
		this.params = params;
	}
	
	protected void okHandler(JSONObject jsonObject) throws JSONException {
		
		int heartCount = jsonObject.getInt("heartCount");
		// The heart count is saved before the member is recorded, so a reply missing heartCount
		// throws and skips the recording.
		User.saveHeart(context, heartCount);
		
		selfActivity.addSelfProfileMemberToPreference(to);
	}
	
	protected void okUIHandler() {
		
		selfActivity.getSelfDetailDialog().openMemberInfoDialogCallback();
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.SHOW_SBPROFILE;
	}
}
