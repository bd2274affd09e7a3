/*
 * Lists the logged-in user's stored notifications. onCreate loads the layout and calls initView,
 * which sets the title, makes the back button finish the activity, and then calls requestDB.
 * requestDB queries NotifyInfoDB with the login id read from shared preferences. A null or empty
 * result only shows a toast; otherwise the list goes to NotifyListAdapter, which turns each
 * entry's date string and type string into a formatted date and the text from typeToString.
 * onResume and onPause pass the activity to MobEvent.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.healthykitchen.db.NotifyInfoDB;
import com.galdarix.uhome.network_adapter.entity.NotifyEntry;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.uAnalytics.MobEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationCenterActivity extends Activity {

	private ListView notifyListView;
	private NotifyListAdapter adapter;
	/**
	 * Result of requestDB; the adapter keeps this same list reference rather than a copy.
	 */
	private List<NotifyEntry> notifyList;
	private TextView navigationTitle;
	private ImageButton titleBackButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationcenter);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobEvent.onResume(this);
	}

	/**
	 * Overrides Activity.onPause even without the annotation, pairing with the MobEvent.onResume
	 * call.
	 */
	protected void onPause() {
		super.onPause();
		MobEvent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	};

	void initView() {
		notifyListView = (ListView) findViewById(R.id.notificationcenterList);
		navigationTitle = (TextView) findViewById(R.id.title_text);
		navigationTitle.setText("消息中心");
		notifyListView.setDividerHeight(1);

		titleBackButton = (ImageButton) findViewById(R.id.title_back);
		titleBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Runs after the list view is looked up, since requestDB sets its adapter.
		requestDB();
	}

	protected void requestDB() {
		notifyList = NotifyInfoDB.queryNotifyList(getApplicationContext(),
				SharedPreferencesUtil.getPreference(
						getApplicationContext(),
						SharedConstant.SP_USER_FILE_NAME,
						SharedConstant.SP_LOGIN_ID), "", 0, 0);

		// Null and empty results are handled alike: no adapter is set, so the list stays blank
		// behind the toast.
		if ((notifyList == null) || notifyList.isEmpty()) {
			Toast.makeText(getApplicationContext(), "暂无报警消息", Toast.LENGTH_SHORT).show();
		} else {
			adapter = new NotifyListAdapter(getApplicationContext(), notifyList);
			notifyListView.setAdapter(adapter);
		}
	}

	/**
	 * 介绍：将报警类型转换为语义化的通知
	 * 
	 * @param mType 报警类型
	 * @return 通知文字，未知类型为空字符串
	 */
	public String typeToString(int mType) {
		String info = "";

		// Paired cases share one text; any type not listed, such as 5, leaves info as the empty
		// string.
		switch (mType) {
		case 3:
		case 7:
			info = "干烧报警";// 干烧报警
			break;
		case 4:
		case 8:
			info = "意外熄火报警";// 意外熄火报警
			break;
		case 9:
			info = "燃气报警";
			break;
		case 10:
			info = "自动消毒提醒";// 自动消毒提醒
			break;
		case 11:
			info = "自动换风提醒";// 自动换风提醒
			break;
		}
		return info;
	}

	/**
	 * Non-static inner class so getView can call the activity's typeToString.
	 */
	public class NotifyListAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private List<NotifyEntry> mNotifyList;

		public NotifyListAdapter(Context context, List<NotifyEntry> list) {
			this.mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.mNotifyList = list;
		}

		@Override
		public int getCount() {
			return mNotifyList.size();
		}

		@Override
		public Object getItem(int position) {
			return mNotifyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mLayoutInflater.inflate(R.layout.notify_list_item, null);
			NotifyViewHolder holder = new NotifyViewHolder(view);
			SimpleDateFormat format = new SimpleDateFormat("yyyy'年'MM'月'dd'日'");
			// The stored date is parsed as milliseconds since the epoch; a non-numeric string
			// makes Long.parseLong throw, as a non-numeric type does for Integer.parseInt below.
			long pTime = Long.parseLong(mNotifyList.get(position).getDate());
			String notifyTime = format.format(new Date(pTime));
			String type = typeToString(Integer.parseInt(mNotifyList.get(position).getType()));
			holder.Type.setText(type);
			holder.Time.setText(notifyTime);
			holder.Content.setText(mNotifyList.get(position).getContent());
			return view;
		}

		/**
		 * Holds the three text views found in one inflated row.
		 */
		protected class NotifyViewHolder {

			TextView Type, Time, Content;

			public NotifyViewHolder(View view) {
				Type = (TextView) view.findViewById(R.id.notify_item_type);
				Time = (TextView) view.findViewById(R.id.notify_item_time);
				Content = (TextView) view.findViewById(R.id.notify_item_content);
			}

		}
	}
}
