/*
 * Lets the user write a question with a title and a body and submit it through an
 * AddQuestionThreadJob on the SettingTab's server manager. The constructor casts the context to
 * SettingTab, so the dialog must be built from that activity. OK validates, submits, clears and
 * closes. Cancel clears and closes. The FAQ text hands control to the tab's own FAQ click handling
 * and closes.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.api.settingtab.AddQuestionThreadJob;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SettingTab;
import com.tordeto.model.User;

public class SettingQnaDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context = null;

	private EditText title, body;
	private TextView textFaq;

	private SettingTab settingTab = null;
	private PasswordTransformationMethod passwordTransformationMethod = new PasswordTransformationMethod();
	private AddQuestionThreadJob addQuestionThreadJob = null;
	
	public SettingQnaDialog(Context context) {
		super(context);
		this.context = context;
		settingTab = (SettingTab)context;
		
		addQuestionThreadJob = new AddQuestionThreadJob(context);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_dialog_qna);
		this.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));

		textFaq = (TextView)findViewById(R.id.text_faq);
		textFaq.setOnClickListener(this);

		View btnOk = this.findViewById(R.id.btn_ok);
		View btnCancel = this.findViewById(R.id.btn_cancel);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		title = (EditText) findViewById(R.id.qna_title);
		body = (EditText) findViewById(R.id.qna_body);
	}

	public void showAlert() {
		this.show();
	}
	
	/**
	 * The title is checked before the body, and only the first failure shows a toast. Lengths
	 * count every character, spaces included. A title "a" with an empty body shows only the title
	 * message, while title "ab" and body "cd" pass.
	 */
	public boolean checkValid() {
		boolean valid = true;
		
		if(title.getText().length()<2) {
			MyToast.makeText(context, "제목을 2글자 이상으로 입력해 주세요.", Toast.LENGTH_SHORT).show();
			valid = false;
		}
		else if(body.getText().length()<2) {
			MyToast.makeText(context, "본문은 2글자 이상으로 입력해 주세요.", Toast.LENGTH_SHORT).show();
			valid = false;
		}
		
		return valid;
	}
	
	public void clear() {
		title.setText("");
		body.setText("");
	}

	//---------------------------------------------------------------------------------------------
	// Clicked Listener
	//---------------------------------------------------------------------------------------------
	
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_cancel:{
				clear();
				this.dismiss();
				break;
			}
			case R.id.btn_ok:{
				if(checkValid()) {
					// The job is only queued here. The fields are cleared and the dialog closed
					// right away, without waiting for the server's reply.
					addQuestionThreadJob.setParams(User.userID, title.getText().toString(), body.getText().toString());
					settingTab.getServerManager().callJob(addQuestionThreadJob);
					
					clear();
					this.dismiss();
				}
				break;
			}
			case R.id.text_faq:{
				// Passes the tab's faq member to its onClick as if that view had been tapped, then
				// closes this dialog.
				settingTab.onClick(settingTab.faq);
				this.dismiss();
				break;
			}
		}
	}
}
