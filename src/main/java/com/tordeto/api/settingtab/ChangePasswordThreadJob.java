/*
 * Changes the account password on the server and mirrors the change locally. setParams throws if
 * AES.encrypt fails; otherwise it encrypts both the current and the new password and keeps the
 * encrypted new one in pw. After a successful response, okHandler stores that encrypted value
 * under USER_PW in MyPreference. okUIHandler then shows a confirmation toast and calls clear on
 * the SettingPasswordDialog.
 */
package com.tordeto.api.settingtab;

import android.content.Context;
import android.widget.Toast;

import com.tordeto.common.MyPreference;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyToast;
import com.tordeto.dialog.SettingPasswordDialog;
import com.tordeto.loveletter.SettingTab;
import com.tordeto.server.ThreadJob;
import com.tordeto.util.AES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordThreadJob extends ThreadJob {
    private SettingTab settingTab = null;
    private SettingPasswordDialog settingPasswordDialog = null;
    /**
     * Holds the already encrypted new password, so the value written to USER_PW is the ciphertext
     * rather than the typed text. It stays empty until setParams runs.
     */
    private String pw = "";

    public ChangePasswordThreadJob(Context context, SettingPasswordDialog settingPasswordDialog) {
        super(context);
        this.settingTab = (SettingTab) context;
        this.settingPasswordDialog = settingPasswordDialog;
    }

    public void setParams(String memberid, String password, String newpassword) throws Exception {
        Map params = new HashMap();
        params.put("memberid", memberid);
        password = AES.encrypt(password);
        params.put("password", password);
        newpassword = AES.encrypt(newpassword);
        params.put("newpassword", newpassword);

        this.pw = newpassword;
        this.params = params;
    }

    @Override
    protected void okHandler(JSONObject jobject) throws JSONException {
        MyPreference.put(context, "USER_PW", pw);
    }

    @Override
    protected void okUIHandler() {
        MyToast.makeText(context, "비밀번호가 변경되었습니다.", Toast.LENGTH_SHORT).show();
        settingPasswordDialog.clear();

    }

    @Override
    protected String apiUrl() {
        return ServerAPI.CHANGE_PASSWORD;
    }

}
