/*
 * Fetches the member's heart count, saves it with User.saveHeart and then asks BuyHeartActivity to
 * redraw it. The constructor casts the context to BuyHeartActivity, so the job can only be created
 * from that activity.
 */
package com.tordeto.api.profiletab;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.BuyHeartActivity;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHeartCountThreadJob extends ThreadJob {
    private BuyHeartActivity buyHeartActivity = null;
    public GetHeartCountThreadJob(Context context1) {
        super(context1);
        this.buyHeartActivity = (BuyHeartActivity) context1;
    }

    public void setParams(String memberid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid",         memberid  );

        this.params = params;
    }

    @Override
    protected void okHandler(JSONObject responseJObj) throws JSONException {
        int totalScore = responseJObj.getInt("heartCount");
        User.saveHeart(context,  totalScore);
    }

    @Override
    protected void okUIHandler() {
        if (buyHeartActivity == null) {
            return;
        }

        buyHeartActivity.printHeartCountCallback();
    }

    @Override
    protected String apiUrl() {
        return ServerAPI.GET_HEART_COUNT;
    }
}
