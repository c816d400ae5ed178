/*
 * Shows up to five member slots, each with an id, a thumbnail and a heart icon. showAlert stores
 * the five ids and fills the slots. Tapping a slot opens the DateTab member info dialog for the id
 * stored for that slot. Closing sends SetCheckedDirectFriendThreadJob with the current user id
 * before dismissing. Because the stored ids are shared between showAlert and onClick, a tap always
 * uses the ids from the latest showAlert. The host context is cast to both DateTab and
 * BaseActivity, so it must be both.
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
import android.widget.TextView;

import com.tordeto.api.datetab.SetCheckedDirectFriendThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyImageLoader;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;

public class FinalDirectResultDialog extends Dialog implements View.OnClickListener {
	
	private LinearLayout layoutCandidate1;
	private LinearLayout layoutCandidate2;
	private LinearLayout layoutCandidate3;
	private LinearLayout layoutCandidate4;
	private LinearLayout layoutCandidate5;
	
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;
	
	private Button btnCancel;
	
	private TextView memberIDTextView1;
	private TextView memberIDTextView2;
	private TextView memberIDTextView3;
	private TextView memberIDTextView4;
	private TextView memberIDTextView5;
	
	private ImageView imgHeartSex1;
	private ImageView imgHeartSex2;
	private ImageView imgHeartSex3;
	private ImageView imgHeartSex4;
	private ImageView imgHeartSex5;
	
	private Context context;

	/**
	 * Ids from the latest showAlert, matched to slots 1 to 5 by onClick. A null or empty id makes
	 * that slot's tap do nothing.
	 */
	private String memberId1 = null;
	private String memberId2 = null;
	private String memberId3 = null;
	private String memberId4 = null;
	private String memberId5 = null;
	private DateTab dateTab = null;

	/**
	 * Public and built once; each close reuses it and sets its params just before the call.
	 */
	public SetCheckedDirectFriendThreadJob setCheckedDirectFriendThreadJob;

	public FinalDirectResultDialog(Context context) {
		super(context);
		this.context = context;
		this.dateTab = (DateTab) context;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_final_direct_result);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		
		layoutCandidate1 = (LinearLayout) findViewById(R.id.layout_candidate_1);
		layoutCandidate2 = (LinearLayout) findViewById(R.id.layout_candidate_2);
		layoutCandidate3 = (LinearLayout) findViewById(R.id.layout_candidate_3);
		layoutCandidate4 = (LinearLayout) findViewById(R.id.layout_candidate_4);
		layoutCandidate5 = (LinearLayout) findViewById(R.id.layout_candidate_5);
		
		layoutCandidate1.setOnClickListener(this);
		layoutCandidate2.setOnClickListener(this);
		layoutCandidate3.setOnClickListener(this);
		layoutCandidate4.setOnClickListener(this);
		layoutCandidate5.setOnClickListener(this);
		
		memberIDTextView1 = (TextView) findViewById(R.id.memberid1);
		memberIDTextView2 = (TextView) findViewById(R.id.memberid2);
		memberIDTextView3 = (TextView) findViewById(R.id.memberid3);
		memberIDTextView4 = (TextView) findViewById(R.id.memberid4);
		memberIDTextView5 = (TextView) findViewById(R.id.memberid5);
		
		imgHeartSex1 = (ImageView) findViewById(R.id.img_heart_sex_cand1);
		imgHeartSex2 = (ImageView) findViewById(R.id.img_heart_sex_cand2);
		imgHeartSex3 = (ImageView) findViewById(R.id.img_heart_sex_cand3);
		imgHeartSex4 = (ImageView) findViewById(R.id.img_heart_sex_cand4);
		imgHeartSex5 = (ImageView) findViewById(R.id.img_heart_sex_cand5);
		
		btnCancel = (Button) findViewById(R.id.btn_close);
		btnCancel.setOnClickListener(this);
		
		setCheckedDirectFriendThreadJob = new SetCheckedDirectFriendThreadJob(context);
	}
	
	/**
	 * Null or empty ids are skipped. Slots 2 to 5 are made visible for an id and hidden without
	 * one. Slot 1 relies on the layout's own visibility.
	 */
	public void showAlert(String memberId1,
							String memberId2,
							String memberId3,
							String memberId4,
							String memberId5) {
		
		// The ids are stored before any slot is filled, so slot taps and the close handler see
		// exactly what this call passed.
		this.memberId1 = memberId1;
		this.memberId2 = memberId2;
		this.memberId3 = memberId3;
		this.memberId4 = memberId4;
		this.memberId5 = memberId5;

//		1
		if(memberId1 != null && !memberId1.equals("")) {
			// When memberId1 is empty, slot 1 keeps whatever text and thumbnail it already had,
			// since nothing here clears it.
			memberIDTextView1.setText(memberId1);
			MyImageLoader.displayThumbImage(memberId1, img1);
		}

//		2
		if(memberId2 != null && !memberId2.equals("")) {
        	// Example: ids ("a", "b", null, "", "c") show slots 1, 2 and 5 and set slots 3 and 4
        	// to GONE. GONE takes no layout space, so the shown slots close up.
        	layoutCandidate2.setVisibility(View.VISIBLE);
			memberIDTextView2.setText(memberId2);
			// MyImageLoader loads the thumbnail using the member id as the key.
			MyImageLoader.displayThumbImage(memberId2, img2);
		} else {
			layoutCandidate2.setVisibility(View.GONE);
		}

//		3
		if(memberId3 != null && !memberId3.equals("")) {
			layoutCandidate3.setVisibility(View.VISIBLE);
			memberIDTextView3.setText(memberId3);
			MyImageLoader.displayThumbImage(memberId3, img3);
		} else {
			layoutCandidate3.setVisibility(View.GONE);
		}
		
//		4
		if(memberId4 != null && !memberId4.equals("")) {
			layoutCandidate4.setVisibility(View.VISIBLE);
			memberIDTextView4.setText(memberId4);
			MyImageLoader.displayThumbImage(memberId4, img4);
		} else {
			layoutCandidate4.setVisibility(View.GONE);
		}
		
//		5
		if(memberId5 != null && !memberId5.equals("")) {
			layoutCandidate5.setVisibility(View.VISIBLE);
			memberIDTextView5.setText(memberId5);
			MyImageLoader.displayThumbImage(memberId5, img5);
		} else {
			layoutCandidate5.setVisibility(View.GONE);
		}
		
		// For a female user, all five slots get the alternate text colour and heart_boy icon,
		// hidden ones included. Nothing resets them for other users, so they stay on this instance
		// for later calls.
		if(User.sex == User.Sex.F) {
			this.memberIDTextView1.setTextColor(Color.parseColor("#129fda"));
			this.memberIDTextView2.setTextColor(Color.parseColor("#129fda"));
			this.memberIDTextView3.setTextColor(Color.parseColor("#129fda"));
			this.memberIDTextView4.setTextColor(Color.parseColor("#129fda"));
			this.memberIDTextView5.setTextColor(Color.parseColor("#129fda"));
			
			this.imgHeartSex1.setImageResource(R.drawable.heart_boy);
			this.imgHeartSex2.setImageResource(R.drawable.heart_boy);
			this.imgHeartSex3.setImageResource(R.drawable.heart_boy);
			this.imgHeartSex4.setImageResource(R.drawable.heart_boy);
			this.imgHeartSex5.setImageResource(R.drawable.heart_boy);
		}

		this.show();
	}

	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.layout_candidate_1:
				showMemberInfo(memberId1);
				break;
			case R.id.layout_candidate_2:
				showMemberInfo(memberId2);
				break;
			case R.id.layout_candidate_3:
				showMemberInfo(memberId3);
				break;
			case R.id.layout_candidate_4:
				showMemberInfo(memberId4);
				break;
			case R.id.layout_candidate_5:
				showMemberInfo(memberId5);
				break;
			// Only close reports to the server, through the host's server manager, and then
			// dismisses; slot taps leave this dialog open.
			case R.id.btn_close:
				setCheckedDirectFriendThreadJob.setParams(User.userID);
				((BaseActivity)context).getServerManager().callJob(setCheckedDirectFriendThreadJob);
				dismiss();
				break;
		}
	}
	
	/**
	 * Opens member info with the FINAL round only for a non-empty id and a non-null dateTab, so
	 * taps on empty slots do nothing.
	 */
	private void showMemberInfo(String memberId) {
		if(memberId != null && !memberId.equals("")) {
			if(dateTab != null) {
				dateTab.getMemberInfoDialog().showAlert(memberId, MyStatic.Round.FINAL);
			}
		}
	}
}
