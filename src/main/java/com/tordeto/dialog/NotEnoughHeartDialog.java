/*
 * A dialog that shows a message with either a letter or a heart picture. Its buttons either close
 * it or open BuyHeartActivity and then close. The second button's label is fixed once at
 * construction from the AppInfo and User flags. The heart picture appears only for one exact
 * message.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordeto.loveletter.BuyHeartActivity;
import com.tordeto.loveletter.R;
import com.tordeto.model.AppInfo;
import com.tordeto.model.User;

public class NotEnoughHeartDialog extends Dialog implements android.view.View.OnClickListener {

	private Button closeBtn;
	private Button seeBtn;
	private TextView tv = null;
	private Context context;
	private ImageView imgHeart;
	private ImageView imgLetter;

	public NotEnoughHeartDialog(Context context)
	{
		super(context);
		this.context = context;
		setContentView(R.layout.layout_push_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		imgLetter = (ImageView)findViewById(R.id.img_letter);
		imgHeart =  (ImageView)findViewById(R.id.img_heart);

		tv = (TextView)findViewById(R.id.msg_txt);
		tv.setText("");

		closeBtn = (Button)findViewById(R.id.btn_close);
		seeBtn= (Button)findViewById(R.id.btn_see);
		closeBtn.setOnClickListener(this);
		seeBtn.setOnClickListener(this);

		// The longer label is used when RUN_NAS is set, or when both RUN_NAS_NEW and the user's
		// runNas are set. Otherwise the label is the plain one.
		seeBtn.setText(AppInfo.RUN_NAS || (AppInfo.RUN_NAS_NEW && User.runNas) ? "유료/무료 충전" : "충전");
	}


	public void showAlert(String message) {
		imgLetter.setVisibility(View.VISIBLE);
		imgHeart.setVisibility(View.GONE);

		// A null message keeps whatever text the previous showAlert set, and the letter picture.
		if(message != null) {
			tv.setText(message);
		}
		// Only an exact, case-sensitive match on this message swaps in the heart picture.
		if(message != null && message.equals("하트가 부족합니다. 충전하시겠습니까?")) {
			imgLetter.setVisibility(View.GONE);
			imgHeart.setVisibility(View.VISIBLE);
		}
		show();
	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch(arg0.getId()){
		case R.id.btn_close:
			dismiss();
			break;
		// The purchase screen is started before the dialog closes.
		case R.id.btn_see:
			intent = new Intent(context, BuyHeartActivity.class);
			context.startActivity(intent);

			dismiss();
			break;
		}

	}
}
