package com.selrovan.pay.mobile.appchinasecservice.activity;

import static com.selrovan.pay.mobile.appchinasecservice.activity.BuyGemsTest.tap;
import static com.selrovan.pay.mobile.appchinasecservice.activity.BuyGemsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.PaymentServer;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
	private PaymentServer server;
	private PayActivity pay;

	@Before
	public void start() throws Exception {
		server = new PaymentServer();
		System.setProperty("selrovan.pay.server", server.base());
		BuyGemsTest.resetSingletons();
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("selrovan.pay.server");
	}

	// PayActivity as PayProxyActivity starts it, with the extras of a signed pay_url
	private PayActivity open(String order) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
				.putExtra("waresid", "w1").putExtra("chargepoint", "100004").putExtra("quantity", "1")
				.putExtra("exorderno", order).putExtra("price", "1000").putExtra("keyflag", "1")
				.putExtra("acid", "general").putExtra("signvalue", "sign");
		return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
	}

	private void openPayScreen() throws Exception {
		pay = open("order-1");
		waitUntil(() -> pay.payGrid != null && (pay.payGrid.getAdapter() != null || pay.payButtonLayout.getChildCount() > 0));
	}

	private static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	private static boolean alertSays(String text) {
		return ShadowAlertDialog.getLatestAlertDialog() != null && text.equals(message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void balanceTooSmallOpensTheTopUpPanelWithTheShortfall() throws Exception {
		server.setBalance(400);
		openPayScreen();
		tap(pay.payGrid.getChildAt(0));
		shadowOf(pay.getMainLooper()).idle();
		assertEquals(View.VISIBLE, pay.main2Container.getVisibility());
		assertEquals(View.GONE, pay.main1Container.getVisibility());
		TextView tip = (TextView) pay.main2Container.findViewById(R.id.tip);
		assertTrue(tip.getText().toString(), tip.getText().toString().contains("6.0元"));

		// back closes the panel
		pay.main2Container.findViewById(R.id.back1).performClick();
		assertEquals(View.VISIBLE, pay.main1Container.getVisibility());
	}

	@Test
	public void notActivatedAsksToActivateThenRegisters() throws Exception {
		server.setActivated(false);
		openPayScreen();
		tap(pay.payGrid.getChildAt(0));
		assertTrue(alertSays("请先激活账号"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(pay.getMainLooper()).idle();

		Dialog activation = ShadowDialog.getLatestDialog();
		activation.findViewById(R.id.user_reg).performClick();
		View name = activation.findViewById(R.id.username);
		View password = activation.findViewById(R.id.password);
		EditText nameInput = (EditText) name.findViewById(R.id.EditText);
		EditText passwordInput = (EditText) password.findViewById(R.id.EditText);
		activation.findViewById(R.id.sure).performClick();
		assertTrue(alertSays("用户名不能为空"));
		nameInput.setText("play");
		passwordInput.setText("secret1");
		activation.findViewById(R.id.sure).performClick();
		assertTrue(alertSays("用户名至少6位"));
		nameInput.setText("player9");
		passwordInput.setText("123");
		activation.findViewById(R.id.sure).performClick();
		assertTrue(alertSays("密码至少6位"));

		passwordInput.setText("secret1");
		activation.findViewById(R.id.sure).performClick();
		waitUntil(() -> PayActivity.isActivated);
		assertTrue(server.commands.contains(23));
		assertEquals("player9", PayActivity.userName);
		assertEquals(View.VISIBLE, pay.balanceView.getVisibility());
	}

	@Test
	public void changedPasswordIsAskedForAgainAndSent() throws Exception {
		server.changePassword("player1", "newpass1");
		pay = open("order-1");
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_pwd) != null);
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		assertEquals("密码错误，请重新输入", message((AlertDialog) shown.get(shown.size() - 2)));

		// an empty password is refused before it is sent, and asked for again
		long auths = server.commands.stream().filter(c -> c == 7).count();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(pay.getMainLooper()).idle();
		shown = ShadowDialog.getShownDialogs();
		assertEquals("请输入密码", message((AlertDialog) shown.get(shown.size() - 2)));
		assertEquals(auths, server.commands.stream().filter(c -> c == 7).count());

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) prompt.findViewById(R.id.et_pwd)).setText("newpass1");
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> pay.payGrid != null && pay.payGrid.getAdapter() != null);
		assertEquals("newpass1", com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy.decryptMessage(server.bodies.get(7).getString("Password"), PayActivity.desKey));
		assertEquals("player1", PayActivity.userName);
	}

	@Test
	public void ownedItemShowsDialogOnceThenPassesWithoutAsking() throws Exception {
		server.setFeeType(5);
		pay = open("order-owned");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rb_tip) != null);
		Dialog owned = ShadowDialog.getLatestDialog();
		assertEquals("您已拥有此商品。", ((TextView) owned.findViewById(R.id.tv_msg)).getText().toString());
		((CheckBox) owned.findViewById(R.id.rb_tip)).setChecked(true);
		owned.findViewById(R.id.btn_sure).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

		// the cached record answers the next request for the item, without the server or the dialog
		int requests = server.commands.size();
		PayActivity again = open("order-owned-2");
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertEquals(requests, server.commands.size());
	}

	@Test
	public void freeItemIsConfirmedWithoutPaying() throws Exception {
		server.setFeeType(100);
		openPayScreen();
		assertEquals("0  元", pay.priceView.getText().toString());
		pay.payButtonLayout.getChildAt(0).performClick();
		waitUntil(() -> pay.isFinishing());
		assertEquals(1, server.bodies.get(513).getInt("ConfirmFlag"));
		assertEquals(0, server.bodies.get(513).getInt("PayMode"));
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
	}

	@Test
	public void menusShowServiceInfoActivitiesHelpHistoryAndExit() throws Exception {
		openPayScreen();
		pay.findViewById(R.id.main_menu1).performClick();
		assertEquals(View.VISIBLE, pay.cpInfoView.getVisibility());
		assertEquals("400-000-0000", pay.cpPhoneText.getText().toString());

		pay.findViewById(R.id.main_menu4).performClick();
		shadowOf(pay.getMainLooper()).idle();
		assertEquals("暂无活动", ((TextView) pay.tab2Layout.findViewById(R.id.pay_list_null)).getText().toString());
		pay.tab2Layout.findViewById(R.id.pay_back_btn).performClick();

		pay.findViewById(R.id.main_menu2).performClick();
		shadowOf(pay.getMainLooper()).idle();
		assertTrue(pay.tab2Layout.getChildCount() > 0);

		pay.findViewById(R.id.main_menu3).performClick();
		waitUntil(() -> server.commands.contains(262));
		waitUntil(() -> pay.tab2Layout.findViewById(R.id.pay_list_null) != null
				&& "暂无消费记录".equals(((TextView) pay.tab2Layout.findViewById(R.id.pay_list_null)).getText().toString()));

		// Back leaves the pay screen only when no page is open over it
		pay.tab2Layout.findViewById(R.id.pay_back_btn).performClick();
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(alertSays("确定退出支付？"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(pay.getMainLooper()).idle();
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
	}

	private void grantSim(String imsi) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.TELEPHONY_SERVICE))
				.setSubscriberId(imsi);
	}

	// the pay method's grid item, by its PayAccount type
	private void choose(int type) {
		for (int i = 0; i < pay.filteredOptions.size(); i++)
			if (((com.selrovan.pay.mobile.model.PayAccountInfo) pay.filteredOptions.get(i)).getPayAccount() == type)
				tap(pay.payGrid.getChildAt(i - pay.payGrid.getFirstVisiblePosition()));
	}

	// after a plug-in's payment the transaction is queried (in 3 s)
	private void queryAfterPlugin() throws Exception {
		waitUntil(() -> pay.innerHandler.hasMessages(3));
		shadowOf(pay.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		waitUntil(() -> server.commands.contains(272));
	}

	@Test
	public void alipayPaysThroughTheAlipayAppThenQueries() throws Exception {
		java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		java.security.KeyPair alipayKey = generator.generateKeyPair();
		server.setConfig("ali_alipay_public", java.util.Base64.getEncoder().encodeToString(alipayKey.getPublic().getEncoded()));
		com.alipay.android.app.AlixPayService alipay = new com.alipay.android.app.AlixPayService();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.alipay.android.app.IAlixPay").setPackage("com.alipay.android.app"), new android.content.ComponentName("com.alipay.android.app", "AlixPayService"), alipay);
		server.setPaid(true);
		openPayScreen();

		choose(1);
		waitUntil(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(alipay.getLastOrder().contains("out_trade_no=\"" + pay.order.transId + "fee-1\""));

		alipay.setPaid(alipayKey.getPrivate());
		choose(1);
		queryAfterPlugin();
		waitUntil(() -> pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
	}

	@Test
	public void liandongSendsTheSmsThenQueries() throws Exception {
		grantSim("460001234567890");
		server.setPayTypes(3);
		server.setConfig("liandong_pay", "cm:LD01:1000");
		server.setConfig("liandong_send_num", "10658000");
		openPayScreen();
		choose(3);
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10658000", sms.getDestinationAddress());
		assertEquals("LD01#" + pay.order.transId + "fee-1", sms.getText());
		queryAfterPlugin();
	}

	@Test
	public void phoneBillPaysThroughHuajianThenQueries() throws Exception {
		server.setPayTypes(4);
		server.setConfig("huajian_unicom_pay", "unicom:HJ01:1000:10655");
		openPayScreen();
		// the pay transaction is refused: the error is shown, no SMS goes out
		server.failOn(534, 1);
		Object sent = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		choose(4);
		waitUntil(() -> alertSays("支付出错"));
		assertTrue(sent == shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		server.commands.clear();
		choose(4);
		waitUntil(() -> server.commands.contains(534));
		waitUntil(() -> shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams() != null
				&& shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText().startsWith("unicom#"));
		org.robolectric.shadows.ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10655", sms.getDestinationAddress());
		assertTrue(sms.getText().startsWith("unicom#HJ01#pay-"));
		queryAfterPlugin();
	}

	@Test
	public void thirdPartyOrderOpensThePayPageThenQueries() throws Exception {
		server.setPayTypes(9);
		openPayScreen();
		choose(9);
		waitUntil(() -> server.commands.contains(544) && ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.web_view_exitbtn) != null);
		android.webkit.WebView page = (android.webkit.WebView) ShadowDialog.getLatestDialog().findViewById(R.id.id_webview);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("token_id=token-"));
		ShadowDialog.getLatestDialog().findViewById(R.id.web_view_exitbtn).performClick();
		queryAfterPlugin();
		// unpaid: the failure is shown with the server's reason, the pay screen stays
		waitUntil(() -> alertSays("支付未成功"));
		assertTrue(!pay.isFinishing());
	}

	@Test
	public void phoneCardChecksTheCardThenPaysAndQueries() throws Exception {
		server.setPayTypes(2);
		server.setConfig("shenzhoufu_pay_szx", "1000");
		server.setPaid(true);
		openPayScreen();
		choose(2);
		shadowOf(pay.getMainLooper()).idle();
		EditText cardNo = (EditText) pay.main2Container.findViewById(R.id.szf_card_no);
		EditText cardPwd = (EditText) pay.main2Container.findViewById(R.id.szf_card_psd);
		cardNo.setText("123");
		cardPwd.setText("12345678");
		pay.main2Container.findViewById(R.id.submit).performClick();
		assertEquals("卡号长度不正确", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		cardNo.setText("1234567890");
		pay.main2Container.findViewById(R.id.submit).performClick();
		waitUntil(() -> server.commands.contains(533));
		assertEquals("1234567890", server.bodies.get(533).getString("CardID"));
		queryAfterPlugin();
		waitUntil(() -> pay.isFinishing());
	}

	@Test
	public void gameCardIsConfirmedThenPaysAndQueries() throws Exception {
		server.setPayTypes(8);
		server.setConfig("dianka_num", "1");
		server.setConfig("dianka_0", "SNDA#盛大卡");
		server.setPaid(true);
		openPayScreen();
		choose(8);
		shadowOf(pay.getMainLooper()).idle();
		((EditText) pay.main2Container.findViewById(R.id.cardid)).setText("card-1");
		((EditText) pay.main2Container.findViewById(R.id.cardpsd)).setText("pw-1");
		pay.main2Container.findViewById(R.id.submit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("card-1", ((TextView) confirm.findViewById(R.id.id)).getText().toString());
		confirm.findViewById(R.id.submit).performClick();
		waitUntil(() -> server.commands.contains(537));
		queryAfterPlugin();
		waitUntil(() -> pay.isFinishing());
	}

	// the top-up panel opened from the "(充值)" link, on its only channel
	private void openTopUpFromLink(int type) throws Exception {
		server.setPayTypes(7, type);
		openPayScreen();
		tap(pay.userChargeLink);
		waitUntil(() -> pay.main2Container.findViewById(R.id.charge_grid) != null);
		tap(((android.widget.GridView) pay.main2Container.findViewById(R.id.charge_grid)).getChildAt(0));
	}

	@Test
	public void topUpByPhoneBillFromTheLinkWaitsForTheChargeAndReportsUnknownStatus() throws Exception {
		grantSim("460001234567890");
		server.setConfig("liandong_pay", "cm:LD01:1000#cm:LD06:600");
		server.setConfig("liandong_send_num", "10658000");
		openTopUpFromLink(3);
		android.widget.Spinner amounts = (android.widget.Spinner) pay.main2Container.findViewById(R.id.sp_mobacc);
		assertEquals(2, amounts.getCount());
		amounts.setSelection(1);
		tap(pay.main2Container.findViewById(R.id.submit1));
		waitUntil(() -> server.commands.contains(536));
		assertEquals(600, server.bodies.get(536).getInt("Amount"));
		waitUntil(() -> shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams() != null
				&& shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText().startsWith("LD06#charge-"));
		// the charge has not come through yet: RetCode 309 asks the user to query later
		waitUntil(() -> server.commands.contains(520) && alertSays("暂未查到充值结果"));
		assertEquals(View.VISIBLE, pay.main1Container.getVisibility());
	}

	@Test
	public void detailsExpanderShowsTheProvider() throws Exception {
		openPayScreen();
		View provider = pay.findViewById(R.id.main_cp_ly);
		assertEquals(View.GONE, provider.getVisibility());
		pay.findViewById(R.id.main_arrow_down).performClick();
		assertEquals(View.VISIBLE, provider.getVisibility());
		pay.findViewById(R.id.main_arrow_down).performClick();
		assertEquals(View.GONE, provider.getVisibility());
	}

	@Test
	public void expiredSessionAtLoginExchangesKeysAgain() throws Exception {
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		server.failOn(7, 15);
		openPayScreen();
		String chain = server.commands.toString();
		assertTrue(chain, chain.matches(".*7, 769, 1, .*7, 258\\]"));
		// the new keys are kept in the app's own file, not on shared storage
		assertTrue(new java.io.File(pay.getFilesDir(), ".selrovan").exists());
		assertTrue(!new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".selrovan/.userflag").exists());
	}

	private void openTopUpChannel(int type) throws Exception {
		server.setBalance(400);
		server.setPayTypes(7, type);
		openPayScreen();
		choose(7);
		tap(((android.widget.GridView) pay.main2Container.findViewById(R.id.charge_grid)).getChildAt(0));
	}

	@Test
	public void topUpByAlipayChecksTheAmount() throws Exception {
		openTopUpChannel(1);
		EditText amount = (EditText) pay.main2Container.findViewById(R.id.et_price);
		amount.setText("");
		pay.main2Container.findViewById(R.id.submit2).performClick();
		assertEquals("请输入充值金额", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		amount.setText("0.5");
		pay.main2Container.findViewById(R.id.submit2).performClick();
		assertEquals("充值金额不能少于1元", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		amount.setText("6");
		pay.main2Container.findViewById(R.id.submit2).performClick();
		waitUntil(() -> server.commands.contains(536));
		assertEquals(600, server.bodies.get(536).getInt("Amount"));
	}

	@Test
	public void topUpByGameCardIsConfirmedChargedAndCredited() throws Exception {
		server.setConfig("dianka_num", "1");
		server.setConfig("dianka_0", "SNDA#盛大卡");
		server.setPaid(true);
		openTopUpChannel(8);
		((EditText) pay.main2Container.findViewById(R.id.cardid)).setText("card-1");
		((EditText) pay.main2Container.findViewById(R.id.cardpsd)).setText("pw-1");
		((EditText) pay.main2Container.findViewById(R.id.denomination)).setText("10");
		pay.main2Container.findViewById(R.id.submit4).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("card-1", ((TextView) confirm.findViewById(R.id.id)).getText().toString());
		confirm.findViewById(R.id.submit).performClick();
		waitUntil(() -> server.commands.contains(537) && server.commands.contains(520));
		assertEquals(1000, server.bodies.get(536).getInt("Amount"));
		waitUntil(() -> "充值成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void topUpByPhoneCardFromTheLinkChecksTheChosenTypeThenCharges() throws Exception {
		server.setConfig("shenzhoufu_pay_szx", "1000");
		server.setConfig("shenzhoufu_pay_unicom", "600#1000");
		openTopUpFromLink(2);
		android.widget.Spinner types = (android.widget.Spinner) pay.main2Container.findViewById(R.id.szf_card_type);
		assertEquals("联通", types.getItemAtPosition(1));
		types.setSelection(1);
		shadowOf(pay.getMainLooper()).idle();
		EditText cardNo = (EditText) pay.main2Container.findViewById(R.id.szf_card_no);
		EditText cardPwd = (EditText) pay.main2Container.findViewById(R.id.szf_card_psd);
		// a China Mobile card's lengths are not a Unicom card's
		cardNo.setText("1234567890");
		cardPwd.setText("12345678");
		tap(pay.main2Container.findViewById(R.id.submit3));
		assertEquals("卡号长度不正确", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		cardNo.setText("123456789012345");
		cardPwd.setText("1234567890123456789");
		tap(pay.main2Container.findViewById(R.id.submit3));
		waitUntil(() -> server.commands.contains(533) && server.commands.contains(520));
		assertEquals(2, server.bodies.get(536).getInt("ChargeType"));
		assertEquals(600, server.bodies.get(536).getInt("Amount"));
		assertEquals(1, server.bodies.get(533).getInt("CardType"));
	}

	@Test
	public void consumeHistoryIsReadAPageAtATime() throws Exception {
		server.setPaid(true);
		for (int i = 1; i <= 12; i++) {
			openPayScreen();
			tap(pay.payGrid.getChildAt(0));
			ShadowDialog.getLatestDialog().findViewById(R.id.dlg_sure).performClick();
			waitUntil(() -> pay.isFinishing());
		}
		openPayScreen();
		tap(pay.findViewById(R.id.main_menu3));
		waitUntil(() -> pay.tab2Layout.findViewById(R.id.pay_list) != null);
		android.widget.ListView list = (android.widget.ListView) pay.tab2Layout.findViewById(R.id.pay_list);
		waitUntil(() -> list.getAdapter().getCount() == 10 + 1); // and the footer
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(((TextView) row.findViewById(R.id.charge_content)).getText().toString().startsWith("type 7, 10"));
		assertEquals("Gems Gem pack", ((TextView) row.findViewById(R.id.charge_ware)).getText().toString());

		// the user drags the list up over the part that shows, to its end: the next page is asked for, then the one after it
		android.graphics.Rect seen = new android.graphics.Rect();
		assertTrue(list.getGlobalVisibleRect(seen));
		for (int page = 1; page <= 2; page++) {
			final int startSequence = 10 * page;
			long now = android.os.SystemClock.uptimeMillis();
			for (int step = 0; step <= 10; step++)
				list.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 100, step == 0 ? 0 : step == 10 ? 1 : 2,
						seen.exactCenterX(), seen.bottom - 5 - step * (seen.height() - 10) / 10f, 0));
			shadowOf(pay.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
			waitUntil(() -> server.bodies.get(262).optInt("StartSequence") == startSequence);
		}
		assertEquals(12 + 1, list.getAdapter().getCount());
		// the last purchase's row shows whole, inside the window
		shadowOf(pay.getMainLooper()).idle();
		View last = list.getChildAt(11 - list.getFirstVisiblePosition());
		android.graphics.Rect shown = new android.graphics.Rect();
		assertTrue(last.getGlobalVisibleRect(shown));
		assertEquals(last.getHeight(), shown.height());
	}

	@Test
	public void activitiesOpenTheirDetailLink() throws Exception {
		server.addActivity("Double gems", "http://m.example/event");
		openPayScreen();
		assertEquals("1", pay.menu4Text.getText().toString());
		pay.findViewById(R.id.main_menu4).performClick();
		shadowOf(pay.getMainLooper()).idle();
		android.widget.ListView list = (android.widget.ListView) pay.tab2Layout.findViewById(R.id.pay_list);
		View item = list.getAdapter().getView(0, null, list);
		assertEquals("Double gems", ((TextView) item.findViewById(R.id.title)).getText().toString());
		item.findViewById(R.id.activity_detail).performClick();
		assertEquals("http://m.example/event", shadowOf(pay).getNextStartedActivity().getDataString());
	}

	@Test
	public void overdueClientIsToldThenGoesOnToPricing() throws Exception {
		server.setNewVersion(server.base() + "client.apk", 1);
		pay = open("order-1");
		waitUntil(() -> alertSays("版本已过期"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(() -> server.commands.contains(258));
	}

	@Test
	public void optionalUpdateGoesOnToPricing() throws Exception {
		server.setNewVersion(server.base() + "client.apk", 0);
		pay = open("order-1");
		waitUntil(() -> server.commands.contains(258));
	}
}
