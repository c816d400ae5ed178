/*
 * Shows a confirmation dialog with a point price for one of three paid actions, and on confirm
 * starts the matching server job. showAlert sets the title, text and button label for the chosen
 * type, stores the values that type needs, creates its job on first use and shows the dialog.
 * onClick reads the same stored type and values, so showAlert must run before OK is pressed. Jobs
 * run through the activity's server manager, so the context must be a BaseActivity, and a DateTab
 * for EIGHT_MORE.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tordeto.api.datetab.GetTodayDateThreadJob;
import com.tordeto.api.datetab.ShowBIgImageThreadJob;
import com.tordeto.api.profiletab.GetStatisticsThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.AppInfo;
import com.tordeto.model.BigImagePair;
import com.tordeto.model.BlindDate;
import com.tordeto.model.User;

public class HeartNeedDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context = null;
	private TextView title, description;
	private Button btnOk, btnClose;
	private MyStatic.HeartNeedType type = null;
	/**
	 * Created on the first ALBUM_OPEN call and reused afterwards, so it stays bound to the dialog
	 * passed that first time.
	 */
	private ShowBIgImageThreadJob showBigImageThreadJob = null;
	private GetStatisticsThreadJob getStatisticThreadJob = null;
	private String toMemberid = null;
	private BlindDate bdate = null;
	private MyStatic.Round round = null;
    private BigImagePair bigImagePair = null;
	
	public HeartNeedDialog(Context context) {
		super(context);
		this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);    // setContentView() 전에 호출해야 함.
        setContentView(R.layout.layout_dialog_heart_need);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		title = (TextView)findViewById(R.id.text_title);
		description = (TextView)findViewById(R.id.text_description);
		btnOk = (Button)findViewById(R.id.btn_ok);
		btnClose = (Button)findViewById(R.id.btn_close);
		btnOk.setOnClickListener(this);
		btnClose.setOnClickListener(this);
	}
	
	/**
	 * The dialog argument is cast to MemberInfoDialog for ALBUM_OPEN and to
	 * ProfileMyStatisticsDialog for STATISTIC_OPEN when the job is first created.
	 */
	public void showAlert(String toMemberid, BlindDate bdate, BigImagePair bigImagePair, MyStatic.Round round, MyStatic.HeartNeedType type, Dialog dialog){
		this.type = type;

       // A null toMemberid does not match, so EIGHT_MORE and STATISTIC_OPEN callers can pass null.
       if(User.userID.equals(toMemberid)) return;

		switch(type){
		case ALBUM_OPEN:
			// The whole switch block is the scope of point, so the later cases assign it without
			// declaring it again.
			int point = AppInfo.PRICE_SEE_BIGIMAGE;
			title.setText("사진첩 상세보기  (-"+point);
			description.setText("사진첩 상세보기를 하시겠습니까?");
			// Only ALBUM_OPEN stores the target fields, and other types keep earlier values.
			this.toMemberid = toMemberid;
			this.bdate = bdate;
            this.bigImagePair = bigImagePair;
			if(showBigImageThreadJob == null)
				showBigImageThreadJob = new ShowBIgImageThreadJob(context, (MemberInfoDialog)dialog);
			this.round = round;
			btnOk.setText("상세보기");
			break;
		case EIGHT_MORE:
			point = AppInfo.PRICE_ADDITIONAL_PEOPLE;
			title.setText("오늘의 소개팅 한번 더  (-"+point);
			description.setText("오늘의 소개팅을 한번 더 하시겠습니까?\n\n*매일 소개되는 8명의 이성 외에\n 추가로 8명을 더 소개 받습니다.");
			btnOk.setText("한번 더");
			break;
		case STATISTIC_OPEN:
			point = AppInfo.PRICE_STATISTICS;
			title.setText("통계정보 보기 (-"+point);
			description.setText("통계보기를 하면 24시간 열람 가능합니다.");
			if(getStatisticThreadJob == null)
				getStatisticThreadJob = new GetStatisticsThreadJob(context, (ProfileMyStatisticsDialog)dialog);
			btnOk.setText("통계보기");
			break;
		}
		
		show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_ok:
			switch(type){
			case ALBUM_OPEN:
				showBigImageThreadJob.setParams(toMemberid, bdate, bigImagePair, round);
				((BaseActivity)context).getServerManager().callJob(showBigImageThreadJob);
				break;
			case EIGHT_MORE:
				// This branch needs the dialog to have been built with a DateTab; the job comes
				// from the tab, not this dialog.
				DateTab tab = (DateTab)context;
				GetTodayDateThreadJob job = tab.getGetTodayDateThreadJob();
				job.setParams(User.userID, true);
				tab.getServerManager().callJob(job);
				break;
			case STATISTIC_OPEN:
				getStatisticThreadJob.setParams(User.userID);
				((BaseActivity)context).getServerManager().callJob(getStatisticThreadJob);
				break;
			default:
				break;
			}
			// Dismisses right after handing the job off, without waiting for its result.
			dismiss();
			break;
		case R.id.btn_close:
			dismiss();
			break;
		}
	}
}
