/*
 * Submits a support question from the settings screen. The constructor casts the Context to
 * SettingTab, so the job must be created from that activity. setParams appends the app version
 * name in parentheses to the subject, so "Login issue" is sent as "Login issue(<version name>)".
 * On success the response is ignored, and a long toast says the question was received and that an
 * answer will arrive as a push notification.
 */
package com.tordeto.api.settingtab;

import android.content.Context;
import android.widget.Toast;

import com.tordeto.common.MyStatic;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyToast;
import com.tordeto.loveletter.SettingTab;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddQuestionThreadJob extends ThreadJob {
    private SettingTab settingTab = null;

    public AddQuestionThreadJob(Context context) {
        super(context);
        settingTab = (SettingTab) context;
    }

    public void setParams(String memberid, String subject, String body) {
        Map params = new HashMap();
        params.put("memberid", memberid);
        params.put("subject", subject + "(" + MyStatic.getVersionName(settingTab) + ")");
        params.put("body", body);
        this.params = params;
    }

    @Override
    protected void okHandler(JSONObject jobject) throws JSONException {

    }

    @Override
    protected void okUIHandler() {
        MyToast.makeText(context, "문의가 접수되었습니다.\n답변이 등록되면 푸쉬알림으로 알려드립니다.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected String apiUrl() {
        return ServerAPI.QUESTION;
    }

}
