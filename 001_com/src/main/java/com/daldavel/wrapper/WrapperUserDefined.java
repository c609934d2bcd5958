/*
 * Static entry points that run game requests against a single MainActivity held in a static field.
 * Ad, offer-wall, dialog and spinner requests are posted to the UI thread with runOnUiThread, and
 * calls back into the native methods DisableFullAd and ADStop are queued through
 * wrapperView.queueEvent. Network, memory, package-name, serial and resource queries run on the
 * caller's thread, and text results come back as byte arrays in the activity's TextEncodingType.
 * setActivity must run before any method that reads activity.
 */
package com.daldavel.wrapper;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Debug;
import android.os.SystemProperties;
import android.view.KeyEvent;

import com.daldavel.hub.R;
import com.daldavel.inotia3.normal.freefull.ac.cn.android.common.MainActivity;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

public class WrapperUserDefined {

	/**
	 * Built eagerly when the class loads; the instance exists only so setActivity can be called,
	 * since every other member is static.
	 */
	private static WrapperUserDefined wrapperUserDefined = new WrapperUserDefined();
	public static WrapperUserDefined getInstance () {return wrapperUserDefined;}

	private static int ret = -10;
	/**
	 * The one spinner shown by ActivityIndicatorOpen, or null when none is showing.
	 */
	private static ProgressDialog progressDialog = null;
	/**
	 * Shared by all activity-based methods; it stays null until setActivity runs, and each later
	 * call replaces it.
	 */
	static MainActivity activity = null;
	
	public void setActivity(MainActivity _activity)
	{
		activity = _activity;
	}

