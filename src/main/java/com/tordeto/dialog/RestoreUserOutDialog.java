/*
 * Shows a dialog for asking the server to restore a withdrawn account. The constructor inflates
 * the layout, masks and styles the password field, and prefills the ID from the saved preference
 * value. The restore button encrypts the typed password with AES, hands the ID and ciphertext to
 * one reused RestoreUserOutThreadJob, and submits it through the hosting BaseActivity's server
 * manager. The find button opens a FindPasswordDialog, and close dismisses the dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordeto.api.join.RestoreUserOutThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.R;
import com.tordeto.util.AES;

public class RestoreUserOutDialog extends Dialog implements View.OnClickListener {
    
    //변수
    private Context context = null;
    private FindPasswordDialog findPasswordDialog = null;
    private TextView findIdPassword;
    private Button btnRestoreAsk;
    private Button btnClose;
    private EditText id;
    private EditText password;
    
    private ScrollView scrollView;
    private Typeface typeface;
    private PasswordTransformationMethod passwordTransformationMethod;
    /**
     * Created lazily on the first restore tap and reused afterwards, so later taps only reset its
     * parameters before each submission.
     */
    private RestoreUserOutThreadJob restoreUserOutThreadJob = null;
    
    //생성자
    public RestoreUserOutDialog(Context context) {
        super(context);
        
        passwordTransformationMethod = new PasswordTransformationMethod();
        this.context = context;
        
        // Must run before setContentView, because window features can only be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_dialog_restore_userout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        id = (EditText) findViewById(R.id.txt_login_id);
        
        password = (EditText) findViewById(R.id.txt_login_password);
        password.setImeOptions(6);
        
        typeface = Typeface.createFromAsset(context.getAssets(), "sangsang.ttf");
        password.setTypeface(typeface);
        password.setTransformationMethod(passwordTransformationMethod);
        
        findIdPassword = (TextView)findViewById(R.id.find_id_pw);
        findIdPassword.setOnClickListener(this);

        btnRestoreAsk = (Button) findViewById(R.id.btn_restore_try);
        btnRestoreAsk.setOnClickListener(this);

        btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);
        
        setAutoID();
    }

    private void setAutoID() {
        String savedID;
        // Falls back to an empty string when nothing was saved, which leaves the ID field blank.
        savedID = MyPreference.getValue(context, "ID_BY_NUM", ""); //저장된 아이디 자동입력
        id.setText(savedID);
        
    }
    
    public void showAlert() {
        show();
        MyStatic.setDialogFullScreen(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.find_id_pw: //아이디/비밀번호 찾기 버튼
            findPasswordDialog = new FindPasswordDialog(context);
            findPasswordDialog.showAlert();
            
            break; 
            
        case R.id.btn_restore_try: //[복구요청] 버튼
            if (restoreUserOutThreadJob == null) {
                restoreUserOutThreadJob = new RestoreUserOutThreadJob(context);
            }

            try {
                // Only the password is encrypted; the ID is sent as typed. Any exception from
                // encryption or the job call is printed, and the tap is otherwise ignored with the
                // dialog left open.
                String encryptPassword = AES.encrypt(password.getText().toString());
                // The cast below requires the dialog's context to be a BaseActivity; any other
                // context throws a ClassCastException, which the catch block absorbs.
                restoreUserOutThreadJob.setParams(id.getText().toString(), encryptPassword);
                
                ((BaseActivity) context).getServerManager().callJob(restoreUserOutThreadJob);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.btn_close:        //[닫기] 버튼
            dismiss();
            break;
        }
    }
}
