/*
 * Password recovery page loaded in an embedded WebView with JavaScript enabled; link clicks load
 * in the same view, the title back button closes the screen, and page statistics are recorded on
 * resume and pause.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.uAnalytics.MobEvent;

/**
 * 在应用内网页中找回密码
 * 
 * 
 */

public class ResetPasswordActivity extends Activity {

	private WebView resetPsw;
	private ImageButton title_back;
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword);
		resetPsw = (WebView) findViewById(R.id.resetpassword_webview);
		title_back = (ImageButton) findViewById(R.id.title_back);
		resetPsw.getSettings().setJavaScriptEnabled(true);
		this.title_text = (TextView) findViewById(R.id.title_text);
		this.title_text.setText("找回密码");
		resetPsw.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every followed link inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

		// reset_url is a field initializer, so it is already set when onCreate runs, even though
		// it is declared below.
		resetPsw.loadUrl(reset_url);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}
    private String reset_url = "http://user.vendor.example/ids/mobile/find-pwd-loginName.jsp?returnUrl=http://m.vendor.example/cn";

	@Override
	protected void onResume() {
		super.onResume();
		MobEvent.onResume(this);// 页面统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobEvent.onPause(this);// 页面统计
	}

}
