/*
 * Draws an on/off slide switch from three bitmaps: an on background, an off background and a knob.
 * The view is its own touch listener. Touches update nowX and onSlip, and onDraw picks the
 * background by whether nowX reaches half the on-background width, then places the knob clamped
 * inside it. On release the state follows the release x position, and the listener hears only when
 * that state differs from the state at press. setWiperTouchable and setWiperUntouchable swap
 * bitmap sets without changing the state, and setChecked sets the state without notifying.
 */
package com.galdarix.uhome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galdarix.uhome.healthykitchen.R;

public class WiperSwitch extends View implements View.OnTouchListener{

	private Bitmap bg_on, bg_off, slip_btn;//state bitmap
	private float downX, nowX;//latest and lastest coordinate
	private boolean onSlip = false;//whether the user is sliding
	private boolean nowStatus = false;//current state
	private OnChangedListener listener;
	private String tag = "WiperSwitch";

	/**
	 * pressStatus holds the state at ACTION_DOWN and releaseStatus the state at ACTION_UP; their
	 * XOR tells whether the gesture changed anything.
	 */
	private boolean isChanged = false;
	private boolean pressStatus = false;
	private boolean releaseStatus = false;
	
	public WiperSwitch(Context context) {
		super(context);
		init();
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	//Controller style
	public void setWiperUntouchable()
	{
		// Only the bitmaps change; nowStatus and touch handling stay as they are.
		bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_on_device_off);
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_off_device_off);
		slip_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_slip_device_off);
		
		invalidate();
	}
	
	public void setWiperTouchable()
	{
		bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_on_device_on);
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_off_device_on);
		slip_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_slip_device_on);
		
		invalidate();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press right of or below the off background returns false, so Android delivers no
			// further events of that gesture.
			if (event.getX() > bg_off.getWidth()|| event.getY() > bg_off.getHeight())
				return false;
			onSlip = true;
			downX = event.getX();
			nowX = downX;
			pressStatus = nowStatus;
			break;
		case MotionEvent.ACTION_MOVE:
			nowX = event.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
			// The drag ends without a change, so the knob and background show the current state.
			onSlip = false;
			nowX = nowStatus ? bg_off.getWidth() : 0;
			break;
		case MotionEvent.ACTION_UP:
			onSlip = false;
			// The drop point decides the state, not the drag distance: with a 100px on background,
			// release at x=50 turns on and at x=49 turns off (width/2 is integer division).
			if (event.getX() >= (bg_on.getWidth() / 2)) {
				nowStatus = true;
				releaseStatus = true;
				nowX = (bg_on.getWidth() - slip_btn.getWidth() / 2);
			} else {
				nowStatus = false;
				releaseStatus = false;
				nowX = 0;
			}
			
			if (listener != null) {
				// With no listener set, isChanged is left at its previous value.
				isChanged = pressStatus ^ releaseStatus;
				if (isChanged) {
					listener.OnChanged(WiperSwitch.this, nowStatus);
				}
			}
			break;
		default:
			break;
		}
		// Returning true keeps the gesture's later events coming to this view.
		invalidate();
		return true;
	}

	private void init() 
	{
		// Starts with the same device-off bitmaps as setWiperUntouchable.
		bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_on_device_off);
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_off_device_off);
		slip_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_slip_device_off);

		setOnTouchListener(this); 
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x = 0;

		// When not sliding, nowX still drives which background is drawn, so ACTION_UP,
		// ACTION_CANCEL and setChecked all set it.
		if (nowX < (bg_on.getWidth() / 2)) 
		{
			canvas.drawBitmap(bg_off, matrix, paint);// bg_off
		}
		else 
		{
			canvas.drawBitmap(bg_on, matrix, paint);// bg_on
		}
		
		// While sliding, the knob is centred under the finger: background 100 and knob 40 with
		// nowX 70 gives x=50, which the clamp keeps within 0..60.
		if(onSlip)
		{
			if (nowX >= bg_on.getWidth())
				x = bg_on.getWidth() - slip_btn.getWidth() / 2;
			else
				x = nowX - slip_btn.getWidth() / 2;
		}
		else 
		{
			if (nowStatus) 
				x = bg_on.getWidth() - slip_btn.getWidth();
			else
				x = 0;
		}
		
		// Keeps the knob fully inside the on background whatever nowX is.
		if (x < 0)
		 x = 0;
		else if (x > bg_on.getWidth() - slip_btn.getWidth())
			x = bg_on.getWidth() - slip_btn.getWidth();
		canvas.drawBitmap(slip_btn, x, 0, paint);
	}

	public void setChecked(boolean checked) 
	{
		// nowX is moved with the state so the background matches; the listener is not called.
		if (checked)
		 nowX = bg_off.getWidth();
		else
		 nowX = 0;
		nowStatus = checked;
		invalidate();
	}

	public boolean getChecked() 
	{
		return nowStatus;
	}

	public interface OnChangedListener 
	{
		void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}
}
