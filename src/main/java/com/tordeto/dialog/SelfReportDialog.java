/*
 * Confirms a report against a self-board member. showAlert stores the member ID. OK submits that
 * ID, with fixed SELF_BDATE and selfactivity tags, through a reused ReportThreadJob and the
 * hosting BaseActivity's server manager, and then closes the dialog.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.tordeto.api.datetab.ReportThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SelfActivity;

public class SelfReportDialog extends Dialog implements View.OnClickListener {
    private Context context;
    
    //변수
    private SelfActivity selfActivity = null;
    Button btnOk;
    Button btnCancel;
    
    private ReportThreadJob reportThreadJob = null;
    /**
     * Replaced by each showAlert call; OK sends whatever ID the latest call stored.
     */
    private String selfMemberId=null;
    

    //생성자 호출 
    public SelfReportDialog(Context context) {
        super(context);
        this.context = context;
        selfActivity = (SelfActivity)context;
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_dialog_self_report);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        btnOk = (Button)findViewById(R.id.btn_ok);
        btnCancel = (Button)findViewById(R.id.btn_cancel);
        
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        
        reportThreadJob = new ReportThreadJob(context);
    }

    public void showAlert(String selfMemberId) {
        this.selfMemberId = selfMemberId;
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel: 
            dismiss();
            break;
        case R.id.btn_ok:
            // Both tags are the same constants for every report sent from this dialog.
            String memberIdGubun = "SELF_BDATE";
            String view_gubun = "selfactivity";
            reportThreadJob.setParams(selfMemberId, memberIdGubun, view_gubun);
            ((BaseActivity)context).getServerManager().callJob(reportThreadJob);
            // Closes once the job has been handed to the server manager.
            dismiss();
        break;
        }
    }

}
