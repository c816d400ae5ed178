/*
 * Sends a login request with the member id, password, register ID and device info, and on success
 * stores the returned member locally through User.saveUserStat together with the password. The
 * first successful login also records the member's area under INIT_USER_AREA, and later logins
 * leave that value alone. The context must be an Intro, because the constructor casts it and the
 * UI hooks call back into it to open the date tab or show guest mode. id and pw are kept in fields
 * so a withdrawn-member dialog can offer a restore with the same credentials.
 */
package com.tordeto.api.join;

import android.content.Context;

import com.tordeto.common.MyPreference;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.InformUserOutDialog;
import com.tordeto.loveletter.Intro;
import com.tordeto.model.Member;
import com.tordeto.model.User;
import com.tordeto.server.MyException;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginIntroThreadJob extends ThreadJob {
    private Intro intro = null;
    protected String pw = null;
    protected String id = null;
    
    public LoginIntroThreadJob(Context context) {
        super(context);
        intro = (Intro) context;
    }

    /**
     * Must be called before the job runs: the map goes through the base class's putDeviceInfo, and
     * the result becomes the request parameters.
     */
    public void setParams(String memberid, String password, String regId) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memberid", memberid);
        id = memberid;
        pw = password;

        params.put("password", password);
        params.put("phoneid", regId);

        this.params = putDeviceInfo(params);
    }
    @Override
    protected void okHandler(JSONObject responseJObj) throws JSONException {
        JSONObject obj = responseJObj.getJSONObject("list");
        Member member = new Member(obj);
        User.saveUserStat(context, member, pw);
        String initialUserArea = MyPreference.getValue(context, "INIT_USER_AREA", "NONE");
        // Runs only while nothing is stored yet. For example, area "A" with sub-area "B" stores
        // "A/B", while an empty sub-area stores just "A".
        if ("NONE".equals(initialUserArea)) {
            String subArea = "";
            if (!"".equals(member.getSubArea())) {
                subArea = "/" + member.getSubArea();
            }
            String initAreaStr = member.getArea() + subArea;
            MyPreference.put(context, "INIT_USER_AREA", initAreaStr);
        }
    }

    @Override
    protected void okUIHandler() {
        intro.gotoDateTab();
    }

    @Override
    protected void errorHandler() {
        if (errorMsg.equals(MyException.WrongPasswordException)) {

            // 비밀번호가 틀리면 local에 저장되어있는 사용자 정보를 지워줌.
            User.removeUserStat(context);
        }
    }

    @Override
    protected void errorUIHandler() {
        // A withdrawn-member error clears the local user data and opens InformUserOutDialog set to
        // restore after a successful login, using the stored id and pw. The dialog is created once
        // and then reused, and any other error goes to the base handling.
        if (MyException.isUserOutStatus(errorMsg)) {
            User.removeUserStat(context);
            if (informUserOutDialog == null) {
                informUserOutDialog = new InformUserOutDialog(context);
            }
            informUserOutDialog.setRestoreType(InformUserOutDialog.RestoreType.AFTER_SUCCESS_LOGIN, id, pw);
            informUserOutDialog.showAlert("탈퇴한 회원입니다",
                    "가입시 동의하신 개인정보 처리 방침에 따라 범죄 수사 등 기타 목적으로 탈퇴 후 30일 간 계정정보가 백업 서버에 보존되며 이 기간 내에는 계정 탈퇴 복구가 가능합니다.\n\n 만약 가입 후 30일이 지난 경우 개인정보는 모두 삭제된 상태에서 계정복구가 가능합니다.");
        } else {
            super.errorUIHandler();
        }

        // Runs after either branch, so a failed login leaves the intro showing guest mode.
        intro.printGuestMode();
    }


    @Override
    protected String apiUrl() {
        return ServerAPI.LOGIN;
    }
}
