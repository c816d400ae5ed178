/*
 * Shows a web notice page in a WebView with a close button. showAlert loads the fixed page before
 * each show, so every display requests it again.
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

import com.tordeto.loveletter.R;

public class FriendEventNoticeDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * The fixed page address that showAlert loads each time.
	 */
	private static final String friendEventUrl = "http://www.site.example/notice/friend_event.html";
	private WebView web = null;
	
	
	public FriendEventNoticeDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.layout_dialog_friend_event_notice);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		findViewById(R.id.btn_close).setOnClickListener(this);

		web = (WebView) findViewById(R.id.webView);
		WebSettings settings = web.getSettings();
		// The NORMAL layout algorithm renders the page as written rather than reflowing text to
		// the screen width.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
	}
	
	public void showAlert() {
		web.loadUrl(friendEventUrl);
		this.show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_close:
				// Close is the only handled id; any other click is ignored.
				this.dismiss();
		}
		
	}

}