	public static void GotoMoreGames() {
		// The target address comes from a string resource, so changing it needs no code change.
		final String DALDAVEL_URI = activity.getResources().getString(R.string.DaldaVel_URL);
			
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(DALDAVEL_URI) );
		activity.startActivity(marketIntent);
	}
		
	/**
	 * Only posts the work, so this returns before the ad is created.
	 */
	public static void ADCreate(final int ADType){
		activity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				activity.mobclixManager.create(ADType);
			}
		});
	}
	
	public static void ADSetLocation(final int ADType, final int gameWidth, final int gameHeight, final int x, final int y, final int alignHotspot){
		activity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				activity.mobclixManager.setLocation(ADType, gameWidth, gameHeight, x, y, alignHotspot);
			}
		});	
	}
	
	public static native void ADStop();
	public static native void DisableFullAd();
	public static native void OnAdClick(int adType, boolean cliked);
	public static native void OnTapjoyUpdatePoints(int amount);
	
	public static void SetVisibleAdBanner(final boolean visible){
		activity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				activity.getMobclixManager().setVisibleAdBanner(visible);
			}
		});
	}
	public static void SetVisibleAdRect(final boolean visible){
		activity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				activity.getMobclixManager().setVisibleAdRect(visible);
			}
		});
	}
	public static void SetVisibleAdFull(final boolean visible){
		activity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				// A false result means the full-screen ad could not be shown, so the native side
				// is told to disable it on wrapperView's queue rather than on the UI thread.
				boolean ret = activity.getMobclixManager().setVisibleAdFull(visible);
				if( !ret )
				{
					activity.wrapperView.queueEvent( new Runnable() {
						@Override
						public void run() {
							DisableFullAd();
						}
					});
				}
			}
		});
	}
	
	/**
	 * Only visible == true does anything; after requesting the offer wall, ADStop is queued to the
	 * native side.
	 */
	public static void SetVisibleAdCPI(final boolean visible){
		activity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				if(visible) {
					activity.tapjoyManager.requestOffers(MainActivity.mainactivity);
					
					activity.wrapperView.queueEvent( new Runnable() {
						@Override
						public void run() {
							ADStop();
						}
					});
				}
			}
		});
	}
	
	/**
	 * True when either the mobile or the Wi-Fi network reports connected; other network types
	 * count as unusable.
	 */
	public static boolean isUsableNetwork() {
		boolean returnValue = false;
		final ConnectivityManager cm = (ConnectivityManager) activity .getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobile = null;
		NetworkInfo wifi = null;// wifi

		// Each lookup has its own try, so a failure for one type still lets the other be checked.
		try {
			mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if ((mobile != null && mobile.isConnected())|| (wifi != null && wifi.isConnected())) {
			returnValue = true; // accept mobile network or wifi
		}
		return returnValue;
	}
	
	public static void RequestPointCount() {
		activity.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				activity.tapjoyManager.requestPointCount(MainActivity.mainactivity);
			}
		});
	}
	
	public static void GotoURL(String ost) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ost) );
		activity.startActivity(marketIntent);
	}
	
	/**
	 * Blocking GET on the caller's thread; returns null when the request fails, the response has
	 * no entity or re-encoding fails.
	 */
	public static Object GetNoticeHttp(String getUrl)
	{
		byte[] returnString = null;
		
		try
		{
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(getUrl);
			HttpResponse responseGet = client.execute(get);
			HttpEntity resEntityGet = responseGet.getEntity();
			
			if (resEntityGet != null)
			{
				try
				{
					// EntityUtils picks the charset from the response, and the text is then
					// re-encoded in TextEncodingType for the caller.
					String str = EntityUtils.toString(resEntityGet);
					returnString = str.getBytes(activity.TextEncodingType);
				}
				catch(Exception e) { e.printStackTrace(); }
			}
			client.getConnectionManager().shutdown();
		}
		catch(Exception e) { e.printStackTrace(); }

		return returnString;		
	}	
	

	public static void alertPopup(byte[] title, byte[] message)
	{
		try
		{
			// Both arrays are decoded before posting; a decoding failure is caught here and no
			// dialog appears.
			final String	titleStr = new String(title, activity.TextEncodingType);
			final String	messageStr = new String(message, activity.TextEncodingType);
			
			activity.runOnUiThread(new Runnable() 
			{
			    public void run()
			    {
			        final AlertDialog.Builder resultDialog = new AlertDialog.Builder(activity);
			        resultDialog.setTitle(titleStr);
			        resultDialog.setMessage(messageStr);
			        resultDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int whichButton) 
						{
				  			dialog.dismiss();
				  		}
					});
			        // Returning true consumes every key, including Back, so the dialog closes only
			        // through OK.
			        resultDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
			        {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
						{
							return true;
						}
			          });
			        resultDialog.create();
			        resultDialog.show();
			    }
			 });
		}
		catch(Exception e) { e.printStackTrace(); }	
	}
	/**
	 * Type 0 shows OK, which opens a fixed address, plus Cancel; any other type shows a plain OK
	 * dialog.
	 */
	public static void	AndroidPopupOpen(String title, String Meg, int type) {
		final String	strtitle = title;
		final String	strMeg = Meg;
		final int ntype = type;
		activity.runOnUiThread(new Runnable() 
		{
		  public void run() 
		  {
			  if(ntype == 0) {
					new AlertDialog.Builder(activity)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(strtitle)
					.setMessage(strMeg)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) 
						{
							GotoURL("http://bridge.example/redirect/r?g=404");	
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					})
					.show();				
			  }
			  else {
					new AlertDialog.Builder(activity)
					.setIcon(R.drawable.alert_dialog_icon)
					.setTitle(strtitle)
					.setMessage(strMeg)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) 
						{	
						}
					})
					.show();					  
			  }
		  }
		}); 
	}
	public static void ActivityIndicatorOpen() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					// Closing first keeps at most one spinner on screen when Open is called twice.
					ActivityIndicatorClose();
					progressDialog = new ProgressDialog(activity);
					progressDialog.setMessage("Connecting..");
					progressDialog.setIndeterminate(true);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.show();
			}
		});
	}
	/**
	 * Runs on whatever thread calls it, with no posting to the UI thread.
	 */
	public static void ActivityIndicatorClose() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
  /** THIS IS example to connect native-code*/
	
	public static void YOUR_CUSTOM_FUNCTION()
	{
		System.out.println("THIS IS YOUR_CUSTOM_FUNCTION()!!!!!!");
	}
	/**
	 * Throws if TextEncodingType names an unsupported charset.
	 */
	public static Object GetPackageName() throws Exception
	{
		String name = activity.getPackageName();
		 return name.getBytes(activity.TextEncodingType);
	}
	
	/**
	 * Reads a plist-style XML resource: the first string element after a key element whose text
	 * equals key is returned. For example, with key="title", the sequence key "title" followed by
	 * string "Hi" yields the bytes of "Hi". Returns null if no match is found or parsing throws.
	 */
	public static Object GetStringFromXml(String fileName, String key)
	{
		boolean loop = true;
		boolean tag = false;

		byte[] returnString = null;

		String makeFilename = activity.getPackageName()+":xml/"+fileName;
		// The full name has the form package:xml/fileName. This lookup and getXml sit outside the
		// try, so a missing resource throws to the caller instead of returning null.
		int xmlId = activity.getResources().getIdentifier(makeFilename, null, null);
		XmlPullParser xpp = activity.getResources().getXml(xmlId);

		while(loop)
		{
			try
			{

				switch(xpp.getEventType()) {

				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					// nextText consumes the key's text even when it does not match, leaving the
					// parser on that key's end tag.
					if(xpp.getName().equals("key") && xpp.nextText().equals(key) )
					{
						// tag stays set after a match, so a non-matching key in between does not
						// stop the next string from being taken.
						tag = true;
					}
					else if(tag && xpp.getName().equals("string"))
					{
						String sz = xpp.nextText();
						returnString = sz.getBytes(activity.TextEncodingType);
						loop = false;
					}
					break;

				case XmlPullParser.END_TAG:
					break;

				case XmlPullParser.END_DOCUMENT:
					loop = false;
					break;
				}
				// Advancing after each event is what moves the loop forward; without it the same
				// event would repeat.
				xpp.next();
			}
			catch(Throwable e)
			{
				System.out.println("fail to parse xml");
				break;
			}
		}
		((android.content.res.XmlResourceParser) xpp).close();
		return returnString;
	}
	
	/**
	 * Same key lookup as GetStringFromXml, but it returns the index-th string, counted from 0,
	 * inside the array after the key. For example, key="names" with array strings a and b and
	 * index 1 counts a as 0 and returns b; an index past the end returns null.
	 */
	public static Object GetStringFromXmlEx(String fileName, String key, int index)
	{
		boolean loop = true;
		boolean tag = false;

		byte[] returnString = null;

		int currentIdx = 0;
		String makeFilename = activity.getPackageName()+":xml/"+fileName;
		int xmlId = activity.getResources().getIdentifier(makeFilename, null, null);
		XmlPullParser xpp = activity.getResources().getXml(xmlId);

		while(loop)
		{
			try
			{

				switch(xpp.getEventType()) {

				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if(xpp.getName().equals("key") && xpp.nextText().equals(key) )
					{
						tag = true;
					}
					else if(tag && xpp.getName().equals("array") )
					{
						// Each array start restarts the count.
						currentIdx = 0;
					}
					else if(tag && xpp.getName().equals("string") )
					{
						// Non-matching strings are not read with nextText; the following next()
						// simply steps into their text.
						if(currentIdx == index)
						{
							String sz = xpp.nextText();
							returnString = sz.getBytes(activity.TextEncodingType);
							loop = false;
						}
						currentIdx++;
					}
					break;

				case XmlPullParser.END_TAG:
					if(tag && xpp.getName().equals("array") )
					{
						// Closing the array clears the match, so strings after it are never
						// counted.
						tag = false;
					}
					break;

				case XmlPullParser.END_DOCUMENT:
					loop = false;
					break;
				}
				xpp.next();
			}
			catch(Throwable e)
			{
				System.out.println("fail to parse xml");
				break;
			}
		}
		((android.content.res.XmlResourceParser) xpp).close();
		return returnString;
	}
	
	public static Object GetSerialno()
	{
		byte[] returnString = null;
		// Reads the hidden system property API; the default "unknown" is returned when the
		// property is unset.
		String serialno = SystemProperties.get("ro.serialno", "unknown");
		if( serialno == null )
		{
			serialno = "SERIALNOERROR";
		}
		
		try
		{
			returnString = serialno.getBytes(activity.TextEncodingType);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return returnString;
	}
	
	public static long getMaxMemory(){
		return Runtime.getRuntime().maxMemory();
	}
	
	public static long getTotalMemory(){
		return Runtime.getRuntime().totalMemory();
	}
	
	public static long getFreeMemory(){
		return Runtime.getRuntime().freeMemory();
	}
	
	public static long getAllocMemory(){
		Runtime r = Runtime.getRuntime();
		// Heap in use equals reserved heap minus its free part; for example, 48 MB total and 12 MB
		// free gives 36 MB.
		long maxMemory = ( r.totalMemory() - r.freeMemory() );
		return maxMemory;
	}

	public static long getNativeMaxMemory(){
		ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is the memory available to the whole system, not a per-process limit.
		return mi.availMem;
	}
	
	/**
	 * Native heap size, allocated and free figures come from Debug and describe this process only.
	 */
	public static long getNativeTotalMemory(){
		return Debug.getNativeHeapSize();
	}
	
	public static long getNativeAllocMemory(){
		return Debug.getNativeHeapAllocatedSize();
	}
	public static long getNativeFreeMemory(){
		return Debug.getNativeHeapFreeSize();
	}
}
