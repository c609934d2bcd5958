package com.daldavel.wrapper;

import static org.junit.Assert.assertTrue;

import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsTheEngineAndFiresItsTimers() throws Exception {
		EngineLog.mark();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.wrapperRenderer.onSurfaceCreated(null, null);
		activity.wrapperRenderer.SetTimer(7, System.currentTimeMillis(), 0);
		String log = EngineLog.waitFor("nativeRender(7)");
		assertTrue(log, log.contains("libgame: nativePreInit("));
		assertTrue(log, log.contains("libgame: nativeInit()"));
		assertTrue(log, log.contains("libgame: nativeRender(7)"));
	}
}
