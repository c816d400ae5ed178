/*
 * Shows one self-introduction post in detail: the photo, a member summary, the title and the body.
 * The buttons differ between the viewer's own post and someone else's post. showAlert fills the
 * views from an SbMember, logs the view to the server and shows the dialog. Paid or destructive
 * actions go through SelfConfirmDialog, which calls back into callShowProfile, callBeSbFriend or
 * callDeleteSbMyself; each of these submits a prebuilt job through the SelfActivity's server
 * manager. The member from the last showAlert call is kept in sbMember and read by the profile,
 * report and callback paths.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.api.self.BeSbfriendThreadJob;
import com.tordeto.api.self.DeleteSbMemberMyselfThreadJob;
import com.tordeto.api.self.LoggingShowSbSimpleProfileThreadJob;
import com.tordeto.api.self.ShowSelfProfileThreadJob;
import com.tordeto.common.MyImageLoader;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SelfActivity;
import com.tordeto.model.Notice;
import com.tordeto.model.SbMember;
import com.tordeto.model.User;

public class SelfDetailDialog extends Dialog implements View.OnClickListener {
    
    private Notice.NoticeType noticeType;
    private Context context;
    //변수
    private SelfActivity selfActivity = null;
    private ImageView imgSelf;
    private TextView memberInfo = null;
    private ScrollView scrollView;
    private TextView subjectView = null;
    private TextView bodyView = null;
    private Button btnClose;
    private Button btnProfile;
    private Button btnDirectFriend;
    private Button btnModify;
    private Button btnDelete;
    private TextView btnReport;
    private Toast toast;
    
    private MemberInfoDialog memberInfoDialog = null;
    /**
     * Set by showAlert; stays null until a non-null member has been shown.
     */
    private SbMember sbMember = null;
    
    private ShowSelfProfileThreadJob showSelfProfileThreadJob = null;
    private DeleteSbMemberMyselfThreadJob deleteSbMemberMyselfThreadJob = null;
    private BeSbfriendThreadJob beSbfriendThreadJob = null;
    
    private LoggingShowSbSimpleProfileThreadJob loggingShowSbSimpleProfileThreadJob = null;
    
    public SelfDetailDialog(Context context) {
        super(context);
        this.context = context;
        selfActivity = (SelfActivity)context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_dialog_self_detail);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        imgSelf = (ImageView)findViewById(R.id.img_self);
        imgSelf.setOnClickListener(this);
        memberInfo = (TextView) findViewById(R.id.text_member_info);
        subjectView = (TextView) findViewById(R.id.subject_textview);
        bodyView = (TextView) findViewById(R.id.body_textview);
        scrollView = (ScrollView) findViewById(R.id.scrollView1);
        
        btnClose = (Button)findViewById(R.id.btn_close);
        btnProfile = (Button)findViewById(R.id.btn_profile);
        btnDirectFriend = (Button)findViewById(R.id.btn_direct_friend);
        btnModify = (Button)findViewById(R.id.btn_modify);
        btnDelete = (Button)findViewById(R.id.btn_delete);
        
        btnClose.setOnClickListener(this);
        btnProfile.setOnClickListener(this);
        btnDirectFriend.setOnClickListener(this);
        btnModify.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        
        btnReport = (TextView)findViewById(R.id.btn_report);
        btnReport.setOnClickListener(this);

        // Built once and reused each time a same-gender profile is refused.
        toast = Toast.makeText(context, "동성 회원의 프로필은 볼 수 없어요^^;", Toast.LENGTH_SHORT);

        memberInfoDialog = new MemberInfoDialog(selfActivity, false);
        MyStatic.setDialogFullScreen(this); // 화면크기 재설정
        
        // Each job is built once here and reused; every call only resets its parameters before
        // submitting it.
        showSelfProfileThreadJob = new ShowSelfProfileThreadJob(context);
        deleteSbMemberMyselfThreadJob = new DeleteSbMemberMyselfThreadJob(context);
        beSbfriendThreadJob = new BeSbfriendThreadJob(context);
        loggingShowSbSimpleProfileThreadJob = new LoggingShowSbSimpleProfileThreadJob(context);
        
    }

    // 일반 회원이 작성한 글의 세부내용 팝업창
    public void showAlert(SbMember sbMember) {
        // The buttons are reset to the other-member layout before the null check, so a null member
        // still leaves that layout in place while the dialog stays hidden.
        changeButtons(false);
        
        if(sbMember == null){
            return;
        }
        
        // For a member of the viewer's own gender, the profile and direct-friend buttons are
        // hidden; changeButtons(false) above restores them for the next member shown.
        if(sbMember.getGender().equals(User.sex.toString())){
            btnProfile.setVisibility(View.GONE);
            btnDirectFriend.setVisibility(View.GONE);
        }
        
        this.sbMember = sbMember;
        // Scrolls back to the top so a new post does not open at the previous post's scroll
        // offset.
        scrollView.scrollTo(0, 0);
        

        MyImageLoader.displayThumbImageCircle(sbMember.getMemberid(), imgSelf);

        // Any gender value other than M gets the female frame.
        if(sbMember.getGender().equals("M")){
            imgSelf.setBackgroundResource(R.drawable.self_pic_frame_male);
        }
        else {
            imgSelf.setBackgroundResource(R.drawable.self_pic_frame_female);
        }
        // For example, member abc in Seoul, aged 30, working as a designer, gives "abc (Seoul / 30
        // / designer)".
        memberInfo.setText(sbMember.getMemberid() + " (" + sbMember.getArea() + " / " + sbMember.getAge() + " / " + sbMember.getJob() + ")" );
        subjectView.setText(sbMember.getTitle());
        bodyView.setText(sbMember.getBody());
        
        //간단 프로필 열람 기록 
        loggingShowSbSimpleProfileThreadJob.setParams(sbMember.getMemberid());
        // The view is logged every time the detail is shown, including repeated shows of the same
        // member.
        selfActivity.getServerManager().callJob(loggingShowSbSimpleProfileThreadJob);
        
        show();
    }
    
    public void showAlertMyArticleCallback(SbMember sbMember) {
        // Reuses the normal fill, then switches to the own-post buttons; this also overrides the
        // gender-based hiding done in showAlert.
        showAlert(sbMember);
        changeButtons(true);
        
        MyStatic.setDialogFullScreen(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.btn_close:
            dismiss();
            break;
            
        // Falls through, so a tap on the photo follows the same rules as the profile button.
        case R.id.img_self: //사진 클릭시 프로필 열람과 동일하게 실행
        case R.id.btn_profile: //프로필 보기
            // The checks run in this order. A same-gender member other than the viewer is refused
            // with a toast. Next, the viewer's own post, or one already paid for, opens directly
            // without a server call. Anything else asks for confirmation, and that dialog's OK
            // later runs callShowProfile.
            if (this.sbMember.getGender().equals(User.sex.toString()) && !this.sbMember.getMemberid().equals(User.userID)) { //동성회원 제외 (자기 자신은 동성이라도 열람 가능) 
                toast.show();
                return;
            } else if (this.sbMember != null && ( this.sbMember.getMemberid().equals(User.userID)  //자신의 정보의 경우 검사 안 함 
                    || selfActivity.alreadyPaidSelfProfile(this.sbMember.getMemberid()) ) ) { //이미 결제한 프로필
                //무료인 경우 서버 호출 없이 바로 열람
                openMemberInfoDialogCallback();
            } else { //유료인 경우 
                selfActivity.getSelfConfirmDialog().showAlert(SelfConfirmDialog.DialogType.SEEPROFILE);
            }
            break;
            
        case R.id.btn_direct_friend: //바로 친구
            selfActivity.getSelfConfirmDialog().showAlert(SelfConfirmDialog.DialogType.DIRECTFRIEND);
            break;

        case R.id.btn_modify: //수정
            selfActivity.getSelfConfirmDialog().showAlert(SelfConfirmDialog.DialogType.MODIFY);
            break;

        case R.id.btn_delete: //삭제
            selfActivity.getSelfConfirmDialog().showAlert(SelfConfirmDialog.DialogType.DELETE);
            break;

        case R.id.btn_report: //신고
            // Passes the shown member's ID; the report dialog submits it only on its own OK.
            selfActivity.getSelfReportDialog().showAlert(this.sbMember.getMemberid());
            break;
        }
    }
    
    //회원정보창 열기
    public void openMemberInfoDialogCallback() {
        // Opens the member info dialog built in the constructor for the currently stored member.
        memberInfoDialog.showAlert(this.sbMember.getMemberid(), MyStatic.Round.SELFBLINDDATE);
    }
    
    //컨펌창 콜백 전용 함수 (프로필 열기 용도)
    public void callShowProfile() { //서버 호출
        // Sends the viewer's ID, the shown member's ID and the post sequence; this runs only after
        // the SEEPROFILE confirmation.
        showSelfProfileThreadJob.setParams(User.userID, sbMember.getMemberid(), sbMember.getSeq());
        selfActivity.getServerManager().callJob(showSelfProfileThreadJob);
    }

    //컨펌창 콜백 전용 함수 (본인 글 삭제 용도) 
    public void callDeleteSbMyself() { //서버 호출
        // Only the viewer's ID is sent, so the deletion targets the viewer's own post rather than
        // sbMember.
        deleteSbMemberMyselfThreadJob.setParams(User.userID);
        selfActivity.getServerManager().callJob(deleteSbMemberMyselfThreadJob);
    }

    //컨펌창 콜백 전용 함수 (친구 등록 용도) 
    public void callBeSbFriend() { //서버 호출
        // Sends the viewer's and the shown member's IDs after the DIRECTFRIEND confirmation.
        beSbfriendThreadJob.setParams(User.userID, sbMember.getMemberid());
        selfActivity.getServerManager().callJob(beSbfriendThreadJob);
    }

    
    /**
     * true shows modify and delete for the viewer's own post; false shows profile and direct
     * friend. After either call, exactly one pair is visible.
     */
    public void changeButtons(Boolean isMyInfo){
        if(isMyInfo == true){
            btnProfile.setVisibility(View.GONE);
            btnDirectFriend.setVisibility(View.GONE);
            btnModify.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
        }
        else{
            btnProfile.setVisibility(View.VISIBLE);
            btnDirectFriend.setVisibility(View.VISIBLE);
            btnModify.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        }
    }
    
    public String getTitle(){
        return subjectView.getText().toString();
    }
    
    public String getBody(){
        return bodyView.getText().toString();
    }

    /**
     * Reads the stored member rather than a view, so a member must have been shown first;
     * SelfConfirmDialog passes the result to SelfWriteDialog, which compares it with Y.
     */
    public String getIsVip(){
        return sbMember.getIsvip();
    }
    

    
    @Override
    public void onBackPressed() { //android에서 뒤로가기 버튼 누를 때 
        dismiss();
    }


}
