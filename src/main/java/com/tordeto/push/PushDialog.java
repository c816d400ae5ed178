/*
 * Shows an incoming push as a dialog over the lock screen and routes the user from it. onCreate
 * reads the push type, the body and the chat extras from the launching intent, then builds the
 * inner Push dialog, which reads those fields of the enclosing activity. The close button sends
 * the user to the home screen. The see button picks a target screen from the push type and, for
 * the date tab, first stores a GO_ROUND preference. Both buttons dismiss the dialog and finish the
 * activity.
 */
package com.tordeto.push;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyPreference;
import com.tordeto.common.NotiManager;
import com.tordeto.loveletter.ChattingActivity;
import com.tordeto.loveletter.DateTab;
import com.tordeto.loveletter.ProfileTab;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SettingTab;

public class PushDialog extends BaseActivity {	

	private int pushType = -1;
	private TextView tv = null;
	private String body = "";
	private int friendSeq = -1;
	private String receiver = "";
	
	/**
	 * Static, so the click handler reaches the dialog shown most recently; each onCreate replaces
	 * it.
	 */
	public static Push pushDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Wakes the screen and lets the activity appear above the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		Intent i = getIntent();
		
		pushType = i.getIntExtra("pushtype", -1);
		body = i.getStringExtra("body");
		
		// 채팅 푸쉬에서만 사용
		friendSeq = i.getIntExtra("friendSeq", -1);
		receiver = i.getStringExtra("receiver");
		
		// Built after the extras are read, because the dialog's constructor sets its message from
		// body.
		pushDialog = new Push(this);
		// Touches outside the dialog are ignored, leaving the buttons to close it.
		pushDialog.setCanceledOnTouchOutside(false);
		pushDialog.show();
	}
	
	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}
	
	class Push extends Dialog implements View.OnClickListener {
		
		public Push(Context context) {			
			
			super(context);			
			setContentView(R.layout.layout_push_dialog);
			// Color 0 is fully transparent, so only the layout's own drawing shows.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			
			tv = (TextView)this.findViewById(R.id.msg_txt);
			tv.setText(body);
			
			// 커스텀 메시지를 쓰는지 여부
			boolean useCustom = (boolean)MyPreference.getValue(context, "USE_CUSTOM_PUSH", false);
			
			TextView pushStatTv = (TextView)findViewById(R.id.txt_stat);
			// When the custom push setting is on, the status line is left blank; otherwise it
			// shows the summary from NotiManager.
			pushStatTv.setText(useCustom ? "" : NotiManager.getSummary(context));
			
			View buttonClose = findViewById(R.id.btn_close);
			View buttonSee = findViewById(R.id.btn_see);
			
			buttonClose.setOnClickListener(this);
			buttonSee.setOnClickListener(this);
		}
		
		@Override
		public void onClick(View v) {
			
			Intent i = null;			
			switch(v.getId()) {
			
			case R.id.btn_close:

                // Dismissing before finish keeps the dialog window from outliving its activity.
                pushDialog.dismiss();
				PushDialog.this.finish();

				i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PushDialog.this.startActivity(i);
				
				break;
				
			case R.id.btn_see:
				
				// 데이트 탭으로 이동 할 때
				if (PushMsgStruct.isDateTab(pushType)) {
					
					i = new Intent(PushDialog.this, DateTab.class);
					// For today, picked or final pushes, the type value itself, 1 to 3, becomes
					// GO_ROUND.
					MyPreference.put(PushDialog.this.getApplicationContext() , "GO_ROUND", pushType);
				}
				// 채팅화면으로 이동
				else if (pushType == PushMsgStruct.PUSH_TYPE_ID_CHAT) {

                    i = new Intent(PushDialog.this, ChattingActivity.class);
                    // Passes the chat extras on; friendSeq stays -1 if the intent carried none.
                    ChattingActivity.setArgs(i, friendSeq, receiver, -1);
				}				
				// 내 기록으로 이동할 떄 (기본)
				else if (pushType == PushMsgStruct.PUSH_TYPE_ID_NEWBDATE) {
					
					i = new Intent(PushDialog.this, DateTab.class);
					MyPreference.put(PushDialog.this.getApplicationContext(), "GO_ROUND", 1);	
				}
				// 새로운 파이널이 있을 때 내기록 최종 영억으로 이동
				else if (pushType == PushMsgStruct.PUSH_TYPE_ID_HASNEWFINAL) {
					
					i = new Intent(PushDialog.this, DateTab.class);
					MyPreference.put(PushDialog.this.getApplicationContext(), "GO_ROUND", 3);
				}
				
				// 설정 화면으로 이동
				else if (pushType == PushMsgStruct.PUSH_TYPE_ID_MYQNA) {
					
					i = new Intent(PushDialog.this, SettingTab.class);
				}
				// 프로필 수정 화면으로 이동
				else if (pushType == PushMsgStruct.PUSH_TYPE_ID_PROFILE) {
					
					i = new Intent(PushDialog.this, ProfileTab.class);
				}
				
				// 등등의 예외는 발생 하면 안 된다.
				else {
					
					// Any unmatched type falls back to the date tab with GO_ROUND 1.
					i = new Intent(PushDialog.this, DateTab.class);
					MyPreference.put(PushDialog.this.getApplicationContext(), "GO_ROUND", 1);
				}
				
				// REORDER_TO_FRONT brings an existing instance of the target to the front instead
				// of starting another one.
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				PushDialog.this.startActivity(i);
				pushDialog.dismiss();
				PushDialog.this.finish();
				
				break;
			}
		}		
	}
}
