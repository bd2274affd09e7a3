/*
 * Fetches the user's feedback history through InformationService and lists each record followed by
 * its support replies, all held in mDataArrays. onCreate binds the views, then initData queries
 * the server behind a progress dialog. The callback fills mDataArrays and only then creates the
 * adapter that reads that same list. send appends the new message to mDataArrays at once,
 * refreshes the adapter and posts the text, keeping the send button unclickable until the server
 * answers. A TextWatcher trims and filters input, and touches outside the focused text box hide
 * the keyboard.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.infomation.remote.InformationService;
import com.galdarix.uhome.network_adapter.entity.ChatMsgEntity;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.utils.LogUtil;
import com.galdarix.uhome.utils.NetWorkUtil;
import com.galdarix.uhome.utils.SingleToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Shows the user's past feedback and the support replies as a chat list, and sends new feedback.
 * Input is capped at 2000 characters and refuses any character isAcceptedCharacter rejects.
 */
public class FeedBackActivity extends Activity implements View.OnClickListener 
{
	private ListView mListView;
	private EditText mEditTextContent;
	private Button mBtnSend;
	private ChatMsgViewAdapter mAdapter;
	/**
	 * The single source for the chat rows. The adapter reads it directly, so every change must be
	 * followed by notifyDataSetChanged or a new adapter.
	 */
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	private TextView titleTextView;
	private ImageButton fanhui;
	private ProgressBar feedPB;
	/**
	 * Created by startProcessBar and dismissed in the query callback.
	 */
	private AlertDialog proDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initView();
		initData();
	}

	public void initView() 
	{
		mListView = (ListView) findViewById(R.id.feed_back_listview);
		mBtnSend = (Button) findViewById(R.id.feed_back_btn_send);
		feedPB = (ProgressBar) findViewById(R.id.feed_back_btn_progress);
		
		// Sending fires when the finger is lifted, unless send() made the button unclickable while
		// an earlier send waits. Returning false lets the button's own touch handling continue.
		mBtnSend.setOnTouchListener(new View.OnTouchListener() 
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				if(event.getAction() == MotionEvent.ACTION_UP && v.isClickable())
				{
					send();
				}
				return false;
			}
		});
		titleTextView = (TextView) findViewById(R.id.title_text);
		titleTextView.setText(R.string.feedback_title_string);
		fanhui = (ImageButton) findViewById(R.id.title_back);
		fanhui.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				finish();
			}
		});
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		mEditTextContent.addTextChangedListener(mTextWatcher);
	}
	 @Override
	    protected void onResume() 
	    {
	    	super.onResume();
	    	MobEvent.onResume(this);
	    }
	    @Override
	    protected void onPause() 
	    {
	    	super.onPause();
	    	MobEvent.onPause(this);
	    }
	public void initData() 
	{
		// Without a network the query is skipped and the list stays empty.
		if(NetWorkUtil.getnet(this))
		{
			startProcessBar();
			InformationService infoService = new InformationService();
			infoService.queryFeedbackInfos(FeedBackActivity.this, new InformationService.CallFeedbackListener() 
			{	
				@SuppressWarnings("unchecked")
				@Override
				public void callBack(String statusCode,List<Map<String, Object>> lisInfos) 
				{
					// Dismissed first, so the dialog closes whatever status comes back.
					proDialog.dismiss();
					if(statusCode.equals("0")) 
					{//处理反馈
						
						// Each feedback record becomes a right-side entry in the user's name, and
						// its replies follow it as left-side entries. A record with two replies
						// therefore adds three rows in that order.
						for(Map<String, Object> ob:lisInfos)
						{
							ChatMsgEntity infoEntity = new ChatMsgEntity();
							infoEntity.setDate(ob.get("createTime").toString());
							LogUtil.D("req feedBacks:", "creatTime:"+ob.get("createTime"));
							System.out.println("相关内容："+ob.get("creator").toString());
							infoEntity.setName("我");
							infoEntity.setMsgType(false);
							infoEntity.setMessage(ob.get("content").toString());
							mDataArrays.add(infoEntity);

							// replys is optional. When present, it is cast to a list of maps read
							// through their replyDate and content keys.
							if (ob.get("replys")!=null) 
							{  
								List<Map<String, Object>> list = (List<Map<String, Object>>) ob.get("replys");
								for (Map<String, Object> map : list) 
								{
									ChatMsgEntity entityReply = new ChatMsgEntity();
									entityReply.setDate(map.get("replyDate").toString());
									entityReply.setName("客服");
									entityReply.setMsgType(true);
									entityReply.setMessage(map.get("content").toString());
									mDataArrays.add(entityReply);
								}
							}
						}
					}
					else if(statusCode.equals("99"))
					{
						Toast.makeText(FeedBackActivity.this, "网络故障，获取反馈信息失败", Toast.LENGTH_SHORT).show();
					}
					else 
					{
						Toast.makeText(FeedBackActivity.this, "当前网络不可用，请稍后", Toast.LENGTH_SHORT).show();
					}

				
					// The adapter is built on every status, so the list view has one before send
					// uses it. The selection then moves to the last row to show the newest
					// message.
					mAdapter = new ChatMsgViewAdapter(FeedBackActivity.this);
					mListView.setAdapter(mAdapter);
					mListView.setSelection(mAdapter.getCount()-1);
					
				}
			});
		}
		else 
		{
			Toast.makeText(FeedBackActivity.this, "当前网络不可用，请稍后", Toast.LENGTH_SHORT).show();
			// An empty list too, so that sending once the network is back can add to it.
			mAdapter = new ChatMsgViewAdapter(FeedBackActivity.this);
			mListView.setAdapter(mAdapter);
		}
	}

	public void onClick(View v) 
	{
		v.getId();
	}

	private void send() 
	{
		// The text is read before the box is cleared below, so the posted content is what the user
		// typed.
		String contString = mEditTextContent.getText().toString();
		if (!TextUtils.isEmpty(mEditTextContent.getText())) 
		{
			if (!NetWorkUtil.getnet(this)) {
				SingleToast.showToast(this, "未连接网络，请稍后再试", Toast.LENGTH_SHORT);
			}else {
				// The progress bar, the pressed background and the unclickable state last until
				// the callback restores them. The touch listener checks isClickable, so a second
				// send cannot start in the meantime.
				feedPB.setVisibility(View.VISIBLE);
				mBtnSend.setBackgroundResource(R.drawable.fasongbuttonselected);
				mBtnSend.setClickable(false);
				ChatMsgEntity entity = new ChatMsgEntity();
				entity.setName("我");
				entity.setDate(getDate());
				entity.setMessage(contString);
				entity.setMsgType(false);
				LogUtil.D("send feedBacks:", "creatTime:"+entity.getDate());
				// The entry is shown before the server answers, and it stays in the list whatever
				// status comes back.
				mDataArrays.add(entity);//在集合中添加新的反馈
				mAdapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
				mEditTextContent.setText("");// 清空编辑框数据
				InformationService infoService = new InformationService();
				infoService.addFeedBack(FeedBackActivity.this,"健康厨房反馈信息", contString, new InformationService.CallCommitStatusBackListener() {
					
					@Override
					public void callBack(String statusCode) {
						feedPB.setVisibility(View.GONE);
						mBtnSend.setBackgroundResource(R.drawable.fasongbuttonnormal);
						mBtnSend.setClickable(true);
						
						// Only status 0 scrolls to the newest row; 99 and the other codes show
						// different failure toasts.
						if (statusCode.equals("99")) {
							Toast.makeText(FeedBackActivity.this, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
						}
						else if (statusCode.equals("0")) {
							Toast.makeText(FeedBackActivity.this, "反馈信息提交成功", Toast.LENGTH_SHORT).show();
							mListView.setSelection(mListView.getCount()-1);
						}else {
							Toast.makeText(FeedBackActivity.this, "反馈信息提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
		} else 
		{
			SingleToast.showToast(this, "请输入反馈内容", Toast.LENGTH_SHORT);
		}
	}

	TextWatcher mTextWatcher = new TextWatcher() 
	{
		// Upper bound on the text length, counted in UTF-16 units as length() counts them.
		private int maxLen = 2000;

		public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		{
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			Editable editable = mEditTextContent.getText();
			int len = editable.length();
			// Over the limit, the text is cut to its first maxLen chars and the cursor goes back
			// to its old end, clamped to the new length. For example, a paste that makes the text
			// 2010 chars long with the cursor at 2010 leaves 2000 chars with the cursor at 2000.
			if (len > maxLen)
			{
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				String newStr = str.substring(0, maxLen);
				// setText runs this watcher again on the shortened text. At exactly maxLen, that
				// pass goes to the character check instead of cutting again.
				mEditTextContent.setText(newStr);
				editable = mEditTextContent.getText();
				int newLen = editable.length();
				if (selEndIndex > newLen) 
				{
					selEndIndex = editable.length();
				}
				Selection.setSelection(editable, selEndIndex);
				SingleToast.showToast(getApplicationContext(), "超出字数限制", Toast.LENGTH_SHORT);
			}else
			{
		         // Checks everything from the edit point start to the end of the text, and on a
		         // refused char keeps only the text before start. For example, typing an emoji
		         // after "abc" checks from index 3 and resets the text to "abc".
		         String str = editable.toString();
		         String newStr = str.substring(0,start);
		         String addStr = str.substring(start);
		         if(containsEmoji(addStr))
		         {
		        	int selEndIndex = Selection.getSelectionEnd(editable);

					mEditTextContent.setText(newStr);
					editable = mEditTextContent.getText();
					int newLen = editable.length();
					if (selEndIndex > newLen) 
					{
						selEndIndex = editable.length();
					}
					// The old cursor end is clamped the same way as in the length branch.
					Selection.setSelection(editable, selEndIndex);
		            SingleToast.showToast(getApplicationContext(), "暂不支持表情图片", Toast.LENGTH_SHORT);
		         }
			}
		}

		/**
		 * 编辑框的内容发生改变之后的回调方法
		 */
		public void afterTextChanged(Editable s) 
		{
		}
	};

	
	/**
	 * Builds the timestamp for a new message from the system 12/24-hour setting. Null and "24" use
	 * HH, and any other value uses hh. That pattern has no AM/PM field, so 15:04:05 reads
	 * 03:04:05.
	 */
	private String getDate() 
	{
		String dateText;
		String strTimeFormat = android.provider.Settings.System.getString(
				getContentResolver(),
				android.provider.Settings.System.TIME_12_24);

		if (strTimeFormat == null) 
		{
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			dateText = sDateFormat.format(new Date(System
					.currentTimeMillis()));
		} else 
		{
			SimpleDateFormat sDateFormat;

			if (strTimeFormat.equals("24")) 
			{// 24小时
				sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			} else 
			{// 12小时，即AM。。。。
				sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			}
			dateText = sDateFormat.format(new Date(System.currentTimeMillis()));
		}
		return dateText;
	}
	protected void startProcessBar()
    {
		// Each call replaces proDialog, which the query callback in initData dismisses.
		proDialog = new AlertDialog.Builder(this).create();
		proDialog.setCancelable(false);//设置false点击返回键无法返回
        proDialog.show();
        proDialog.getWindow().setContentView(R.layout.progress_dialog);
    }
	/**
	 * Draws mDataArrays as chat rows. Entries with msgType true, the support replies, use the left
	 * layout, and all others use the right layout.
	 */
	public class ChatMsgViewAdapter extends BaseAdapter 
	{
		private static final int ITEMCOUNT = 2;//item布局的种类，一般为消息类型数目，如聊天上，右
		private LayoutInflater mInflater;// 通过LayoutInflater获取布局
		public ChatMsgViewAdapter(Context context) 
		{
			mInflater = LayoutInflater.from(context);// 初始化布局
		}

		/**
		 * 
		 * @return 有多少行
		 */
		@Override
		public int getCount() 
		{
			return mDataArrays.size();
		}

		/**
		 * 
		 * @param 显示第position行
		 *            的信息
		 * @return 显示第position行的信息
		 */
		@Override
		public Object getItem(int position) 
		{
			return mDataArrays.get(position);
		}

		/**
		 * 
		 * @param position
		 * @return 只是返回Id
		 */
		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		/**
		 * 返回Item View类型的数目
		 */
		@Override
		public int getViewTypeCount() 
		{
			return ITEMCOUNT;
		}

		/**
		 * 用了设计模式—ViewHolder 这样不用每次都去findviewbyId了
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder viewHolder = null;
			// position indexes mDataArrays directly, which matches getCount.
			final ChatMsgEntity entry = mDataArrays.get(position);
			boolean isComMsg = entry.getMsgType();// 获取当前显示的类型
			if (convertView == null) 
			{
				viewHolder = new ViewHolder();
				if (isComMsg)// 若为其他用户的信息
				{
					convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
					viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.chat_left_time);
				} else // 若为自己的信息
				{
					convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
					viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.chat_right_time);
				}
				viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				viewHolder.isComMsg = isComMsg;
				convertView.setTag(viewHolder);
			} else 
			{// 若不为空 将ConvertView 转化
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A recycled row may have been built for the other side. In that case a new row of the
			// correct side is inflated instead of reusing it, so a reply never appears in a
			// user-side layout.
			if (isComMsg == viewHolder.isComMsg)
			{
				System.out.println(position + " " + entry.getMsgType() + " "	+ viewHolder.isComMsg + " ");
			} else 
			{
				viewHolder = new ViewHolder();
				if (isComMsg) 
				{
					convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
					viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.chat_left_time);
				} else
				{
					convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
					viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.chat_right_time);
				}
				viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
				viewHolder.isComMsg = isComMsg;
				convertView.setTag(viewHolder);
			}
			viewHolder.tvContent.setText(entry.getMessage());
			viewHolder.tvSendTime.setText(entry.getDate());
			LogUtil.D("timch", "when adapter get view time:"+entry.getDate());
			return convertView;
		}
		/**
		 * 持有Item内存的类
		 */
		class ViewHolder 
		{
			public TextView tvSendTime;
			public TextView tvUserName;// 用户名字
			public TextView tvContent;// 内容
			/**
			 * Records which layout the row was inflated from; it is checked when the row is
			 * recycled.
			 */
			public boolean isComMsg = true;// 是否为收到的消息
		}
	}
	/************************隐藏键盘**********************************/
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		// Acts only on touch down: if the focused view is a text box and the touch lands outside
		// it, the keyboard is hidden. The event is dispatched normally afterwards either way.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) 
		{
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) 
			{
				hideSoftInput(v.getWindowToken());
			}
		}
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Compares the touch point with the view's rectangle, both in window coordinates. The bounds
     * are strict, so a touch exactly on an edge counts as outside. Returns false when nothing has
     * focus or the focused view is not an EditText.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
    	if (v != null && (v instanceof EditText)) 
    	{
    		int[] leftTop = { 0, 0 };
        	v.getLocationInWindow(leftTop);//获取输入框当前的location位置
        	int left = leftTop[0];
        	int top = leftTop[1];
        	int bottom = top + v.getHeight();
        	int right = left + v.getWidth();
        	if (event.getX() > left && event.getX() < right
        			&& event.getY() > top && event.getY() < bottom) {
        		return false;
        	} 
        	else
        	{
        		return true;
        	}
        }
        return false;
    }
    private void hideSoftInput(IBinder token) 
    {
        // A null token means the view is not attached to a window, so nothing is hidden.
        if (token != null)
        {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 判断字符串中是否包含emoji
     */
    public static boolean containsEmoji(String source) 
    {
        // Returns true as soon as one char falls outside the set isAcceptedCharacter accepts; an
        // empty string returns false. It checks UTF-16 units one by one. A char never exceeds
        // 0xFFFF, so the 0x10000–0x10FFFF range never matches, and each surrogate half
        // (0xD800–0xDFFF) is outside every range. Any character beyond the basic plane, emoji
        // included, is therefore refused, and so are 0xFFFE and 0xFFFF.
        int len = source.length();
        for (int i = 0; i < len; i++)
        {
            char codePoint = source.charAt(i);
            if (!isAcceptedCharacter(codePoint)) 
            { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }
    /**根据Unicode编码判断中文汉字和符号
     */
    private static boolean isAcceptedCharacter(char codePoint) 
    {
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
