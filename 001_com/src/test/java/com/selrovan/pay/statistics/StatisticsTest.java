package com.selrovan.pay.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	private StatsServer server;

	@Before
	public void start() throws Exception {
		server = new StatsServer();
		System.setProperty("selrovan.pay.stats", server.base() + "statistics");
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("selrovan.pay.stats");
	}

	@Test
	public void recordedEventsArriveWithTheirCountsAndChineseText() throws Exception {
		Statistics stats = Statistics.getInstance(RuntimeEnvironment.getApplication());
		stats.setWaresId("wares-1");
		stats.setChargePoint(100004);
		stats.recordEvent(11, "支付宝");
		stats.recordEvent(11, "支付宝");
		stats.upload();
		for (int i = 0; i < 200 && server.reports.isEmpty(); i++)
			Thread.sleep(25);

		JSONArray groups = server.reports.get(0).getJSONArray("GroupList");
		JSONObject event = null;
		for (int i = 0; i < groups.length(); i++)
			if (groups.getJSONObject(i).getInt("EventID") == 11)
				event = groups.getJSONObject(i);
		assertEquals("支付宝", event.getString("EventInfo"));
		assertEquals(2, event.getInt("Count"));
		assertEquals("wares-1", event.getString("WaresID"));
		assertEquals(groups.length(), server.reports.get(0).getInt("GroupNum"));
	}

	@Test
	public void uploadToAnUnreachableServerDoesNotCrash() throws Exception {
		server.stop();
		Statistics.getInstance(RuntimeEnvironment.getApplication()).recordEvent(3, "");
		UploadThread upload = new UploadThread(Statistics.getInstance(RuntimeEnvironment.getApplication()));
		upload.start();
		upload.join(10000);
		assertTrue(server.reports.isEmpty());
		// what was not delivered is kept for the next upload
		assertEquals(1, Statistics.getInstance(RuntimeEnvironment.getApplication()).prefs.getInt("3_", 0));
	}
}
