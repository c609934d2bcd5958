package com.daldavel.downcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DownloadCheckServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadCheckTest {
	private DownloadCheckServer server;

	@Before
	public void start() throws Exception {
		server = new DownloadCheckServer();
		System.setProperty("inotia3.downcheck.url", server.url());
		shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// MainActivity loads the engine and creates the DownloadCheck the engine calls
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("inotia3.downcheck.url");
	}

	@Test
	public void reportIsAcceptedWithTheDeviceFields() throws Exception {
		assertTrue(DownloadCheck.reportAppDownload("market-1"));
		JSONObject report = server.reports.get(0);
		assertEquals("market-1", report.getString("marketappid"));
		assertEquals("0", report.getString("sms"));
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), report.getString("com2usappid"));
		assertTrue(report.has("deviceid") && report.has("devicename") && report.has("osversion") && report.has("datelocal"));

		assertTrue(DownloadCheck.sendSMSAgreement(true));
		assertEquals("1", server.reports.get(1).getString("sms"));
		assertEquals("market-1", server.reports.get(1).getString("marketappid"));
	}

	@Test
	public void replyOtherThanOkIsAFailure() {
		server.setReply("NG|duplicate");
		assertFalse(DownloadCheck.reportAppDownload("market-1"));
	}

	@Test
	public void unreachableServerIsAFailure() {
		server.stop();
		assertFalse(DownloadCheck.reportAppDownload("market-1"));
	}

	@Test
	public void appIdNeverSetIsSentEmpty() throws Exception {
		DownloadCheck.appId = "";
		assertTrue(DownloadCheck.sendSMSAgreement(false));
		assertEquals("", server.reports.get(0).getString("marketappid"));
	}
}
