/*
 * Shows a one-button reminder with no title bar; showAlert only displays it, and the OK button
 * dismisses it.
 */
package com.tordeto.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.tordeto.common.MyDialog;
import com.tordeto.loveletter.R;

public class EightMoreReminderDialog extends MyDialog implements View.OnClickListener {
	
	private Context context = null;

	public EightMoreReminderDialog(Context context) {
		super(context);
		this.context = context;
		
		// requestWindowFeature has to come before setContentView, because Android refuses window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_dialog_eight_more_reminder);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
	}
	
	public void showAlert() {
		this.show();
	}

	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_ok:
				this.dismiss();
		}
	}
}
