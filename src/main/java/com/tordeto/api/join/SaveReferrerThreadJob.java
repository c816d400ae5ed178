/*
 * Reports a referrer string, with device info added, to the server. Both success hooks do nothing
 * and showDialog returns false, so the request runs without a progress dialog and the user sees no
 * result on success.
 */
package com.tordeto.api.join;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveReferrerThreadJob extends ThreadJob {

	public SaveReferrerThreadJob(Context context) {
		super(context);
	}

	public void setParams(String referrer) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("referrer",         referrer        );

		this.params = putDeviceInfo(params);
	}

	@Override
	protected void okHandler(JSONObject responseJObj) throws JSONException {
	}

	@Override
	protected void okUIHandler() {
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.SAVE_REFERRER;
	}


    @Override
    protected boolean showDialog() {
        return false;
    }
}
