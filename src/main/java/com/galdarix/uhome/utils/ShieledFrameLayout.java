/*
 * FrameLayout whose touch interception can be switched on through setIntercept. While it is on,
 * child views get no touches and the layout's own listeners handle them.
 */
package com.galdarix.uhome.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 侧边栏完全打开时屏蔽子控件的触摸，触摸交给本控件自己的监听处理
 */
public class ShieledFrameLayout extends FrameLayout {
	private boolean intercept = false;

	public ShieledFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIntercept(boolean intercept) {
		this.intercept = intercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When intercept is false, FrameLayout's default decision applies.
		return intercept || super.onInterceptTouchEvent(ev);
	}
}
