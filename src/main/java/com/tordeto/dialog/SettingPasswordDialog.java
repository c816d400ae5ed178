/*
 * Collects the current password and a new password typed twice, validates them locally and, if
 * every check passes, queues a ChangePasswordThreadJob on the activity's server manager.
 * Validation stops at the first broken rule and reports it through a single MyOkDialog alert.
 * Cancel empties the fields and dismisses the dialog. A successful OK leaves the dialog open with
 * the typed values.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tordeto.api.settingtab.ChangePasswordThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;
import com.tordeto.util.StringChecker;

public class SettingPasswordDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context = null;
	private EditText currentPassword;
	private EditText newPassword;
	private EditText newPasswordConfirm;
	private ChangePasswordThreadJob changePasswordThreadJob = null;
	private MyOkDialog myOkDialog = null;
	private PasswordTransformationMethod passwordTransformationMethod = new PasswordTransformationMethod();
	
	public SettingPasswordDialog(Context context) {
		super(context);
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_dialog_password_setting);
		this.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
		
		View btnOk = this.findViewById(R.id.btn_ok);
		View btnCancel = this.findViewById(R.id.btn_cancel);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		// Loaded from the app's assets each time this dialog is constructed and applied to all
		// three fields, which also share one PasswordTransformationMethod that masks what is
		// typed.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "sangsang.ttf");
		
		changePasswordThreadJob = new ChangePasswordThreadJob(context, this);
		myOkDialog = new MyOkDialog(context);

		currentPassword = (EditText)findViewById(R.id.password_current);
		currentPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		currentPassword.setTypeface(font);
		currentPassword.setTransformationMethod(passwordTransformationMethod);
		
		newPassword = (EditText)findViewById(R.id.password_new);
		newPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPassword.setTypeface(font);
		newPassword.setTransformationMethod(passwordTransformationMethod);
		
		newPasswordConfirm = (EditText)findViewById(R.id.password_new_confirm);
		newPasswordConfirm.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPasswordConfirm.setTypeface(font);
		newPasswordConfirm.setTransformationMethod(passwordTransformationMethod);
	}
	
	/**
	 * Checks one password against rules in a fixed order and shows the alert for only the first
	 * rule it breaks: empty, shorter than 4, longer than 12, containing a blank per StringChecker,
	 * then the character check per StringChecker. Lengths 4 through 12 pass the length rules. For
	 * example, "abc" stops at the second rule and never reaches the StringChecker calls.
	 */
	public boolean checkDefaultPw(String pw) {
		if("".equals(pw)) {
			myOkDialog.showAlert("비밀번호를 입력해주세요.");
			return false;
		}
		else if(pw.length()<4) {
			myOkDialog.showAlert("비밀번호는 4글자 이상이어야합니다.");
			return false;
		}
		else if(pw.length()>12) {
			myOkDialog.showAlert("비밀번호는 최대 12글자입니다.");
			return false;
		}
		else if(StringChecker.checkBlank(pw)) {
			myOkDialog.showAlert("비밀번호는 공백이있으면 안됩니다.");
			return false;
		}
		else if(!StringChecker.checkCorrectPassword(pw)) {
			myOkDialog.showAlert("비밀번호는 영문/숫자/특수문자만 사용해주세요.");
			return false;
		}
		return true;
	}
	
	/**
	 * Runs checkDefaultPw on current, new and confirm in that order, then requires new to equal
	 * confirm and to differ from current. With current "abcd", new "abcd1" and confirm "abcd2",
	 * all three format checks pass but the match check fails. With new and confirm both "abcd",
	 * the last check fails instead.
	 */
	public boolean checkFormat() {
		String current = currentPassword.getText().toString();
		String newPw = newPassword.getText().toString();
		String confirm = newPasswordConfirm.getText().toString();
		
		if(!checkDefaultPw(current)) {
			return false;
		}
		if(!checkDefaultPw(newPw)) {
			return false;
		}
		if(!checkDefaultPw(confirm)) {
			return false;
		}
		if(!newPw.equals(confirm)) {
			myOkDialog.showAlert("비밀번호 첫입력과 재입력이 다릅니다.");
			return false;
		}
		if(current.equals(newPw)) {
			myOkDialog.showAlert("변경할 비밀번호가 기존 비밀번호와 동일합니다.");
			return false;
		}
		return true;
	}
	
	public void clear() {
		currentPassword.setText("");
		newPassword.setText("");
		newPasswordConfirm.setText("");
		this.dismiss();
	}

	public void showAlert() {
		this.show();
	}

	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_cancel:{
				clear();
				break;
			}
			case R.id.btn_ok:{
				// Nothing is sent if any check failed, because the alert has already told the user
				// why. The text is read from the fields again after validation.
				if(checkFormat()) {
					String current = currentPassword.getText().toString();
					String newPw = newPassword.getText().toString();
					
					// The context must be a BaseActivity. A failed cast or any exception from
					// setParams or callJob is caught and only printed, so the dialog stays open
					// with no alert.
					try {
						changePasswordThreadJob.setParams(User.userID, current, newPw);
						((BaseActivity)context).getServerManager().callJob(changePasswordThreadJob);
					}
					catch(Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}
}
