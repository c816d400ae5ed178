/*
 * A confirmation dialog that stores the member it is about, so one instance can be reused:
 * showAlert records the member id and then shows the dialog.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.tordeto.loveletter.R;

/**
 * Asks before hiding/blocking a member; OK adds the member to the blocked list.
 */
public class BlockDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private String memberid = null;

	public BlockDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_block);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	public void showAlert(String memberid) {
		this.memberid = memberid;
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// The member id is the one passed to the latest showAlert, and the context is the one
			// given at construction; the dialog closes only after addBlockMember returns.
			MemberInfoDialog.addBlockMember(context, memberid);
			dismiss();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}
}
