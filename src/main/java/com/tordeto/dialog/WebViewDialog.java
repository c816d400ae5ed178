/*
 * Shows a titled web page in a dialog with a close button. showAlert sets the title, starts
 * loading the given URL and shows the dialog. Links tapped in the page open inside the same
 * WebView through MyWebViewClient.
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
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tordeto.loveletter.R;

public class WebViewDialog extends Dialog implements View.OnClickListener{

	private TextView subjectView = null;
	private WebView web = null;
	
	public WebViewDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_webview_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		subjectView = (TextView)findViewById(R.id.subject_textview);
		findViewById(R.id.btn_close).setOnClickListener(this);
		web = (WebView)findViewById(R.id.webView1);
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		web.setWebViewClient(new MyWebViewClient());
	}

	public void showAlert(String subject, String urlString){
		subjectView.setText(subject);
		web.loadUrl(urlString);
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			dismiss();
			break;

		default:
			break;
		}
	}

	private class MyWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
		}
	}
}
