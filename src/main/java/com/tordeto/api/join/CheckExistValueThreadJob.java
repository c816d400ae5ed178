/*
 * Asks the server whether a member id or nickname is already taken and records the result on the
 * Intro screen. setParams chooses the mode and builds params. On success okUIHandler shows an
 * availability toast and sets the matching checked flag on intro, while errorUIHandler clears the
 * id flag when the error is UserExistException.
 */
package com.tordeto.api.join;

import android.content.Context;
import android.widget.Toast;

import com.tordeto.common.ServerAPI;
import com.tordeto.dialog.MyOkDialog;
import com.tordeto.dialog.MyToast;
import com.tordeto.loveletter.Intro;
import com.tordeto.server.MyException;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckExistValueThreadJob extends ThreadJob {

	public static int CHECK_EXIST_ID = 1;
	public static int CHECK_EXIST_NICKNAME = 2;
	private static String ERROR_EXISTED_MEMBERID = "existedMemberID";
	private static String ERROR_EXISTED_NICKNAME = "existedNickName";

	private Intro intro = null;
	private MyOkDialog myOkDialog;

	/**
	 * Stays -1 unless setParams receives CHECK_EXIST_ID or CHECK_EXIST_NICKNAME; with any other
	 * mode params is an empty map and okUIHandler does nothing.
	 */
	private int mode = -1;

	public CheckExistValueThreadJob(Context context) {
		super(context);
		intro = (Intro) context;

		myOkDialog = new MyOkDialog(context);
	}

	public void setParams(String existValue, int mode) {
		Map<String, String> raw = new HashMap<String, String>();
		if (mode == CHECK_EXIST_ID) {
			raw.put("mode", "id");
			raw.put("memberid", existValue);

			this.mode = mode;
		} else if (mode == CHECK_EXIST_NICKNAME) {
			raw.put("mode", "nickname");
			raw.put("nickname", existValue);

			this.mode = mode;
		}
		params = raw;
	}

	@Override
	protected void okUIHandler() {
		if (mode == CHECK_EXIST_ID) {
			MyToast.makeText(context, "사용가능한 아이디입니다.", Toast.LENGTH_SHORT).show();
			intro.setOverlapIdChecked(true);
		} else if (mode == CHECK_EXIST_NICKNAME) {
			MyToast.makeText(context, "사용가능한 닉네임입니다.", Toast.LENGTH_SHORT).show();
			intro.setOverlapNickNameChecked(true);
		}
	}

	@Override
	protected void errorUIHandler() {
		super.errorUIHandler();

		// Only the id flag is reset here; a nickname conflict leaves the nickname flag as it was.
		if (errorMsg.equals(MyException.UserExistException)) {
			intro.setOverlapIdChecked(false);
		}
	}

	@Override
	protected String apiUrl() {
		return ServerAPI.CHECK_EXIST;
	}

	@Override
	protected void okHandler(JSONObject reqData) throws JSONException {
	}
}
