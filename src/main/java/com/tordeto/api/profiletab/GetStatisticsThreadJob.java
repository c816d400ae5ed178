/*
 * Fetches the member's statistics, saves the heart count and the parsed Statistics, then prints
 * them in ProfileMyStatisticsDialog along with the current User.heart. okUIHandler returns early
 * when no dialog was given or no statistics were parsed, so the job can run with a null dialog
 * just to refresh the stored values.
 */
package com.tordeto.api.profiletab;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.ProfileMyStatisticsDialog;
import com.tordeto.model.Statistics;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStatisticsThreadJob extends ThreadJob {
    private Statistics stat = null;
    private ProfileMyStatisticsDialog profileMyStatistics;
    public GetStatisticsThreadJob(Context context,
                                  ProfileMyStatisticsDialog profileMyStatistics) {
        super(context);
        this.profileMyStatistics = profileMyStatistics;
    }

    public void setParams(String memberid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid",         memberid  );

        this.params = params;
    }

    @Override
    protected void okHandler(JSONObject responseJObj) throws JSONException {

        // The heart is saved before Statistics is parsed, so a reply that makes the Statistics
        // constructor throw has still updated the heart.
        User.saveHeart(context, responseJObj.getInt("heartCount"));
        stat = new Statistics(responseJObj);
        Statistics.saveStatisticsStat(context, stat);
    }

    @Override
    protected void okUIHandler() {
        if (profileMyStatistics == null || stat == null) {
            return;
        }
        profileMyStatistics.print(stat); 
        profileMyStatistics.updateHeart(User.heart);
    }

    @Override
    protected String apiUrl() {
        return ServerAPI.GET_STATISTICS;
    }
}
