/*
 * Lets the user report another user. showAlert stores the target id and clears the form. On OK,
 * onClick checks the form with isValid, reads the chosen reason's label through getType, and
 * queues a ReportThreadJob with the target, reason and detail text through the BaseActivity's
 * server manager. The context must be a BaseActivity, since onClick casts it.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tordeto.api.datetab.ReportThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.loveletter.R;
import com.tordeto.model.User;

public class ReportDialog extends Dialog implements View.OnClickListener{
	private RadioGroup rgReport;
	private EditText detailReason;
	private ReportThreadJob reportThreadJob = null;
	private Context context;
	private String to = null;
	/**
	 * Minimum length of the detail text; for example, a single character fails validation.
	 */
	private static int MINIMUM_SIZE = 2;
	
	public ReportDialog(Context context)
    { 
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_report);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));          
        reportThreadJob = new ReportThreadJob(context);
        rgReport = (RadioGroup)findViewById(R.id.rg_report);
        detailReason = (EditText)findViewById(R.id.detail_reason);
        
        View btnOk = findViewById(R.id.btn_ok);        
        View btnCancel = findViewById(R.id.btn_cancel);        
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
	}
	
	/**
	 * The form is cleared on each call so a reused dialog does not carry over the previous report.
	 */
	public void showAlert(String to){
		this.to = to;
		detailReason.setText(null);
		rgReport.clearCheck();
		this.show();
	}
	
	/**
	 * The checks run in order: no self-report, a reason chosen, enough detail text. A self-report
	 * shows its own toast, and the caller then adds its general message.
	 */
	public boolean isValid(){
		if(User.userID.equals(to)){
			MyToast.makeText(context, "본인 신고는 안됩니다.", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// A negative id means no radio button is checked, which is the state after clearCheck.
		if(rgReport.getCheckedRadioButtonId()<0){
			return false;
		}
		
		// The raw length is counted, so spaces count toward the minimum.
		if(detailReason.length()<MINIMUM_SIZE){
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the checked button's label text, or an empty string when none of the four ids is
	 * checked, so editing the layout's labels changes the value sent.
	 */
	public String getType(){
		String type = "";
		switch(rgReport.getCheckedRadioButtonId()){
		case R.id.rb_report_1:
			type = ((RadioButton)findViewById(R.id.rb_report_1)).getText().toString();
			break;
		case R.id.rb_report_2:
			type = ((RadioButton)findViewById(R.id.rb_report_2)).getText().toString();
			break;
		case R.id.rb_report_3:
			type = ((RadioButton)findViewById(R.id.rb_report_3)).getText().toString();
			break;
		case R.id.rb_report_4:
			type = ((RadioButton)findViewById(R.id.rb_report_4)).getText().toString();
			break;
		}
		return type;
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.btn_ok:
			if(isValid()){
				String type = getType();
				// The detail text is sent as typed, without trimming.
				reportThreadJob.setParams(to, type, detailReason.getText().toString());
				((BaseActivity)context).getServerManager().callJob(reportThreadJob);	
				dismiss();	
			}else{
				MyToast.makeText(context, "사유를 선택하고, 상세 내용을 적어주세요.", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}
}
