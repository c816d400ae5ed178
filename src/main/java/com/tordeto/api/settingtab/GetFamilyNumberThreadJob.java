/*
 * Loads the user's registered acquaintance numbers into AvoidFriendDialog. setParams supplies the
 * member id. On success, okHandler refills the dialog's own contact list with one Contact per
 * element of the response's "list" array. okUIHandler then calls showAlertCallBack so the dialog
 * can react to the loaded data.
 */
package com.tordeto.api.settingtab;

import android.content.Context;
import android.util.Log;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.AvoidFriendDialog;
import com.tordeto.model.Contact;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFamilyNumberThreadJob extends ThreadJob {

    private AvoidFriendDialog avoidFriendDialog;

    public GetFamilyNumberThreadJob(Context context, AvoidFriendDialog avoidFriendDialog) {
        super(context);
        this.avoidFriendDialog = avoidFriendDialog;
    }

    public void setParams(String memberid) {
        Map params = new HashMap();
        params.put("memberid", memberid);
        this.params = params;
    }

    @Override
    protected void okHandler(JSONObject jobject) throws JSONException {
        JSONArray jarr = jobject.getJSONArray("list");
        int len = jarr.length();

        // The list object belongs to the dialog and is cleared and refilled rather than replaced,
        // so anything already holding a reference to it sees the new contents. A JSON error
        // partway through leaves the list partly filled.
        List<Contact> clist = avoidFriendDialog.getContactList();
        clist.clear();
        for (int i = 0; i < len; i++) {
            JSONObject txt = jarr.getJSONObject(i);
            Contact contact = new Contact(txt);
            clist.add(contact);
        }

        Log.e("GetTodayDateThreadJob", "finish getting data");
    }

    @Override
    protected void okUIHandler() {
        avoidFriendDialog.showAlertCallBack();
    }

    @Override
    protected String apiUrl() {
        return ServerAPI.GET_FAMILY;
    }

}
