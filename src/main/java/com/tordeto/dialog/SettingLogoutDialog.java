/*
 * Asks the user to confirm logging out. OK sends a LogoutThreadJob with User.userID through the
 * activity's server manager and closes the dialog, while Cancel only closes it.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.tordeto.api.settingtab.LogoutThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;

public class SettingLogoutDialog extends Dialog implements View.OnClickListener {

	private LogoutThreadJob logoutThreadJob = null;
	private Context context;

	public SettingLogoutDialog(Context context) {
		super(context);
		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_logout);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Created once and reused, with parameters set on each OK click.
		logoutThreadJob = new LogoutThreadJob(context);

		View btnOk = findViewById(R.id.btn_ok);
		View btnCancel = findViewById(R.id.btn_cancel);

		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	public void showAlert() {
		this.show();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {

		// The context must be a BaseActivity here or the cast throws.
		case R.id.btn_ok:
			logoutThreadJob.setParams(User.userID);
			((BaseActivity) context).getServerManager().callJob(logoutThreadJob);
			dismiss();
			return;

		case R.id.btn_cancel:
			this.dismiss();
			return;

		}
	}
}
