/*
 * Shows the retry offer for a final-round card: the member's picture and greeting, the retry price
 * and an average-possibility figure. Its buttons close the dialog or send a RETRY action through
 * this dialog's own SetYNActionThreadJob. showAlert must run first to store the card layout, its
 * index i, the FinalBlindDate and the round. showLetterAndArrow then uses those stored values to
 * lock the card and pager, mark the member as retried and start the retry-mode letter animation
 * before dismissing.
 */
package com.tordeto.dialog;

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
import com.tordeto.common.MyDialog;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.AppInfo;
import com.tordeto.model.FinalBlindDate;
import com.tordeto.model.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateRetryDialog extends MyDialog implements View.OnClickListener {
		private DateTab dateTab;
		private Context context;
		private ImageView imgDialog, ImgHeartSex;
		private TextView txtSayHello, memberIDTextView, 
		textHeart, textAveragePosiblity;
		private LinearLayout layoutCandidate, layoutToolTip;
		private Button btnOk, btnCancel;
		private ImageView img;
		private RelativeLayout imgLayout;
		private int i;
		private MyStatic.Round round;
		private FinalBlindDate blindDate = null;
		private String askMemberId1 = null;
		private SetYNActionThreadJob setYNActionThreadJob;
		private View parentView;

		public DateRetryDialog (Context context) {
			super(context);
			this.context = context;
			// The cast fails unless the context is the DateTab activity.
			this.dateTab = (DateTab)context;
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.layout_dialog_retry);
			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			this.imgDialog = (ImageView) findViewById(R.id.img_dialog);
			this.memberIDTextView = (TextView) findViewById(R.id.memberid);
			this.ImgHeartSex = (ImageView) findViewById(R.id.img_heart_sex);
			this.txtSayHello = (TextView) findViewById(R.id.txtSayHello);
			this.layoutCandidate = (LinearLayout) findViewById(R.id.layout_candidate);
			this.layoutCandidate.setOnClickListener(this);

			// Computed once at construction, so a reused dialog keeps the figure from the day it
			// was built.
			this.setAveragePosibility();
			this.btnCancel = (Button) findViewById(R.id.btn_close);
			this.btnOk = (Button) findViewById(R.id.btn_retry_ok);
			this.textHeart = (TextView) findViewById(R.id.text_heart);
			this.textHeart.setText(AppInfo.PRICE_RETRY + "");
			this.btnCancel.setOnClickListener(this);
			this.btnOk.setOnClickListener(this);
			// Each dialog instance owns its own job.
			this.setYNActionThreadJob = new SetYNActionThreadJob(context, this);
		}

		public void showAlert (RelativeLayout imgLayout, FinalBlindDate blindDate, String askMemberId1, MyStatic.Round round) {
			this.imgLayout = imgLayout;
			this.img = (ImageView) imgLayout.findViewById(R.id.picture);
			this.blindDate = blindDate;
			this.askMemberId1 = askMemberId1;
			this.round = round;

			if (imgLayout != null) 
				this.i = MyStatic.userImageViewList.indexOf(imgLayout.getId());
			this.imgDialog.setImageDrawable (img.getDrawable());
			this.memberIDTextView.setText(askMemberId1);
			this.txtSayHello.setText(dateTab.getDateTabFinalAdapterViewPager().getSayHelloMapContainer().getSayHello(askMemberId1));
			this.memberIDTextView.setText(askMemberId1);
			if (User.sex == User.Sex.F) {
				memberIDTextView.setTextColor(Color.parseColor("#129fda"));
				ImgHeartSex.setImageResource(R.drawable.heart_boy);
			}
			
			this.show();
		}

		/**
		 * Long-click and paging are turned off before the animation starts, and the FinalBlindDate
		 * records the retry for this member before the picture fades and the retry icon appears.
		 */
		public void showLetterAndArrow (MyStatic.LetterType letterType, MyStatic.Round round, int arrowInt) {
			this.parentView = (View) imgLayout.getParent();
			this.dateTab.setLongClickable(parentView, false);
			this.dateTab.mPager.setPagingDisabled();
			this.blindDate.setRetry(askMemberId1);
			this.dateTab.setFadeReversePicture(parentView, this.i, 0, 500);
			this.dateTab.getDateTabFinalAdapterViewPager().showUpRetryIcon(parentView, this.i, true);
			this.dateTab.letterAnimation.startLetterAnimation(parentView, this.i, letterType, blindDate, round, arrowInt, MyStatic.Mode.RETRY);
			// Even indexes use the left tooltip and odd ones the right; for example, i = 3 hides
			// layout_help_retry_right.
			this.layoutToolTip = (LinearLayout) this.parentView.findViewById(this.i % 2 == 0 ? R.id.layout_help_retry_left : R.id.layout_help_retry_right);
			this.layoutToolTip.setVisibility(View.GONE);
			this.dismiss();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_close:
				this.dismiss();
				break;
			case R.id.btn_retry_ok:
				// A retry carries no reply type and zero amounts, and this branch does not dismiss
				// the dialog itself.
				this.setYNActionThreadJob.setYNAction(this.blindDate, this.askMemberId1, MyStatic.YNActionType.RETRY, null, 0, 0);
				dateTab.getServerManager().callJob(this.setYNActionThreadJob);
				break;
			case R.id.layout_candidate:
				this.dateTab.getMemberInfoDialog().showAlert(this.askMemberId1, this.round, this.blindDate);
				break;
			}
		}
		
		public void setAveragePosibility () {
			this.textAveragePosiblity = (TextView) findViewById(R.id.text_average_posibility);
			// The value depends only on today's yyyyMMdd number, so it is the same all day. (n *
			// 3) % 40 is 0..39 and integer division by 10 gives 0..3, so the text is 91.2, 92.2,
			// 93.2 or 94.2.
			SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMdd");
			Calendar today = Calendar.getInstance();
			String todayStr = dateForm.format(today.getTime());
			// integer arithmetic: adds a whole number 0..3 to the base value
			float posibility = (Integer.parseInt(todayStr) * 3) % 40 / 10 + 91.2F;
			this.textAveragePosiblity.setText(posibility + "");
		}
	}
