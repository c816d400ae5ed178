/*
 * Loads the big-image pairs for a member and shows them in the who-saw-my-album dialog. okHandler
 * parses each entry of the list array into a BigImagePair and hands the whole list to the dialog's
 * adapter. The UI step then clears the PROFILE new-message count with a repaint, opens the dialog
 * and sets the tab's who-saw-image count to 0. The context must be a ProfileTab and the dialog
 * must be non-null, since both are used without checks.
 */
package com.tordeto.api.profiletab;

import android.content.Context;

import com.tordeto.common.NewMsgManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.WhoSawMyAlbumDialog;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.model.BigImagePair;
import com.tordeto.server.ThreadJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBigImagePairThreadJob extends ThreadJob {
	private ProfileTab profileTab = null;
	private WhoSawMyAlbumDialog whoSawMyAlbumDialog;

	public GetBigImagePairThreadJob(Context context, WhoSawMyAlbumDialog whoSawMyAlbumDialog) {
		super(context);
		this.whoSawMyAlbumDialog = whoSawMyAlbumDialog;
		profileTab = (ProfileTab) context;
	}

	public void setParams(String memberid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberid);
		
		this.params = params;
	}

	@Override
	protected void okHandler(JSONObject responseJObj) throws JSONException {
		// An empty array gives an empty list, which still replaces the adapter's data, so the
		// dialog opens empty and the counts are still reset.
		JSONArray dataList = responseJObj.getJSONArray("list");
		int size = dataList.length();
		List<BigImagePair> list = new ArrayList<BigImagePair>();
		for (int i = 0; i < size; i++) {
			JSONObject obj = dataList.getJSONObject(i);
			list.add(new BigImagePair(obj));
        }
        
        whoSawMyAlbumDialog.getWhoSawMyAlbumAdapter().setBigImagePairList(list);
	}

	@Override
	protected void okUIHandler() {
		NewMsgManager.setWithRepaint(profileTab, NewMsgManager.NewMsg.PROFILE, 0);
        whoSawMyAlbumDialog.showAlertCallBack();
        profileTab.initWhoSawImageCount(0);
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.GET_BIGIMAGE_PAIR;
	}
}
