/*
 * A notice telling the user their profile is insufficient. showAlert(kind) fills the two text
 * blocks with a warning when kind is 0 and with a suspension notice for any other value. It then
 * scrolls to the top and shows the dialog full screen. Tapping the represent text opens a
 * RepresentPictureDialog, and OK dismisses this dialog.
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

public class AskProfileModifylDialog extends Dialog implements View.OnClickListener{

  private Context context;

  private Button btnOk;

  private RepresentPictureDialog representPictureDialog;

  private TextView text1;
  private TextView text2;
  private TextView textRepresent;

  private ScrollView scrollView;

  public AskProfileModifylDialog(Context context) {
    super(context);
    this.context = context;
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.layout_dialog_ask_profile_modify);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    scrollView = (ScrollView) findViewById(R.id.scrollView1);

    text1 = (TextView) findViewById(R.id.text_1);
    text2 = (TextView) findViewById(R.id.text_2);
    textRepresent = (TextView) findViewById(R.id.text_represent);
    textRepresent.setOnClickListener(this);

    btnOk = (Button) findViewById(R.id.btn_ok);
    btnOk.setOnClickListener(this);
  }

  /**
   * Only kind 0 selects the warning wording. Every other value, including negative ones, selects
   * the suspension wording.
   */
  public void showAlert(int kind){
    if(kind == 0){
      text1.setText("프로필 상태가 미흡한 것으로 확인됩니다.\n\n곧바로 보완하지 않을 경우 이용이 정지됩니다. \n아래 사항을 확인해 보시기 바랍니다.");
      text2.setText("소개팅 서비스 특성상 서로가 최소한의 성의를 갖춰 프로필을 작성해 주셔야 함을 이해해 주시길 바랍니다.\n\n감사합니다.");
    }else{
      text1.setText("죄송합니다. \n\n프로필 미흡으로 일시 이용정지 되셨습니다.\n아래 사항을 확인해 보시기 바랍니다.");
      text2.setText("소개팅 서비스 특성상 서로가 최소한의 성의를 갖춰 프로필을 작성해 주셔야 함을 이해해 주시길 바랍니다.\n\n 위 항목을 확인하시어 프로필을 수정하시면 운영자 확인 후 문제없을 시 서비스 이용이 재개됩니다. (최대 24시간 소요 가능)");
    }

    // The scroll position is reset so that reopening after a scroll starts again at the top.
    scrollView.scrollTo(0, 0);

    show();
    MyStatic.setDialogFullScreen(this);
  }

  @Override
  public void onClick(View view) {
    switch(view.getId()){
      case R.id.btn_ok:
        AskProfileModifylDialog.this.dismiss();
        break;
      case R.id.text_represent:
        // The picture dialog is created on the first tap and the same instance is reused for later
        // taps.
        if(representPictureDialog == null) {
          representPictureDialog = new RepresentPictureDialog(context);
        }
        representPictureDialog.showAlert(4);
        break;
    }
  }
}
