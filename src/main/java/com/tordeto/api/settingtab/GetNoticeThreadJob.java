/*
 * Fetches the notice board entries for SettingNotificationDialog. No parameters are sent, so the
 * constructor installs an empty map. okHandler converts each object in the response's "list" array
 * into a Notice, in response order, and passes a freshly built list to the dialog. okUIHandler
 * builds the adapter and shows the dialog. The constructor's cast means the Context must be a
 * SettingTab, or a ClassCastException is thrown.
 */
package com.tordeto.api.settingtab;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.SettingNotificationDialog;
import com.tordeto.loveletter.SettingTab;
import com.tordeto.model.Notice;
import com.tordeto.server.ThreadJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNoticeThreadJob extends ThreadJob {
    private SettingTab settingTab = null;
    private SettingNotificationDialog settingNoticeDialog = null;

    public GetNoticeThreadJob(Context context, SettingNotificationDialog settingNoticeDialog) {
        super(context);
        this.settingTab = (SettingTab) context;
        this.settingNoticeDialog = settingNoticeDialog;
        this.params = new HashMap();
    }

    @Override
    protected void okHandler(JSONObject jobject) throws JSONException {
        JSONArray jarr = jobject.getJSONArray("list");
        int len = jarr.length();

        List<Notice> list = new ArrayList<Notice>();
        for (int i = 0; i < len; i++) {
            JSONObject txt = jarr.getJSONObject(i);
            Notice noti = new Notice(txt);
            list.add(noti);
        }

        settingNoticeDialog.setNoticeList(list);
    }


    @Override
    protected void okUIHandler() {
        settingNoticeDialog.setAdapter();
        settingNoticeDialog.showAlert();
    }

    @Override
    protected String apiUrl() {
        return ServerAPI.GET_NOTICE;
    }
}
