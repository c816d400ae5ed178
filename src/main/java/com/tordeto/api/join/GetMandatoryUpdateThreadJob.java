/*
 * Fetches startup information for the Intro screen: event settings, app info and an optional
 * notice. setParams supplies clientVersion and setDefaultParams adds market and version. okHandler
 * passes the event fields to intro, saves app info through AppInfo and parses the notice.
 * okUIHandler then either starts the main intro or shows the notice.
 */
package com.tordeto.api.join;

import android.content.Context;

import com.tordeto.common.MyStatic;
import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.Intro;
import com.tordeto.model.AppInfo;
import com.tordeto.model.EventInfo;
import com.tordeto.model.Notice;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMandatoryUpdateThreadJob extends ThreadJob {

    private Notice notice = null;
    private Intro intro = null;

    public GetMandatoryUpdateThreadJob(Context context) {
        super(context);
        intro = (Intro) context;
    }

    public void setParams(String clientVersion) {
        Map<String, String> raw = new HashMap<String, String>();
        raw.put("clientVersion", clientVersion);
        params = raw;
    }

    /**
     * Does not call the inherited version; it only adds market and version to the map built by
     * setParams.
     */
    @Override
    protected void setDefaultParams() {
        params.put("market", "android");
        params.put("version", MyStatic.getVersionName(context));
    }

    /**
     * Missing keys fall back to activeEvent 0 and an empty eventUrl, so intro always receives an
     * EventInfo.
     */
    public void getEventInfo(JSONObject reqData) throws JSONException {
        int activeEvent = 0;
        if (reqData.has("activeEvent"))
            activeEvent = reqData.getInt("activeEvent");
        String eventUrl = "";
        if (reqData.has("eventUrl"))
            eventUrl = reqData.getString("eventUrl");

        intro.setEventInfo(new EventInfo(activeEvent, eventUrl));
    }

    @Override
    protected void okHandler(JSONObject reqData) throws JSONException {

        if (reqData == null)
            return;

        getEventInfo(reqData);

        //App정보 저장
        AppInfo.saveAppInfo(context, reqData);

        // The notice field must be present, or getString throws; the strings null and false mean
        // no notice, and anything else is read as a JSON object, with a non-object value throwing
        // JSONException.
        if (reqData.getString("notice").equals("null")
                || reqData.getString("notice").equals("false")) {
            notice = null;
        } else {
            // notice parsing
            JSONObject noticeReqData = null;
            noticeReqData = reqData.getJSONObject("notice");

            if (noticeReqData == null)
                notice = null;
            else
                notice = new Notice(noticeReqData);
        }
    }

    @Override
    protected void okUIHandler() {
        if (intro == null)
            return;

        // 공지사항이 없을경우만 연결
        if (notice == null) {
            System.out.println("call startMainIntro");
            intro.startMainIntro();
        }
        // 공지사항 있을경우 공지사항 다이얼로그 표시
        else {
            intro.showNotice(notice);
        }
    }

    @Override
    protected String apiUrl() {
        return ServerAPI.GET_MANDATORY_UPDATE;
    }

}
