/*
 * Shows ads over a GLSurfaceView game. A banner and a rectangle each live in their own FrameLayout
 * of the activity, and each has a fallback button labelled AD whose background cycles through a
 * small list of images with click-through URLs; there is also a full-screen ad. The game first
 * calls create for a type, then setLocation and the setVisible methods to place, show and hide it,
 * and destroy detaches everything. SDK callbacks track load failures and the adUseDefault flags.
 * Every click, on an SDK ad or a fallback button, is forwarded to the game thread through
 * OnViewClick.
 */
package com.daldavel.mobclix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.daldavel.hub.R;
import com.daldavel.wrapper.WrapperUserDefined;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;
import com.mobclix.android.sdk.MobclixIABRectangleMAdView;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.Vector;

public class MobclixManager implements MobclixAdViewListener,
		MobclixFullScreenAdViewListener {
	// /////////////////////////////////////////////////////////////////////////
	//
	// Variables
	//
	// /////////////////////////////////////////////////////////////////////////

	// TYPE
	public static final int AD_TYPE_BANNER = 0x0000;
	public static final int AD_TYPE_RECT = 0x0001;
	public static final int AD_TYPE_FULL = 0x0002;

	// DEFAULT AD
	public static final int AD_BANNER_ID = 0x0000;
	public static final int AD_RECT_ID = 0x0001;
	public static final int AD_DEFAULT_BANNER_ID = 0x0002;
	public static final int AD_DEFAULT_RECT_ID = 0x0003;
	/**
	 * Set to true by onFailedLoad and back to false by onSuccessfulLoad for the matching view
	 * type. They are public so the caller can read them.
	 */
	public boolean adUseDefaultBanner = false;
	public boolean adUseDefaultRect = false;

	// AD DATA
	private MobclixIABRectangleMAdView adRect = null;
	private MobclixMMABannerXLAdView adBanner = null;
	private MobclixFullScreenAdView adFull = null;

	// DEAULT AD DATA
	private Button adDefaultRect = null;
	private Button adDefaultBanner = null;
	private final Activity mainActivity;
	private final GLSurfaceView glView;
	/**
	 * Last requested visibility per ad. The setVisible methods act only when a call changes it, so
	 * repeated calls with the same value do nothing.
	 */
	private boolean isVisibleAdBanner = false;
	private boolean isVisibleAdRect = false;
	private boolean isVisibleAdFull = false;

	/**
	 * Make create run at most once per type.
	 */
	private boolean isCreatedAdBanner = false;
	private boolean isCreatedAdRect = false;
	private boolean isCreateAdFull = false;

	/**
	 * While false, LogI writes nothing and onFailedLoad skips building its message.
	 */
	private boolean log = false;
	/**
	 * Consecutive failed loads, counted jointly for banner and rectangle and reset to 0 by any
	 * successful load.
	 */
	private int loadFailCount = 0;

	// AD Setting
	private final int deviceWidth;
	private final int deviceHeight;
	private final float densityLCD;
	/**
	 * Pixel sizes from dp times density; at density 1.5 the banner is 480x75 and the rectangle
	 * 450x375.
	 */
	private final int adBannerWidth;
	private final int adBannerHeight;
	private final int adRectWidth;
	private final int adRectHeight;
	/**
	 * Rotating image and URL lists behind the two fallback buttons; create fills them and
	 * setVisible advances them.
	 */
	private ImageMap imageMapBanner = new ImageMap();
	private ImageMap imageMapRect = new ImageMap();

	// /////////////////////////////////////////////////////////////////////////
	//
	// Default Method
	//
	// /////////////////////////////////////////////////////////////////////////
	public MobclixManager(Activity activity, GLSurfaceView view,
			int _deviceWidth, int _deviceHeight) {
		mainActivity = activity;
		glView = view;
		deviceWidth = _deviceWidth;
		deviceHeight = _deviceHeight;

		// Only the density is read from the display. deviceWidth and deviceHeight are used exactly
		// as the caller passes them.
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		densityLCD = dm.density;

		adBannerWidth = (int) (320 * densityLCD);
		adBannerHeight = (int) (50 * densityLCD);
		adRectWidth = (int) (300 * densityLCD);
		adRectHeight = (int) (250 * densityLCD);
	}

	public void create(int ADType) {
		switch (ADType) {
		case AD_TYPE_BANNER:
			// A second call for an existing type returns here, before any entry or button is added
			// again.
			if (isCreatedAdBanner) {
				return;
			}
			isCreatedAdBanner = true;
			// add ad image and URL
			imageMapBanner.put(R.drawable.hb3d_s,"http://m.example/r?c=295");
			imageMapBanner.put(R.drawable.daldavel_s,"http://m.example/r?c=294");	
			break;
		case AD_TYPE_RECT:
			if (isCreatedAdRect) {
				return;
			}
			isCreatedAdRect = true;
			// add ad image and URL
			imageMapRect.put(R.drawable.hb3d_l,"http://m.example/r?c=295");
			imageMapRect.put(R.drawable.daldavel_l,"http://m.example/r?c=294");
			break;
		case AD_TYPE_FULL:
			if (isCreateAdFull) {
				return;
			}
			// The full-screen type gets no fallback button. It only requests an ad and returns
			// before the second switch.
			adFull = new MobclixFullScreenAdView(mainActivity);
			adFull.addMobclixAdViewListener(this);
			adFull.requestAd();

			isCreateAdFull = true;
			return;
		default:
			return;
		}

		// Builds the fallback button for banner or rectangle, starting on the first image of its
		// list.
		switch (ADType) {
		case AD_TYPE_BANNER:
			adDefaultBanner = new Button(mainActivity);
			adDefaultBanner.setText("AD");
			adDefaultBanner
					.setBackgroundResource(imageMapBanner.getImageId());
			adDefaultBanner.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The game is told of the click first, then the URL of the image currently
					// shown is opened with a VIEW intent.
					OnViewClick(MobclixManager.AD_DEFAULT_BANNER_ID, true);

					mainActivity.runOnUiThread(new Runnable() {
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(imageMapBanner.getUrl()));
							mainActivity.startActivity(intent);
						}
					});
				}
			});
			FrameLayout lytBanner = (FrameLayout) mainActivity
					.findViewById(R.id.MobclixAdBannerLayout);
			// Centers the banner horizontally at the bottom edge; for example, an 800x480 device
			// at density 1.5 gives left padding (800-480)/2=160 and top padding 480-75=405.
			lytBanner.setPadding((deviceWidth - adBannerWidth) / 2,
					deviceHeight - adBannerHeight, 0, 0);
			lytBanner.addView(adDefaultBanner);
			// The button starts hidden; setVisibleAdBanner or setVisibleAdRect shows it.
			adDefaultBanner.setVisibility(View.GONE);
			break;
		case AD_TYPE_RECT:
			adDefaultRect = new Button(mainActivity);
			adDefaultRect.setText("AD");
			adDefaultRect.setBackgroundResource(imageMapRect.getImageId());
			adDefaultRect.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					OnViewClick(MobclixManager.AD_DEFAULT_RECT_ID, true);

					mainActivity.runOnUiThread(new Runnable() {
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(imageMapRect.getUrl()));
							mainActivity.startActivity(intent);
						}
					});
				}
			});
			FrameLayout lytRect = (FrameLayout) mainActivity
					.findViewById(R.id.MobclixAdRectLayout);
			// Places the rectangle a bit above center: with height 480 and rectangle height 375,
			// the top padding is (480-375)/2.5=42.
			lytRect.setPadding((deviceWidth - adRectWidth) / 2,
					(int) ((int) (deviceHeight - adRectHeight) / 2.5), 0, 0);
			lytRect.addView(adDefaultRect);
			adDefaultRect.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void setLocation(int ADType, int gameWidth, int gameHeight, int x,
			int y, int alignHotspot) {
		// alignHotspot selects the anchor as a 3x3 grid index. h is the column and v the row, and
		// each step shifts the ad left or up by half its size. For example, 4 gives h=1 and v=1
		// and centers the ad on (x,y), while 0 puts its top-left corner there.
		int h = alignHotspot / 3;
		int v = alignHotspot % 3;

		switch (ADType) {
		case AD_TYPE_RECT:
			FrameLayout lytRect = (FrameLayout) mainActivity
					.findViewById(R.id.MobclixAdRectLayout);
			// The fallback button is removed, the padding set, and the button added back hidden.
			// create for the same type must have run first, because the button itself is used
			// here.
			lytRect.removeView(adDefaultRect);
			// x and y are game coordinates scaled to the device. For example, gameWidth 480,
			// deviceWidth 800, x=240 and h=1 give 400-450/2*1=175. A gameWidth or gameHeight of 0
			// throws ArithmeticException.
			lytRect.setPadding(deviceWidth * (x) / gameWidth - adRectWidth / 2
					* h, deviceHeight * (y) / gameHeight - adRectHeight / 2 * v,
					0, 0);
			lytRect.addView(adDefaultRect);
			adDefaultRect.setVisibility(View.GONE);
			break;
		// Every type other than AD_TYPE_RECT, including AD_TYPE_FULL, moves the banner.
		default:
			FrameLayout lytBanner = (FrameLayout) mainActivity
					.findViewById(R.id.MobclixAdBannerLayout);
			lytBanner.removeView(adDefaultBanner);
			lytBanner.setPadding(deviceWidth * (x) / gameWidth - adBannerWidth
					/ 2 * h, deviceHeight * (y) / gameHeight - adBannerHeight
					/ 2 * v, 0, 0);
			lytBanner.addView(adDefaultBanner);
			adDefaultBanner.setVisibility(View.GONE);
			break;
		}
	}

	public void setVisibleAdBanner(boolean visible) {
		LogI("[setVisibleAdBanner]visible=" + visible + " <Request Task>");

		if (isVisibleAdBanner != visible) {
			isVisibleAdBanner = visible;

			if (visible) {
				// The first show creates the SDK banner. Because it is added after the fallback
				// button, the FrameLayout draws it on top.
				if (adBanner == null) {
					adBanner = new MobclixMMABannerXLAdView(mainActivity);
					adBanner.addMobclixAdViewListener(this);
					((FrameLayout) mainActivity
							.findViewById(R.id.MobclixAdBannerLayout))
							.addView(adBanner);
				} else {
					// Later shows resume the banner and re-add it, which puts it back at the end
					// of the child list and above the fallback button.
					adBanner.resume();
					((FrameLayout) mainActivity
							.findViewById(R.id.MobclixAdBannerLayout))
							.removeView(adBanner);
					((FrameLayout) mainActivity
							.findViewById(R.id.MobclixAdBannerLayout))
							.addView(adBanner);
				}
				// create(AD_TYPE_BANNER) must have run first, since the fallback button is shown
				// here. The fallback stays underneath and is seen when the SDK view is hidden.
				adDefaultBanner.setVisibility(View.VISIBLE);
				adBanner.setVisibility(View.VISIBLE);
				LogI("[setVisibleAdBanner]visible=true <Execute Task>");
			} else {
				// If the banner was never created, hiding only updates the flag.
				if (adBanner != null) {
					adBanner.pause();
					adDefaultBanner.setVisibility(View.GONE);
					adBanner.setVisibility(View.GONE);
					// Hiding advances the fallback to the next image, so successive shows
					// alternate between the two entries.
					imageMapBanner.next();
					adDefaultBanner
							.setBackgroundResource(imageMapBanner
									.getImageId());
					LogI("[setVisibleAdBanner]visible=false <Execute Task>");
				}
			}
		}
	}

	private void OnViewClick(int viewId, boolean isDefault) {
		// Copied to final locals so the anonymous Runnable can read them.
		final int id = viewId;
		final boolean dflt = isDefault;
		// queueEvent runs the Runnable on the GLSurfaceView's rendering thread, so the game
		// receives the click there.
		glView.queueEvent(new Runnable() {
			public void run() {
				WrapperUserDefined.OnAdClick(id, dflt);
			}
		});
	}

	public void setVisibleAdRect(boolean visible) {
		LogI("[setVisibleAdRect]visible=" + visible + " <Request Task>");

		if (isVisibleAdRect != visible) {
			isVisibleAdRect = visible;

			if (visible) {
				if (adRect == null) {
					adRect = new MobclixIABRectangleMAdView(mainActivity);
					adRect.addMobclixAdViewListener(this);
					((FrameLayout) mainActivity
							.findViewById(R.id.MobclixAdRectLayout))
							.addView(adRect);
				} else {
					adRect.resume();
					((FrameLayout) mainActivity
							.findViewById(R.id.MobclixAdRectLayout))
							.removeView(adRect);
					((FrameLayout) mainActivity
							.findViewById(R.id.MobclixAdRectLayout))
							.addView(adRect);
				}
				adDefaultRect.setVisibility(View.VISIBLE);
				adRect.setVisibility(View.VISIBLE);
				LogI("[setVisibleAdRect]visible=true <Execute Task>");
			} else {
				if (adRect != null) {
					adRect.pause();
					adDefaultRect.setVisibility(View.GONE);
					adRect.setVisibility(View.GONE);
					imageMapRect.next();
					adDefaultRect.setBackgroundResource(imageMapRect
							.getImageId());
					LogI("[setVisibleAdRect]visible=false <Execute Task>");
				}
			}
		}
	}

	public boolean setVisibleAdFull(boolean visible) {
		// Returns true when nothing changed, when an ad was hidden, or when a loaded full-screen
		// ad was displayed. Returns false when the rectangle is shown instead while a new
		// full-screen ad loads.
		boolean res = true;
		LogI("[setVisibleAdRect]visible=" + visible + " <Request Task>");

		if (isVisibleAdFull != visible) {
			isVisibleAdFull = visible;

			if (visible) {
				if (adFull == null) {
					adFull = new MobclixFullScreenAdView(mainActivity);
					adFull.requestAd();
					adFull.addMobclixAdViewListener(this);
				} else {
					// A ready ad is displayed and the method returns at once, leaving
					// isVisibleAdFull true. Further calls with true then do nothing until one with
					// false.
					if (adFull.hasAd()) {
						adFull.displayRequestedAd();
						return res;
					}
					adFull.requestAd();
				}
				// Without a loaded ad, the rectangle stands in and its flag is set, so the caller
				// sees false.
				setVisibleAdRect(true);
				LogI("[setVisibleAdFull]visible=true <Execute Task>");
				res = false;
			} else {
				if (adRect != null) {
					adRect.pause();
					setVisibleAdRect(visible);
					adFull.requestAd();
				}
				LogI("[setVisibleAdFull]visible=false <Execute Task>");
			}
		}
		return res;
	}

	public void destroy() {
		FrameLayout lytBanner = (FrameLayout) mainActivity
				.findViewById(R.id.MobclixAdBannerLayout);
		// Removes the SDK views and fallback buttons from both layouts before their references are
		// dropped. The created and visible flags keep their values, so a later create for a type
		// that was already created returns early.
		lytBanner.removeAllViews();

		FrameLayout lytRect = (FrameLayout) mainActivity
				.findViewById(R.id.MobclixAdRectLayout);
		lytRect.removeAllViews();

		if (adBanner != null) {
			adBanner.removeMobclixAdViewListener(this);
			adBanner = null;
		}

		if (adRect != null) {
			adRect.removeMobclixAdViewListener(this);
			adRect = null;
		}

		if (adFull != null) {
			adFull.removeMobclixAdViewListener(this);
			adFull = null;
		}

		if (adDefaultBanner != null) {
			adDefaultBanner = null;
		}
		if (adDefaultRect != null) {
			adDefaultRect = null;
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	//
	// MobclixAdViewListener Interface
	//
	// /////////////////////////////////////////////////////////////////////////

	public String query() {
		// Returns no query or keywords to the SDK.
		return null;
	}

	public String keywords() {
		return null;
	}

	public void onAdClick(MobclixAdView view) {
		// SDK ad clicks are reported with isDefault false, rectangle as AD_RECT_ID and banner as
		// AD_BANNER_ID.
		if (view instanceof MobclixIABRectangleMAdView) {
			OnViewClick(MobclixManager.AD_RECT_ID, false);
		} else if (view instanceof MobclixMMABannerXLAdView) {
			OnViewClick(MobclixManager.AD_BANNER_ID, false);
		}
	}

	public void onCustomAdTouchThrough(MobclixAdView view, String str) {

	}

	public boolean onOpenAllocationLoad(MobclixAdView view, int code) {
		boolean res = false;

		// Only code -10100 makes this return true; every other code is just logged.
		if (code == -750) {
			LogI("[onOpenAllocationLoad] admob : openAllocationCode = " + code);
		} else if (code == -10100) {
			LogI("[onOpenAllocationLoad] google : openAllocationCode = " + code);
			res = true;
		} else {
			LogI("[onOpenAllocationLoad] openAllocationCode = " + code);
		}
		return res;
	}

	public void onFailedLoad(MobclixAdView view, int code) {

		// The counter is shared, so failures of the banner and rectangle add up together.
		loadFailCount++;

		if (log) {
			StringBuffer sb = new StringBuffer("[onFailedLoad] : ("
					+ loadFailCount + ") ");
			if (view instanceof MobclixIABRectangleMAdView) {
				sb.append("view=MobclixIABRectangleMAdView,");

			} else if (view instanceof MobclixMMABannerXLAdView) {
				sb.append("view=MobclixMMABannerXLAdView,");

			} else {
				sb.append("view=UnKnownView");
			}
			// Codes other than these three add no error text to the message.
			switch (code) {
			case -503:
				sb.append("error=MobclixAdViewListener.UNAVAILABLE");
				break;
			case 0:
				sb.append("error=MobclixAdViewListener.UNKNOWN_ERROR");
				break;
			case -999999:
				sb.append("error=MobclixAdViewListener.ADSIZE_DISABLED");
				break;
			}
			LogI(sb.toString());
		}

		// Marks the failed view's type as needing its fallback.
		if (view instanceof MobclixIABRectangleMAdView) {
			adUseDefaultRect = true;
		} else if (view instanceof MobclixMMABannerXLAdView) {
			adUseDefaultBanner = true;
		}

		// On exactly the fourth consecutive failure, the failing SDK view is hidden and the
		// fallback button beneath it shows. Further failures raise the count past 4, so this runs
		// once until a success resets the count.
		if (loadFailCount == 4) {
			view.setVisibility(View.GONE);
		}
	}

	public void onSuccessfulLoad(MobclixAdView view) {
		loadFailCount = 0;

		if (log) {
			if (view instanceof MobclixIABRectangleMAdView) {
				LogI("[onSuccessfulLoad]view=MobclixIABRectangleMAdView, : ("
						+ loadFailCount + ") ");
			} else if (view instanceof MobclixMMABannerXLAdView) {
				LogI("[onSuccessfulLoad]view=MobclixMMABannerXLAdView, : ("
						+ loadFailCount + ") ");
			} else {
				LogI("[onSuccessfulLoad]view=UnKnownView : (" + loadFailCount
						+ ") ");
			}
		}

		// A load that finishes while its ad is meant to be hidden leaves the view as it is, so it
		// does not reappear on its own.
		if ((view instanceof MobclixIABRectangleMAdView) && isVisibleAdRect) {
			view.setVisibility(View.VISIBLE);
		} else if ((view instanceof MobclixMMABannerXLAdView)
				&& isVisibleAdBanner) {
			view.setVisibility(View.VISIBLE);
		} else {
			LogI("[onSuccessfulLoad]view is not visible");
		}

		if (view instanceof MobclixIABRectangleMAdView) {
			adUseDefaultRect = false;
		} else if (view instanceof MobclixMMABannerXLAdView) {
			adUseDefaultBanner = false;
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	//
	// MobclixFullScreenAdViewListener
	//
	// /////////////////////////////////////////////////////////////////////////

	public void onDismissAd(MobclixFullScreenAdView view) {
		LogI("MobclixFullScreenAdView dismissed.");
	}

	public void onFailedLoad(MobclixFullScreenAdView view, int code) {
		// Full-screen callbacks only log; display is decided in setVisibleAdFull.
		LogI("MobclixFullScreenAdView failed to load with error code: " + code);
	}

	public void onFinishLoad(MobclixFullScreenAdView view) {
		LogI("MobclixFullScreenAdView loaded.");
	}

	public void onPresentAd(MobclixFullScreenAdView view) {
		LogI("MobclixFullScreenAdView presented.");
	}

	// /////////////////////////////////////////////////////////////////////////
	//
	// Data Structure
	//
	// /////////////////////////////////////////////////////////////////////////
	class ImageMap extends Vector {
		private static final long serialVersionUID = 1L;
		/**
		 * Index of the entry now shown. With two entries, next gives 1, then wraps back to 0.
		 */
		private int curIdx = 0;

		public void next() {
			curIdx++;
			if (curIdx >= size()) {
				curIdx = 0;
			}
		}

		public int getImageId() {
			// Reads the entry at curIdx; on an empty list, get throws, so create must fill the
			// list before any button uses it.
			return ((Data) get(curIdx)).imageId;
		}

		public String getUrl() {
			return ((Data) get(curIdx)).url;
		}

		public void put(int id, String url) {
			// Appends, so entries rotate in insertion order.
			add(new Data(id, url));
		}

		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			// Writes the entries as imageId=url pairs inside brackets, each followed by a comma.
			for (int i = 0; i < size(); i++) {
				sb.append(((Data) get(i)).imageId + "="
						+ ((Data) get(i)).url + ",");
			}
			sb.append("]");
			return sb.toString();
		}

		class Data {
			/**
			 * Drawable resource id for the button background and the URL opened when it is
			 * clicked.
			 */
			int imageId;
			String url;

			public Data(int id, String _url) {
				imageId = id;
				url = _url;
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	//
	// LOG
	//
	// /////////////////////////////////////////////////////////////////////////
	public void LogI(String str) {
		// Writes at info level with tag MobclixManager, and only while log is set.
		if (log) {
			Log.i("MobclixManager", str);
		}
	}

}
