/*
 * Asks the server to make the chosen picture slot the member's main profile image, then evicts
 * cached images and reloads the profile tab. okHandler ignores the reply body, so all visible work
 * happens in okUIHandler.
 */
package com.tordeto.api.profiletab;

import android.content.Context;
import android.widget.Toast;

import com.tordeto.common.MyImageLoader;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyToast;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetProfileImageThreadJob extends ThreadJob {
	
	private ProfileTab profileTab = null;
	
	/**
	 * Stays -1 until setParams runs; removeCache uses it to pick the second cache entry to evict.
	 */
	private int profileNum = -1;
	
	public SetProfileImageThreadJob(Context context) {
		super(context);
		
		profileTab = (ProfileTab)context;
	}

	public void setParams(String memberid, int profileNum) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberid);
		params.put("profilenum", Integer.toString(profileNum));
		
		this.profileNum = profileNum;
		this.params = params;
	}
	
	protected void okHandler(JSONObject jsonObject) throws JSONException {
		
	}
	
	private void removeCache() {

		// Slot 1 and the chosen slot are both evicted: for profileNum 3, entries 1 and 3 of
		// User.userID go, and for profileNum 1 the same entry is removed twice.
		MyImageLoader.removeCache(User.userID, 1);
		MyImageLoader.removeCache(User.userID, profileNum);
	}
	
	protected void okUIHandler() {
		
		removeCache();
		
		MyToast.makeText(context, "대표 사진이 변경되었습니다.", Toast.LENGTH_SHORT).show();
		
		// The pause time is saved just before onResume is called directly to reload the tab.
		profileTab.saveOnPauseTimeForLockScreen();
		profileTab.onResume();
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.SET_PROFILE_IMAGE;
	}
}
