/*
 * Displays a notice or a plain message in one reusable full-screen dialog with a subject, a
 * scrollable body, an optional WebView page and an optional underlined link. Each showAlert
 * variant first hides the web view and link, clears the email flag, scrolls to the top and sets
 * the body gravity. The Notice variant also picks buttons by NoticeType: NORMAL shows only close,
 * UPDATE shows both, and MANDATORY shows only update. The back key is ignored, so the dialog
 * closes only through the buttons.
 */
package com.tordeto.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordeto.common.MyDialog;
import com.tordeto.common.MyPreference;
import com.tordeto.common.MyStatic;
import com.tordeto.loveletter.R;
import com.tordeto.model.Notice;

public class SettingNotificationDetailDialog extends MyDialog implements View.OnClickListener {
	private TextView subjectView = null;
	private TextView bodyView = null;
	private ScrollView scrollView;
	private Context context;
	private Button btnClose, btnUpdate;
	private Notice.NoticeType noticeType;
	private WebView web = null;
	private TextView goPlayStore = null;
	private String linkUrl = "";
	private int defaultBodyGravity;

	private Boolean isForSendEmail;  // 계정 복구 이메일을 발송할 경우 true, 일반적으로 false

	public SettingNotificationDetailDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_notification_detail);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		subjectView = (TextView) findViewById(R.id.subject_textview);
		bodyView = (TextView) findViewById(R.id.body_textview);
		// The layout's gravity is saved so later calls can undo the center gravity set by
		// showAlertCenterGravity.
		defaultBodyGravity = bodyView.getGravity();
		scrollView = (ScrollView) findViewById(R.id.scrollView1);

		btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(this);
		btnUpdate = (Button) findViewById(R.id.btn_update);
		btnUpdate.setOnClickListener(this);
		
		isForSendEmail = false;

		web = (WebView) findViewById(R.id.webView); 
		WebSettings settings = web.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// The web view and link both start hidden; the Notice variant reveals them only when the
		// notice has the needed fields.
		this.web.setVisibility(View.GONE);

		goPlayStore = (TextView) findViewById(R.id.txtGoPlayStore);
		goPlayStore.setOnClickListener(this);
		goPlayStore.setVisibility(View.GONE);
		goPlayStore.setText("");
		
	}

	// 공지일 경우 웹 페이지에 올라온 이미지, 그리고 지정된 플레이스토어 페이지가 오픈된다.  
	public void showAlert(Notice anotice, Notice.NoticeType noticeType) {
		if (anotice == null) {
			return;
		}

		isForSendEmail = false;
		this.hideWebViewAndLink();
		
		scrollView.scrollTo(0, 0);
		subjectView.setText(anotice.getSubect());
		bodyView.setText(anotice.getBody());
		bodyView.setGravity(defaultBodyGravity);

		String noticeUrl = anotice.getNoticeUrl();
		// The page is loaded only for a non-empty URL; otherwise the web view stays hidden.
		if (noticeUrl != null && !"".equals(noticeUrl)) {
			System.out.println("webview visible");
			this.web.setVisibility(View.VISIBLE);
			this.web.loadUrl(noticeUrl);
		}
		
		String linkDesc = anotice.getLinkDesc();
		String linkUrl = anotice.getLinkUrl();
		// The link is shown only when both URL and description are non-empty, and the URL is kept
		// in the field for the click handler.
		if (linkUrl != null && !"".equals(linkUrl)
				&& linkDesc != null && !"".equals(linkDesc)) {
			
			System.out.println("goplaystore : visible");
			this.goPlayStore.setVisibility(View.VISIBLE);
			
			Spanned desc = Html.fromHtml("<u>" + linkDesc + "</u>");
			goPlayStore.setText(desc);
			
			this.linkUrl = linkUrl;  
		}
		
		this.show();
		// noticeType is kept so the close handler knows whether to record a postponed update.
		this.noticeType = noticeType;
		switch (noticeType) {
		case NORMAL: {
			btnUpdate.setVisibility(View.GONE);
			btnClose.setVisibility(View.VISIBLE);
			btnClose.setText("확인");
			break;
		}
		case UPDATE: {
			btnUpdate.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.VISIBLE);
			btnClose.setText("나중에..");
			break;
		}
		case MANDATORY: {
			btnUpdate.setVisibility(View.VISIBLE);
			btnClose.setVisibility(View.GONE);
			break;
		}
		}

		MyStatic.setDialogFullScreen(this);
	}
	
	/**
	 * Returns early if web is null, which leaves goPlayStore untouched as well.
	 */
	public void hideWebViewAndLink() {
		if (this.web == null) {
			return;
		}	
		this.web.setVisibility(View.GONE);
		
		if (this.goPlayStore == null) {
			return;
		}				
		this.goPlayStore.setVisibility(View.GONE);
	}
	
	/**
	 * For a plain message, noticeType is null, so close only dismisses; button visibility set by
	 * an earlier Notice call is left as it was.
	 */
	public void showAlert(String title, String msg_body) {
		if (title == null || msg_body == null) {
			return;
		}
		this.noticeType = null;
		bodyView.setGravity(defaultBodyGravity);
		
		this.hideWebViewAndLink();
		isForSendEmail = false;
		
		scrollView.scrollTo(0, 0);
		subjectView.setText(title);
		bodyView.setText(msg_body);
		
		this.show();

		MyStatic.setDialogFullScreen(this);
	}
	
	public void showAlert(String title, String msg_body, String close_text) {
		if (title == null || msg_body == null) {
			return;
		}
		
		this.hideWebViewAndLink();
		isForSendEmail = false;
		
		scrollView.scrollTo(0, 0);
		subjectView.setText(title);
		bodyView.setText(msg_body);
		bodyView.setGravity(defaultBodyGravity);
		this.noticeType = null;
		// The close button label comes from close_text. One specific label instead turns the
		// button into a mailto link and sets isForSendEmail, so tapping it keeps the dialog open.
		btnClose.setText(close_text);
		
		// close_text must be non-null here or equals throws, since only title and body are checked
		// above.
		if (close_text.equals("복구 요청 메일 발송")) {
			btnClose.setText(Html.fromHtml("<a href=\"mailto:help@support.example?subject=계정 복구 요청 합니다.&body=반드시 아래에 아이디를 적어주세요.%0A(아이디는 이메일 형식이 아니에요!!%0A모르시면 전화번호를 적어주세요)%0A"
					                       +" - 아이디 : \""+">복구 요청 메일 발송</a>"));
			btnClose.setMovementMethod(LinkMovementMethod.getInstance());
			isForSendEmail = true;
		}
		
		this.show();

		MyStatic.setDialogFullScreen(this);
	}
	
	public void showAlertCenterGravity(String title, String msg_body) {
		if (title == null || msg_body == null) {
			return;
		}
		
		this.hideWebViewAndLink();
		isForSendEmail = false;
		
		scrollView.scrollTo(0, 0);
		subjectView.setText(title);
		bodyView.setText(msg_body);
		// This gravity is set on the shared body view, and the other showAlert variants reset
		// it to the layout's default.
		bodyView.setGravity(Gravity.CENTER_HORIZONTAL);
		this.noticeType = null;

		this.show();
		
				
		MyStatic.setDialogFullScreen(this);
	}

	@Override
	public void onClick(View v) {
		int getId = v.getId();
		switch (getId) {
		case R.id.btn_update: {
			// Opens the app update through MyStatic, and the dialog stays open.
			MyStatic.goAppUpdate(context);
			break;
		}
		case R.id.btn_close: {
			if (noticeType == Notice.NoticeType.UPDATE) {
				// Seconds since the epoch, truncated to int; for example, 1,500,000 ms becomes
				// 1,500.
				int now = (int) (System.currentTimeMillis()/1000L);
				MyPreference.put(context, "UPDATE_LATER_TIME", now);
			}
			
			if (isForSendEmail) {  // 계정 복구 이메일 발송의 경우 다이얼로그를 닫지 않는다.
				return;
			} else {
				this.dismiss();
			}
			
			break;
		}
		case R.id.txtGoPlayStore: {
			// Opens the stored link URL with whatever app handles ACTION_VIEW for it.
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(linkUrl));
			context.startActivity(i);
			break;
		}
		}

	}

	@Override
	public void onBackPressed() {
		// 뒤로가기 키로는 닫히지 않는다.
	}
}
