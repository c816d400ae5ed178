/*
 * Shows the terms of service in a WebView in one of two modes. On the sign-up path,
 * showAlertWithButton shows an unticked agree box and an OK button that closes the dialog only
 * once the box is ticked. In that mode the back key shows a warning instead of closing.
 * showAlertFromSetting shows only a close button and lets the back key dismiss. calledFrom records
 * which mode was opened last, and onBackPressed reads it.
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
import com.tordeto.common.MyStatic.CalledFrom;
import com.tordeto.loveletter.R;

public class TermsDialog extends Dialog implements View.OnClickListener{

	private Context context;
	private Button btnClose = null;
	private Button btnOk = null;
	private CheckBox checkBox = null;
	private WebView web = null;
	private Toast toastMustAgree = null;
	/**
	 * This starts as SETTING, so the back key dismisses until the sign-up path sets INTRO.
	 */
	private CalledFrom calledFrom = CalledFrom.SETTING;
	
	public TermsDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_terms);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		MyStatic.setDialogFullScreen(this);
		
		web = (WebView)findViewById(R.id.webView);
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		
		checkBox = (CheckBox)findViewById(R.id.check_box);
		
		btnClose = (Button)findViewById(R.id.btn_close);
		btnOk = (Button)findViewById(R.id.btn_ok);
		
		btnClose.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		// One toast is built here and reused both by the OK check and by the back key in sign-up
		// mode.
		toastMustAgree = Toast.makeText(context, "서비스 이용약관에 동의하지 않으시면 가입이 불가능합니다.", Toast.LENGTH_SHORT);
	}

	public void showAlertWithButton(){
		web.loadUrl("http://www.termshost.example/termsOfService.html");
		changeUIForSignUpActivity();
		// This is set before show, so a back press on the sign-up screen is blocked from the
		// start.
		calledFrom = CalledFrom.INTRO;
		show();
	}

	public void showAlertFromSetting(){
		web.loadUrl("http://www.termshost.example/termsOfService.html");
		changeUIForSettingActivity();
		calledFrom = CalledFrom.SETTING;
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			dismiss();
			break;
		case R.id.btn_ok:
			if(checkBox.isChecked()){
				dismiss();
			} else {
				toastMustAgree.show();
			}
			break;
		}
	}
	
	public void changeUIForSignUpActivity(){
		checkBox.setVisibility(View.VISIBLE);
		// The box is cleared on every sign-up showing, so agreement must be given again each time
		// that path opens.
		checkBox.setChecked(false);
		btnClose.setVisibility(View.GONE);
		btnOk.setVisibility(View.VISIBLE);
	}

	public void changeUIForSettingActivity(){
		checkBox.setVisibility(View.GONE);
		btnClose.setVisibility(View.VISIBLE);
		btnOk.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		if(calledFrom == CalledFrom.INTRO){
			toastMustAgree.show();
		} else {
			dismiss();
		}
	}
}
