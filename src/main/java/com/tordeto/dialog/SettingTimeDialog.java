/*
 * Shows one picker of whole numbers from 8 to 20, preset from User.offerTime. On OK it sends the
 * chosen number as the "offer_time" setting through ModifySettingThreadJob and the activity's
 * server manager. Cancel only dismisses the dialog, and the context must be a BaseActivity for OK
 * to work.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.tordeto.api.settingtab.ModifySettingThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;

public class SettingTimeDialog extends Dialog implements View.OnClickListener{

	private Context context;
	private NumberPicker numberPicker;
	private ModifySettingThreadJob modifySettingThreadJob = null;
	
	public SettingTimeDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_time_setting);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		numberPicker = (NumberPicker)findViewById(R.id.number_picker);
		numberPicker.setMaxValue(20);
		numberPicker.setMinValue(8);
		// This keeps the picker's text field from taking focus, so the value changes only by
		// scrolling.
		numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		
		modifySettingThreadJob = new ModifySettingThreadJob(context, this);
	}

	public void showAlert(){
		numberPicker.setValue(User.offerTime);
		show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The value goes as plain decimal text, such as "12", and the dialog is left open
			// after the job is handed over.
			modifySettingThreadJob.setParams(User.userID, "offer_time", "" + numberPicker.getValue());
			((BaseActivity)context).getServerManager().callJob(modifySettingThreadJob);
			break;		

		case R.id.btn_cancel:
			this.dismiss();
			break;		
		}
	}
}
