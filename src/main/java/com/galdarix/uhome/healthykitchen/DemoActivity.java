/*
 * Runs a demo kitchen home screen made of a main panel and a left drawer. The main panel holds a
 * three-page ViewFlipper for the range hood, gas stove and disinfection cabinet, and the drawer is
 * revealed by shifting the main panel's left margin. The activity is the touch listener for most
 * views: onTouch records the touched view in view, handles the release, then feeds the event to a
 * GestureDetector. That detector's onDown, onScroll, onFling and onSingleTapUp callbacks drag the
 * drawer, switch pages and dispatch taps by view id. Taps on each page reveal hint images in turn,
 * and once every page's hints are shown a further page tap asks the user to register.
 * DeviceInfoReceiver hands device broadcasts to mHandler, which can jump to a page and show an
 * alert text chosen by setAlertBg.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.galdarix.uhome.devicemanagement.DCManager;
import com.galdarix.uhome.devicemanagement.DesinfectionCabinetConstant;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.usdkadapter.UsdkOperatorBack;
import com.galdarix.uhome.utils.LogUtil;
import com.galdarix.uhome.utils.MyApplication;
import com.galdarix.uhome.utils.NetWorkUtil;
import com.galdarix.uhome.utils.ShieledFrameLayout;
import com.galdarix.uhome.utils.SingleToast;

public class DemoActivity extends Activity implements View.OnTouchListener,
		GestureDetector.OnGestureListener, Animation.AnimationListener {
	/**
	 * Pixel step used by autoMove. While the panel is more than 50 px right, a positive value
	 * steps toward the open drawer at MAX_WIDTH and a negative one goes to 0.
	 */
	private static final int SPEED = 50;
	/**
	 * Flame levels for setGasStoveFire, applied to the burner chosen by FIRE_TYPE_LEFT or
	 * FIRE_TYPE_RIGHT.
	 */
	private static final int FIRE_LEVEL_ONE = 0, FIRE_LEVEL_TWO = 1,
			FIRE_LEVEL_THREE = 2, FIRE_LEVEL_CLOSE = 3;
	private static final int FIRE_TYPE_LEFT = 0, FIRE_TYPE_RIGHT = 1;
	/**
	 * States for setGasViewByStatus; each picks the gas page background, its status word and its
	 * comment.
	 */
	private static final int GAS_STATUS_SAVE = 0, GAS_STATUS_DANGER = 1,
			GAS_STATUS_BURN = 2, GAS_STATUS_ACCIDENT = 3;
	/**
	 * Burner indicator states for setGasStoveHeadStatus; GAS_HEAD_STATUS_NO hides the indicator
	 * instead of swapping its icon.
	 */
	private static final int GAS_HEAD_STATUS_LEFT = 0,
			GAS_HEAD_STATUS_RIGHT = 1, GAS_HEAD_STATUS_BOTH = 2,
			GAS_HEAD_STATUS_NO = 3;
	/**
	 * Device rows of the drawer's status area, each paired with one DEVICE_STATUS_ value in
	 * setDeviceStatusDisplay.
	 */
	private static final int DEVICE_TYPE_HOOD = 0, DEVICE_TYPE_STOVE = 1,
			DEVICE_TYPE_DC = 2;
	/**
	 * DEVICE_STATUS_GONE, or any unlisted value, hides the device's row; OFF shows it with the
	 * dimmed icon and no point; ON shows the normal icon and the point.
	 */
	private static final int DEVICE_STATUS_GONE = 0, DEVICE_STATUS_OFF = 1,
			DEVICE_STATUS_ON = 2;
	/**
	 * Cabinet page layouts chosen by setDCPowerStatus.
	 */
	private static final int DC_OFF_LINE = 0, DC_POWER_ON = 1, DC_POWER_OFF = 2;
	
	private int appVersion = -1;
	private String upgradeFlag = "";
	/**
	 * Set once the pre-draw listener in measureMaxWidth has read the widths, so later draws do not
	 * resize the panels again.
	 */
	private boolean hasMeasured = false;
	/**
	 * Guards the drawer's launch entries. It is cleared when the cook or mall page is started and
	 * set again in onResume or when the notice dialog closes, so a quick second tap does not start
	 * a second activity.
	 */
	private boolean singleAnswer = true;
	
	private ShieledFrameLayout midLayout;
	private LinearLayout leftLayout;
	private RelativeLayout ldrawerHomeLayout, ldrawerCookLayout,
			ldrawerMarketLayout, ldrawerMSLayout, ldrawerFeedLayout,
			rangeViewFlipperLayout;
	private LinearLayout gasViewFlipperLayout;
	private RelativeLayout desinfectionViewFlipperLayout;
	private ImageView iViewLeft, ldrawerHomeImageView, ldrawerMarketImageView, ldrawerMSImageView,
			ldrawerFeedImageView, demo_rh_wind_iv, demo_rh_slip_iv, demo_gas_fire_iv, demo_gas_slip_iv,
			rhTitleImg, gsTitleImg, dcTitleImg, ldrawerMSPointImg;
	private TextView ldrawerHomeTextView, ldrawerMarketTextView, ldrawerMSTextView, ldrawerFeedTextView,
			gasStoveLeftFire, rangHoodScore,rangHoodScoreDesc,
			gasStoveRightFire, ldrawerManageTextView, ldrawerNotifyTextView;
	private ViewFlipper mViewFlipper;
	/**
	 * Drawer width in pixels, read from leftLayout on the first pre-draw. It is 0 before that, and
	 * it is the main panel's left margin when the drawer is fully open.
	 */
	private int MAX_WIDTH = 0;
	/**
	 * Index of the shown flipper page: 0 hood, 1 stove, 2 cabinet, matching the order in which
	 * initHomePageViewFlipper adds the pages.
	 */
	private int mCurrentViewNum = 0;
	/**
	 * Page count used to wrap mCurrentViewNum; onFling only switches pages while it is above 1.
	 */
	private int mViewModeBase = 0;

	private Button healthButton;
	private TextView gasStoveHeadStatus, gasStoveStatus, gasStoveComment, gasStoveOffLine, gasStoveOffLineComment;
	private LinearLayout ldrawerManageLl, ldrawerNotifyLl;
	
	private ImageView homepageLeftStatusHoodImg, homepageLeftStatusStoveImg, homepageLeftStatusSterilizerImg,
			homepageLeftStatusHoodPoint, homepageLeftStatusStovePoint, homepageLeftStatusSterilizerPoint;
	private RelativeLayout homepageLeftStatusHoodRl, homepageLeftStatusStoveRl, homepageLeftStatusSterilizerRl;
	
	private TextView rangHoodStatus;
	private LinearLayout linkLl;
	private ImageView linkImg, linkError;
	private ImageView demo_rh_score_iv;
	private ImageView demo_rh_curve_iv;
	private ImageView demo_gas_state_iv;
	private ImageView demo_dc_func_iv;
	private ImageView demo_dc_power_iv;
	private ImageView demo_dc_menu_iv;
	private ImageView demo_dc_start_iv;
	private TextView winSpeed,rangHoodScoreUnit;

	/**
	 * Turns the events forwarded by onTouch into the onDown, onScroll, onFling and onSingleTapUp
	 * callbacks below.
	 */
	private GestureDetector mGestureDetector;
	/**
	 * Horizontal distance added up by doScrolling since the last onDown.
	 */
	private float mScrollX;
	
	private RelativeLayout dcBottomBar;
	private TextView dcDesinfectionstatusTv;
	private TextView dcDesinfectionCommentTv;
	private TextView dcDesinfectionPowerOffTv;
	private TextView dcBottomLeftImg;
	private TextView dcBottomMidImg;
	private TextView dcBottomRightImg;
	private ImageView dcBottomLeftBgImg;
	private ImageView dcBottomMidBgImg;
	private ImageView dcBottomRightBgImg;
	private RelativeLayout desinfectionLayout;// 消毒弹窗的消毒按钮
	private RelativeLayout warmLayout;// 消毒弹窗的加热按钮
	private RelativeLayout dryingLayout;// 消毒弹窗的烘干按钮

	/**
	 * True once a drag has moved the panels. It stops drawer entries acting on release and makes
	 * onTouch snap the drawer. onDown, onSingleTapUp and the end of a page animation clear it.
	 */
	private boolean isScrolling = false;
	private String TAG = "HomePage";
	/**
	 * The view whose touch is in progress, stored by onTouch before the detector runs. onDown,
	 * onSingleTapUp and both release handlers switch on its id, so it must be set before any of
	 * them.
	 */
	private View view = null;

	private AlertDialog mAlertDialog;
	/**
	 * Created once in init and reused each time the cabinet mode popup opens; onFling reads
	 * isShowing on it, so it must exist before any fling.
	 */
	private AlertDialog mDesinfectionDialog;
	
	private boolean isOptReturn = true;
	private boolean isInitFinish = false;
	private boolean isOff = true;
	

	private DCManager dcabinetManager;
	private DeviceInfoReceiver receiver = new DeviceInfoReceiver();
	private IntentFilter filter = new IntentFilter();
	/**
	 * Display width in pixels, set on the first pre-draw. It sizes the main panel and the bottom
	 * notice dialog and gives the half-width snap point used in onTouch.
	 */
	private int windowWidth;
	private boolean isExit = false;
	
	/**
	 * Score shown on the hood page; LoopRunnable moves it one point per run toward goalScore.
	 */
	public int currentScore = 100;
	public int goalScore = 0;
	/**
	 * Score band last applied to the hood background, 0 best to 3 worst. It starts at 0, the band
	 * of the initial score 100.
	 */
	public int lastRangeBg = 0;
	
	/**
	 * Last alarm code handled by mHandler; broadcasts without an alert_notify extra deliver 0.
	 */
	private int alertType = 0;
	
	/**
	 * Hint progress per page. Each page tap shows the next hint image and counts up; the hood and
	 * stove stop at 3 and the cabinet at 4, so the three counters sum to 10 only when every hint
	 * has been shown.
	 */
	private int demo_rh_count = 0;
	private int demo_gas_count = 0;
	private int demo_dc_count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title-less window must be requested before setContentView adds content. init binds
		// the views that initHomePageViewFlipper then uses, so the two calls must stay in this
		// order.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.demopage);

		init();
		MyApplication.getInstance().addActivity(this);
		initHomePageViewFlipper();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		singleAnswer = true;
		if (!isOff) {
			ldrawerMSPointImg.setVisibility(View.INVISIBLE);
		}
		super.onResume();
		MobEvent.onResume(this);
	}

	private void updateDCOnLine() {
		setDeviceStatusDisplay(DEVICE_TYPE_DC, DEVICE_STATUS_ON);

		// DEVICE_ON shows the powered-on page and then selects the mode display. DEVICE_OFF and any
		// unlisted value fall through to the powered-off page.
		switch (dcabinetManager.getPowerStatus()) {
		case DesinfectionCabinetConstant.DEVICE_ON:
			setDCPowerStatus(DC_POWER_ON);// 电源打开状态
			// Each mode code sets the status label that the start button reads back. DEVICE_HOTSPARE
			// leaves the start button as it is, and an unlisted mode resets it to start.
			switch (dcabinetManager.getFuncMode()) {
			case DesinfectionCabinetConstant.DEVICE_STOVING:
				dcDesinfectionstatusTv.setText("烘干");
				Drawable drawable = getResources().getDrawable(
						R.drawable.dc_status_dry_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				dcDesinfectionstatusTv.setCompoundDrawables(null, drawable,
						null, null);

				setDCStartBtn(false);
				break;

			case DesinfectionCabinetConstant.DEVICE_HOTSPARE:
				dcDesinfectionstatusTv.setText("暖盘");
				drawable = getResources().getDrawable(
						R.drawable.desinfection_cabinet_status);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				dcDesinfectionstatusTv.setCompoundDrawables(null, drawable,
						null, null);
				break;

			case DesinfectionCabinetConstant.DEVICE_DESINFECTION:
				dcDesinfectionstatusTv.setText("消毒");
				drawable = getResources().getDrawable(
						R.drawable.desinfection_cabinet_status);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				dcDesinfectionstatusTv.setCompoundDrawables(null, drawable,
						null, null);

				setDCStartBtn(false);
				break;

			default:
				setDCStartBtn(true);
				break;
			}
			break;
		case DesinfectionCabinetConstant.DEVICE_OFF:
		default:
			setDCPowerStatus(DC_POWER_OFF);
			break;
		}
	}

	private void updateRHOffLine() {
		rangeStatusUpdate(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobEvent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initReceiver() {
		filter.addAction("com.galdarix.uhome.healthykitchen.deviceairrelatedinfo");
		filter.addAction("com.galdarix.uhome.healthykitchen.deviceoffline");
		filter.addAction("com.galdarix.uhome.healthykitchen.devicemodecontrolresultsuccess");
		filter.addAction("com.galdarix.uhome.healthykitchen.devicemodecontrolresultfailed");
		filter.addAction("com.galdarix.uhome.healthykitchen.devicealarm");
		filter.addAction("com.galdarix.uhome.healthykitchen.devicealarmcancel");
		registerReceiver(receiver, filter);

	}

	private void initHomePageViewFlipper() {

		// Pages are re-added in a fixed order, hood, stove, cabinet, so child index,
		// mCurrentViewNum and the cases of changeTitle and setAlertBg agree.
		mViewFlipper.removeAllViews();
		rhTitleImg.setVisibility(View.GONE);
		gsTitleImg.setVisibility(View.GONE);
		dcTitleImg.setVisibility(View.GONE);

		// Three pages; mCurrentViewNum restarts at the first one, which changeTitle then marks.
		mViewModeBase = 3;
		mCurrentViewNum = 0;

		mViewFlipper.addView(rangeViewFlipperLayout);
		mViewFlipper.addView(gasViewFlipperLayout);

		rhTitleImg.setVisibility(View.VISIBLE);
		gsTitleImg.setVisibility(View.VISIBLE);
		mViewFlipper.addView(desinfectionViewFlipperLayout);
		dcTitleImg.setVisibility(View.VISIBLE);

		changeTitle();
	}

	void init() {
		// Binds every view before any listener is set. Afterwards only the pages, both panels, the
		// drawer button, the drawer entries and the health button get this activity as touch
		// listener, so only they reach onTouch and the gesture callbacks.
		midLayout = (ShieledFrameLayout) findViewById(R.id.bind_homepage_layout_mid);
		leftLayout = (LinearLayout) findViewById(R.id.bind_homepage_layout_left);

		mViewFlipper = (ViewFlipper) findViewById(R.id.demo_viewflipper);
		rangeViewFlipperLayout = (RelativeLayout) findViewById(R.id.demo_viewflipper_range_hood);
		gasViewFlipperLayout = (LinearLayout) findViewById(R.id.demo_viewflipper_gas_stove);
		desinfectionViewFlipperLayout = (RelativeLayout) findViewById(R.id.demo_viewflipper_desinfection_cabinet);

		ldrawerHomeLayout = (RelativeLayout) findViewById(R.id.homepage_left_home_rl);
		ldrawerCookLayout = (RelativeLayout) findViewById(R.id.homepage_left_cook_rl);
		ldrawerMarketLayout = (RelativeLayout) findViewById(R.id.homepage_left_market_rl);
		ldrawerMSLayout = (RelativeLayout) findViewById(R.id.homepage_left_ms_rl);
		ldrawerFeedLayout = (RelativeLayout) findViewById(R.id.homepage_left_feed_rl);

		iViewLeft = (ImageView) findViewById(R.id.demo_fragment_iv_set_left);

		ldrawerHomeImageView = (ImageView) findViewById(R.id.homepage_left_home_img);
		ldrawerMarketImageView = (ImageView) findViewById(R.id.homepage_left_market_img);
		ldrawerMSImageView = (ImageView) findViewById(R.id.homepage_left_ms_img);
		ldrawerFeedImageView = (ImageView) findViewById(R.id.homepage_left_feed_img);
        ldrawerMSPointImg=(ImageView) findViewById(R.id.ldrawer_ms_point);
		ldrawerHomeTextView = (TextView) findViewById(R.id.homepage_left_home_text);
		ldrawerMarketTextView = (TextView) findViewById(R.id.homepage_left_market_text);
		ldrawerMSTextView = (TextView) findViewById(R.id.homepage_left_ms_text);
		ldrawerFeedTextView = (TextView) findViewById(R.id.homepage_left_feed_text);

		ldrawerManageTextView = (TextView) findViewById(R.id.homepage_left_manage);
		ldrawerManageLl = (LinearLayout) findViewById(R.id.homepage_left_manage_ll);
		ldrawerNotifyTextView = (TextView) findViewById(R.id.homepage_left_notify);
		ldrawerNotifyLl = (LinearLayout) findViewById(R.id.homepage_left_notify_ll);

		rhTitleImg = (ImageView) findViewById(R.id.bind_demo_mid_dot_rang_hood);
		gsTitleImg = (ImageView) findViewById(R.id.bind_demo_mid_dot_gas_stove);
		dcTitleImg = (ImageView) findViewById(R.id.bind_demo_mid_dot_desinfection_cabinet);

		rangHoodScore = (TextView) findViewById(R.id.demo_rang_hood_score);
		rangHoodScoreUnit = (TextView) findViewById(R.id.demo_rang_hood_score_unit);
		rangHoodScoreDesc = (TextView) findViewById(R.id.demo_rang_hood_comment);
		rangHoodStatus = (TextView) findViewById(R.id.demo_rang_hood_status);
		winSpeed = (TextView) findViewById(R.id.demo_rang_hood_wind_text);
		healthButton = (Button) findViewById(R.id.demo_rang_hood_breath);

		gasStoveLeftFire = (TextView) findViewById(R.id.demo_gas_stove_left_text);
		gasStoveRightFire = (TextView) findViewById(R.id.demo_gas_stove_right_text);

		gasStoveHeadStatus = (TextView) findViewById(R.id.demo_gas_stove_head_text);
		gasStoveStatus = (TextView) findViewById(R.id.demo_gas_stove_status);
		gasStoveComment = (TextView) findViewById(R.id.gas_stove_comment);
		gasStoveOffLine = (TextView) findViewById(R.id.gas_stove_offline_status);
		gasStoveOffLineComment = (TextView) findViewById(R.id.gas_stove_offline_comment);
		
		homepageLeftStatusHoodImg = (ImageView) findViewById(R.id.homepage_left_status_hood_img);
		homepageLeftStatusHoodPoint = (ImageView) findViewById(R.id.homepage_left_status_hood_point);
		homepageLeftStatusHoodRl = (RelativeLayout) findViewById(R.id.homepage_left_status_hood_rl);
		homepageLeftStatusStoveImg = (ImageView) findViewById(R.id.homepage_left_status_stove_img);
		homepageLeftStatusStovePoint = (ImageView) findViewById(R.id.homepage_left_status_stove_point);
		homepageLeftStatusStoveRl = (RelativeLayout) findViewById(R.id.homepage_left_status_stove_rl);
		homepageLeftStatusSterilizerImg = (ImageView) findViewById(R.id.homepage_left_status_disinfect_img);
		homepageLeftStatusSterilizerPoint = (ImageView) findViewById(R.id.homepage_left_status_disinfect_point);
		homepageLeftStatusSterilizerRl = (RelativeLayout) findViewById(R.id.homepage_left_status_disinfect_rl);

		dcBottomBar = (RelativeLayout) findViewById(R.id.desinfection_cabinet_bottom_bar);
		dcDesinfectionstatusTv = (TextView) findViewById(R.id.desinfection_cabinet_status_text);
		dcDesinfectionCommentTv = (TextView) findViewById(R.id.desinfection_cabinet_comment);
		dcDesinfectionPowerOffTv = (TextView) findViewById(R.id.desinfection_cabinet_poweroff);
		dcBottomMidImg = (TextView) findViewById(R.id.desinfection_cabinet_bottom_bar_desinfection);
		dcBottomLeftImg = (TextView) findViewById(R.id.desinfection_cabinet_bottom_bar_power);
		dcBottomRightImg = (TextView) findViewById(R.id.desinfection_cabinet_bottom_bar_start);
		dcBottomLeftBgImg = (ImageView) findViewById(R.id.desinfection_cabinet_bottom_bar_power_bg);
		dcBottomMidBgImg = (ImageView) findViewById(R.id.desinfection_cabinet_bottom_bar_desinfection_bg);
		dcBottomRightBgImg = (ImageView) findViewById(R.id.desinfection_cabinet_bottom_bar_start_bg);

		demo_rh_wind_iv = (ImageView) findViewById(R.id.demo_rh_wind_iv);
		demo_rh_slip_iv = (ImageView) findViewById(R.id.demo_rh_slip_iv);
		demo_rh_score_iv = (ImageView) findViewById(R.id.demo_rh_score_iv);
		demo_rh_curve_iv = (ImageView) findViewById(R.id.demo_rh_curve_iv);
		demo_gas_fire_iv = (ImageView) findViewById(R.id.demo_gas_fire_iv);
		demo_gas_slip_iv = (ImageView) findViewById(R.id.demo_gas_slip_iv);
		demo_gas_state_iv = (ImageView) findViewById(R.id.demo_gas_state_iv);
		demo_dc_func_iv = (ImageView) findViewById(R.id.demo_dc_func_iv);
		demo_dc_power_iv = (ImageView) findViewById(R.id.demo_dc_power_iv);
		demo_dc_menu_iv = (ImageView) findViewById(R.id.demo_dc_selected_iv);
		demo_dc_start_iv = (ImageView) findViewById(R.id.demo_dc_start_iv);
		
		rangeViewFlipperLayout.setOnTouchListener(this);
		gasViewFlipperLayout.setOnTouchListener(this);
		desinfectionViewFlipperLayout.setOnTouchListener(this);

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

		healthButton.setOnTouchListener(this);

		// Long press is turned off, so onLongPress never fires for these views.
		mGestureDetector = new GestureDetector(this, this);
		mGestureDetector.setIsLongpressEnabled(false);

		mDesinfectionDialog = new AlertDialog.Builder(this).create();

		// Widths are unknown until layout, so this only registers a pre-draw listener; MAX_WIDTH
		// and windowWidth stay 0 until the first draw.
		measureMaxWidth();
		rhTitleImg.setImageResource(R.drawable.range_hood_title);
		// The demo starts with the hood and stove shown online and the cabinet powered on.
		// isInitFinish is set last so the receiver forwards air-info broadcasts only once the
		// views exist.
		rangeStatusUpdate(true);
		setDCPowerStatus(DC_POWER_ON);
		isInitFinish = true;
	}

	/**
	 * Moves both panels by one scroll step. It acts only while the main panel is already offset;
	 * at leftMargin 0 a drag leaves the panels in place.
	 */
	void doScrolling(float distanceX) {
		isScrolling = true;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout
				.getLayoutParams(); // 取控件midLayout当前的布局参数
		if (layoutParams.leftMargin != 0) {
			RelativeLayout.LayoutParams oLayoutParams = (RelativeLayout.LayoutParams) leftLayout
					.getLayoutParams();

			// mScrollX is the total horizontal distance since onDown. distanceX is the move since
			// the last scroll event, so each step moves the panels by just that.
			mScrollX += distanceX;
			// GestureDetector's distanceX is the previous x minus the current x, so a finger
			// moving left (positive distanceX) lowers the margin and closes the drawer. Example
			// with MAX_WIDTH 400: margin 400 and distanceX 30 give margin 370 and a drawer margin
			// of -30.
			layoutParams.leftMargin = (int) (layoutParams.leftMargin - distanceX);
			// Keeps the drawer's right edge on the main panel's left edge.
			oLayoutParams.leftMargin = -MAX_WIDTH + layoutParams.leftMargin;
			// Clamps to fully open, with the drawer at 0, or to closed, with the drawer pushed off
			// by the whole window width.
			if (layoutParams.leftMargin >= MAX_WIDTH) {
				layoutParams.leftMargin = MAX_WIDTH;
				oLayoutParams.leftMargin = 0;
			} else if (layoutParams.leftMargin <= 0) {
				layoutParams.leftMargin = 0;
				oLayoutParams.leftMargin = -windowWidth;
			}
			// A negative right margin equal to the left one lets the main panel keep its full
			// width as it shifts right.
			layoutParams.rightMargin = -layoutParams.leftMargin;
			midLayout.setLayoutParams(layoutParams); // 使设置好的布局参数应用到控件midLayout
			leftLayout.setLayoutParams(oLayoutParams);
		}
	}

	void measureMaxWidth() {

		// Defers measuring to the first pre-draw pass, when leftLayout has a real width.
		ViewTreeObserver viewTreeObserver = midLayout.getViewTreeObserver();
		viewTreeObserver
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {

						// The listener is never removed, so this flag makes the sizing run once
						// and later passes do nothing.
						if (!hasMeasured) {
							Point size = new Point();
							getWindowManager().getDefaultDisplay().getSize(size);
							 windowWidth = size.x;
							MAX_WIDTH = leftLayout.getWidth();
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout
									.getLayoutParams();
							RelativeLayout.LayoutParams oLayoutParams = (RelativeLayout.LayoutParams) leftLayout
									.getLayoutParams();

							// The main panel is fixed to the window width, so shifting it right
							// pushes its right part off screen instead of squeezing it.
							layoutParams.width = windowWidth;
							midLayout.setLayoutParams(layoutParams);

							// The drawer starts closed, just off the left edge.
							oLayoutParams.leftMargin = -MAX_WIDTH;
							oLayoutParams.width = MAX_WIDTH;
							leftLayout.setLayoutParams(oLayoutParams);

							hasMeasured = true;
						}
						// Returning true lets the current draw go ahead.
						return true;
					}
				});
	}
	
	/**
	 * Undoes the pressed look that setDrawerItemOnPress gave the cabinet bar buttons and popup
	 * entries. onTouch runs it on every release, drag or tap.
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
	 * Steps the main panel toward open or closed with layoutMove; times is |margin| / |speed| + 1,
	 * e.g. margin 300 and speed 50 give 7. getLayoutParams returns the same object that
	 * setLayoutParamsMargin changes, so each step reads the new margin. The loop runs in one pass
	 * on the UI thread, so only the final margin is drawn.
	 */
	void autoMove(Integer speed) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout.getLayoutParams();
		int times = Math.abs(layoutParams.leftMargin)
				/ Math.abs(speed.intValue()) + 1;
		for (int i = 0; i < times; i++) {
			layoutMove(speed, layoutParams.leftMargin);
		}

	}

	/**
	 * Computes one step from margin. Past 50 px right, a positive speed adds speed up to
	 * MAX_WIDTH, and a negative speed goes straight to 0 because min(margin + speed, 0) is 0 while
	 * the sum is positive. Past 50 px left, a positive speed goes to 0 at once and a negative one
	 * steps down to -MAX_WIDTH. Within 50 px either side the panel snaps to 0. Example with
	 * MAX_WIDTH 400: margin 300 and speed 50 give 350; speed -50 gives 0.
	 */
	void layoutMove(Integer speed, Integer margin) {
		setLayoutParamsMargin(margin > 50 ? (speed > 0 ? Integer.valueOf(Math
				.min(margin + speed, MAX_WIDTH)) : Integer.valueOf(Math.min(
				margin + speed, 0))) : (margin < -50 ? (speed > 0 ? Integer
				.valueOf(Math.max(margin + speed, 0)) : Integer.valueOf(Math
				.max(margin + speed, -MAX_WIDTH))) : Integer.valueOf(0)));
	}

	/**
	 * Places both panels for a main-panel margin in one step: the drawer sits MAX_WIDTH to its
	 * left and the right margin mirrors the left. The ShieledFrameLayout intercept flag is set
	 * false when fully closed and true when fully open; in-between margins leave it unchanged.
	 */
	void setLayoutParamsMargin(Integer margin) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout.getLayoutParams();
		RelativeLayout.LayoutParams oLayoutParams = (RelativeLayout.LayoutParams) leftLayout
				.getLayoutParams();
		layoutParams.leftMargin = margin;
		oLayoutParams.leftMargin = layoutParams.leftMargin - MAX_WIDTH;
		layoutParams.rightMargin = -layoutParams.leftMargin;
		leftLayout.setLayoutParams(oLayoutParams);
		midLayout.setLayoutParams(layoutParams);
		if (margin == 0) {
			midLayout.setIntercept(false);
		} else if (margin == MAX_WIDTH) {
			midLayout.setIntercept(true);
		}
	}

	private AlertDialog notifyAlertDialog;

	/**
	 * Builds a fresh bottom notice dialog with a title and a text, stretched to the window width;
	 * marginRight pads its content on the right.
	 */
	private void getDialogForm2(String titleString, String infoString,
			int marginRight) {
		notifyAlertDialog = new AlertDialog.Builder(this).create();
		notifyAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
		// show runs the dialog's own setup, which installs its default content, so the custom
		// layout is set afterwards to replace it; the views looked up below exist only after this.
		notifyAlertDialog.show();
		notifyAlertDialog.getWindow().setContentView(
				R.layout.mydialog_bottom_common_form_2);

		// 选择弹出框适配屏幕
		WindowManager.LayoutParams lp = notifyAlertDialog.getWindow().getAttributes();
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
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notifyAlertDialog.dismiss();
				// Re-arms the drawer entries when the notice is confirmed.
				singleAnswer = true;
				notifyAlertDialog = null;
			}
		});

		// Back or a tap outside also closes the dialog, so the flag is reset here too.
		notifyAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				singleAnswer = true;

			}
		});

	}

	/**
	 * Runs on every release. An entry's action fires only if no drag took place, while its normal
	 * look is restored either way. onDown clears isScrolling and only a drag that moves the panels
	 * sets it, so a drag ending on an entry does not trigger it.
	 */
	protected void onLeftDrawerItemTouchUp() {

		switch (view.getId()) {
		// The notify, manage, message and feedback entries only show the register prompt in this
		// demo.
		case R.id.homepage_left_notify_ll:
			if (!isScrolling) {
				SingleToast.showToast(getApplicationContext(),
						"请注册账号，开始体验", Toast.LENGTH_SHORT);
			}
			ldrawerNotifyLl.setBackgroundResource(R.drawable.left_notify_bg_normal);
			break;
		case R.id.homepage_left_manage_ll:
			if (!isScrolling) {
				SingleToast.showToast(getApplicationContext(),
						"请注册账号，开始体验", Toast.LENGTH_SHORT);
			}
			ldrawerManageLl.setBackgroundResource(R.drawable.left_manage_bg_normal);
			break;
		case R.id.homepage_left_home_rl:

			// Home closes the drawer to show the main panel.
			if (!isScrolling) {
				setLayoutParamsMargin(0);
			}
			ldrawerHomeLayout.setBackgroundColor(getResources().getColor(
					R.color.bg_color_ldrawer));
			ldrawerHomeImageView
					.setBackgroundResource(R.drawable.ldrawer_home);
			ldrawerHomeTextView.setTextColor(getResources().getColor(
					R.color.text_color_light_gray));
			break;
		case R.id.homepage_left_cook_rl:
			if (!isScrolling && singleAnswer) {
				singleAnswer = false;
				Intent cookIntent = new Intent(this,
					CookHealthCurveActivity.class);
				startActivity(cookIntent);
			}
			ldrawerCookLayout.setBackgroundColor(getResources().getColor(
					R.color.bg_color_ldrawer));
			break;
		case R.id.homepage_left_market_rl:
			if (!isScrolling && singleAnswer) {
				// The mall opens only when NetWorkUtil.getnet returns true. Otherwise the bottom
				// notice says the network is unavailable, and singleAnswer stays set so the entry
				// can be tried again.
				if(NetWorkUtil.getnet(this)){
					singleAnswer = false;
					Intent intent_toHaierMarket = new Intent(
							this,
							HaierMallActivity.class);
					
					startActivity(intent_toHaierMarket);
				}else{
					
					getDialogForm2("提示", "当前网络不可用，请查看网络连接", 0);
				}
				

			}
			ldrawerMarketLayout.setBackgroundColor(getResources().getColor(
					R.color.bg_color_ldrawer));
			ldrawerMarketImageView
					.setBackgroundResource(R.drawable.ldrawer_market);
			ldrawerMarketTextView.setTextColor(getResources().getColor(
					R.color.text_color_light_gray));
			break;
		case R.id.homepage_left_ms_rl:
			if (!isScrolling) {
				SingleToast.showToast(getApplicationContext(),
						"请注册账号，开始体验", Toast.LENGTH_SHORT);
			}
			ldrawerMSLayout.setBackgroundColor(getResources().getColor(
					R.color.bg_color_ldrawer));
			ldrawerMSImageView.setBackgroundResource(R.drawable.ldrawer_ms);
			ldrawerMSTextView.setTextColor(getResources().getColor(
					R.color.text_color_light_gray));
			break;
		case R.id.homepage_left_feed_rl:
			if (!isScrolling) {
				SingleToast.showToast(getApplicationContext(),
						"请注册账号，开始体验", Toast.LENGTH_SHORT);
			}
			ldrawerFeedLayout.setBackgroundColor(getResources().getColor(
					R.color.bg_color_ldrawer));
			ldrawerFeedImageView.setBackgroundResource(R.drawable.ldrawer_feed);
			break;

		default:
			break;
		}
	}

	/**
	 * Gives the touched view its pressed look as soon as onDown fires; the release handlers
	 * restore it. Views not listed are ignored.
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
			ldrawerHomeLayout.setBackgroundColor(getResources().getColor(
					R.color.backgroud_pressed));
			break;
		case R.id.homepage_left_cook_rl:
			ldrawerCookLayout.setBackgroundColor(getResources().getColor(
					R.color.backgroud_pressed));
			break;
		case R.id.homepage_left_market_rl:
			ldrawerMarketLayout.setBackgroundColor(getResources().getColor(
					R.color.backgroud_pressed));
			break;
		case R.id.homepage_left_ms_rl:
			ldrawerMSLayout.setBackgroundColor(getResources().getColor(
					R.color.backgroud_pressed));
			break;
		case R.id.homepage_left_feed_rl:
			ldrawerFeedLayout.setBackgroundColor(getResources().getColor(
					R.color.backgroud_pressed));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Marks the current page with its title image and shows plain dots for the other two; an index
	 * outside 0 to 2 changes nothing.
	 */
	private void changeTitle() {
		switch (mCurrentViewNum) {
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

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout
					.getLayoutParams(); // 取控件midLayout当前的布局参数
			if (layoutParams.leftMargin < 0) {
				autoMove(SPEED);
			} else if (layoutParams.leftMargin > 0) {
				autoMove(-SPEED);
			} else {
				finish();
			}
		}
		return false;
	}

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.performClick();
		view = v;
		// The snap-back and the item actions run here because the
		// gesture detector has no callback for the end of a scroll.
		if (MotionEvent.ACTION_UP == event.getAction()) { // 用户结束触屏

			// After a drag the panel snaps on half the window width. Released at or beyond
			// windowWidth / 2 it opens with SPEED; between 0 and that point it closes with -SPEED.
			// Example, window 1080: margin 300 closes.
			if (isScrolling) { // 发生过横向滑动时，做一下善后处理

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout
						.getLayoutParams();
				int margin = layoutParams.leftMargin;
				if (margin < -windowWidth / 2) {
					autoMove(-SPEED);
				} else if (margin > -windowWidth / 2 && margin <= 0) {
					autoMove(SPEED);
				} else if (margin < windowWidth / 2 && margin > 0) {
					autoMove(-SPEED);
				} else {
					autoMove(SPEED);
				}

			}

			// These run on every release, drag or tap, so pressed backgrounds are always restored;
			// the drawer entries check isScrolling themselves before acting.
			onViewItemTouchUp();
			onLeftDrawerItemTouchUp();
		}

		// The detector gets the event last, ACTION_UP included, so onSingleTapUp runs after the
		// release handlers above; its result becomes this listener's result.
		return mGestureDetector.onTouchEvent(event);
	}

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

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		isScrolling = false;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout.getLayoutParams();

		switch (view.getId()) {
		
		// A tap on the main panel closes an open drawer: a positive margin with -SPEED goes to 0.
		case R.id.bind_homepage_layout_mid:
			if (layoutParams.leftMargin < 0){
				autoMove(SPEED);
			}else {
				autoMove(-SPEED);
			}
			break;
    	case R.id.demo_viewflipper_desinfection_cabinet:
    		// Cabinet hints appear in the order function, power, menu, start. After that, the
    		// register dialog opens only when the three counters total 10, meaning the hood and
    		// stove hints are done too.
    		if (layoutParams.leftMargin < MAX_WIDTH) {
				if(demo_dc_count == 0){
					demo_dc_func_iv.setVisibility(View.VISIBLE);
					demo_dc_count++;
				}else if(demo_dc_count == 1){
					
					demo_dc_power_iv.setVisibility(View.VISIBLE);
					demo_dc_count++;
					
				}else if(demo_dc_count == 2){
					
					demo_dc_menu_iv.setVisibility(View.VISIBLE);
					demo_dc_count++;
					
				}else if(demo_dc_count == 3){
					
					demo_dc_start_iv.setVisibility(View.VISIBLE);
					demo_dc_count++;
					
				}else if(demo_gas_count + demo_rh_count + demo_dc_count  == 10){
					showRegisterAlertDialog();
				}
    		}else {
    			setLayoutParamsMargin(0);
    		}
    		break;
		// The drawer button toggles between fully open and fully closed in one step, without
		// stepping.
		case R.id.demo_fragment_iv_set_left:
			if (layoutParams.leftMargin >= MAX_WIDTH) {
				setLayoutParamsMargin(0);
			} else {
				setLayoutParamsMargin(MAX_WIDTH);
			}
			break;
		case R.id.desinfection_cabinet_bottom_bar_desinfection:
		{
			Window window = mDesinfectionDialog.getWindow();
			window.setGravity(Gravity.TOP);

			mDesinfectionDialog.show();
			window.setContentView(R.layout.desinfection_cabinet_pop_window);

			desinfectionLayout = (RelativeLayout) window
					.findViewById(R.id.desinfection_cabinet_desinfection_layout);
			warmLayout = (RelativeLayout) window
					.findViewById(R.id.desinfection_cabinet_warm_layout);
			dryingLayout = (RelativeLayout) window
					.findViewById(R.id.desinfection_cabinet_drying_layout);

			desinfectionLayout.setOnTouchListener(this);
			dryingLayout.setOnTouchListener(this);
		}
			break;

		case R.id.desinfection_cabinet_bottom_bar_start:
			// The button's label is its state. setDCStartBtn writes "开始" or "暂停", and this
			// comparison must use the same string. With the start label, the mode follows the
			// status text: "消毒" sends DEVICE_DESINFECTION, anything else DEVICE_STOVING, as
			// updateDCOnLine reads back. Otherwise 0x3004 is sent and the label returns to start.
			if (dcBottomRightImg.getText().equals("开始")) {
				if (dcDesinfectionstatusTv.getText().equals("消毒")) {
					dcabinetManager.changeDCmode(getApplicationContext(),
							DesinfectionCabinetConstant.DEVICE_DESINFECTION, new UsdkOperatorBack() {
								@Override
								public void deviceOperateBack(String result) {
									LogUtil.D(TAG,
											"set dc mode desc call back:"
													+ result);
									setDCStartBtn(false);
								}
							});
				} else {
					dcabinetManager.changeDCmode(getApplicationContext(),
							DesinfectionCabinetConstant.DEVICE_STOVING, new UsdkOperatorBack() {
								@Override
								public void deviceOperateBack(String result) {
									LogUtil.D(TAG,
											"set dc mode desc call back:"
													+ result);
									setDCStartBtn(false);
								}
							});
				}
			} else {
				dcabinetManager.changeDCmode(getApplicationContext(), 0x3004,
						new UsdkOperatorBack() {
							@Override
							public void deviceOperateBack(String result) {
								LogUtil.D(TAG, "set dc mode desc call back:"
										+ result);
								setDCStartBtn(true);
							}
						});
			}
			break;

		case R.id.desinfection_cabinet_bottom_bar_power:
			dcabinetManager.changeDCmode(getApplicationContext(), DesinfectionCabinetConstant.DEVICE_OFF,
					new UsdkOperatorBack() {
						@Override
						public void deviceOperateBack(String result) {
							LogUtil.D(TAG, "dc power off:" + result);
							setDCPowerStatus(DC_POWER_OFF);
						}
					});
			break;

		case R.id.desinfection_cabinet_poweroff:
			dcabinetManager.changeDCmode(getApplicationContext(), DesinfectionCabinetConstant.DEVICE_ON,
					new UsdkOperatorBack() {
						@Override
						public void deviceOperateBack(String result) {
							LogUtil.D(TAG, "dc power on:" + result);
							setDCPowerStatus(DC_POWER_ON);

						}
					});
			break;
			
			
		// Hood hints appear on the first three taps in the order wind, score, slip.
		case R.id.demo_viewflipper_range_hood:
			if (layoutParams.leftMargin < MAX_WIDTH) {
			   if(demo_rh_count ==0){
					demo_rh_wind_iv.setVisibility(View.VISIBLE);
					demo_rh_count++;
					
				}else if(demo_rh_count ==2){
					
					demo_rh_slip_iv.setVisibility(View.VISIBLE);
					demo_rh_count++;
					
				}else if(demo_rh_count ==1){
					
					demo_rh_score_iv.setVisibility(View.VISIBLE);
					demo_rh_count++;
					
				}else if(demo_rh_count ==-2){
					
					demo_rh_curve_iv.setVisibility(View.VISIBLE);
					demo_rh_count++;
					
				}else if(demo_gas_count + demo_rh_count + demo_dc_count  == 10){
					showRegisterAlertDialog();
				}
			}else {
				setLayoutParamsMargin(0);
			}
			   
			break;
		case R.id.demo_viewflipper_gas_stove:
			// Stove hints appear in the order fire, state, slip.
			if (layoutParams.leftMargin < MAX_WIDTH) {
				if(demo_gas_count ==0){
					demo_gas_fire_iv.setVisibility(View.VISIBLE);
					demo_gas_count++;
				}else if(demo_gas_count ==2){
				demo_gas_slip_iv.setVisibility(View.VISIBLE);
					demo_gas_count++;
				}else if(demo_gas_count ==1){
					demo_gas_state_iv.setVisibility(View.VISIBLE);
					demo_gas_count++;
				}else if(demo_gas_count + demo_rh_count + demo_dc_count  == 10){
					showRegisterAlertDialog();
				}
			}else {
				setLayoutParamsMargin(0);
			}
			break;
			
		// The breath button opens BreathHealthCurveActivity.
		case R.id.demo_rang_hood_breath:
			Intent intent_health = new Intent(this,
					BreathHealthCurveActivity.class);
			startActivity(intent_health);
			break;

		case R.id.desinfection_cabinet_desinfection_layout:
			 dcDesinfectionstatusTv.setText("消毒");
			 Drawable drawable =getResources().getDrawable(R.drawable.desinfection_cabinet_status);
			 drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			 dcDesinfectionstatusTv.setCompoundDrawables(null, drawable, null, null);
			 mDesinfectionDialog.dismiss();
			 
			 dcabinetManager.changeDCmode(getApplicationContext(), DesinfectionCabinetConstant.DEVICE_DESINFECTION,
						new UsdkOperatorBack() {
							@Override
							public void deviceOperateBack(String result) {
								LogUtil.D(TAG, "set dc mode desc call back:"
										+ result);
								setDCStartBtn(false);
							}
						});
			break;

		case R.id.desinfection_cabinet_drying_layout:
			 dcDesinfectionstatusTv.setText("烘干");
			 drawable =getResources().getDrawable(R.drawable.dc_status_dry_icon);
			 drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			 dcDesinfectionstatusTv.setCompoundDrawables(null, drawable, null, null);
			 mDesinfectionDialog.dismiss();
			 dcabinetManager.changeDCmode(getApplicationContext(), DesinfectionCabinetConstant.DEVICE_STOVING,
						new UsdkOperatorBack() {
							@Override
							public void deviceOperateBack(String result) {
								LogUtil.D(TAG, "set dc mode desc call back:"
										+ result);
								setDCStartBtn(false);
							}
						});
			break;
		
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Shows the register prompt. Its layout is set after show like the other dialogs, and its
	 * cancel button closes the dialog and finishes the activity, ending the demo.
	 */
	public void showRegisterAlertDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCancelable(true);
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.alert_dialog);

		TextView infoView = (TextView) alertDialog
				.findViewById(R.id.alert_dialog_info);
		infoView.setText("请注册账号，开始体验");

		TextView cancleButton = (TextView) alertDialog
				.findViewById(R.id.alert_dialog_cancel);
		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			
				finish();
			}
		});
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		float offset;
		// A drag starts only after the finger has moved more than 50 px from the down point. Once
		// it has started, offset is forced above the threshold, so the drag continues even if the
		// finger comes back near its start.
		if (isScrolling) {
			offset = 51;
		} else {
			offset = Math.abs(e1.getX() - e2.getX());
		}
		if (offset > 50) {
			doScrolling(distanceX);
			return false;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) midLayout.getLayoutParams();
		if (layoutParams.leftMargin == 0
				&& !mDesinfectionDialog.isShowing()) {
			float x = Math.abs(e1.getX() - e2.getX());
			float y = Math.abs(e1.getY() - e2.getY());
			LogUtil.E(TAG, "onFling X=" + x + " Y=" + y);

			if (e1.getX() - e2.getX() > 100) {
				if (mViewModeBase > 1) {
					if (mCurrentViewNum != 2) {
						showNextViewFlipper();
					}
				}
			} else if (e2.getX() - e1.getX() > 100) {
				if (mViewModeBase > 1) {
					if (mCurrentViewNum != 0) {
						showPreViewFlipper();
					}
				}
			}

		}
		return false;
	}

	/**
	 * Slides the next page in from the right. The in-animation's listener gets onAnimationStart on
	 * a later frame, after mCurrentViewNum below has moved on, so changeTitle marks the new page;
	 * e.g. 1 becomes (1 + 1) % 3 = 2.
	 */
	private void showNextViewFlipper() {
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_left));
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right));
		mViewFlipper.getInAnimation().setAnimationListener(this);
		mViewFlipper.showNext();
		mCurrentViewNum = Math.abs(++mCurrentViewNum) % mViewModeBase;

	}

	/**
	 * Slides the previous page in from the left. Adding mViewModeBase before the modulo keeps the
	 * index non-negative; e.g. 2 becomes (1 + 3) % 3 = 1.
	 */
	private void showPreViewFlipper() {
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right));
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left));
		mViewFlipper.getInAnimation().setAnimationListener(this);
		mViewFlipper.showPrevious();
		mCurrentViewNum = (--mCurrentViewNum + mViewModeBase) % mViewModeBase;

	}

	/**
	 * Jumps straight to a page for an alert. It closes the drawer, shows the given child and
	 * updates the title at once instead of waiting for the animation callback.
	 */
	private void showViewFlipperByIndex(int index) {
		setLayoutParamsMargin(0);
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_out_left));
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right));
		mViewFlipper.getInAnimation().setAnimationListener(this);
		mViewFlipper.setDisplayedChild(index);
		mCurrentViewNum = index;
		changeTitle();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		changeTitle();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		isScrolling = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		Toast.makeText(this, "Repeat", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Updates one device row in the drawer's status area from the three DEVICE_STATUS_ outcomes;
	 * an unknown type changes nothing.
	 */
	private void setDeviceStatusDisplay(int type, int status) {
		switch (type) {
		case DEVICE_TYPE_HOOD:
			if (status == DEVICE_STATUS_OFF) {
				homepageLeftStatusHoodRl.setVisibility(View.VISIBLE);
				homepageLeftStatusHoodImg.setBackgroundResource(R.drawable.rangehood_icon_dis);
				homepageLeftStatusHoodPoint.setVisibility(View.GONE);
			} else if (status == DEVICE_STATUS_ON) {
				homepageLeftStatusHoodRl.setVisibility(View.VISIBLE);
				homepageLeftStatusHoodImg.setBackgroundResource(R.drawable.rangehood_icon_normal);
				homepageLeftStatusHoodPoint.setVisibility(View.VISIBLE);
			} else {
				homepageLeftStatusHoodRl.setVisibility(View.GONE);
			}
			break;
		case DEVICE_TYPE_STOVE:
			if (status == DEVICE_STATUS_OFF) {
				homepageLeftStatusStoveRl.setVisibility(View.VISIBLE);
				homepageLeftStatusStoveImg.setBackgroundResource(R.drawable.gasstove_icon_dis);
				homepageLeftStatusStovePoint.setVisibility(View.GONE);
			} else if (status == DEVICE_STATUS_ON) {
				homepageLeftStatusStoveRl.setVisibility(View.VISIBLE);
				homepageLeftStatusStoveImg.setBackgroundResource(R.drawable.gasstove_icon_normal);
				homepageLeftStatusStovePoint.setVisibility(View.VISIBLE);
			} else {
				homepageLeftStatusStoveRl.setVisibility(View.GONE);
			}
			break;
		case DEVICE_TYPE_DC:
			if (status == DEVICE_STATUS_OFF) {
				homepageLeftStatusSterilizerRl.setVisibility(View.VISIBLE);
				homepageLeftStatusSterilizerImg.setBackgroundResource(R.drawable.sterilizer_icon_dis);
				homepageLeftStatusSterilizerPoint.setVisibility(View.GONE);
			} else if (status == DEVICE_STATUS_ON) {
				homepageLeftStatusSterilizerRl.setVisibility(View.VISIBLE);
				homepageLeftStatusSterilizerImg.setBackgroundResource(R.drawable.sterilizer_icon_normal);
				homepageLeftStatusSterilizerPoint.setVisibility(View.VISIBLE);
			} else {
				homepageLeftStatusSterilizerRl.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Lowers the hood score by 10 through a countdown, one point per queued run. The score label
	 * must hold a plain integer, as rangeStatusUpdate(true) leaves it; the offline text would make
	 * parseInt throw.
	 */
	public void deScore(View v) {

		currentScore = Integer.parseInt(rangHoodScore.getText().toString());
		goalScore = currentScore - 10;
		rangHoodScore.post(new LoopRunnable());
	}

	// ============== 内部类 Runnable ============

	// 以安全的方式在UI主线程中更新UI
	public class LoopRunnable implements Runnable {
		/**
		 * Moves currentScore one point toward goalScore, redraws it, and reposts itself on the
		 * label's message queue until the two match; e.g. 100 to 90 takes 10 runs. If they are
		 * already equal it redraws once and stops.
		 */
		@Override
		public void run() {

			if (currentScore < goalScore) {
				currentScore++;
			}
			if (currentScore > goalScore) {
				currentScore--;
			}

			changeScoreView(currentScore);
			if (currentScore != goalScore) {
				rangHoodScore.post(this);
			}

		}
	}

	/**
	 * Writes the number and maps it to a band: above 75 gives 0, above 50 gives 1, above 25 gives
	 * 2, else 3. Background and description are redone only when the band changes; e.g. going from
	 * 76 to 75 moves band 0 to 1.
	 */
	private void changeScoreView(int num) {
		int range_bg = 0;
		rangHoodScore.setText(String.valueOf(num));

		if (num > 75) {
			range_bg = 0;
		} else if (num > 50) {
			range_bg = 1;
		} else if (num > 25) {
			range_bg = 2;
		} else {
			range_bg = 3;
		}

		if (range_bg != lastRangeBg) {
			lastRangeBg = range_bg;
			setRangeViewByScore(num);
		}
	}

	/**
	 * Uses the same thresholds as changeScoreView to set the hood page background and the matching
	 * air-quality sentence.
	 */
	private void setRangeViewByScore(int num) {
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
	 * 1 shows the high speed label, 2 the low one, and any other value the soft one; each also
	 * sets the matching icon above the text.
	 */
	public void winSpeedUpdate(int speedLevel) {
		if (speedLevel == 1) {
			winSpeed.setVisibility(View.VISIBLE);
			winSpeed.setText("高速");
			winSpeed.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.homepage_range_hood_wind_high),null,null);
		} else if (speedLevel == 2) {
			winSpeed.setVisibility(View.VISIBLE);
			winSpeed.setText("低速");
			winSpeed.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.homepage_range_hood_wind_normal),null,null);
		} else {
			winSpeed.setVisibility(View.VISIBLE);
			winSpeed.setText("柔速");
			winSpeed.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.homepage_range_hood_wind_slow),null,null);
		}

	}

	private void connectStatusUpdate(int connectStatus) {
		if (connectStatus == 1) {
			linkLl.setVisibility(View.VISIBLE);
			linkImg.setVisibility(View.VISIBLE);
			linkError.setVisibility(View.GONE);
		} else if (connectStatus == 2) {
			linkLl.setVisibility(View.VISIBLE);
			linkImg.setVisibility(View.VISIBLE);
			linkError.setVisibility(View.VISIBLE);
		} else {
			linkLl.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * One flag drives the hood page, the stove page and both of their drawer status rows. Online
	 * restores the score from currentScore, the score unit and the stove details. Offline replaces
	 * the score with an offline message in smaller dark text and swaps the stove page to its
	 * offline layout.
	 */
	private void rangeStatusUpdate(boolean onLine) {
		if (onLine) {
			rangHoodScore.setText(String.valueOf(currentScore));
			rangHoodScore.setTextColor(getResources().getColor(R.color.color_white));
			// setTextSize takes scaled pixels here: 50 online against 30 offline.
			rangHoodScore.setTextSize(50);
			setRangeViewByScore(currentScore);
			rangHoodScoreDesc.setTextColor(getResources().getColor(R.color.color_white));
			rangHoodScoreUnit.setVisibility(View.VISIBLE);

			winSpeed.setVisibility(View.VISIBLE);
			
			gasStoveOffLine.setVisibility(View.INVISIBLE);
			gasStoveOffLineComment.setVisibility(View.INVISIBLE);
			gasStoveStatus.setVisibility(View.VISIBLE);
			gasStoveComment.setVisibility(View.VISIBLE);

			gasStoveHeadStatus.setVisibility(View.VISIBLE);
			gasStoveLeftFire.setVisibility(View.VISIBLE);
			gasStoveRightFire.setVisibility(View.VISIBLE);
			gasViewFlipperLayout.setBackgroundResource(R.drawable.gas_stove_save);
			
			setDeviceStatusDisplay(DEVICE_TYPE_HOOD, DEVICE_STATUS_ON);
			setDeviceStatusDisplay(DEVICE_TYPE_STOVE, DEVICE_STATUS_ON);
		} else {
			rangeViewFlipperLayout.setBackgroundResource(R.drawable.homepage_range_hood_off_line);
			rangHoodScore.setText("油烟机离线");
			rangHoodScore.setTextColor(getResources().getColor(R.color.alpha_backgroud_black));
			rangHoodScore.setTextSize(30);
			rangHoodScoreDesc.setText("请检查网络情况，确保烟机正常使用");
			rangHoodScoreDesc.setTextColor(getResources().getColor(R.color.alpha_backgroud_black));
			rangHoodScoreUnit.setVisibility(View.INVISIBLE);

			winSpeed.setVisibility(View.INVISIBLE);
			healthButton.setVisibility(View.INVISIBLE);

			gasStoveOffLine.setVisibility(View.VISIBLE);
			gasStoveOffLineComment.setVisibility(View.VISIBLE);
			gasStoveStatus.setVisibility(View.GONE);
			gasStoveComment.setVisibility(View.GONE);

			gasStoveHeadStatus.setVisibility(View.GONE);
			gasStoveLeftFire.setVisibility(View.GONE);
			gasStoveRightFire.setVisibility(View.GONE);
			gasViewFlipperLayout.setBackgroundResource(R.drawable.gas_stove_offline);
			setDeviceStatusDisplay(DEVICE_TYPE_HOOD, DEVICE_STATUS_OFF);
			setDeviceStatusDisplay(DEVICE_TYPE_STOVE, DEVICE_STATUS_OFF);
		}
	}

	private void setGasStoveFire(int type, int status) {
		// type picks the burner label; other types change nothing.
		switch (type) {
		case FIRE_TYPE_LEFT:
			// Only the three levels swap the flame icon, and they leave visibility unchanged. Any
			// other status, FIRE_LEVEL_CLOSE included, hides that burner's label.
			if (status == FIRE_LEVEL_ONE) {
				gasStoveLeftFire.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.gas_stove_fire_small),null,null);
			} else if (status == FIRE_LEVEL_TWO) {
				gasStoveLeftFire.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.gas_stove_fire_mid),null,null);
			} else if (status == FIRE_LEVEL_THREE) {
				Log.e("gas_stove_fire_big", "demo gas_stove_fire_big");
				gasStoveLeftFire.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.gas_stove_fire_big),null,null);
			} else {
				gasStoveLeftFire.setVisibility(View.INVISIBLE);
			}
			break;
		case FIRE_TYPE_RIGHT:
			if (status == FIRE_LEVEL_ONE) {
				gasStoveRightFire.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.gas_stove_fire_small),null,null);
			} else if (status == FIRE_LEVEL_TWO) {
				gasStoveRightFire.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.gas_stove_fire_mid),null,null);
			} else if (status == FIRE_LEVEL_THREE) {
				Log.e("gas_stove_fire_big", "demo gas_stove_fire_big");
				gasStoveRightFire.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.gas_stove_fire_big),null,null);
			} else {
				gasStoveRightFire.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Swaps the burner indicator icon for left, right or both. It does not make the indicator
	 * visible again after GAS_HEAD_STATUS_NO has hidden it.
	 */
	private void setGasStoveHeadStatus(int type) {
		switch (type) {
		case GAS_HEAD_STATUS_LEFT:
			gasStoveHeadStatus.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.gas_stove_head_left),null,null);
			break;
		case GAS_HEAD_STATUS_RIGHT:
			gasStoveHeadStatus.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.gas_stove_head_right),null,null);
			break;
		case GAS_HEAD_STATUS_BOTH:
			gasStoveHeadStatus.setCompoundDrawablesWithIntrinsicBounds(null,getResources().getDrawable(R.drawable.gas_stove_head_both),null,null);
			break;
		case GAS_HEAD_STATUS_NO:
			gasStoveHeadStatus.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Unknown states leave the page unchanged.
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
		default:
			break;
		}

	}

	/**
	 * Switches the cabinet page between three layouts. Powered on shows the status label and
	 * bottom bar. Powered off hides them and shows the power-on text instead. Offline hides all
	 * three and marks the drawer row as off.
	 */
	private void setDCPowerStatus(int status) {
		switch (status) {
		case DC_OFF_LINE:
			dcDesinfectionstatusTv.setVisibility(View.INVISIBLE);
			dcBottomBar.setVisibility(View.INVISIBLE);
			dcDesinfectionCommentTv.setText("请检查网络设置，确保消毒柜正常使用");
			dcDesinfectionCommentTv.setTextColor(getResources().getColor(
					R.color.alpha_backgroud_black));
			desinfectionViewFlipperLayout
					.setBackgroundResource(R.drawable.desinfection_cabinet_off_line);
			dcDesinfectionPowerOffTv.setVisibility(View.GONE);
			setDeviceStatusDisplay(DEVICE_TYPE_DC, DEVICE_STATUS_OFF);
			break;
		case DC_POWER_ON:
			dcDesinfectionstatusTv.setVisibility(View.VISIBLE);
			dcDesinfectionCommentTv.setText("消毒柜已选择\t消毒程序\n点击开始进行工作");
			dcDesinfectionCommentTv.setTextColor(getResources().getColor(
					R.color.color_white));
			
			dcBottomBar.setVisibility(View.VISIBLE);
			desinfectionViewFlipperLayout
					.setBackgroundResource(R.drawable.desinfection_cabinet_start);
			dcDesinfectionPowerOffTv.setVisibility(View.GONE);
			setDeviceStatusDisplay(DEVICE_TYPE_DC, DEVICE_STATUS_ON);
			break;

		case DC_POWER_OFF:
			dcDesinfectionstatusTv.setVisibility(View.INVISIBLE);
			dcDesinfectionCommentTv.setText("点击电源按钮开启消毒柜");
			dcDesinfectionCommentTv.setTextColor(getResources().getColor(
					R.color.text_color_black));
			dcBottomBar.setVisibility(View.INVISIBLE);
			desinfectionViewFlipperLayout
					.setBackgroundResource(R.drawable.desinfection_cabinet_end);
			dcDesinfectionPowerOffTv.setVisibility(View.VISIBLE);
			setDeviceStatusDisplay(DEVICE_TYPE_DC, DEVICE_STATUS_ON);
			break;
		default:
			break;
		}
	}

	/**
	 * true shows the start icon and label, false the pause ones. setCompoundDrawables draws
	 * nothing without bounds, so each drawable first gets its minimum size as its bounds.
	 */
	private void setDCStartBtn(boolean on) {
		if (on) {
			Drawable drawable = getResources().getDrawable(
					R.drawable.desinfection_cabinet_bottom_bar_right);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			dcBottomRightImg.setCompoundDrawables(null, drawable, null, null);
			dcBottomRightImg.setText("开始");
		} else {
			Drawable drawable = getResources().getDrawable(
					R.drawable.desinfection_cabinet_bottom_bar_right_pause);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			dcBottomRightImg.setCompoundDrawables(null, drawable, null, null);
			dcBottomRightImg.setText("暂停");

		}
	}

	/**
	 * Maps an alarm code to its message and brings the matching page forward. Codes 1 to 9 open
	 * the stove page and set its state (left burner 1 to 4, right burner 5 to 8, gas leak 9), 10
	 * opens the cabinet page and 11 the hood page. Any other code, 0 included, returns the empty
	 * string and changes nothing, which mHandler treats as no alert.
	 */
	private String setAlertBg(int alertType) {
		String info = "";
		switch (alertType) {
		case 1:
			info = "您家中的燃气灶左灶头旋钮已经手动关闭";
			showViewFlipperByIndex(1);
			setGasViewByStatus(GAS_STATUS_SAVE);
			break;
		case 2:
			info = "您家中的燃气灶左灶头旋钮已经手动关闭";
			showViewFlipperByIndex(1);
			setGasViewByStatus(GAS_STATUS_SAVE);
			break;
		case 3:
			info = "您家中的燃气灶左灶头出现干烧或空烧，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
			showViewFlipperByIndex(1);
			setGasViewByStatus(GAS_STATUS_BURN);
			break;
		case 4:
			info = "您家中的燃气灶左灶头出现意外熄火，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
			showViewFlipperByIndex(1);
			setGasViewByStatus(GAS_STATUS_ACCIDENT);
			break;
		case 5:
			info = "您家中的燃气灶右灶头旋钮已经手动关闭";
			showViewFlipperByIndex(1);
			setGasViewByStatus(GAS_STATUS_SAVE);
			break;
		case 6:
			info = "您家中的燃气灶右灶头旋钮已经手动关闭";
			showViewFlipperByIndex(1);
			setGasViewByStatus(GAS_STATUS_SAVE);
			break;
		case 7:
			info = "您家中的燃气灶右灶头出现干烧或空烧，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
			showViewFlipperByIndex(1);
			setGasViewByStatus(GAS_STATUS_BURN);
			break;
		case 8:
			info = "您家中的燃气灶右灶头出现意外熄火，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
			showViewFlipperByIndex(1);
			setGasViewByStatus(GAS_STATUS_ACCIDENT);
			break;
		case 9:
			info = "检测到您的家中有可燃气体，请及时检查燃气管道并开窗通风";
			showViewFlipperByIndex(1);
			setGasViewByStatus(GAS_STATUS_DANGER);
			break;
		case 10:
			info = "您的消毒柜已开启智能跟踪功能，自动跟踪消毒已运行";
			showViewFlipperByIndex(2);
			break;

		case 11:
			info = "您当前厨房的空气质量较差，已经开启烟机为厨房换风";
			showViewFlipperByIndex(0);
			break;
		}
		return info;
	}

	/**
	 * Turns device broadcasts into UI work. Air-info bundles go to mHandler as message 2, only
	 * after init has finished. Alarms go as message 5 with the alert_notify extra, default 0.
	 * Control results only show a toast and set isOptReturn.
	 */
	private class DeviceInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action
					.equals("com.galdarix.uhome.healthykitchen.deviceairrelatedinfo")) {
				LogUtil.D(TAG, "enter the HomePage air related info receiver");

				if (isInitFinish) {
					Bundle bundle = intent.getExtras();
					mHandler.obtainMessage(2,
							bundle).sendToTarget();
				}
			} else if (action.equals("com.galdarix.uhome.healthykitchen.devicemodecontrolresultsuccess")) {
				Toast.makeText(getApplicationContext(), "操作成功",
						Toast.LENGTH_SHORT).show();
				isOptReturn = true;

			} else if (action.equals("com.galdarix.uhome.healthykitchen.devicemodecontrolresultfailed")) {
				Toast.makeText(getApplicationContext(), "操作失败",
						Toast.LENGTH_SHORT).show();
				isOptReturn = true;

			} else if (action.equals("com.galdarix.uhome.healthykitchen.devicealarm")) {
				LogUtil.I(TAG, "alertType:" + alertType);
				mHandler.obtainMessage(5,
						intent.getIntExtra("alert_notify", 0)).sendToTarget();
			}
		}
	}

	/**
	 * Created without a looper argument while the activity is built, so it is bound to the main
	 * looper and its messages run on the UI thread. Message 2 is only logged. Message 5 records
	 * the alarm code; when mAlertDialog is non-null and setAlertBg returns text, the page switches
	 * and a new dialog shows that text.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				LogUtil.D(TAG, "enter the case 2");
				break;
			case 5:
				// msg.obj is the boxed int taken from the alarm broadcast.
				alertType = (Integer) msg.obj;
				LogUtil.I(TAG, "alertType:" + alertType);
				if(!isOff){
					ldrawerMSPointImg.setVisibility(View.VISIBLE);
				}
				if (mAlertDialog != null) {
					String infoString = setAlertBg(alertType);

					LogUtil.I(TAG, "infoString=" + infoString);

					if (!infoString.equals("")) {

						// Each alarm gets its own dialog, closed by its cancel button.
						AlertDialog alertDialog = new AlertDialog.Builder(
								DemoActivity.this).create();
						alertDialog.show();
						alertDialog.getWindow().setContentView(
								R.layout.alert_dialog);

						TextView infoView = (TextView) alertDialog
								.findViewById(R.id.alert_dialog_info);
						infoView.setText(infoString);

						TextView cancleButton = (TextView) alertDialog
								.findViewById(R.id.alert_dialog_cancel);
						cancleButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						});

					}

				}
				break;
				case 6:
					if(!isOff){
						ldrawerMSPointImg.setVisibility(View.INVISIBLE);
					}
		       break;

			}
		}
	};

}
