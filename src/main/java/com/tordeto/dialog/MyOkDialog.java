/*
 * A reusable one-message dialog with a close button and an optional function button. Each
 * showAlert variant first calls initializeDialog to return to a single confirm button, then sets
 * the text, labels and flags before show. onClick picks the action by the button's visible label.
 * The function button can call back into the parent dialog, open BuyHeartActivity or send a
 * setting change through the BaseActivity's server manager. The close button can steer a DateTab
 * or open a chat. On a DateTab, the three-heart flag makes closing grant the daily heart.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tordeto.api.settingtab.ModifySettingThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyDialog;
import com.tordeto.loveletter.BuyHeartActivity;
import com.tordeto.loveletter.ChattingActivity;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;

public class MyOkDialog extends MyDialog implements View.OnClickListener {
	private Button btnClose;
	private Button btnFunction;
	private TextView msgText;
	private Context context;
	/**
	 * The parent dialog, set only by the two-argument constructor. onClick calls into it only
	 * after an instanceof check, so with the one-argument constructor the parent-dialog actions do
	 * nothing.
	 */
	private Dialog abstactDialog = null;  //AvoidFriendDialog 와 FindPasswordDialog 에서 쓰임
	/**
	 * -1 means no friend. The close button opens a chat only when this is above 0.
	 */
	private int friendListSeq = -1;
	/**
	 * When true, any close runs doWhenClose's DateTab calls. Every showAlert clears it through
	 * initializeDialog before it can be raised again.
	 */
	private Boolean isThreeHeartDialog = false;  /*3하트 dialog일때*/
	
	/**
	 * Created on first use by getModifySettingThreadJob and then reused for every later withdrawal
	 * click.
	 */
	private ModifySettingThreadJob modifySettingThreadJob = null;


	public MyOkDialog(Context context) {
		super(context);	
		this.context = context;
		init();
	}

	public MyOkDialog(Context context, Dialog dialog) {
		super(context);	
		this.context = context;
		this.abstactDialog = dialog;
		init();

	}
	/**
	 * Called by both constructors after context is stored. requestWindowFeature must come before
	 * setContentView, or Android rejects the window feature. The function button's visibility is
	 * left to initializeDialog.
	 */
	public void init(){
		//dialog 설정
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_text_with_ok_button);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		btnClose = (Button)findViewById(R.id.btn_close);
		btnClose.setOnClickListener(this);

		btnFunction = (Button)findViewById(R.id.btn_function);
		btnFunction.setOnClickListener(this);

		msgText = (TextView)findViewById(R.id.text);
	}
	
	public void showAlert(String msg) {
		initializeDialog();
		msgText.setText(msg);
		show();
	}

	/**
	 * initializeDialog has just cleared the flag, so passing false leaves it false.
	 */
	public void showAlert(String msg, Boolean isThreeHeartDialog) {
		initializeDialog();
		
		/*3하트 dialog 임을 구별하기 위해 true 일 때만 설정한다*/
		if(isThreeHeartDialog) {
			this.isThreeHeartDialog = isThreeHeartDialog;
		}
		msgText.setText(msg);
		btnClose.setVisibility(View.VISIBLE);
		show();
	}

	public void showAlert(String msg, String closeText) {
		initializeDialog();
		msgText.setText(msg);
		btnClose.setText(closeText);
		show();
	}
	/**
	 * Stored before delegating, because the two-argument path never touches friendListSeq. The
	 * chat opens only if closeText ends with the chat suffix that onClick checks.
	 */
	public void showAlert(String msg, String closeText, int friendListSeq) {
		this.friendListSeq = friendListSeq;
		showAlert(msg, closeText);
	}

	/**
	 * functionText is also the action key that onClick compares. For the withdrawal-cancel label,
	 * the close button is hidden and the function button is the only visible way out.
	 */
	public void showAlert(String msg, String closeText, String functionText) {
		initializeDialog();

		msgText.setText(msg);
		btnClose.setText(closeText);

		btnFunction.setVisibility(View.VISIBLE);
		btnFunction.setText(functionText);

		//탈퇴 요청 취소 버튼일 때는 닫기 버튼을 숨긴다
		if(btnFunction.getText().toString().equals("탈퇴 요청 취소")) {
			btnClose.setVisibility(View.GONE);
		}

		show();
	}

	/**
	 * Only the buttons, the close label and the three-heart flag are reset. friendListSeq and
	 * abstactDialog keep their values across shows.
	 */
	public void initializeDialog() {
		btnClose.setVisibility(View.VISIBLE);
		btnFunction.setVisibility(View.GONE);
		btnClose.setText("확인");
		isThreeHeartDialog = false;
	}

	@Override
	public void onClick(View v) {
		// The function button's action depends only on its exact label text. A label passed to
		// showAlert must match one of these strings, or the button just dismisses.
		switch (v.getId()) {
		case R.id.btn_function:
			if(btnFunction.getText().toString().equals("아이디 찾기")) {
				if(abstactDialog instanceof FindPasswordDialog) {
					((FindPasswordDialog) abstactDialog).callFindID();
				}
			} else if(btnFunction.getText().toString().equals("비밀번호 초기화")) {
				if(abstactDialog instanceof FindPasswordDialog) {
					((FindPasswordDialog) abstactDialog).callFindPW();
				}
			} else if(btnFunction.getText().toString().equals("하트 충전")) {
				Intent intent = new Intent(context, BuyHeartActivity.class);
				context.startActivity(intent);
			} else if(btnFunction.getText().toString().equals("탈퇴 요청 취소")) {
				// The withdrawal cancel and withdrawal request branches send the same setting key
				// with "N" or "Y". The context must be a BaseActivity to reach its server manager.
				getModifySettingThreadJob().setParams(User.userID,"isready_out", "N");
				((BaseActivity)context).getServerManager().callJob(getModifySettingThreadJob());
			} else if(btnFunction.getText().toString().equals("탈퇴 요청")) {
				getModifySettingThreadJob().setParams(User.userID, "isready_out", "Y");
				((BaseActivity)context).getServerManager().callJob(getModifySettingThreadJob());
			} else if(btnFunction.getText().toString().equals("전화번호부 열기")) {
				if(abstactDialog instanceof AvoidFriendDialog) {
					((AvoidFriendDialog) abstactDialog).getContact();
					((AvoidFriendDialog) abstactDialog).setAdapter();
				}
			}

			// This goes through the overridden dismiss, so the three-heart handling also runs
			// after a function action.
			dismiss();

			break;
		case R.id.btn_close:
			// The close path runs doWhenClose itself and later calls super.dismiss, so the
			// three-heart handling runs once rather than a second time through the override.
			doWhenClose();

			String msg = btnClose.getText().toString();
			if(msg.equals("최종선택 진행하기") || msg.equals("최종선택 대기회원 확인")) {
				// Both final-selection labels mark a new final result and switch the DateTab's top
				// menu to round 3. Other contexts ignore these labels.
				if(context != null && context instanceof DateTab) {
					((DateTab)context).getGetFinalDateThreadJob().setHasNewFinalResult();
					((DateTab)context).getTopTabMenu().roundClick(3);
				}
			}

			// For example, the close label "abc 대화하기" with friendListSeq 12 gives contact "abc".
			// ChattingActivity then gets seq 12 and -1, and REORDER_TO_FRONT brings an existing
			// chat forward. The seq is reset so a later close doesn't reopen it.
			if(msg.endsWith("대화하기") && friendListSeq > 0) {
				String contact = msg.split(" ")[0];
				Intent intent = new Intent(context, ChattingActivity.class);
				ChattingActivity.setArgs(intent, friendListSeq, contact, -1);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(intent);
				friendListSeq = -1;
			}

			super.dismiss();

			break;
		}
	}

	/**
	 * The cast to DateTab is unchecked. The flag is set only through showAlert(msg, true), so that
	 * caller must be a DateTab.
	 */
	public void doWhenClose() {
		/*3하트 dialog일 때만 처리한다*/
		if(isThreeHeartDialog) {

			((DateTab)context).takeFreeHeartEveryDay();/*하트를 주간다*/
			((DateTab)context).showScrollPosibleReminder();/*하트를 주어진 후, reminder를 스크롤을 추천한다*/
		}
	}

	/**
	 * Any dismissal, whether programmatic or from the function button, also runs the three-heart
	 * handling.
	 */
	@Override
	public void dismiss() {
		doWhenClose();
		super.dismiss();
	}
	
	public ModifySettingThreadJob getModifySettingThreadJob() {
		if(modifySettingThreadJob == null) {
			modifySettingThreadJob = new ModifySettingThreadJob(context, this);
		}
		return modifySettingThreadJob;
	}
}
