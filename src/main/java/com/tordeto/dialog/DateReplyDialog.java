/*
 * Shows a modal reply prompt for a letter or gift from another member. The user picks a heart or
 * sorry reply, and it is sent through this dialog's own SetYNActionThreadJob via the DateTab
 * server manager. showAlert must run first: it resets the reply state, picks the visible text
 * blocks from the round, gift flag and BlindDate, and stores the card layout and its index i.
 * showLetterAndArrow and dismiss later read those stored values. Back presses and taps on the mask
 * only show a toast, so the prompt cannot be closed without answering.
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
import android.widget.Toast;

import com.tordeto.api.datetab.SetYNActionThreadJob;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.BlindDate;
import com.tordeto.model.User;

	public class DateReplyDialog extends Dialog implements View.OnClickListener {
		private DateTab dateTab;
		private Context context;
		private ImageView imgDialog,
		ImgHeartSex, imgHeart, imgSorry;
		private TextView txtSayHello, txtReply, txtRetry;
		private LinearLayout layoutCandidate, layoutCommentary, layoutTextDirect,layoutTextReply,layoutTextRetry, mask;
		public TextView memberIDTextView;
		private Button btnOk;
		private ImageView img;
		private RelativeLayout imgLayout;
		private int i;
		private MyStatic.Round round = null;
		private Boolean isGift = true;
		private int gift = 0;
		private BlindDate blindDate = null;
		private String askMemberId1 = null;
		private SetYNActionThreadJob setYNActionThreadJob;
		private View parentView;
		private MyStatic.ReplyType replyType = null;
		private Toast toastMustReply, toastSelectReply;
		/**
		 * Set only when OK submits a reply. dismiss reads it to decide whether to restore the
		 * letter, and showAlert clears it for each new prompt.
		 */
		private Boolean isReplied = false;

		public DateReplyDialog(Context context) {
			super(context);
			this.context = context;
			// The cast fails unless the context is the DateTab activity, whose pagers, server
			// manager and animation this dialog calls.
			this.dateTab = (DateTab)context;
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.layout_dialog_reply);
			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			MyStatic.setDialogFullScreen (this);
			this.imgDialog = (ImageView) findViewById(R.id.img_dialog);
			this.memberIDTextView = (TextView) findViewById(R.id.memberid1);
			this.ImgHeartSex = (ImageView) findViewById(R.id.img_heart_sex);
			this.btnOk = (Button) findViewById(R.id.btn_ok);
			this.txtSayHello = (TextView) findViewById(R.id.txtSayHello);
			this.layoutCandidate = (LinearLayout) findViewById(R.id.layout_candidate);
			this.layoutCandidate.setOnClickListener(this);

			this.txtReply = (TextView) findViewById(R.id.txt_reply);
			this.txtRetry = (TextView) findViewById(R.id.txt_retry);
			this.layoutTextReply = (LinearLayout) findViewById(R.id.layout_txt_reply);
			this.layoutTextDirect = (LinearLayout) findViewById(R.id.layout_txt_direct);
			this.layoutTextRetry = (LinearLayout) findViewById(R.id.layout_txt_retry);
			this.layoutCommentary = (LinearLayout) findViewById(R.id.layout_commentary);

			this.imgHeart = (ImageView) findViewById(R.id.btn_heart);
			this.imgSorry = (ImageView) findViewById(R.id.btn_sorry);

			btnOk.setOnClickListener(this);
			imgHeart.setOnClickListener(this);
			imgSorry.setOnClickListener(this);

			mask = (LinearLayout) findViewById(R.id.layout_dialog_reply_mask);
			mask.setOnClickListener(this);
			// Each dialog instance owns its own job.
			this.setYNActionThreadJob = new SetYNActionThreadJob(context, this);
		}

		public void showAlert (RelativeLayout imgLayout, BlindDate blindDate, String askMemberId1, Boolean isGift, MyStatic.Round round) {
			// The same dialog instance is reused, so a reply type or frame left from the previous
			// prompt would otherwise carry over to the next one.
			this.isReplied = false;
			this.replyType = null;
			this.isGift = isGift;
			this.round = round;
			this.removeFrame();
			this.layoutTextReply.setVisibility(View.VISIBLE);
			this.layoutTextDirect.setVisibility(View.GONE);
			this.layoutCommentary.setVisibility(View.GONE);
			this.layoutTextRetry.setVisibility(View.GONE);

			// Toasts are rebuilt per prompt because the must-reply wording depends on isGift and
			// is replaced again for the final round.
			this.toastMustReply = Toast.makeText(this.context, isGift ? "받은 선물에 대해 반드시 답장을 해야합니다." : "읽은 쪽지는 반드시 답장을 해야합니다.", Toast.LENGTH_SHORT);
			this.toastSelectReply = Toast.makeText(this.context, "답장을 선택해 주세요.", Toast.LENGTH_SHORT);

			// In the picked round a gift overrides the default reply text. A non-gift direct
			// BlindDate swaps the reply block for the direct text plus commentary. Rounds other
			// than PICKED and FINAL keep the defaults set above.
			if (this.round == MyStatic.Round.PICKED) {
				this.txtReply.setText("님에게 선택을 받았습니다.\n답장을 선택해 주세요.");
				if (isGift) {
					this.txtReply.setText("님으로부터 마음이 담긴 선물을 받았습니다.\n답장을 선택해 주세요.");
				} else if (blindDate.isDirect()) {
					this.layoutTextReply.setVisibility(View.GONE);
					this.layoutTextDirect.setVisibility(View.VISIBLE);
					this.layoutCommentary.setVisibility(View.VISIBLE);
				} else {
					this.layoutTextReply.setVisibility(View.VISIBLE);
					this.layoutTextDirect.setVisibility(View.GONE);
					this.layoutCommentary.setVisibility(View.GONE);
				}
			} else if (this.round == MyStatic.Round.FINAL) {
				this.layoutTextReply.setVisibility(View.GONE);
				this.layoutTextRetry.setVisibility(View.VISIBLE);
				this.txtRetry.setText("님이 " + blindDate.getMemberid() + " 님에게");
				this.toastMustReply = Toast.makeText(this.context, "재도전에 대한 답장을 해주세요.", Toast.LENGTH_SHORT);
			}

			this.imgLayout = imgLayout;
			this.img = (ImageView) imgLayout.findViewById(R.id.picture);
			this.blindDate = blindDate;
			this.askMemberId1 = askMemberId1;

			if (imgLayout != null) 
				this.i = MyStatic.userImageViewList.indexOf(imgLayout.getId());
			this.imgDialog.setImageDrawable (img.getDrawable());
			this.memberIDTextView.setText(askMemberId1);
			if (this.round == MyStatic.Round.PICKED) {
				this.txtSayHello.setText(dateTab.getDateTabPickedAdapterViewPager().getSayHelloMapContainer().getSayHello(askMemberId1));
			} else if (this.round == MyStatic.Round.FINAL) {
				this.txtSayHello.setText(dateTab.getDateTabFinalAdapterViewPager().getSayHelloMapContainer().getSayHello(askMemberId1));
			}

			// Only female users get the recolored id and the boy heart; for other users the
			// layout's own defaults stay.
			if (User.sex == User.Sex.F) {
				memberIDTextView.setTextColor(Color.parseColor("#129fda"));
				ImgHeartSex.setImageResource(R.drawable.heart_boy);
			}
			this.show();
		}

		/**
		 * Needs a prior showAlert, since it uses the stored imgLayout parent, index i and
		 * blindDate. It starts the letter animation and then dismisses; dismiss restores the
		 * letter only if no reply was submitted.
		 */
		public void showLetterAndArrow (MyStatic.LetterType letterType, MyStatic.Round round, int arrowInt) {
			this.parentView = (View) imgLayout.getParent();
			this.dateTab.letterAnimation.startLetterAnimation(parentView, this.i, letterType, blindDate, round, arrowInt, MyStatic.Mode.DEFAULT);
			this.dismiss();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_heart:
				this.replyType = MyStatic.ReplyType.HEART_REPLY;
				// The chosen button gets the yellow frame and the other loses it, so one option
				// looks selected.
				this.setYellowFrame(this.imgHeart, this.imgSorry);
				break;
			case R.id.btn_sorry:
				this.replyType = MyStatic.ReplyType.SORRY_REPLY;
				this.setYellowFrame(this.imgSorry, this.imgHeart);
				break;
			case R.id.layout_candidate:
				this.dateTab.getMemberInfoDialog().showAlert(askMemberId1, this.round, this.blindDate);
				break;
			case R.id.layout_dialog_reply_mask:
				this.toastMustReply.show();
				break;
			case R.id.btn_ok:
				if (this.replyType == null) {
					this.toastSelectReply.show();
					break;
				}
				// Flagged before the job runs so that a later dismiss does not put the letter back
				// on the pager.
				this.isReplied = true;
				// Picked-round answers are sent as ANSWER and clear DateTab's pending must-reply
				// member. Final-round answers are sent as RETRY_ANSWER.
				if (round == MyStatic.Round.PICKED) {
					this.setYNActionThreadJob.setYNAction(this.blindDate, this.askMemberId1, MyStatic.YNActionType.ANSWER, this.replyType, this.gift, (int) this.gift);
					dateTab.mustReplyMemberid = null;
				} else if (round == MyStatic.Round.FINAL) {
					this.setYNActionThreadJob.setYNAction(this.blindDate, this.askMemberId1, MyStatic.YNActionType.RETRY_ANSWER, this.replyType, this.gift, (int) this.gift);
				}
				dateTab.getServerManager().callJob(this.setYNActionThreadJob);
				// Cleared after sending, so a second OK tap without a new choice only shows the
				// selection hint.
				this.replyType = null;
				break;
			}
		}

		public void setYellowFrame (ImageView yellowImg, ImageView blankImg) {
			yellowImg.setBackgroundResource(R.drawable.frame_yellow_letter_select);
			blankImg.setBackgroundDrawable(null);
		}

		public void removeFrame () {
			this.imgHeart.setBackgroundDrawable(null);
			this.imgSorry.setBackgroundDrawable(null);
		}
		
		/**
		 * Replaces the stored card layout without changing i, so later showLetterAndArrow and
		 * dismiss act on the new view.
		 */
		public void refreshImgLayoutView (RelativeLayout imgLayout) {
			this.imgLayout = imgLayout;
		}
		
		@Override
		public void dismiss() {	
			super.dismiss();
			if (!this.isReplied) {
				dateTab.setInitialAnimation(false);
				dateTab.setTopMenuItem(2);
				dateTab.getDateTabPickedAdapterViewPager().showLetterAgain(imgLayout, this.i);
			}
		}
		
		@Override
		public void onBackPressed() {
			this.toastMustReply.show();
		}
	}
