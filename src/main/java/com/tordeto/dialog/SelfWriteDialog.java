/*
 * Collects a title, a body, a VIP choice and up to three pictures for a self-board post; it serves
 * both new posts and edits. OK does not post directly. It opens SelfConfirmDialog with WRITE, and
 * that dialog's OK calls checkValid and then addSelfMember to submit the reused
 * AddSelfMemberThreadJob. A picture tap records which slot is pending and opens the SelfActivity
 * album. setPicture places a bitmap into slot 1, 2 or 3.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeto.api.self.AddSelfMemberThreadJob;
import com.tordeto.common.BaseActivity;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SelfActivity;
import com.tordeto.model.AppInfo;

public class SelfWriteDialog extends Dialog implements View.OnClickListener {
    private Context context;
    
    //변수
    private SelfActivity selfActivity = null;
    /**
     * Sent to the job with every submission; showAlert sets it to false and showAlertModifiy sets
     * it to true.
     */
    private boolean isModify = false; //수정 버튼 누르고 들어온 것인지 여부

    private EditText title;
    private EditText body;
    private ImageView picture_1;
    private ImageView picture_2;
    private ImageView picture_3;

    /**
     * Holds 1, 2 or 3 after a picture tap and 0 before any tap; these match the indexes that
     * setPicture accepts.
     */
    public int currentUploadingPictureIndex;

    private LinearLayout layoutVip;     //VIP
    private CheckBox vipCheckBox;
    
    public AddSelfMemberThreadJob addSelfMemberThreadJob;

    public SelfWriteDialog(Context context) {
        super(context);
        this.context = context;
        selfActivity = (SelfActivity)context;
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_dialog_self_write);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        View okButton = findViewById(R.id.btn_ok);
        View cancelButton = findViewById(R.id.btn_cancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        title = (EditText)findViewById(R.id.title);
        body = (EditText)findViewById(R.id.body);
        picture_1 = (ImageView)findViewById(R.id.picture_1);
        picture_2 = (ImageView)findViewById(R.id.picture_2);
        picture_3 = (ImageView)findViewById(R.id.picture_3);
        
        picture_1.setOnClickListener(this);
        picture_2.setOnClickListener(this);
        picture_3.setOnClickListener(this);
        
        layoutVip = (LinearLayout)findViewById(R.id.layout_vip);
        TextView text = (TextView)findViewById(R.id.txt_vip_heart);
        // Shows the VIP price as plain text.
        text.setText(AppInfo.PRICE_SB_VIP+ "");
        vipCheckBox = (CheckBox)findViewById(R.id.checkBox);
        
        addSelfMemberThreadJob = new AddSelfMemberThreadJob(context);
        MyStatic.setDialogFullScreen(this); // 화면크기 재설정
    }

    public void showAlert() { //글쓰기 버튼 눌렀을 때
        // New-post mode keeps any text entered earlier unless clear has been called.
        isModify = false;
        layoutVip.setVisibility(View.VISIBLE);
        show();
        
    }
    
    public void showAlertModifiy(String title, String body, String isvip) { //수정 버튼 눌렀을 때
        isModify = true;
        this.title.setText(title);
        this.body.setText(body);
        // Modify mode hides the VIP row but still sets the hidden checkbox from the post, so
        // addSelfMember sends the existing VIP state; isvip must not be null.
        layoutVip.setVisibility(View.GONE);
        if(isvip.equals("Y"))
            vipCheckBox.setChecked(true);
        else
            vipCheckBox.setChecked(false);
        show();
    }
    
    //올바른 값이 들어왔는지 검사함 
    public boolean checkValid(){ 
        // Length counts the characters in the field; a one-letter title such as A fails, and a
        // two-letter title such as AB passes.
        if(title.getText().length() < 2){
            MyToast.makeText(context, "제목을 2글자 이상으로 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(body.getText().length() < 2){
            MyToast.makeText(context, "본문은 2글자 이상으로 입력해 주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }
        
        
        return true;
    }
    
    public void clear(){
        title.setText("");
        body.setText("");
        vipCheckBox.setChecked(false);
    }
    
    public void addSelfMember(){ //실제 셀프게시글 글쓰기 함수 
        String useVip;
        // The VIP choice is sent as the string true or false rather than as a boolean.
        if(vipCheckBox.isChecked()){
            useVip = "true";
        }
        else{
            useVip = "false";
        }
        
        addSelfMemberThreadJob.setParams(title.getText().toString(), body.getText().toString(), useVip, isModify);
        ((BaseActivity)context).getServerManager().callJob(addSelfMemberThreadJob);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel:
            dismiss();
            break;
        case R.id.btn_ok:
            // Only opens the confirmation; the post is submitted from that dialog's OK.
            selfActivity.getSelfConfirmDialog().showAlert(SelfConfirmDialog.DialogType.WRITE);
            break;

        case R.id.picture_1:
            // Each picture tap records its slot before opening the album, so a later pick can be
            // matched to that slot.
            currentUploadingPictureIndex = 1;
            selfActivity.openAlbum();
            break;
            
        case R.id.picture_2:
            currentUploadingPictureIndex = 2;
            selfActivity.openAlbum();
            break;
            
        case R.id.picture_3:
            currentUploadingPictureIndex = 3;
            selfActivity.openAlbum();
            break;
        }
    }

    public void setPicture(int pictureIndex, Bitmap bitmap) {
        // Indexes other than 1 to 3 are ignored.
        switch(pictureIndex){
        case 1: 
            picture_1.setImageBitmap(bitmap);
            break;
        case 2: 
            picture_2.setImageBitmap(bitmap);
            break;
        case 3: 
            picture_3.setImageBitmap(bitmap);
            break;
        }
    }

}
