/*
 * Shows a titled screen that loads a shop page in an embedded WebView with JavaScript enabled,
 * closes when the title back button is tapped, and reports resume and pause to MobEvent.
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

public class HaierMallActivity extends Activity {

	private WebView haiermall_webview;
	private TextView haiermall_title;
	private ImageButton title_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haiermall);

		haiermall_title = (TextView) findViewById(R.id.title_text);
		haiermall_title.setText(R.string.haiermall_title);

		title_back = (ImageButton) findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		haiermall_webview = (WebView) findViewById(R.id.haiermall_webview);
		haiermall_webview.getSettings().setJavaScriptEnabled(true);
		haiermall_webview.setWebViewClient(new WebViewClient() {
			// Returning true tells the WebView the load is already handled here, so it does not
			// also start its own load of the same URL.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// keep navigation inside this WebView
				view.loadUrl(url);
				return true;
			}
		});
		haiermall_webview.loadUrl("https://www.shop.example");
	}

	/**
	 * Each onResume report is matched by the onPause report below, since Android always pauses a
	 * resumed activity before stopping it.
	 */
	protected void onResume() {
		super.onResume();
		MobEvent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobEvent.onPause(this);
	}
}
