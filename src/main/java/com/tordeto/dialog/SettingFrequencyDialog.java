/*
 * The constructor builds the dialog once, together with one ModifySettingThreadJob bound to it.
 * showAlert presets the radio group from the stored frequency, and OK sends the chosen day count
 * through that job via the activity's server manager.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordeto.api.settingtab.ModifySettingThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyPreference;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;

/**
 * Sets how often introductions arrive: every 1, 2 or 3 days, sent as key "frequency" with that number.
 * from is 0 when DateTab offers it once, 1 from the SettingTab row.
 */
public class SettingFrequencyDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private RadioGroup radioGroup;
	private ModifySettingThreadJob modifySettingThreadJob = null;

	public SettingFrequencyDialog(Context context, int from) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_frequency_setting);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		radioGroup = (RadioGroup) findViewById(R.id.radio_frequency);
		// When from is 0, the body text and the Cancel label change; any other value keeps the
		// texts from the layout.
		if (from == 0) {
			((TextView) findViewById(R.id.body_textview)).setText("소개가 너무 자주 오나요?\n소개 받을 주기를 정할 수 있어요.\n(설정 탭에서 언제든 바꿀 수 있습니다.)");
			((Button) findViewById(R.id.btn_cancel)).setText("나중에");
		}

		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);

		// This job is created once and reused by every OK click; setParams overwrites the previous
		// parameters before each call.
		modifySettingThreadJob = new ModifySettingThreadJob(context, this);
	}

	public void showAlert() {
		// Preset from the stored value on every show.
		switch (MyPreference.getValue(context, User.USER_FREQUENCY, 1)) {
		case 2: radioGroup.check(R.id.radio_frequency_2); break;
		case 3: radioGroup.check(R.id.radio_frequency_3); break;
		default: radioGroup.check(R.id.radio_frequency_1); break;
		}
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			int checked = radioGroup.getCheckedRadioButtonId();
			// If neither button 2 nor button 3 is checked, 1 is sent, and this includes the case
			// of no checked button (-1). This matches the default preset in showAlert.
			String days = checked == R.id.radio_frequency_3 ? "3" : checked == R.id.radio_frequency_2 ? "2" : "1";
			modifySettingThreadJob.setParams(User.userID, "frequency", days);
			((BaseActivity)context).getServerManager().callJob(modifySettingThreadJob);
			break;

		case R.id.btn_cancel:
			this.dismiss();
			break;
		}
	}
}
