/*
 * Sends a log text about a failed picture crop to the server, tagged with the logged-in
 * User.userID. Both success hooks are empty, so nothing changes locally. Unlike
 * SaveReferrerThreadJob it does not override showDialog, so the base class default applies.
 */
package com.tordeto.api.profiletab;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggingFailPictureCropThreadJob extends ThreadJob {
    public LoggingFailPictureCropThreadJob(Context context) {
        super(context);
    }

    public void setParams(String log) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid",         User.userID        );
        params.put("log",      log   );

        this.params = params;
    }

    @Override
    protected void okHandler(JSONObject responseJObj) throws JSONException {
    }

    @Override
    protected void okUIHandler() {
    }

    @Override
    protected String apiUrl() {
        return ServerAPI.LOGGING_FAIL_PICTURE_CROP;
    }
}
