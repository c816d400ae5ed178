/*
 * Shows one question and its answer in the notice-detail layout under a fixed title, then passes
 * the shown dialog to MyStatic.setDialogFullScreen. Only the close button is handled in onClick.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.R;
import com.tordeto.model.QnaAnswer;

public class SettingQnaAnswerDetailDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context = null;
	private ScrollView scrollView;
	private TextView subjectView = null;
	private TextView bodyView = null; 
	private Button btnClose;
	private Button btnUpdate;
	
	public SettingQnaAnswerDetailDialog(Context context) {
		super(context);
		this.context = context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_dialog_notification_detail);
		this.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
		
		subjectView = (TextView)findViewById(R.id.subject_textview); 
		bodyView = (TextView)findViewById(R.id.body_textview); 
		scrollView = (ScrollView)findViewById(R.id.scrollView1);
		btnClose = (Button)findViewById(R.id.btn_close);
		btnClose.setOnClickListener(this);
		
		btnUpdate = (Button)findViewById(R.id.btn_update);
		btnUpdate.setOnClickListener(this);
	}

	public void showAlert(QnaAnswer qna) {
		// A null answer returns without showing anything.
		if(qna == null) {
			return;
		}

		// The ScrollView keeps its position between showings, so it is reset to the top before the
		// new text goes in.
		scrollView.scrollTo(0, 0);
		
		subjectView.setText("답변");
		// The body reads "Q. " plus the question, three line breaks, then "A. " plus the answer.
		// String concatenation turns a null part into "null".
		bodyView.setText("Q. " + qna.getBody() + "\n\n\nA. " + qna.getAnswer());
		this.show();
		MyStatic.setDialogFullScreen(this);
	}

	//---------------------------------------------------------------------------------------------
	// Clicked Listener
	//---------------------------------------------------------------------------------------------
	
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_close:{
				this.dismiss();
				break;
			}
		}
	}
}
