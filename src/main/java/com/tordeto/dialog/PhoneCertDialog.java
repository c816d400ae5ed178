/*
 * A full-screen WebView dialog for phone certification that opens from an Intro activity.
 * MyWebViewClient watches each visited URL for the result page. It decrypts the "k" parameter with
 * AES, parses it with paramToMap, and passes the result code, transaction sequence and gender to
 * the Intro on its UI thread. It then dismisses the dialog. The back key only dismisses.
 */
package com.tordeto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.tordeto.common.MyStatic;
import com.tordeto.common.ServerAPI;
import com.tordeto.loveletter.Intro;
import com.tordeto.loveletter.R;
import com.tordeto.util.AES;
import com.tordeto.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PhoneCertDialog extends Dialog {
	private Context context;
	private WebView web = null;

	private Button btnOk;
	private Button btnClose;
	private CheckBox checkBox;
	private Toast toastMustAgree;

	private Intro introActivity;
	private MyStatic.CalledFrom calledFrom = MyStatic.CalledFrom.SETTING;

	private String resultCd;
	private String trxSeq;
	private String gender;

	public PhoneCertDialog(Context context) {
		super(context);
		this.context = context;
		// The context must be an Intro, or the cast throws here. The cast is needed because the
		// result is delivered through showPhoneCertResultPage.
		introActivity = (Intro)context;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dialog_phone_cert);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		MyStatic.setDialogFullScreen(this);

		web = (WebView) findViewById(R.id.webView);
		web.setWebViewClient(new MyWebViewClient());
		// JavaScript is turned on for the certification pages loaded in the WebView.
		web.getSettings().setJavaScriptEnabled(true);
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			// Only the result page triggers handling. Other URLs just navigate.
			if (url.contains("new_enc_phone_popup4.php")) {
				Map<?, ?> params = JsonUtils.getParamsFromUrl(url);
				String encParams = (String) params.get("k");
				try {
					String decParams = AES.decrypt(encParams);
					Map<String, String> parmas = paramToMap(decParams, false);
					resultCd = parmas.get("relt_cd");
					trxSeq = parmas.get("trx_seq");
					gender = parmas.get("relt_sex_cd");
					showResultPage(resultCd, trxSeq, gender);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Splits "a=1&b=2" into {a=1, b=2}. Pairs like "c=" or "d=x=y" do not split into exactly two
	 * parts and are skipped. A repeated key keeps its last value. Values are URL-decoded only when
	 * isUrl is true.
	 */
	public Map<String, String> paramToMap(String params, boolean isUrl) {
		Map<String, String> parms = new HashMap<String, String>();
		String[] p = params.split("&");
		for (int i = 0; i < p.length; i++) {
			String[] e = p[i].split("=");
			if (e.length == 2) {
					String value = e[1];
					try {
						if (isUrl)
							value = URLDecoder.decode(e[1], "UTF-8");
						parms.put(e[0], value);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
			}
		}
		return parms;
	}

	public void showAlert() {
		web.loadUrl(ServerAPI.PHONE_CERT_POPUP);
		this.show();
	}
	
		/**
		 * The Intro work is posted to its UI thread because this can run from the WebView's
		 * callback. dismiss follows at once, without waiting for that work.
		 */
		public void showResultPage(final String resultCd, final String trxSeq,final String gender) {
			 introActivity.runOnUiThread(new Runnable() {
	             public void run() {
	     			introActivity.showPhoneCertResultPage(resultCd, trxSeq, gender);
	             }
	         });

			dismiss();

	}

	@Override
	public void onBackPressed() {
		dismiss();
	}


}
