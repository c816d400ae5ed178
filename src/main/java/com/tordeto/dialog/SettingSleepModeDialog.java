/*
 * Lets the user turn sleep mode on or off and pick a start and an end hour, then sends that choice
 * to the server. The constructor wires the views and sets up the two hour pickers. showAlert loads
 * the current values from the static User fields and shows the dialog. OK packs the checkbox state
 * and both hours into one slash-separated string and hands it to ModifySettingThreadJob through
 * the activity's server manager. The checkbox drives setFadeLayout, which dims the time controls
 * while sleep mode is off, and the context must be a BaseActivity because OK casts it.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.api.settingtab.ModifySettingThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;

public class SettingSleepModeDialog extends Dialog implements View.OnClickListener, OnCheckedChangeListener{

	private Context context = null;

	private CheckBox cb = null;
	private NumberPicker timePicker1 = null;
	private NumberPicker timePicker2 = null;
	private Button ampm1 = null;
	private Button ampm2 = null;
	private ImageView mask = null;
	private TextView example = null;
	private LinearLayout layoutSleepTime;
	private ModifySettingThreadJob modifySettingThreadJob = null;
	
	public SettingSleepModeDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_sleep_setting);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		cb = (CheckBox)findViewById(R.id.check_box);
		cb.setOnCheckedChangeListener(this);
		layoutSleepTime = (LinearLayout)findViewById(R.id.layout_sleep_time);

		mask = (ImageView)findViewById(R.id.mask);
		ampm1 = (Button)findViewById(R.id.btn_ampm1);
		ampm2 = (Button)findViewById(R.id.btn_ampm2);
		ampm1.setOnClickListener(this);
		ampm2.setOnClickListener(this);
		
		example = (TextView)findViewById(R.id.text_example);
		timePicker1 = (NumberPicker)findViewById(R.id.time_picker_1);
		timePicker2 = (NumberPicker)findViewById(R.id.time_picker_2);
		// Labels 0 to 23 are shown against picker values 1 to 24, so this array must hold exactly
		// the 24 entries of that range; for example, value 23 shows "22".
		String[] hours = new String[24];
		for(int i = 0 ; i < 24 ; i++)
			hours[i] = Integer.toString(i);
		timePicker1.setMaxValue(24);
		timePicker1.setMinValue(1); // values are shifted by one; hour = value - 1
		// With wrapping off, scrolling stops at hour 0 and hour 23 instead of jumping across
		// midnight.
		timePicker1.setWrapSelectorWheel(false);
		timePicker1.setDisplayedValues(hours);
		timePicker2.setMaxValue(24);
		timePicker2.setMinValue(1);
		timePicker2.setWrapSelectorWheel(false);
		timePicker2.setDisplayedValues(hours);
		// Blocking descendant focus keeps the picker's text field from taking focus, so hours
		// change by scrolling rather than by typing.
		timePicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		timePicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		
		modifySettingThreadJob = new ModifySettingThreadJob(context, this);
	}

	public void showAlert(){
		cb.setChecked(User.alarmSleep);
		// Stored hours are shifted up by one to match the picker values; for example, sleepStart
		// 22 selects value 23, which shows as "22".
		timePicker1.setValue(User.sleepStart + 1);
		timePicker2.setValue(User.sleepEnd + 1);

		// This is applied here as well as in the listener, because setChecked fires
		// onCheckedChanged only when the checked state actually changes.
		setFadeLayout(cb.isChecked());
		
		show();
	}
	
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_ampm1:
			setButton(view);
			break;

		case R.id.btn_ampm2:
			setButton(view);
			break;

		case R.id.btn_ok:
			// Equal start and end hours are rejected with a toast, nothing is sent, and the dialog
			// stays open.
			if(timePicker1.getValue() == timePicker2.getValue()){
				MyToast.makeText(context, "설정 시작/종료 시간은 같을 수 없습니다.", Toast.LENGTH_SHORT).show();
			} else {
				// This builds a string such as "Y/22/7" from a ticked box, start value 23 and end
				// value 8, undoing the one-step shift on each hour.
				String return_value1 = "";
				return_value1 += cb.isChecked() == true ? "Y" : "N";
				return_value1 += "/";
				return_value1 += (timePicker1.getValue() - 1) + "/";
				return_value1 += (timePicker2.getValue() - 1);

				// The job was given this dialog when it was built; it is run through the
				// activity's server manager, and the dialog is not dismissed here.
				modifySettingThreadJob.setParams(User.userID, "sleep", return_value1);
				((BaseActivity)context).getServerManager().callJob(modifySettingThreadJob);
			}
			break;

		case R.id.btn_cancel:
			this.dismiss();
			break;
		}
	}

	/**
	 * This only flips the button's label between AM and PM and changes its text colour; onClick
	 * never reads that label when it builds the string it sends.
	 */
	public void setButton(View view){
		Button b = (Button)view;

		if(b.getText().equals("AM")){
			b.setText("PM");
			b.setTextColor(Color.parseColor("#333333"));
		} else {
			b.setText("AM");
			b.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		setFadeLayout(isChecked);
	}

	/**
	 * Off dims the time controls to 20% opacity; making the mask clickable lets it consume taps on
	 * its own area, and clearing that flag lets taps through again when sleep mode is on.
	 */
	private void setFadeLayout(boolean isChecked){
		if(isChecked){
			layoutSleepTime.setAlpha(1);
			ampm1.setAlpha(1);
			ampm2.setAlpha(1);
			example.setAlpha(1);
			
			mask.setClickable(false);
		} else {
			layoutSleepTime.setAlpha(0.2f);
			ampm1.setAlpha(0.2f);
			ampm2.setAlpha(0.2f);
			example.setAlpha(0.2f);
			
			mask.setClickable(true);
		}
	}

}
