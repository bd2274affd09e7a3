/*
 * Shows the user agreement and reports acceptance back to registration. Agreeing passes the result
 * in two ways. It sets the flag on RegisterActivity's static instance and enables that screen's
 * next button directly, then returns RESULT_OK with an "agree" extra of true. The title back
 * button and the back key only finish the screen.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.utils.MyApplication;

public class AgreementActivity extends Activity {

	private TextView titleTextView;

	// title返回
	private ImageButton fanhui;

	// 同意
	private Button tongyi;

	// 统计
	protected void onResume() {
	    super.onResume();
	    MobEvent.onResume(this);
	}

	protected void onPause() {
	    super.onPause();
	    MobEvent.onPause(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement);
		MyApplication.getInstance().addActivity(this);
		FindViewById();
		titleTextView.setText(R.string.registersetpone_confirm_user_agreement_title_string);
		OnClickListener();

	}

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// The screen finishes without a result, so the caller sees RESULT_CANCELED.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			closeAgreement();
		}

		return super.onKeyDown(keyCode, event);
	}

	private void OnClickListener() {

		// 返回
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeAgreement();
			}
		});

		// 同意
		tongyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				acceptAgreement();
			}
		});
	}

	// 返回
	protected void acceptAgreement() {

		// Requires RegisterActivity.instance to be set, since it is dereferenced here before the
		// result is returned.
		RegisterActivity.instance.setAgreed(true);
		RegisterActivity.instance.xiayibu.setEnabled(true);
		Intent intent = new Intent();
		intent.putExtra("agree", true);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Finishes without calling setResult, so the agreement stays unaccepted and the registration
	 * screen is left unchanged.
	 */
	private void closeAgreement() {
		finish();
	}

	private void FindViewById() {
		titleTextView = (TextView) findViewById(R.id.title_text);
		fanhui = (ImageButton) findViewById(R.id.title_back);
		tongyi = (Button) findViewById(R.id.agreement_tongyi);
	}

}
