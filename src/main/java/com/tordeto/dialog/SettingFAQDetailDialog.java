/*
 * Shows one FAQ entry's subject and body in a full-screen dialog scrolled to the top, and only the
 * close button dismisses it.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.R;
import com.tordeto.model.FAQ;

public class SettingFAQDetailDialog extends Dialog implements View.OnClickListener {
	private TextView subjectView = null;
	private TextView bodyView = null;
	private ScrollView scrollView;
	private Context context;
	private Button btnClose, btnUpdate;

	public SettingFAQDetailDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_notification_detail);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// These views are looked up once and reused for every entry shown.
		subjectView = (TextView) findViewById(R.id.subject_textview);
		bodyView = (TextView) findViewById(R.id.body_textview);
		scrollView = (ScrollView) findViewById(R.id.scrollView1);

		btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(this);
		btnUpdate = (Button) findViewById(R.id.btn_update);
		btnUpdate.setOnClickListener(this);
	}

	public void showAlert(FAQ anotice) {
		// A null entry is ignored and nothing is shown.
		if (anotice == null) {
			return;
		}
		// Resets any scroll position left by an earlier entry, since the same dialog is reused.
		scrollView.scrollTo(0, 0);
		subjectView.setText(anotice.getSubect());
		bodyView.setText(anotice.getBody());
		this.show();
		MyStatic.setDialogFullScreen(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_close) {
			this.dismiss();
		}
	}
}
