/*
 * Saves one user setting as a key/value pair on the server and then in local storage. setParams
 * records the member id, key and value. After success, okHandler feeds the same key and value to
 * updateUserStatus, which parses the value according to the key and writes it through User or
 * MyPreference. okUIHandler then shows a toast chosen by the key and dismisses the dialog passed
 * to the constructor.
 */
package com.tordeto.api.settingtab;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.tordeto.common.MyPreference;
import com.tordeto.dialog.MyToast;
import com.tordeto.model.User;
import com.tordeto.server.ThreadJob;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifySettingThreadJob extends ThreadJob {

	private Dialog dialog;
	private Context context;

	public ModifySettingThreadJob(Context context, Dialog dialog) {
		super(context);
		this.context = context;
		this.dialog = dialog;
	}

	public void setParams(String memberid, String key, String value) {
		Map params = new HashMap();
		params.put("memberid", memberid);
		params.put("key", key);
		params.put("value", value);
		this.params = params;
	}

	/**
	 * Keys not matched below are still sent to the server but are not stored locally. Malformed
	 * numbers make Integer.parseInt throw NumberFormatException.
	 */
	public void updateUserStatus(String key, String value) {

		//save as local user status

		if(key == null || value == null)
			return;

		if(key.equals("offer_time")) {
			int offertime = Integer.parseInt(value);
			User.saveUserOfferTime(context, offertime);


		} else if(key.equals("alarm")) {
			int alarm = Integer.parseInt(value);
			// alarm is a bit mask: 1 sound, 2 bell, 4 all, 8 chat, 16 friend. For example, 13
			// (8+4+1) turns on chat, all and sound, and leaves bell and friend off.
			boolean alarm_soundOn = ((alarm&1) != 0)? true : false;
            boolean alarm_bellOn = ((alarm&2) != 0)? true : false;
			boolean alarm_allOn = ((alarm&4) != 0)? true : false;
			boolean alarm_chatOn = ((alarm&8) != 0)? true : false;
			boolean alarm_friendOn = ((alarm&16) != 0)? true : false;
			User.saveUserAlarmStatOnly(context, alarm_soundOn, alarm_bellOn, alarm_allOn, alarm_chatOn, alarm_friendOn);

		} else if(key.equals("sleep")) {
			// The expected format is mode/from/to in hours; "Y/23/6" saves sleep mode on from 23
			// to 6. Any value without exactly three parts is ignored. Out-of-range hours fall back
			// to 1 and 7, so "N/25/6" becomes off, from 1 to 6.
			String [] sleep_info = value.split("/");
			String sleep_modeOn = sleep_info[0];

			if(sleep_info.length == 3) {
				int sleep_fromTime = Integer.parseInt(sleep_info[1]);
				int sleep_toTime = Integer.parseInt(sleep_info[2]);

                boolean sleep_modeFlag = true;

                if ("Y".equals(sleep_modeOn)) {
                    sleep_modeFlag = true;
                } else {
                    sleep_modeFlag = false;
                }
                if (sleep_fromTime < 0 || sleep_fromTime > 23) {
                    sleep_fromTime = 1;
                }
                if (sleep_toTime < 0 || sleep_toTime > 23) {
                    sleep_toTime = 7;
                }

                User.saveUserSleepTimeOnly(context, sleep_modeFlag, sleep_fromTime, sleep_toTime);
            }

		} else if(key.equals("prefer_age_range")) {

			// The value is from/to, such as "20/35"; with fewer than two parts, info[1] throws
			// ArrayIndexOutOfBoundsException.
			String [] info = value.split("/");
			int fromAge = Integer.parseInt(info[0]);
			int toAge = Integer.parseInt(info[1]);

			User.saveUserPreferAge(context, fromAge, toAge);

		} else if(key.equals("isready_out")) {

			boolean isready_out = false;
			if(value.equals("Y")) {
				isready_out = true;
			}
			User.saveUserIsreadyOut(context, isready_out);

		} else if(key.equals("frequency")) {
			MyPreference.put(context, User.USER_FREQUENCY, Integer.parseInt(value));
		}
	}

	@Override
	protected void okHandler(JSONObject jobject) throws JSONException {
		updateUserStatus(params.get("key"), params.get("value"));
	}

	@Override
	protected void okUIHandler() {
		String key = params.get("key");
		String value = params.get("value");

		// An isready_out value of "Y" is a withdrawal request, which the toast says completes
		// after 24 hours; any other value cancels the request.
		if("isready_out".equals(key)) {
			if("Y".equals(value)) {
				MyToast.makeText(context, "탈퇴 신청이 정상적으로 접수되었습니다. 24시간 후 자동으로 탈퇴처리 됩니다.", Toast.LENGTH_LONG).show();
			} else {
				MyToast.makeText(context, "탈퇴 요청이 취소되었습니다. ", Toast.LENGTH_LONG).show();
			}

		} else {
			MyToast.makeText(context,  "저장이 완료되었습니다.", Toast.LENGTH_SHORT).show();
		}

		dialog.dismiss();
	}

	@Override
	protected String apiUrl() {
		return com.tordeto.common.ServerAPI.MODIFY_USER_INFO;
	}
}
