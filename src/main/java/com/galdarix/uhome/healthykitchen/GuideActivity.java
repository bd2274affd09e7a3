package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdarix.uhome.healthykitchen.content.ViewPagerAdapter;
import com.galdarix.uhome.uAnalytics.MobEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The welcome guide opened from About: the same three pages as the login guide, closed with the
 * close image or the enter button on the last page. Its pages swipe with dots below.
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

	private ImageView guideClose;
	// 声明控件
	private ViewPager vp;
	private List<View> views;
	// 声明适配器
	private ViewPagerAdapter vpAdapter;
	// 底部小点数组
	private ImageView[] dots;
	// 记录当前选中位置
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
		initDots();
	}

	/**
	 * Sets the layout, its close control and the pages; Instructions shows its own.
	 */
	protected void initContent() {
		setContentView(R.layout.guide);

		guideClose = (ImageView) findViewById(R.id.guide_close_img);
		guideClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViews(R.layout.guide_page_one, R.layout.guide_page_two, R.layout.guide_page_three);

		// The enter button is hidden in the layout, because the login guide shares the page and
		// closes with its own image; here it is shown and closes the guide.
		Button enter = (Button) views.get(2).findViewById(R.id.guide_page_three_enter_btn);
		enter.setVisibility(View.VISIBLE);
		enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobEvent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobEvent.onPause(this);
	}

	protected void initViews(int... pages) {
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		// 初始化页面列表
		for (int page : pages) {
			views.add(inflater.inflate(page, null));
		}

		// 初始化Adapter
		vpAdapter = new ViewPagerAdapter(views, this);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);
		// 绑定回调
		vp.setOnPageChangeListener(this);
	}

	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

		dots = new ImageView[views.size()];

		// 循环取得小点图片; disabled means selected (white), enabled means grey.
		for (int i = 0; i < views.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为灰色
		}

		currentIndex = 0;
		dots[currentIndex].setEnabled(false);// 设置为白色，即选中状态
	}

	/**
	 * 设置当前引导页
	 */
	private void setCurrentDot(int position) {
		if (position < 0 || position > views.size() - 1
				|| currentIndex == position) {
			return;
		}

		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// 设置底部小点选中状况
		setCurrentDot(position);
	}
}
