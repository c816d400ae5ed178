/*
 * Looks up a forgotten account id by email and holds the pieces of a password lookup. The find-id
 * button checks the typed email and answers through MyOkDialog, with a message or a two-button
 * confirm. callFindID sends FindIDByEmailThreadJob through the host's server manager, and
 * callFindIDCallback shows the returned id. The password button only shows a notice. callFindPW
 * sends an id-and-email lookup, and setEmailHint swaps the id row for the email field and a hint
 * text. The host must be a BaseActivity for the call methods.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeto.api.join.FindIDByEmailThreadJob;
import com.tordeto.api.join.FindPasswordThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.loveletter.R;
import com.tordeto.util.StringChecker;

/**
 * 비밀번호 찾기 다이얼로그
 */
public class FindPasswordDialog extends Dialog implements View.OnClickListener {
	
	private Context context = null;
	private EditText id;
	private EditText emailForPassword;
	private EditText emailForId;
	
	private TextView emailHint;
	private MyOkDialog myOkDialog = null;
	private LinearLayout layoutId;

	private FindPasswordThreadJob findPasswordThreadJob = null;
	private FindIDByEmailThreadJob findIDByEmailThreadJob = null;

	public FindPasswordDialog(Context context) {
		super(context);
		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_dialog_find_password);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		id = (EditText) findViewById(R.id.id_for_password);
		
		emailForId = (EditText) findViewById(R.id.email_for_id);
		emailForPassword = (EditText) findViewById(R.id.email_for_password);
		// The dialog starts with only the id row and the email-for-id field visible; setEmailHint
		// later shows the email-for-password field and the hint and hides the id row.
		emailForPassword.setVisibility(View.GONE);
		
		Button btnFindId = (Button) findViewById(R.id.btn_find_id);
		Button btnFindPassword = (Button) findViewById(R.id.btn_find_password);

		btnFindId.setOnClickListener(this);
		btnFindPassword.setOnClickListener(this);
		
		emailHint = (TextView) findViewById(R.id.email_hint);
		emailHint.setVisibility(View.GONE);
		
		layoutId = (LinearLayout) findViewById(R.id.layout_id);
		layoutId.setVisibility(View.VISIBLE);

		// The OK dialog and both jobs are built once with this dialog and reused for every message
		// and call.
		myOkDialog = new MyOkDialog(context, this);
		
		findPasswordThreadJob = new FindPasswordThreadJob(context, this);
		findIDByEmailThreadJob = new FindIDByEmailThreadJob(context, this);
	}
	
	public void showAlert() {
		show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_find_id:
			// Checks run in order. Exactly empty text prompts for the sign-up email, a
			// StringChecker failure shows an invalid-format message, and only a valid email
			// reaches the confirm with cancel and find-id buttons. Text of only spaces is not
			// empty, so it goes on to the format check.
			if("".equals(emailForId.getText().toString())){
				myOkDialog.showAlert("가입시 입력하신 이메일을 입력해 주세요.");
			} else { 
				if(!StringChecker.checkValidEmail(emailForId.getText().toString())){
					myOkDialog.showAlert("올바른 이메일 형식이 아닙니다.");
				} else {
					myOkDialog.showAlert("아이디 조회를 진행 하시겠습니까?", "취소", "아이디 찾기");
				}
			}
			break;
		case R.id.btn_find_password:
			// This button only shows a fixed notice message; no job is sent from here.
			myOkDialog.showAlert("더 편리한 비밀번호찾기를 제공하고자\n기능을 수정 중에 있습니다.\n죄송하지만 help@mail.example 으로\n아이디 또는 전화번호를 보내주시면\n비밀번호를 초기화하여 답장드리겠습니다.\n(단, 보내시는 이메일주소가 가입시 입력하신 이메일주소와 일치할 경우에만 답장을 드립니다)");
			break;
		}
	}
	
	/**
	 * The email is read from the field at call time, not saved at validation, so an edit made
	 * after the confirm is what gets sent.
	 */
	public void callFindID() {
		findIDByEmailThreadJob.setParams(emailForId.getText().toString());
		((BaseActivity) context).getServerManager().callJob(findIDByEmailThreadJob);
	}
	
	public void callFindPW() {
		// Sends the id field and the email-for-password field; that email field stays hidden until
		// setEmailHint runs.
		findPasswordThreadJob.setParams(id.getText().toString(), emailForPassword.getText().toString());
		((BaseActivity) context).getServerManager().callJob(findPasswordThreadJob);
	}

	public void callFindIDCallback(String memberId) {
		myOkDialog.showAlert("회원님의 아이디는 " + memberId + " 입니다.");
	}
	
	/**
	 * Switches the dialog into its password state by showing the email field and hint and hiding
	 * the id row.
	 */
	public void setEmailHint(String hint) {
		emailForPassword.setVisibility(View.VISIBLE);
		emailHint.setVisibility(View.VISIBLE);
		layoutId.setVisibility(View.GONE);
		
		// The given hint is placed after a hint label and followed by lines saying the password is
		// given at once and is not sent by email.
		emailHint.setText("힌트: " + hint + "\n\n비밀번호는 즉시 알려드립니다.\n이메일로 발송되지 않습니다.");
	}
}
