package com.daldavel.hub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.daldavel.hub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityCommonWebViewTest {

	@Test
	public void showsTheTitleLoadsTheUrlAndTogglesTheProgressBar() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCommonWebView.class)
				.putExtra("title", "Notice").putExtra("url", "http://127.0.0.1:1/notice.html");
		ActivityController<ActivityCommonWebView> controller = Robolectric.buildActivity(ActivityCommonWebView.class, intent).setup();
		ActivityCommonWebView activity = controller.get();
		WebView web = (WebView) activity.findViewById(R.id.webview);
		assertEquals("Notice", ((TextView) activity.findViewById(R.id.navigationTitle)).getText().toString());
		assertEquals("http://127.0.0.1:1/notice.html", shadowOf(web).getLastLoadedUrl());
		assertNotNull(shadowOf(web).getJavascriptInterface("HubJSBridge"));

		// the browser engine's part: the page starts and finishes loading
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:1/notice.html", null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hub_progressbar).getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:1/notice.html");
		assertEquals(View.GONE, activity.findViewById(R.id.hub_progressbar).getVisibility());

		// a link on the same server stays in the view, a link to another site opens the browser
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/next.html");
		assertEquals("http://127.0.0.1:1/next.html", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://outside.example/");
		assertEquals("http://127.0.0.1:1/next.html", shadowOf(web).getLastLoadedUrl());
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://outside.example/", browser.getDataString());
		assertFalse(web.getSettings().getAllowFileAccess());
		// keys other than back keep their usual handling
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		shadowOf(web).setCanGoBack(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());

		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		controller.destroy();
		assertEquals(0, content.getChildCount());
	}
}
