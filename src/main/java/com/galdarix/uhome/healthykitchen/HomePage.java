/*
 * Drives the kitchen home screen: one swipeable page per bound appliance (range hood, gas stove,
 * disinfection cabinet), a slide-out left drawer for navigation, and pop-up dialogs for alarms. On
 * resume, the pages are rebuilt from the appliance addresses saved in shared preferences, and each
 * page starts in its offline look. A DeviceChangedListener callback and locally built broadcasts
 * then move each page to its online or offline state through the RH, GS and DC managers. Alarm and
 * status broadcasts reach DeviceInfoReceiver, which hands them to mHandler so the UI changes
 * happen on the main thread. Touches on the drawer, the pages and the cabinet buttons all go
 * through onTouch and one GestureDetector. The shared field `view` and the flag `isScrolling` tell
 * the later gesture callbacks which view was touched and whether the touch was a drag.
 */
package com.galdarix.uhome.healthykitchen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galdarix.uhome.device.DeviceBase;
import com.galdarix.uhome.device.DeviceControl;
import com.galdarix.uhome.device.DeviceOperateResult;
import com.galdarix.uhome.devicemanagement.DCManager;
import com.galdarix.uhome.devicemanagement.DesinfectionCabinetConstant;
import com.galdarix.uhome.devicemanagement.DesinfectionCabinetDataAnalysis;
import com.galdarix.uhome.devicemanagement.DeviceChangedListener;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.devicemanagement.GSDataAnalysis;
import com.galdarix.uhome.devicemanagement.GSManager;
import com.galdarix.uhome.devicemanagement.GasStoveConstant;
import com.galdarix.uhome.devicemanagement.RHManager;
import com.galdarix.uhome.devicemanagement.RangeHoodConstant;
import com.galdarix.uhome.devicemanagement.RangeHoodDataAnalysis;
import com.galdarix.uhome.infomation.remote.InformationService;
import com.galdarix.uhome.infomation.remote.QueryFeedBackInterFace;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.upgrade.UpdateManager;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdkadapter.UsdkOperatorBack;
import com.galdarix.uhome.utils.LogUtil;
import com.galdarix.uhome.utils.MyApplication;
import com.galdarix.uhome.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that acts as its own touch listener, gesture listener and page-flip animation listener,
 * so every input path ends in methods of this class.
 */
@SuppressLint("NewApi")
public class HomePage extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener, Animation.AnimationListener {
	/**
	 * Holds one child layout per bound appliance, added in initHomePageViewFlipper, so child
	 * indexes depend on which appliances are bound.
	 */
	private ViewFlipper mViewFlipper;
	// 中间与左抽屉view
	private FrameLayout midLayout;
	private LinearLayout leftLayout;
	// 左抽屉的设置
	private ImageView iViewLeft;
	/**
	 * States for the small appliance rows in the drawer, used by setDeviceStatusDisplay: GONE
	 * hides the row, OFF shows a greyed icon, and ON shows the normal icon plus a dot.
	 */
	private static final int DEVICE_STATUS_GONE = 0;
	private static final int DEVICE_STATUS_OFF = 1;
	private static final int DEVICE_STATUS_ON = 2;
	/**
	 * Appliance kinds used by setDeviceStatusDisplay, changeTitle and showViewFlipperByIndex; they
	 * are not flipper indexes.
	 */
	private static final int DEVICE_TYPE_HOOD = 0;
	private static final int DEVICE_TYPE_STOVE = 1;
	private static final int DEVICE_TYPE_DC = 2;
	// 左抽屉按钮设置
	private RelativeLayout ldrawerHomeLayout, ldrawerCookLayout, ldrawerMarketLayout, ldrawerMSLayout, ldrawerFeedLayout;
	private ImageView ldrawerHomeImageView, ldrawerMarketImageView, ldrawerMSImageView, ldrawerFeedImageView;
	private TextView ldrawerHomeTextView, ldrawerMarketTextView, ldrawerMSTextView, ldrawerFeedTextView, ldrawerManageTextView, ldrawerNotifyTextView;
	
	private TextView rangHoodScore,rangHoodScoreUnit,rangHoodScoreDesc;
	private Button healthButton;
	private RelativeLayout desinfectionLayout, warmLayout, dryingLayout;

	/**
	 * Flame levels passed to setGasStoveFire; FIRE_LEVEL_CLOSE hides that burner's flame icon.
	 */
	private static final int FIRE_LEVEL_ONE = 0;
	private static final int FIRE_LEVEL_TWO = 1;
	private static final int FIRE_LEVEL_THREE = 2;
	private static final int FIRE_LEVEL_CLOSE = 3;
	private static final int FIRE_TYPE_LEFT = 0;
	private static final int FIRE_TYPE_RIGHT = 1;
	/**
	 * Stove page looks chosen by setGasViewByStatus, each with its own background, title and
	 * comment text.
	 */
	private static final int GAS_STATUS_SAVE = 0;
	private static final int GAS_STATUS_DANGER =1;
	private static final int GAS_STATUS_BURN = 2;
	private static final int GAS_STATUS_ACCIDENT = 3;

	/**
	 * Which burners are in use, mapped by setGasStoveHeadStatus to an icon; GAS_HEAD_STATUS_NO
	 * hides the indicator.
	 */
	private static final int GAS_HEAD_STATUS_LEFT =0;
	private static final int GAS_HEAD_STATUS_RIGHT =1;
	private static final int GAS_HEAD_STATUS_BOTH =2;
	private static final int GAS_HEAD_STATUS_NO =3;
	
	/**
	 * Cabinet page states for setDCPowerStatus: unreachable, powered on, or reachable but powered
	 * off.
	 */
	private static final int DC_OFF_LINE=0;
	private static final int DC_POWER_ON=1;
	private static final int DC_POWER_OFF=2;
	
	private ImageView rhTitleImg, gsTitleImg, dcTitleImg, homepageLeftStatusHoodImg, homepageLeftStatusHoodPoint,
			homepageLeftStatusSterilizerImg,homepageLeftStatusSterilizerPoint,homepageLeftStatusStoveImg,homepageLeftStatusStovePoint;
	private RelativeLayout homepageLeftStatusHoodRl,homepageLeftStatusSterilizerRl,homepageLeftStatusStoveRl;
	private TextView winSpeed, gasStoveRightFire, gasStoveHeadStatus,
			gasStoveStatus, gasStoveComment,gasStoveLeftFire,gasStoveOffLine,gasStoveOffLineComment;

	private TextView dcDesinfectionstatusTv,dcDesinfectionCommentTv,dcDesinfectionPowerOffTv;
	private ImageView dcBottomLeftBgImg,dcBottomMidBgImg,dcBottomRightBgImg;
	private TextView dcBottomLeftImg,dcBottomMidImg,dcBottomRightImg;
	private RelativeLayout dcBottomBar;
	private RelativeLayout dcPowerRL;
	private RelativeLayout desinfectionViewFlipperLayout;
	private LinearLayout rangeViewFlipperLayout;
	private LinearLayout gasViewFlipperLayout;
	private ImageView linkImg, linkError;
	private LinearLayout linkLl;

	/**
	 * Width of the left drawer in pixels, read once in onPreDraw; it is the largest left margin
	 * the middle layout may take, so until measurement it is 0.
	 */
	private int MAX_WIDTH = 0;
	/**
	 * True from the first drag step in doScrolling until the next onDown, onSingleTapUp or the end
	 * of a page animation; release handlers read it to skip navigation after a drag.
	 */
	private boolean isScrolling = false;
	private String TAG = "HomePage";

	/**
	 * Step in pixels for autoMove; its sign picks the direction, so positive moves the middle
	 * layout right.
	 */
	private static final int SPEED = 50;

	/**
	 * Makes the pre-draw measurement run only once, even though the listener fires before every
	 * draw.
	 */
	private boolean hasMeasured = false;
	private int windowWidth;
	private GestureDetector mGestureDetector;
	private float mScrollX;
	/**
	 * Last view passed to onTouch; onDown, onSingleTapUp and the touch-up handlers switch on its
	 * id, so onTouch must store it before the gesture detector is fed the event.
	 */
	private View view = null;
	/**
	 * Index of the displayed flipper child, kept in step with ViewFlipper by the show methods, and
	 * kept within 0 to mViewModeBase - 1 by their modulo steps.
	 */
	private int mCurrentViewNum = 0;
	/**
	 * Number of appliance pages currently in the flipper; onFling only flips when it is above 1,
	 * so the modulo in the show methods never divides by zero.
	 */
	private int mViewModeBase = 0;
	/**
	 * Only checked for null before an alarm dialog is shown; it is created at the end of init, so
	 * alarms that arrive before then show no dialog.
	 */
	private AlertDialog mAlertDialog;
	private AlertDialog mDesinfectionDialog;

	private boolean isOptReturn=true;
	private boolean isInitFinish=false;
	
	private DeviceChangedListener deviceChangelistener;
	private RHManager rhoodManager;
	private GSManager gstoveManager;
	private DCManager dcabinetManager;
	/**
	 * Set by enterDeviceOffLineStatus and cleared by otherViewOnlineUpdate.
	 */
	private boolean isOffLine=true;
	
	/**
	 * Guards the message-dot updates and the online and offline hooks in updateViews and onStop;
	 * they run only while it is false.
	 */
	private boolean isOff=true;
	private DeviceInfoReceiver receiver=new DeviceInfoReceiver();
	private IntentFilter filter =new IntentFilter();

	/**
	 * First back press within three seconds sets this; a second press while it is still true exits
	 * the app.
	 */
	private boolean isExit=false;
	
	/**
	 * currentScore is the number on screen and goalScore is the target; LoopRunnable moves the
	 * first toward the second one step per post.
	 */
	public int currentScore=100;
	public int goalScore=0;
	/**
	 * Band of the last score drawn (0 above 75, 1 above 50, 2 above 25, 3 otherwise), so the
	 * background and comment change only when the band changes.
	 */
	public int lastRangeBg = 0;

	/**
	 * Alarm code from the latest alarm broadcast; codes 1 to 11 have texts in setAlertBg, and any
	 * other code gives no dialog.
	 */
	private int alertType=0;
	private AlertDialog notifyAlertDialog;

	/**
	 * Created as a field on the main thread, so it runs messages there; the receiver posts to it
	 * instead of touching views itself.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Status refresh posted by the receiver; the Bundle sent with it is not read here.
			case 2:
				LogUtil.D(TAG, "enter the case 2");
				updateViews();

				break;
			// Alarm: msg.obj holds the Integer from the "alert_notify" extra (0 when absent), and
			// the drawer message dot is shown while isOff is false.
			case 5:
				alertType = (Integer) msg.obj;
				LogUtil.I(TAG, "alertType:" + alertType);
				if (!isOff) {
					ldrawerMSPointImg.setVisibility(View.VISIBLE);
				}
				
				// setAlertBg is called for its side effects too: it switches to the matching
				// appliance page and sets the stove look before any text comes back.
				if (mAlertDialog != null) {
					String infoString = setAlertBg(alertType);
					LogUtil.I(TAG, "infoString=" + infoString);
					// An empty text means the alarm code is unknown (for example 0), so no dialog
					// appears.
					if (!infoString.equals("")) {
						final AlertDialog alertDialog = new AlertDialog.Builder(
								HomePage.this).create();
												
						// The custom layout is set after show(), because AlertDialog builds its
						// own content when first shown and would replace a layout set earlier.
						alertDialog.show();
						alertDialog.getWindow().setContentView(R.layout.alert_dialog);
						TextView infoView = (TextView) alertDialog.findViewById(R.id.alert_dialog_info);
						infoView.setText(infoString);
						TextView cancleButton = (TextView) alertDialog.findViewById(R.id.alert_dialog_cancel);
						cancleButton.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						});
					}


				}
				break;
			// Hides the drawer message dot again while isOff is false.
			case 6:
				if (!isOff) {
					ldrawerMSPointImg.setVisibility(View.INVISIBLE);
				}
				
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Builds the screen, starts a remote login when the launching Intent carries extras, then
	 * looks up every view and registers the activity with MyApplication so exit() can close it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homepage);

		Intent intent = getIntent();
		Bundle bundle =intent.getExtras();
		// Extras are present only when another component started this activity with data; plain
		// launches skip the login.
		if(bundle!=null){
			DeviceBase dBase = new DeviceBase(getApplicationContext());
			dBase.startRemoteLogin(bundle);
		}

		// init must run after setContentView, because it looks up views from the homepage layout.
		init();
		MyApplication.getInstance().addActivity(this);
		LogUtil.D(TAG, "start init rh_manager");

	}

	/**
	 * Runs the online hook only while isOff is false; called from the handler, onResume and a
	 * failed-control broadcast.
	 */
	private void updateViews(){
		LogUtil.D(TAG, "enter the updateViews");
		if(!isOff){
			otherViewOnlineUpdate();
		}
		
	}
	
