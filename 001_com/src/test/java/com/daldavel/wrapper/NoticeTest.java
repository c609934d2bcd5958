package com.daldavel.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.NoticeServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	private NoticeServer server;
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		server = new NoticeServer();
		System.setProperty("inotia3.notice.server", server.base());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		EngineLog.mark();
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("inotia3.notice.server");
	}

	private static void waitUntil(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	private boolean logged(String line) {
		try {
			return EngineLog.since().contains(line);
		} catch (Exception e) {
			return false;
		}
	}

	private View banner() {
		try {
			Field field = activity.wrapperNotice.getClass().getDeclaredField("noticeBanner");
			field.setAccessible(true);
			return (View) field.get(activity.wrapperNotice);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void bannersAreFetchedShownOpenedAndRotated() throws Exception {
		server.addBanner(11, 21, 1, "http://m.example/game");
		server.addBanner(12, 22, 2, "http://m.example/other");
		activity.wrapperNotice.initializeNotice(1, 0, 0);
		waitUntil(() -> logged("libgame: resultPostNotice(0)") && banner() != null);
		assertTrue(server.received.get(0).startsWith("request {"));
		assertTrue(server.received.get(0).contains(activity.getPackageName()));

		activity.wrapperNotice.showNotice();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		banner().performClick();
		waitUntil(() -> logged("libgame: resultPostNotice(1)"));
		assertTrue(server.received.stream().anyMatch(r -> r.startsWith("action {") && r.contains("\"pid\":11")));
		assertEquals("http://m.example/game", shadowOf(activity).getNextStartedActivity().getDataString());

		// suspended and resumed, the banners go on rotating every 7 s (and report each opening)
		activity.wrapperNotice.suspend();
		activity.wrapperNotice.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		waitUntil(() -> server.received.stream().anyMatch(r -> r.startsWith("open {")));

		// each rotation saves the banner state over the last one
		java.nio.file.Path config = activity.getFilesDir().toPath().resolve("config.properties");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		waitUntil(() -> server.received.stream().filter(r -> r.startsWith("open {")).count() >= 2);
		Thread.sleep(200);
		String saved = new String(java.nio.file.Files.readAllBytes(config));
		assertEquals(saved, 1, saved.split("bannerNum=", -1).length - 1);
	}

	@Test
	public void failedReportIsAnHttpError() throws Exception {
		server.addBanner(11, 21, 1, "");
		server.setReportReply("FAIL|1");
		activity.wrapperNotice.initializeNotice(1, 0, 0);
		waitUntil(() -> logged("libgame: resultPostNotice(0)") && banner() != null);
		activity.wrapperNotice.showNotice();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		banner().performClick();
		waitUntil(() -> logged("libgame: resultPostNotice(-4)"));
		assertTrue(logged("libgame: resultPostNotice(-1)"));
	}

	@Test
	public void unreachableServerIsABackofficeError() throws Exception {
		server.stop();
		activity.wrapperNotice.initializeNotice(1, 0, 0);
		waitUntil(() -> logged("libgame: resultPostNotice(-3)"));
	}

	@Test
	public void testServerIsAskedWithTheTestAppId() throws Exception {
		System.setProperty("inotia3.notice.testserver", server.base());
		try {
			activity.wrapperNotice.useTestServerEx("test-app");
			waitUntil(() -> !server.received.isEmpty());
			assertTrue(server.received.get(0).contains("\"appid\":\"test-app\""));
		} finally {
			System.clearProperty("inotia3.notice.testserver");
			// the switch to the test server is for the life of the process
			Field testServer = activity.wrapperNotice.getClass().getDeclaredField("isUseTestServer");
			testServer.setAccessible(true);
			testServer.set(null, false);
		}
	}
}
