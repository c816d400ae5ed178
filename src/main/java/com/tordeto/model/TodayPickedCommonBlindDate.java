/*
 * After the parent constructor runs on the same JSON, this reads extra yes/no flags and a time
 * string. Each flag is true only when its value is exactly "Y", so "N", "y" or any other text
 * gives false.
 */
package com.tordeto.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TodayPickedCommonBlindDate extends BlindDate {

    public TodayPickedCommonBlindDate(JSONObject data) {
        super(data);

        // data must be non-null, because the catch handles only JSONException. Keys are read in
        // order, so a missing key stops parsing at that point and leaves it and every later field
        // unassigned here.
        try {
            this.direct = "Y".equals(data.getString("direct"));
            this.memberNext = "Y".equals(data.getString("member_next"));
            this.memberNext2 = "Y".equals(data.getString("member_next2"));
            this.askNext = "Y".equals(data.getString("ask_next"));
            this.ask2Next = "Y".equals(data.getString("ask2_next"));

            this.paidPhoto1 = "Y".equals(data.getString("paid_photo1"));
            this.paidPhoto2 = "Y".equals(data.getString("paid_photo2"));
            this.c1PaidPhoto = "Y".equals(data.getString("c1_paid_photo"));
            this.c2PaidPhoto = "Y".equals(data.getString("c2_paid_photo"));

            this.cPickBest1 = "Y".equals(data.getString("c_pick_best1"));
            this.cPickBest2 = "Y".equals(data.getString("c_pick_best2"));
            this.bdateTime = data.getString("bdate_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
