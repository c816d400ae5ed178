/*
 * Requests a password reset for a member id and email, then tells the user what the server did.
 * okHandler reads inittype and emailHint from the reply, and okUIHandler picks the message by
 * inittype. The choices are reset done (the new password is the last four digits of the phone
 * number), request received with a reply by email, or a request to enter the registered email,
 * which also passes emailHint to the dialog.
 */
package com.tordeto.api.join;

import android.content.Context;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.FindPasswordDialog;
import com.tordeto.dialog.MyOkDialog;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordThreadJob extends ThreadJob {

	/**
	 * Defaults to FIND_PW, so a reply without inittype shows the request-received message; an
	 * unrecognised value shows no dialog at all.
	 */
	private String initType = "FIND_PW";
	private String emailHint = "";

	private MyOkDialog myOkDialog = null;
	private FindPasswordDialog findPasswordDialog = null;
	private Context context;

	public FindPasswordThreadJob(Context context,
			FindPasswordDialog findPasswordDialog) {
		super(context);
		this.context = context;
		myOkDialog = new MyOkDialog(context);
		this.findPasswordDialog = findPasswordDialog;
	}

	public void setParams(String memberid, String email) {
		Map<String, String> raw = new HashMap<String, String>();
		raw.put("memberid", memberid);
		raw.put("email", email);
		params = raw;
	}

	@Override
	protected void okHandler(JSONObject reqData) throws JSONException {
		if (reqData.has("inittype"))
			initType = reqData.getString("inittype");

		if (reqData.has("emailHint"))
			emailHint = reqData.getString("emailHint");
	}

	@Override
	protected void okUIHandler() {
		if (initType.equals("FIND_PW_DONE")) {
			myOkDialog
					.showAlert("[비밀번호 초기화 완료] 초기화된 비밀번호는 회원님의 휴대폰 번호 끝4자리입니다. \n 로그인 후 필히 비밀번호를 변경해 주시길 바랍니다.");
		} else if (initType.equals("FIND_PW")) {
			myOkDialog
					.showAlert("접수가 정상적으로 처리되었습니다. 최대한 빨리 메일로 회신드리겠습니다.\n(최대 24시간 소요)");
		} else if (initType.equals("FIND_PW_NEED_PATIAL_EMAIL")) {
			findPasswordDialog.setEmailHint(emailHint);
			myOkDialog
					.showAlert("이메일 인증이 필요합니다.\n가입시 입력하신 이메일 주소를 입력해 주세요.\n(초기화 된 비밀번호는 이메일로 알려드리지 않고 즉시 알려드립니다)");
		} else if (initType.equals("FIND_PW_NEED_WHOLE_EMAIL")) {
			findPasswordDialog.setEmailHint(emailHint);
			myOkDialog.showAlert("이메일 인증이 필요합니다.\n가입시 입력하신 이메일 주소를 입력해 주세요.");
		}
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.FIND_USERPW;
	}

}
