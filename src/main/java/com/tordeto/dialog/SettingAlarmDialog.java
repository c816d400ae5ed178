/*
 * Edits the user's alarm settings: five checkboxes map to bits of one integer flag, and a sixth
 * toggles a locally stored custom push message option. showAlert loads the checkboxes from the
 * User statics and the preference before showing. On Android 13 and later it also asks the hosting
 * SettingTab for notification permission. OK saves the push option to MyPreference and sends the
 * flag to the server as the "alarm" setting through ModifySettingThreadJob.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tordeto.api.settingtab.ModifySettingThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyPreference;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SettingTab;
import com.tordeto.model.User;

public class SettingAlarmDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private SettingTab settingTab;

	private TextView textPickedTitle, textMsgAllSwap;

	private ModifySettingThreadJob modifySettingThreadJob = null;

	private CheckBox cb1, cb2, cb3, cb4, cb5, cbPushMsg;
	private MyOkDialog myOkDialog;

	public SettingAlarmDialog(Context context) {
		super(context);
		this.context = context;
		// The context must be a SettingTab or this cast throws; it must also be a BaseActivity for
		// the OK click to work.
		settingTab = (SettingTab) context;
		cb1 = cb2 = cb3 = cb4 = cb5 = null;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_alarm_setting);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		myOkDialog = new MyOkDialog(context);

		textMsgAllSwap = (TextView) findViewById(R.id.txt_description);
		textMsgAllSwap.setOnClickListener(this);

		cb1 = (CheckBox) findViewById(R.id.check_box_1);
		cb2 = (CheckBox) findViewById(R.id.check_box_2);
		cb3 = (CheckBox) findViewById(R.id.check_box_3);
		cb4 = (CheckBox) findViewById(R.id.check_box_4);
		cb5 = (CheckBox) findViewById(R.id.check_box_5);

		textPickedTitle = (TextView) findViewById(R.id.text_picked_title);

		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		modifySettingThreadJob = new ModifySettingThreadJob(context, this);

		cbPushMsg = (CheckBox) findViewById(R.id.check_box_pushmsg);
	}

	/**
	 * Adds one power of two per checked box, from cb1 as 1 up to cb5 as 16, giving 0 to 31; for
	 * example, cb1 and cb3 checked give 1 + 4 = 5.
	 */
	public int getFlag() {
		int flag = 0;

		if (cb1.isChecked()) {
			flag += 1;
		}
		if (cb2.isChecked()) {
			flag += 2;
		}
		if (cb3.isChecked()) {
			flag += 4;
		}
		if (cb4.isChecked()) {
			flag += 8;
		}
		if (cb5.isChecked()) {
			flag += 16;
		}

		return flag;
	}

	public void showAlert() {
		cb1.setChecked(User.alarmToday);
		cb2.setChecked(User.alarmPicked);
		cb3.setChecked(User.alarmFinal);
		cb4.setChecked(User.alarmChat);
		cb5.setChecked(User.alarmProfile);

		// The label changes only for female users and is never set back in this class.
		if (User.sex == User.Sex.F) {
			textPickedTitle.setText("그의 선택 새쪽지");
		}

		initCustomPushMsg();

		this.show();

		if (Build.VERSION.SDK_INT >= 33) { // 33 : TIRAMISU 버전
			settingTab.requestPostNotificationPermission();
		}
	}

	private void initCustomPushMsg() {
		boolean useCustom = MyPreference.getValue(context, "USE_CUSTOM_PUSH", false);
		cbPushMsg.setChecked(useCustom);
	}

	private void saveCustomPushMsg() {
		boolean useCustom = cbPushMsg.isChecked();
		MyPreference.put(context, "USE_CUSTOM_PUSH", useCustom);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_ok: {
			// The custom push option is stored locally before the server call, and this branch
			// does not dismiss the dialog itself.
			saveCustomPushMsg();

			int flag = getFlag();
			modifySettingThreadJob.setParams(User.userID, "alarm", "" + flag);
			((BaseActivity) context).getServerManager().callJob(
					modifySettingThreadJob);

			break;
		}

		case R.id.btn_cancel:
			dismiss();
			break;

		// Tapping the description text explains the bulk push message option in an OK dialog.
		case R.id.txt_description:
			myOkDialog.showAlert("푸쉬 메시지 일괄 변경 설정시\n러브레터에서 오는 모든 메시지 내용이 구분없이\n''새 소식을 확인하세요'' 로\n일괄 변경됩니다.");
			break;
		}
	}
}
