package com.daldavel.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.MainActivity;

import java.lang.reflect.Field;
import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		EngineLog.mark();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Robolectric's GLSurfaceView creates no surface: the host's part
		activity.wrapperRenderer.onSurfaceCreated(null, null);
	}

	// The renderer's timer thread waits on a lock shared by all renderers: stop it, so that the
	// next test's renderer is the only one woken
	@After
	public void stopTimerThread() throws Exception {
		activity.wrapperRenderer.isPaused = true;
		activity.wrapperRenderer.isFinish = true;
		Field key = WrapperDirtyRenderer.class.getDeclaredField("timerSyncKey");
		key.setAccessible(true);
		Object lock = key.get(null);
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	@Test
	public void startsTheEngineAndFiresItsTimers() throws Exception {
		activity.wrapperRenderer.SetTimer(7, System.currentTimeMillis(), 0);
		String log = EngineLog.waitFor("nativeRender(7)");
		assertTrue(log, log.contains("libgame: nativePreInit(320,470)"));
		assertTrue(log, log.contains("libgame: nativeInit()"));
		assertTrue(log, log.contains("libgame: nativeRender(7)"));
	}

	@Test
	public void pauseAndResumeReachTheEngineAndSwapTheVolume() throws Exception {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		Thread.sleep(1000); // the start's own volume swap has run
		int outOfGame = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, outOfGame + 3, 0);

		controller.pause();
		assertTrue(EngineLog.waitFor("nativePause()").contains("libgame: nativePause()"));
		assertEquals(outOfGame, volumeAfterSwap(audio, outOfGame));

		controller.resume();
		assertTrue(EngineLog.waitFor("nativeResume()").contains("libgame: nativeResume()"));
		assertEquals(outOfGame + 3, volumeAfterSwap(audio, outOfGame + 3));
	}

	// the volume is swapped by a thread a moment after pause or resume
	private static int volumeAfterSwap(AudioManager audio, int expected) throws Exception {
		for (int i = 0; i < 100 && audio.getStreamVolume(AudioManager.STREAM_MUSIC) != expected; i++)
			Thread.sleep(50);
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void pauseBeforeTheSurfaceIsCreatedReturns() throws Exception {
		WrapperDirtyRenderer fresh = new WrapperDirtyRenderer(new android.opengl.GLSurfaceView(activity), activity);
		Thread pause = new Thread(fresh::onPause);
		pause.setDaemon(true);
		pause.start();
		pause.join(2000);
		assertTrue(!pause.isAlive());
	}

	@Test
	public void pauseWithoutKeptTexturesEndsTheEngine() throws Exception {
		activity.wrapperView.setPreserveEGLContextOnPause(false);
		controller.pause();
		assertTrue(EngineLog.waitFor("nativeDone()").contains("libgame: nativeDone()"));
	}

	private void setWifi(boolean up) {
		((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(up);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	private AlertDialog click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(activity.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String title(AlertDialog dialog) {
		return shadowOf(dialog).getTitle().toString();
	}

	@Test
	public void resourceDownloadDialogsLeadToTheDownload() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setWifi(true);
		activity.showDialog(16);
		assertEquals("License", title(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals("SD-Card Notice", title(click(AlertDialog.BUTTON_POSITIVE)));
		assertEquals("Wi-fi Notice", title(click(AlertDialog.BUTTON_POSITIVE)));
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(EngineLog.since().contains("libgame: callNativeDownloadProcess()"));
	}

	@Test
	public void withoutWifiTheDownloadAsksAgainThenUsesTheMobileNetwork() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setWifi(false);
		activity.showDialog(17);
		assertEquals("Wi-fi Error", title(click(AlertDialog.BUTTON_POSITIVE)));
		assertEquals("Wi-fi recheck error", title(click(AlertDialog.BUTTON_POSITIVE)));
		assertTrue(!EngineLog.since().contains("callNativeDownloadProcess"));
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(EngineLog.since().contains("libgame: callNativeDownloadProcess()"));
	}

	@Test
	public void withoutSdCardTheDownloadStops() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity.showDialog(17);
		assertEquals("SD-Card Error", title(click(AlertDialog.BUTTON_POSITIVE)));
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void downloadScreenShowsProgressAndStops() throws Exception {
		activity.initializeDownloadView();
		activity.showDownloadView(true);
		activity.InitializeProgressStatus("Downloading");
		activity.ProgressBarStatus(1, 4);
		assertEquals("Downloading", ((TextView) activity.findViewById(R.id.progress_text)).getText().toString());
		assertEquals(25, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ProgressStatus).getVisibility());

		activity.findViewById(R.id.DView_Exit_Btn).performClick();
		assertTrue(EngineLog.since().contains("libgame: callNativeForceStopDownload()"));

		activity.initializeBackgroundImage();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image_bg).getVisibility());
		activity.dismissBackgroundImage();
		assertEquals(View.GONE, activity.findViewById(R.id.image_bg).getVisibility());

		// the game's 800x480 art on a 320x470 screen leaves bars above and below
		activity.setSkinProperty(2);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.Skin_for_CENTER_TOP).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.Skin_for_CENTER_BOTTOM).getVisibility());
		activity.showDownloadView(false);
		assertEquals(View.GONE, activity.findViewById(R.id.DView_Exit_Btn).getVisibility());
	}

	@Test
	public void defaultTextInputPassesTheTypedTextOrTheOriginal() throws Exception {
		activity.wrapperJinterface.userInputStringOrigin = "old";
		activity.showInputControls(true);
		EditText edit = (EditText) activity.findViewById(R.id.userinput);
		assertEquals("old", edit.getText().toString());
		edit.setText("hero");
		activity.findViewById(R.id.enter).performClick();
		assertEquals("hero", activity.wrapperJinterface.userInputString);
		assertTrue(EngineLog.since().contains("libgame: callNativeDefaultUserInput()"));

		edit.setText("");
		activity.findViewById(R.id.enter).performClick();
		assertEquals("", activity.wrapperJinterface.userInputString);

		edit.setText("typed");
		activity.findViewById(R.id.cancel).performClick();
		assertEquals("old", activity.wrapperJinterface.userInputString);
	}

	@Test
	public void inputTypeSelectsTheKeyboardAndHint() {
		EditText edit = (EditText) activity.findViewById(R.id.userinput);
		TextView info = (TextView) activity.findViewById(R.id.InputInfoText);
		activity.setEditTextInputType(1);
		assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType());
		assertEquals(activity.getString(R.string.InfoTel), info.getText().toString());
		activity.setEditTextInputType(0);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE, edit.getInputType());
		assertEquals(activity.getString(R.string.InfoElse), info.getText().toString());
	}

	@Test
	public void inGameTextFieldReportsChangesAndFocus() throws Exception {
		int handle = activity.UicCreateTextInput(10, 20, 100, 30, 0, 55);
		FrameLayout container = (FrameLayout) activity.findViewById(R.id.InputContainer);
		assertEquals(1, container.getChildCount());
		EditText field = (EditText) ((FrameLayout) container.getChildAt(0)).getChildAt(0);

		field.setText("abc");
		assertEquals("abc", activity.UicGetTextInputProperty_TEXT(handle));
		assertTrue(EngineLog.since().contains("libgame: callNativeUserInput(55," + handle + ",2)"));
		field.requestFocus();
		assertTrue(EngineLog.since().contains("libgame: callNativeUserInput(55," + handle + ",0)"));

		assertEquals(0, activity.UicDestroyTextInput(handle));
		assertEquals(0, container.getChildCount());
		assertEquals(-1, activity.UicSetTextInputProperty_TEXT(handle, "x"));
	}

	@Test
	public void touchesAndKeysReachTheEngine() throws Exception {
		long now = SystemClock.uptimeMillis();
		activity.wrapperView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
		activity.wrapperView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 20, 0));
		// a touch that the system cancels is released too
		activity.wrapperView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 40, 0));
		activity.wrapperView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 30, 40, 0));
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		String log = EngineLog.waitFor("nativeEvent(2,82,-1,-1)");
		assertTrue(log, log.contains("libgame: nativeEvent(-2147483647,10,20,1)"));
		assertTrue(log, log.contains("libgame: nativeEvent(-2147483645,10,20,1)"));
		assertTrue(log, log.contains("libgame: nativeEvent(2,82,-1,-1)"));
		assertTrue(log, log.contains("libgame: nativeEvent(-2147483645,30,40,1)"));
	}
}
