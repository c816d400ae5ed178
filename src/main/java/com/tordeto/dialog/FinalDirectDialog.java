/*
 * Asks the user to confirm a direct friend request to one waiting member. showAlert copies the
 * thumbnail from the tapped member layout into the dialog and shows the member id. The confirm
 * button sends a BeFriendThreadJob with the current user id and that member id through the host's
 * server manager, close only dismisses, and tapping the candidate area opens the DateTab member
 * info dialog for the same id. The host context is cast to both DateTab and BaseActivity, so it
 * must be both.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordeto.api.datetab.SetYNActionThreadJob;
import com.tordeto.api.friendtab.BeFriendThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.AppInfo;
import com.tordeto.model.FinalBlindDate;
import com.tordeto.model.User;

public class FinalDirectDialog extends Dialog implements View.OnClickListener {
	
	private ImageView img;
//	다이얼로그에서 보일 이미지를 저장한다
	private ImageView imgDialog;
	private TextView memberIDTextView;
	private LinearLayout layoutToolTip;
	private Button btnCancel;
	private Button btnOk;
	private Context context;
	private TextView textHeart;
	private RelativeLayout imgLayout;
	private int index;
	private LinearLayout layoutCandidate;
	/**
	 * The member id from the latest showAlert, read by every click branch.
	 */
	private String askMemberId1 = null;
	private FinalBlindDate blindDate = null;
	private DateTab dateTab = null;
	private ImageView ImgHeartSex;
	private TextView txtSayHello;
	/**
	 * Built once in the constructor and reused on each confirm, with fresh params set just before
	 * each call.
	 */
	private BeFriendThreadJob beFriendThreadJob = null;
	/**
	 * Static, so each new dialog instance replaces the job shared by all instances.
	 */
	private static SetYNActionThreadJob setYNActionThreadJob;
	private View parentView;
	
	public FinalDirectDialog(Context context) {
		super(context);
		this.context = context;
		this.dateTab = (DateTab) context;
		
		beFriendThreadJob = new BeFriendThreadJob(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_final_direct);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		imgDialog = (ImageView) findViewById(R.id.img_dialog);

		memberIDTextView = (TextView) findViewById(R.id.memberid);
		ImgHeartSex = (ImageView) findViewById(R.id.img_heart_sex);
		txtSayHello = (TextView) findViewById(R.id.txtSayHello);
		
		layoutCandidate = (LinearLayout) findViewById(R.id.layout_candidate);
		layoutCandidate.setOnClickListener(this);

		btnCancel = (Button) findViewById(R.id.btn_close);
		btnOk = (Button) findViewById(R.id.btn_final_direct);
		textHeart = (TextView) findViewById(R.id.text_heart);
		// Concatenating with "" makes a String whatever the price's type is, so the text overload
		// of setText is used instead of the resource-id overload.
		textHeart.setText(AppInfo.PRICE_DIRECT_FRIEND + "");
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		setYNActionThreadJob = new SetYNActionThreadJob(context, this);
	}
	
	public void showAlert(RelativeLayout imgLayout, String askMemberId1) {
		this.imgLayout = imgLayout;
		img = (ImageView) imgLayout.findViewById(R.id.img_waitinguser);
		this.askMemberId1 = askMemberId1;
		
		if(imgLayout != null) {
			// Records where this layout's view id sits in MyStatic.userImageViewList, as returned
			// by indexOf.
			index = MyStatic.userImageViewList.indexOf(imgLayout.getId());
		}

		// Reuses the drawable already loaded in the tapped layout instead of loading the image
		// again.
		imgDialog.setImageDrawable(img.getDrawable());
		memberIDTextView.setText(askMemberId1);
		memberIDTextView.setText(askMemberId1);
		
		// For a female user, the id colour and heart icon change. Nothing resets them for other
		// users, so they stay on this instance for later calls.
		if(User.sex == User.Sex.F) {
			this.memberIDTextView.setTextColor(Color.parseColor("#129fda"));
			this.ImgHeartSex.setImageResource(R.drawable.heart_boy);
		}
		
		this.show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_final_direct:
			// Setting the params right before the call means the shared job always carries the id
			// from the latest showAlert.
			beFriendThreadJob.setParams(User.userID, askMemberId1);
			((BaseActivity)context).getServerManager().callJob(beFriendThreadJob);

			dismiss();
			break;
		case R.id.btn_close:
			dismiss();
			break;
		// Leaves this dialog open and shows the member info dialog over it with the CHAT round.
		case R.id.layout_candidate:
			dateTab.getMemberInfoDialog().showAlert(askMemberId1, MyStatic.Round.CHAT);
			break;
		}
	}
}
