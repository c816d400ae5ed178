/*
 * Fetches the FAQ entries and displays them in SettingFAQDialog. The constructor installs an empty
 * parameter map, so no setParams call is needed before sending. okHandler turns each element of
 * the response's "list" array into a FAQ, in response order, and hands the whole list to the
 * dialog. okUIHandler builds the dialog's adapter and shows it.
 */
package com.tordeto.api.settingtab;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.SettingFAQDialog;
import com.tordeto.loveletter.SettingTab;
import com.tordeto.model.FAQ;
import com.tordeto.server.ThreadJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFAQThreadJob extends ThreadJob {
    private SettingTab settingTab = null;
    private SettingFAQDialog settingFAQDialog = null;

    public GetFAQThreadJob(Context context, SettingFAQDialog settingFAQDialog) {
        super(context);
        this.settingTab = (SettingTab) context;
        this.settingFAQDialog = settingFAQDialog;
        this.params = new HashMap();
    }

    @Override
    protected void okHandler(JSONObject jobject) throws JSONException {
        // getJSONArray throws JSONException if the response has no "list" array. An empty array
        // leaves the dialog with an empty list.
        JSONArray jarr = jobject.getJSONArray("list");
        int len = jarr.length();

        List<FAQ> list = new ArrayList<FAQ>();
        for (int i = 0; i < len; i++) {
            JSONObject obj = jarr.getJSONObject(i);
            FAQ quest = new FAQ(obj);
            list.add(quest);
        }

        settingFAQDialog.setNoticeList(list);
    }


    @Override
    protected void okUIHandler() {
        settingFAQDialog.setAdapter();
        settingFAQDialog.showAlert();
    }

    @Override
    protected String apiUrl() {
        return ServerAPI.GET_FAQ;
    }
}
