package com.galdarix.uhome.upgrade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.healthykitchen.R;
import com.galdarix.uhome.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks whether to update to the new version, downloads the package from apkUrl into the app's
 * storage and hands it to the installer.
 */
public class UpdateManager {

	private static final String TAG = "UpdateManager";
	private static final String APK_NAME = "update.apk";

	private static final int DOWN_OVER = 1;
	private static final int DOWN_FAIL = 2;

	private Context mContext;
	private String apkUrl;
	private File apkFile;

	private AlertDialog noticeDialog;
	private AlertDialog downloadDialog;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			downloadDialog.dismiss();
			switch (msg.what) {
			case DOWN_OVER:
				installApk();
				break;
			case DOWN_FAIL:
				Toast.makeText(mContext, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// The context must be an Activity, since the dialogs are shown in its window.
	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	/**
	 * mode is 0 at every caller. windowWidth is the screen width in pixels that the dialog spans;
	 * 0 keeps the dialog's own width.
	 */
	public void checkUpdateInfo(int mode, int windowWidth) {
		showNoticeDialog(windowWidth);
	}

	private void showNoticeDialog(int windowWidth) {
		noticeDialog = new AlertDialog.Builder(mContext).create();
		// Gravity before show(); content and width after it, as AlertDialog sets its own layout
		// on first show.
		noticeDialog.getWindow().setGravity(Gravity.BOTTOM);
		noticeDialog.show();
		noticeDialog.getWindow().setContentView(R.layout.mydialog_bottom_common_form_1);
		if (windowWidth > 0) {
			WindowManager.LayoutParams lp = noticeDialog.getWindow().getAttributes();
			lp.width = windowWidth;
			noticeDialog.getWindow().setAttributes(lp);
		}

		TextView title = (TextView) noticeDialog.findViewById(R.id.mydialog_bottom_form1_title);
		title.setText("发现新版本");
		TextView info = (TextView) noticeDialog.findViewById(R.id.mydialog_bottom_form1_text);
		info.setText("有新版本可以更新，是否立即下载？");

		TextView confirm = (TextView) noticeDialog.findViewById(R.id.mydialog_bottom_form1_confirm);
		TextView cancel = (TextView) noticeDialog.findViewById(R.id.mydialog_bottom_form1_cancel);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeDialog.dismiss();
				showDownloadDialog();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noticeDialog.dismiss();
			}
		});
	}

	private void showDownloadDialog() {
		downloadDialog = new AlertDialog.Builder(mContext).create();
		downloadDialog.setCancelable(false);
		downloadDialog.show();
		downloadDialog.getWindow().setContentView(R.layout.progress_dialog);
		downloadApk();
	}

	/** Where the package is downloaded to; UpdateFileProvider serves it from there. */
	static File apkFile(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return new File(dir, APK_NAME);
	}

	private void downloadApk() {
		apkFile = apkFile(mContext);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[4096];
					int len;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.close();
					is.close();
					conn.disconnect();
					LogUtil.D(TAG, "downloaded " + apkFile.length() + " bytes to " + apkFile);
					mHandler.sendEmptyMessage(DOWN_OVER);
				} catch (Exception e) {
					LogUtil.E(TAG, "download fail:" + e);
					mHandler.sendEmptyMessage(DOWN_FAIL);
				}
			}
		}).start();
	}

	// A file:// Uri may not leave the app from Android 7 on, so the installer reads the package
	// through UpdateFileProvider.
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(UpdateFileProvider.URI, UpdateFileProvider.APK_TYPE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
	}
}