	private void setOfflineImgs() {
		midLayout.setBackgroundResource(R.drawable.bind_homepage_sleep_bg);

	}

	/**
	 * Registers the broadcast receiver here, so onStop can unregister it in a matching pair, then
	 * asks DeviceControl for fresh device data and ignores the result flag.
	 */
	protected void onStart() {
		super.onStart();
		// The receiver must be registered before the device query below, or a broadcast sent in
		// reply could arrive while nothing is listening.
		initReceiver();

		DeviceControl dControl =new DeviceControl(this);
		// The callback is empty; any visible effect of the query has to come back through
		// broadcasts or the device listener.
		dControl.inquireDeviceCurInfo(new DeviceOperateResult() {
			
			@Override
			public void deviceOperateResult(boolean result) {
			}
		});

	}

	/**
	 * Resets the pages to their offline look, creates the three appliance managers, and hooks the
	 * change listener so each later status change updates the hood or cabinet page. It then sends
	 * a hood query and rebroadcasts the cached device data.
	 */
	protected void onResume() {
		singleAnswer = true;
		// Rebuilding first puts every bound page in its offline look and resets the page index, so
		// pages turn online only through the listener callbacks that follow.
		initHomePageViewFlipper();
		//设置设备监听
		deviceChangelistener=new DeviceChangedListener(this);
		rhoodManager=new RHManager(this);
		dcabinetManager=new DCManager(this);
		gstoveManager=new GSManager(this);
		// Only hood and cabinet types are handled; the stove page is filled inside updateRHOnLine
		// from gstoveManager.
		deviceChangelistener.onDeviceChangedListener(new DeviceChangedListener.OnStatusChangedListener() {
			
			@Override
			public void OnChanged(int type,boolean state) {
				if(type==DeviceConstant.RH_TYPE){
					if(state){
						updateRHOnLine();
					}else{
						updateRHOffLine();
					}
				}else if (type==DeviceConstant.DC_TYPE) {
					if(state){
						updateDCOnLine();
					}else{
						updateDCOffLine();
					}
				}	
			}
		});
		updateViews();
		// Query command to the hood; its text result is only logged, and any status change arrives
		// through the listener.
		rhoodManager.changeRHmode(getApplicationContext(),DeviceConstant.DEVICE_QUERY_CMD, new UsdkOperatorBack() {
			
			@Override
			public void deviceOperateBack(String result) {
				LogUtil.D(TAG, "qurey rh status cmd callback : "+result);
			}
		});		// 当在主界面时，侧边栏message圆点消失。
		if (!isOff) {
			ldrawerMSPointImg.setVisibility(View.INVISIBLE);
		}

		// Runs last, so the broadcasts it sends find the listener and managers that were just
		// created.
		getCacheData();
		super.onResume();
		MobEvent.onResume(this);

	}

	/**
	 * Re-sends the last known appliance data as broadcasts, so listeners get values without
	 * waiting for the devices. For each saved address, the device must exist, report STATUS_READY
	 * and have a non-empty attribute map; otherwise nothing is sent for it.
	 */
	private void getCacheData() {
		String dc_mac = SharedPreferencesUtil.getPreference(getApplicationContext(),
				SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);
		String rh_mac = SharedPreferencesUtil.getPreference(getApplicationContext(),
				SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_RANGE_HOOD_MAC);

		// An unset preference gives an empty string, which means no cabinet is bound.
		if (dc_mac != null && !dc_mac.equals("")) {
			uSDKDevice dc_device = uSDKDeviceManager.getSingleInstance()
					.getDeviceByMac(dc_mac);
			if (dc_device != null && !dc_device.equals("")) {
				// Only devices in the ready state are read; any other state leaves that appliance
				// without a cached broadcast.
				if (dc_device.getStatus().equals(
						uSDKDeviceStatusConst.STATUS_READY)) {
					HashMap<String, uSDKDeviceAttribute> dc_info = dc_device
							.getAttributeMap();
					if (dc_info != null && !dc_info.isEmpty()) {
						Intent intent = new Intent(
								DeviceConstant.DEVICE_DC_INFO);
						DesinfectionCabinetDataAnalysis analysis = DesinfectionCabinetDataAnalysis
								.getInstance();
						HashMap<Integer, Integer> de_analysis = analysis
								.analysisData(dc_info);
						Bundle bundle = new Bundle();
						bundle.putSerializable("desinfectioncabinetdata",
								de_analysis);
						intent.putExtras(bundle);
						sendBroadcast(intent);
					}
				}
			}
		}
		// The hood's attribute map feeds both the hood broadcast and the stove broadcast below;
		// the stove address is not read here.
		if (rh_mac != null && !rh_mac.equals("")) {
			uSDKDevice rh_device = uSDKDeviceManager.getSingleInstance()
					.getDeviceByMac(rh_mac);
			if (rh_device != null && !rh_device.equals("")) {
				if (rh_device.getStatus().equals(
						uSDKDeviceStatusConst.STATUS_READY)) {
					LogUtil.D("timch",
							"rh mac not null:" + rh_device.getStatus());
					HashMap<String, uSDKDeviceAttribute> rh_info = rh_device
							.getAttributeMap();
					if (rh_info != null && !rh_info.isEmpty()) {
						RangeHoodDataAnalysis analysis_rh = RangeHoodDataAnalysis
								.getInstance();
						HashMap<Integer, Integer> rh_analysis = analysis_rh
								.analysisData(rh_info);
						Intent intent = new Intent(DeviceConstant.DEVICE_RH_INFO);
						Bundle bundle = new Bundle();
						bundle.putSerializable("rangehooddata", rh_analysis);
						intent.putExtras(bundle);
						sendBroadcast(intent);

						// Stove values are parsed by GSDataAnalysis from the same hood attributes
						// and sent as a separate DEVICE_GS_INFO broadcast.
						GSDataAnalysis analysis_gs = GSDataAnalysis
								.getInstance();
						HashMap<Integer, Integer> gs_analysis = analysis_gs
								.analysisData(rh_info);
						Intent intent_gs = new Intent(
								DeviceConstant.DEVICE_GS_INFO);
						Bundle bundle_gs = new Bundle();
						bundle_gs.putSerializable("gasstovedata", gs_analysis);

						intent_gs.putExtras(bundle_gs);
						sendBroadcast(intent_gs);
					}
				}
			}
		}

	}
	
	/**
	 * Maps the cabinet manager's power and mode to the page. Any power value except DEVICE_ON
	 * shows the powered-off page. When powered on, drying and disinfection show the pause button,
	 * and an unknown mode shows the start button.
	 */
	private void updateDCOnLine(){
		int powerStatus=dcabinetManager.getPowerStatus();
		switch (powerStatus) {
		case DesinfectionCabinetConstant.DEVICE_ON:
			setDCPowerStatus(DC_POWER_ON);
			//update the mode with no power-on control
			int modeStatus=dcabinetManager.getFuncMode();
			switch (modeStatus) {
			case DesinfectionCabinetConstant.DEVICE_STOVING:
				dcDesinfectionstatusTv.setText("烘干");
				Drawable leftMode_dry = getResources().getDrawable(R.drawable.dc_status_dry_icon);
				leftMode_dry.setBounds(0, 0, leftMode_dry.getMinimumWidth(), leftMode_dry.getMinimumHeight());
				dcDesinfectionstatusTv.setCompoundDrawables(null, leftMode_dry, null, null);
				setDCStartBtn(false);
				break;
			// Warm-plate mode sets only the label and icon; the start or pause button keeps
			// whatever it showed before.
			case DesinfectionCabinetConstant.DEVICE_HOTSPARE:
				dcDesinfectionstatusTv.setText("暖盘");
				Drawable leftMode_warm = getResources().getDrawable(R.drawable.desinfection_cabinet_status);
				leftMode_warm.setBounds(0, 0, leftMode_warm.getMinimumWidth(), leftMode_warm.getMinimumHeight());
				dcDesinfectionstatusTv.setCompoundDrawables(null, leftMode_warm, null, null);
				
				break;
			case DesinfectionCabinetConstant.DEVICE_DESINFECTION:
				dcDesinfectionstatusTv.setText("消毒");
				Drawable leftMode_clean = getResources().getDrawable(R.drawable.desinfection_cabinet_status);
				leftMode_clean.setBounds(0, 0, leftMode_clean.getMinimumWidth(), leftMode_clean.getMinimumHeight());
				dcDesinfectionstatusTv.setCompoundDrawables(null, leftMode_clean, null, null);
				setDCStartBtn(false);
				break;
			// Any other mode means no program is running, so the button offers start.
			default:
				setDCStartBtn(true);
				break;
			}
			break;
		// Every power value other than DEVICE_ON, including unknown ones, is treated as powered
		// off but reachable.
		default:
			setDCPowerStatus(DC_POWER_OFF);
			break;
		}
	}
	
	private void updateDCOffLine(){
		setDCPowerStatus(DC_OFF_LINE);
	}
	
