/*
 * Shows the user's stored profile statistics in a dialog. showAlert loads a Statistics object
 * through Statistics.loadStatisticsStat, and print fills six text views from it, or init resets
 * them to "?" placeholders when the data has no date or is over a day old. The OK button opens a
 * HeartNeedDialog of type STATISTIC_OPEN only when the stored data is over a day old, and
 * otherwise shows a toast about the 24-hour wait. The context must be a ProfileTab, since the
 * constructor casts it, and updateHeart forwards heart points to it.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.api.profiletab.GetStatisticsThreadJob;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.Member;
import com.tordeto.model.Statistics;
import com.tordeto.model.User;

public class ProfileMyStatisticsDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private TextView textPicked;
	private HeartNeedDialog heartNeedDialog = null;
	private ProfileTab profileTab = null;
	private GetStatisticsThreadJob getStatisticThreadJob = null;
	
	public ProfileMyStatisticsDialog(Context context)
    { 
        super(context);
        this.context = context;
        this.profileTab = (ProfileTab)context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_my_statistics);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textPicked = (TextView)findViewById(R.id.text_picked_statistics);
        // Only female users get a different label for the picked statistic; for others the
        // layout's text stays.
        if(User.sex == User.Sex.F){
        	textPicked.setText("그의 선택 - 하트 쪽지 수신율");
        }
        
        findViewById(R.id.btn_ok).setOnClickListener(this);        
        heartNeedDialog = new HeartNeedDialog(context);
        getStatisticThreadJob = new GetStatisticsThreadJob(context, this);
	}
	
	/**
	 * Resets each figure to "?" with its unit, used whenever no usable statistics are stored.
	 */
	public void init(){
		((TextView)findViewById(R.id.txt_rank)).setText("상위 ? %");
		((TextView)findViewById(R.id.txt_bigimage_clicked)).setText("? 명");
		((TextView)findViewById(R.id.txt_heart_given)).setText("? 개");
		((TextView)findViewById(R.id.txt_heart_round1)).setText("? %");
		((TextView)findViewById(R.id.txt_heart_round2)).setText("? %");
		((TextView)findViewById(R.id.txt_heart_round3)).setText("? %");
	}
	
	public void updateHeart(int point){
		profileTab.updateHeartStat(point);
	}
	
	/**
	 * The date is compared with the literal text "null", so a missing date is expected to arrive
	 * as that string; stale data is also shown as placeholders rather than old numbers.
	 */
	public void print(Statistics statistices){		
		if(statistices.getDate().equals("null") || statistices.isOverDay()){
			init();
			return;
		}
		
		((TextView)findViewById(R.id.txt_rank)).setText("상위 "+statistices.getRateAttactive()+" %");
		((TextView)findViewById(R.id.txt_bigimage_clicked)).setText(statistices.getCntBigimageClicked() + " 명");
		((TextView)findViewById(R.id.txt_heart_given)).setText(statistices.getCntHeartGiven() + " 개");
		((TextView)findViewById(R.id.txt_heart_round1)).setText(statistices.getRateRound1() + " %");
		((TextView)findViewById(R.id.txt_heart_round2)).setText(statistices.getRateRound2() + " %");
		((TextView)findViewById(R.id.txt_heart_round3)).setText(statistices.getRateRound3() + " %");
	}
	
	/**
	 * Figures come from locally stored statistics, not from the Member argument.
	 */
	public void showAlert(Member member){
		Statistics statistics = Statistics.loadStatisticsStat(context);
		print(statistics);
		this.show();
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.btn_ok:	
			Statistics statistics = Statistics.loadStatisticsStat(context);
			// A new lookup costs hearts through HeartNeedDialog and is offered only after a day;
			// before that a long toast explains the 24-hour wait.
			if(statistics.isOverDay()){
				heartNeedDialog.showAlert(null, null, null, null, MyStatic.HeartNeedType.STATISTIC_OPEN, this);
			}else{
				MyToast.makeText(context, "통계정보는 마지막 조회시간보다 24시간이 지난 후에 재조회 가능합니다.", Toast.LENGTH_LONG).show();
			}
			
			break;
		default:
			dismiss();
			break;
		}
	}
}
