/*
 * Test screen whose buttons clear the server's ask history for the today or final round, set
 * preference flags that replay the tutorial, notices and first pages, and switch the logged-in
 * user. Switching sends the logout job with the current user id and carries the next user's phone
 * id, typed into one of three text fields, together with a fixed password.
 */
package com.tordeto.loveletter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeto.api.datetab.ClearAskHistoryThreadJob;
import com.tordeto.api.datetab.LoginThreadJob;
import com.tordeto.api.settingtab.LogoutThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.menu.BottomMenu;
import com.tordeto.model.User;

public class ServerTestTab extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout layout_bottom_tab_menu;
	private static String phoneid = "01012345678";
	/**
	 * Password sent with every phone id in loginLogout.
	 */
	private static String password = "1234";
	private ClearAskHistoryThreadJob clearAskHistoryThreadJob;
	private LoginThreadJob loginThreadJob;
	private LogoutThreadJob logoutThreadJob;
	
	@Override
	protected String getClassName() {
		return this.getClass().getName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_test_tab);
		
		View btnCancleAll = findViewById(R.id.btnCancleAll);
		View btnFirstLogin = findViewById(R.id.btn_first_login);
		View clearFinal = findViewById(R.id.clearFinal);
		View btnNoti = findViewById(R.id.btn_noti);
		View btnFirstTwoPages = findViewById(R.id.btn_first_two_pages);
		View btnOk = findViewById(R.id.ok);
		View btnOk2 = findViewById(R.id.ok2);
		View btnOk3 = findViewById(R.id.ok3);
		
		btnCancleAll.setOnClickListener(this);
		btnFirstLogin.setOnClickListener(this);
		clearFinal.setOnClickListener(this);
		btnNoti.setOnClickListener(this);
		btnFirstTwoPages.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnOk2.setOnClickListener(this);
		btnOk3.setOnClickListener(this);
		
		setBottomMenu();		
		
		
		clearAskHistoryThreadJob = new ClearAskHistoryThreadJob(this);
		
		loginThreadJob = new LoginThreadJob(this);
		logoutThreadJob = new LogoutThreadJob(this);
		
	}
	
	@Override
	public void setBottomMenu(){
		// The bottom menu is added into the room tab container.
		BottomMenu bottomMenu=new BottomMenu(this,2);
		layout_bottom_tab_menu = (LinearLayout)findViewById(R.id.layout_bottom_tab_menu_room);
		layout_bottom_tab_menu.addView(bottomMenu);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancleAll:
			// The today and final buttons call the same job and differ only in the round passed.
			clearAskHistoryThreadJob.setParams(MyStatic.Round.TODAY);
			serverManager.callJob(clearAskHistoryThreadJob);
			break;			
		case R.id.clearFinal:
			clearAskHistoryThreadJob.setParams(MyStatic.Round.FINAL);
			serverManager.callJob(clearAskHistoryThreadJob);
			break;
		case R.id.btn_first_login:
			MyPreference.put(ServerTestTab.this, "IS_TUTORIAL_TODAY_NEEDED", true);
			break;
		case R.id.btn_noti:
			// Resetting NOTICE_LAST_SEQ to 0 sets the stored last notice sequence back to zero.
			MyPreference.put(ServerTestTab.this, "NOTICE_LAST_SEQ", 0);
			break;
		case R.id.btn_first_two_pages:
			MyPreference.put(ServerTestTab.this, "IS_FIRST_TWO_PAGES", true);
			break;
		case R.id.ok: 
			{
				TextView editText = (TextView)findViewById(R.id.editText1);
				// The three ok buttons differ only in which text field supplies the phone id.
				loginLogout(editText.getText().toString(), password);
			}
			
			break;
		case R.id.ok2: {
			TextView editText = (TextView)findViewById(R.id.editText2);
			loginLogout(editText.getText().toString(), password);
			break;
		}
		case R.id.ok3: {
			TextView editText = (TextView)findViewById(R.id.editText3);
			loginLogout(editText.getText().toString(), password);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Only the logout job is called here; the next user's phone id and password ride along on it
	 * through setNextUser.
	 */
	public void loginLogout(String phoneid, String password) {
		logoutThreadJob.setParams(User.userID);
		logoutThreadJob.setNextUser(phoneid, password);
		
		serverManager.callJob(logoutThreadJob);
	}
}
