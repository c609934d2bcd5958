package com.daldavel.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.BillingDatabase;
import com.android.vending.billing.BillingService;
import com.android.vending.billing.MarketBillingService;
import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.MainActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.VerifyServer;

@RunWith(RobolectricTestRunner.class)
public class WrapperInAppPurchaseTest {
	private final MarketBillingService store = new MarketBillingService();
	private Application app;
	private MainActivity activity;
	private VerifyServer verifier;
	private ServiceController<BillingService> service;

	@Before
	public void start() throws Exception {
		verifier = new VerifyServer();
		System.setProperty("inotia3.billing.verify.url", verifier.base() + "verify.c2s");
		app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "MarketBillingService"), store);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		EngineLog.mark();
	}

	@After
	public void stop() {
		verifier.stop();
		System.clearProperty("inotia3.billing.verify.url");
	}

	// Android's part: deliver the intents the game started to BillingService
	private void runStartedServices() {
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
			service = service == null ? Robolectric.buildService(BillingService.class, intent).create() : service.withIntent(intent);
			service.startCommand(0, 1);
			shadowOf(activity.getMainLooper()).idle();
		}
	}

	@Test
	public void cancelledPurchaseReportsTheErrorToTheEngine() throws Exception {
		WrapperInAppPurchase.googleInAppBuyRequest("gem_100", "p1");
		runStartedServices();
		assertTrue(EngineLog.since(), EngineLog.since().contains("libgame: callGoogleInAppResultCB(1,-1,gem_100,p1,1,0,)"));
		BillingDatabase db = new BillingDatabase(app);
		assertEquals(0, db.getPurchaseData().length);
		db.close();
	}

	@Test
	public void paidPurchaseIsVerifiedAndReported() throws Exception {
		store.setPurchased(true);
		WrapperInAppPurchase.googleInAppBuyRequest("gem_100", "p1");
		runStartedServices();
		String log = EngineLog.since();
		assertTrue(log, log.matches("(?s).*libgame: callGoogleInAppResultCB\\(0,0,gem_100,p1,-1,-1,[0-9a-f]{40}\\).*"));
		assertTrue(log, log.contains("libgame: callGoogleInAppResultCB(2,-1,gem_100,p1,-1,-1,)"));
		assertTrue(verifier.received.get(0).getString("BillingInfo").contains("\"productId\":\"gem_100\""));

		// the engine confirms the record it received: nothing is left to send
		BillingDatabase db = new BillingDatabase(app);
		String hash = db.getSendedData()[0][0];
		WrapperInAppPurchase.googleInAppCBVerified(hash);
		assertEquals(0, db.getSendedData().length);
		assertEquals(0, db.getPurchaseData().length);
		db.close();
	}

	@Test
	public void refusedPurchaseNeverReachesTheEngineAsASuccess() throws Exception {
		store.setPurchased(true);
		verifier.refuse = true;
		WrapperInAppPurchase.googleInAppBuyRequest("gem_100", "p1");
		runStartedServices();
		activity.onWindowFocusChanged(false);
		activity.onWindowFocusChanged(true);
		CountDownLatch drained = new CountDownLatch(1);
		activity.wrapperView.queueEvent(drained::countDown);
		assertTrue(drained.await(5, TimeUnit.SECONDS));
		String log = EngineLog.since();
		assertTrue(log, log.contains("libgame: callGoogleInAppResultCB(1,-1,gem_100,p1,5,0,)"));
		assertFalse(log, log.contains("callInAppResultCB") || log.contains("callGoogleInAppResultCB(0,"));
	}

	@Test
	public void restoreReportsTheOwnedItems() throws Exception {
		store.setPurchased(true);
		WrapperInAppPurchase.googleInAppBuyRequest("gem_100", "p1");
		runStartedServices();
		BillingDatabase db = new BillingDatabase(app);
		WrapperInAppPurchase.googleInAppCBVerified(db.getSendedData()[0][0]);
		db.close();
		EngineLog.mark();

		WrapperInAppPurchase.googleInAppRestoreTransaction();
		runStartedServices();
		assertTrue(EngineLog.since(), EngineLog.since().contains("libgame: callGoogleInAppResultCB(3,-1,"));
		WrapperInAppPurchase.googleInAppProcessPurchasedData();
		assertTrue(EngineLog.waitFor("callGoogleInAppResultCB(0,0,").matches("(?s).*callGoogleInAppResultCB\\(0,0,gem_100,p1,-1,-1,[0-9a-f]{40}\\).*"));
	}
}
