/*
 * Logs the current user out on the server and then signs in the account given to setNextUser.
 * setParams sends the member id together with the device id from MyStatic.getPhoneUID. On success,
 * okHandler wipes the stored User and Statistics state, then calls User.login with the saved id
 * and AES-encrypted password; these are null if setNextUser was not called. okUIHandler shows a
 * logout toast and restarts at the Intro screen.
 */
package com.tordeto.api.settingtab;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tordeto.common.MyStatic;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyToast;
import com.tordeto.dialog.SettingLogoutDialog;
import com.tordeto.loveletter.Intro;
import com.tordeto.model.Statistics;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;
import com.tordeto.util.AES;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutThreadJob extends ThreadJob {

	private String nextId = null;
	private String nextPw = null;

    public LogoutThreadJob(Context context) {
		super(context);
	}
	public LogoutThreadJob(Context context, SettingLogoutDialog settingLogoutDialog) {
		super(context);

	}

	public void setParams(String memberid) {
		Map params = new HashMap();
		String phoneuid = MyStatic.getPhoneUID(context);
		params.put("memberid", memberid);
		params.put("phoneid", phoneuid);
		this.params = params;
	}

	public void setNextUser(String id, String pw) {
		nextId = id;
		try {
			nextPw   = AES.encrypt(pw);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void gotoIntro() {
		Intent intent = new Intent(context, Intro.class);
		// Combining NEW_TASK with CLEAR_TASK discards the existing activity stack, so back
		// navigation cannot return to screens from the logged-out session.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}


	@Override
	protected void okHandler(JSONObject jobject) throws JSONException {

		User.removeUserStat(context);
		Statistics.removeStatisticsStat(context);

		User.login(context, nextId, nextPw); // 바로 로그인
	}

	@Override
	protected void okUIHandler() {
		MyToast.makeText(context,  "로그아웃 되었습니다.", Toast.LENGTH_SHORT).show();

        gotoIntro();
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.LOGOUT;
	}
}
