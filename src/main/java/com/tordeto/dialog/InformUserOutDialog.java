/*
 * Shows a full-screen notice to a user whose account was withdrawn and offers to restore it. The
 * caller picks a restore type, and optionally an id and password, then calls showAlert to fill in
 * the subject and body and show the dialog. When the restore button is pressed with a non-empty id
 * and password under AFTER_SUCCESS_LOGIN, the credentials go to the restore job, which runs
 * through the host activity's server manager. Otherwise a separate restore-request dialog opens.
 * This dialog closes either way.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordeto.api.join.RestoreUserOutThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.R;

/**
 * 탈퇴한 사용자에게 계정 복구를 안내하는 다이얼로그
 */
public class InformUserOutDialog extends Dialog implements View.OnClickListener {

    public enum RestoreType {
        AFTER_SUCCESS_LOGIN,
        TRY_DUPLICATED_SIGNIN
    }

    /**
     * Defaults to the request-dialog path, so a dialog shown without any setRestoreType call never
     * starts the restore job.
     */
    private RestoreType restoreType = RestoreType.TRY_DUPLICATED_SIGNIN;

    private Context context;
    private TextView subjectView = null;
    private TextView bodyView = null;
    private ScrollView scrollView;

    //복구 요청 창 다이얼로그
    private RestoreUserOutDialog restoreUserOutDialog = null;
    // 계정 복구 Job
    private RestoreUserOutThreadJob restoreUserOutThreadJob = null;

    /**
     * Starts as empty strings because onClick calls isEmpty on both fields, so a null passed in
     * through setRestoreType would throw there.
     */
    private String id = "";
    private String pw = "";

    public void setRestoreType(RestoreType restoreType, String id, String pw) {
        this.id = id;
        this.pw = pw;
        setRestoreType(restoreType);
    }

    public void setRestoreType(RestoreType restoreType) {
        this.restoreType = restoreType;
    }

    /**
     * Runs right after the credentials are handed to the job, so a later click finds them empty
     * and falls back to the request dialog.
     */
    private void initIdPw() {
        this.id = "";
        this.pw = "";
    }

    public InformUserOutDialog(Context context) {
        super(context);

        this.context = context;
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_dialog_inform_userout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        subjectView = (TextView) this.findViewById(R.id.subject_textview);
        bodyView = (TextView) this.findViewById(R.id.body_textview);
        scrollView = (ScrollView) this.findViewById(R.id.scrollView1);

        Button btnRestoreAccount = (Button) this.findViewById(R.id.btn_restore_userout);
        btnRestoreAccount.setOnClickListener(this);

        Button btnSendEmail = (Button) this.findViewById(R.id.btn_sendemail);
        btnSendEmail.setOnClickListener(this);

        Button btnClose = (Button) this.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);


        // 하이퍼 링크 동작
        String linkTxt = "<a href=\"mailto:support@helpdesk.example" +
                "?subject=계정 복구 요청 합니다." +
                "&body=반드시 아래에 아이디를 적어주세요." +
                "%0A(아이디는 이메일 형식이 아니에요!!" +
                "%0A모르시면 전화번호를 적어주세요)" +
                "%0A - 아이디 : \">복구 요청 메일 발송</a>";

        // Html.fromHtml turns the anchor into a clickable span, and LinkMovementMethod lets a tap
        // open it. The button is hidden right after, so the link is reachable only if its
        // visibility is changed.
        btnSendEmail.setText(Html.fromHtml(linkTxt));
        btnSendEmail.setMovementMethod(LinkMovementMethod.getInstance());
        btnSendEmail.setVisibility(View.GONE);

        // Both are built once here and reused on every click.
        restoreUserOutDialog = new RestoreUserOutDialog(context);
        restoreUserOutThreadJob = new RestoreUserOutThreadJob(context);

    }

    /**
     * Returns without showing if either text is null; scrolls back to the top so a reused dialog
     * does not keep its old scroll position.
     */
    public void showAlert(String subjectText, String bodyText) {
        if (subjectText == null || bodyText == null) {
            return;
        }
        scrollView.scrollTo(0, 0);
        subjectView.setText(subjectText);
        bodyView.setText(bodyText);

        // The full-screen setup runs after show().
        this.show();

        // 전체 화면으로 변경
        MyStatic.setDialogFullScreen(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_restore_userout:
                // Missing credentials override the chosen type. For example,
                // setRestoreType(AFTER_SUCCESS_LOGIN, "abc", "") still opens the request dialog.
                if (this.id.isEmpty() || pw.isEmpty()) {
                    restoreType = RestoreType.TRY_DUPLICATED_SIGNIN;
                }

                if (restoreType == RestoreType.AFTER_SUCCESS_LOGIN) {
                    // 로그인 성공
                    restoreUserOutThreadJob.setParams(this.id ,pw);
                    // The job already holds its own references, so clearing the fields here does
                    // not affect the pending call.
                    initIdPw();
                    ((BaseActivity) context).getServerManager()
                            .callJob(restoreUserOutThreadJob);
                } else if (restoreType == RestoreType.TRY_DUPLICATED_SIGNIN) {
                    // After either branch the dismiss below closes this notice.
                    restoreUserOutDialog.showAlert();
                }
                // 닫는다.
                dismiss();
                break;

            // Only closes the dialog; opening the mail link is left to the movement method.
            case R.id.btn_sendemail:
                dismiss();
                break;
        }
    }
}
