/*
 * Lets the user pick a preferred age range from two spinners and sends it to the server as a
 * setting change. The constructor fills the min and max spinners from MyStatic.ageMinList and
 * ageMaxList. showAlert shows the dialog and preselects the stored User.minAge and User.maxAge. On
 * OK, checkValidation must pass before the two selections are joined as "min/max" and handed to
 * the shared ModifySettingThreadJob through the activity's server manager.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.tordeto.api.settingtab.ModifySettingThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;

public class SettingAgeDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private ArrayAdapter<String> arrayAdapterAgeMin = null;
	private ArrayAdapter<String> arrayAdapterAgeMax = null;
	private Spinner spinnerAgeMin, spinnerAgeMax;
	private ModifySettingThreadJob modifySettingThreadJob = null;
	private MyOkDialog myOkDialog;

	public SettingAgeDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_age_min_max);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// spinner 세팅 시작
		spinnerAgeMin = (Spinner) findViewById(R.id.spinner_age_min);
		spinnerAgeMax = (Spinner) findViewById(R.id.spinner_age_max);

		arrayAdapterAgeMin = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, MyStatic.ageMinList);
		arrayAdapterAgeMax = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, MyStatic.ageMaxList);

		arrayAdapterAgeMin
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arrayAdapterAgeMax
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinnerAgeMin.setAdapter(arrayAdapterAgeMin);
		spinnerAgeMax.setAdapter(arrayAdapterAgeMax);
		// spinner 세팅 끝

		myOkDialog = new MyOkDialog(context);
		((Button) findViewById(R.id.btn_ok)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);

		// The job is created once here with this dialog and reused, with fresh parameters, on each
		// OK click.
		modifySettingThreadJob = new ModifySettingThreadJob(context, this);
	}

	public void showAlert() {
		this.show();
		// Selections are set after show, at positions found by getIndex.
		spinnerAgeMin.setSelection(getIndex(User.minAge));
		spinnerAgeMax.setSelection(getIndex(User.maxAge));
	}

	/**
	 * Returns the position of age in ageMinList by linear scan. Index 0 is skipped without
	 * parsing, and every later entry must parse as an integer or parseInt throws. If nothing
	 * matches, i ends at the last index, so the last entry is selected.
	 */
	private int getIndex(int age) {
		int i = -1;
		for (String ageMin : MyStatic.ageMinList) {
			i++;
			if (i == 0) {
				continue;
			}

			int ageM = Integer.parseInt(ageMin);
			if (ageM == age) {
				break;
			}
		}
		return i;
	}

	@Override
	public void onClick(View v) {
		int vID = v.getId();
		switch (vID) {
		case R.id.btn_ok: {
			if (checkValidation()) {
				// For example, selections 25 and 35 give "25/35".
				String paramValue = spinnerAgeMin.getSelectedItem().toString()
						+ "/" + spinnerAgeMax.getSelectedItem().toString();

				modifySettingThreadJob.setParams(User.userID,
						"prefer_age_range", paramValue);
				((BaseActivity) context).getServerManager().callJob(
						modifySettingThreadJob);

				// The dialog is dismissed only after validation passes; a failed check leaves it
				// open with an alert shown.
				this.dismiss();
			}

			return;
		}
		case R.id.btn_cancel: {
			this.dismiss();
			return;
		}
		}
	}

	/**
	 * Rejects either placeholder selection, then rejects ranges where min is not below max, so
	 * 30/30 and 40/30 fail while 25/35 passes.
	 */
	public Boolean checkValidation() {
		if (spinnerAgeMin.getSelectedItem().toString().equals("최소")
				|| spinnerAgeMax.getSelectedItem().toString().equals("최대")) {
			myOkDialog.showAlert("선호 이성 나이를 선택해 주세요");
			return false;
		} else {
			// These fallbacks are used only if a selection fails to parse; the exception is
			// printed and checking continues.
			int start = 12, end = 60;

			try {
				start = Integer
						.parseInt(spinnerAgeMin.getSelectedItem().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			try {
				end = Integer
						.parseInt(spinnerAgeMax.getSelectedItem().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			if (start >= end) {
				myOkDialog.showAlert("선호 이성 나이는 최소가 최대 보다\n클 수 없습니다.");
				return false;
			}
		}

		return true;
	}

}
