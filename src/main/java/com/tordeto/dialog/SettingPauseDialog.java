/*
 * Lets the user put the account to sleep or wake it, depending on User.memberSt. showAlert sets
 * the prompt, the detail text and the OK label for the current status before showing the dialog.
 * onClick repeats the same "SLP" test to choose the request, so the label and the request agree as
 * long as User.memberSt is unchanged in between.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tordeto.api.settingtab.PauseThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;

public class SettingPauseDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context = null;
	
	private TextView btnView = null;
	private PauseThreadJob pauseThreadJob = null;
	public SettingNotificationDetailDialog notiDialog = null;
	private TextView slpInfoText = null;
	private TextView slpInfoTextDetail = null;

	public SettingPauseDialog(Context context) {
		super(context);
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_dialog_pause);
		this.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
		
		pauseThreadJob = new PauseThreadJob(context, this);

		slpInfoText = (TextView)findViewById(R.id.txt_slp_info);
		slpInfoTextDetail = (TextView)findViewById(R.id.txt_slp_info_detail);
		btnView = (TextView)findViewById(R.id.btn_ok);
		View btnCancel = this.findViewById(R.id.btn_cancel);
		btnView.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		notiDialog = new SettingNotificationDetailDialog(context);
	}
	
	public void showAlert() {
		// "SLP" selects the wake-up texts with an empty detail line. Every other status, including
		// null, gets the sleep texts.
		if("SLP".equals(User.memberSt)) {
			slpInfoText.setText("계정을 휴면상태에서 복구하시겠습니까?");
			slpInfoTextDetail.setText("");
			btnView.setText("휴면해제하기");
		}
		else {
			slpInfoText.setText("계정을 휴면 설정 하시겠습니까?");
			slpInfoTextDetail.setText("휴면 계정 상태에서는\n모든 소개팅이 정지되며\n더 이상 내가 다른 이성에게\n소개되지 않습니다.");
			btnView.setText("휴면설정하기");
		}
		this.show();
	}

	//---------------------------------------------------------------------------------------------
	// Clicked Listener
	//---------------------------------------------------------------------------------------------
	
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_cancel:{
				this.dismiss();
				break;
			}
			case R.id.btn_ok:{
				// "SLP" sends "wake" and any other status sends "sleep". The job is queued through
				// the context, which must be a BaseActivity, and the dialog closes at once without
				// waiting for the server.
				String reqSt = "";
				if("SLP".equals(User.memberSt)) {
					reqSt = "wake";
				}
				else {
					reqSt = "sleep";
				}
				pauseThreadJob.setParams(User.userID, reqSt);
				((BaseActivity)context).getServerManager().callJob(pauseThreadJob);

				this.dismiss();
				break;
			}
		}
	}
}
