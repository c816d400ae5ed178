/*
 * Switches the account into or out of dormant status on the server. setParams adds opt only when
 * it is "sleep" or "wake"; any other value leaves opt out of the request and the field empty. On
 * success, okHandler saves the user status carried in the response and clears MyUpdateManager.
 * okUIHandler shows a notice matching the option through the pause dialog's notiDialog, and shows
 * nothing for an unrecognised option.
 */
package com.tordeto.api.settingtab;

import android.content.Context;

import com.tordeto.common.MyUpdateManager;
import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.SettingPauseDialog;
import com.tordeto.loveletter.SettingTab;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PauseThreadJob extends ThreadJob {
	private SettingTab settingTab = null;
	private SettingPauseDialog settingPauseDialog = null;

	private String opt = "";


	public PauseThreadJob(Context context, SettingPauseDialog settingPauseDialog) {
		super(context);
		this.settingTab = (SettingTab) context;
		this.settingPauseDialog = settingPauseDialog;
	}

	public void setParams(String memberid, String opt) {
		Map params = new HashMap();
		params.put("memberid", memberid);
		if("sleep".equals(opt) || "wake".equals(opt)) {
			params.put("opt", opt);
			this.opt = opt;
		}

		this.params = params;
	}
	@Override
	protected void okHandler(JSONObject jobject) throws JSONException {

		User.saveUserStatus(context, jobject);

		MyUpdateManager.clear();
	}

	@Override
	protected void okUIHandler() {
		if("sleep".equals(opt)) {
				settingPauseDialog.notiDialog.showAlert("알림", "휴면계정으로 전환이 완료되었습니다.");
		} else if("wake".equals(opt)) {
			settingPauseDialog.notiDialog.showAlert("알림", "휴면계정에서 복구되었습니다.");

		}

	}

	@Override
	protected String apiUrl() {
		return ServerAPI.SLEEP_USER;
	}
}
