/*
 * Asks the server whether the current user has posted a self-introduction too recently, then
 * either blocks a new post with a toast or opens the write dialog.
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

public class IsListIn24HourSbThreadJob extends ThreadJob {
	
	private SelfActivity selfActivity = null;
	
	/**
	 * Only 1 blocks writing; any other value, such as 0 or 2, lets the write dialog open.
	 */
	private int listIn24Hours = 0;

	public IsListIn24HourSbThreadJob(Context context) {
		super(context);
		
		selfActivity = (SelfActivity)context;
	}

	public void setParams(String memberid) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", memberid);
		
		this.params = params;
	}
	
	protected void okHandler(JSONObject jsonObject) throws JSONException {
		
		// getInt throws if the key is missing, leaving the previous value in place.
		listIn24Hours = jsonObject.getInt("listIn24Hours");
	}
	
	protected void okUIHandler() {
		
		if (listIn24Hours == 1) {
			
			MyToast.makeText(context, "셀프소개팅 글을 작성 후 20시간이 지나면 새로운 글을 작성하실 수 있습니다.", Toast.LENGTH_SHORT).show();
			
		} else {
			
			selfActivity.openSelfWriteDialogCallback();
		}
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.LIST_IN_24_HOURS_SB;
	}
}
