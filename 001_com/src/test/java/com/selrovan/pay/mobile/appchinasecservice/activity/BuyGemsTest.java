package com.selrovan.pay.mobile.appchinasecservice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.MainActivity;
import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.PayExample;
import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.R;
import com.daldavel.wrapper.EngineLog;
import com.selrovan.pay.api.android.PayProxyActivity;
import com.selrovan.pay.mobile.appchinasecservice.utils.ClientRsaKeys;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class BuyGemsTest {
	private PaymentServer server;
	private PayExample example;
	private PayProxyActivity proxy;
	private PayActivity pay;
	private IntentForResult toProxy;
	private IntentForResult toPay;

	@Before
	public void start() throws Exception {
		server = new PaymentServer();
		System.setProperty("selrovan.pay.server", server.base());
		resetSingletons();
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("selrovan.pay.server");
	}

	// The SDK's singletons keep the context of the first application; each test has its own
	static void resetSingletons() throws Exception {
		for (Class<?> c : new Class<?>[] { com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfig.class,
				com.selrovan.pay.mobile.appchinasecservice.utils.PayPreferences.class }) {
			java.lang.reflect.Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	static void waitUntil(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	// the user taps what the screen shows: the view is laid out and seen in its window
	static void tap(View view) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Rect seen = new Rect();
		assertTrue(view.getGlobalVisibleRect(seen) && !seen.isEmpty());
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, seen.exactCenterX(), seen.exactCenterY(), 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	// the game asks for gems; Android starts each activity that the previous one asked for
	private void startPayment(int tier) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EngineLog.mark();
		MainActivity.BuyGems(tier);
		example = Robolectric.buildActivity(PayExample.class, shadowOf(main).getNextStartedActivity()).setup().get();
		toProxy = shadowOf(example).getNextStartedActivityForResult();
		proxy = Robolectric.buildActivity(PayProxyActivity.class, toProxy.intent).setup().get();
		toPay = shadowOf(proxy).getNextStartedActivityForResult();
		pay = Robolectric.buildActivity(PayActivity.class, toPay.intent).setup().get();
	}

	private void buyGems(int tier) throws Exception {
		startPayment(tier);
		waitUntil(() -> pay.payGrid != null && pay.payGrid.getAdapter() != null);
		// keys from an earlier run are refused (RetCode 15) and exchanged anew
		String chain = server.commands.toString();
		assertTrue(chain, chain.endsWith("769, 1, 17, 24, 7, 258]"));
	}

	// Android hands each result back to the activity that asked for it
	private void returnResults() {
		shadowOf(proxy).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		shadowOf(example).receiveResult(toProxy.intent, shadowOf(proxy).getResultCode(), shadowOf(proxy).getResultIntent());
	}

	@Test
	public void leavingThePayScreenEndsUnpaid() throws Exception {
		buyGems(2);
		assertEquals("6000", server.bodies.get(258).get("Price").toString());
		pay.findViewById(R.id.main_menu5).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
		returnResults();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(proxy).getResultCode());
		assertTrue(example.isFinishing());
		assertFalse(EngineLog.since().contains("BuyGemsSuccess"));
	}

	@Test
	public void refusedBalancePaymentStaysUnpaid() throws Exception {
		buyGems(0);
		tap(pay.payGrid.getChildAt(0));
		// the balance (type 7) and the other pay method each show their whole label in the grid
		Rect grid = new Rect();
		assertTrue(pay.payGrid.getGlobalVisibleRect(grid) && pay.payGrid.getChildCount() == 2);
		for (int i = 0; i < pay.payGrid.getChildCount(); i++) {
			View label = pay.payGrid.getChildAt(i).findViewById(R.id.pay_btn_text);
			int[] at = new int[2];
			label.getLocationInWindow(at);
			assertTrue(i + " outside " + grid, grid.contains(new Rect(at[0], at[1], at[0] + label.getWidth(), at[1] + label.getHeight())));
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_sure).performClick();
		// the server's refusal is shown and the pay screen opens again
		waitUntil(() -> server.commands.contains(513) && ShadowAlertDialog.getLatestAlertDialog() != null
				&& "余额不足".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void paidBalancePaymentReturnsASignedResultThatTheGameAccepts() throws Exception {
		ClientRsaKeys merchant = DesProxy.getClientRsa();
		server.setMerchantKey(merchant.getPrivateKey(), merchant.getModulusKey());
		server.setPaid(true);
		// this test's own key pair stands in for the merchant's keys in the game's manifest
		Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
		meta.putString("APP_RESP_PKEY", "00" + merchant.getPublicKey());
		meta.putString("APP_MOD_KEY", "00" + merchant.getModulusKey());

		buyGems(2);
		tap(pay.payGrid.getChildAt(0));
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dlg_sure).performClick();
		waitUntil(() -> pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		String sign = shadowOf(pay).getResultIntent().getStringExtra("signvalue");
		assertEquals("test00002&" + Activity.RESULT_OK,
				DesProxy.decryptSignBeginMessage(sign, merchant.getPublicKey(), merchant.getModulusKey()));

		returnResults();
		assertTrue(EngineLog.since().contains("libgame: BuyGemsSuccess(2)"));
	}

	@Test
	public void paidResultIsRefusedByTheShippedKeys() throws Exception {
		server.setPaid(true);
		buyGems(1);
		for (View shown : new View[] { pay.priceView, pay.balanceView })
			assertTrue(shown.getGlobalVisibleRect(new Rect()));
		tap(pay.payGrid.getChildAt(0));
		ShadowDialog.getLatestDialog().findViewById(R.id.dlg_sure).performClick();
		waitUntil(() -> pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		returnResults();
		assertTrue(example.isFinishing());
		assertFalse(EngineLog.since().contains("BuyGemsSuccess"));
	}

	@Test
	public void responseWithAWrongSignatureIsRejected() throws Exception {
		server.signNextWrongly();
		startPayment(1);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "网络未连接".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> pay.isFinishing());
		assertFalse(server.commands.contains(258));
	}

	@Test
	public void pendingResultIsQueriedAgain() throws Exception {
		buyGems(1);
		server.setPaid(true);
		server.setPending(1);
		pay.queryPayResult();
		for (int query = 1; query <= 2; query++) {
			waitUntil(() -> pay.innerHandler.hasMessages(3));
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
			final int count = query;
			waitUntil(() -> server.commands.stream().filter(c -> c == 272).count() == count);
		}
		waitUntil(() -> pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
	}

	@Test
	public void orderNumberOver50CharactersIsRefused() {
		com.selrovan.pay.api.android.PayRequest request = new com.selrovan.pay.api.android.PayRequest(RuntimeEnvironment.getApplication());
		request.addParam("exOrderNo", new String(new char[51]).replace('\0', '7'));
		assertEquals(null, request.toString());
		request.addParam("exOrderNo", new String(new char[50]).replace('\0', '7'));
		assertTrue(request.toString().contains("exorderno=77777"));
	}
}
