/*
 * Registers an acquaintance's phone number on the server for the AvoidFriendDialog. setParams must
 * run before the job is sent. It builds a non-GET request body from the member id, the number
 * passed through AES.encrypt, and an "encoded" flag of "1". On success, okHandler ignores the
 * response body. okUIHandler then shows a short confirmation toast and dismisses the dialog given
 * to the constructor.
 */
package com.tordeto.api.settingtab;

import android.content.Context;
import android.widget.Toast;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.AvoidFriendDialog;
import com.tordeto.dialog.MyToast;
import com.tordeto.server.ThreadJob;
import com.tordeto.util.AES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFamilyNumberThreadJob extends ThreadJob {

    private AvoidFriendDialog avoidFriendDialog;

    public AddFamilyNumberThreadJob(Context context, AvoidFriendDialog avoidFriendDialog) {
        super(context);
        this.avoidFriendDialog = avoidFriendDialog;
    }

    public void setParams(String memberid, String familynum) {
        Map params = new HashMap();
        params.put("memberid", memberid);

        try {
            familynum = AES.encrypt(familynum);

        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("familynum", familynum);
        params.put("encoded", "1");
        this.params = params;
    }

    @Override
    protected void okHandler(JSONObject jobject) throws JSONException {

    }

    @Override
    protected void okUIHandler() {
        MyToast.makeText(context, "지인 전화번호 등록이 완료되었습니다. ", Toast.LENGTH_SHORT).show();
        avoidFriendDialog.dismiss();
    }

    @Override
    protected String apiUrl() {
        return ServerAPI.ADD_FAMILY;
    }

    @Override
    protected boolean isGet() {
        // This is the only job in this package that overrides isGet, and it forces a non-GET
        // request.
        return false;
    }
}
