/*
 * Counts down once per second on a background thread and reports each step to a Handler, copying
 * the remaining count into Constant.JUST_SHOW_TIMER. startTimer launches CountdownTask, which
 * posts TIMER_COUNTING with the remaining seconds as obj, TIMER_UNEXSTOP once stopRequested is
 * seen, or TIMER_CONTINGFINISH when the count passes zero. resetTimer can change the count mid-run
 * and locks the same monitor as the decrement.
 */
package com.galdarix.uhome.utils;

import android.os.Handler;
import android.os.Message;

import com.galdarix.uhome.constant.Constant;

public class TimerUtil {

	public String TAG="TimerUtil_TAG";	
	public Thread timeThread;
	/**
	 * An empty default; the constructor replaces it with the caller's handler.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {}
	};
	public int timeLeft;//Countdown time
	public static final int TIMER_COUNTING=0;//CountDown normal during
	public static final int TIMER_UNEXSTOP=1;//CountDown interruptable 
	public static final int TIMER_CONTINGFINISH=2;//CountDown is normal finish
	public boolean stopRequested;

	public TimerUtil(Handler handler,int timeLeft) 
	{
		this.handler=handler;
		this.timeLeft=timeLeft;
		// The shared display value mirrors timeLeft here, on reset and on every tick.
		Constant.JUST_SHOW_TIMER=timeLeft;
	}

	public void startTimer()
	{
		LogUtil.D(TAG, "enter the startTimer");
		timeThread= new Thread(new CountdownTask());
		timeThread.start();
	}

	// interrupt the timer thread
	public void stopTimer()
	{
		LogUtil.D(TAG, "enter the stopTimer");
		try
		{
			// Interrupting the sleep ends the thread through the InterruptedException catch, and
			// no message is sent. If startTimer was never called, timeThread is null and the catch
			// absorbs the exception.
			timeThread.interrupt();
		}catch(Exception e)
		{

		}
	}
	//user-initiated interrupt
	public void unexStopTimer()
	{
		LogUtil.D(TAG, "enter the unexStopTimer");
		// The flag is checked only after the next one-second tick, and only while timeLeft is
		// still zero or more.
		stopRequested=true;
	}

	//reset the time
	public synchronized void resetTimer(int timeLeft)
	{
		LogUtil.D(TAG, "enter the resetTimer");
		this.timeLeft=timeLeft;
		Constant.JUST_SHOW_TIMER=timeLeft;
	}

	//Thread calling
	public class CountdownTask implements Runnable 
	{

		@Override
		public void run() 
		{
			try 
			{
				while(true)
				{
					// Example with timeLeft 3: COUNTING 2, 1 and 0 follow at one-second steps,
					// then at -1 the finish message arrives after four seconds. Only exactly -1
					// ends the loop.
					Thread.sleep(1000);//delay 1s
					synchronized (TimerUtil.this) {
						timeLeft--;
						Constant.JUST_SHOW_TIMER=timeLeft;
					}
					if (timeLeft>=0) 
					{
						if (stopRequested) 
						{
							handler.obtainMessage(TIMER_UNEXSTOP).sendToTarget();
							LogUtil.D(TAG, "enter the timer unexStop");
							break;
						}else 
						{
							handler.obtainMessage(TIMER_COUNTING, timeLeft).sendToTarget();
							LogUtil.D(TAG, "enter the timer counting");
						}

					}else if (timeLeft==-1) 
					{
						//finish countdown
						handler.obtainMessage(TIMER_CONTINGFINISH).sendToTarget();
						LogUtil.D(TAG, "enter the timer counting finish");
						break;
					}
				}
			}catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}

}
