/*
 * Shows the privacy-policy page in a full-screen WebView in one of two modes. In intro mode the
 * user must tick the checkbox and press OK, and back only repeats a warning toast. In setting mode
 * there is just a close button. Each show method sets calledFrom, which onBackPressed reads.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.R;

public class PrivacyDialog extends Dialog implements View.OnClickListener {
	private WebView web = null;

	private Context context;
	private Button btnOk;
	private Button btnClose;

	private CheckBox checkBox;
	private MyStatic.CalledFrom calledFrom = MyStatic.CalledFrom.SETTING;
	private Toast toastMustAgree;

	public PrivacyDialog(Context context) {
		super(context);
		this.context = context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_privacy);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		MyStatic.setDialogFullScreen(this);

		web = (WebView) findViewById(R.id.webView);
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		
		checkBox = (CheckBox) findViewById(R.id.check_box);
		btnClose = (Button) findViewById(R.id.btn_close);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnClose.setOnClickListener(this);
		btnOk.setOnClickListener(this);

		// A single Toast is built once and reused for both the unticked OK button and the blocked
		// back key.
		toastMustAgree = Toast.makeText(
				context,
				"개인정보 처리방침에 동의하지 않으시면 가입이 불가능합니다.",
				Toast.LENGTH_SHORT);	
	}

	/**
	 * The checkbox is cleared on each intro show, so agreement must be given again every time.
	 */
	public void showAlertWithButton() {
		web.loadUrl("http://www.service.example/privacyPolicy.html");
		changeUIForSignUpActivity();
		calledFrom = MyStatic.CalledFrom.INTRO;
		show();
	}
	
	public void showAlertFromSetting() {
		web.loadUrl("http://www.service.example/privacyPolicy.html");
		changeUIForSettingActivity();
		calledFrom = MyStatic.CalledFrom.SETTING;
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// OK closes only with the box ticked. Otherwise it repeats the warning and the dialog
			// stays open.
			if (checkBox.isChecked())
				dismiss();
			else
				toastMustAgree.show();
			break;
		case R.id.btn_close:
			dismiss();
			break;
		}

	}

	/**
	 * The close button is hidden, so in this mode the dialog can only be closed by ticking the box
	 * and pressing OK.
	 */
	public void changeUIForSignUpActivity() {
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setChecked(false);
		btnClose.setVisibility(View.GONE);
		btnOk.setVisibility(View.VISIBLE);
	}

	public void changeUIForSettingActivity() {
		checkBox.setVisibility(View.GONE);
		btnClose.setVisibility(View.VISIBLE);
		btnOk.setVisibility(View.GONE);
	}

	/**
	 * In INTRO mode back never closes the dialog, which keeps OK with a ticked box as the only
	 * exit.
	 */
	@Override
	public void onBackPressed() {
		//특이하게 이 화면은 setting dialog에서 사용될때는 뒤로 가기 했을 때 사라질 수 있도록 하기로 함.
		if (calledFrom == MyStatic.CalledFrom.INTRO)
			toastMustAgree.show();
		else
			dismiss();
	}
}
