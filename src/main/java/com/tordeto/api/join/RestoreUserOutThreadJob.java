/*
 * Restores a withdrawn account by reusing the login job. It sends only memberid and password to
 * the restore endpoint and inherits the login's success handling, so the restored member is saved
 * locally and taken to the date tab.
 */
package com.tordeto.api.join;

import android.content.Context;

import com.tordeto.common.ServerAPI;

import java.util.HashMap;
import java.util.Map;

public class RestoreUserOutThreadJob extends LoginIntroThreadJob {
    public RestoreUserOutThreadJob(Context context) {
        super(context);
    }

    /**
     * Overloads the parent's three-argument setParams rather than overriding it, and adds no
     * device info. It still sets id and pw for the inherited handlers.
     */
    public void setParams(String memberid, String password) {
        Map<String, String> params = new HashMap<String, String>();
        id = memberid;
        pw = password;

        params.put("password", password);
        params.put("memberid", memberid);
        this.params = params;
    }

    @Override
    protected void okUIHandler() {
        super.okUIHandler();
    }


    @Override
    protected String apiUrl() {
        return ServerAPI.RESTORE_USER;
    }
}
