/*
 * Registers the device's messaging token for the current member on a plain Thread rather than a
 * ThreadJob, so it runs when start is called and reports no result to the caller. It loads the
 * saved user first so that User.userID is set. Then it asks Firebase for a fresh token and sends
 * memberid and regid to the SET_REGID endpoint.
 */
package com.tordeto.api.datetab;

import android.content.Context;
import android.util.Log;

import com.tordeto.common.MyStatic;
import com.tordeto.common.ServerAPI;
import com.tordeto.model.User;
import com.tordeto.util.JsonUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SaveFCMTokenThreadJob extends Thread {

    public Context context = null;
    public String regId = null;

    public SaveFCMTokenThreadJob(Context context, String regId) {
        this.context = context;
        this.regId = regId;
    }

    @Override
    public void run() {
        User.loadUserStat(context);
        Log.d("tag", "FCMToken : " + (regId != null ? "<hidden>" : null));

        try{
            // A fresh token replaces the one passed in; on IOException the passed-in value is
            // kept.
            String token = FirebaseInstanceId.getInstance().getToken(MyStatic.senderID, "FCM");
            regId = token;
        }catch (IOException e){
            e.printStackTrace();
        }
        // With no token at all, nothing is sent.
        if(regId == null || regId.isEmpty()) {
            return ;
        }

        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("memberid", User.userID);
            params.put("regid", regId);

            String urlString = JsonUtils.makeUrl(ServerAPI.SET_REGID, params);
            String jsonString = JsonUtils.getStringFromUrl(urlString);
            // The reply's error field is read, but an empty error leads to no further action.
            if (jsonString != null) {
                JSONObject json = new JSONObject(jsonString);
                String error = json.getString("error");
                if ("".equals(error)) {

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
