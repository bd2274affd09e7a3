package com.galdarix.uhome.healthykitchen;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 使用帮助: one page per appliance (range hood, gas stove, disinfection cabinet), swiped with dots
 * below, as in the welcome guide.
 */
public class Instructions extends GuideActivity {

	private TextView titleTextView;
	private ImageButton titleBackButton;

	@Override
	protected void initContent() {
		setContentView(R.layout.instructions);

		titleTextView = (TextView) findViewById(R.id.title_text);
		titleTextView.setText(R.string.instructions_titlte_string);
		titleBackButton = (ImageButton) findViewById(R.id.title_back);
		titleBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 初始化说明页列表
		initViews(R.layout.instructions_page_01, R.layout.instructions_page_02, R.layout.instructions_page_03);
	}
}
