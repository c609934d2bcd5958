/*
 * Shows a single web page in a WebView, taking the screen title and start URL from the launching
 * intent's title and url extras. Page-start and page-finish callbacks of the inner client toggle a
 * progress bar through small Runnables passed to runOnUiThread. Navigation to the start URL's host
 * stays inside the view, while any other host is handed to an external ACTION_VIEW intent. The
 * back key steps back through the WebView history and finishes the activity once none remains.
 */
package com.daldavel.hub.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldavel.hub.api.resource.Resource;
import com.daldavel.hub.internal.CSHubInternal;
import com.daldavel.hub.util.Util;

public class ActivityCommonWebView extends Activity {
	private WebView webView;
	/**
	 * Shared with the show and hide tasks, which flip its visibility.
	 */
	ProgressBar progressBar;
	
	@Override
	public void onBackPressed() {
		// Closes directly; WebView history is handled in onKeyDown before this is reached.
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate and setContentView so the layout inflates with this theme.
		setTheme(Resource.R("R.style.HubTheme"));
		super.onCreate(savedInstanceState);
		setContentView(Resource.R("R.layout.hub_activity_common_webview"));
		
		TextView textViewNaviTitle = (TextView) findViewById(Resource.R("R.id.navigationTitle"));
		
		// toString on a missing extra throws, so callers must supply both title and url.
		String title = getIntent().getCharSequenceExtra("title").toString();
		String url = getIntent().getCharSequenceExtra("url").toString();
		
		textViewNaviTitle.setText(title);
		
		progressBar = (ProgressBar)findViewById(Resource.R("R.id.hub_progressbar"));
		
		// WebView Settings
		webView = (WebView) findViewById(Resource.R("R.id.webview"));
		// Exposes a HubJSBridge bound to this activity to page scripts under that same name;
		// JavaScript is enabled just below.
		webView.addJavascriptInterface(new HubJSBridge(this), "HubJSBridge");
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setPluginsEnabled(true);
		webSettings.setAllowFileAccess(false);
		// This later call overrides the false set above, so multiple windows end up supported.
		webSettings.setSupportMultipleWindows(true);
		
		// WebView Settings
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.requestFocus();
		webView.setWebChromeClient(new WebChromeClientImpl(ActivityCommonWebView.this));
		// The client below decides which links stay in this view and drives the progress bar.
		webView.setWebViewClient(new HubWebViewClient());
		
		// Start URL Loading
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		CSHubInternal.log("mj","" + this.getClass().getSimpleName() + " / " + "destory");
		// Runs after super.onDestroy, handing the whole view tree from the decor view down to
		// Util.recursiveRecycle.
		Util.recursiveRecycle(getWindow().getDecorView());
	}
	
	final class HubWebViewClient extends WebViewClient
	{
		@Override
		public final void onLoadResource(WebView view, String url)
		{
			// 리소스를 로딩할 때 발생 하는 이벤트
			CSHubInternal.log("mj", "WebViewClient onLoadResource : " + url);
			super.onLoadResource(view, url);
		}
		@Override
		public final void onPageFinished(WebView view, String url)
		{			
			// URL 로딩 완료 했을 때 발생 하는 이벤트
			
			super.onPageFinished(view, url);
			// runOnUiThread runs the task at once when already on the UI thread and posts it
			// otherwise.
			runOnUiThread(new HideProgressTask(this));
			
			
		}
		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// URL 로딩을 시작 했을 때 발생 하는 이벤트
			super.onPageStarted(view, url, favicon);
			
			
			runOnUiThread(new ShowProgressTask(this));	
		}
		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			// URL 로딩 에러가 나면 발생 하는 이벤트
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// 시작 URL과 같은 호스트만 이 WebView 안에서 로딩, 다른 페이지는 브라우저로
			CSHubInternal.log("mj", "WebViewClient shouldOverrideUrlLoading : " + url);
			// The host is recomputed from the intent's start URL on each call; if that URL has no
			// host, every link goes to an external viewer.
			String host = Uri.parse(getIntent().getCharSequenceExtra("url").toString()).getHost();
			if (host != null && host.equals(Uri.parse(url).getHost()))
				view.loadUrl(url);
			else
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			
			// Returning true tells the WebView this method handled the load, including the
			// same-host case where view.loadUrl starts it.
			return true;
		}
	}
	
	final class ShowProgressTask implements Runnable {
		/**
		 * The client argument is not stored; run only touches the outer progressBar.
		 */
		ShowProgressTask(HubWebViewClient client) {
		}

		public void run() {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	final class HideProgressTask implements Runnable {
		/**
		 * Same pattern as ShowProgressTask, but hides the bar so it takes no layout space.
		 */
		HideProgressTask(HubWebViewClient client) {
		}

		public void run() {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 뒤로가기 버튼 사용가능시
		
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// A history entry is popped first; only when none remains does the key fall through to
			// onBackPressed.
			if(keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) { //Handle BACK buttons if is a WebView and the user has been navigating
				webView.goBack();
				return true;
			}
			// Intercept BACK key to properly navigate in this activity
			onBackPressed();
			return true; // return true intercepts BACK, false will let the BACK key be processed by the activity 
			
		}
		return super.onKeyDown(keyCode, event);
	}		
	/**
	 * This and the following lifecycle overrides only delegate to the superclass.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
}
