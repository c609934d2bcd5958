package com.daldavel.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.MainActivity;
import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.R;
import com.flurry.android.FlurryAgent;
import com.sun.net.httpserver.HttpExchange;
import com.tapjoy.TapjoyConnect;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WrapperUserDefinedTest {
	private MainActivity activity;

	@Before
	public void start() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		EngineLog.mark();
	}

	private Button houseAd(int layout) {
		FrameLayout frame = (FrameLayout) activity.findViewById(layout);
		for (int i = 0; i < frame.getChildCount(); i++)
			if (frame.getChildAt(i) instanceof Button)
				return (Button) frame.getChildAt(i);
		return null;
	}

	@Test
	public void bannerWithoutAnAdShowsTheHouseAdWhichOpensItsLink() throws Exception {
		WrapperUserDefined.ADCreate(0);
		WrapperUserDefined.SetVisibleAdBanner(true);
		shadowOf(activity.getMainLooper()).idle();
		Button houseAd = houseAd(R.id.MobclixAdBannerLayout);
		assertEquals(View.VISIBLE, houseAd.getVisibility());
		assertTrue(activity.mobclixManager.adUseDefaultBanner);

		houseAd.performClick();
		assertEquals("http://m.example/r?c=295", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(EngineLog.waitFor("OnAdClick").contains("libgame: OnAdClick(2,true)"));

		WrapperUserDefined.SetVisibleAdBanner(false);
		assertEquals(View.GONE, houseAd.getVisibility());
	}

	@Test
	public void fullAdNotReadyIsReportedAndTheRectangleShows() throws Exception {
		WrapperUserDefined.ADCreate(1);
		WrapperUserDefined.ADCreate(2);
		WrapperUserDefined.SetVisibleAdFull(true);
		assertTrue(EngineLog.waitFor("DisableFullAd").contains("libgame: DisableFullAd()"));
		assertEquals(View.VISIBLE, houseAd(R.id.MobclixAdRectLayout).getVisibility());
	}

	@Test
	public void offersOpenTheWallAndPointsReachTheEngine() throws Exception {
		int shown = TapjoyConnect.getTapjoyConnectInstance().getOffersShown();
		WrapperUserDefined.SetVisibleAdCPI(true);
		assertEquals(shown + 1, TapjoyConnect.getTapjoyConnectInstance().getOffersShown());
		assertTrue(EngineLog.waitFor("ADStop").contains("libgame: ADStop()"));

		WrapperUserDefined.RequestPointCount();
		Matcher before = Pattern.compile("OnTapjoyUpdatePoints\\((\\d+)\\)").matcher(EngineLog.waitFor("OnTapjoyUpdatePoints"));
		assertTrue(before.find());
		EngineLog.mark();
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(25);
		WrapperUserDefined.RequestPointCount();
		assertTrue(EngineLog.waitFor("OnTapjoyUpdatePoints").contains("OnTapjoyUpdatePoints(" + (Integer.parseInt(before.group(1)) + 25) + ")"));
	}

	@Test
	public void linksOpenTheBrowser() {
		WrapperUserDefined.GotoMoreGames();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.DaldaVel_URL), intent.getDataString());
		WrapperUserDefined.GotoURL("http://example.com/a");
		assertEquals("http://example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void noticeIsFetchedAsBytes() throws Exception {
		StandInServer server = new StandInServer() {
			protected byte[] answer(HttpExchange exchange, byte[] body) {
				return utf8("notice text");
			}
		};
		assertArrayEquals("notice text".getBytes("UTF-8"), (byte[]) WrapperUserDefined.GetNoticeHttp(server.base() + "notice"));
		server.stop();
		assertNull(WrapperUserDefined.GetNoticeHttp(server.base() + "notice"));
	}

	@Test
	public void popupsAndIndicator() throws Exception {
		WrapperUserDefined.alertPopup("Title".getBytes("UTF-8"), "Body".getBytes("UTF-8"));
		assertEquals("Body", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		WrapperUserDefined.AndroidPopupOpen("Update", "New version", 0);
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New version", shadowOf(popup).getMessage().toString());
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

		WrapperUserDefined.ActivityIndicatorOpen();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		WrapperUserDefined.ActivityIndicatorClose();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void networkIsUsableOnlyWhileConnected() {
		assertTrue(WrapperUserDefined.isUsableNetwork());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertFalse(WrapperUserDefined.isUsableNetwork());
	}

	@Test
	public void xmlValuesAreReadByKeyAndIndex() throws Exception {
		assertEquals("1000", new String((byte[]) WrapperUserDefined.GetStringFromXml("store", "GemPrices"), "UTF-8"));
		assertEquals("6000", new String((byte[]) WrapperUserDefined.GetStringFromXmlEx("store", "GemPrices", 2), "UTF-8"));
		assertNull(WrapperUserDefined.GetStringFromXmlEx("store", "GemPrices", 6));
		assertNull(WrapperUserDefined.GetStringFromXml("store", "NoSuchKey"));
	}

	@Test
	public void deviceValues() throws Exception {
		assertEquals(activity.getPackageName(), new String((byte[]) WrapperUserDefined.GetPackageName(), "UTF-8"));
		assertTrue(((byte[]) WrapperUserDefined.GetSerialno()).length > 0);
		assertTrue(WrapperUserDefined.getAllocMemory() <= WrapperUserDefined.getTotalMemory());
		assertTrue(WrapperUserDefined.getNativeMaxMemory() >= 0);
	}

	@Test
	public void flurrySessionRecordsEventsWithTheirPairs() {
		WrapperStatistics.FlurryStart("flurry-key", true);
		assertEquals("flurry-key", FlurryAgent.getSessionKey());
		assertTrue(FlurryAgent.getReportLocation());
		int events = FlurryAgent.getEvents().size();
		WrapperStatistics.FlurrySend("no-data", 0, new String[0]);
		WrapperStatistics.FlurrySend("level", 1, new String[] { "5", "stage" });
		assertEquals(events + 1, FlurryAgent.getEvents().size());
		assertEquals("5", FlurryAgent.getEventParams().get(events).get("stage"));
		WrapperStatistics.FlurryEnd();
		assertNull(FlurryAgent.getSessionKey());
	}
}
