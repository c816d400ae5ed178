/*
 * Logs a member in. setParams encrypts the password with AES and adds device details, and
 * okHandler saves the returned member with that encrypted password and records the member's first
 * area once. okUIHandler shows a success toast and brings DateTab to the front. The constructor
 * keeps a typed reference to whichever of four screens created it; for any other context all four
 * stay null.
 */
package com.tordeto.api.datetab;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tordeto.common.MyPreference;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyToast;
import com.tordeto.loveletter.ChattingActivity;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.FriendTab;
import com.tordeto.loveletter.ServerTestTab;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;
import com.tordeto.util.AES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginThreadJob extends ThreadJob{

    private ServerTestTab serverTestTab = null;
    private DateTab dateTab = null;
    private FriendTab friendTab = null;
    private ChattingActivity chattingActivity = null;
    private String pw = null;
    private String id = null;

    @Override
    protected String apiUrl() {
        return ServerAPI.LOGIN;
    }

    public LoginThreadJob(Context context) {
        super(context);
        if (context instanceof ServerTestTab) {
            serverTestTab = (ServerTestTab) context;
        }
        else if (context instanceof DateTab) {
            dateTab = (DateTab) context;
        }
        else if (context instanceof FriendTab) {
            friendTab = (FriendTab) context;
        }
        else if (context instanceof ChattingActivity) {
            chattingActivity = (ChattingActivity) context;
        }
    }

    public void setParams(String memberid, String password, String phoneid) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid", memberid);
        this.id = memberid;
        // Only the encrypted form is kept in pw and sent, and the same value is later passed to
        // User.saveUserStat.
        this.pw = AES.encrypt(password);
        params.put("password", pw);
        params.put("phoneid", phoneid);
        this.params = putDeviceInfo(params);
    }

    @Override
    protected void okHandler(JSONObject json) throws JSONException {

        JSONObject u = json.getJSONObject("list");
        Member member = new Member(u);
        User.saveUserStat(context, member, pw);

        // INIT_USER_AREA is written only while it still holds the default NONE, so later logins
        // never change it. With area A and sub-area B the stored value is A/B; an empty sub-area
        // stores just A.
        if("NONE".equals(MyPreference.getValue(context, "INIT_USER_AREA", "NONE"))) {
            String subAreaValue = ("".equals(member.getSubArea()))? "" : "/"+member.getSubArea();
            String initValue = member.getArea()+subAreaValue;
            MyPreference.put(context, "INIT_USER_AREA", initValue);
        }
    }

    @Override
    protected void okUIHandler() {
        MyToast.makeText(context, "로그인 성공", Toast.LENGTH_SHORT).show();
        if (context instanceof ServerTestTab) {
        }
        else if (context instanceof DateTab) {
            // Only a DateTab caller reselects its current top tab; the other branches do nothing.
            dateTab.getTopTabMenu().selectTopMenu(dateTab.currentTab);
        }
        else if (context instanceof FriendTab) {
        }
        else if (context instanceof ChattingActivity) {
        }
        Intent intent = new Intent(context, DateTab.class);
        // CLEAR_TOP closes activities above an existing DateTab, and NEW_TASK lets startActivity
        // work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
