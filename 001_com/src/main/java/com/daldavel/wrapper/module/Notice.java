package com.daldavel.wrapper.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldavel.wrapper.WrapperJinterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Properties;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Notice { 
	public static final int VERSION = 128;
	/**
	 * LogI checks this constant, so with false every log call does nothing.
	 */
	private static final boolean LOG = false;
	private static final String LOG_TAG = "Notice";
	
	/**
	 * Values of deviceState; they pick which of a banner's three image URLs imgChange and
	 * sendToServer use, and only setLotate assigns them.
	 */
	private static final int HORIZONTAL = 1;
	private static final int VERTICAL = 0;
	private static final int PAD = 2;
	
	/**
	 * Send types for sendToServer: REQUEST fetches the banner list, ACTION reports a banner tap
	 * and OPEN, declared further down, reports a banner being shown; sendToServer's first switch
	 * tests the literal values 0, 1 and 2 for these.
	 */
	private static final int ACTION = 1;
	private static final int REQUEST = 0;
	
	/**
	 * Result codes handed to WrapperJinterface.resultPostNotice through postNoticeCallBack;
	 * non-negative values are successes and negative values are failures.
	 */
	private static final int POST_NOTICE_SUCCESS_READY = 0;
	private static final int POST_NOTICE_SUCCESS_ACTION = 1;	
	private static final int POST_NOTICE_SUCCESS_RELOAD = 2;
	private static final int POST_NOTICE_FAIL_HTTP_ERROR = -1;
	private static final int POST_NOTICE_FAIL_CONNECT_ERROR = -2;
	private static final int POST_NOTICE_FAIL_BACKOFFICE = -3;
	private static final int POST_NOTICE_FAIL_ACTION_SEND = -4;
	
	/**
	 * Orientation arguments for setLotate; ORIENTATION_PAD makes the large-screen test look at the
	 * width, and orientationState keeps what setLotate last recorded.
	 */
	private static final int ORIENTATION_0 = 0;
	private static final int ORIENTATION_90 = 1;
	private static final int ORIENTATION_180 = 2;
	private static final int ORIENTATION_270 = 4;
	private static final int ORIENTATION_PAD = 5;
	private static int orientationState = ORIENTATION_0;
	private static int deviceState = VERTICAL;
	
	/**
	 * Every switch in this class tests the literal values 0 to 9, so these numbers must not
	 * change. 0 and 1 sit at the right edge and slide horizontally, 2 and 3 at the left edge, 4 to
	 * 6 at the top and 7 to 9 at the bottom, the last six sliding vertically.
	 */
	private static final int LOCATION_TOP = 0;
	private static final int LOCATION_BOTTOM = 1;
	private static final int LOCATION_TOPLEFT = 2;
	private static final int LOCATION_BOTTOMLEFT = 3;
	private static final int LOCATION_CEILINGRIGHT = 4;
	private static final int LOCATION_CEILINGCENTER = 5;
	private static final int LOCATION_CEILINGLEFT = 6;
	private static final int LOCATION_GROUNDRIGHT = 7;
	private static final int LOCATION_GROUNDCENTER = 8;
	private static final int LOCATION_GROUNDLEFT = 9;
	private static int bannerLocation = LOCATION_TOP;
	
	/**
	 * Cleared when sendToServer finds no connected network or setLotate's request throws, and set
	 * again after any exchange that completes without an exception; while false, showNotice shows
	 * nothing and the initialize workers skip the READY callback.
	 */
	private static boolean initialResult = true;
	
	/**
	 * Padding applied to noticeBar, in screen pixels after the initialize methods scale the
	 * caller's offset; only the side matching bannerLocation is nonzero. The margins apply only to
	 * the centred locations 5 and 8, on the frame that wraps the news tab.
	 */
	private static int offsetTop = 0;
	private static int offsetBottom = 0;
	private static int offsetLeft = 0;
	private static int offsetRight = 0;
	private static int leftMargin = 0;
	private static int topMargin = 0;
	private static int rightMargin = 0;
	private static int bottomMargin = 0;
	
	/**
	 * ISOPENED is 0 when the banner should open by itself at the end of showNotice's slide-in and
	 * 1 otherwise; it is also sent as the type field of an ACTION report. ISCONNECTED becomes 1 on
	 * every send and blocks further REQUEST sends until a caller resets it to 0.
	 */
	private static int ISOPENED = 1;
	private static int ISCONNECTED = 0;
	/**
	 * count is the number of parsed banners, capped at 10; delay is the server-supplied number of
	 * seconds an auto-opened banner stays up before mHandler closes it.
	 */
	private static int count = 0;
	private static int delay = 10;
	/**
	 * banner holds the entries of the last REQUEST in priority order. pid, bid and NOTICE_URL copy
	 * the banner imgChange last picked and are what ACTION, OPEN and a banner tap use. bannerImg
	 * is that banner's bitmap for the current deviceState.
	 */
	private static Banner banner[] = null;
	private static int pid = 0;
	private static int bid = 0;
	private static String NOTICE_URL = "";
	private static Bitmap bannerImg = null;
	
	/**
	 * rollingDelay is the number of seconds between rHandler rotations; bannerNum is the index
	 * imgChange shows next, persisted under the key bannerNum.
	 */
	private static int rollingDelay = 7;
	private static int bannerNum = 0;
	
	private static final int OPEN = 2;

	/**
	 * Asset names under NoticeImage/ for the news tab's open and closed looks and for the close
	 * button; setLotate replaces them with the variant for bannerLocation and screen class before
	 * create loads them.
	 */
	private static String NEWSBUTTON_IN = "imgNotice_News_In.png";
	private static String NEWSBUTTON_OUT = "imgNotice_News_Out.png";


	private static String CLOSEBUTTON = "imgNotice_Close.png";
	
	/**
	 * appid sent in place of the package name once a test-server method has switched endpoints;
	 * useTestServerEx replaces it.
	 */
	private static String TestAppID = "YOUR_TEST_APP_ID";
	
	/**
	 * These hold only the latest worker started; nothing joins them, so each send or write
	 * finishes on its own.
	 */
	private static Thread sendThread, propertiesThread;
	private static Activity activity = null;
	private static GLSurfaceView glView = null;
	
	private static boolean isUseTestServer = false;
	
	private static PropertyUtil propertyUtil = null;
	
	/**
	 * Reads and writes a Properties table kept in config.properties inside the app's files
	 * directory. Every field is static, so each construction reloads the file and replaces the
	 * table all instances see. saveBannerState, loadBannerState and setISOPENED each construct a
	 * fresh one so they start from what is on disk. A failed load leaves an empty table instead of
	 * throwing.
	 */
	static class PropertyUtil{
		private static InputStream is = null;
		private static PropertyUtil m_propertyUtil;
		
		private final String PROPERTIY_FILE = "/config.properties";
		private static File m_profile = null;
		private static FileInputStream m_fis = null;
		private static FileOutputStream m_fos = null;
		private static Properties m_pros = null;

		private PropertyUtil(){
			// activity must already be set, so a PropertyUtil can be built only after a Notice has
			// been constructed.
			m_profile = new File(activity.getFilesDir().getPath() + PROPERTIY_FILE);
			LogI("m_profile Path : " + activity.getFilesDir().getPath() + PROPERTIY_FILE);
			
			m_pros = new Properties();
			
			try {
				// A missing directory or file is created so a first run loads an empty table
				// instead of failing.
				if(!m_profile.getParentFile().exists()){
					m_profile.getParentFile().mkdir();
				}
				
				if(!m_profile.exists()){
					m_profile.createNewFile();
				}
				m_fis = new FileInputStream(m_profile);
				m_pros.load(m_fis);
				
			} catch(Exception e) {
				e.printStackTrace();
				LogI("Property File Load Failed -> "+e.getMessage());
			} finally {
				// The stream is closed in finally, so a failed load still releases it.
				if(m_fis!=null){
					try {
						m_fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					m_fis=null;
				}
			}
		}
		
		/**
		 * Lazily builds one shared instance; synchronized so two threads cannot both construct it.
		 */
		public synchronized static PropertyUtil getInstance(){
			if(m_propertyUtil == null){
				m_propertyUtil = new PropertyUtil();
			}
			return m_propertyUtil;
		}
		
		public String getProperty(String key){
			return m_pros.getProperty(key);
		}
		
		public void setProperty(String key, String value){
			m_pros.setProperty(key, value);
		}
		
		public void clearProperty(){
			m_pros.clear();
		}
		
		/**
		 * Writes the whole table over the file; a null comment leaves out the comment line, and a
		 * failure is only logged.
		 */
		public void storeProperty(String comment){
			try {
				m_fos = new FileOutputStream(m_profile);
				m_pros.store(m_fos, comment);
				m_fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				LogI("Property File Save Failed -> "+e.getMessage());
			}
		}
		
		public void deleteFile(){
			m_profile.delete();
		}
	}
	
	/**
	 * One promotion entry from a REQUEST reply: its ids, three image URLs with their bitmaps
	 * cached on demand per deviceState, the URL a tap opens and its one-based priority.
	 */
	class Banner {
		int _pid = 0;
		int _bid = 0;
		Bitmap _bannerImgVer = null;
		Bitmap _bannerImgHor = null;
		Bitmap _bannerImgPad = null;
		String _bannerImgVerUrl = "";
		String _bannerImgHorUrl = "";
		String _bannerImgPadUrl = "";
		String _downurl = "";
		int _priority = 0;
		
	}
	
	
			
	/**
	 * isBannerCreated tells whether create has built and attached the views, and isBannerVisible
	 * whether the banner itself is slid out (persisted as bannerState). isAnimation blocks taps
	 * and timer actions while a slide runs.
	 */
	private boolean isBannerCreated = false;
	private boolean isBannerVisible = false;
	private boolean isAnimation = false;
	

	
	/* Resolution */
	private static int screenWidth = 0;
	/**
	 * Screen size in pixels and density, read from the default display by the initialize methods
	 * and used by setLotate's size and screen-class choices.
	 */
	private static int screenHeight = 0;
	private static float density = 0;

	
	/**
	 * Pixel sizes computed by setLotate from dp values and density; the slide distances and the
	 * negative padding that hides the banner are all measured in these.
	 */
	private static int newsButtonWidth = 0;
	private static int newsButtonHeight = 0;

	private static int bannerLayoutWidth = 0;

	private static int bannerLayoutHeight = 0;
	
	/**
	 * Set by setGameResolution; when true, offsets scale against GAME_ORIGINAL_WIDTH and
	 * GAME_ORIGINAL_HEIGHT instead of the source size from WrapperJinterface, so it must be called
	 * before an initialize method to apply.
	 */
	private static boolean usePublic = false;
	private static int GAME_ORIGINAL_WIDTH;
	private static int GAME_ORIGINAL_HEIGHT;
	
	/**
	 * Image view used for the news tab, the close button and the banner itself, stretched with
	 * FIT_XY; one click handler serves all three and tells them apart by comparing identity with
	 * the outer fields.
	 */
	class NoticeView extends ImageView implements View.OnClickListener {
		
		/**
		 * Loads its image from the app's assets through setUpDefaultAdImage.
		 */
		public NoticeView (Context context, String imgName) {
			super(context);
			super.setScaleType(ImageView.ScaleType.FIT_XY);
			this.setImageBitmap(setUpDefaultAdImage(imgName));
			this.setOnClickListener(this);
		}
		
		public NoticeView (Context context, Bitmap img) {
			super(context);
			super.setScaleType(ImageView.ScaleType.FIT_XY);
			this.setImageBitmap(img);
			this.setOnClickListener(this);
		}

		public void onClick(View v) {
			// Taps during a slide are dropped so the visibility flag and the running animation
			// cannot disagree.
			if(!isAnimation) {
				if(v == newsButton || v == closeButton) {
					// While the banner is open, the tab or close button closes it: the flag flips
					// first, the state is saved on a worker and the bar slides out.
					if(isBannerVisible) {
						isBannerVisible = false;
						propertiesThread = new Thread(new Runnable() {
							public void run() {
								saveBannerState();
							}
						});
						propertiesThread.start();						
						animationOut();
					} else {
						// When closed, the next banner image is fetched on a worker, which may
						// download, while the slide-in starts at once with the current bitmap.
						isBannerVisible = true;
						new Thread(new Runnable() {
							public void run() {
								imgChange();
							}
						}).start();
						animationIn();
					}
				} else if (v == noticeBanner) {
					// The ACTION report runs on its own worker and does not wait for, or depend
					// on, the view launch that follows.
					activity.runOnUiThread(new Runnable() {
				        public void run() {
				        	try { 
				    			sendThread = new Thread(new Runnable() { 
				    		        public void run() { 
				    		        	int ret = sendToServer(ACTION);
				    		        	// sendToServer returns 0 only for a reply beginning with
				    		        	// OK.
				    		        	if(ret == 0){
				    		        		LogI("Send To Server Action Success");
				    		        		postNoticeCallBack(POST_NOTICE_SUCCESS_ACTION);
				    		        	}else{
				    		        		LogI("Send To Server Action Failed");
				    		        		postNoticeCallBack(POST_NOTICE_FAIL_ACTION_SEND);
				    		        	}
				    		        }
				    		    });
				    		    sendThread.start();
				        		
				            	if (!NOTICE_URL.equals("")) {
				            		if(!NOTICE_URL.substring(0, 4).equals("http"))
				            			NOTICE_URL = "http://" + NOTICE_URL;
				            			
				    				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(NOTICE_URL));
				    				activity.startActivity(marketIntent);
				            	}
				            } catch (Exception e1) {
				            	// Failure to start the view activity is reported to the game as a
				            	// connect error.
				            	LogI("ACTION_VIEW Failed");
				            	postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
				            }
				        } 
				    });
				}
			}
		}
	}
	
	private NoticeView newsButton = null;
	private NoticeView noticeBanner = null;
	private NoticeView closeButton = null;
	private LinearLayout noticeBar = null;
	private FrameLayout bannerLayout = null;
	private FrameLayout newsLayout = null;
	
	/**
	 * Stores the activity and GL view in static fields, so the last Notice constructed is the one
	 * every instance uses. The Handler fields bind to the looper of the constructing thread, so
	 * this must run on a thread with a looper, normally the UI thread.
	 */
	public Notice(Activity _activity, GLSurfaceView _glView) {
		activity = _activity;
		glView = _glView;
		LogI("Notice Module Version : v" + getVersion());
	}
	
	public int getVersion() {
		return VERSION;
	}
	
	/**
	 * Scales offsetVal from the game's design coordinates to screen pixels, stores it on the side
	 * matching the location, then builds everything on a worker thread.
	 */
	public void initializeNotice(final int orientation, final int location, int offsetVal) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		screenWidth = metrics.widthPixels;
    	screenHeight = metrics.heightPixels;
		LogI("Density : " + density);	
		
		bannerLocation = location;
		LogI("bannerLocation = " + bannerLocation);
		
		// Locations 0 to 3 slide horizontally, so their offset is vertical and scales with height;
		// 4 to 9 scale with width. Example: screenHeight 1080, offsetVal 20 and a source height of
		// 640 give 1080*20/640 = 33.75, and adding 0.5 then truncating gives 34.
		switch(bannerLocation){
		case 0:
		case 1:
		case 2:
		case 3:
			if(usePublic)
				offsetVal = (int)(((float)(screenHeight * offsetVal) / GAME_ORIGINAL_HEIGHT) + 0.5f);
			else
				offsetVal = (int)(((float)(screenHeight * offsetVal) / WrapperJinterface.GetOriginSourceHeight()) + 0.5f);	
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			if(usePublic)
				offsetVal = (int)(((float)(screenWidth * offsetVal) / GAME_ORIGINAL_WIDTH) + 0.5f);
			else	
				offsetVal = (int)(((float)(screenWidth * offsetVal) / WrapperJinterface.GetOriginSourceWidth()) + 0.5f);
			
			break;
		}
		
		// 0 and 2 push the bar down from the top, 1 and 3 up from the bottom, 4 and 7 in from the
		// right, and 6 and 9 in from the left.
		switch(bannerLocation){
		case 0:
		case 2:
			offsetTop = offsetVal;
			offsetBottom = 0;
			offsetLeft = 0;
			offsetRight = 0;
			break;
		case 1:
		case 3:
			offsetTop = 0;
			offsetBottom = offsetVal;
			offsetLeft = 0;
			offsetRight = 0;
			break;
		case 4:
		case 7:
			offsetTop = 0;
			offsetBottom = 0;			
			offsetLeft = 0;
			offsetRight = offsetVal;
			break;
		// The centred locations move only the news tab: a positive offset becomes its left margin
		// and a negative one its right margin, so -30 gives rightMargin 30.
		case 5:
		case 8:
			offsetTop = 0;
			offsetBottom = 0;			
			offsetLeft = 0;
			offsetRight = 0;
			if(offsetVal > 0)
				leftMargin = offsetVal;
			else if(offsetVal < 0)
				rightMargin = offsetVal * (-1);
			break;
		case 6:
		case 9:
			offsetTop = 0;
			offsetBottom = 0;			
			offsetLeft = offsetVal;
			offsetRight = 0;
			break;
		default:
			break;
		}
		
		// Order matters: setLotate sizes the views and on first use runs the REQUEST on this
		// thread; destroyNotice and create are posted to the UI thread and run in that order;
		// loadBannerState restores the saved index before imgChange uses it.
		sendThread = new Thread(new Runnable() { 
	        public void run() { 
	        	setLotate(orientation, 0, 0);
	        	destroyNotice();
	        	create();	    		
	        	loadBannerState();
	    		imgChange();
	    		
	    		if(initialResult)
	    			postNoticeCallBack(POST_NOTICE_SUCCESS_READY);
	        }
	    });
	    sendThread.start();	
	}
	
	/**
	 * Same as initializeNotice, but setLotate receives bannerOrientation and the banner size in
	 * dp, where 0 keeps the default size for that screen class.
	 */
	public void initializeNoticeEx(final int orientation, final int location, int offsetVal, final int bannerOrientation, final int bannerWidth, final int bannerHeight) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		screenWidth = metrics.widthPixels;
    	screenHeight = metrics.heightPixels;
		LogI("Density : " + density);
		
		bannerLocation = location;
		LogI("bannerLocation = " + bannerLocation);
		
		switch(bannerLocation){
		case 0:
		case 1:
		case 2:
		case 3:
			if(usePublic)
				offsetVal = (int)(((float)(screenHeight * offsetVal) / GAME_ORIGINAL_HEIGHT) + 0.5f);
			else
				offsetVal = (int)(((float)(screenHeight * offsetVal) / WrapperJinterface.GetOriginSourceHeight()) + 0.5f);
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			if(usePublic)
				offsetVal = (int)(((float)(screenWidth * offsetVal) / GAME_ORIGINAL_WIDTH) + 0.5f);
			else	
				offsetVal = (int)(((float)(screenWidth * offsetVal) / WrapperJinterface.GetOriginSourceWidth()) + 0.5f);
			
			break;
		}
		
		switch(bannerLocation){
		case 0:
		case 2:
			offsetTop = offsetVal;
			offsetBottom = 0;
			offsetLeft = 0;
			offsetRight = 0;
			break;
		case 1:
		case 3:
			offsetTop = 0;
			offsetBottom = offsetVal;
			offsetLeft = 0;
			offsetRight = 0;
			break;
		case 4:
		case 7:
			offsetTop = 0;
			offsetBottom = 0;			
			offsetLeft = 0;
			offsetRight = offsetVal;
			break;
		case 5:
		case 8:
			offsetTop = 0;
			offsetBottom = 0;			
			offsetLeft = 0;
			offsetRight = 0;
			if(offsetVal > 0)
				leftMargin = offsetVal;
			else if(offsetVal < 0)
				rightMargin = offsetVal * (-1);
			break;
		case 6:
		case 9:
			offsetTop = 0;
			offsetBottom = 0;			
			offsetLeft = offsetVal;
			offsetRight = 0;
			break;
		default:
			break;
		}
		
		sendThread = new Thread(new Runnable() { 
	        public void run() { 
	        	setLotate(bannerOrientation, bannerWidth, bannerHeight);
	        	destroyNotice();
	        	create();	    		
	        	loadBannerState();
	    		imgChange();
	    		
	    		if(initialResult)
	    			postNoticeCallBack(POST_NOTICE_SUCCESS_READY);
	        }
	    });
	    sendThread.start();	
	}
	
	public void setGameResolution(int gameOriginalWidth, int gameOriginalHeight) {
		usePublic = true;
		GAME_ORIGINAL_WIDTH = gameOriginalWidth;
		GAME_ORIGINAL_HEIGHT = gameOriginalHeight;
	}
	
	/**
	 * Saves isBannerVisible and bannerNum, reloading the file first so the id and date keys
	 * written by setISOPENED are kept.
	 */
	private void saveBannerState(){
		propertyUtil = new PropertyUtil();
		propertyUtil.setProperty("bannerState", isBannerVisible?"true":"false");
		propertyUtil.setProperty("bannerNum", Integer.toString(bannerNum));
		propertyUtil.storeProperty(null);
	}
	
	/**
	 * Restores bannerNum and visibility from the file, then turns ISOPENED into the auto-open
	 * decision.
	 */
	private void loadBannerState(){
		propertyUtil = new PropertyUtil();
		
		// bannerNum is restored only while ISOPENED is nonzero; once a new banner or day has set
		// it to 0, rotation restarts at index 0. Integer.parseInt throws on a non-numeric stored
		// value.
		if(propertyUtil.getProperty("bannerNum") != null)
			bannerNum = ISOPENED!=0?Integer.parseInt(propertyUtil.getProperty("bannerNum")):0;
		
		if(propertyUtil.getProperty("bannerState") != null) 
			isBannerVisible = Boolean.parseBoolean(propertyUtil.getProperty("bannerState"));
		
		
		// With ISOPENED nonzero, a banner saved as open sets it to 0, so showNotice opens it
		// again, and one saved as closed keeps 1. A value already at 0 stays 0.
		if(ISOPENED != 0) {
			if(!isBannerVisible) {
				ISOPENED = 1;
			} else {
				ISOPENED = 0;
			}				
		}
		
		LogI("BannerNum : " + bannerNum + "  ISOPENED : " + ISOPENED);
	}
	
	
	/**
	 * Slides the whole bar in from its edge with the banner collapsed. When the slide ends it
	 * holds the collapsed layout with padding, and if ISOPENED is 0 it opens the banner by itself
	 * and starts the auto-close timer.
	 */
	public void showNotice() {
		LogI("Show Notice");
		
		// && binds tighter than ||, so nothing is shown when there are neither banners nor a
		// bitmap, when the views are not built, or when the last exchange failed.
		if(count == 0 && bannerImg == null || !isBannerCreated || !initialResult) {
			LogI("Banner Image is Nothing");
			LogI("count"+count);
			LogI("bannerImg"+bannerImg);
			LogI("isBannerCreated"+isBannerCreated);
			LogI("initialResult"+initialResult);
		} else {
			activity.runOnUiThread(new Runnable() {
				public void run() {
			    	// Raised above the GL view and any later content so that taps reach it.
			    	noticeBar.bringToFront();
			    	
			    	// The banner always starts closed here, so the tab gets its closed image.
			    	if(isBannerVisible) {
						isBannerVisible = false;
						newsButton.setImageBitmap(setUpDefaultAdImage(NEWSBUTTON_OUT));
					}
					
			    	if(isBannerCreated) {		    		
			    		TranslateAnimation in = null;
			    		// Normal padding lays out the full bar, and the translation below holds
			    		// the banner off screen.
			    		noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
			    		// Each case starts the bar beyond its edge by the banner size plus the tab
			    		// size and ends it offset by the banner size alone, leaving only the tab
			    		// in view. Example at the right edge: bannerLayoutWidth 600 and
			    		// newsButtonWidth 46 slide from x=646 to x=600.
			    		switch(bannerLocation) {
			    		case 0: {
			    			in = new TranslateAnimation(bannerLayoutWidth + newsButtonWidth, bannerLayoutWidth, 0, 0);
			    			break;
			    		}
			    		case 1: {
			    			in = new TranslateAnimation(bannerLayoutWidth + newsButtonWidth, bannerLayoutWidth, 0, 0);
			    			break;
			    		}
			    		case 2: {
			    			in = new TranslateAnimation((-1) * bannerLayoutWidth - newsButtonWidth, (-1) * bannerLayoutWidth, 0, 0);
			    			break;
			    		}
			    		case 3: {
			    			in = new TranslateAnimation((-1) * bannerLayoutWidth - newsButtonWidth, (-1) * bannerLayoutWidth, 0, 0);
			    			break;
			    		}
			    		case 4: {
			    			in = new TranslateAnimation(0, 0, (-1) * bannerLayoutHeight - newsButtonHeight, (-1) * bannerLayoutHeight);
			    			break;
			    		}
			    		case 5: {
			    			in = new TranslateAnimation(0, 0, (-1) * bannerLayoutHeight - newsButtonHeight, (-1) * bannerLayoutHeight);
			    			break;
			    		}
			    		case 6: {
			    			in = new TranslateAnimation(0, 0, (-1) * bannerLayoutHeight - newsButtonHeight, (-1) * bannerLayoutHeight);
			    			break;
			    		}
			    		case 7: {
			    			in = new TranslateAnimation(0, 0, bannerLayoutHeight + newsButtonHeight, bannerLayoutHeight);
			    			break;
			    		}
			    		case 8: {
			    			in = new TranslateAnimation(0, 0, bannerLayoutHeight + newsButtonHeight, bannerLayoutHeight);
			    			break;
			    		}
			    		case 9: {
			    			in = new TranslateAnimation(0, 0, bannerLayoutHeight + newsButtonHeight, bannerLayoutHeight);
			    			break;
			    		}
			    		}
			    		
			    		// The translation is dropped when the slide ends, and onAnimationEnd
			    		// replaces it with negative padding that gives the same position.
			    		in.setDuration(300);
					    in.setFillBefore(true);
					    in.setFillAfter(false);	
					    
					    in.setInterpolator(new AccelerateInterpolator());
					    
					    in.setAnimationListener(new Animation.AnimationListener() {
					    	public void onAnimationStart(Animation animation) {
					    		isAnimation = true;
					    		newsButton.setVisibility(View.VISIBLE);
					    		noticeBar.setVisibility(View.VISIBLE);
					    	}
					     
					    	// Negative padding equal to the banner size pushes the banner past the
					    	// bar's edge so only the tab remains; animationIn and animationOut
					    	// rely on this same collapsed layout.
					    	public void onAnimationEnd(Animation animation) {
					    		switch(bannerLocation){
				    			case 0:
				    			case 1:
				    				noticeBar.setPadding(offsetLeft, offsetTop, -bannerLayoutWidth, offsetBottom);	    				
				    				break;
				    			case 2:
				    			case 3:
				    				noticeBar.setPadding(-bannerLayoutWidth, offsetTop, offsetRight, offsetBottom);
				    				break;
				    			case 4:
				    			case 5:
				    			case 6:
					    			noticeBar.setPadding(offsetLeft, -bannerLayoutHeight, offsetRight, offsetBottom);
					    			break;
				    			case 7:
				    			case 8:
				    			case 9:
				    				noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, -bannerLayoutHeight);
				    				break;
					    		}
					    		
					    		// The saved state is recorded as closed before the auto-open
					    		// decision below.
					    		isBannerVisible = false;		    		
					    		propertiesThread = new Thread(new Runnable() {
					    			public void run() {
					    				saveBannerState();
					    			}
					    		});
					    		propertiesThread.start();	
					    		isAnimation = false;
					    		
					    		LogI("newsButtonWidth : " + newsButtonWidth);
					    		LogI("newsButtonHeight : " + newsButtonHeight);
					    		LogI("bannerLayoutWidth : " + bannerLayoutWidth);
					    		LogI("bannerLayoutHeight : " + bannerLayoutHeight);
					    		LogI("screenWidth : " + screenWidth);
					    		LogI("screenHeight : " + screenHeight);
					    		    		
			    				// Auto-open uses up ISOPENED by setting it to 1, saves the open
			    				// state, slides the banner in and schedules mHandler to close it
			    				// after delay seconds (10 unless a REQUEST supplied another
			    				// value).
			    				if(ISOPENED == 0) {
			    					isBannerVisible = true;
						    		propertiesThread = new Thread(new Runnable() {
						    			public void run() {
						    				saveBannerState();
						    			}
						    		});
						    		propertiesThread.start();
			    					ISOPENED = 1;
			    					animationIn();
			    					LogI("Show Timer Start");
			        				try { 
			        					mHandler.sendEmptyMessageDelayed(0, delay * 1000);
			    		            } catch (Exception e) {
			    		                e.printStackTrace();
			    		                LogI("Show Timer Error");
			    		            }
			    					
			    				}    	
					    	}
					     
					    	public void onAnimationRepeat(Animation animation) {
					    
					    	}
					   	});
					    
					    // Made visible before the slide starts because create leaves the bar
					    // INVISIBLE.
					    newsButton.setVisibility(View.VISIBLE);
			    		noticeBar.setVisibility(View.VISIBLE);
					    noticeBar.startAnimation(in);	    		
				    }
				}
			});
		}
	}
	
	/**
	 * Hides the bar and cancels both timers without changing isBannerVisible, so bannerState still
	 * reports the last slide state.
	 */
	public void hideNotice() {
		LogI("Hide Notice");
		activity.runOnUiThread(new Runnable() {
	        public void run() {
	        	if(noticeBar != null && isBannerCreated){
	        		if(mHandler.hasMessages(0))
	    				mHandler.removeMessages(0);
	    			if(rHandler.hasMessages(0))
	    				rHandler.removeMessages(0);
	    			noticeBar.setVisibility(View.INVISIBLE);
	        	}
	        }
	    });
	}
		
	/**
	 * Picks phone or large-screen assets and sizes, then either rebuilds a bar that already exists
	 * or, before the first creation, fetches banners. That REQUEST runs on the calling thread, so
	 * callers use a worker as the initialize methods do.
	 */
	public void setLotate(int orientation, int bannerWidth, int bannerHeight) {		
		// Large screen when the tested side exceeds 700 px: for a non-PAD request on a landscape
		// or square screen the height is tested, otherwise the width. Example: 1280x800 landscape
		// tests 800 and picks large, and 480x800 portrait tests 480 and picks phone.
		if((orientation != ORIENTATION_PAD && screenHeight <= screenWidth) ? screenHeight > 700 : screenWidth > 700) {
			switch(bannerLocation){
			case 0:
			case 1:
				NEWSBUTTON_IN = "imgNotice_News_In@2x.png";
				NEWSBUTTON_OUT = "imgNotice_News_Out@2x.png";
				break;
			case 2:
			case 3:
				NEWSBUTTON_IN = "imgNotice_News_In_Left@2x.png";	
				NEWSBUTTON_OUT = "imgNotice_News_Out_Left@2x.png";
				break;
			case 4:
			case 5:
			case 6:
				NEWSBUTTON_IN = "imgNotice_News_CeilingIn@2x.png";
				NEWSBUTTON_OUT = "imgNotice_News_CeilingOut@2x.png";	
				break;
			case 7:
			case 8:
			case 9:
				NEWSBUTTON_IN = "imgNotice_News_GroundIn@2x.png";
				NEWSBUTTON_OUT = "imgNotice_News_GroundOut@2x.png";	
				break;
			}

			CLOSEBUTTON = "imgNotice_Close.png";
			
			// Large screens use a 31x80 dp tab and a 450x150 dp default banner; at density 2.0
			// that is a 62x160 px tab and a 900x300 px banner.
			newsButtonWidth = (int) (31 * density + 0.5f);
    		newsButtonHeight = (int) (80 * density + 0.5f);
    		
    		bannerLayoutWidth = bannerWidth != 0 ? (int) (bannerWidth * density + 0.5f) : (int) (450 * density + 0.5f);
    		bannerLayoutHeight = bannerHeight != 0 ? (int) (bannerHeight * density + 0.5f) : (int) (150 * density + 0.5f);
    		
    		deviceState = PAD;
    		LogI("deviceState = PAD");
		} else {
			// The phone tab is 23x60 dp; at density 1.5 that is 35x90 px.
			newsButtonWidth = (int) (23 * density + 0.5f);
    		newsButtonHeight = (int) (60 * density + 0.5f);
    	
    		switch(bannerLocation){
			case 0:
			case 1:
				NEWSBUTTON_IN = "imgNotice_News_In.png";
				NEWSBUTTON_OUT = "imgNotice_News_Out.png";
				break;
			case 2:
			case 3:
				NEWSBUTTON_IN = "imgNotice_News_In_Left.png";
				NEWSBUTTON_OUT = "imgNotice_News_Out_Left.png";
				break;
			case 4:
			case 5:
			case 6:
				NEWSBUTTON_IN = "imgNotice_News_CeilingIn.png";
				NEWSBUTTON_OUT = "imgNotice_News_CeilingOut.png";
				break;
			case 7:
			case 8:
			case 9:
				NEWSBUTTON_IN = "imgNotice_News_GroundIn.png";
				NEWSBUTTON_OUT = "imgNotice_News_GroundOut.png";
				break;
			}
			
			CLOSEBUTTON = "imgNotice_Close.png";
			
			// ORIENTATION_0 falls through into the ORIENTATION_180 branch and ORIENTATION_90 into
			// ORIENTATION_270, so each pair shares sizes: 300x100 dp by default in portrait and
			// 450x100 dp in landscape. Any other value, PAD included, leaves the previous sizes
			// and deviceState in place.
			switch(orientation){
			case ORIENTATION_0:
				orientationState = ORIENTATION_0;
				
			// Entered directly, orientationState becomes ORIENTATION_180 unless it was
			// ORIENTATION_0 already; reached by fall-through from ORIENTATION_0 it stays
			// ORIENTATION_0.
			case ORIENTATION_180:
				if(orientationState != ORIENTATION_0)
					orientationState = ORIENTATION_180;
				
				bannerLayoutWidth = bannerWidth != 0 ? (int) (bannerWidth * density + 0.5f) : (int) (300 * density + 0.5f);
				bannerLayoutHeight = bannerHeight != 0 ? (int) (bannerHeight * density + 0.5f) : (int) (100 * density + 0.5f);
        		
        		deviceState = VERTICAL;
        		LogI("deviceState = VERTICAL");    		
				break;
				
			case ORIENTATION_90:
				orientationState = ORIENTATION_90;
				
			case ORIENTATION_270:
				if(orientationState != ORIENTATION_90)
					orientationState = ORIENTATION_270;
				
				bannerLayoutWidth = bannerWidth != 0 ? (int) (bannerWidth * density + 0.5f) : (int) (450 * density + 0.5f);
				bannerLayoutHeight = bannerHeight != 0 ? (int) (bannerHeight * density + 0.5f) : (int) (100 * density + 0.5f);
				
        		deviceState = HORIZONTAL;    
        		LogI("deviceState = HORIZONTAL");
				break;
			}
		}
		
		// Already built: rebuild on the UI thread with the new sizes and assets and show it again,
		// with no new request.
		if(isBannerCreated) {
			activity.runOnUiThread(new Runnable() {
		        public void run() {	
		        	destroyNotice();
		        	create();
		        	showNotice();
		        }
		    });
		} else {
			// Not built yet: ISCONNECTED is cleared so sendToServer does not skip the REQUEST.
			try {
				ISCONNECTED = 0;
				sendToServer(REQUEST);					
			} catch(Exception e) {
				e.printStackTrace();
				LogI("requestToServer Failed");
	    		initialResult = false;
	    		postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
			}
		}
	}

	/**
	 * Builds the bar on the UI thread once; a second call before destroyNotice does nothing.
	 */
	private void create() {
		activity.runOnUiThread(new Runnable() {
	        public void run() {	
				if(!isBannerCreated) {    					
					noticeBar = new LinearLayout(activity);
					bannerLayout = new FrameLayout(activity);
					newsLayout = new FrameLayout(activity);
					
					// The bar stacks horizontally for 0 to 3 and vertically for 4 to 9, and the
					// gravity lines the tab up against the banner.
					switch(bannerLocation){
					case 0:
					case 2:
						noticeBar.setGravity(Gravity.BOTTOM);
						noticeBar.setOrientation(LinearLayout.HORIZONTAL);
						break;
					case 1:
					case 3:
						noticeBar.setGravity(Gravity.TOP);
						noticeBar.setOrientation(LinearLayout.HORIZONTAL);
						break;
					case 4:
					case 7:
						noticeBar.setGravity(Gravity.LEFT);
						noticeBar.setOrientation(LinearLayout.VERTICAL);
						break;
					case 5:
					case 8:
						noticeBar.setGravity(Gravity.CENTER);
						noticeBar.setOrientation(LinearLayout.VERTICAL);
						break;
					case 6:
					case 9:
						noticeBar.setGravity(Gravity.RIGHT);
						noticeBar.setOrientation(LinearLayout.VERTICAL);
						break;
					}	
				
					noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
					// Images come from the asset names setLotate picked and the current bannerImg,
					// which may still be null before the first banner has loaded.
					newsButton = new NoticeView(activity, NEWSBUTTON_OUT);
					closeButton = new NoticeView(activity, CLOSEBUTTON);
					noticeBanner = new NoticeView(activity, bannerImg);
					
					LayoutParams btnParam;
					// The close button sits at the banner's right side; its padding is in raw
					// pixels, not dp.
					closeButton.setPadding(10, 0, 0, 10);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bannerLayoutWidth, bannerLayoutHeight, Gravity.RIGHT);
					bannerLayout.addView(noticeBanner, params);
					// btnParam is used first for the close button and for the children in cases 0
					// to 3; each case then replaces it with the gravity that places the whole bar
					// in the content view.
					btnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
					bannerLayout.addView(closeButton, btnParam);
					
					// The tab is always added on the inner side of the banner, toward the screen
					// centre, so it stays visible when the banner is pushed past the edge; for 5
					// and 8 it is wrapped in newsLayout so its margins can shift it sideways.
					switch(bannerLocation){
					case 0:
					{
						noticeBar.addView(newsButton, 0, btnParam);
						noticeBar.addView(bannerLayout, 1, btnParam);
						btnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
						break;
					}
					case 1:
					{
						noticeBar.addView(newsButton, 0, btnParam);
						noticeBar.addView(bannerLayout, 1, btnParam);
						btnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
						break;
					}
					case 2:
					{
						noticeBar.addView(bannerLayout, 0, btnParam);
						noticeBar.addView(newsButton, 1, btnParam);
						btnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
						break;
					}
					case 3:
					{
						noticeBar.addView(bannerLayout, 0, btnParam);
						noticeBar.addView(newsButton, 1, btnParam);
						btnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
						break;
					}
					case 4:
					{
						FrameLayout.LayoutParams stParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
						noticeBar.addView(bannerLayout, 0, stParam);
						noticeBar.addView(newsButton, 1, stParam);	
						btnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
						break;
					}
					case 5:
					{
						FrameLayout.LayoutParams stParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
						noticeBar.addView(bannerLayout ,0, stParam);
						
						stParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
						stParam.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
						newsLayout.addView(newsButton, stParam);						
						stParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
						noticeBar.addView(newsLayout, 1, stParam);	   
						btnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER);
						break;
					}
					case 6:
					{
						FrameLayout.LayoutParams stParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT);
						noticeBar.addView(bannerLayout, 0, stParam);
						noticeBar.addView(newsButton, 1, stParam);	
						btnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
						break;
					}
					case 7:
					{
						FrameLayout.LayoutParams stParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
						noticeBar.addView(newsButton, 0, stParam);
						noticeBar.addView(bannerLayout, 1, stParam);	
						btnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
						break;
					}
					case 8:
					{
						FrameLayout.LayoutParams stParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
						stParam.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
						newsLayout.addView(newsButton, stParam);						
						stParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
						noticeBar.addView(newsLayout, 0, stParam);	
						
						stParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
						noticeBar.addView(bannerLayout ,1, stParam);
						
						btnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
						break;
					}
					case 9:
					{
						FrameLayout.LayoutParams stParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT);
						noticeBar.addView(newsButton, 0, stParam);
						noticeBar.addView(bannerLayout, 1, stParam);	  
						btnParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
						break;
					}
					}
					
					// Attached while hidden; showNotice reveals it.
					activity.addContentView(noticeBar, btnParam);
					noticeBar.setVisibility(View.INVISIBLE);
					isBannerCreated = true;
					LogI("Created");
				}
			}
    	});
	}
	
	/**
	 * Cancels both timers, clears ISCONNECTED so the next REQUEST is sent, and removes the bar
	 * from its parent. It runs on the UI thread, so a create posted after it sees isBannerCreated
	 * false.
	 */
	public void destroyNotice() {
		LogI("Destroy");
		activity.runOnUiThread(new Runnable() {
	        public void run() {
				if(isBannerCreated) {
					if(mHandler.hasMessages(0))
	    				mHandler.removeMessages(0);
					if(rHandler.hasMessages(0))
						rHandler.removeMessages(0);
					ISCONNECTED = 0;
					
					newsButton = null;
					closeButton = null;
				
					if(bannerLayout != null) {
						bannerLayout.removeAllViews();
						bannerLayout = null;
					}
					if(noticeBar != null) {
						noticeBar.removeAllViews();
						if(noticeBar.getParent() != null)
							((android.view.ViewGroup) noticeBar.getParent()).removeView(noticeBar);
						noticeBar = null;
					}
					
					isBannerCreated = false;
				}
            }		
		});
	}
	
	/**
	 * Switches to the test endpoints once per process; later calls do nothing. The worker requests
	 * banners again, builds the views if needed and reloads state, but sends no READY callback.
	 */
	public void useTestServer(){
		LogI("Use Test Server");
		if(!isUseTestServer){
			isUseTestServer = true;
			ISCONNECTED = 0;		
				try { 
					sendThread = new Thread(new Runnable() { 
				        public void run() { 
				            sendToServer(REQUEST);	
				            
				            if(!isBannerCreated)
			                	create(); 
				    		
				        	loadBannerState();
				    		imgChange();
				        } 
				    });
				    sendThread.start();
		        } catch (Exception e1) {
		        	e1.printStackTrace();
		        	LogI("requestToServer Failed");
		        	postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
		        }
		}
	}
	
	/**
	 * Same as useTestServer, but also replaces the appid sent in every request.
	 */
	public void useTestServerEx(String strAppID){
		LogI("Use Test Server");
		if(!isUseTestServer){
			isUseTestServer = true;
			ISCONNECTED = 0;
			
			TestAppID = strAppID;
			
			try { 
				sendThread = new Thread(new Runnable() { 
			        public void run() { 
			            sendToServer(REQUEST);	
			            
			            if(!isBannerCreated)
		                	create(); 
			    		
			        	loadBannerState();
			    		imgChange();
			        } 
			    });
			    sendThread.start();
	        } catch (Exception e1) {
	        	e1.printStackTrace();
	        	LogI("requestToServer Failed");
	        	postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
	        }
		}
	}
		
	/**
	 * Makes the next showNotice open the banner by itself.
	 */
	public void reset() {
		ISOPENED = 0;
		LogI("Reset");
	}
	
	/**
	 * Stops the auto-close and rotation timers while keeping the views and state; resume starts
	 * rotation again.
	 */
	public void suspend() {
		LogI("Suspend");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(isBannerCreated) {
					if(mHandler.hasMessages(0))
	    				mHandler.removeMessages(0);
					if(rHandler.hasMessages(0))
						rHandler.removeMessages(0);
				}
			}
		});
	}
	
	/**
	 * Requests banners again only when none were loaded, reporting RELOAD at once rather than
	 * after the reply, and restarts the rotation timer if none is pending; rHandler ignores the
	 * tick unless the banner is open.
	 */
	public void resume() {
		LogI("Resume");
		if(count == 0) {
			try { 
				ISCONNECTED = 0;
				sendThread = new Thread(new Runnable() { 
			        public void run() { 
			            sendToServer(REQUEST);	
			            imgChange();
			        } 
			    });
			    sendThread.start();
	        } catch (Exception e1) {
	        	e1.printStackTrace();
	        	LogI("requestToServer Failed");
	    		postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
	        }
			postNoticeCallBack(POST_NOTICE_SUCCESS_RELOAD);
		}
		if(!rHandler.hasMessages(0)) {
			LogI("Rolling Timer Start");
			try { 
				rHandler.sendEmptyMessageDelayed(0, rollingDelay * 1000);
            } catch (Exception e) {
                e.printStackTrace();
                LogI("Rolling Timer Error");
            }
		}
	}
	
	public boolean bannerState(){
		return isBannerVisible;
	}
	
	/**
	 * Queued onto the GL thread so the game gets the result on its render thread, whichever thread
	 * the caller is on.
	 */
	private void postNoticeCallBack(final int postNoticeCallBack) {
		glView.queueEvent(new Runnable() { 
			public void run() {
				WrapperJinterface.resultPostNotice(postNoticeCallBack);
			} 
		});
	}
	
	/**
	 * Auto-close timer set by showNotice's auto-open. It closes the banner only if it is still
	 * open and no slide is running, so a message that arrives mid-slide is dropped.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(isBannerVisible && !isAnimation) {
				isBannerVisible = false;
				propertiesThread = new Thread(new Runnable() {
					public void run() {
						saveBannerState();
					}
				});
				propertiesThread.start();		
				animationOut();
				LogI("Show Timer End");
			}
		}		
	};

	/**
	 * Rotation timer: while the banner is open and idle, each tick loads the next image, sends an
	 * OPEN report and reschedules itself after rollingDelay seconds. A tick that finds the banner
	 * closed or sliding ends the chain until animationIn or resume starts it again.
	 */
	private Handler rHandler = new Handler() {
		public void handleMessage(Message msg) {
			if(isBannerVisible && !isAnimation) {
				new Thread(new Runnable() {
					public void run() {
						imgChange();
					}
				}).start();
				
				/* Send Open type Data */
				sendThread = new Thread(new Runnable() { 
			        public void run() { 
			        	int ret = sendToServer(OPEN);
			        	if(ret == 0){
			        		LogI("Send To Server Open Success");
			        	}else{
			        		LogI("Send To Server Open Failed");
			        	}
			        	
			        }
			    });
			    sendThread.start();		
				LogI("Rolling Timer End");
				rHandler.sendEmptyMessageDelayed(0, rollingDelay * 1000);
			}
		}
	};
	
	/**
	 * Sets ISOPENED to 0 when any banner's pid or bid is not yet a key in the file, or when the
	 * saved date is not today, recording each so that known banners do not reopen through this
	 * check again the same day.
	 */
	private void setISOPENED() {
		propertyUtil = new PropertyUtil();
		
		/* Check Action Data */
		String savedPid = null;
		String savedBid = null;
		// Each id is stored with itself as both key and value; only the presence of the key
		// matters.
		for(int i = 0; i < count; i++) {
			savedPid = propertyUtil.getProperty(Integer.toString(banner[i]._pid));
			if(savedPid == null) {
				propertyUtil.setProperty(Integer.toString(banner[i]._pid), Integer.toString(banner[i]._pid));
				ISOPENED = 0;
			}
			
			LogI("setISOPENED savedPid = "+savedPid+", ISOPENED = "+ISOPENED);
			
			savedBid = propertyUtil.getProperty(Integer.toString(banner[i]._bid));
			if(savedBid == null) {
				propertyUtil.setProperty(Integer.toString(banner[i]._bid), Integer.toString(banner[i]._bid));
				ISOPENED = 0;
			}
			LogI("setISOPENED savedBid = "+savedBid+", ISOPENED = "+ISOPENED);
		}
		
		/* Check Daily */
		String savedDate = propertyUtil.getProperty("date");
		LogI("savedDate : " + savedDate);
		
		// The date is stored as epoch milliseconds, and DateUtils.isToday compares it with the
		// device's current local day.
		if(savedDate == null) {
			propertyUtil.setProperty("date", Long.toString(System.currentTimeMillis()));
			ISOPENED = 0;
			LogI("Show New Daily");
		} else if(!DateUtils.isToday(Long.parseLong(savedDate))) {
			propertyUtil.setProperty("date", Long.toString(System.currentTimeMillis()));
			ISOPENED = 0;
			LogI("Show New Daily");
		} else {
			LogI("Today");
		}
		
		// Written once, after every check has run.
		propertyUtil.storeProperty(null);
	}
	
	
	/**
	 * Closes the banner: it stops rotation first so no tick changes the image mid-slide, slides
	 * the bar by the banner size toward its edge, then collapses it with negative padding and
	 * shows the tab again.
	 */
	private void animationOut() {
		LogI("animationOut");
		if(rHandler.hasMessages(0))
			rHandler.removeMessages(0);
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				TranslateAnimation out = null;
				switch(bannerLocation){
	    		case 0:
	    		{
	    			noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);	    				
	    			out = new TranslateAnimation(0, bannerLayoutWidth, 0, 0);
	    			break;
	    		}
	    		case 1:
	    		{
	    			noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);    				
	    			out = new TranslateAnimation(0, bannerLayoutWidth, 0, 0);
	    			break;
	    		}
	    		case 2:
	    		{
	    			noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
	    			out = new TranslateAnimation(0, (-1) * bannerLayoutWidth, 0, 0);
	    			break;
	    		}
	    		case 3:
	    		{
	    			noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);	  
	    			out = new TranslateAnimation(0, (-1) * bannerLayoutWidth, 0, 0);
	    			break;
	    		}
	    		case 4:
	    		{
	    			noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);	    
					out = new TranslateAnimation(0, 0, 0, (-1) * bannerLayoutHeight);
	    			break;
	    		}
	    		case 5:
	    		{
	    			noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);	    
					out = new TranslateAnimation(0, 0, 0, (-1) * bannerLayoutHeight);
	    			break;
	    		}
	    		case 6:
	    		{
	    			noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);	    
					out = new TranslateAnimation(0, 0, 0, (-1) * bannerLayoutHeight);
	    			break;
	    		}
	    		case 7:
	    		{
	    			noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
					out = new TranslateAnimation(0, 0, 0, bannerLayoutHeight);
	    			break;
	    		}
	    		case 8:
	    		{
	    			noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
					out = new TranslateAnimation(0, 0, 0, bannerLayoutHeight);
	    			break;
	    		}
	    		case 9:
	    		{
	    			noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
					out = new TranslateAnimation(0, 0, 0, bannerLayoutHeight);
	    			break;
	    		}
	    		}
				
	    		// 300 ms with no fill on either side: the view snaps back when the slide ends, and
	    		// the padding set in onAnimationEnd holds the closed position.
	    		out.setDuration(300);
	    		out.setFillBefore(false);
	    		out.setFillAfter(false);	
	    		
	    		out.setInterpolator(new AccelerateInterpolator());
	    		
	    		out.setAnimationListener(new Animation.AnimationListener() {
				    public void onAnimationStart(Animation animation) {
				    	isAnimation = true;
				    	LogI("isAnimation = " + isAnimation);
				    }
				     
				    public void onAnimationEnd(Animation animation) {
				   		newsButton.setImageBitmap(setUpDefaultAdImage(NEWSBUTTON_OUT));
				   		newsButton.setVisibility(View.VISIBLE);
				   		switch(bannerLocation){
		    			case 0:
		    			case 1:
		    				noticeBar.setPadding(offsetLeft, offsetTop, -bannerLayoutWidth, offsetBottom);	    				
		    				break;
		    			case 2:
		    			case 3:
		    				noticeBar.setPadding(-bannerLayoutWidth, offsetTop, offsetRight, offsetBottom);
		    				break;
		    			case 4:
		    			case 5:
		    			case 6:
			    			noticeBar.setPadding(offsetLeft, -bannerLayoutHeight, offsetRight, offsetBottom);
			    			break;
		    			case 7:
		    			case 8:
		    			case 9:
		    				noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, -bannerLayoutHeight);
		    				break;
			    		}
				   		
				    	isAnimation = false;
				    	LogI("isAnimation = " + isAnimation);

				    }
				     
				    public void onAnimationRepeat(Animation animation) {
				      
				    }
				});
				
				noticeBar.startAnimation(out);
			}
		});
	}
	
	/**
	 * Opens the banner: the bar starts collapsed, the padding returns to normal as the slide
	 * begins and the tab is hidden at the end. An OPEN report is sent at once on a worker, not
	 * after the slide.
	 */
	private void animationIn()
	{	
		LogI("animationIn");
		activity.runOnUiThread(new Runnable() {
	        public void run() { 
	        	TranslateAnimation in = null;
	    		// Each case sets the collapsed padding and a translation from the banner size back
	    		// to 0, toward the inside of the screen; at the right edge with bannerLayoutWidth
	    		// 600 the slide runs from x=600 to x=0.
	    		switch(bannerLocation){
	    		case 0:
	    		{
	    			noticeBar.setPadding(offsetLeft, offsetTop, -bannerLayoutWidth, offsetBottom);	    				
	    			in = new TranslateAnimation(bannerLayoutWidth, 0, 0, 0);
	    			break;
	    		}
	    		case 1:
	    		{
	    			noticeBar.setPadding(offsetLeft, offsetTop, -bannerLayoutWidth, offsetBottom);    				
	    			in = new TranslateAnimation(bannerLayoutWidth, 0, 0, 0);
	    			break;
	    		}
	    		case 2:
	    		{
	    			noticeBar.setPadding(-bannerLayoutWidth, offsetTop, offsetRight, offsetBottom);
	    			in = new TranslateAnimation((-1) * bannerLayoutWidth, 0, 0, 0);
	    			break;
	    		}
	    		case 3:
	    		{
	    			noticeBar.setPadding(-bannerLayoutWidth, offsetTop, offsetRight, offsetBottom);	  
	    			in = new TranslateAnimation((-1) * bannerLayoutWidth, 0, 0, 0);
	    			break;
	    		}
	    		case 4:
	    		{
					noticeBar.setPadding(offsetLeft, -bannerLayoutHeight, offsetRight, offsetBottom);	    
					in = new TranslateAnimation(0, 0, (-1) * bannerLayoutHeight, 0);
	    			break;
	    		}
	    		case 5:
	    		{
					noticeBar.setPadding(offsetLeft, -bannerLayoutHeight, offsetRight, offsetBottom);	    
					in = new TranslateAnimation(0, 0, (-1) * bannerLayoutHeight, 0);
	    			break;
	    		}
	    		case 6:
	    		{
					noticeBar.setPadding(offsetLeft, -bannerLayoutHeight, offsetRight, offsetBottom);	    
					in = new TranslateAnimation(0, 0, (-1) * bannerLayoutHeight, 0);
	    			break;
	    		}
	    		case 7:
	    		{
					noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, -bannerLayoutHeight);
					in = new TranslateAnimation(0, 0, bannerLayoutHeight, 0);
	    			break;
	    		}
	    		case 8:
	    		{
					noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, -bannerLayoutHeight);
					in = new TranslateAnimation(0, 0, bannerLayoutHeight, 0);
	    			break;
	    		}
	    		case 9:
	    		{
					noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, -bannerLayoutHeight);
					in = new TranslateAnimation(0, 0, bannerLayoutHeight, 0);
	    			break;
	    		}
	    		}
	    		
	    		in.setDuration(300);
	    		in.setFillBefore(false);
	    		in.setFillAfter(false);	
	    		
	    		in.setInterpolator(new AccelerateInterpolator());
	    		
	    		in.setAnimationListener(new Animation.AnimationListener() {
				    // Normal padding at the start lays out the full banner while the translation
				    // still holds it off screen, so the slide reveals it.
				    public void onAnimationStart(Animation animation) {
				    	isAnimation = true;
				    	LogI("isAnimation = " + isAnimation);
				    	switch(bannerLocation){
		    			case 0:
		    			case 1:
		    				noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
		    				break;
		    			case 2:
		    			case 3:
		    				noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
		    				break;
		    			case 4:
		    			case 5:
		    			case 6:
		    				noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
			    			break;
		    			case 7:
		    			case 8:
		    			case 9:
		    				noticeBar.setPadding(offsetLeft, offsetTop, offsetRight, offsetBottom);
		    				break;
			    		}
				    }
				     
				    // The tab is GONE while the banner is open, so only the close button closes it
				    // by tap; the rotation timer starts here.
				    public void onAnimationEnd(Animation animation) {
					    newsButton.setVisibility(View.GONE);
					    newsButton.setImageBitmap(setUpDefaultAdImage(NEWSBUTTON_IN));
			    		isAnimation = false;
			    		LogI("isAnimation = " + isAnimation);
			    		LogI("Rolling Timer Start");
			    		try { 
								rHandler.sendEmptyMessageDelayed(0, rollingDelay * 1000);
				        } catch (Exception e) {
				            e.printStackTrace();
				            LogI("Rolling Timer Error");
				        }
				    }
				     
				    public void onAnimationRepeat(Animation animation) {
				    
				    }
				});
	    		noticeBar.startAnimation(in);
	        }
	    });
		/* Send Open type Data */
		try { 
			sendThread = new Thread(new Runnable() { 
		        public void run() { 
		        	int ret = sendToServer(OPEN);
		        	if(ret == 0){
		        		LogI("Send To Server Open Success");
		        	}else{
		        		LogI("Send To Server Open Failed");
		        	}
		        }
		    });
		    sendThread.start();
		} catch (Exception e1) {
			LogI("OPEN_VIEW Failed");	
			postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
		}
	}

	/**
	 * Shows banner[bannerNum] for the current deviceState, downloading its bitmap on first use on
	 * the calling thread, then advances and saves the index; callers run it on workers because of
	 * the download.
	 */
	private void imgChange() {
		LogI("imgChange");
		
		// With no banners there is nothing to show. An index past the list, such as one restored
		// from a longer earlier list, wraps to 0.
		if(count == 0)
			return;
		if(bannerNum >= count)
			bannerNum = 0;
	
		try {
			// pid, bid and NOTICE_URL switch to this banner before its download, so a tap or
			// report made while it loads already refers to it.
			pid = banner[bannerNum]._pid;
			bid = banner[bannerNum]._bid;
			NOTICE_URL = banner[bannerNum]._downurl;
			
			switch(deviceState){
			case VERTICAL:
				if(banner[bannerNum]._bannerImgVer == null) {
					banner[bannerNum]._bannerImgVer = getDataFromUrl(banner[bannerNum]._bannerImgVerUrl);
					// A failed download returns without advancing, so the next call retries the
					// same banner.
					if(banner[bannerNum]._bannerImgVer == null)
						return;
				}
				bannerImg = banner[bannerNum]._bannerImgVer;
				break;
			case HORIZONTAL:
				if(banner[bannerNum]._bannerImgHor == null) {
					banner[bannerNum]._bannerImgHor = getDataFromUrl(banner[bannerNum]._bannerImgHorUrl);
					if(banner[bannerNum]._bannerImgHor == null)
						return;
				}
				bannerImg = banner[bannerNum]._bannerImgHor;
				break;
			case PAD:
				if(banner[bannerNum]._bannerImgPad == null) {
					banner[bannerNum]._bannerImgPad = getDataFromUrl(banner[bannerNum]._bannerImgPadUrl);
					if(banner[bannerNum]._bannerImgPad == null)
						return;
				}
				bannerImg = banner[bannerNum]._bannerImgPad;
				break;
			}
			
			// The index moves only once the views exist; before create runs, the same banner is
			// picked again later. Example: count 3 and bannerNum 2 shows banner 2 and sets
			// bannerNum to 0.
			if(isBannerCreated) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						noticeBanner.setImageBitmap(bannerImg);
					}
				});
				
				bannerNum = (bannerNum + 1) < count ? bannerNum + 1 : 0;
				
				propertiesThread = new Thread(new Runnable() {
					public void run() {
						saveBannerState();
					}
				});
				propertiesThread.start();
				
				LogI("bannerNum : " + bannerNum);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogI("imgChange Failed");
		}
	}

	/**
	 * Decodes an image from assets/NoticeImage at full size and marks its density as 160; returns
	 * null when decoding fails.
	 */
	private static Bitmap setUpDefaultAdImage(String fileName) {
		BitmapFactory.Options options = null;
		InputStream imgStream = null;
		Bitmap bitmap = null;
		
		try { 
			imgStream = activity.getAssets().open("NoticeImage/" + fileName);
		} catch (IOException e) { e.printStackTrace(); }
		
		try { 
			options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			bitmap = BitmapFactory.decodeStream(imgStream, null, options);
			bitmap.setDensity(160);
		} catch (Exception e) { bitmap = null; }
		
		try { 
			imgStream.close();
		} catch (IOException e) { e.printStackTrace(); }
		
		return bitmap;
	}
	
	/**
	 * Makes one blocking POST of kind sendType and returns 0 for an OK reply to ACTION or OPEN,
	 * otherwise a nonzero code. A REQUEST returns 1 even on success because its result goes into
	 * count, delay and banner. Failures are also reported through postNoticeCallBack.
	 */
	private int sendToServer(int sendType) {
		int ret = 1;
		
		String verifyString = "";
		String responseStr = "";
		String URL = "";
		JSONObject jsonObject = new JSONObject();
		
		//Connected Check
		ConnectivityManager conMan = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, or one that is not connected, it fails at once, clears
		// initialResult and reports a connect error.
		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
	
		//User Network Active.
		if(netInfo == null) {
			initialResult = false;
			postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
			return 1;
		}else if(!netInfo.isConnected()){
			initialResult = false;
			postNoticeCallBack(POST_NOTICE_FAIL_CONNECT_ERROR);
			return 1;
		}else
			LogI("Network Active");
		
		// A REQUEST is sent only while ISCONNECTED is 0; ACTION and OPEN always go through, but
		// they still set the flag.
		if(ISCONNECTED==1 && sendType == REQUEST)
			return 1;
		
		ISCONNECTED=1;
		
		// Each kind builds a JSON body with appid, device id and, for REQUEST, ver 2. The base
		// address comes from a system property with a built-in default, the test variant is used
		// after useTestServer, and the path picks request, action or open. ACTION adds pid, bid
		// and ISOPENED as type; OPEN adds pid and bid.
		switch(sendType){
		case 0:
			try{ 
				if(isUseTestServer){
					URL = System.getProperty("inotia3.notice.testserver", "http://dev-api.example/") + "common/promotion/request.c2s";
					jsonObject.put("appid", TestAppID);
				}else{
					URL = System.getProperty("inotia3.notice.server", "https://api.example/") + "common/promotion/request.c2s";
					jsonObject.put("appid", activity.getPackageName());
				}
		    	jsonObject.put("udid", GetUDID());
		    	jsonObject.put("ver", 2);
		    	verifyString = jsonObject.toString();
		    	LogI("verifyString : "+verifyString);
			}catch(Exception e){
				e.printStackTrace();
				LogI("create json data Failed");
				return 1;
			}	
			break;
		case 1: 
			try{
				if(isUseTestServer){
					URL = System.getProperty("inotia3.notice.testserver", "http://dev-api.example/") + "common/promotion/action.c2s";
					jsonObject.put("appid", TestAppID);
				}else{
					URL = System.getProperty("inotia3.notice.server", "https://api.example/") + "common/promotion/action.c2s";
					jsonObject.put("appid", activity.getPackageName());
				}
				jsonObject.put("udid", GetUDID());
				jsonObject.put("pid", pid);
				jsonObject.put("bid", bid);
				jsonObject.put("type", ISOPENED);
				verifyString = jsonObject.toString();
				LogI("verifyString : "+verifyString);
			}catch(Exception e){
				e.printStackTrace();
				LogI("create json data Failed");
				return 1;
			}	
			break;
		case 2: 
			try{
				if(isUseTestServer){
					URL = System.getProperty("inotia3.notice.testserver", "http://dev-api.example/") + "common/promotion/open.c2s";
					jsonObject.put("appid", TestAppID);
				}else{
					URL = System.getProperty("inotia3.notice.server", "https://api.example/") + "common/promotion/open.c2s";
					jsonObject.put("appid", activity.getPackageName());
				}
				jsonObject.put("udid", GetUDID());
				jsonObject.put("pid", pid);
				jsonObject.put("bid", bid);
				verifyString = jsonObject.toString();
				LogI("verifyString : "+verifyString);
			}catch(Exception e){
				e.printStackTrace();
				LogI("create json data Failed");
				return 1;
			}	
			break;
		}		
		
		// SHA-1 of the body string's bytes, sent as 40 lowercase hex characters in the
		// C2S_DATA_VERIFY header.
		String verifyResultStr = getHashHex(verifyString.getBytes(), "SHA-1");
		
		try {
        	HttpParams httpParameters = new BasicHttpParams();
			// 3-second limits on connecting and on each read; a timeout throws into the catch
			// below and is reported as BACKOFFICE.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 3000);
			
			StringEntity entity = new StringEntity(verifyString, "UTF-8");
			HttpClient client = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(URL);
			httpPost.setHeader("Content-type", "text/html");
			httpPost.addHeader("C2S_DATA_VERIFY", verifyResultStr);
			LogI("verifyResultStr : "+verifyResultStr);
			httpPost.setEntity(entity);
			
			HttpResponse response = client.execute(httpPost);
			HttpEntity responseEntity = response.getEntity();
			responseStr = EntityUtils.toString(responseEntity);
			
			switch(sendType){
			case REQUEST:					
					JSONObject toBeParsed = new JSONObject(responseStr);
					// A count above 10 is cut to 10, and only priorities 1 to count are read.
					count = toBeParsed.getInt("count");
					
					if(count > 10)
						count = 10;
					LogI("count : " + count);
					
					delay = toBeParsed.getInt("delay");
					LogI("delay : " + delay);
					
					JSONArray jArray = toBeParsed.getJSONArray("banner");
					LogI("jArray : " + jArray);
					
		            try { 
		        		banner = new Banner[count];
		        		int sequence = 0;
		        		// Banners are ordered by their "priority" field; after each match the search restarts from the first entry
		        		for(int i = 0; sequence < count; i++) {
		        			// Example: priorities [2, 1] with count 2 match index 1 for sequence
		        			// 0, then index 0 for sequence 1. If a priority between 1 and count is
		        			// absent, the index runs past the array, getJSONObject throws and the
		        			// catch below sets banner to null.
		        			if(sequence + 1 == jArray.getJSONObject(i).getInt("priority")) {
		        				banner[sequence] = new Banner();
		        				banner[sequence]._pid = jArray.getJSONObject(i).getInt("pid");
		        				banner[sequence]._bid = jArray.getJSONObject(i).getInt("bid");
		        				banner[sequence]._bannerImgVerUrl = jArray.getJSONObject(i).getString("imageurl_ver");
		        				banner[sequence]._bannerImgHorUrl = jArray.getJSONObject(i).getString("imageurl_hor");
		        				banner[sequence]._bannerImgPadUrl = jArray.getJSONObject(i).getString("imageurl_pad");
		        				banner[sequence]._priority = jArray.getJSONObject(i).getInt("priority");
		        				
		        				// Only the image for the current deviceState is downloaded now;
		        				// the others load on demand in imgChange.
		        				switch(deviceState){
								case VERTICAL:
			        				banner[sequence]._bannerImgVer = getDataFromUrl(jArray.getJSONObject(i).getString("imageurl_ver"));
			        				break;
								case HORIZONTAL:
			        				banner[sequence]._bannerImgHor = getDataFromUrl(jArray.getJSONObject(i).getString("imageurl_hor"));
									break;
								case PAD:
			        				banner[sequence]._bannerImgPad = getDataFromUrl(jArray.getJSONObject(i).getString("imageurl_pad"));
									break;
								}

		        				// optString gives an empty string when downurl is absent, and then
		        				// a tap only reports the action.
		        				banner[sequence]._downurl = jArray.getJSONObject(i).optString("downurl");
		        				i = -1;
		        				sequence++;
		        				
			        			LogI("banner[" + (sequence - 1) + "]._pid = " + banner[sequence - 1]._pid);
			        			LogI("banner[" + (sequence - 1) + "]._bid = " + banner[sequence - 1]._bid);
			        			LogI("banner[" + (sequence - 1) + "]._bannerImgVer= " + banner[sequence - 1]._bannerImgVerUrl);
			        			LogI("banner[" + (sequence - 1) + "]._bannerImgHor= " + banner[sequence - 1]._bannerImgHorUrl);
			        			LogI("banner[" + (sequence - 1) + "]._bannerImgPad= " + banner[sequence - 1]._bannerImgPadUrl);
			        			LogI("banner[" + (sequence - 1) + "]._downurl = " + banner[sequence - 1]._downurl);
			        			LogI("banner[" + (sequence - 1) + "]._priority = " + banner[sequence - 1]._priority);
		        			}
		        		}
		        		// Runs only after every banner has parsed, so the new ids are checked
		        		// against the saved ones.
		        		setISOPENED();
		            } catch (Exception e) {
		            	e.printStackTrace();
		            	LogI("REQUEST To Server Failed");		            	
		            	banner = null;
		            }
					break;
			case ACTION:
			case OPEN:
				// Reply codes: OK gives 0, FAIL|1 gives 1, FAIL|2 or FAIL|3 give 2 and anything
				// else gives 3, each failure also reported as HTTP_ERROR. A reply shorter than the
				// prefix being compared makes substring throw and ends in the catch below.
				if(responseStr.substring(0, 2).equals("OK")){
					ret = 0;
					LogI("Send Action OK : "+responseStr);
				}
				else if(responseStr.substring(0, 6).equals("FAIL|1")){
					ret = 1;
					LogI("Send Action Failed 1 : "+responseStr);
					postNoticeCallBack(POST_NOTICE_FAIL_HTTP_ERROR);
				}else if(responseStr.substring(0, 6).equals("FAIL|2")||
						responseStr.substring(0, 6).equals("FAIL|3")){
					ret = 2;
					LogI("Send Action Failed 2 : "+responseStr);
					postNoticeCallBack(POST_NOTICE_FAIL_HTTP_ERROR);
				}else{
					ret = 3;
					postNoticeCallBack(POST_NOTICE_FAIL_HTTP_ERROR);
				}
				break;
			}
			
			// Reached whenever no exception escaped, including a REQUEST whose banner parsing
			// failed inside its own catch.
			initialResult = true;			
        }catch(Exception e){
        	e.printStackTrace();
        	if(sendType == REQUEST)
        		LogI("REQUEST To Server Failed");
        	else if(sendType == ACTION)
        		LogI("ACTION To Server Failed");
        	else
        		LogI("Send To Server Failed");
        	
        	// Any HTTP, parsing or reply-format exception is reported as BACKOFFICE and leaves ret
        	// at 1.
        	postNoticeCallBack(POST_NOTICE_FAIL_BACKOFFICE);
        }
		LogI("responseStr : "+responseStr);
		LogI("requestToServer ret : " + ret);	
		
		return ret;
	}
	
	 /**
	  * Returns null if the runtime has no such algorithm.
	  */
	 private static byte[] getHash(byte[] data, String algorithm) {
	    byte[] ret = null;
	    try{
	        MessageDigest verify = MessageDigest.getInstance(algorithm);
	        verify.update(data);
	        ret = verify.digest();
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    return ret;
	 }
	
    /**
     * Each byte becomes two lowercase hex digits, and a negative byte such as -1 formats as ff, so
     * a SHA-1 digest gives 40 characters.
     */
    private static String getHashHex(byte[] data, String algorithm){
        String ret = "";
        byte[] hash = getHash(data, algorithm);

        for(int i=0; i<hash.length; i++){
            ret += String.format("%02x",hash[i]);
        }
        return ret;
    }
    
	/**
	 * Returns the telephony device ID, or NULLERROR when none is available; UDID starts null, so
	 * the lookup always runs.
	 */
	private static Object GetUDID() {
		String UDID = null;
	    TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);

	    if (UDID == null || UDID.equals("NULLERROR")){
	        UDID = telephonyManager.getDeviceId(); 
	        if (UDID == null){
	        	UDID = "NULLERROR";
	        }
	    }
	    return UDID;
	}
	
	/**
	 * Downloads and decodes an image over HTTP at full size, marked density 160 like the asset
	 * images. It returns null for a bad URL, an I/O failure or data that does not decode. The
	 * finally block closes the stream and disconnects even after the return inside the try.
	 */
	private static Bitmap getDataFromUrl( final String url ) { 
		Bitmap bmp = null;
		if(!url.equals(null))
		{ 
			URL targeturl = null;
			BitmapFactory.Options bmpOption = null;
			HttpURLConnection urlConn = null;
			InputStream is = null;
			
			try { 
				targeturl = new URL(url); 
		        urlConn = (HttpURLConnection)targeturl.openConnection(); 
		        is = urlConn.getInputStream(); 
		        
		        try{
		        	 bmpOption = new BitmapFactory.Options();
		        	 bmpOption.inSampleSize = 1; 
			         bmp = BitmapFactory.decodeStream(is, null, bmpOption);
			         bmp.setDensity(160);
		        }catch(Exception e1){ 
		            bmp = null; 
		        }
		        
		        return bmp; 
		        
			} catch (MalformedURLException e2) { bmp = null; // 이상한 url을 넣었을때
			} catch (IOException e3) { bmp = null; // input stream 제대로 안될때.
			} finally { 
				if(is != null){
					try{ is.close();}catch(Exception e){};
				} 
				if(urlConn != null){
					urlConn.disconnect(); 
				} 
			} 
		} 
		return bmp; 
	}

	/**
	 * Passes the message to Log.i under the Notice tag only when LOG is true.
	 */
	private static void LogI(String msg) {
		if(LOG){
			Log.i(LOG_TAG, msg);
		}
	}
}
