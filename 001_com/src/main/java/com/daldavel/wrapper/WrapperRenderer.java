/*
 * Drives a native engine from a GLSurfaceView renderer. The first onSurfaceCreated initializes the
 * engine once. After that, each frame sends queued input events to nativeEvent, fires due timers
 * through nativeRender, and then calls nativeReDraw. Timers live in parallel fixed-size arrays
 * that SetTimer and UnsetTimer manage. Pausing and resuming pass pauseState between the UI thread,
 * helper threads and the GL thread: onPause queues the native pause, onResume waits for a surface
 * restart to queue onNativeResume (STATE_RESUME_END), and onResumeClet waits for that state to
 * queue onNativeResumeClet (STATE_RESUME).
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;

import java.util.TimeZone;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WrapperRenderer implements GLSurfaceView.Renderer
{
	private final int MAX_NUM_OF_TIMER = 32;
	
	/**
	 * One-element arrays handed to nativeInit. UpdateCurTime rewrites element 0 of each one in
	 * place.
	 */
	private long[] SystemCurrentTime = new long[1];
	private int[] AppUpTime = new int[1];
	/**
	 * Parallel arrays indexed by slot. A timerList value of 0 marks a free slot, so timer ID 0
	 * cannot be stored.
	 */
	private int timerList[] = new int[MAX_NUM_OF_TIMER];
	private long intervaltimeList[] = new long[MAX_NUM_OF_TIMER];
	private long firetimeList[] = new long[MAX_NUM_OF_TIMER];
	private long losstimeList[] = new long[MAX_NUM_OF_TIMER];
	/**
	 * Highest slot that may be in use, or -1 when there is none. Every timer loop scans slots 0 to
	 * maxIndex.
	 */
	private int maxIndex = -1;
	private long initialTime = -1;
	/**
	 * The raw offset is added to both the current and the initial time, so it cancels out in
	 * AppUpTime. The int cast holds up to 2147483647 ms, about 24.8 days of uptime.
	 */
	private int GMTOffsetTime = -1;
	private int pauseBGMID = -1;

	protected final static int STATE_PAUSED = 0;
	protected final static int STATE_RESUME_START = 1;
	protected final static int STATE_RESUME_END = 2;
	protected final static int STATE_RESUME = 3;

	protected volatile boolean isRendererInit = false;
	protected boolean isRendererRestart = false;
	protected boolean isPaused = false;
	/**
	 * Volatile because the UI thread, the delay threads and the GL thread all read and write it.
	 */
	protected volatile int pauseState = STATE_RESUME;
	/**
	 * Handshake flag between the UI thread and the GL thread in onDestroy.
	 */
	protected volatile boolean isNative = false;
	protected boolean isFinish = false;
	
	protected GLSurfaceView wrapperView;
	protected Activity activity;
	
	protected WrapperJinterface wrapperJinterface;
	protected WrapperEventHandler wrapperEventHandler;
	protected SoundManager soundManager;
	protected WrapperData wrapperData;

    public WrapperRenderer(GLSurfaceView _wrapperView, Activity _activity)
	{
    	wrapperJinterface = WrapperJinterface.getInstance();
    	wrapperEventHandler = WrapperEventHandler.getInstance();
    	soundManager = SoundManager.getInstance();
    	wrapperData = WrapperData.getInstance();

		wrapperView = _wrapperView;
		wrapperView.setRenderer(this);
		wrapperView.setFocusableInTouchMode(true);
		wrapperView.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View view, boolean hasFocus)
			{
				// Any focus change resets the engine's touch point count.
				wrapperEventHandler.ResetPointCount();
			}
		});

		activity = _activity;
	}
	
	public void onPause()
	{
		// renderer is not created yet: only the view pauses
		if (isRendererInit == false)
		{
			wrapperView.onPause();
			return;
		}

		if (pauseState != STATE_PAUSED)
		{
			// If there is events, process is done first.
			if (WrapperJinterface.GetTexStoreEnable())
			{
				// texture store ok
				while (wrapperEventHandler.isEventEmpty() == false)
				{
					wrapperEventHandler.getEvent();
				}
				
				wrapperView.queueEvent(new Runnable()
				{
					public void run()
					{
						onNativePause();
					}
				});
			
				isPaused = true;
				pauseState = STATE_PAUSED;
				
				wrapperView.onPause();
				// With the listener removed, no touch events are queued while paused. onResume
				// sets the listener back.
				wrapperView.setOnTouchListener(null);
			}
			else
			{
				// texture store fail.
				// need to recreate app because texture is lost.
				onDestroy();
			}
		}
	}
	
	public void onResume()
	{
		wrapperView.setOnTouchListener(wrapperEventHandler);
		wrapperView.onResume();
		
		// Discards any events queued before the resume so they never reach the engine.
		while (wrapperEventHandler.isEventEmpty() == false)
		{
			wrapperEventHandler.getEvent();
		}

		if (isPaused)
		{
			// The resume is split into two steps. This thread moves to STATE_RESUME_END, and
			// onResumeClet then finishes with STATE_RESUME.
			pauseState = STATE_RESUME_START;
			
			// delay because sometimes activity is not created and during app running.
			Thread delayThread = new Thread()
			{
				public void run()
				{
					// onSurfaceCreated and onSurfaceChanged set this flag again. The thread polls
					// every 300 ms and queues the resume once the flag is seen, or on the seventh
					// check after about 2100 ms. It gives up if a new pause arrives first.
					isRendererRestart = false;
					
					for (int i=0; i<7; i++)
					{
						try
						{
							sleep(300);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						
						if (pauseState == STATE_PAUSED)
							break;
						
						if ((isRendererRestart) || (i >= 6))
						{
							wrapperView.queueEvent(new Runnable()
							{
								public void run()
								{
									onNativeResume();
									pauseState = STATE_RESUME_END;
								}
							});
							
							break;
						}
					}
				}
			};
			
			delayThread.start();
		}
	}

	public void onResumeClet()
	{
		// Polls every 300 ms with no limit until onResume's step reaches STATE_RESUME_END or a new
		// pause sets STATE_PAUSED.
		if (wrapperData.isAppRunning() && isPaused)
		{
			// delay because sometimes activity is not created and during app running.
			Thread delayThread = new Thread()
			{
				public void run()
				{
					while (true)
					{
						try
						{
							sleep(300);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						if (pauseState == STATE_PAUSED)
							break;

						if (pauseState == STATE_RESUME_END)
						{
							wrapperView.queueEvent(new Runnable()
							{
								public void run()
								{
									onNativeResumeClet();
									pauseState = STATE_RESUME;
									isPaused = false;
								}
							});
							
							break;
						}
					}
				}
			};

			delayThread.start();
		}
	}

	protected void onNativePause()
	{
		UpdateCurTime();
		nativePause();

		soundManager.StopCurrent(false);

		// The background track playing at pause time is remembered. onNativeResumeClet resumes it
		// and then sets the ID back to -1.
		pauseBGMID = soundManager.GetCurrentPlaying(true);

		if (soundManager.GetCurrentState(pauseBGMID) == SoundManager.STATE_PLAYING)
			soundManager.SoundPause(pauseBGMID);
	}
	
	protected void onNativeResume()
	{
		if (wrapperData.isAppRunning())
		{
			UpdateCurTime();
			nativeResume();
		}
	}	

	protected void onNativeResumeClet()
	{
		if (wrapperData.isAppRunning())
		{
			if (pauseBGMID != -1)
			{
				soundManager.SoundResume(pauseBGMID);
				pauseBGMID = -1;
			}

			UpdateCurTime();
			nativeResumeClet();
		}
	}

	public void onDestroy()
	{
		// Stops onDrawFrame and the timer loop from calling into the engine, and frees every timer
		// slot.
		isPaused = true;

		for (int i=0; i<=maxIndex; i++)
			timerList[i] = 0;

		maxIndex = -1;

		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The GL runnable spins until the UI thread sets isNative, then calls nativeDone
				// and clears the flag. The UI thread spins until the flag is cleared, so it stays
				// blocked until nativeDone has finished. Only then does it pause the view and set
				// isFinish.
				wrapperView.queueEvent(new Runnable()
				{
					public void run()
					{
						while (true)
						{
							if (isNative)
								break;
						}

						UpdateCurTime();
						nativeDone();

						isNative = false;
					}
				});

				isNative = true;

				while (true)
				{
					if (isNative == false)
						break;
				}

				wrapperView.onPause();

				isFinish = true;
			}
		});
	}

	public void onDrawFrame(GL10 gl)
	{
    	if (isPaused == false)
    	{
    		process();

    		// isPaused is checked again because another thread or setPaused can change it while
    		// process() runs.
    		if (isPaused == false)
    			nativeReDraw();
    	}
    }

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		// Marks a restart for the delay thread started by onResume.
		isRendererRestart = true;
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		isRendererRestart = true;
		
		// Native setup runs only once. Later surface recreations only set isRendererRestart.
		if (isRendererInit == false)
		{
			wrapperJinterface.initialize();
			
			GMTOffsetTime = TimeZone.getDefault().getRawOffset();
			// Starts the uptime clock, so the UpdateCurTime call that follows gives an AppUpTime
			// near 0.
			initialTime = System.currentTimeMillis() + GMTOffsetTime;
			UpdateCurTime();

			wrapperJinterface.setDisplay();

			int parameter[] = new int[3];

			nativePreInit(parameter, WrapperJinterface.GetRealScreenWidth(), WrapperJinterface.GetRealScreenHeight());

			wrapperJinterface.setTextViewHeight(1024, 1024, false);
			wrapperJinterface.setTextViewAdditionalLine();
			wrapperJinterface.initTextView(activity);
			wrapperJinterface.setPixel();
			nativeInit(SystemCurrentTime, AppUpTime, wrapperJinterface.getPixel(), GyroManager.getGyro());
			
			isRendererInit = true;
		}
	}
	
	protected void process()
	{
		while (wrapperEventHandler.isEventEmpty() == false)
		{
			if (isPaused)
				return;

			EventItem eventItem = wrapperEventHandler.getEvent();

			// The pointer count is set before dispatch. For the two event type codes tested below,
			// it is lowered by one afterwards.
			wrapperEventHandler.SetPointCount(eventItem.getTouchCount());

			UpdateCurTime();
			nativeEvent(eventItem.getType(), eventItem.getParam1(), eventItem.getParam2(), eventItem.getTouchCount());

			if ((eventItem.getType() == -2147483645) || (eventItem.getType() == -2147483642))
				wrapperEventHandler.SetPointCount(eventItem.getTouchCount() - 1);
		}

		// The following in the process is processing of the timer.
		// If the time you want already passed, render to be called.
		UpdateCurTime();

		for (int i=0; i<=maxIndex; i++)
		{
			if (isPaused)
				return;

			// A timer is due once losstime reaches 0 or more. For example, firetime 1000, a
			// carried loss of 0 and a current time of 1030 give 30, so the timer fires.
			long losstime = SystemCurrentTime[0] - firetimeList[i] + losstimeList[i];

			if ((timerList[i] != 0) && (losstime >= 0))
			{
				// firetime is cleared before nativeRender. If the engine does not re-arm the timer
				// with SetTimer during that call, it stays 0 and the slot is freed.
				firetimeList[i] = 0;
				nativeRender(timerList[i]);

				if (firetimeList[i] == 0)
				{
                    timerList[i] = 0;
					intervaltimeList[i] = 0;
					firetimeList[i] = 0;
					losstimeList[i] = 0;

					if (i == maxIndex)
					{
						// Moves maxIndex down past trailing free slots. With slots 0 and 2 in use,
						// freeing slot 2 takes maxIndex to 1 and then to 0, where it stops.
						do
						{
							maxIndex--;
						}
						while ((maxIndex >= 0) && (timerList[maxIndex] == 0));
					}
				}
				else
				{
					// The lateness is carried over modulo the new interval. Being 30 ms late on a
					// 16 ms interval carries 14, so the next firing comes 14 ms early. This
					// replaces the 0 that SetTimer wrote during nativeRender.
					if (intervaltimeList[i] != 0)
						losstimeList[i] = losstime % intervaltimeList[i];
				}

				UpdateCurTime();
			}
		}
	}

	/**
	 * Returns the first free slot and raises maxIndex when that slot lies above it. It returns -1
	 * only when all 32 slots are in use.
	 */
	private int getAvailableIndex()
	{
		for (int i=0; i<MAX_NUM_OF_TIMER; i++)
		{
			if (timerList[i] == 0)
			{
				if (maxIndex < i)
					maxIndex = i;

				return i;
			}
		}

		return -1;
	}

	/**
	 * Re-arming an existing timer ID updates its slot in place and clears its carried loss. An
	 * unknown ID takes the first free slot.
	 */
	public void SetTimer(int timerID, long firetime, long intervaltime)
	{
		for (int i=0; i<=maxIndex; i++)
		{
			if (timerList[i] == timerID)
			{
				intervaltimeList[i] = intervaltime;
				firetimeList[i] = firetime;
				losstimeList[i] = 0;

				return;
			}
		}

		int idx = getAvailableIndex();

		timerList[idx] = timerID;
		intervaltimeList[idx] = intervaltime;
		firetimeList[idx] = firetime;
		losstimeList[idx] = 0;
	}

	public void UnsetTimer(int timerID)
	{
		for (int i=0; i<=maxIndex; i++)
		{
			if (timerList[i] == timerID)
			{
				timerList[i] = 0;
				intervaltimeList[i] = 0;
				firetimeList[i] = 0;
				losstimeList[i] = 0;

				// The method returns only after removing the last slot. Otherwise the scan goes on
				// and clears any further slots holding the same ID.
				if (i == maxIndex)
				{
					do
					{
						maxIndex--;
					}
					while ((maxIndex >= 0) && (timerList[maxIndex] == 0));

					return;
				}
			}
		}
	}

	/**
	 * Called before each native call, so the engine sees the current time in the arrays.
	 */
	public void UpdateCurTime()
	{
		SystemCurrentTime[0] = System.currentTimeMillis() + GMTOffsetTime;
		AppUpTime[0] = (int)(SystemCurrentTime[0] - initialTime);
	}

	public void Flush()
	{
		// Not use flush code of engine.
	}

    public void setPaused(boolean _isPaused)
    {
    	isPaused = _isPaused;
    }
	
    private static native void nativePreInit(int[] param, int sw, int sh);
    private static native void nativeInit(long[] SystemCurrentTime, int[] AppUpTime, int[] filterParam, float[] gyro);
	private static native void nativeDone();
    private static native void nativeEvent(int type, int x, int y, int count);
	private static native void nativePause();
	private static native void nativeResume();
	private static native void nativeResumeClet();
	private static native void nativeReDraw();
    private static native void nativeRender(int timerId);
}
