package com.daldavel.wrapper;

import static org.junit.Assert.assertTrue;

import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsTheEngine() throws Exception {
		EngineLog.mark();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		activity.wrapperRenderer.onSurfaceCreated(null, null);
		String log = EngineLog.since();
		assertTrue(log, log.contains("libgame: nativePreInit("));
		assertTrue(log, log.contains("libgame: nativeInit()"));
	}
}