	/**
	 * Refreshes the hood page and, from gstoveManager, the stove burner and flame icons. The
	 * switch on rhPowerStatus has only a default branch, so every power value takes the same path.
	 */
	private void updateRHOnLine(){
		// Must come first: it writes currentScore into rangHoodScore as digits, which the parseInt
		// below needs when the field still shows the offline message.
		rangeStatusUpdate(true);
		
		goalScore=rhoodManager.getAirScore();
		// Starts the count from the number on screen; LoopRunnable then steps it toward the
		// manager's air score, for example 100 down to 82 in 18 posts.
		currentScore=Integer.parseInt(rangHoodScore.getText().toString());
		rangHoodScore.post(new LoopRunnable());
		
		int rhPowerStatus=rhoodManager.getPowerStatus();
		// Every power value takes the default branch below, so the page refreshes whatever the
		// power state is.
		switch (rhPowerStatus) {
		default:
			//update status
			int connect_status=rhoodManager.getConnectionStatus();
			switch (connect_status) {
			case RangeHoodConstant.RANGE_LINK_ON:
				connectStatusUpdate(1);
				break;
			case RangeHoodConstant.RANGE_LINK_OFF:		
				connectStatusUpdate(0);
				break;
			default:
				connectStatusUpdate(2);
				break;
			}
			
			int currentWindSpeed=rhoodManager.getWindStatus();
			switch (currentWindSpeed) {
			case RangeHoodConstant.RANGE_WIND_SPEED_OFF:
				winSpeed.setVisibility(View.GONE);
				break;
			case RangeHoodConstant.RANGE_WIND_SPEED_SOFT:
				winSpeed.setVisibility(View.VISIBLE);
				winSpeed.setText("柔速");
				winSpeed.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.homepage_range_hood_wind_slow), null, null);
				break;
			case RangeHoodConstant.RANGE_WIND_SPEED_SLOW:
				winSpeed.setVisibility(View.VISIBLE);
				winSpeed.setText("低速");
				winSpeed.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.homepage_range_hood_wind_normal), null, null);
				break;
			case RangeHoodConstant.RANGE_WIND_SPEED_FAST:
				winSpeed.setVisibility(View.VISIBLE);
				winSpeed.setText("高速");
				winSpeed.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.homepage_range_hood_wind_high), null, null);
				break;
			default:
				break;
			}
			// Cooking-range values outside the four known constants leave the burner indicator as
			// it was.
			int gsCookTypeValue=gstoveManager.getCookingRangeValue();
			switch (gsCookTypeValue) {
			case GasStoveConstant.GAS_STOVE_COOKINGRANGE_NONE:
				setGasStoveHeadStatus(GAS_HEAD_STATUS_NO);
				break;
			case GasStoveConstant.GAS_STOVE_COOKINGRANGE_LEFT:
				setGasStoveHeadStatus(GAS_HEAD_STATUS_LEFT);
				break;
			case GasStoveConstant.GAS_STOVE_COOKINGRANGE_RIGHT:
				setGasStoveHeadStatus(GAS_HEAD_STATUS_RIGHT);
				break;
			case GasStoveConstant.GAS_STOVE_COOKINGRANGE_BOTH:
				setGasStoveHeadStatus(GAS_HEAD_STATUS_BOTH);
				break;
			default:
				break;
			}
			
			// The left and right burners are mapped the same way: NONE hides the flame, and LOW,
			// MILD and HIGH pick small, medium and big icons; unknown values leave the icon
			// unchanged.
			int gsLeftFire=gstoveManager.getLeftPowerValue();
			switch (gsLeftFire) {
			case GasStoveConstant.GAS_STOVE_POWER_NONE:
				setGasStoveFire(FIRE_TYPE_LEFT, FIRE_LEVEL_CLOSE);
				break;
			case GasStoveConstant.GAS_STOVE_POWER_LOW:
				setGasStoveFire(FIRE_TYPE_LEFT, FIRE_LEVEL_ONE);
				break;
			case GasStoveConstant.GAS_STOVE_POWER_MILD:
				setGasStoveFire(FIRE_TYPE_LEFT, FIRE_LEVEL_TWO);
				break;
			case GasStoveConstant.GAS_STOVE_POWER_HIGH:
				setGasStoveFire(FIRE_TYPE_LEFT, FIRE_LEVEL_THREE);
				break;
			default:
				break;
			}
			
			int gsRightFire=gstoveManager.getRightPowerValue();
			switch (gsRightFire) {
			case GasStoveConstant.GAS_STOVE_POWER_NONE:
				setGasStoveFire(FIRE_TYPE_RIGHT, FIRE_LEVEL_CLOSE);
				break;
			case GasStoveConstant.GAS_STOVE_POWER_LOW:
				setGasStoveFire(FIRE_TYPE_RIGHT, FIRE_LEVEL_ONE);
				break;
			case GasStoveConstant.GAS_STOVE_POWER_MILD:
				setGasStoveFire(FIRE_TYPE_RIGHT, FIRE_LEVEL_TWO);
				break;
			case GasStoveConstant.GAS_STOVE_POWER_HIGH:
				setGasStoveFire(FIRE_TYPE_RIGHT, FIRE_LEVEL_THREE);
				break;
			default:
				break;
			}
			break;
		}
	}
	
	private void updateRHOffLine(){
		rangeStatusUpdate(false);
	}
	
	protected void onPause() {
		super.onPause();
		MobEvent.onPause(this);

	}

	/**
	 * Stops broadcast handling while the screen is hidden; onStart registers the receiver again.
	 */
	protected void onStop() {
		super.onStop();
		// Pairs with registerReceiver in initReceiver; each onStart must be followed by exactly
		// one onStop, or this throws for a receiver that is not registered.
		unregisterReceiver(receiver);
		if(!isOff){
			enterDeviceOffLineStatus();
		}

	}
	protected void onDestroy() {
		super.onDestroy();
	}

	//侧边栏状态点
	private ImageView ldrawerMSPointImg;
	private LinearLayout ldrawerManageLl, ldrawerNotifyLl;// 管理
	
	/**
	 * Adds the six home-screen actions to the shared filter and registers the receiver on the main
	 * thread. The same filter object is reused on every onStart.
	 */
	private void initReceiver(){
		filter.addAction("com.galdarix.uhome.healthykitchen.deviceairrelatedinfo");
		filter.addAction("com.galdarix.uhome.healthykitchen.deviceoffline");
		filter.addAction("com.galdarix.uhome.healthykitchen.devicemodecontrolresultsuccess");
		filter.addAction("com.galdarix.uhome.healthykitchen.devicemodecontrolresultfailed");
		filter.addAction("com.galdarix.uhome.healthykitchen.devicealarm");
		filter.addAction("com.galdarix.uhome.healthykitchen.devicealarmcancel");
		registerReceiver(receiver, filter);
	}
	/**
	 * Looks up every view, routes touches from the drawer, the middle page and the cabinet buttons
	 * to this activity, and sets up the gesture detector and drawer measurement. It may start an
	 * update check, puts the hood and cabinet pages in their starting looks, and creates the two
	 * dialogs used later.
	 */
	@SuppressLint("ClickableViewAccessibility")
	void init() {
		// FrameLayout的id
		midLayout = (FrameLayout) findViewById(R.id.bind_homepage_layout_mid);
		leftLayout = (LinearLayout) findViewById(R.id.bind_homepage_layout_left);
		mViewFlipper = (ViewFlipper) findViewById(R.id.homepage_viewflipper);
		rangeViewFlipperLayout = (LinearLayout)findViewById(R.id.homepage_viewflipper_range_hood);
		gasViewFlipperLayout = (LinearLayout)findViewById(R.id.homepage_viewflipper_gas_stove);
		desinfectionViewFlipperLayout = (RelativeLayout)findViewById(R.id.homepage_viewflipper_desinfection_cabinet);
		
		// 抽屉中的效果
		ldrawerHomeLayout = (RelativeLayout) this.findViewById(R.id.homepage_left_home_rl);
		ldrawerCookLayout = (RelativeLayout) this.findViewById(R.id.homepage_left_cook_rl);
		ldrawerMarketLayout = (RelativeLayout) this.findViewById(R.id.homepage_left_market_rl);
		ldrawerMSLayout = (RelativeLayout) this.findViewById(R.id.homepage_left_ms_rl);
		ldrawerFeedLayout = (RelativeLayout) this.findViewById(R.id.homepage_left_feed_rl);
		// 左抽屉中的设置按钮
		iViewLeft = (ImageView) this.findViewById(R.id.homepage_fragment_iv_set_left);
		// 抽屉中的图片
		ldrawerHomeImageView = (ImageView) this.findViewById(R.id.homepage_left_home_img);
		ldrawerMarketImageView = (ImageView) this.findViewById(R.id.homepage_left_market_img);
		ldrawerMSImageView = (ImageView) this.findViewById(R.id.homepage_left_ms_img);
		ldrawerFeedImageView = (ImageView) this.findViewById(R.id.homepage_left_feed_img);
		

		ldrawerMSPointImg = (ImageView) this.findViewById(R.id.ldrawer_ms_point);
		ldrawerHomeTextView = (TextView) this.findViewById(R.id.homepage_left_home_text);
		ldrawerMarketTextView = (TextView) this.findViewById(R.id.homepage_left_market_text);
		ldrawerMSTextView = (TextView) this.findViewById(R.id.homepage_left_ms_text);
		ldrawerFeedTextView = (TextView) this.findViewById(R.id.homepage_left_feed_text);
		ldrawerManageTextView = (TextView) this.findViewById(R.id.homepage_left_manage);
		ldrawerManageLl = (LinearLayout) this.findViewById(R.id.homepage_left_manage_ll);
		ldrawerNotifyTextView = (TextView) this.findViewById(R.id.homepage_left_notify);
		ldrawerNotifyLl = (LinearLayout) this.findViewById(R.id.homepage_left_notify_ll);


		rhTitleImg = (ImageView) findViewById(R.id.bind_homepage_mid_dot_rang_hood);
		gsTitleImg = (ImageView) findViewById(R.id.bind_homepage_mid_dot_gas_stove);
		dcTitleImg = (ImageView) findViewById(R.id.bind_homepage_mid_dot_desinfection_cabinet);
		
		rangHoodScore = (TextView) findViewById(R.id.rang_hood_score);
		rangHoodScoreUnit = (TextView) findViewById(R.id.rang_hood_score_unit);
		rangHoodScoreDesc = (TextView) findViewById(R.id.rang_hood_comment);
		
		winSpeed = (TextView) findViewById(R.id.demo_rang_hood_wind_text);
		linkLl = (LinearLayout) findViewById(R.id.homepage_range_hood_link_ll);
		linkImg = (ImageView) findViewById(R.id.homepage_range_hood_link);
		linkError = (ImageView) findViewById(R.id.homepage_range_hood_link_err);
		healthButton = (Button) findViewById(R.id.demo_rang_hood_breath);
		// 灶具的视图控制
		gasStoveLeftFire = (TextView) findViewById(R.id.gas_stove_left_text);
		gasStoveRightFire = (TextView) findViewById(R.id.gas_stove_right_text);
		gasStoveHeadStatus = (TextView) findViewById(R.id.gas_stove_head_text);
		gasStoveStatus = (TextView) findViewById(R.id.gas_stove_status);
		gasStoveComment = (TextView) findViewById(R.id.gas_stove_comment);
		
		gasStoveOffLine = (TextView) findViewById(R.id.gas_stove_offline_status);
		gasStoveOffLineComment = (TextView) findViewById(R.id.gas_stove_offline_comment);
	
		homepageLeftStatusHoodImg=(ImageView)findViewById(R.id.homepage_left_status_hood_img);
		homepageLeftStatusHoodPoint=(ImageView)findViewById(R.id.homepage_left_status_hood_point);
		homepageLeftStatusHoodRl=(RelativeLayout)findViewById(R.id.homepage_left_status_hood_rl);
		homepageLeftStatusStoveImg=(ImageView)findViewById(R.id.homepage_left_status_stove_img);
		homepageLeftStatusStovePoint=(ImageView)findViewById(R.id.homepage_left_status_stove_point);
		homepageLeftStatusStoveRl=(RelativeLayout)findViewById(R.id.homepage_left_status_stove_rl);
		homepageLeftStatusSterilizerImg=(ImageView)findViewById(R.id.homepage_left_status_disinfect_img);
		homepageLeftStatusSterilizerPoint=(ImageView)findViewById(R.id.homepage_left_status_disinfect_point);
		homepageLeftStatusSterilizerRl=(RelativeLayout)findViewById(R.id.homepage_left_status_disinfect_rl);
	

		//消毒柜的按键
		dcBottomBar=(RelativeLayout)findViewById(R.id.desinfection_cabinet_bottom_bar);
		dcDesinfectionstatusTv=(TextView)findViewById(R.id.desinfection_cabinet_status_text);
		dcDesinfectionCommentTv=(TextView)findViewById(R.id.desinfection_cabinet_comment);
		dcDesinfectionPowerOffTv=(TextView)findViewById(R.id.desinfection_cabinet_poweroff);
		dcPowerRL=(RelativeLayout)findViewById(R.id.dc_power_rl);
		dcBottomMidImg=(TextView)findViewById(R.id.desinfection_cabinet_bottom_bar_desinfection);
		dcBottomLeftImg=(TextView)findViewById(R.id.desinfection_cabinet_bottom_bar_power);
		dcBottomRightImg=(TextView)findViewById(R.id.desinfection_cabinet_bottom_bar_start);
		dcBottomLeftBgImg=(ImageView)findViewById(R.id.desinfection_cabinet_bottom_bar_power_bg);
		dcBottomMidBgImg=(ImageView)findViewById(R.id.desinfection_cabinet_bottom_bar_desinfection_bg);
		dcBottomRightBgImg=(ImageView)findViewById(R.id.desinfection_cabinet_bottom_bar_start_bg);

		// 抽屉控制设置
		leftLayout.setOnTouchListener(this);
		midLayout.setOnTouchListener(this);
		iViewLeft.setOnTouchListener(this);
		ldrawerHomeLayout.setOnTouchListener(this);
		ldrawerCookLayout.setOnTouchListener(this);
		ldrawerMarketLayout.setOnTouchListener(this);
		ldrawerMSLayout.setOnTouchListener(this);
		ldrawerFeedLayout.setOnTouchListener(this);
		ldrawerManageLl.setOnTouchListener(this);
		ldrawerNotifyLl.setOnTouchListener(this);
		
		
		//消毒柜暂停与开始按键
		dcBottomMidImg.setOnTouchListener(this);
		dcBottomLeftImg.setOnTouchListener(this);
		dcBottomRightImg.setOnTouchListener(this);
		dcPowerRL.setOnTouchListener(this);
		
		healthButton.setOnTouchListener(this);
		
		// 实例化手势识别
		mGestureDetector = new GestureDetector(this, this);
		// 长按事件关闭
		mGestureDetector.setIsLongpressEnabled(false);
		// Needs midLayout and leftLayout to be looked up already; the actual sizes are read later,
		// just before the first draw.
		measureMaxWidth();
		
		rhTitleImg.setImageResource(R.drawable.range_hood_title);
		
		// The update check runs only when the saved flag equals APP_SP_NO_UPGRADE, so once an
		// update is flagged it is not queried again at start-up.
		upgradeFlag=SharedPreferencesUtil.getPreference(getApplicationContext(), SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_UPGRADE);
		
		if(upgradeFlag.equals(SharedConstant.APP_SP_NO_UPGRADE))
			upgradeMySelf();
		
		// Created once and reused: onSingleTapUp fills it with the mode menu, and onFling checks
		// isShowing to block page swipes while it is open.
		mDesinfectionDialog=new AlertDialog.Builder(this).create();
		// Starting looks: the hood page shows the current score as online, and the cabinet page
		// shows offline; onResume then rebuilds the pages.
		rangeStatusUpdate(true);
		setDCPowerStatus(DC_OFF_LINE);
		
		mAlertDialog = new AlertDialog.Builder(this).create();
		
		// The receiver drops status broadcasts until this is true, so no handler work reaches
		// views that have not been looked up.
		isInitFinish=true;
	}
	private int appVersion=-1;
	private String upgradeFlag="";
	/**
	 * Clears the flipper and the drawer rows, then adds one page per appliance with a saved
	 * address, in fixed order: hood, stove, cabinet. Each added page is put in its offline look
	 * and counted in mViewModeBase.
	 */
	private void initHomePageViewFlipper() {
		setDeviceStatusDisplay(DEVICE_TYPE_HOOD, DEVICE_STATUS_GONE);
		setDeviceStatusDisplay(DEVICE_TYPE_STOVE, DEVICE_STATUS_GONE);
		setDeviceStatusDisplay(DEVICE_TYPE_DC, DEVICE_STATUS_GONE);
		// Removing all children resets indexes, so mCurrentViewNum is set back to 0 to match the
		// first page shown.
		mViewFlipper.removeAllViews();
		rhTitleImg.setVisibility(View.GONE);
		gsTitleImg.setVisibility(View.GONE);
		dcTitleImg.setVisibility(View.GONE);
		mViewModeBase = 0;
		mCurrentViewNum=0;
		// An empty saved address means that appliance is not bound, so its page and dot stay
		// hidden.
		if (!SharedPreferencesUtil
				.getPreference(getApplicationContext(),
						SharedConstant.DEV_SP_FILE_NAME,
						SharedConstant.DEV_SP_RANGE_HOOD_MAC).equals("")) {
			mViewFlipper.addView(rangeViewFlipperLayout);
			rhTitleImg.setVisibility(View.VISIBLE);
			mViewModeBase++;
			rangeStatusUpdate(false);
		}
		if (!SharedPreferencesUtil
				.getPreference(getApplicationContext(),
						SharedConstant.DEV_SP_FILE_NAME,
						SharedConstant.DEV_SP_GAS_STOVE_MAC).equals("")) {
			mViewFlipper.addView(gasViewFlipperLayout);
			gsTitleImg.setVisibility(View.VISIBLE);
			mViewModeBase++;
			gasStatusUpdate(false);
		}
		if (!SharedPreferencesUtil
				.getPreference(getApplicationContext(),
						SharedConstant.DEV_SP_FILE_NAME,
						SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC).equals("")) {
			mViewFlipper.addView(desinfectionViewFlipperLayout);
			dcTitleImg.setVisibility(View.VISIBLE);
			mViewModeBase++;
			setDCPowerStatus(DC_OFF_LINE);
		}
		if(mViewModeBase==1){
			mCurrentViewNum=0;
			dcTitleImg.setImageResource(R.drawable.desinfection_cabine_title);
		}
		// Sets the dot images for page 0, which may be any of the three appliances depending on
		// which ones were added.
		changeTitle();
		
	}


	/**
	 * Reads the installed versionCode and, if it is valid, asks InformationService for the
	 * server's version. A newer server version saves the "update now" flag and download URL and
	 * starts UpdateManager; an equal or older one saves the no-update flag and clears the URL.
	 */
	private void upgradeMySelf(){

		
		try {
			appVersion = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.W(TAG, "Get Version Num Fail");
			appVersion=-1;
			e.printStackTrace();
		}
		
		// A failed package lookup leaves -1, which skips the server query.
		if(appVersion>0){
			InformationService info=new InformationService();
			info.gainUpgradeInfo(getApplicationContext(), new QueryFeedBackInterFace() {
				
				@Override
				public void serviceStatusAndListMapData(int status, List<HashMap<String, String>> data) {
				}
				
				@Override
				public void serviceStatusAndData(int status, HashMap<String,String> _info) {
					
					// Only status 0 is handled; other statuses leave the saved flags unchanged.
					if(status==0){
						try{
							String ver=_info.get("version").toString();
							// The server value is trimmed before parsing, for example " 13"
							// against installed 12 gives 13 > 12 and starts the update; text that
							// is not a number goes to the NumberFormatException branch.
							if((Integer.parseInt(ver.trim()))>appVersion){
								
								if(upgradeFlag.equals(SharedConstant.APP_SP_NO_UPGRADE)){
									SharedPreferencesUtil.savePreference(getApplicationContext(), SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_UPGRADE, SharedConstant.APP_SP_UPGRADE_NOW);
									SharedPreferencesUtil.savePreference(getApplicationContext(), SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_UPGRADE_URL,_info.get("url").toString());
									UpdateManager  upManager=new UpdateManager(HomePage.this,_info.get("url").toString());
									upManager.checkUpdateInfo(0,windowWidth);
								}
							}else{
								// Resets the saved flag to no-update and clears the stored URL.
								SharedPreferencesUtil.savePreference(getApplicationContext(), SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_UPGRADE, SharedConstant.APP_SP_NO_UPGRADE);
								SharedPreferencesUtil.savePreference(getApplicationContext(), SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_UPGRADE_URL,"");
							}
						}catch(NumberFormatException e){
							LogUtil.E(TAG, "Err Version of Service");
						}
					}
				}
				
				@Override
				public void serviceStatus(int status) {
					
				}
			});
		}

	}
	
	/**
	 * 点击打开左抽屉 布局滚动
	 * 
	 * @param dx
	 */
	void doScrolling(float dx) {

		
		// Marks the gesture as a drag, so release handlers skip navigation; the layout moves only
		// while the middle layout's left margin is already non-zero.
		isScrolling = true;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout.getLayoutParams();
		if (layoutParams.leftMargin != 0) {
			RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
			mScrollX += dx;
			// dx is the scroll distance (previous x minus current x), so dragging right gives a
			// negative dx and a larger margin.
			layoutParams.leftMargin = (int) (layoutParams.leftMargin - dx);
			// Keeps the drawer's right edge on the middle layout's left edge, for example a margin
			// of 150 with a 400-pixel drawer puts the drawer at -250.
			leftParams.leftMargin = -MAX_WIDTH + layoutParams.leftMargin;
			// Clamps the margin to 0..MAX_WIDTH: fully open puts the drawer at 0, and fully closed
			// pushes it off by the whole window width.
			if (layoutParams.leftMargin >= (MAX_WIDTH)) {
				layoutParams.leftMargin = (MAX_WIDTH);
				leftParams.leftMargin = 0;

			} else if (layoutParams.leftMargin <= 0) {
				layoutParams.leftMargin = 0;
				leftParams.leftMargin = -windowWidth;

			}
			// A matching negative right margin keeps the middle layout's width fixed while it
			// slides instead of squeezing it.
			layoutParams.rightMargin = -layoutParams.leftMargin;
			midLayout.setLayoutParams(layoutParams);

			leftLayout.setLayoutParams(leftParams);

		}

	}

	/**
	 * 获取宽度总量 在预定义中获取布局宽度
	 */
	void measureMaxWidth() {
		// 通知视图树观察者，
		// 当视图树的布局、视图树的状态发生改变或者视图树中的某个视图的可视状态发生改变时，所发出的通知。
		// 当视图树将要绘制时，所调用的回调函数的接口类
		ViewTreeObserver viewTreeObserver = midLayout.getViewTreeObserver();
		// Sizes are read in a pre-draw callback because view widths are still 0 during onCreate;
		// returning true lets each draw go ahead.
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					Point outSize = new Point();
					// 拿到窗口的widthpixels
					getWindowManager().getDefaultDisplay().getSize(outSize);
					windowWidth = outSize.x;

					// The drawer's laid-out width sets how far the middle layout may slide.
					MAX_WIDTH = leftLayout.getWidth();
					RelativeLayout.LayoutParams midParams = (RelativeLayout.LayoutParams) midLayout.getLayoutParams();// midLayout params
					RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();// leftLayout params

					// Fixes the middle layout to the full window width, so sliding pushes it off
					// screen rather than shrinking it.
					midParams.width = windowWidth;
					midLayout.setLayoutParams(midParams);
					// Starts the drawer fully hidden, just left of the screen edge.
					leftParams.leftMargin = -MAX_WIDTH;
					leftParams.width=MAX_WIDTH;
					leftLayout.setLayoutParams(leftParams);
					hasMeasured = true;
				}
				return true;
			}
		});
	}

	/*
	 * 手指抬起的时候的状态处理
	 */

	protected void onViewItemTouchUp() {

		// Clears the pressed look set by setDrawerItemOnPress for the cabinet buttons, the power
		// row and the mode rows; other ids are ignored. The mode-row layouts exist only after the
		// mode dialog has been opened.
		switch (view.getId()) {
		case R.id.desinfection_cabinet_bottom_bar_desinfection:
			dcBottomMidBgImg.setVisibility(View.INVISIBLE);
			break;
		case R.id.desinfection_cabinet_bottom_bar_start:
			dcBottomRightBgImg.setVisibility(View.INVISIBLE);
			break;
		case R.id.desinfection_cabinet_bottom_bar_power:
			dcBottomLeftBgImg.setVisibility(View.INVISIBLE);
			break;
		case R.id.dc_power_rl:
			dcPowerRL.setBackgroundResource(R.drawable.rh_power_rl_normal_bg);
			break;
		case R.id.desinfection_cabinet_desinfection_layout:
			desinfectionLayout.setBackgroundResource(0);
			break;
		case R.id.desinfection_cabinet_warm_layout:
			warmLayout.setBackgroundResource(0);
			break;
		case R.id.desinfection_cabinet_drying_layout:
			dryingLayout.setBackgroundResource(0);
			break;
		}
	}

	/**
	 * 左右drawer布局智能滚动// 布局滚动
	 * 
	 * @param speed
	 */
	void autoMove(Integer speed) {
		// Moves the middle layout step by step toward an end position in one synchronous loop.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout.getLayoutParams();
		// Enough steps to cover the current offset, for example a margin of 300 with speed 50
		// gives 300 / 50 + 1 = 7.
		int count = Math.abs(layoutParams.leftMargin) / Math.abs(speed) + 1;
		
		// Each call reads layoutParams.leftMargin again; it sees the new value because
		// getLayoutParams returns the same params object that setLayoutParamsMargin changes.
		for (int i = 0; i < count; i++) {
			layoutMove(speed, layoutParams.leftMargin);
		}

	}

	/**
	 * Works out one step: beyond +50 it moves toward MAX_WIDTH or 0, beyond -50 toward 0 or
	 * -MAX_WIDTH, and anything within ±50 snaps to 0.
	 */
	void layoutMove(Integer speed, Integer leftMargin) {

		Integer newMargin = 0;
		// 向右移动
		if (leftMargin > 50) {
			// 布局向右移到了不能再移动的状态
			if (speed > 0) {
				// Opening step, capped at the drawer width, for example 300 + 50 = 350, then 400
				// with a 400-pixel drawer, where it stays.
				newMargin = Math.min(leftMargin + speed, MAX_WIDTH);

			} else {
				// Closing from the right snaps straight to 0, because min(margin + speed, 0) is 0
				// whenever the sum is still positive, for example min(250, 0).
				newMargin = Math.min(leftMargin + speed, 0);
			}
			// 向左移动
		} else if (leftMargin < -50) {
			if (speed > 0) {
				newMargin = Math.max(leftMargin + speed, 0);
			} else {
				newMargin = Math.max(leftMargin + speed, -MAX_WIDTH);
			}

		} else {
			// Within 50 pixels of closed, the layout snaps to 0 whatever the speed.
			newMargin = 0;
		}
		setLayoutParamsMargin(newMargin);

	}

	/**
	 * Applies one margin to both layouts so the drawer stays joined to the middle layout's left
	 * edge.
	 */
	void setLayoutParamsMargin(Integer margin) {
		RelativeLayout.LayoutParams midLayoutParams = (RelativeLayout.LayoutParams) midLayout.getLayoutParams();
		RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) leftLayout.getLayoutParams();
        midLayoutParams.leftMargin = margin;
        // For example a margin of 400 with MAX_WIDTH 400 puts the drawer at 0 (fully open), and a
        // margin of 0 puts it at -400 (hidden).
        leftLayoutParams.leftMargin = midLayoutParams.leftMargin-MAX_WIDTH;
        // Negative right margin keeps the middle layout's width fixed while it is shifted.
        midLayoutParams.rightMargin = -midLayoutParams.leftMargin;
        leftLayout.setLayoutParams(leftLayoutParams);
		midLayout.setLayoutParams(midLayoutParams);

	}

	
	/**
	 * Shows the sleep background on the middle layout and records the offline state; onStop calls
	 * it.
	 */
	private void enterDeviceOffLineStatus() {
		setOfflineImgs();
		isOffLine=true;
	}
	
	/**
	 * Clears the offline flag set by enterDeviceOffLineStatus; it changes no views.
	 */
	private void otherViewOnlineUpdate(){

		if (isOffLine) {
			isOffLine=false;
		}
	}
	
	/**
	 * Guard against starting the same screen twice from quick repeated taps: cleared when a drawer
	 * item launches an activity, and set again in onResume and when the network dialog closes.
	 */
	private boolean singleAnswer = true;
	
	/**
	 * Shows a bottom-anchored, full-window-width dialog with a title, a message and a confirm
	 * button; rightMargin becomes right padding on the content frame.
	 */
	private void getDialogForm2(String titleString,String infoString,int rightMargin){
		notifyAlertDialog = new AlertDialog.Builder(HomePage.this).create();
		notifyAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
		// show() comes before setContentView, because AlertDialog puts in its own content when
		// first shown.
		notifyAlertDialog.show();
		notifyAlertDialog.getWindow().setContentView(R.layout.mydialog_bottom_common_form_2);
		WindowManager.LayoutParams lp = notifyAlertDialog.getWindow().getAttributes();
		// windowWidth comes from the pre-draw measurement, so the width fills the screen only
		// after the first draw.
		lp.width = windowWidth;
		notifyAlertDialog.getWindow().setAttributes(lp);
		
		FrameLayout fLayout = (FrameLayout) notifyAlertDialog.findViewById(R.id.mydialog_bottom_form2_layout);
		fLayout.setPadding(0, 0, rightMargin, 0);
		TextView info = (TextView) notifyAlertDialog.findViewById(R.id.mydialog_bottom_form2_text);
		info.setText(infoString);
		TextView title = (TextView) notifyAlertDialog.findViewById(R.id.mydialog_bottom_form2_title);
		title.setText(titleString);
		TextView confirm = (TextView) notifyAlertDialog.findViewById(R.id.mydialog_bottom_form2_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyAlertDialog.dismiss();
				// Confirm frees the guard and drops the reference.
				singleAnswer = true;
				notifyAlertDialog = null;
			}
		});
		// Any dismissal, including back or an outside tap, frees the guard, so the drawer items
		// can be used again.
		notifyAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				singleAnswer = true;//解决单击两下造成的问题
			}
		});
	}
	
	/**
	 * Acts on the drawer item released at the end of a touch, after onTouch has stored it in
	 * `view`. A tap (isScrolling false) opens the matching screen, and the item's normal colours
	 * come back either way. Cook, market, message and feedback entries also need singleAnswer, so
	 * quick double taps start only one activity.
	 */
	protected void onLeftDrawerItemTouchUp() {
		// 左抽屉条目抬起时的处理
		switch (view.getId()) {
		case R.id.homepage_left_notify_ll:
			// Any drag during the touch suppresses navigation, so sliding the drawer over an item
			// never opens it.
			if(!isScrolling){
				Intent intent = new Intent(this, DeviceNotifyActivity.class);
				startActivity(intent);
			}
			ldrawerNotifyLl.setBackgroundResource(R.drawable.left_notify_bg_normal);
			break;
		case R.id.homepage_left_manage_ll:
			if(!isScrolling){
				Intent intent = new Intent(this, SysSettingActivity.class);
				startActivity(intent);
			}
			ldrawerManageLl.setBackgroundResource(R.drawable.left_manage_bg_normal);
			break;

		case R.id.homepage_left_home_rl:
			if(!isScrolling){
				// The home entry just closes the drawer and shows the current page.
				setLayoutParamsMargin(0);
			}
			ldrawerHomeLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_ldrawer));
			ldrawerHomeImageView.setBackgroundResource(R.drawable.ldrawer_home);
			ldrawerHomeTextView.setTextColor(getResources().getColor(R.color.text_color_light_gray));
			break;
			
		case R.id.homepage_left_cook_rl:
			if(!isScrolling){
				// The guard is cleared before the launch and set again in onResume when this
				// screen returns.
				if(singleAnswer){
					singleAnswer = false;
					Intent cookIntent = new Intent(this, CookHealthCurveActivity.class);
					startActivity(cookIntent);

				}
				
			}
			ldrawerCookLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_ldrawer));

			break;
		case R.id.homepage_left_market_rl:
			if(!isScrolling){
				if(singleAnswer){
					// Without a network the market is not opened and the notice dialog is shown
					// instead; the guard stays set, so the item still works after the notice.
					if(NetWorkUtil.getnet(this)){
						singleAnswer = false;
						Intent intent_toHaierMarket = new Intent(this, HaierMallActivity.class);
						startActivity(intent_toHaierMarket);
					}else{
						getDialogForm2("提示","当前网络不可用，请查看网络连接",0);
					}
				}
				
			}
			ldrawerMarketLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_ldrawer));
			ldrawerMarketImageView.setBackgroundResource(R.drawable.ldrawer_market);
			ldrawerMarketTextView.setTextColor(getResources().getColor(R.color.text_color_light_gray));
			break;
		case R.id.homepage_left_ms_rl:
			if(!isScrolling){
				if(singleAnswer==true){
					singleAnswer = false;
					Intent warningIntent = new Intent(this, NotificationCenterActivity.class);
					startActivity(warningIntent);
				}
			}

			ldrawerMSLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_ldrawer));
			ldrawerMSImageView.setBackgroundResource(R.drawable.ldrawer_ms);
			ldrawerMSTextView.setTextColor(getResources().getColor(R.color.text_color_light_gray));
			break;
		case R.id.homepage_left_feed_rl:
			if(!isScrolling){
				if(singleAnswer){
					// The guard is cleared before the network check, so in the offline path it is
					// freed only when the notice dialog closes.
					singleAnswer = false;
					if(NetWorkUtil.getnet(this)){
						Intent intent_toFeedBack = new Intent(this, FeedBackActivity.class);
						startActivity(intent_toFeedBack);
					}else{
						getDialogForm2("提示","当前网络不可用，请查看网络连接",0);
					}
				}
			}
			
			ldrawerFeedLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_ldrawer));
			ldrawerFeedImageView.setBackgroundResource(R.drawable.ldrawer_feed);
			break;
		}

	}

	// 改变颜色
	protected void setDrawerItemOnPress() {
		// Gives the pressed look to the touched cabinet button, power row, mode row or drawer item
		// on touch-down; onViewItemTouchUp and onLeftDrawerItemTouchUp undo it on release.
		switch (view.getId()) {
		case R.id.desinfection_cabinet_bottom_bar_desinfection:
			dcBottomMidBgImg.setVisibility(View.VISIBLE);
			break;
		case R.id.desinfection_cabinet_bottom_bar_start:
			dcBottomRightBgImg.setVisibility(View.VISIBLE);
			break;
		case R.id.desinfection_cabinet_bottom_bar_power:
			dcBottomLeftBgImg.setVisibility(View.VISIBLE);
			break;
		case R.id.dc_power_rl:
			dcPowerRL.setBackgroundResource(R.drawable.dc_power_press_bg);
			break;
		case R.id.desinfection_cabinet_desinfection_layout:
			desinfectionLayout.setBackgroundResource(R.drawable.desinfection_cabinet_popwindow_select);
			break;
		case R.id.desinfection_cabinet_warm_layout:
			warmLayout.setBackgroundResource(R.drawable.desinfection_cabinet_popwindow_select);
			break;
		case R.id.desinfection_cabinet_drying_layout:
			dryingLayout.setBackgroundResource(R.drawable.desinfection_cabinet_popwindow_select);
			break;
		case R.id.homepage_left_notify_ll: // 消息通知
			ldrawerNotifyLl.setBackgroundResource(R.drawable.left_notify_bg_selected);
			break; 
		case R.id.homepage_left_manage_ll: // 设置
			ldrawerManageLl.setBackgroundResource(R.drawable.left_manage_bg_selected);
			break;
		case R.id.homepage_left_home_rl: // 首页
			ldrawerHomeLayout.setBackgroundColor(getResources().getColor(R.color.backgroud_pressed));
			break;
		case R.id.homepage_left_cook_rl: // 烹调效果
			ldrawerCookLayout.setBackgroundColor(getResources().getColor(R.color.backgroud_pressed));
			break;
		case R.id.homepage_left_market_rl: //海尔商场
			ldrawerMarketLayout.setBackgroundColor(getResources().getColor(R.color.backgroud_pressed));
			break;
		case R.id.homepage_left_ms_rl: //消息推送
			ldrawerMSLayout.setBackgroundColor(getResources().getColor(R.color.backgroud_pressed));
			break;
		case R.id.homepage_left_feed_rl://意见反馈
			ldrawerFeedLayout.setBackgroundColor(getResources().getColor(R.color.backgroud_pressed));
			break;
		}
	}

	private void changeTitle(){
		// Pages are added only for bound appliances, so the page number is not the appliance type.
		View current = mViewFlipper.getChildAt(mCurrentViewNum);
		// Any child that is neither the stove nor the cabinet layout, including null for an index
		// with no child, is treated as the hood page.
		switch (current == gasViewFlipperLayout ? DEVICE_TYPE_STOVE : current == desinfectionViewFlipperLayout ? DEVICE_TYPE_DC : DEVICE_TYPE_HOOD) {
		case DEVICE_TYPE_HOOD:
			rhTitleImg.setImageResource(R.drawable.range_hood_title);
			gsTitleImg.setImageResource(R.drawable.homepage_dot);
			dcTitleImg.setImageResource(R.drawable.homepage_dot);
			break;
		case DEVICE_TYPE_STOVE:
			rhTitleImg.setImageResource(R.drawable.homepage_dot);
			gsTitleImg.setImageResource(R.drawable.gas_stove_title);
			dcTitleImg.setImageResource(R.drawable.homepage_dot);
			break;
		case DEVICE_TYPE_DC:
			rhTitleImg.setImageResource(R.drawable.homepage_dot);
			gsTitleImg.setImageResource(R.drawable.homepage_dot);
			dcTitleImg.setImageResource(R.drawable.desinfection_cabine_title);
			break;
		default:
			break;
		}
	}
	
	// 后退键的监听
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the drawer open slides it closed; with it closed, two presses within three
		// seconds exit. Repeat events from a held key are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout.getLayoutParams();
			// A margin on either side means the drawer is out; the sign of the speed points toward
			// 0, where layoutMove lands.
			if (layoutParams.leftMargin < 0) {
				autoMove(SPEED);
			} else if (layoutParams.leftMargin > 0) {
				autoMove(-SPEED);
			}else{
				// The second press within the window calls MyApplication.exit instead of only
				// closing this activity.
				if(isExit){
					MyApplication.getInstance().exit();
				}else{
					Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_LONG).show();
					isExit=true;
					// The timer clears the flag after 3000 ms and then cancels itself to end its
					// thread.
					final Timer tExit = new Timer();
					tExit.schedule(new TimerTask() {
						public void run() {
							isExit=false;
							tExit.cancel();
						}
					}, 3000);
				}
			}
		}
		
		// Returns false in every case, including back presses that this method has already
		// handled.
		return false;
	}

	/*
	 * 手势监听触发的事件
	 */
	public boolean onTouch(View v, MotionEvent event) {

		// Runs before the gesture detector, so the ACTION_UP settling and release handlers here
		// see isScrolling from the drag before onSingleTapUp clears it.
		v.performClick();
		// 如果抬起后，进行归位
		view = v;
		// On release after a drag, the drawer settles to open or closed based on the window
		// midpoint, for example with a 1080-pixel window a margin of 300 is under 540 and closes,
		// while 600 opens.
		if (MotionEvent.ACTION_UP == event.getAction()) {

			if (isScrolling) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout.getLayoutParams();
				int leftMargin = layoutParams.leftMargin;
				// Negative margins are handled the same way against -windowWidth / 2, with the
				// speed sign chosen toward the nearer end.
				if (leftMargin < -windowWidth / 2) {
					autoMove(-SPEED);
				} else if (leftMargin > -windowWidth / 2 && leftMargin <= 0) {
					autoMove(SPEED);
				} else if (leftMargin < (windowWidth / 2) && leftMargin > 0) {
					autoMove(-SPEED);
				} else {
					autoMove(SPEED);
				}
			}
			// Release visuals and drawer navigation run on every ACTION_UP, before the detector
			// reports a tap.
			onViewItemTouchUp();
			onLeftDrawerItemTouchUp();
		}

		// Returns true for presses because onDown returns true, which keeps the rest of the
		// gesture coming to this listener.
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Starts each gesture as a non-drag and shows the pressed look for the view stored by onTouch.
	 */
	public boolean onDown(MotionEvent e) {
		mScrollX = 0;
		isScrolling = false;
		// 设置按下效果
		setDrawerItemOnPress();

		// Returning true claims the gesture, so scroll, fling and tap callbacks follow for it.
		return true;
	}

	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Handles taps by view id: drawer toggling, cabinet commands, the mode menu and the hood's
	 * breathing-curve screen. Each command to the cabinet goes through changeDCmode, and its
	 * callback sets the button or power view after the command is sent.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		isScrolling = false;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout.getLayoutParams();
		switch (view.getId()) {

		case R.id.homepage_fragment_iv_set_left:
			
			
			// The settings icon toggles: fully open closes to 0, and any other position opens to
			// MAX_WIDTH.
			if (layoutParams.leftMargin >= MAX_WIDTH) {
				setLayoutParamsMargin(0);
			} else {
				setLayoutParamsMargin(MAX_WIDTH);
			}
			break;
		case R.id.bind_homepage_layout_mid:
			
			// 点击空白区域关闭信息
			if (layoutParams.leftMargin < 0) {
				// A tap on the page slides the drawer back; layoutMove's limits bring the margin
				// to 0 from either side.
				autoMove(+SPEED);
			} else {
				autoMove(-SPEED);
			}
			break;
		case R.id.desinfection_cabinet_bottom_bar_desinfection:
			// The top-anchored mode menu reuses mDesinfectionDialog; its row views are looked up
			// again each time because setContentView inflates new ones.
			Window window = mDesinfectionDialog.getWindow();
			window.setGravity(Gravity.TOP);
			// show() first, so AlertDialog's own content setup does not replace the menu layout
			// set just after.
			mDesinfectionDialog.show();
			window.setContentView(R.layout.desinfection_cabinet_pop_window);
			desinfectionLayout = (RelativeLayout) window.findViewById(R.id.desinfection_cabinet_desinfection_layout);
			warmLayout = (RelativeLayout) window.findViewById(R.id.desinfection_cabinet_warm_layout);
			dryingLayout = (RelativeLayout) window.findViewById(R.id.desinfection_cabinet_drying_layout);
			desinfectionLayout.setOnTouchListener(this);
			dryingLayout.setOnTouchListener(this);
			break;
		case R.id.desinfection_cabinet_bottom_bar_start:
			// The button text tells the state: "开始" means no program is running, so a tap starts
			// one, and any other text sends a stop or pause command and goes back to start.
			if(dcBottomRightImg.getText().equals("开始")){
				// The program to start is chosen from the status label: "消毒" starts disinfection,
				// and any other label starts drying.
				if(dcDesinfectionstatusTv.getText().equals("消毒")){
					dcabinetManager.changeDCmode(getApplicationContext(),
							DesinfectionCabinetConstant.DEVICE_DESINFECTION, new UsdkOperatorBack() {
						
						@Override
						public void deviceOperateBack(String result) {
							LogUtil.D(TAG, "set dc mode desc call back:"+result);
							setDCStartBtn(false);
						}
					});
				}else{
					dcabinetManager.changeDCmode(getApplicationContext(),
							DesinfectionCabinetConstant.DEVICE_STOVING, new UsdkOperatorBack() {
						
						@Override
						public void deviceOperateBack(String result) {
							LogUtil.D(TAG, "set dc mode desc call back:"+result);
							setDCStartBtn(false);
						}
					});
				}

			}else{
				dcabinetManager.changeDCmode(getApplicationContext(),
						12292, new UsdkOperatorBack() {
					
					@Override
					public void deviceOperateBack(String result) {
						LogUtil.D(TAG, "set dc mode desc call back:"+result);
						setDCStartBtn(true);
					}
				});
			}
			break;
		case R.id.desinfection_cabinet_bottom_bar_power:
			// Powers the cabinet off; the callback switches the page to its powered-off look.
			dcabinetManager.changeDCmode(getApplicationContext(),
					DesinfectionCabinetConstant.DEVICE_OFF, new UsdkOperatorBack() {
				
				@Override
				public void deviceOperateBack(String result) {
					LogUtil.D(TAG, "dc power off:"+result);
					setDCPowerStatus(DC_POWER_OFF);
				}
			});
			break;
		case R.id.dc_power_rl:
			// Powers the cabinet on; the callback shows the powered-on page with its bottom bar.
			dcabinetManager.changeDCmode(getApplicationContext(),
					DesinfectionCabinetConstant.DEVICE_ON, new UsdkOperatorBack() {
				
				@Override
				public void deviceOperateBack(String result) {
					LogUtil.D(TAG, "dc power on:"+result);
					setDCPowerStatus(DC_POWER_ON);
				}
			});
			break;
		case R.id.demo_rang_hood_breath://跳转到吸排效果
			Intent intent_health = new Intent(this,BreathHealthCurveActivity.class);
			startActivity(intent_health);
			break;
		case R.id.desinfection_cabinet_desinfection_layout://消毒
			// The label and icon change at once, before the device answers; the callback only
			// switches the button to pause.
			dcDesinfectionstatusTv.setText("消毒");
			Drawable leftMode_clean = getResources().getDrawable(R.drawable.desinfection_cabinet_status);
			leftMode_clean.setBounds(0, 0, leftMode_clean.getMinimumWidth(), leftMode_clean.getMinimumHeight());
			dcDesinfectionstatusTv.setCompoundDrawables(null, leftMode_clean, null, null);
			// The menu closes before the command is sent, so the page under it is visible again.
			mDesinfectionDialog.dismiss();
			dcabinetManager.changeDCmode(getApplicationContext(),
					DesinfectionCabinetConstant.DEVICE_DESINFECTION, new UsdkOperatorBack() {
				
				@Override
				public void deviceOperateBack(String result) {
					LogUtil.D(TAG, "set dc mode desc call back:"+result);
					setDCStartBtn(false);
				}
			});
			break;
		case R.id.desinfection_cabinet_drying_layout://烘干
			dcDesinfectionstatusTv.setText("烘干");
			Drawable leftMode_dry = getResources().getDrawable(R.drawable.dc_status_dry_icon);
			leftMode_dry.setBounds(0, 0, leftMode_dry.getMinimumWidth(), leftMode_dry.getMinimumHeight());
			dcDesinfectionstatusTv.setCompoundDrawables(null, leftMode_dry, null, null);
			mDesinfectionDialog.dismiss();
			dcabinetManager.changeDCmode(getApplicationContext(),
					DesinfectionCabinetConstant.DEVICE_STOVING, new UsdkOperatorBack() {
				
				@Override
				public void deviceOperateBack(String result) {
					LogUtil.D(TAG, "set dc mode desc call back:"+result);
					setDCStartBtn(false);
				}
			});
			break;
		}

		return false;
	}

	/**
	 * Forwards horizontal drag steps to doScrolling once the finger has moved more than 50 pixels
	 * from the start of the gesture.
	 */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		float offset = 0;
		// After the first drag step, a forced offset of 51 keeps every later step above the
		// threshold.
		if (isScrolling) {
			offset = 51;
		} else {
			offset = Math.abs(e1.getX() - e2.getX());
		}
		// For example, a finger 40 pixels from its start does nothing, while at 60 pixels each
		// scroll step moves the layout.
		if (offset > 50)
			doScrolling(distanceX);
		return false;
	}
	
	public void onLongPress(MotionEvent e) {
	}
	
	/**
	 * 手指滑动的控制函数 // 控制向左滑动或者向右滑动
	 * 
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flips appliance pages on a horizontal fling longer than 100 pixels, but only with the
		// drawer closed, no mode menu open and more than one page.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout.getLayoutParams();
		// A margin other than 0 means the drawer is out, so flings are left to the drawer.
		if (layoutParams.leftMargin != 0 || mDesinfectionDialog.isShowing()) {
			return false;
		}
		float x = Math.abs(e1.getX() - e2.getX());
		float y = Math.abs(e1.getY() - e2.getY());
		LogUtil.E(TAG, "onFling X=" + x + " Y=" + y);
		// 由右向左滑动
		if (e1.getX() - e2.getX() > 100 && mViewModeBase>1) {
			// For example, a fling from x = 600 to x = 400 travels 200 pixels to the left and
			// shows the next page.
			showNextViewFlipper();
			// 由左向右滑动
		} else if (e2.getX() - e1.getX() > 100 && mViewModeBase>1) {
			showPreViewFlipper();
		}
		return false;
	}
	
	/**
	 * Slides the current page out to the left and the next one in from the right, wrapping after
	 * the last page.
	 */
	private void showNextViewFlipper() {
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_out_left));
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_in_right));
		mViewFlipper.getInAnimation().setAnimationListener(this);
		mViewFlipper.showNext();
		// Wraps forward, for example 2 pages: index 1 becomes (1 + 1) % 2 = 0.
		mCurrentViewNum =Math.abs(++mCurrentViewNum)%mViewModeBase;
		
	}

	private void showPreViewFlipper() {
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_out_right));
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_in_left));
		mViewFlipper.getInAnimation().setAnimationListener(this);
		mViewFlipper.showPrevious();
		// Adding mViewModeBase before the modulo keeps the index non-negative, for example 3
		// pages: index 0 becomes (0 - 1 + 3) % 3 = 2.
		mCurrentViewNum = (--mCurrentViewNum+mViewModeBase)%mViewModeBase;
	}
	
	/**
	 * Closes the drawer and jumps straight to the page of the given appliance type; alarms use it
	 * to show the appliance that raised them.
	 */
	private void showViewFlipperByIndex(int type){
		// The child index comes from the page view itself, since page order depends on which
		// appliances are bound.
		int index = mViewFlipper.indexOfChild(type == DEVICE_TYPE_STOVE ? gasViewFlipperLayout
				: type == DEVICE_TYPE_DC ? desinfectionViewFlipperLayout : rangeViewFlipperLayout);
		setLayoutParamsMargin(0);
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_out_left));
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,R.anim.slide_in_right));
		mViewFlipper.getInAnimation().setAnimationListener(this);
		mViewFlipper.setDisplayedChild(index);
		mCurrentViewNum=index;
		changeTitle();
	}
	
	/**
	 * Refreshes the page dots as the slide begins, using the index the show method has already
	 * updated.
	 */
	public void onAnimationStart(Animation animation) {
			changeTitle();
	}
	/**
	 * Clears the drag flag once a page slide ends.
	 */
	public void onAnimationEnd(Animation animation) {
		isScrolling = false;
	}
	public void onAnimationRepeat(Animation animation) {		
		Toast.makeText(this, "Repeat", Toast.LENGTH_SHORT).show();
	}
	
	
	
	/**
	 * Sets the drawer row of one appliance: OFF shows the greyed icon without a dot, ON shows the
	 * normal icon with a dot, and any other status (including DEVICE_STATUS_GONE) hides the row.
	 */
	private void setDeviceStatusDisplay(int deviceType,int status) {
		switch (deviceType) {
		case DEVICE_TYPE_HOOD:
			if(status==DEVICE_STATUS_OFF){
				homepageLeftStatusHoodRl.setVisibility(View.VISIBLE);
				homepageLeftStatusHoodImg.setBackgroundResource(R.drawable.rangehood_icon_dis);
				homepageLeftStatusHoodPoint.setVisibility(View.GONE);
			}else if(status==DEVICE_STATUS_ON){
				homepageLeftStatusHoodRl.setVisibility(View.VISIBLE);
				homepageLeftStatusHoodImg.setBackgroundResource(R.drawable.rangehood_icon_normal);
				homepageLeftStatusHoodPoint.setVisibility(View.VISIBLE);
			}else{
				homepageLeftStatusHoodRl.setVisibility(View.GONE);
			}
			break;
		case DEVICE_TYPE_STOVE:
			if(status==DEVICE_STATUS_OFF){
				homepageLeftStatusStoveRl.setVisibility(View.VISIBLE);
				homepageLeftStatusStoveImg.setBackgroundResource(R.drawable.gasstove_icon_dis);
				homepageLeftStatusStovePoint.setVisibility(View.GONE);
			}else if(status==DEVICE_STATUS_ON){
				homepageLeftStatusStoveRl.setVisibility(View.VISIBLE);
				homepageLeftStatusStoveImg.setBackgroundResource(R.drawable.gasstove_icon_normal);
				homepageLeftStatusStovePoint.setVisibility(View.VISIBLE);
			}else{
				homepageLeftStatusStoveRl.setVisibility(View.GONE);
			}
			break;
		case DEVICE_TYPE_DC:
			if(status==DEVICE_STATUS_OFF){
				homepageLeftStatusSterilizerRl.setVisibility(View.VISIBLE);
				homepageLeftStatusSterilizerImg.setBackgroundResource(R.drawable.sterilizer_icon_dis);
				homepageLeftStatusSterilizerPoint.setVisibility(View.GONE);
			}else if(status==DEVICE_STATUS_ON){
				homepageLeftStatusSterilizerRl.setVisibility(View.VISIBLE);
				homepageLeftStatusSterilizerImg.setBackgroundResource(R.drawable.sterilizer_icon_normal);
				homepageLeftStatusSterilizerPoint.setVisibility(View.VISIBLE);
			}else{
				homepageLeftStatusSterilizerRl.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Takes 10 from the number shown and counts down to it, for example 70 counts down to 60 one
	 * point per post; the score text must hold digits for parseInt.
	 */
	public void deScore(View v) {
		currentScore=Integer.parseInt(rangHoodScore.getText().toString());
		goalScore = currentScore - 10;
		rangHoodScore.post(new LoopRunnable());

	}

	/**
	 * Moves currentScore one point toward goalScore, redraws it, and posts itself to rangHoodScore
	 * again, so the count runs one step per main-thread message.
	 */
	public class LoopRunnable implements Runnable {

		public void run() {
			
			if (currentScore < goalScore) {
				currentScore++;
			}
			
			if (currentScore > goalScore) {
				currentScore--;
			}
			
			changeScoreView(currentScore);

			// Stops once the target is reached; with equal values at the start it draws once and
			// stops.
			if (currentScore != goalScore) {
				rangHoodScore.post(this);
			}
		}
	}

	/**
	 * Writes the number and redraws the background and comment only when the score crosses a band
	 * edge, for example 76 to 75 moves from band 0 to band 1.
	 */
	private void changeScoreView(int num) {
	
		rangHoodScore.setText(String.valueOf(num));
		
		int range_bg;
		if (num > 75) {
			range_bg=0;
		} else if (num > 50) {
			range_bg=1;
		} else if (num > 25) {
			range_bg=2;
		} else {
			range_bg=3;
		}
		
		// Comparing with lastRangeBg keeps a count that stays inside one band from reloading the
		// background on every step.
		if(range_bg!=lastRangeBg){
			lastRangeBg = range_bg;
			setRangeViewByScore(num);
		}
		

	}
	
	/**
	 * Picks the hood page background and air-quality comment from the same 75, 50 and 25
	 * thresholds as changeScoreView.
	 */
	private void setRangeViewByScore(int num){
		if (num > 75) {
			rangeViewFlipperLayout.setBackgroundResource(R.drawable.homepage_range_hood_great);
			rangHoodScoreDesc.setText("您当前厨房的空气如原始森林般清爽");
		} else if (num > 50) {
			rangeViewFlipperLayout.setBackgroundResource(R.drawable.homepage_range_hood_good);
			rangHoodScoreDesc.setText("您当前厨房的空气如同在城市公园里一样清新");
		} else if (num > 25) {
			rangeViewFlipperLayout.setBackgroundResource(R.drawable.homepage_range_hood_normal);
			rangHoodScoreDesc.setText("您当前厨房的空气和站在马路边一样污浊");
		} else {
			rangeViewFlipperLayout.setBackgroundResource(R.drawable.homepage_range_hood_bad);
			rangHoodScoreDesc.setText("您当前厨房的空气如亲临战场般糟糕");
		}
	}
	
	/**
	 * Maps a fan-speed code to its label and icon: 1 is high, 2 is low, and any other value is
	 * soft; the label is always shown.
	 */
	public void winSpeedUpdate(int i){
		if(i==1){
			winSpeed.setVisibility(View.VISIBLE);
			winSpeed.setText("高速");
			winSpeed.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.homepage_range_hood_wind_high), null, null);
		}else if(i==2){
			winSpeed.setVisibility(View.VISIBLE);
			winSpeed.setText("低速");
			winSpeed.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.homepage_range_hood_wind_normal), null, null);
		}else{
			winSpeed.setVisibility(View.VISIBLE);
			winSpeed.setText("柔速");
			winSpeed.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.homepage_range_hood_wind_slow), null, null);
		}
	}
	
	/**
	 * 1 shows the link icon only, 2 shows the link icon with the error mark, and any other value
	 * hides the link area.
	 */
	private void connectStatusUpdate(int i){
		if(i==1){
			linkLl.setVisibility(View.VISIBLE);
			linkImg.setVisibility(View.VISIBLE);
			linkError.setVisibility(View.GONE);
		}else if(i==2){
			linkLl.setVisibility(View.VISIBLE);
			linkImg.setVisibility(View.VISIBLE);
			linkError.setVisibility(View.VISIBLE);
		}else{
			linkLl.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Switches the hood page between the score view and the offline message, and updates the
	 * hood's drawer row to match.
	 */
	private void rangeStatusUpdate(boolean onLine){
		if(onLine){
			// The online view shows currentScore at once, so parseInt in updateRHOnLine reads
			// digits rather than the offline text.
			rangHoodScore.setText(String.valueOf(currentScore));
			
			rangHoodScore.setTextColor(getResources().getColor(R.color.color_white));
			rangHoodScore.setTextSize(50);
			setRangeViewByScore(currentScore);
			rangHoodScoreDesc.setTextColor(getResources().getColor(R.color.color_white));
			rangHoodScoreUnit.setVisibility(View.VISIBLE);
			winSpeed.setVisibility(View.VISIBLE);
			linkLl.setVisibility(View.VISIBLE);
			healthButton.setVisibility(View.VISIBLE);
			setDeviceStatusDisplay(DEVICE_TYPE_HOOD,DEVICE_STATUS_ON);
		}else{
			rangeViewFlipperLayout.setBackgroundResource(R.drawable.homepage_range_hood_off_line);
			rangHoodScore.setText("油烟机离线");
			rangHoodScore.setTextColor(getResources().getColor(R.color.alpha_backgroud_black));
			rangHoodScore.setTextSize(30);
			rangHoodScoreDesc.setText("请检查网络情况，确保烟机正常使用");
			rangHoodScoreDesc.setTextColor(getResources().getColor(R.color.alpha_backgroud_black));
			rangHoodScoreUnit.setVisibility(View.INVISIBLE);
			winSpeed.setVisibility(View.INVISIBLE);
			linkLl.setVisibility(View.INVISIBLE);
			healthButton.setVisibility(View.INVISIBLE);
			setDeviceStatusDisplay(DEVICE_TYPE_HOOD,DEVICE_STATUS_OFF);
		}
	}
	
	/**
	 * Switches the stove page between its live fields and the offline notice, using the safe
	 * background for online and updating the drawer row.
	 */
	private void gasStatusUpdate(boolean onLine) {

		if(onLine){
			
			gasStoveOffLine.setVisibility(View.INVISIBLE);
			gasStoveOffLineComment.setVisibility(View.INVISIBLE);
			gasStoveStatus.setVisibility(View.VISIBLE);
			gasStoveComment.setVisibility(View.VISIBLE);
			gasStoveHeadStatus.setVisibility(View.VISIBLE);
			gasStoveLeftFire.setVisibility(View.VISIBLE);
			gasStoveRightFire.setVisibility(View.VISIBLE);
			gasViewFlipperLayout.setBackgroundResource(R.drawable.gas_stove_save);
			setDeviceStatusDisplay(DEVICE_TYPE_STOVE,DEVICE_STATUS_ON);
		}else{
			gasStoveOffLine.setVisibility(View.VISIBLE);
			gasStoveOffLineComment.setVisibility(View.VISIBLE);
			gasStoveStatus.setVisibility(View.GONE);
			gasStoveComment.setVisibility(View.GONE);
			gasStoveHeadStatus.setVisibility(View.GONE);
			gasStoveLeftFire.setVisibility(View.GONE);
			gasStoveRightFire.setVisibility(View.GONE);
			gasViewFlipperLayout.setBackgroundResource(R.drawable.gas_stove_offline);
			setDeviceStatusDisplay(DEVICE_TYPE_STOVE,DEVICE_STATUS_OFF);
		}
	}
	
	/**
	 * Sets one burner's flame icon by level; the view is made visible first, then hidden again for
	 * FIRE_LEVEL_CLOSE or any unknown level.
	 */
	private void setGasStoveFire(int stoveType,int fire_level){
		switch (stoveType) {	
		case FIRE_TYPE_LEFT:
			gasStoveLeftFire.setVisibility(View.VISIBLE);
			if(fire_level==FIRE_LEVEL_ONE){
				gasStoveLeftFire.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.gas_stove_fire_small), null, null);
			}else if (fire_level==FIRE_LEVEL_TWO) {
				gasStoveLeftFire.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.gas_stove_fire_mid), null, null);
			}else if(fire_level==FIRE_LEVEL_THREE){
				Log.e("gas_stove_fire_big", "home gas_stove_fire_big");
				gasStoveLeftFire.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.gas_stove_fire_big), null, null);
			}else{
				gasStoveLeftFire.setVisibility(View.INVISIBLE);
			}
			
			break;
		case FIRE_TYPE_RIGHT:
			gasStoveRightFire.setVisibility(View.VISIBLE);
			
			if(fire_level==FIRE_LEVEL_ONE){
				gasStoveRightFire.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.gas_stove_fire_small), null, null);
			}else if (fire_level==FIRE_LEVEL_TWO) {
				gasStoveRightFire.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.gas_stove_fire_mid), null, null);
			}else if(fire_level==FIRE_LEVEL_THREE){
				Log.e("gas_stove_fire_big", "home gas_stove_fire_big");
				gasStoveRightFire.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.gas_stove_fire_big), null, null);
			}else{
				gasStoveRightFire.setVisibility(View.INVISIBLE);
			}
			
			break;
		}
	}
	
	/**
	 * Shows the burner-in-use icon for left, right or both; GAS_HEAD_STATUS_NO hides it, and an
	 * unknown status leaves it visible with its old icon.
	 */
	private void setGasStoveHeadStatus(int status) {
		gasStoveHeadStatus.setVisibility(View.VISIBLE);
		switch (status) {
		case GAS_HEAD_STATUS_LEFT:
			gasStoveHeadStatus.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.gas_stove_head_left), null, null);
			break;
		case GAS_HEAD_STATUS_RIGHT:
			gasStoveHeadStatus.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.gas_stove_head_right), null, null);
			break;
		case GAS_HEAD_STATUS_BOTH:
			gasStoveHeadStatus.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.gas_stove_head_both), null, null);
			break;
		case GAS_HEAD_STATUS_NO:
			gasStoveHeadStatus.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Applies one stove safety look (background, status word, comment); unknown states leave the
	 * page unchanged.
	 */
	private void setGasViewByStatus(int state) {
		switch (state) {
		case GAS_STATUS_SAVE:
			gasViewFlipperLayout.setBackgroundResource(R.drawable.gas_stove_save);
			gasStoveStatus.setText("安全");
			gasStoveComment.setText("良好的烹饪习惯保障您的厨房安全");
			break;
		case GAS_STATUS_DANGER:
			gasViewFlipperLayout.setBackgroundResource(R.drawable.gas_stove_danger);
			gasStoveStatus.setText("危险");
			gasStoveComment.setText("检测到空气中含有可燃气体");
			break;
		case GAS_STATUS_BURN:
			gasViewFlipperLayout.setBackgroundResource(R.drawable.gas_stove_burn);
			gasStoveStatus.setText("干烧");
			gasStoveComment.setText("检测到灶头干烧情况，请及时检查");
			break;
		case GAS_STATUS_ACCIDENT:
			gasViewFlipperLayout.setBackgroundResource(R.drawable.gas_stove_accident);
			gasStoveStatus.setText("意外熄火");
			gasStoveComment.setText("请及时将意外熄火的灶头旋钮手动旋转到关闭位置");
			break;
		}
		
	}
	
	/**
	 * Sets the cabinet page for one of three states; unknown values change nothing.
	 */
	private void setDCPowerStatus(int status) {
				
		switch (status) {
		case DC_OFF_LINE:
			dcDesinfectionstatusTv.setVisibility(View.INVISIBLE);
			dcBottomBar.setVisibility(View.INVISIBLE);
			dcDesinfectionCommentTv.setText("请检查网络设置，确保消毒柜正常使用");
			dcDesinfectionCommentTv.setTextColor(getResources().getColor(R.color.alpha_backgroud_black));
			desinfectionViewFlipperLayout.setBackgroundResource(R.drawable.desinfection_cabinet_off_line);
			dcPowerRL.setVisibility(View.GONE);
			setDeviceStatusDisplay(DEVICE_TYPE_DC,DEVICE_STATUS_OFF);
			
			break;
		case DC_POWER_ON:
			dcDesinfectionstatusTv.setVisibility(View.VISIBLE);
			dcDesinfectionCommentTv.setText("消毒柜已选择消毒程序\n点击开始进行工作");
			dcDesinfectionCommentTv.setTextColor(getResources().getColor(R.color.color_white));
			dcBottomBar.setVisibility(View.VISIBLE);
			desinfectionViewFlipperLayout.setBackgroundResource(R.drawable.desinfection_cabinet_start);
			dcPowerRL.setVisibility(View.GONE);
			setDeviceStatusDisplay(DEVICE_TYPE_DC,DEVICE_STATUS_ON);
			
			break;
		// Powered off still marks the drawer row as on, since only DC_OFF_LINE uses the greyed
		// icon.
		case DC_POWER_OFF:
			dcDesinfectionstatusTv.setVisibility(View.INVISIBLE);
			dcDesinfectionCommentTv.setText("点击电源按钮开启消毒柜");
			dcDesinfectionCommentTv.setTextColor(getResources().getColor(R.color.text_color_black));
			dcBottomBar.setVisibility(View.INVISIBLE);
			desinfectionViewFlipperLayout.setBackgroundResource(R.drawable.desinfection_cabinet_end);
			dcPowerRL.setVisibility(View.VISIBLE);
			setDeviceStatusDisplay(DEVICE_TYPE_DC,DEVICE_STATUS_ON);
			
			break;
		}
	}

	//true 显示开始 false 显示暂停
	private void setDCStartBtn(boolean start){
		// true shows the start icon and "开始"; false shows the pause icon and "暂停". The bottom-bar
		// tap handler reads that text back to choose its command.
		if(start){
			Drawable dcStart = getResources().getDrawable(R.drawable.desinfection_cabinet_bottom_bar_right);
			dcStart.setBounds(0, 0, dcStart.getMinimumWidth(), dcStart.getMinimumHeight());
			dcBottomRightImg.setCompoundDrawables(null, dcStart, null, null);
			dcBottomRightImg.setText("开始");
		}else{
			Drawable dc_pause = getResources().getDrawable(R.drawable.desinfection_cabinet_bottom_bar_right_pause);
			dc_pause.setBounds(0, 0, dc_pause.getMinimumWidth(), dc_pause.getMinimumHeight());
			dcBottomRightImg.setCompoundDrawables(null, dc_pause, null, null);
			dcBottomRightImg.setText("暂停");
		}
	}
	
	/**
	 * Returns the message for an alarm code and, as a side effect, switches to the page of the
	 * appliance that raised it. Codes 1 to 9 go to the stove page and set its safety look, 10 goes
	 * to the cabinet page and 11 to the hood page. Any other code returns "" and changes nothing.
	 */
	private String setAlertBg(int alertType) {
		String info = "";
		switch (alertType) {
		case 1:
			info = "您家中的燃气灶左灶头旋钮已经手动关闭";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			setGasViewByStatus(GAS_STATUS_SAVE);
			break;
		case 2:
			info = "您家中的燃气灶左灶头旋钮已经手动关闭";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			setGasViewByStatus(GAS_STATUS_SAVE);
			break;
		case 3:
			info = "您家中的燃气灶左灶头出现干烧或空烧，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			setGasViewByStatus(GAS_STATUS_BURN);
			break;
		case 4:
			info = "您家中的燃气灶左灶头出现意外熄火，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			setGasViewByStatus(GAS_STATUS_ACCIDENT);
			break;
		case 5:
			info = "您家中的燃气灶右灶头旋钮已经手动关闭";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			setGasViewByStatus(GAS_STATUS_SAVE);
			break;
		case 6:
			info = "您家中的燃气灶右灶头旋钮已经手动关闭";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			setGasViewByStatus(GAS_STATUS_SAVE);
			break;
		case 7:
			info = "您家中的燃气灶右灶头出现干烧或空烧，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			setGasViewByStatus(GAS_STATUS_BURN);
			break;
		case 8:
			info = "您家中的燃气灶右灶头出现意外熄火，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			setGasViewByStatus(GAS_STATUS_ACCIDENT);
			break;
		case 9:
			info = "检测到您的家中有可燃气体，请及时检查燃气管道并开窗通风";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			setGasViewByStatus(GAS_STATUS_DANGER);
			break;
		case 10:
			info = "您的消毒柜已开启智能跟踪功能，自动跟踪消毒已运行";
			showViewFlipperByIndex(DEVICE_TYPE_DC);
			break;
		case 11:
			info = "您当前厨房的空气质量较差，已经开启烟机为厨房换风";
			showViewFlipperByIndex(DEVICE_TYPE_HOOD);
			break;
		}
		// The empty default is the handler's signal to skip the dialog.
		return info;
	}

	/**
	 * Turns home-screen broadcasts into handler messages or short toasts; it runs on the main
	 * thread because it was registered without a handler.
	 */
	private class DeviceInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action=intent.getAction();
			if(action.equals("com.galdarix.uhome.healthykitchen.deviceairrelatedinfo")){
				LogUtil.D(TAG, "enter the HomePage air related info receiver");
				// Status broadcasts that arrive before init has looked up the views are dropped.
				if(isInitFinish){
					Bundle bundle = intent.getExtras();
					mHandler.obtainMessage(2, bundle).sendToTarget();
				}			
			}else if(action.equals("com.galdarix.uhome.healthykitchen.devicemodecontrolresultsuccess")){
				Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
				isOptReturn=true;
			}else if (action.equals("com.galdarix.uhome.healthykitchen.devicemodecontrolresultfailed")) {
				Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
				isOptReturn=true;
				updateViews();
			}else if (action.equals("com.galdarix.uhome.healthykitchen.devicealarm")) {
				
				LogUtil.I(TAG, "alertType:" + alertType);
				// The alarm code defaults to 0 when the extra is missing, and 0 makes setAlertBg
				// return an empty text, so no dialog is shown.
				mHandler.obtainMessage(5,
						intent.getIntExtra("alert_notify", 0)).sendToTarget();
			}
		}
	}
	
}
