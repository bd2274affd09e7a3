/*
 * Wraps AlertDialogs so they show a bottom-anchored layout with a title, a message and one or two
 * buttons, and report the outcome through callback interfaces. The first constructor creates
 * mDialog, which the Form One and Form Two methods use. The second holds a caller-supplied
 * pDialog, which showDialogPrivate and pDismiss use. Each show method calls show() before
 * replacing the window content and only then looks up the views, since the buttons exist only once
 * the layout is set.
 */
package com.galdarix.uhome.healthykitchen.content;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galdarix.uhome.healthykitchen.R;

/**
 * 自定义对话框形式
 */
public class CustomDialog {
	/**
	 * Created only by the one-argument constructor.
	 */
	private AlertDialog mDialog;
	/**
	 * Set only by the two-argument constructor; it stays null otherwise.
	 */
	private AlertDialog pDialog;
	
	public CustomDialog(Context context){
		mDialog = new AlertDialog.Builder(context).create();
	}
	
	public CustomDialog(Context context,AlertDialog dialog){
		this.pDialog = dialog;
	}
	
	public void dismissDislog(){
		if(mDialog!=null)mDialog.dismiss();
	}
	
	public void pDismiss(){
		if(pDialog!=null)pDialog.dismiss();
	}
	
	public AlertDialog getpDialog() {
		return pDialog;
	}

	/**
	 * 行为取消回调
	 */
	public interface OnFormOneCallBack{
		//取消回调
		public void onCancle();
		//确认回调
		public void onConfirm();
	}
	
	/**
	 * 通知回调
	 */
	public interface OnFormTwoCallBack{
		//确认回调
		public void onConfirm();
	}

	
	/** 通用对话框1：提供取消与确定按钮 */
	public void showDialogFormOne(String title,String message,final OnFormOneCallBack back){
		// Anchors the dialog window to the bottom of the screen.
		Window win = mDialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		mDialog.show();
		win.setContentView(R.layout.mydialog_bottom_common_form_1);
		
		TextView tcontext = (TextView) mDialog.findViewById(R.id.mydialog_bottom_form1_text);
		tcontext.setText(message);
		TextView tv_title = (TextView) mDialog.findViewById(R.id.mydialog_bottom_form1_title);
		tv_title.setText(title);
		TextView cancle = (TextView) mDialog.findViewById(R.id.mydialog_bottom_form1_cancel);
		TextView confirm = (TextView) mDialog.findViewById(R.id.mydialog_bottom_form1_confirm);
		cancle.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// The dismiss listener reports onCancle.
				dismissDislog();
			}
		});
		// Confirm closes the dialog without the dismiss listener, so only onConfirm is reported.
		confirm.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				mDialog.setOnDismissListener(null);
				dismissDislog();
				if(back != null){//确认回调接口
					back.onConfirm();
				}
			}
		});
		// Back key, outside touch or dismissDislog before a confirm all report onCancle. Each show
		// replaces the previous listener.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface paramDialogInterface) {
				if(back!=null){
					back.onCancle();
				}
			}
		});
	}

	/** 通用对话框2：提供确定按钮及通知内容 */
	public void showDialogFormTwo(String title,String message,final OnFormTwoCallBack onFormTwoCallBack){
		// Every way of closing this dialog, whether the button, back key or an outside touch,
		// reaches the dismiss listener and reports onConfirm; there is no cancel outcome.
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.show();
		mDialog.getWindow().setContentView(R.layout.mydialog_bottom_common_form_2);
		TextView tcontext = (TextView) mDialog.findViewById(R.id.mydialog_bottom_form2_text);
		tcontext.setText(message);
		TextView title_tv = (TextView) mDialog.findViewById(R.id.mydialog_bottom_form2_title);
		title_tv.setText(title);
		TextView confirm = (TextView) mDialog.findViewById(R.id.mydialog_bottom_form2_confirm);
		confirm.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// The dismiss listener reports onConfirm.
				mDialog.dismiss();
			}
		});
		// Replaces any listener left by an earlier show on the same dialog, including Form One's
		// cancel listener.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface paramDialogInterface) {
				if(onFormTwoCallBack!=null){
					onFormTwoCallBack.onConfirm();
				}
			}
		});
	}
	
	/** 通用对话框3：提供确定按钮及通知内容 */
	public void showDialogPrivate(String title,String message,final OnFormTwoCallBack back){
		// Works like Form Two but on pDialog, so the two-argument constructor must have been used.
		pDialog.getWindow().setGravity(Gravity.BOTTOM);
		pDialog.show();
		pDialog.getWindow().setContentView(R.layout.mydialog_bottom_common_form_2);
		TextView tcontext = (TextView) pDialog.findViewById(R.id.mydialog_bottom_form2_text);
		tcontext.setText(message);
		TextView title_tv = (TextView) pDialog.findViewById(R.id.mydialog_bottom_form2_title);
		title_tv.setText(title);
		TextView confirm = (TextView) pDialog.findViewById(R.id.mydialog_bottom_form2_confirm);
		confirm.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// The dismiss listener reports onConfirm.
				pDialog.dismiss();
			}
		});
		pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface paramDialogInterface) {
				if(back!=null){
					back.onConfirm();
				}
			}
		});
	}
}
