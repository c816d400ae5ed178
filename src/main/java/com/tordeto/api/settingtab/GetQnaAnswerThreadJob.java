/*
 * Retrieves the answers to the user's own support questions and shows them in
 * SettingQnaAnswerDialog. The member id is taken from User.userID when the job is constructed, so
 * a user must already be logged in at that point. On success, okHandler parses the "list" array
 * into QnaAnswer objects, hands them to the dialog, and cancels the notification whose id is
 * MyStatic.notiID. okUIHandler resets the QNA new-message count to 0 with a repaint, then builds
 * the adapter and shows the answers.
 */
package com.tordeto.api.settingtab;

import android.content.Context;

import com.tordeto.common.MyStatic;
import com.tordeto.common.NewMsgManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.SettingQnaAnswerDialog;
import com.tordeto.loveletter.SettingTab;
import com.tordeto.model.QnaAnswer;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQnaAnswerThreadJob extends ThreadJob {
    private SettingTab settingTab = null;
    private SettingQnaAnswerDialog settingQnaAnswerDialog = null;

    public GetQnaAnswerThreadJob(Context context, SettingQnaAnswerDialog settingQnaAnswerDialog) {
        super(context);
        this.settingTab = (SettingTab) context;
        this.settingQnaAnswerDialog = settingQnaAnswerDialog;
        this.params = new HashMap();
        // The id string is captured once here, so a later change to User.userID does not alter
        // this job's request.
        this.params.put("memberid", User.userID);
    }

    @Override
    protected void okHandler(JSONObject jobject) throws JSONException {
        JSONArray jarr = jobject.getJSONArray("list");
        int len = jarr.length();

        List<QnaAnswer> list = new ArrayList<QnaAnswer>();
        for (int i = 0; i < len; i++) {
            JSONObject obj = jarr.getJSONObject(i);
            QnaAnswer quest = new QnaAnswer(obj);
            list.add(quest);
        }

        settingQnaAnswerDialog.setNoticeList(list);

        MyStatic.CancelNotification(settingTab, MyStatic.notiID);
    }


    @Override
    protected void okUIHandler() {
        NewMsgManager.setWithRepaint(settingTab, NewMsgManager.NewMsg.QNA, 0);

        settingQnaAnswerDialog.setAdapter();
        settingQnaAnswerDialog.showAlert();
    }

    @Override
    protected String apiUrl() {
        return ServerAPI.GET_MYQNA;
    }
}
