/*
 * Shows a short toast built from a caller-supplied layout, either centred or near the bottom of
 * the screen. The text goes into the view that has the given id inside that layout. The inner
 * toast field is the one that is configured and shown, not this instance. Only the three-argument
 * constructor sets the layout that both show methods read.
 */
package com.galdarix.uhome.healthykitchen.content;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义Toast提示窗口
 */
public class CustomToast extends Toast{
	/**
	 * The toast that the show methods configure and display.
	 */
	private Toast toast;
	
	private View layout;
	
	public CustomToast(Context context,View view,Window window) {
		super(context);
		toast = new Toast(context);
		layout = view;
	}
	
	public CustomToast(Context context) {
		super(context);
		toast = new Toast(context);
	}
	
	/** 居中显示 */
	public void centerToast(String text,int resource){
	    // The resource argument is a view id inside the supplied layout.
	    TextView tView = (TextView) layout.findViewById(resource);
	    tView.setText(text);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
	    toast.setView(layout);
	    toast.show();
	}
	
	/** 底部显示，距底部100 */
	public void bottomToast(String text,int resource){
	    TextView tView = (TextView) layout.findViewById(resource);
	    tView.setText(text);
		// The 100 offset is in pixels, measured up from the bottom edge.
		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.setDuration(Toast.LENGTH_SHORT);
	    toast.setView(layout);
	    toast.show();
	}
	
}
