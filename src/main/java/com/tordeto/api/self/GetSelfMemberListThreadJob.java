/*
 * Loads one page of self-introduction entries into the list the activity owns, either starting
 * fresh or appending. okHandler changes that list in place and hands it back; okUIHandler then
 * either installs a new adapter or notifies the existing one, using the same lastSeq test. No
 * progress dialog is shown for this job.
 */
package com.tordeto.api.self;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.SelfActivity;
import com.tordeto.model.SbMember;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSelfMemberListThreadJob extends ThreadJob {
	
	private SelfActivity selfActivity = null;
	
	/**
	 * Negative means a fresh load that rebuilds the list and sets a new adapter; zero or more
	 * appends the page and only notifies.
	 */
	private int lastSeq = -1;

	public GetSelfMemberListThreadJob(Context context) {
		super(context);
		
		selfActivity = (SelfActivity)context;
	}

	public void setParams(String memberid, int lastSeq) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberid);
		params.put("lastseq", lastSeq + "");
		
		this.params = params;
		this.lastSeq = lastSeq;
	}
	
	protected void okHandler(JSONObject jsonObject) throws JSONException {
		
		List<SbMember> sbMemberList = selfActivity.getSbMemberList();
		
		if (lastSeq < 0) {
			sbMemberList.clear();
			
			// After a fresh load a placeholder entry sits at index 0, so a reply of 5 items leaves
			// the list with 6 and real entries start at index 1.
			sbMemberList.add(new SbMember("dummy", "dummy", "dummy"));
		}
		
		// get list.
		{
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			int jsonArrayLength = jsonArray.length();
			
			for (int i = 0; i < jsonArrayLength; i++) {
				
				JSONObject jsonObject1 = jsonArray.getJSONObject(i);
				
				// Entries go on in reply order after whatever the list holds; nothing here filters
				// duplicates.
				sbMemberList.add(new SbMember(jsonObject1));
			}
			
			// The list passed back is the same object obtained from getSbMemberList.
			selfActivity.setSelfList(sbMemberList);
		}
	}
	
	protected void okUIHandler() {
		
		if (lastSeq < 0) {
			selfActivity.setAdapterCallback();
		} else {
			selfActivity.notifyDataSetChangedCallback();
		}
		
	}
	
	@Override
	protected boolean showDialog() {
		return false;
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.GET_SB_USER;
	}
}
