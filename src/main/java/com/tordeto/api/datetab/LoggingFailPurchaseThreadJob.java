/*
 * Sends a log string about a failed purchase to the server together with the current User.userID.
 * Both result handlers are empty, so a reply causes no local change.
 */
package com.tordeto.api.datetab;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoggingFailPurchaseThreadJob extends ThreadJob {

    @Override
    protected String apiUrl() {
        return ServerAPI.LOGGING_FAIL_PURCHASE;
    }

    public LoggingFailPurchaseThreadJob(Context context) {
        super(context);
    }
    public void setParams(String log){
        Map<String, String> params = new HashMap<String, String>();
        // memberid is read from the static User.userID at the moment setParams is called.
        params.put("memberid", User.userID);
        params.put("log", log);
        this.params = params;
    }

    @Override
    protected void okHandler(JSONObject json) throws JSONException {

    }

    @Override
    protected void okUIHandler() {

    }

}
