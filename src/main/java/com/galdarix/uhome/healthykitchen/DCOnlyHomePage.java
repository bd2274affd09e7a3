/*
 * Drives a kitchen home screen that shows a range hood, a gas stove and a disinfection cabinet as
 * swipeable pages, with a left drawer that slides in beside the content. onCreate builds the views
 * and draws every device as off-line. Device managers, a status-change listener and broadcast
 * receivers then push live state into the update* methods, which redraw each page and the drawer's
 * status rows. Touches on the content, drawer and bottom bars all go through onTouch and a shared
 * GestureDetector; the view being touched and the isScrolling flag are shared between the touch
 * callbacks. Alarm codes arrive as handler message 5, which switches to the stove, hood or cabinet
 * page and opens a dialog with the alarm text.
 */
package com.galdarix.uhome.healthykitchen;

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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.device.DeviceBase;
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
import com.galdarix.uhome.utils.ShieledFrameLayout;
import com.galdarix.uhome.utils.SingleToast;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own touch listener, gesture listener and animation listener, so one set of callbacks
 * serves every touchable view and every page-flip animation.
 */
public class DCOnlyHomePage extends Activity implements OnTouchListener,
		OnGestureListener, AnimationListener {

	private TextView gasStoveLeftFire, gasStoveRightFire, gasStoveHeadStatus,
			gasStoveStatus, gasStoveOffLine, gasStoveComment,
			gasStoveOffLineComment, gasStoveLeftTemp, gasStoveLeftTempNote;
	private TextView rhOffLine, rhPowerOffTv, winSpeed, rhTimerstatusTv,
			rhLightstatusTv, rangHoodStatus, rhSettingButton,
			rhStatusCommentTv;

	private TextView rangHoodScore, rangHoodScoreDesc, rangHoodScoreUnit;

	private LinearLayout leftLayout;

	private RelativeLayout rangeViewFlipperLayout,
			desinfectionViewFlipperLayout;
	private RelativeLayout ldrawerHomeLayout, ldrawerCookLayout,
			ldrawerMarketLayout, ldrawerFeedLayout, ldrawerMSLayout,
			homepageLeftStatusStoveRl, homepageLeftStatusSterilizerRl,
			homepageLeftStatusHoodRl;
	private LinearLayout ldrawerNotifyLl, ldrawerManageLl;
	private LinearLayout gasViewFlipperLayout, linkLl;

	private ShieledFrameLayout midLayout;

	private ImageView iViewLeft, linkImg, linkError;
	private ImageView ldrawerHomeImageView, ldrawerMarketImageView,
			ldrawerMSImageView, ldrawerFeedImageView, ldrawerMSPointImg,
			dcTitleImg, rhTitleImg, gsTitleImg, dcFuncTopImg;
	private ImageView homepageLeftStatusStoveImg,
			homepageLeftStatusStovePoint, homepageLeftStatusSterilizerImg,
			homepageLeftStatusSterilizerPoint, homepageLeftStatusHoodImg,
			homepageLeftStatusHoodPoint;
	private TextView dcDesinfectionstatusTv, dcDesinfectionCommentTv,
			dcDesinfectionPowerOffTv;

	private Button healthButton;
	private TextView dcDesinfectionOffLine;
	private TextView ldrawerHomeTextView, ldrawerMarketTextView,
			ldrawerMSTextView, ldrawerFeedTextView, ldrawerManageTextView,
			ldrawerNotifyTextView;
	private Intent intent;
	private RelativeLayout dcPowerRL, rhBottomBar, rhSettingLl,
			dcBottomBar, desinfectionLayout, warmLayout, dryingLayout;
	private TextView dcBottomMidImg, dcBottomLeftImg, dcBottomRightImg;
	private ImageView dcBottomMidBgImg, dcBottomLeftBgImg, dcBottomRightBgImg;
	private ViewFlipper mViewFlipper;
	private DCManager dcabinetManager;
	private GSManager gasManager;
	private RHManager rhManager;
	private DeviceChangedListener deviceChangelistener;

	/**
	 * appVersion stays -1 until upgradeMySelf reads the package version; windowWidth stays 0 until
	 * the first pre-draw pass measures the display.
	 */
	private int appVersion = -1, windowWidth;
	private String upgradeFlag = "";
	/**
	 * Guards measureMaxWidth's pre-draw listener so the measurement and the layout resizing it
	 * does happen once, on the first pass.
	 */
	private boolean hasMeasured = false;
	/**
	 * Cleared when a drawer item starts an activity or shows the network dialog, and set again in
	 * onResume or when that dialog closes, so further taps on those items launch nothing in
	 * between.
	 */
	private boolean singleAnswer = true;

	/**
	 * Width in pixels of the left drawer, read from leftLayout on the first pre-draw; also the
	 * content's left margin when the drawer is fully open.
	 */
	private int MAX_WIDTH = 0;
	/**
	 * Set by any scroll gesture and cleared on down, single tap and animation end; while set, a
	 * touch-up snaps the drawer and drawer items do not navigate.
	 */
	private boolean isScrolling = false;

	private String TAG = "DCOnlyHomePage";
	/**
	 * The view last passed to onTouch; the gesture callbacks read its id to decide what a press,
	 * release or tap means.
	 */
	private View view = null;
	/**
	 * Index of the page the flipper shows, kept in step by showNext/showPreViewFlipper and
	 * showViewFlipperByIndex, and read by changeTitle.
	 */
	private int mCurrentViewNum = 0;
	/**
	 * Number of pages added to the flipper (0 to 3); onFling needs more than 1 and the page index
	 * wraps modulo this value.
	 */
	private int mViewModeBase = 0;
	/**
	 * While true, message 5 and message 6 leave the drawer's message dot alone, and onResume does
	 * not hide it.
	 */
	private boolean isOff = true;
	/**
	 * Shared filter for the alarm receiver; initReceiver adds the alarm action to it on each
	 * onStart.
	 */
	private IntentFilter filter = new IntentFilter();
	private AlertDialog mDesinfectionDialog, proDialog;
	/**
	 * Set by the first back press with the drawer closed; a second press within 3000 ms exits the
	 * app.
	 */
	private boolean isExit = false;

	public int currentScore = 100, goalScore = 0, lastRangeBg = 0;
	private AlertDialog notifyAlertDialog;
	/**
	 * Alarm code last received through message 5; the alarm dialog's cancel button reads it to
	 * choose which stove alert flag to set.
	 */
	private int alertType = 0;
	/**
	 * Step in pixels for layoutMove, and also the band around 0 (from -50 to 50) that layoutMove
	 * treats as closed.
	 */
	private static final int SPEED = 50;
	/**
	 * Background and text states for the stove page, passed to setGasViewByStatus.
	 */
	private static final int GAS_STATUS_SAVE = 0, GAS_STATUS_DANGER = 1,
			GAS_STATUS_BURN = 2, GAS_STATUS_ACCIDENT = 3;
	private static final int GAS_STATUS_LEFT_30_MIN = 4,
			GAS_STATUS_LEFT_60_MIN = 5, GAS_STATUS_RIGHT_30_MIN = 6,
			GAS_STATUS_RIGHT_60_MIN = 7;
	/**
	 * Burner labels for setGasStoveHeadStatus; GAS_HEAD_STATUS_NO hides the label.
	 */
	private static final int GAS_HEAD_STATUS_LEFT = 0, GAS_HEAD_STATUS_RIGHT = 1,
			GAS_HEAD_STATUS_BOTH = 2, GAS_HEAD_STATUS_NO = 3;
	/**
	 * Flame levels for setGasStoveFire; FIRE_LEVEL_CLOSE hides that burner's flame label.
	 */
	private static final int FIRE_LEVEL_ONE = 0, FIRE_LEVEL_TWO = 1,
			FIRE_LEVEL_THREE = 2, FIRE_LEVEL_CLOSE = 3;
	/**
	 * Values stored in RH_POWER_STATUS; 1 and 2 are kept apart from RH_OFF_LINE, which is 0.
	 */
	private static final int RH_POWER_ON = 1, RH_POWER_OFF = 2;
	private static final int DC_POWER_ON = 1, DC_POWER_OFF = 2;
	private static final int WIND_SPEED_SOFT = 0, WIND_SPEED_SLOW = 1,
			WIND_SPEED_FAST = 2, WIND_SPEED_OFF = 3;
	private static final int FIRE_TYPE_LEFT = 0, FIRE_TYPE_RIGHT = 1;
	/**
	 * Both off-line values are 0, so setDCPowerStatus and setRHPowerStatus each take 0, 1 or 2 as
	 * off-line, on or off.
	 */
	private static final int RH_OFF_LINE = 0, DC_OFF_LINE = 0;
	/**
	 * Device kinds for setDeviceStatusDisplay and showViewFlipperByIndex.
	 */
	private static final int DEVICE_TYPE_HOOD = 0, DEVICE_TYPE_STOVE = 1,
			DEVICE_TYPE_DC = 2;
	/**
	 * ONLINE shows the drawer row with its normal icon and dot, OFFLINE shows it with the disabled
	 * icon and no dot, and GONE removes the row from the layout.
	 */
	private static final int DEVICE_STATUS_OFFLINE = 0,
			DEVICE_STATUS_ONLINE = 1, DEVICE_STATUS_GONE = 2;
	/**
	 * Static, so the last hood power state is shared by every instance of this activity; the power
	 * bar's press, release and tap handlers branch on it.
	 */
	private static int RH_POWER_STATUS = 0;

	/**
	 * Both receivers are created with the activity, then registered in onStart and unregistered in
	 * onStop.
	 */
	private DeviceInfoReceiver receiver = new DeviceInfoReceiver();
	private ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver();

	/**
	 * Builds the screen in a fixed order: views and the cabinet dialog in init, then every page
	 * drawn off-line, then the device managers, then the flipper pages and drawer rows.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dc_only_home_page);
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Extras on the launching intent start a remote login before any view is built.
		if (null != bundle) {
			DeviceBase dBase = new DeviceBase(getApplicationContext());
			dBase.startRemoteLogin(bundle);
		}
		init();
		// Registers this activity with the application and finishes the device-config success
		// screen if it is still open.
		MyApplication.getInstance().addActivity(this);
		MyApplication.getInstance().finishActivity(
				DeviceConfigSuccessActivity.class);

		// Needs init() first, because the cabinet's off-line branch dismisses mDesinfectionDialog,
		// which init creates; each page starts off-line until a listener reports otherwise.
		setDCPowerStatus(DC_OFF_LINE);
		setRHPowerStatus(RH_OFF_LINE);
		updateGASOffLine();
		// 消毒柜类
		dcabinetManager = new DCManager(this);
		// 燃气灶类
		gasManager = new GSManager(this);

		// The hood manager is a singleton tied to the application context, released in onDestroy.
		rhManager = RHManager.getInstance(getApplicationContext());
		// 设备状态监听类
		deviceChangelistener = new DeviceChangedListener(this);
		// Runs after the find* calls in init, because it adds the page layouts those calls looked
		// up.
		initHomePageViewFlipper();

		// Runs last so rows of devices with no stored MAC are hidden after the off-line calls
		// above made every row visible.
		initLeftDeviceDisplayState();

	}

	/**
	 * Receivers are registered here and unregistered in onStop, so alarms and connectivity changes
	 * are handled only while the activity is visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		initReceiver();
	}

	/**
	 * A null or empty MAC in the user info means that device is not bound, so its drawer status
	 * row is removed from the layout.
	 */
	private void initLeftDeviceDisplayState() {
		if (Constant.userInfo.getRHMacString() == null
				|| Constant.userInfo.getRHMacString().equals("")) {
			setDeviceStatusDisplay(DEVICE_TYPE_HOOD,DEVICE_STATUS_GONE);
		}
		if (Constant.userInfo.getGasMacString() == null
				|| Constant.userInfo.getGasMacString().equals("")) {
			setDeviceStatusDisplay(DEVICE_TYPE_STOVE,DEVICE_STATUS_GONE);
		}
		if (Constant.userInfo.getDCMacString() == null
				|| Constant.userInfo.getDCMacString().equals("")) {
			setDeviceStatusDisplay(DEVICE_TYPE_DC,DEVICE_STATUS_GONE);
		}

	}

	/**
	 * Listens for the app's alarm broadcast and for system connectivity changes.
	 */
	private void initReceiver() {
		filter.addAction("com.galdarix.uhome.healthykitchen.devicealarm");
		registerReceiver(receiver, filter);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// connectionReceiver is set at declaration, so this recreates it only if it has been cleared.
		if (connectionReceiver == null) {
			connectionReceiver = new ConnectionChangeReceiver();
		}
		registerReceiver(connectionReceiver, mFilter);
	}

	/**
	 * Re-enables drawer navigation and re-attaches the status listener each time the screen
	 * returns. It then asks for fresh device data, and shows any alarm saved while the screen was
	 * away.
	 */
	protected void onResume() {
		singleAnswer = true;
		if (!isOff) {
			ldrawerMSPointImg.setVisibility(View.INVISIBLE);
		}
		// The listener gets a device type and an on-line flag and sends it to the matching
		// update*OnLine or update*OffLine method.
		deviceChangelistener
				.onDeviceChangedListener(new DeviceChangedListener.OnStatusChangedListener() {
					@Override
					public void OnChanged(int type, boolean state) {
						switch (type) {
						// 灶监听器
						case DeviceConstant.GAS_TYPE:
							if (state) {
								updateGASOnLine();
							} else {
								updateGASOffLine();
							}
							break;
						// 消毒柜监听器
						case DeviceConstant.DC_TYPE:
							if (state) {
								updateDCOnLine();
							} else {
								updateDCOffLine();
							}
							break;
						// 油烟机监听器
						case DeviceConstant.RH_TYPE:
							if (state) {
								updateRHOnLine();
							} else {
								updateRHOffLine();
							}
							break;
						default:
							break;
						}
					}
				});
		// Re-broadcasts the devices' current attributes so the pages can refresh without waiting
		// for the next device report.
		getCacheData();
		super.onResume();
		MobEvent.onResume(this);
		// 是否有报警信息存在
		String info = SharedPreferencesUtil.getPreference(
				getApplicationContext(), "gas_info", "gas_info");
		// A non-empty gas_info preference holds a saved alarm code; it goes through the same
		// message-5 path as a live alarm and is then cleared so it is shown only once.
		if (!info.equals("")) {
			// Throws NumberFormatException if the saved value is not a whole number.
			int infoInt = Integer.parseInt(info);
			mHandler.obtainMessage(5, infoInt).sendToTarget();
			SharedPreferencesUtil.clearPreference(getApplicationContext(),
					"gas_info");
			LogUtil.D("info---", String.valueOf(infoInt));
		}

	};

	/**
	 * Redraws the cabinet page from the manager's power and function mode; setDCPowerStatus runs
	 * first and the mode cases then overwrite its default comment text.
	 */
	private void updateDCOnLine() {
		// Only the power value DEVICE_ON is handled as on; every other value shows the powered-off
		// panel.
		int status = dcabinetManager.getPowerStatus();
		switch (status) {
		case DesinfectionCabinetConstant.DEVICE_ON:
			setDCPowerStatus(DC_POWER_ON);
			// Drying and disinfection show their icon and a do-not-open warning and switch the
			// start button to pause; warm-plate only changes the label and icon.
			int mode = dcabinetManager.getFuncMode();
			switch (mode) {
			case DesinfectionCabinetConstant.DEVICE_STOVING:
				dcDesinfectionstatusTv.setText("烘干");
				Drawable dryingIcon = getResources().getDrawable(
						R.drawable.dc_status_dry_icon);
				dryingIcon.setBounds(0, 0, dryingIcon.getMinimumWidth(),
						dryingIcon.getMinimumHeight());
				dcDesinfectionstatusTv.setCompoundDrawables(null, dryingIcon,
						null, null);
				dcDesinfectionCommentTv.setText("消毒柜正在烘干\r\n请勿开门，以免烫伤");
				setDCStartBtn(false);
				break;
			case DesinfectionCabinetConstant.DEVICE_DESINFECTION:
				dcDesinfectionstatusTv.setText("消毒");
				Drawable disinfectIcon = getResources().getDrawable(
						R.drawable.desinfection_cabinet_status);
				disinfectIcon.setBounds(0, 0,
						disinfectIcon.getMinimumWidth(),
						disinfectIcon.getMinimumHeight());
				dcDesinfectionstatusTv.setCompoundDrawables(null,
						disinfectIcon, null, null);
				dcDesinfectionCommentTv.setText("消毒柜正在消毒\r\n请勿开门，以免烫伤");
				setDCStartBtn(false);

				break;
			case DesinfectionCabinetConstant.DEVICE_HOTSPARE:
				dcDesinfectionstatusTv.setText("暖盘");
				Drawable warmIcon = getResources().getDrawable(
						R.drawable.desinfection_cabinet_status);
				warmIcon.setBounds(0, 0, warmIcon.getMinimumWidth(),
						warmIcon.getMinimumHeight());
				dcDesinfectionstatusTv.setCompoundDrawables(null, warmIcon,
						null, null);
				break;
			// Any other mode leaves the comment from setDCPowerStatus and shows the start label,
			// ready for the user to start a program.
			default:
				setDCStartBtn(true);
				break;
			}
			break;

		default:
			// 消毒柜关机
			setDCPowerStatus(DC_POWER_OFF);
			break;
		}
	}

	/**
	 * Marks the cabinet off-line in the drawer row and on its page; setDCPowerStatus also
	 * dismisses the mode dialog.
	 */
	private void updateDCOffLine() {
		setDeviceStatusDisplay(DEVICE_TYPE_DC, DEVICE_STATUS_OFFLINE);
		setDCPowerStatus(DC_OFF_LINE);
	}

	/**
	 * When the hood is on, the page shows the running state, the air-quality background for the
	 * manager's score, and the wind, light and delay indicators.
	 */
	private void updateRHOnLine() {
		int status = rhManager.getPowerStatus();
		// Only the power value DEVICE_ON shows the running panel; any other value shows the off
		// panel.
		switch (status) {
		case RangeHoodConstant.DEVICE_ON:
			setRHPowerStatus(RH_POWER_ON);
			// setRHPowerStatus has just set the default clean background, so the score must be
			// applied after it to take effect.
			int score = rhManager.getAirScore();
			setRangeViewByScore(score);
			updateRHInfo();
			break;

		default:
			setRHPowerStatus(RH_POWER_OFF);
			break;
		}
	}

	/**
	 * Reads wind, light and delay from the hood manager and maps each to its indicator; values
	 * outside the listed constants leave that indicator as it was.
	 */
	private void updateRHInfo() {

		int windStatus = rhManager.getWindStatus();
		int lightStatus = rhManager.getLightStatus();
		int delayStatus = rhManager.getDelayStatus();
		// The setting button is visible only when wind, light and delay are all off, for example
		// wind off, light off, delay off; any one of them on hides it.
		if (windStatus == RangeHoodConstant.RANGE_WIND_SPEED_OFF
				&& lightStatus == RangeHoodConstant.RANGE_LIGHT_OFF
				&& delayStatus == RangeHoodConstant.RANGE_DELAY_OFF) {
			rhSettingButton.setVisibility(View.VISIBLE);
		} else {
			rhSettingButton.setVisibility(View.INVISIBLE);
		}

		LogUtil.D(TAG, "windStatus: " + windStatus);
		LogUtil.D(TAG, "lightStatus: " + lightStatus);
		LogUtil.D(TAG, "delayStatus: " + delayStatus);
		// Maps the hood's wind constants to this class's WIND_SPEED values for winSpeedUpdate.
		switch (windStatus) {
		case RangeHoodConstant.RANGE_WIND_SPEED_OFF:
			winSpeedUpdate(WIND_SPEED_OFF);
			break;
		case RangeHoodConstant.RANGE_WIND_SPEED_SOFT:
			winSpeedUpdate(WIND_SPEED_SOFT);
			break;
		case RangeHoodConstant.RANGE_WIND_SPEED_SLOW:
			winSpeedUpdate(WIND_SPEED_SLOW);
			break;
		case RangeHoodConstant.RANGE_WIND_SPEED_FAST:
			winSpeedUpdate(WIND_SPEED_FAST);
			break;

		default:
			break;
		}
		switch (lightStatus) {
		case RangeHoodConstant.RANGE_LIGHT_ON:
			rhLightstatusTv.setVisibility(View.VISIBLE);
			break;
		case RangeHoodConstant.RANGE_LIGHT_OFF:
			rhLightstatusTv.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		switch (delayStatus) {
		case RangeHoodConstant.RANGE_DELAY_ON:
			rhTimerstatusTv.setVisibility(View.VISIBLE);
			break;
		case RangeHoodConstant.RANGE_DELAY_OFF:
			rhTimerstatusTv.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Marks the hood off-line in the drawer row and on its page.
	 */
	private void updateRHOffLine() {
		setDeviceStatusDisplay(DEVICE_TYPE_HOOD, DEVICE_STATUS_OFFLINE);
		setRHPowerStatus(RH_OFF_LINE);
	}

	/**
	 * Shows the stove's on-line views and status background, then fills in burner, flame and
	 * temperature details.
	 */
	private void updateGASOnLine() {
		setDeviceStatusDisplay(DEVICE_TYPE_STOVE, DEVICE_STATUS_ONLINE);
		gasStatusUpdate(true);
		updateGASInfo();
	}

	/**
	 * Switches the stove page between its on-line view set and its off-line message. On-line, the
	 * background follows the drying and flame-out flags from GSDataAnalysis.
	 */
	private void gasStatusUpdate(boolean onLine) {
		if (onLine) {
			// 显示主页面的节约、危险、干烧、发生意外
			gasStoveOffLine.setVisibility(View.INVISIBLE);
			gasStoveOffLineComment.setVisibility(View.INVISIBLE);
			gasStoveStatus.setVisibility(View.VISIBLE);
			gasStoveComment.setVisibility(View.VISIBLE);
			gasStoveHeadStatus.setVisibility(View.VISIBLE);
			gasStoveLeftFire.setVisibility(View.VISIBLE);
			gasStoveRightFire.setVisibility(View.VISIBLE);
			gasStoveLeftTemp.setVisibility(View.VISIBLE);
			gasStoveLeftTempNote.setVisibility(View.VISIBLE);
			// The checks run in order and each later match overwrites the earlier view, so
			// flame-out beats drying. For example, left drying with right flame-out ends on the
			// accident view.
			if (!GSDataAnalysis.getInstance().getIsLeftDrying()
					&& !GSDataAnalysis.getInstance().getIsRightDrying()
					&& !GSDataAnalysis.getInstance().getIsLeftFlameouting()
					&& !GSDataAnalysis.getInstance().getIsRightFlameouting()) {

				setGasViewByStatus(GAS_STATUS_SAVE);
			}
			if (GSDataAnalysis.getInstance().getIsLeftDrying()) {
				setGasViewByStatus(GAS_STATUS_BURN);
			}
			if (GSDataAnalysis.getInstance().getIsRightDrying()) {
				setGasViewByStatus(GAS_STATUS_BURN);
			}
			if (GSDataAnalysis.getInstance().getIsLeftFlameouting()) {
				setGasViewByStatus(GAS_STATUS_ACCIDENT);
			}
			if (GSDataAnalysis.getInstance().getIsRightFlameouting()) {
				setGasViewByStatus(GAS_STATUS_ACCIDENT);
			}
			setDeviceStatusDisplay(DEVICE_TYPE_STOVE, DEVICE_STATUS_ONLINE);
		} else {
			// 显示灶离线
			gasStoveOffLine.setVisibility(View.VISIBLE);
			gasStoveOffLineComment.setVisibility(View.VISIBLE);
			gasStoveStatus.setVisibility(View.INVISIBLE);
			gasStoveComment.setVisibility(View.INVISIBLE);
			gasStoveHeadStatus.setVisibility(View.INVISIBLE);
			gasStoveLeftFire.setVisibility(View.INVISIBLE);
			gasStoveRightFire.setVisibility(View.INVISIBLE);
			gasStoveLeftTemp.setVisibility(View.INVISIBLE);
			gasStoveLeftTempNote.setVisibility(View.INVISIBLE);
			// The off-line background replaces whatever status background was showing.
			gasViewFlipperLayout.setBackgroundResource(R.drawable.gas_stove_offline);
			setDeviceStatusDisplay(DEVICE_TYPE_STOVE, DEVICE_STATUS_OFFLINE);
		}
	}

	/**
	 * Reads the burner in use, both flame levels and the left temperature from the gas manager,
	 * then maps each to its label; values outside the listed constants leave that label unchanged.
	 */
	private void updateGASInfo() {
		int cookingRange = gasManager.getCookingRangeValue();
		int leftPowerValue = gasManager.getLeftPowerValue();
		int rightPowerValue = gasManager.getRightPowerValue();
		int leftTempValue = gasManager.getLeftTempValue();
		int rightTempValue = gasManager.getRightTempValue();
		LogUtil.E("gasStoveLeftFire", "leftTempValue " + leftTempValue
				+ " rightTempValue " + rightTempValue + " cookingRange: "
				+ cookingRange + " leftPowerValue: " + leftPowerValue
				+ " rightPowerValue: " + rightPowerValue);
		// Only the left temperature is shown on the page; showCurrentRightTemp only writes a log
		// line.
		showCurrentLeftTemp(leftTempValue);
		switch (cookingRange) {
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
		// 关，小，中，大
		switch (leftPowerValue) {
		case GasStoveConstant.GAS_STOVE_POWER_NONE: // 关
			setGasStoveFire(FIRE_TYPE_LEFT, FIRE_LEVEL_CLOSE);
			break;
		case GasStoveConstant.GAS_STOVE_POWER_LOW: // 小
			setGasStoveFire(FIRE_TYPE_LEFT, FIRE_LEVEL_ONE);
			break;
		case GasStoveConstant.GAS_STOVE_POWER_MILD: // 中
			setGasStoveFire(FIRE_TYPE_LEFT, FIRE_LEVEL_TWO);
			break;
		case GasStoveConstant.GAS_STOVE_POWER_HIGH: // 大
			setGasStoveFire(FIRE_TYPE_LEFT, FIRE_LEVEL_THREE);
			break;
		default:
			break;
		}

		switch (rightPowerValue) {
		case GasStoveConstant.GAS_STOVE_POWER_NONE:
			setGasStoveFire(FIRE_TYPE_RIGHT, FIRE_LEVEL_CLOSE);
			break;
		case GasStoveConstant.GAS_STOVE_POWER_LOW:// 小
			setGasStoveFire(FIRE_TYPE_RIGHT, FIRE_LEVEL_ONE);
			break;
		case GasStoveConstant.GAS_STOVE_POWER_MILD:// 中
			setGasStoveFire(FIRE_TYPE_RIGHT, FIRE_LEVEL_TWO);
			break;
		case GasStoveConstant.GAS_STOVE_POWER_HIGH:// 大
			setGasStoveFire(FIRE_TYPE_RIGHT, FIRE_LEVEL_THREE);
			break;
		default:
			break;
		}
	}

	/**
	 * Writes GONE and then OFFLINE for the stove's drawer row; gasStatusUpdate(false) runs last,
	 * so the row stays visible with the disabled icon.
	 */
	private void updateGASOffLine() {
		setDeviceStatusDisplay(DEVICE_TYPE_STOVE, DEVICE_STATUS_GONE);
		gasStatusUpdate(false);
	}

	/**
	 * For each device MAC saved in preferences, finds the device in the SDK and turns its
	 * attribute map into an integer-keyed map. It then sends that map as a broadcast under the
	 * device's info action.
	 */
	private void getCacheData() {
		String dc_mac = SharedPreferencesUtil.getPreference(
				getApplicationContext(), SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);
		String rh_mac = SharedPreferencesUtil.getPreference(
				getApplicationContext(), SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_RANGE_HOOD_MAC);
		String gas_mac = SharedPreferencesUtil.getPreference(
				getApplicationContext(), SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_GAS_STOVE_MAC);

		// A device is skipped unless its MAC is stored, the SDK knows it, its status is READY and
		// its attribute map is not empty.
		if (dc_mac != null && !dc_mac.equals("")) {
			uSDKDevice dc_device = uSDKDeviceManager.getSingleInstance()
					.getDeviceByMac(dc_mac);
			if (dc_device != null && !dc_device.equals("")) {
				if (dc_device.getStatus().equals(
						uSDKDeviceStatusConst.STATUS_READY)) {
					HashMap<String, uSDKDeviceAttribute> dc_info = dc_device
							.getAttributeMap();
					if (dc_info != null) {
						if (!dc_info.isEmpty()) {
							// The hood and stove blocks below do the same thing with their own
							// analysis class, action and extra key.
							Intent intent = new Intent(
									DeviceConstant.DEVICE_DC_INFO);
							DesinfectionCabinetDataAnalysis analysis = DesinfectionCabinetDataAnalysis
									.getInstance();
							HashMap<Integer, Integer> de_analysis = analysis
									.analysisData(dc_info);
							Bundle bundle = new Bundle();
							bundle.putSerializable(
									"desinfectioncabinetdata", de_analysis);
							intent.putExtras(bundle);
							sendBroadcast(intent);
						}
					}
				}
			}
		}
		if (rh_mac != null && !rh_mac.equals("")) {
			uSDKDevice rh_device = uSDKDeviceManager.getSingleInstance()
					.getDeviceByMac(rh_mac);
			if (rh_device != null) {
				// Only the hood block checks the status for null or empty before comparing it with
				// STATUS_READY.
				if (rh_device.getStatus() != null
						&& !rh_device.getStatus().equals("")) {
					if (rh_device.getStatus().equals(
							uSDKDeviceStatusConst.STATUS_READY)) {
						HashMap<String, uSDKDeviceAttribute> rh_info = rh_device
								.getAttributeMap();
						if (rh_info != null) {
							if (!rh_info.isEmpty()) {
								RangeHoodDataAnalysis analysis_rh = RangeHoodDataAnalysis
										.getInstance();
								HashMap<Integer, Integer> rh_analysis = analysis_rh
										.analysisData(rh_info);
								Intent intent = new Intent(
										DeviceConstant.DEVICE_RH_INFO);
								Bundle bundle = new Bundle();
								bundle.putSerializable(
										"rangehooddata",
										rh_analysis);
								intent.putExtras(bundle);
								sendBroadcast(intent);
							}
						}
					}
				}
			}
		}
		if (gas_mac != null && !gas_mac.equals("")) {
			uSDKDevice gas_device = uSDKDeviceManager.getSingleInstance()
					.getDeviceByMac(gas_mac);
			if (gas_device != null && !gas_device.equals("")) {
				if (gas_device.getStatus().equals(
						uSDKDeviceStatusConst.STATUS_READY)) {
					HashMap<String, uSDKDeviceAttribute> gas_info = gas_device
							.getAttributeMap();
					if (gas_info != null) {
						if (!gas_info.isEmpty()) {
							Intent intent = new Intent(
									DeviceConstant.DEVICE_GS_INFO);
							GSDataAnalysis analysis = GSDataAnalysis
									.getInstance();
							HashMap<Integer, Integer> gas_analysis = analysis
									.analysisData(gas_info);
							Bundle bundle = new Bundle();
							bundle.putSerializable(
									"gasstovedata", gas_analysis);
							intent.putExtras(bundle);
							sendBroadcast(intent);
						}
					}
				}
			}
		}
	}

	/**
	 * Pauses the analytics session that onResume started.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobEvent.onPause(this);
	}

	/**
	 * Unregisters the receivers registered in onStart; the two calls must stay paired with
	 * initReceiver.
	 */
	@Override
	protected void onStop() {
		unregisterReceiver(receiver);
		unregisterReceiver(connectionReceiver);
		super.onStop();
	}

	/**
	 * Detaches the managers and the status listener, and releases the hood singleton so the next
	 * instance gets a fresh one.
	 */
	protected void onDestroy() {
		dcabinetManager.unRegisterReceiver(this);
		gasManager.unRegisterReceiver(this);
		rhManager.unRegisterReceiver(getApplicationContext());
		rhManager.releaseInstance();
		deviceChangelistener.unRegisterReceiver(this);
		super.onDestroy();
	}

	/**
	 * Writes the left burner temperature into the page label in degrees Celsius.
	 */
	public void showCurrentLeftTemp(int value) {
		Log.e("value", value + "");
		gasStoveLeftTemp.setText("当前烹饪温度（左灶）:" + value + "℃");
	}

	/**
	 * Only logs the value; no view shows the right burner temperature.
	 */
	public void showCurrentRightTemp(int value) {
		Log.e("value", value + "");
	}

	/**
	 * Rebuilds the flipper from the three stored MACs, adding one page per bound device in hood,
	 * stove, cabinet order. mViewModeBase becomes the page count.
	 */
	private void initHomePageViewFlipper() {
		// Clearing first keeps a rebuild from adding a page twice.
		this.mViewFlipper.removeAllViews();
		// The seven branches cover every mix of bound devices. For example, hood and cabinet bound
		// with no stove gives hood at 0, cabinet at 1 and a base of 2.
		if (!Constant.userInfo.getRHMacString().equals("")
				&& Constant.userInfo.getGasMacString().equals("")
				&& Constant.userInfo.getDCMacString().equals("")) {
			this.mViewFlipper.addView(rangeViewFlipperLayout);
			mViewModeBase = 1;
		} else if (Constant.userInfo.getRHMacString().equals("")
				&& !Constant.userInfo.getGasMacString().equals("")
				&& Constant.userInfo.getDCMacString().equals("")) {
			this.mViewFlipper.addView(gasViewFlipperLayout);
			mViewModeBase = 1;

		} else if (Constant.userInfo.getRHMacString().equals("")
				&& Constant.userInfo.getGasMacString().equals("")
				&& !Constant.userInfo.getDCMacString().equals("")) {
			this.mViewFlipper.addView(desinfectionViewFlipperLayout);
			mViewModeBase = 1;

		} else if (!Constant.userInfo.getRHMacString().equals("")
				&& !Constant.userInfo.getGasMacString().equals("")
				&& Constant.userInfo.getDCMacString().equals("")) {
			this.mViewFlipper.addView(rangeViewFlipperLayout, 0);
			this.mViewFlipper.addView(gasViewFlipperLayout, 1);
			mViewModeBase = 2;

		} else if (!Constant.userInfo.getRHMacString().equals("")
				&& Constant.userInfo.getGasMacString().equals("")
				&& !Constant.userInfo.getDCMacString().equals("")) {
			this.mViewFlipper.addView(rangeViewFlipperLayout, 0);
			this.mViewFlipper.addView(desinfectionViewFlipperLayout, 1);
			mViewModeBase = 2;

		} else if (Constant.userInfo.getRHMacString().equals("")
				&& !Constant.userInfo.getGasMacString().equals("")
				&& !Constant.userInfo.getDCMacString().equals("")) {
			this.mViewFlipper.addView(gasViewFlipperLayout, 0);
			this.mViewFlipper.addView(desinfectionViewFlipperLayout, 1);
			mViewModeBase = 2;

		} else if (!Constant.userInfo.getRHMacString().equals("")
				&& !Constant.userInfo.getGasMacString().equals("")
				&& !Constant.userInfo.getDCMacString().equals("")) {
			this.mViewFlipper.addView(rangeViewFlipperLayout, 0);
			this.mViewFlipper.addView(gasViewFlipperLayout, 1);
			this.mViewFlipper.addView(desinfectionViewFlipperLayout, 2);
			mViewModeBase = 3;
		}
		// With no device bound the flipper has no child, so changeTitle, which reads the current
		// child, is skipped.
		if (!Constant.userInfo.getRHMacString().equals("")
				|| !Constant.userInfo.getGasMacString().equals("")
				|| !Constant.userInfo.getDCMacString().equals("")) {
			changeTitle();
		}
	}

	/**
	 * Looks up all views, then attaches touch handling, creates the shared cabinet dialog, starts
	 * an upgrade check if the stored flag allows one, and schedules the drawer measurement.
	 */
	void init() {
		findViews();
		findLeftDrawerView();
		findRHView();
		findGasView();
		findDCView();
		setTouchListener();

		mDesinfectionDialog = new AlertDialog.Builder(this).create();
		upgradeFlag = SharedPreferencesUtil.getPreference(
				getApplicationContext(), SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
				SharedConstant.APP_SP_UPGRADE);
		// The check runs only when the stored upgrade flag equals APP_SP_NO_UPGRADE; upgradeMySelf
		// tests the same value again when the server replies.
		if (upgradeFlag.equals(SharedConstant.APP_SP_NO_UPGRADE)) {
			upgradeMySelf();
		}
		// Widths are not known until layout, so this only registers a pre-draw listener that does
		// the sizing later.
		measureMaxWidth();

	}

	/**
	 * Looks up the middle content layer, the drawer, the flipper, its three page layouts and the
	 * three page-title dots.
	 */
	private void findViews() {
		// 中间层
		midLayout = (ShieledFrameLayout) findViewById(R.id.bind_homepage_layout_mid);
		leftLayout = (LinearLayout) findViewById(R.id.bind_homepage_layout_left);

		// 主页
		mViewFlipper = (ViewFlipper) findViewById(R.id.demo_viewflipper);
		rangeViewFlipperLayout = (RelativeLayout) findViewById(R.id.viewflipper_range_hood);
		gasViewFlipperLayout = (LinearLayout) findViewById(R.id.viewflipper_gas_stove);
		desinfectionViewFlipperLayout = (RelativeLayout) findViewById(R.id.demo_viewflipper_desinfection_cabinet);
		iViewLeft = (ImageView) findViewById(R.id.demo_fragment_iv_set_left);
		rhTitleImg = (ImageView) findViewById(R.id.bind_demo_mid_dot_rang_hood);
		gsTitleImg = (ImageView) findViewById(R.id.bind_demo_mid_dot_gas_stove);
		dcTitleImg = (ImageView) findViewById(R.id.bind_demo_mid_dot_desinfection_cabinet);

	}

	private void findRHView() {
		// 油烟机首页
		rangHoodScore = (TextView) findViewById(R.id.rang_hood_score);
		rangHoodScoreUnit = (TextView) findViewById(R.id.rang_hood_score_unit);
		rangHoodScoreDesc = (TextView) findViewById(R.id.rang_hood_comment);
		rhOffLine = (TextView) findViewById(R.id.rh_offline_status);
		winSpeed = (TextView) findViewById(R.id.rh_wind_text);
		rhTimerstatusTv = (TextView) findViewById(R.id.rh_timer_text);
		rhLightstatusTv = (TextView) findViewById(R.id.rh_light_text);

		rhBottomBar = (RelativeLayout) findViewById(R.id.rh_power_rl);

		rhSettingLl = (RelativeLayout) findViewById(R.id.rh_setting_rl);
		rhStatusCommentTv = (TextView) findViewById(R.id.rh_status_comment);
		rhPowerOffTv = (TextView) findViewById(R.id.rh_power_btn);
		rhSettingButton = (TextView) findViewById(R.id.rh_setting_button);
	}

	private void findGasView() {
		// 燃气灶首页
		gasStoveLeftFire = (TextView) findViewById(R.id.gas_stove_left_text);
		gasStoveRightFire = (TextView) findViewById(R.id.gas_stove_right_text);
		gasStoveHeadStatus = (TextView) findViewById(R.id.gas_stove_head_text);
		gasStoveStatus = (TextView) findViewById(R.id.gas_stove_status);
		gasStoveComment = (TextView) findViewById(R.id.gas_stove_comment);
		gasStoveOffLine = (TextView) findViewById(R.id.gas_stove_offline_status);
		gasStoveOffLineComment = (TextView) findViewById(R.id.gas_stove_offline_comment);
		gasStoveLeftTemp = (TextView) findViewById(R.id.gas_stove_left_temp);
		gasStoveLeftTempNote = (TextView) findViewById(R.id.gas_stove_left_temp_note);

	}

	private void findLeftDrawerView() {
		// 左拉菜单按钮
		ldrawerHomeLayout = (RelativeLayout) findViewById(R.id.homepage_left_home_rl);
		ldrawerCookLayout = (RelativeLayout) findViewById(R.id.homepage_left_cook_rl);
		ldrawerMarketLayout = (RelativeLayout) findViewById(R.id.homepage_left_market_rl);
		ldrawerMSLayout = (RelativeLayout) findViewById(R.id.homepage_left_ms_rl);

		ldrawerFeedLayout = (RelativeLayout) findViewById(R.id.homepage_left_feed_rl);
		ldrawerHomeImageView = (ImageView) findViewById(R.id.homepage_left_home_img);
		ldrawerMarketImageView = (ImageView) findViewById(R.id.homepage_left_market_img);
		ldrawerMSImageView = (ImageView) findViewById(R.id.homepage_left_ms_img);
		ldrawerFeedImageView = (ImageView) findViewById(R.id.homepage_left_feed_img);
		ldrawerMSPointImg = (ImageView) findViewById(R.id.ldrawer_ms_point);
		ldrawerHomeTextView = (TextView) findViewById(R.id.homepage_left_home_text);
		ldrawerMarketTextView = (TextView) findViewById(R.id.homepage_left_market_text);
		ldrawerMSTextView = (TextView) findViewById(R.id.homepage_left_ms_text);
		ldrawerFeedTextView = (TextView) findViewById(R.id.homepage_left_feed_text);
		ldrawerManageTextView = (TextView) findViewById(R.id.homepage_left_manage);
		ldrawerManageLl = (LinearLayout) findViewById(R.id.homepage_left_manage_ll);
		ldrawerNotifyTextView = (TextView) findViewById(R.id.homepage_left_notify);
		ldrawerNotifyLl = (LinearLayout) findViewById(R.id.homepage_left_notify_ll);

		// 左拉状态栏
		homepageLeftStatusHoodImg = (ImageView) findViewById(R.id.homepage_left_status_hood_img);
		homepageLeftStatusHoodPoint = (ImageView) findViewById(R.id.homepage_left_status_hood_point);
		homepageLeftStatusHoodRl =(RelativeLayout) findViewById(R.id.homepage_left_status_hood_rl);
		homepageLeftStatusStoveImg = (ImageView) findViewById(R.id.homepage_left_status_stove_img);
		homepageLeftStatusStovePoint = (ImageView) findViewById(R.id.homepage_left_status_stove_point);
		homepageLeftStatusStoveRl = (RelativeLayout) findViewById(R.id.homepage_left_status_stove_rl);
		homepageLeftStatusSterilizerImg = (ImageView) findViewById(R.id.homepage_left_status_disinfect_img);
		homepageLeftStatusSterilizerPoint = (ImageView) findViewById(R.id.homepage_left_status_disinfect_point);
		homepageLeftStatusSterilizerRl = (RelativeLayout) findViewById(R.id.homepage_left_status_disinfect_rl);
	}

	/**
	 * Cabinet views; the popup rows desinfectionLayout, warmLayout and dryingLayout are looked up
	 * later, each time the mode dialog opens.
	 */
	private void findDCView() {
		dcBottomBar = (RelativeLayout) findViewById(R.id.desinfection_cabinet_bottom_bar);
		// 消毒柜首页
		dcDesinfectionstatusTv = (TextView) findViewById(R.id.desinfection_cabinet_status_text);
		dcDesinfectionCommentTv = (TextView) findViewById(R.id.desinfection_cabinet_comment);
		dcDesinfectionPowerOffTv = (TextView) findViewById(R.id.desinfection_cabinet_poweroff);
		dcPowerRL = (RelativeLayout) findViewById(R.id.dc_power_rl);

		dcBottomMidImg = (TextView) findViewById(R.id.desinfection_cabinet_bottom_bar_desinfection);
		dcBottomLeftImg = (TextView) findViewById(R.id.desinfection_cabinet_bottom_bar_power);
		dcBottomRightImg = (TextView) findViewById(R.id.desinfection_cabinet_bottom_bar_start);
		dcBottomLeftBgImg = (ImageView) findViewById(R.id.desinfection_cabinet_bottom_bar_power_bg);
		dcBottomMidBgImg = (ImageView) findViewById(R.id.desinfection_cabinet_bottom_bar_desinfection_bg);
		dcBottomRightBgImg = (ImageView) findViewById(R.id.desinfection_cabinet_bottom_bar_start_bg);
		dcDesinfectionOffLine = (TextView) findViewById(R.id.desinfection_offline_status);
	}

	// 设置监听器
	private void setTouchListener() {

		// Every touchable view sends its events to onTouch, which stores the view and passes the
		// event to the shared GestureDetector.
		rangeViewFlipperLayout.setOnTouchListener(this);
		gasViewFlipperLayout.setOnTouchListener(this);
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

		// The detector reports to this activity's onDown, onScroll, onFling and onSingleTapUp.
		mGestureDetector = new GestureDetector(this,this);

		dcBottomMidImg.setOnTouchListener(this);
		dcBottomLeftImg.setOnTouchListener(this);
		dcBottomRightImg.setOnTouchListener(this);
		dcPowerRL.setOnTouchListener(this);
		rhBottomBar.setOnTouchListener(this);
		rhSettingLl.setOnTouchListener(this);

		// With long press off, a held finger still gets scroll and tap callbacks instead of
		// onLongPress.
		mGestureDetector.setIsLongpressEnabled(false);

	}

	/**
	 * Reads this app's version code and, if it is above 0, asks the information service for the
	 * latest version. A newer version starts the update dialog; otherwise the upgrade flag and URL
	 * are reset.
	 */
	private void upgradeMySelf() {
		try {
			appVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.W(TAG, "Get Version Num Fail");
			appVersion = -1;
			e.printStackTrace();
		}
		// A failed version lookup leaves appVersion at -1, and no request is made.
		if (appVersion > 0) {
			InformationService info = new InformationService();
			info.gainUpgradeInfo(getApplicationContext(), new QueryFeedBackInterFace() {
				@Override
				public void serviceStatus(int state) {
				}

				@Override
				public void serviceStatusAndListMapData(int state, List<HashMap<String, String>> data) {
				}

				@Override
				public void serviceStatusAndData(int state, HashMap<String, String> data) {
					// Only state 0 is handled; the service's "version" and "url" entries drive the
					// result.
					if (state == 0) {
						try {
							String ver = data.get("version").toString();
							// Trims the server version before parsing; for example " 12 " against
							// appVersion 10 counts as newer.
							if (Integer.parseInt(ver.trim()) > appVersion) {
								// upgradeFlag was read in init(), so this re-checks the flag as
								// it was then.
								if (upgradeFlag.equals(SharedConstant.APP_SP_NO_UPGRADE)) {
									SharedPreferencesUtil.savePreference(
											getApplicationContext(),
											SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
											SharedConstant.APP_SP_UPGRADE,
											SharedConstant.APP_SP_UPGRADE_NOW);
									SharedPreferencesUtil.savePreference(
											getApplicationContext(),
											SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
											SharedConstant.APP_SP_UPGRADE_URL,
											data.get("url").toString());
									// The window width is passed to the update dialog; windowWidth
									// is 0 if the pre-draw measurement has not yet run.
									UpdateManager upManager = new UpdateManager(
											DCOnlyHomePage.this, data.get("url").toString());
									upManager.checkUpdateInfo(0,windowWidth);
								}
							} else {
								// A server version equal to or below the installed one stores the
								// no-upgrade flag and an empty URL.
								SharedPreferencesUtil.savePreference(
										getApplicationContext(),
										SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
										SharedConstant.APP_SP_UPGRADE,
										SharedConstant.APP_SP_NO_UPGRADE);
								SharedPreferencesUtil.savePreference(
										getApplicationContext(),
										SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
										SharedConstant.APP_SP_UPGRADE_URL, "");
							}
						} catch (NumberFormatException e) {
							// A non-numeric version is logged and nothing is saved.
							LogUtil.E(TAG, "Err Version of Service");
						}
					}
				}
			});
		}
	}

	/**
	 * Created in setTouchListener; onTouch passes every event to it.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Reset on each down and added to on each scroll; nothing in this class reads it.
	 */
	private float mScrollX;

	/**
	 * Moves the content and the drawer together by one scroll step while the drawer is partly or
	 * fully open. The content's left margin is clamped to between 0 and MAX_WIDTH.
	 */
	void doScrolling(float x) {
		isScrolling = true;
		LayoutParams layoutParams = (LayoutParams) midLayout
				.getLayoutParams();
		// At margin 0 (drawer closed) the method only sets isScrolling and returns, so a drag
		// moves the layouts only after the drawer has been opened by other means.
		if (layoutParams.leftMargin == 0)
			return;
		LayoutParams oLayoutParams = (LayoutParams) leftLayout
				.getLayoutParams();
		// distanceX from GestureDetector is previous minus current X, so dragging right gives a
		// negative value and subtracting it opens the drawer.
		mScrollX += x;
		// 任意滑动时: x is the move since the last scroll event
		layoutParams.leftMargin = (int) (layoutParams.leftMargin - x);
		// 确定左侧layout的leftMargin;
		oLayoutParams.leftMargin = -MAX_WIDTH + layoutParams.leftMargin;
		// Worked case with MAX_WIDTH 600 and margin 600: a step of 40 gives 560 and a drawer
		// margin of -40. A step of -50 would give 650, which is clamped back to 600 and 0.
		if (layoutParams.leftMargin >= MAX_WIDTH) {
			layoutParams.leftMargin = MAX_WIDTH;
			oLayoutParams.leftMargin = 0;
		} else if (layoutParams.leftMargin <= 0) {
			layoutParams.leftMargin = 0;
			oLayoutParams.leftMargin = -windowWidth;
		}
		// 内容layout的RightMargin；
		layoutParams.rightMargin = -layoutParams.leftMargin;
		// The right margin mirrors the left, so the content keeps its width while it shifts.
		midLayout.setLayoutParams(layoutParams);
		leftLayout.setLayoutParams(oLayoutParams);
	}

	/**
	 * Uses a pre-draw callback because leftLayout has no width before the first layout pass.
	 */
	void measureMaxWidth() {
		ViewTreeObserver viewTreeObserver = midLayout.getViewTreeObserver();
		viewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// The listener stays attached and fires before every draw, so this flag
						// limits the work to the first pass.
						if (!hasMeasured) {
							Point point = new Point();
							DCOnlyHomePage.this.getWindowManager()
									.getDefaultDisplay().getSize(point);
							windowWidth = point.x;
							// The drawer's measured width becomes the open position for the
							// content margin.
							MAX_WIDTH = leftLayout.getWidth();
							LayoutParams layoutParams = (LayoutParams) midLayout
									.getLayoutParams();
							LayoutParams oLayoutParams = (LayoutParams) leftLayout
									.getLayoutParams();
							layoutParams.width = windowWidth;
							midLayout.setLayoutParams(layoutParams);
							// A drawer margin of -MAX_WIDTH places it fully off the left edge, so
							// the drawer starts closed.
							oLayoutParams.leftMargin = -MAX_WIDTH;
							oLayoutParams.width = MAX_WIDTH;
							leftLayout.setLayoutParams(oLayoutParams);
							hasMeasured = true;
						}
						// Returning true lets every frame draw normally.
						return true;
					}
				});
	}

	/**
	 * Removes the pressed look that setDrawerItemOnPress gave the released view; view is the one
	 * stored by onTouch.
	 */
	protected void onViewItemTouchUp() {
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
		// The hood power bar goes back to the normal background for its stored power state; if
		// RH_POWER_STATUS is off-line, nothing changes.
		case R.id.rh_power_rl:
			if (RH_POWER_STATUS == RH_POWER_ON) {
				rhBottomBar.setBackgroundResource(R.drawable.rh_power_rl_normal_bg);
			}else if (RH_POWER_STATUS == RH_POWER_OFF) {
				rhBottomBar.setBackgroundResource(R.drawable.rh_close_power_rl_bg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Calls layoutMove |margin| / |speed| + 1 times within this one call, each time on the margin
	 * the previous step left. For example, margin 600 with speed -50 gives 13 calls, and the first
	 * one already sets 0.
	 */
	void autoMove(Integer speed) {
		LayoutParams layoutParams = (LayoutParams) midLayout
				.getLayoutParams();
		// Adding 1 keeps at least one step when the margin is 0 or smaller than the speed.
		int times = Math.abs(layoutParams.leftMargin)
				/ Math.abs(speed) + 1;
		for (int i = 0; i < times; i++) {
			layoutMove(speed, layoutParams.leftMargin);
		}
	}

	/**
	 * Works out the next content margin: a margin within 50 of zero snaps to 0. Outside that band,
	 * the margin moves by speed but stops at 0 on the way toward zero, or at MAX_WIDTH or
	 * -MAX_WIDTH on the way out. For example, 200 with speed 50 gives min(250, MAX_WIDTH), and 200
	 * with speed -50 gives min(150, 0), which is 0.
	 */
	void layoutMove(Integer speed, Integer margin) {
		setLayoutParamsMargin((margin > SPEED) ? (speed > 0 ? Math
				.min(margin + speed, MAX_WIDTH) : Math.min(margin + speed, 0))
				: (margin < -SPEED) ? (speed > 0 ? Math
						.max(margin + speed, 0) : Math.max(margin + speed,
						-MAX_WIDTH)) : 0);
	}

	/**
	 * Sets the content margin and derives the drawer's margin from it, so the drawer's right edge
	 * always meets the content's left edge.
	 */
	void setLayoutParamsMargin(Integer margin) {
		LayoutParams layoutParams = (LayoutParams) midLayout
				.getLayoutParams();
		LayoutParams oLayoutParams = (LayoutParams) leftLayout
				.getLayoutParams();
		layoutParams.leftMargin = margin;
		// Worked case with MAX_WIDTH 600: a content margin of 600 puts the drawer at 0, fully
		// shown, and 0 puts it at -600, hidden.
		oLayoutParams.leftMargin = (layoutParams.leftMargin - MAX_WIDTH);
		// A right margin of minus the left margin keeps the content's width while it shifts.
		layoutParams.rightMargin = -layoutParams.leftMargin;
		leftLayout.setLayoutParams(oLayoutParams);
		midLayout.setLayoutParams(layoutParams);
		// Only the two end positions change the interception setting: it is turned off at 0
		// (closed) and on at MAX_WIDTH (open).
		if (margin == 0) {
			midLayout.setIntercept(false);
		} else if (margin == MAX_WIDTH) {
			midLayout.setIntercept(true);
		}
	}

	/**
	 * Shows a bottom-aligned dialog with a title, a message and one confirm button; marginRight
	 * becomes the content's right padding.
	 */
	private void getDialogForm2(String titleString, String infoString,
			int marginRight) {
		notifyAlertDialog = new AlertDialog.Builder(this).create();
		notifyAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
		// The dialog is shown before its window content is replaced, because the custom layout is
		// set on the window after show.
		notifyAlertDialog.show();
		notifyAlertDialog.getWindow().setContentView(
				R.layout.mydialog_bottom_common_form_2);
		WindowManager.LayoutParams lp = notifyAlertDialog.getWindow().getAttributes();
		// Makes the dialog as wide as the screen width measured in measureMaxWidth.
		lp.width = windowWidth;
		notifyAlertDialog.getWindow().setAttributes(lp);
		FrameLayout fLayout = (FrameLayout) notifyAlertDialog
				.findViewById(R.id.mydialog_bottom_form2_layout);
		fLayout.setPadding(0, 0, marginRight, 0);
		TextView info = (TextView) notifyAlertDialog
				.findViewById(R.id.mydialog_bottom_form2_text);
		info.setText(infoString);
		TextView title = (TextView) notifyAlertDialog
				.findViewById(R.id.mydialog_bottom_form2_title);
		title.setText(titleString);
		TextView confirm = (TextView) notifyAlertDialog
				.findViewById(R.id.mydialog_bottom_form2_confirm);
		// Confirm closes the dialog and re-enables drawer navigation.
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyAlertDialog.dismiss();
				singleAnswer = true;
				notifyAlertDialog = null;
			}
		});
		// Closing the dialog any other way also sets singleAnswer back to true.
		notifyAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				singleAnswer = true;
			}
		});
	}

	/**
	 * Handles a release on a drawer item. Navigation happens only if the finger did not scroll,
	 * and the cook, market, messages and feedback items also need singleAnswer, so a second tap
	 * cannot launch a second activity. Each item then restores its normal look.
	 */
	protected void onLeftDrawerItemTouchUp() {
		switch (view.getId()) {
		case R.id.homepage_left_notify_ll:
			// Notifications and settings open without the singleAnswer check.
			if (!isScrolling) {
				Intent intent = new Intent(this, DeviceNotifyActivity.class);
				startActivity(intent);
			}
			ldrawerNotifyLl.setBackgroundResource(R.drawable.left_notify_bg_normal);
			break;
		case R.id.homepage_left_manage_ll:
			if (!isScrolling) {
				Intent intent = new Intent(this, SysSettingActivity.class);
				startActivity(intent);
			}
			ldrawerManageLl.setBackgroundResource(R.drawable.left_manage_bg_normal);
			break;
		case R.id.homepage_left_home_rl:
			if (!isScrolling) {
				// Tapping Home closes the drawer at once, without the stepped move.
				setLayoutParamsMargin(0);
			}
			ldrawerHomeLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_ldrawer));
			ldrawerHomeImageView.setBackgroundResource(R.drawable.ldrawer_home);
			ldrawerHomeTextView.setTextColor(getResources().getColor(R.color.text_color_light_gray));
			break;
		case R.id.homepage_left_cook_rl:
			// Clearing singleAnswer before starting the activity blocks repeat launches until
			// onResume sets it back.
			if (!isScrolling && singleAnswer) {
				singleAnswer = false;
				Intent cookIntent = new Intent(this, CookHealthCurveActivity.class);
				startActivity(cookIntent);
			}
			ldrawerCookLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_ldrawer));
			break;
		case R.id.homepage_left_market_rl:
			// With no network, singleAnswer stays true here and the tip dialog appears instead.
			if (!isScrolling && singleAnswer) {
				if (NetWorkUtil.getnet(this)) {
					singleAnswer = false;
					Intent intent_toHaierMarket = new Intent(this,HaierMallActivity.class);
					startActivity(intent_toHaierMarket);
				} else {
					getDialogForm2("提示", "当前网络不可用，请查看网络连接", 0);
				}
			}
			ldrawerMarketLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_ldrawer));
			ldrawerMarketImageView.setBackgroundResource(R.drawable.ldrawer_market);
			ldrawerMarketTextView.setTextColor(getResources().getColor(R.color.text_color_light_gray));
			break;
		case R.id.homepage_left_ms_rl:
			if (!isScrolling && singleAnswer) {
				singleAnswer = false;
				Intent warningIntent = new Intent(this, NotificationCenterActivity.class);
				startActivity(warningIntent);
			}
			ldrawerMSLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_ldrawer));
			ldrawerMSImageView.setBackgroundResource(R.drawable.ldrawer_ms);
			ldrawerMSTextView.setTextColor(getResources().getColor(R.color.text_color_light_gray));
			break;
		case R.id.homepage_left_feed_rl:
			// Feedback clears singleAnswer before checking the network; with no network it stays
			// false until the tip dialog is closed, and its dismiss listener sets it back.
			if (!isScrolling && singleAnswer) {
				singleAnswer = false;
				if (NetWorkUtil.getnet(this)) {
					Intent intent_toFeedBack = new Intent(this,FeedBackActivity.class);
					startActivity(intent_toFeedBack);
				} else {
					getDialogForm2("提示", "当前网络不可用，请查看网络连接", 0);
				}
			}
			ldrawerFeedLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_ldrawer));
			ldrawerFeedImageView.setBackgroundResource(R.drawable.ldrawer_feed);
			break;
		}
	}

	/**
	 * Gives the pressed look to the view that received the down event; onViewItemTouchUp and
	 * onLeftDrawerItemTouchUp undo it on release.
	 */
	protected void setDrawerItemOnPress() {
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
			desinfectionLayout
					.setBackgroundResource(R.drawable.desinfection_cabinet_popwindow_select);
			break;
		case R.id.desinfection_cabinet_warm_layout:
			warmLayout
					.setBackgroundResource(R.drawable.desinfection_cabinet_popwindow_select);
			break;
		case R.id.desinfection_cabinet_drying_layout:
			dryingLayout
					.setBackgroundResource(R.drawable.desinfection_cabinet_popwindow_select);
			break;
		case R.id.homepage_left_notify_ll:
			ldrawerNotifyLl.setBackgroundResource(R.drawable.left_notify_bg_selected);
			break;
		case R.id.homepage_left_manage_ll:
			ldrawerManageLl.setBackgroundResource(R.drawable.left_manage_bg_selected);
			break;
		case R.id.homepage_left_home_rl:
			ldrawerHomeLayout.setBackgroundColor(getResources().getColor(R.color.backgroud_pressed));
			break;
		case R.id.homepage_left_cook_rl:
			ldrawerCookLayout.setBackgroundColor(getResources().getColor(R.color.backgroud_pressed));
			break;
		case R.id.homepage_left_market_rl:
			ldrawerMarketLayout.setBackgroundColor(getResources().getColor(R.color.backgroud_pressed));
			break;
		case R.id.homepage_left_ms_rl:
			ldrawerMSLayout.setBackgroundColor(getResources().getColor(R.color.backgroud_pressed));
			break;
		case R.id.homepage_left_feed_rl:
			ldrawerFeedLayout.setBackgroundColor(getResources().getColor(R.color.backgroud_pressed));
			break;
		// The hood power bar's pressed background depends on whether it is on or off; an off-line
		// hood gets none.
		case R.id.rh_power_rl:
			if (RH_POWER_STATUS == RH_POWER_ON) {
				rhBottomBar.setBackgroundResource(R.drawable.rh_power_rl_press_bg);
			} else if (RH_POWER_STATUS == RH_POWER_OFF) {
				rhBottomBar.setBackgroundResource(R.drawable.rh_close_power_press_rl_bg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Highlights the title dot of the page at mCurrentViewNum and hides the dots of unbound
	 * devices.
	 */
	private void changeTitle() {
		int status = 0;
		// Identifies the page by the layout object stored at that index, because each page's
		// position depends on which devices are bound.
		if(mViewFlipper.getChildAt(mCurrentViewNum).equals(rangeViewFlipperLayout)){
			status = 0;
		}
		if(mViewFlipper.getChildAt(mCurrentViewNum).equals(gasViewFlipperLayout)){
			status = 1;
		}
		if(mViewFlipper.getChildAt(mCurrentViewNum).equals(desinfectionViewFlipperLayout)){
			status = 2;
		}
		// Status 0, 1 and 2 stand for hood, stove and cabinet; a child that matches none keeps the
		// hood default.
		switch (status) {
		case 0:
			rhTitleImg.setImageResource(R.drawable.range_hood_title);
			gsTitleImg.setImageResource(R.drawable.homepage_dot);
			dcTitleImg.setImageResource(R.drawable.homepage_dot);
			break;
		case 1:
			rhTitleImg.setImageResource(R.drawable.homepage_dot);
			gsTitleImg.setImageResource(R.drawable.gas_stove_title);
			dcTitleImg.setImageResource(R.drawable.homepage_dot);
			break;
		case 2:
			rhTitleImg.setImageResource(R.drawable.homepage_dot);
			gsTitleImg.setImageResource(R.drawable.homepage_dot);
			dcTitleImg.setImageResource(R.drawable.desinfection_cabine_title);
			break;
		default:
			break;
		}

		// All three dots are made visible again first so a device that was re-bound gets its dot
		// back.
		rhTitleImg.setVisibility(View.VISIBLE);
		gsTitleImg.setVisibility(View.VISIBLE);
		dcTitleImg.setVisibility(View.VISIBLE);
		if (Constant.userInfo.getRHMacString().equals("")) {
			rhTitleImg.setVisibility(View.GONE);
			LogUtil.D("addview", "inv rh");

		}

		if (Constant.userInfo.getGasMacString().equals("")) {
			gsTitleImg.setVisibility(View.GONE);
			LogUtil.D("addview", "inv gs");
		}

		if (Constant.userInfo.getDCMacString().equals("")) {
			dcTitleImg.setVisibility(View.GONE);
			LogUtil.D("addview", "inv dc");
		}
	}

	/**
	 * Back first closes a drawer that is open; with the drawer closed, the first press shows a
	 * toast and a second press within 3000 ms exits the app.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按了返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The content margin is 0 when the drawer is closed and MAX_WIDTH when it is open.
			LayoutParams layoutParams = (LayoutParams) midLayout
					.getLayoutParams();
			// For an open drawer, for example margin 600, autoMove(-50) moves it to 0 on its first
			// step.
			if (layoutParams.leftMargin < 0) {
				autoMove(SPEED);
			} else if (layoutParams.leftMargin > 0) {
				autoMove(-SPEED);
			} else {
				if (isExit) {
					MyApplication.getInstance().exit();
				} else {
					Toast.makeText(getApplicationContext(), "再按一次退出",
							Toast.LENGTH_LONG).show();
					isExit = true;
					// The timer thread clears isExit after 3000 ms, ending the double-press
					// window.
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							// 将isExit置为false
							isExit = false;
						}
					}, 3000);
				}
			}
		}
		// Returns false for every key, including back.
		return false;
	}

	/**
	 * Shared handler for every view registered in setTouchListener and for the cabinet popup rows.
	 * It stores the view, finishes the touch-up work, then passes the event to the gesture
	 * detector.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.performClick();
		// Must be set before the gesture detector runs, since onDown and onSingleTapUp read view
		// to decide what the event means.
		view = v;
		if (MotionEvent.ACTION_UP == event.getAction()) {
			// After a drag, the drawer snaps open or closed depending on where the content margin
			// ended up compared with half the screen width.
			if (isScrolling) {
				LayoutParams layoutParams = (LayoutParams) midLayout
						.getLayoutParams();
				int margin = layoutParams.leftMargin;
				// Worked case with windowWidth 1080 and MAX_WIDTH 600: a margin of 300 is under
				// 540 and closes with autoMove(-50), while 560 falls to the last branch and
				// autoMove(50) opens to 600.
				if (margin < -windowWidth / 2)
					autoMove(-SPEED);
				else if (margin > -windowWidth / 2 && margin <= 0)
					autoMove(SPEED);
				else if (margin < windowWidth / 2 && margin > 0)
					autoMove(-SPEED);
				else
					autoMove(SPEED);
			}
			// Both release handlers run for every view; each acts only on the ids it lists.
			onViewItemTouchUp();
			onLeftDrawerItemTouchUp();
		}
		// The detector's result is the touch result, and onDown returns true, so each view keeps
		// getting the rest of the gesture.
		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Starts each gesture from a clean state and shows the touched view as pressed.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		mScrollX = 0;
		isScrolling = false;
		setDrawerItemOnPress();
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Runs the action for the tapped view: drawer toggles, cabinet mode and power commands, hood
	 * power, and the hood settings screen.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		isScrolling = false;
		LayoutParams layoutParams = (LayoutParams) midLayout
				.getLayoutParams();
		switch (view.getId()) {
		case R.id.bind_homepage_layout_mid:
			// Tapping the content closes the drawer. At margin 0, autoMove(-50) moves by one step,
			// which layoutMove snaps back to 0, so a closed drawer stays closed.
			if (layoutParams.leftMargin < 0) {
				autoMove(SPEED);
			} else {
				autoMove(-SPEED);
			}
			break;
		case R.id.demo_fragment_iv_set_left:
			// The menu icon fully opens a closed drawer or fully closes an open one, without the
			// stepped move.
			if (layoutParams.leftMargin >= MAX_WIDTH) {
				setLayoutParamsMargin(0);
			} else {
				setLayoutParamsMargin(MAX_WIDTH);
			}
			break;
		case R.id.desinfection_cabinet_bottom_bar_desinfection:
			// 点击开启消毒模式的弹出框
			Window window = mDesinfectionDialog.getWindow();
			// The shared dialog is shown at the top and its content is replaced after show with
			// the mode popup.
			window.setGravity(Gravity.TOP);
			mDesinfectionDialog.show();
			window.setContentView(R.layout.desinfection_cabinet_pop_window);
			// The popup rows are found each time the dialog opens, because setContentView replaces
			// the window's views.
			desinfectionLayout = (RelativeLayout) window
					.findViewById(R.id.desinfection_cabinet_desinfection_layout);
			warmLayout = (RelativeLayout) window
					.findViewById(R.id.desinfection_cabinet_warm_layout);
			dryingLayout = (RelativeLayout) window
					.findViewById(R.id.desinfection_cabinet_drying_layout);
			dcFuncTopImg = (ImageView) window.findViewById(R.id.dc_pop_top_img);
			// Only the disinfection and drying rows get the shared touch handler; their taps reach
			// this method under their own ids.
			desinfectionLayout.setOnTouchListener(this);
			dryingLayout.setOnTouchListener(this);
			// The top image closes the popup.
			dcFuncTopImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDesinfectionDialog.dismiss();
				}
			});
			break;
		case R.id.desinfection_cabinet_bottom_bar_start:
			// The button's label is the start/pause state: setDCStartBtn writes it, and this
			// branch reads it back.
			if (dcBottomRightImg.getText().equals("开始")) {
				// The status label picks the program to start: disinfection if it shows 消毒,
				// otherwise drying.
				if (dcDesinfectionstatusTv.getText().equals("消毒")) {
					dcabinetManager.changeDCmode(getApplicationContext(),
							DesinfectionCabinetConstant.DEVICE_DESINFECTION,
							new UsdkOperatorBack() {
								@Override
								public void deviceOperateBack(String result) {
									LogUtil.D(TAG, "set dc mode desc call back:"
											+ result);
									setDCStartBtn(false);
									dcDesinfectionCommentTv.setText("消毒柜正在消毒\r\n请勿开门，以免烫伤");
								}
							});
				} else {
					dcabinetManager.changeDCmode(getApplicationContext(),
							DesinfectionCabinetConstant.DEVICE_STOVING,
							new UsdkOperatorBack() {
								@Override
								public void deviceOperateBack(String result) {
									LogUtil.D(TAG, "set dc mode desc call back:"
											+ result);
									setDCStartBtn(false);
									dcDesinfectionCommentTv.setText("消毒柜正在烘干\r\n请勿开门，以免烫伤");
								}
							});
				}
			} else {
				// With the button not showing the start label, mode 12292 is sent; the callback
				// then shows the start label again and the program-selected comment.
				if (dcDesinfectionstatusTv.getText().equals("消毒")) {
					dcabinetManager.changeDCmode(getApplicationContext(),
							12292,
							new UsdkOperatorBack() {
								@Override
								public void deviceOperateBack(String result) {
									LogUtil.D(TAG, "set dc mode desc call back:"
											+ result);
									setDCStartBtn(true);
									dcDesinfectionCommentTv.setText("消毒柜已选择消毒程序\r\n点击开始进行工作");
								}
							});
				} else {
					dcabinetManager.changeDCmode(getApplicationContext(),
							12292,
							new UsdkOperatorBack() {
								@Override
								public void deviceOperateBack(String result) {
									LogUtil.D(TAG, "set dc mode desc call back:"
											+ result);
									setDCStartBtn(true);
									dcDesinfectionCommentTv.setText("消毒柜已选择烘干程序\r\n点击开始进行工作");
								}
							});
				}
			}
			break;
		case R.id.desinfection_cabinet_bottom_bar_power:
			// The progress dialog stays up until the power-off callback runs, which shows the
			// powered-off panel whatever result string it gets.
			startProcessBar();
			// 关闭消毒柜
			dcabinetManager.changeDCmode(getApplicationContext(),
					DesinfectionCabinetConstant.DEVICE_OFF,
					new UsdkOperatorBack() {
						@Override
						public void deviceOperateBack(String result) {
							LogUtil.D(TAG, "dc power off:" + result);
							setDCPowerStatus(DC_POWER_OFF);
							stopProcessBar();
						}
					});
			break;
		case R.id.dc_power_rl:
			// Same pattern as power-off, but sends DEVICE_ON and shows the powered-on panel when
			// the callback runs.
			startProcessBar();
			// 打开消毒柜
			dcabinetManager.changeDCmode(getApplicationContext(),
					DesinfectionCabinetConstant.DEVICE_ON,
					new UsdkOperatorBack() {
						@Override
						public void deviceOperateBack(String result) {
							LogUtil.D(TAG, "dc power on:" + result);
							setDCPowerStatus(DC_POWER_ON);
							stopProcessBar();
						}
					});
			break;
		case R.id.desinfection_cabinet_desinfection_layout:
			// 消毒柜消毒模式
			dcabinetManager.changeDCmode(getApplicationContext(),
					DesinfectionCabinetConstant.DEVICE_DESINFECTION,
					new UsdkOperatorBack() {
						@Override
						public void deviceOperateBack(String result) {
							LogUtil.D(TAG, "set dc mode desc call back:"
									+ result);
							
							// On callback, the page shows disinfection as running, the popup
							// closes and the button switches to pause.
							dcDesinfectionstatusTv.setText("消毒");
							Drawable disinIcon = getResources().getDrawable(
									R.drawable.desinfection_cabinet_status);
							disinIcon.setBounds(0, 0,
									disinIcon.getMinimumWidth(),
									disinIcon.getMinimumHeight());
							dcDesinfectionstatusTv.setCompoundDrawables(null,
									disinIcon, null, null);
							dcDesinfectionCommentTv.setText("消毒柜正在消毒\r\n请勿开门，以免烫伤");
							mDesinfectionDialog.dismiss();
							setDCStartBtn(false);
						}
					});
			break;
		case R.id.desinfection_cabinet_drying_layout:
			// 消毒柜烘干模式
			dcabinetManager.changeDCmode(getApplicationContext(),
					DesinfectionCabinetConstant.DEVICE_STOVING,
					new UsdkOperatorBack() {
						@Override
						public void deviceOperateBack(String result) {
							LogUtil.D(TAG, "set dc mode desc call back:"
									+ result);
							dcDesinfectionstatusTv.setText("烘干");
							Drawable dryingIcon = getResources().getDrawable(
									R.drawable.dc_status_dry_icon);
							dryingIcon.setBounds(0, 0,
									dryingIcon.getMinimumWidth(),
									dryingIcon.getMinimumHeight());
							dcDesinfectionstatusTv.setCompoundDrawables(null,
									dryingIcon, null, null);
							dcDesinfectionCommentTv.setText("消毒柜正在烘干\r\n请勿开门，以免烫伤");
							mDesinfectionDialog.dismiss();
							setDCStartBtn(false);
						}
					});
			break;
		case R.id.rh_setting_rl:
			// Opens the hood settings screen; unlike the drawer items, this does not check
			// isScrolling or singleAnswer.
			Intent intent = new Intent(getApplicationContext(), RangeHoodSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.rh_power_rl:
			// 切换烟机电源
			if (RH_POWER_STATUS == RH_POWER_ON) {
				// Hood power is toggled from the stored static state; nothing is sent while the
				// hood is off-line.
				startProcessBar();
				rhManager.changeRHmode(getApplicationContext(),
						RangeHoodConstant.DEVICE_OFF,
						new UsdkOperatorBack() {
							@Override
							public void deviceOperateBack(String result) {
								stopProcessBar();
								// The device-off-line result only shows a toast; the shown state
								// stays as it was.
								if (result.equals("RET_USDK_DEV_OFFLINE_ERR")) {
									Toast.makeText(DCOnlyHomePage.this,
											"当前网络不可用，请稍后再试", Toast.LENGTH_LONG).show();

								} else if (result.equals("RET_USDK_TIMEOUT_ERR")) {
									LogUtil.D(TAG, "rh power on" + result);
									Toast.makeText(DCOnlyHomePage.this,
											"网络故障，请稍后再试", Toast.LENGTH_LONG)
											.show();
									// On time-out the page is redrawn in its current on state;
									// only a RET_USDK_OK result flips it to off.
									setRHPowerStatus(RH_POWER_ON);
								} else if (result.equals("RET_USDK_OK")) {
									LogUtil.D(TAG, "rh power on" + result);
									setRHPowerStatus(RH_POWER_OFF);
								}
							}
						});
			} else if (RH_POWER_STATUS == RH_POWER_OFF) {
				startProcessBar();
				rhManager.changeRHmode(getApplicationContext(),
						RangeHoodConstant.DEVICE_ON,
						new UsdkOperatorBack() {
							@Override
							public void deviceOperateBack(String result) {
								stopProcessBar();
								if (result.equals("RET_USDK_DEV_OFFLINE_ERR")) {
									Toast.makeText(DCOnlyHomePage.this,
											"当前网络不可用，请稍后再试", Toast.LENGTH_LONG).show();

								} else if (result.equals("RET_USDK_TIMEOUT_ERR")) {
									LogUtil.D(TAG, "rh power on" + result);
									Toast.makeText(DCOnlyHomePage.this,
											"网络故障，请稍后再试", Toast.LENGTH_LONG)
											.show();
									setRHPowerStatus(RH_POWER_OFF);
								} else if (result.equals("RET_USDK_OK")) {
									LogUtil.D(TAG, "rh power on" + result);
									setRHPowerStatus(RH_POWER_ON);
								}
							}
						});
			}

			break;
		default:
			break;
		}

		// Returning false lets the detector treat the tap as not consumed.
		return false;
	}

	/**
	 * Starts a drawer drag only after the finger has moved more than 50 px horizontally from where
	 * the gesture began; once a drag has started, every later scroll event goes through.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		float offset;
		// 51 is just above the threshold, so an ongoing drag always passes the check below.
		if (isScrolling) {
			offset = 51;
		} else {
			offset = Math.abs(e1.getX() - e2.getX());
		}

		if (offset > 50) {
			doScrolling(distanceX);
		}

		// Returns false whether or not the drawer moved.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Flips pages only when the drawer is closed, the cabinet dialog is hidden, more than one page
	 * exists, and the horizontal travel exceeds 100 px.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		LayoutParams layoutParams = (LayoutParams) midLayout.getLayoutParams();
		if (layoutParams.leftMargin == 0 && !mDesinfectionDialog.isShowing()) {
			// A flick left shows the next page unless this is the last one, and a flick right
			// shows the previous page unless this is the first, so paging does not wrap.
			if (e1.getX() - e2.getX() > 100 && mViewModeBase > 1) {
				if(mCurrentViewNum != mViewFlipper.getChildCount()-1)
				showNextViewFlipper();
			} else if (e2.getX() - e1.getX() > 100 && mViewModeBase > 1) {
				if(mCurrentViewNum != 0)
				showPreViewFlipper();
			}
		}
		return false;
	}

	/**
	 * Slides the current page out to the left and the next one in from the right; this class gets
	 * the in-animation's callbacks.
	 */
	private void showNextViewFlipper() {
		this.mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_left));
		this.mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right));
		mViewFlipper.getInAnimation().setAnimationListener(this);
		this.mViewFlipper.showNext();
		// Advances the index modulo the page count; for example, with 3 pages, 1 becomes 2.
		mCurrentViewNum = Math.abs(++mCurrentViewNum) % mViewModeBase;
	}

	private void showPreViewFlipper() {
		this.mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right));
		this.mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left));
		mViewFlipper.getInAnimation().setAnimationListener(this);
		this.mViewFlipper.showPrevious();
		// Adding the page count before the modulo keeps the index non-negative; with 3 pages, 0
		// would become (−1 + 3) % 3 = 2.
		mCurrentViewNum = (--mCurrentViewNum + mViewModeBase) % mViewModeBase;
	}
	
	/**
	 * Jumps to the page of the given device kind, closing the drawer first and updating the index
	 * and title dots.
	 */
	private void showViewFlipperByIndex(int type){
		int index = 0;
		switch (type) {
		// The hood, when bound, is always added first in initHomePageViewFlipper, so its page is
		// index 0.
		case DEVICE_TYPE_HOOD:
			index = 0;
			break;
		case DEVICE_TYPE_STOVE:
			// The stove page is at index 0 or 1, depending on whether a hood page comes before it.
			if (mViewFlipper.getChildAt(0).equals(gasViewFlipperLayout)) {
				index = 0;
			}else if (mViewFlipper.getChildAt(1).equals(gasViewFlipperLayout)) {
				index = 1;
			}
			break;
		case DEVICE_TYPE_DC:
			if (mViewFlipper.getChildAt(0).equals(desinfectionViewFlipperLayout)) {
				index = 0;
			}else if (mViewFlipper.getChildAt(1).equals(desinfectionViewFlipperLayout)) {
				index = 1;
			}else if (mViewFlipper.getChildAt(2).equals(desinfectionViewFlipperLayout)) {
				index = 2;
			}
			break;
		default:
			break;
		}
		// Closes the drawer so the page switch is seen.
		setLayoutParamsMargin(0);
		this.mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_left));
		this.mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right));
		mViewFlipper.getInAnimation().setAnimationListener(this);
		// Shows the child directly rather than stepping with showNext, so any page can be reached
		// from any other.
		this.mViewFlipper
				.setDisplayedChild(index);
		mCurrentViewNum = index;
		changeTitle();
	}

	/**
	 * The title dots update as the new page starts sliding in.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		changeTitle();
	}

	/**
	 * Clears the scroll flag when the incoming page finishes its animation.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		isScrolling = false;
	}

	/**
	 * Shows a short toast on the animation's repeat callback.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
		Toast.makeText(DCOnlyHomePage.this, "Repeat", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Turns each alarm broadcast into handler message 5 carrying the alert_notify code; a missing
	 * extra gives 0, which setAlertBg turns into an empty text, so no dialog appears.
	 */
	private class DeviceInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.galdarix.uhome.healthykitchen.devicealarm")) {
				LogUtil.I(TAG, "alertType:" + alertType);
				mHandler.obtainMessage(5, intent.getIntExtra("alert_notify", 0))
						.sendToTarget();
				LogUtil.E("AlertTrace",intent.getIntExtra("alert_notify", 0)+"");
			}
		}
	}

	/**
	 * Sets the drawer's status row for one device: visible with a normal icon and dot when
	 * on-line, visible with the disabled icon and no dot when off-line, and removed from the
	 * layout for any other status.
	 */
	private void setDeviceStatusDisplay(int type,int status) {
		switch (type) {
		case DEVICE_TYPE_HOOD:
			if (status == DEVICE_STATUS_OFFLINE) {
				homepageLeftStatusHoodRl.setVisibility(View.VISIBLE);
				homepageLeftStatusHoodImg.setBackgroundResource(R.drawable.rangehood_icon_dis);
				homepageLeftStatusHoodPoint.setVisibility(View.INVISIBLE);
			}else if (status == DEVICE_STATUS_ONLINE) {
				homepageLeftStatusHoodRl.setVisibility(View.VISIBLE);
				homepageLeftStatusHoodImg.setBackgroundResource(R.drawable.rangehood_icon_normal);
				homepageLeftStatusHoodPoint.setVisibility(View.VISIBLE);
			}else {
				// GONE takes the row out of the layout, so the remaining rows close the gap.
				homepageLeftStatusHoodRl.setVisibility(View.GONE);
			}
			break;
		case DEVICE_TYPE_STOVE:
			if (status == DEVICE_STATUS_OFFLINE) {
				homepageLeftStatusStoveRl.setVisibility(View.VISIBLE);
				homepageLeftStatusStoveImg.setBackgroundResource(R.drawable.gasstove_icon_dis);
				homepageLeftStatusStovePoint.setVisibility(View.INVISIBLE);
			}else if (status == DEVICE_STATUS_ONLINE) {
				homepageLeftStatusStoveRl.setVisibility(View.VISIBLE);
				homepageLeftStatusStoveImg.setBackgroundResource(R.drawable.gasstove_icon_normal);
				homepageLeftStatusStovePoint.setVisibility(View.VISIBLE);
			}else {
				homepageLeftStatusStoveRl.setVisibility(View.GONE);
			}
			break;
		case DEVICE_TYPE_DC:
			if (status == DEVICE_STATUS_OFFLINE) {
				homepageLeftStatusSterilizerRl.setVisibility(View.VISIBLE);
				homepageLeftStatusSterilizerImg.setBackgroundResource(R.drawable.sterilizer_icon_dis);
				homepageLeftStatusSterilizerPoint.setVisibility(View.INVISIBLE);
			}else if (status == DEVICE_STATUS_ONLINE) {
				homepageLeftStatusSterilizerRl.setVisibility(View.VISIBLE);
				homepageLeftStatusSterilizerImg.setBackgroundResource(R.drawable.sterilizer_icon_normal);
				homepageLeftStatusSterilizerPoint.setVisibility(View.VISIBLE);
			}else {
				homepageLeftStatusSterilizerRl.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread, so the alarm message can switch pages and open dialogs. Code 5
	 * handles an alarm, 6 hides the drawer's message dot, and 2 only logs.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				LogUtil.D(TAG, "enter the case 2");
				break;
			// The message object must be an Integer; both the receiver and onResume send one.
			case 5:
				alertType = (Integer) msg.obj;
				LogUtil.I(TAG, "alertType:" + alertType);
				if (!isOff) {
					ldrawerMSPointImg.setVisibility(View.VISIBLE);
				}
				// setAlertBg also switches to the related page and sets the stove's status
				// background; it returns an empty string for unknown codes.
				String infoString = setAlertBg(alertType);
				LogUtil.I(TAG, "infoString=" + infoString);
				if (!infoString.equals("")) {
					final AlertDialog alertDialog = new AlertDialog.Builder(
							DCOnlyHomePage.this).create();
					// The dialog is shown before its content view is set, and setCancelable(false)
					// means it closes only through its own button.
					alertDialog.show();
					alertDialog.setCancelable(false);
					alertDialog.getWindow().setContentView(
							R.layout.alert_dialog);
					TextView infoView = (TextView) alertDialog
							.findViewById(R.id.alert_dialog_info);
					infoView.setText(infoString);
					TextView cancleButton = (TextView) alertDialog
							.findViewById(R.id.alert_dialog_cancel);
					// Closing a left or right drying alarm (codes 3 and 7) or flame-out alarm
					// (codes 4 and 8) sets the matching cancel flag in GSDataAnalysis.
					cancleButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							// 左灶干烧
							if (alertType == 3) {
								GSDataAnalysis.getInstance().setIsCancleLeftDryAlert(true);
							}
							// 右灶干烧
							if (alertType == 7) {
								GSDataAnalysis.getInstance().setIsCancleRightDryAlert(true);
							}
							// 左灶意外熄火
							if (alertType == 4) {
								GSDataAnalysis.getInstance().setIsCancleLeftFlameoutAlert(true);
							}
							// 右灶意外熄火
							if (alertType == 8) {
								GSDataAnalysis.getInstance().setIsCancleRightFlameoutAlert(true);
							}
						}
					});
				}
				break;
			// Hides the message dot unless isOff is set.
			case 6:
				if (!isOff) {
					ldrawerMSPointImg.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows the hood's air score and picks the background and text from four bands; a score must
	 * be above the boundary to reach the higher band. For example, 76 is great, 75 good, 50 normal
	 * and 25 bad.
	 */
	private void setRangeViewByScore(int num) {
		// 油烟机主页背景切换
		rangHoodScore.setText(String.valueOf(num));
		if (num > 75) {
			rangeViewFlipperLayout
					.setBackgroundResource(R.drawable.homepage_range_hood_great);
			rangHoodScoreDesc.setText("您当前厨房的空气如原始森林般清爽");
		} else if (num > 50) {
			rangeViewFlipperLayout
					.setBackgroundResource(R.drawable.homepage_range_hood_good);
			rangHoodScoreDesc.setText("您当前厨房的空气如同在城市公园里一样清新");
		} else if (num > 25) {
			rangeViewFlipperLayout
					.setBackgroundResource(R.drawable.homepage_range_hood_normal);
			rangHoodScoreDesc.setText("您当前厨房的空气和站在马路边一样污浊");
		} else {
			rangeViewFlipperLayout
					.setBackgroundResource(R.drawable.homepage_range_hood_bad);
			rangHoodScoreDesc.setText("您当前厨房的空气如亲临战场般糟糕");
		}
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px
	 */
	public int dip2px(Context context, float dpValue) {
		// Multiplies by the screen density and adds 0.5 before truncating, which rounds to the
		// nearest pixel; at density 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * WIND_SPEED_SLOW,WIND_SPEED_FAST,WIND_SPEED_SOFT,WIND_SPEED_OFF
	 * 控制首页烟机风速
	 */
	public void winSpeedUpdate(int speed) {
		// Each speed sets its own label and icon with intrinsic bounds, so no manual setBounds
		// call is needed.
		if (speed == WIND_SPEED_FAST) {
			winSpeed.setVisibility(View.VISIBLE);
			winSpeed.setText("强风");
			winSpeed.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources()
							.getDrawable(R.drawable.rh_wind_five), null, null);

		} else if (speed == WIND_SPEED_SLOW) {
			winSpeed.setVisibility(View.VISIBLE);
			winSpeed.setText("中风");
			winSpeed.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources()
							.getDrawable(R.drawable.rh_wind_four), null, null);
		} else if (speed == WIND_SPEED_SOFT) {
			winSpeed.setVisibility(View.VISIBLE);
			winSpeed.setText("低风");
			winSpeed.setCompoundDrawablesWithIntrinsicBounds(
					null,
					getResources()
							.getDrawable(R.drawable.rh_wind_three), null, null);
		} else if(speed == WIND_SPEED_OFF){
			// Off hides the label; any other value leaves it unchanged.
			winSpeed.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Status 1 shows the link image without the error mark, 2 shows both, and any other value
	 * hides the link bar.
	 */
	private void connectStatusUpdate(int status) {
		if (status == 1) {
			
			linkLl.setVisibility(View.VISIBLE);
			linkImg.setVisibility(View.VISIBLE);
			linkError.setVisibility(View.GONE);
		} else if (status == 2) {
			
			linkLl.setVisibility(View.VISIBLE);
			linkImg.setVisibility(View.VISIBLE);
			linkError.setVisibility(View.VISIBLE);
		}else {
			linkLl.setVisibility(View.INVISIBLE);
		}
	}

	// 下面是燃气灶操作
	/**
	 * @param type
	 *            0:左；1：右
	 * @param status
	 *            FIRE_LEVEL_ONE(0)：小火 FIRE_LEVEL_TWO(1)：中火
	 *            FIRE_LEVEL_THREE(2)：大火 FIRE_LEVEL_CLOSE(3)：关
	 */
	private void setGasStoveFire(int type, int status) {
		// Levels one to three only swap the flame icon. gasStatusUpdate(true) makes both flame
		// labels visible before updateGASInfo calls this, so a flame hidden earlier reappears on
		// the next on-line update.
		switch (type) {
		case FIRE_TYPE_LEFT:
			if (status == FIRE_LEVEL_ONE) {
				gasStoveLeftFire.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.gas_stove_fire_small), null, null);
			}else if(status == FIRE_LEVEL_TWO){
				gasStoveLeftFire.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.gas_stove_fire_mid), null, null);
			}else if (status == FIRE_LEVEL_THREE) {
				gasStoveLeftFire.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.gas_stove_fire_big), null, null);
			}else {
				// The close level, or any unknown level, hides that burner's flame label.
				gasStoveLeftFire.setVisibility(View.INVISIBLE);
			}
			break;

		case FIRE_TYPE_RIGHT:
			if (status == FIRE_LEVEL_ONE) {
				gasStoveRightFire.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.gas_stove_fire_small), null, null);
			}else if(status == FIRE_LEVEL_TWO){
				gasStoveRightFire.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.gas_stove_fire_mid), null, null);
			}else if (status == FIRE_LEVEL_THREE) {
				gasStoveRightFire.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.gas_stove_fire_big), null, null);
			}else {
				gasStoveRightFire.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Changes the burner label and icon; GAS_HEAD_STATUS_NO hides the label.
	 */
	private void setGasStoveHeadStatus(int type) {
		switch (type) {
		case GAS_HEAD_STATUS_LEFT:
			// Each burner state sets its own label text with its icon.
			gasStoveHeadStatus.setText("左灶头");
			gasStoveHeadStatus.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.gas_stove_head_left), null, null);
			break;
		case GAS_HEAD_STATUS_RIGHT:
			gasStoveHeadStatus.setText("右灶头");
			gasStoveHeadStatus.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.gas_stove_head_right), null, null);
			break;
		case GAS_HEAD_STATUS_BOTH:
			gasStoveHeadStatus.setText("双灶头");
			gasStoveHeadStatus.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.gas_stove_head_both), null, null);
			break;
		case GAS_HEAD_STATUS_NO:
			gasStoveHeadStatus.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Sets the stove page's background, status title and advice text for one of the four states;
	 * an unknown state changes nothing.
	 */
	private void setGasViewByStatus(int state) {
		switch (state) {
		case GAS_STATUS_ACCIDENT:
			gasViewFlipperLayout
					.setBackgroundResource(R.drawable.gas_stove_accident);
			gasStoveStatus.setText("意外熄火");
			gasStoveComment.setText("请及时将意外熄火的灶头旋钮手动旋转到关闭位置");
			break;
		case GAS_STATUS_BURN:
			gasViewFlipperLayout.setBackgroundResource(R.drawable.gas_stove_burn);
			gasStoveStatus.setText("干烧");
			gasStoveComment.setText("检测到灶头干烧情况，请及时检查");
			break;
		case GAS_STATUS_DANGER:
			gasViewFlipperLayout
					.setBackgroundResource(R.drawable.gas_stove_danger);
			gasStoveStatus.setText("危险");
			gasStoveComment.setText("检测到空气中含有可燃气体");
			break;
		case GAS_STATUS_SAVE:
			gasViewFlipperLayout.setBackgroundResource(R.drawable.gas_stove_save);
			gasStoveStatus.setText("安全");
			gasStoveComment.setText("良好的烹饪习惯保障您的厨房安全");
			break;
		default:
			break;
		}
	}

	/**
	 * Puts the cabinet page into its off-line, powered-on or powered-off layout and updates its
	 * drawer row to match.
	 */
	private void setDCPowerStatus(int status) {
		switch (status) {
		// Off-line hides the status and bottom bar, shows the off-line label and background,
		// removes the power button and closes the mode dialog.
		case DC_OFF_LINE:
			dcDesinfectionstatusTv.setVisibility(View.INVISIBLE);
			dcBottomBar.setVisibility(View.INVISIBLE);
			dcDesinfectionOffLine.setVisibility(View.VISIBLE);
			dcDesinfectionCommentTv.setText("请检查网络情况，确保消毒柜正常使用");
			dcDesinfectionCommentTv.setTextColor(getResources().getColor(R.color.alpha_backgroud_black));
			desinfectionViewFlipperLayout.setBackgroundResource(R.drawable.desinfection_cabinet_off_line);
			dcPowerRL.setVisibility(View.GONE);
			setDeviceStatusDisplay(DEVICE_TYPE_DC,DEVICE_STATUS_OFFLINE);
			mDesinfectionDialog.dismiss();
			break;
		// Powered on shows the bottom bar and start background and hides the power button.
		case DC_POWER_ON:
			dcDesinfectionOffLine.setVisibility(View.INVISIBLE);
			dcDesinfectionstatusTv.setVisibility(View.VISIBLE);
			// The comment follows the status label; any label other than 消毒 shows the
			// drying-program text.
			if (dcDesinfectionstatusTv.getText().equals("消毒")) {
				dcDesinfectionCommentTv.setText("消毒柜已选择消毒程序\r\n点击开始进行工作");
			}else {
				dcDesinfectionCommentTv.setText("消毒柜已选择烘干程序\r\n点击开始进行工作");
			}
			dcDesinfectionCommentTv.setTextColor(getResources().getColor(R.color.color_white));
			dcBottomBar.setVisibility(View.VISIBLE);
			desinfectionViewFlipperLayout.setBackgroundResource(R.drawable.desinfection_cabinet_start);
			dcPowerRL.setVisibility(View.GONE);
			setDeviceStatusDisplay(DEVICE_TYPE_DC,DEVICE_STATUS_ONLINE);
			break;
		// Powered off still counts as on-line for the drawer row, and the dialog is closed because
		// the bottom bar that opens it is hidden.
		case DC_POWER_OFF:
			dcDesinfectionOffLine.setVisibility(View.INVISIBLE);
			dcDesinfectionstatusTv.setVisibility(View.INVISIBLE);
			dcDesinfectionCommentTv.setText("点击电源按钮开启消毒柜");
			// 字体颜色设置
			dcDesinfectionCommentTv.setTextColor(getResources().getColor(R.color.text_color_black));
			dcBottomBar.setVisibility(View.INVISIBLE);
			desinfectionViewFlipperLayout.setBackgroundResource(R.drawable.desinfection_cabinet_end);
			dcPowerRL.setVisibility(View.VISIBLE);
			setDeviceStatusDisplay(DEVICE_TYPE_DC,DEVICE_STATUS_ONLINE);
			mDesinfectionDialog.dismiss();
			break;

		default:
			break;
		}

	}

	/**
	 * Stores the state in the static RH_POWER_STATUS first, because the power bar's press, release
	 * and tap handlers read it, then redraws the hood page.
	 */
	private void setRHPowerStatus(int status) {
		RH_POWER_STATUS = status;
		switch (status) {
		// Off-line hides the score, settings and power bar and shows the off-line text and
		// background.
		case RH_OFF_LINE:
			rhSettingLl.setVisibility(View.INVISIBLE);
			rhBottomBar.setVisibility(View.INVISIBLE);
			rhOffLine.setVisibility(View.VISIBLE);
			rhStatusCommentTv.setText("请检查网络情况，确保油烟机正常使用");
			rhStatusCommentTv.setTextColor(getResources().getColor(R.color.alpha_backgroud_black));

			rangeViewFlipperLayout
					.setBackgroundResource(R.drawable.homepage_range_hood_off_line);
			rangHoodScore.setVisibility(View.INVISIBLE);
			rangHoodScoreUnit.setVisibility(View.INVISIBLE);
			rangHoodScoreDesc.setVisibility(View.INVISIBLE);
			setDeviceStatusDisplay(DEVICE_TYPE_HOOD,DEVICE_STATUS_OFFLINE);
			break;
		// Powered on shows the score and controls and sets the default clean background;
		// updateRHOnLine then applies the real score.
		case RH_POWER_ON:
			rhOffLine.setVisibility(View.INVISIBLE);
			rangHoodScore.setVisibility(View.VISIBLE);
			rangHoodScoreDesc.setVisibility(View.VISIBLE);
			rangHoodScoreUnit.setVisibility(View.VISIBLE);
			rhSettingLl.setVisibility(View.VISIBLE);
			rhBottomBar.setVisibility(View.VISIBLE);
			rhBottomBar.setBackgroundResource(R.drawable.rh_power_bg_selector);

			rhStatusCommentTv.setText("油烟机正为您的健康努力运行");
			rhStatusCommentTv.setTextColor(getResources().getColor(R.color.color_white));
			// 默认为干净状态
			rangeViewFlipperLayout
					.setBackgroundResource(R.drawable.homepage_range_hood_great);

			rhPowerOffTv.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.rh_power_off), null, null);
			rhPowerOffTv.setTextColor(getResources().getColor(R.color.color_white));
			setDeviceStatusDisplay(DEVICE_TYPE_HOOD,DEVICE_STATUS_ONLINE);
			break;
		// Powered off keeps the power bar visible with its closed background so the user can turn
		// the hood back on; the drawer row still shows the hood as on-line.
		case RH_POWER_OFF:
			rhOffLine.setVisibility(View.INVISIBLE);
			rhSettingLl.setVisibility(View.INVISIBLE);
			rhBottomBar.setVisibility(View.VISIBLE);
			rangHoodScoreUnit.setVisibility(View.INVISIBLE);
			rangHoodScore.setVisibility(View.INVISIBLE);
			rangHoodScoreDesc.setVisibility(View.INVISIBLE);
			rhBottomBar.setBackgroundResource(R.drawable.rh_power_close_bg_selector);

			rhStatusCommentTv.setText("油烟机处于关机状态\r\n请点击电源开启");
			rhStatusCommentTv.setTextColor(getResources().getColor(R.color.text_color_black));
			rangeViewFlipperLayout.setBackgroundResource(R.drawable.rh_close_bg);
			rhPowerOffTv.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.rh_power_on), null, null);
			rhPowerOffTv.setTextColor(getResources().getColor(R.color.text_color_black));
			setDeviceStatusDisplay(DEVICE_TYPE_HOOD,DEVICE_STATUS_ONLINE);
			break;
		default:
			break;
		}
	}

	/**
	 * Switches the cabinet's right button between its start and pause icon and label.
	 */
	private void setDCStartBtn(boolean on) {
		if (on) {
			Drawable startIcon = getResources().getDrawable(
					R.drawable.desinfection_cabinet_bottom_bar_right);
			// setCompoundDrawables draws nothing without bounds, so each icon is given its own
			// minimum size first.
			startIcon.setBounds(0, 0, startIcon.getMinimumWidth(),
					startIcon.getMinimumHeight());
			dcBottomRightImg.setCompoundDrawables(null, startIcon, null, null);
			// The label doubles as state: the start-button tap handler compares it with 开始 to
			// decide what to send.
			dcBottomRightImg.setText("开始");
		}else {
			Drawable pauseIcon = getResources().getDrawable(
					R.drawable.desinfection_cabinet_bottom_bar_right_pause);
			pauseIcon.setBounds(0, 0, pauseIcon.getMinimumWidth(),
					pauseIcon.getMinimumHeight());
			dcBottomRightImg.setCompoundDrawables(null, pauseIcon, null, null);
			dcBottomRightImg.setText("暂停");
		}
	}

	/**
	 * Turns an alarm code into the dialog message and, as a side effect, switches to the related
	 * device page and sets the stove's status background.
	 */
	private String setAlertBg(int alertType) {
		String info = "";
		switch (alertType) {
		// Codes 1 and 2 share one text, and the page shows the accident state only while the right
		// burner's flame-out flag is set.
		case 1:
		case 2:
			info = "您家中的燃气灶左灶头旋钮已经手动关闭";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			if (GSDataAnalysis.getInstance().getIsRightFlameouting()) {
				setGasViewByStatus(GAS_STATUS_ACCIDENT);
			}else {
				setGasViewByStatus(GAS_STATUS_SAVE);
			}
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
		// Code 6 shows the burn state only while the left burner's drying flag is set.
		case 6:
			info = "您家中的燃气灶右灶头旋钮已经手动关闭";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			if (GSDataAnalysis.getInstance().getIsLeftDrying()) {
				setGasViewByStatus(GAS_STATUS_BURN);
			}else {
				setGasViewByStatus(GAS_STATUS_SAVE);
			}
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
			if (GSDataAnalysis.getInstance().getIsLeftDrying()) {
				setGasViewByStatus(GAS_STATUS_BURN);
			}else {
				setGasViewByStatus(GAS_STATUS_SAVE);
			}
			// The danger view is applied last, so it is the state left showing for code 9.
			setGasViewByStatus(GAS_STATUS_DANGER);
			break;
		// Codes 10 and 11 only switch to the cabinet or hood page; they do not change the stove
		// background.
		case 10:
			info = "您的消毒柜已开启智能跟踪功能，自动跟踪消毒已运行";
			showViewFlipperByIndex(DEVICE_TYPE_DC);
			break;
		case 11:
			info = "您当前厨房的空气质量较差，已经开启烟机为厨房换风";
			showViewFlipperByIndex(DEVICE_TYPE_HOOD);
			break;
		// Codes 12 to 15 report long burns on one burner and only switch to the stove page.
		case 12:
			info = "检测到你的左灶大火力连续燃烧30分钟";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			LogUtil.E("AlertTrace","30fenzhong");
			break;
		case 13:
			info = "检测到你的左灶小火力连续燃烧60分钟";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			break;
		case 14:
			info = "检测到你的右灶大火力连续燃烧30分钟";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			break;
		case 15:
			info = "检测到你的右灶小火力连续燃烧60分钟";
			showViewFlipperByIndex(DEVICE_TYPE_STOVE);
			break;
		// Unknown codes, including the receiver's default 0, return the empty string, and the
		// handler then shows no dialog.
		default:
			break;
		}
		return info;
	}
	
	/**
	 * Creates the progress dialog once and reuses it; it cannot be cancelled and stays up until
	 * stopProcessBar closes it.
	 */
	protected void startProcessBar() {
		if (proDialog == null) {
			proDialog = new AlertDialog.Builder(this).create();
		}
		proDialog.setCancelable(false);
		// The custom layout is set after show, because the window's content is replaced at that
		// point.
		proDialog.show();
		proDialog.getWindow().setContentView(R.layout.progress_dialog);
	}

	/**
	 * Does nothing if no progress dialog was ever created.
	 */
	protected void stopProcessBar() {
		if (proDialog != null) {
			proDialog.dismiss();
		}
	}
	
	/**
	 * Checks the mobile and Wi-Fi networks whenever connectivity changes.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {
		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// 设备可能没有移动网络或WiFi模块，此时对应的NetworkInfo为null
			boolean mobConnected = mobNetInfo != null && mobNetInfo.isConnected();
			boolean wifiConnected = wifiNetInfo != null && wifiNetInfo.isConnected();
			// Warns only when neither network is connected; regaining a connection shows nothing.
			if (!mobConnected && !wifiConnected) {
				SingleToast.showToast(getApplicationContext(), "当前网络不可用，请查看网络连接",
						Toast.LENGTH_SHORT);
			}
		}
	}
}
