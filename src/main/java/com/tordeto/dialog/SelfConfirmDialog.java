/*
 * Asks the user to confirm one of five actions on the self-introduction board and, on OK, forwards
 * the action to the write or detail dialog owned by the hosting SelfActivity. showAlert stores the
 * DialogType, rewrites the message and heart cost for it, and then shows the dialog. doWhatToDo
 * reads that stored type later, so each OK acts on the type from the most recent showAlert call.
 * The context must be a SelfActivity, because the constructor casts it.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeto.loveletter.R;
import com.tordeto.loveletter.SelfActivity;
import com.tordeto.model.AppInfo;

public class SelfConfirmDialog extends Dialog implements View.OnClickListener {
    
    /**
     * Each value picks both the message that changeText shows and the branch that doWhatToDo runs.
     */
    public enum DialogType {
        WRITE, MODIFY, DELETE, DIRECTFRIEND, SEEPROFILE
    };
    
    //변수
    private DialogType type;
    private Context context = null;
    private SelfActivity selfActivity = null;
    Button btnOk;
    Button btnCancel;
    
    private TextView textMain;
    private LinearLayout layoutNeededHeart;
    private TextView textNeededHeart;           //소모되는 하트 표시 
    

    //생성자 호출 
    public SelfConfirmDialog(Context context) {
        super(context);
        this.context = context;
        // This cast throws a ClassCastException for any other context; the activity supplies the
        // write and detail dialogs that doWhatToDo dispatches to.
        selfActivity = (SelfActivity)context;
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_dialog_self_confirm);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        textMain = (TextView) findViewById(R.id.text_main);
        layoutNeededHeart = (LinearLayout) findViewById(R.id.layout_needed_heart);
        textNeededHeart = (TextView) findViewById(R.id.text_needed_heart); 
        
        btnOk = (Button)findViewById(R.id.btn_ok);
        btnCancel = (Button)findViewById(R.id.btn_cancel);
        
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        
    }
    

    public void showAlert(DialogType type) {
        this.type = type;
        // The text is set before show, so the dialog never appears with the previous type's
        // message.
        changeText();
        show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_cancel: 
            dismiss();
            break;
        case R.id.btn_ok:
            // The action runs before the dismiss. The dismiss still happens when WRITE validation
            // fails, so the user returns to the write dialog, which stays open.
            doWhatToDo();
            dismiss();
        break;
        }
    }
    
    public void doWhatToDo(){
        if(type == DialogType.WRITE){
            // On invalid input, checkValid shows a toast and nothing is posted.
            if(selfActivity.getSelfWriteDialog().checkValid())
                selfActivity.getSelfWriteDialog().addSelfMember();
        }
        else if(type == DialogType.MODIFY){
            // The detail dialog is dismissed, but its title, body and VIP flag are read afterwards
            // from its views and stored member to prefill the write dialog in modify mode.
            selfActivity.getSelfDetailDialog().dismiss();
            selfActivity.getSelfWriteDialog().showAlertModifiy(selfActivity.getSelfDetailDialog().getTitle(), selfActivity.getSelfDetailDialog().getBody(), selfActivity.getSelfDetailDialog().getIsVip());
        }
        else if(type == DialogType.DELETE){
            selfActivity.getSelfDetailDialog().callDeleteSbMyself();
        }
        else if(type == DialogType.DIRECTFRIEND){
            selfActivity.getSelfDetailDialog().callBeSbFriend();
        }
        else if(type == DialogType.SEEPROFILE){
            selfActivity.getSelfDetailDialog().callShowProfile();
        }
    }
    
    public void changeText(){
        // The cost row is hidden first, so only DIRECTFRIEND and SEEPROFILE, which call
        // showNeededHeart, show a price. Without this, other types would keep a row left visible
        // by an earlier call.
        HideNeededHeart();
        if(type == DialogType.WRITE){
            textMain.setText("전화번호 및 톡 아이디를 적으시면 게시글이\n자동 삭제되니 주의 부탁드립니다.\n\n작성하신 내용을 게시하시겠습니까?");
        }
        else if(type == DialogType.MODIFY){
            textMain.setText("작성하신 내용을 수정하시겠습니까?");
        }
        else if(type == DialogType.DELETE){
            textMain.setText("작성하신 내용을 삭제하시겠습니까?");
        }
        else if(type == DialogType.DIRECTFRIEND){
            textMain.setText("해당 기능 이용시 즉시 친구로 연결되어\n바로 대화가 가능합니다.\n(상대방은 하트를 소모하지 않습니다)\n대화 하시겠습니까?");
            showNeededHeart(AppInfo.PRICE_SB_FRIEND);       //하트 표시 
        }
        else if(type == DialogType.SEEPROFILE){
            textMain.setText("프로필을 열어보시겠습니까?");
            showNeededHeart(AppInfo.PRICE_SB_PROFILE);      //하트 표시 
        }
    }
    
    // 비용 표시
    public void showNeededHeart(int price) {
        layoutNeededHeart.setVisibility(View.VISIBLE);
        // Shows the cost as a negative amount; for example, a price of 10 is displayed as -10.
        textNeededHeart.setText("-" + price);
    }

    // 비용 숨김
    public void HideNeededHeart() {
        layoutNeededHeart.setVisibility(View.GONE);
    }

}
