/*
 * Deletes the user's own self-introduction entry on the server, then shows a toast, closes the
 * detail dialog and refreshes the activity. The reply body is not read.
 */
package com.tordeto.api.self;

import android.content.Context;
import android.widget.Toast;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyToast;
import com.tordeto.loveletter.SelfActivity;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteSbMemberMyselfThreadJob extends ThreadJob {
	
	private SelfActivity selfActivity = null;
	
	public DeleteSbMemberMyselfThreadJob(Context context) {
		super(context);
		
		// Cast from the context, so the job must be created from a SelfActivity.
		selfActivity = (SelfActivity)context;
	}

	public void setParams(String memberid) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberid);
		
		this.params = params;
	}
	
	protected void okHandler(JSONObject jsonObject) throws JSONException {
		
	}
	
	protected void okUIHandler() {
		
		MyToast.makeText(context, "등록하신 글이 삭제되었습니다.", Toast.LENGTH_SHORT).show();
		selfActivity.getSelfDetailDialog().dismiss();
		// onResume is called directly once the dialog is closed so the activity reruns its
		// refresh.
		selfActivity.onResume();
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.DELETE_SB_USER_MYSELF;
	}
}
