/*
 * Runs the game's single Android activity: it loads the native "game" library, builds the GL
 * surface, renderer and helper modules in onCreate, and shares them with the native side through
 * wrapperJinterface. Lifecycle callbacks pause and resume the renderer, the accelerometer
 * listener, event holding and the music volume, and onDestroy ends the process. A chain of dialogs
 * walks the user from the license through the SD-card and Wi-fi checks to the native download, and
 * a set of views shows download progress and fills the margins around the game area. The Uic*
 * methods let native code create and drive up to 32 floating EditText fields by integer handle.
 * Each field's bookkeeping lives in shared g_* arrays that are written on the calling thread,
 * while the view work is posted to the UI thread.
 */
package com.daldavel.inotia3.normal.freefull.ac.cn.android.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavel.downcheck.DownloadCheck;
import com.daldavel.hub.activity.HubConstant;
import com.daldavel.mobclix.MobclixManager;
import com.daldavel.tapjoy.TapjoyManager;
import com.daldavel.weibo.WeiboManager;
import com.daldavel.wrapper.WrapperActivity;
import com.daldavel.wrapper.WrapperData;
import com.daldavel.wrapper.WrapperDirtyRenderer;
import com.daldavel.wrapper.WrapperJinterface;
import com.daldavel.wrapper.module.Notice;

import java.io.File;
import java.io.InputStream;

public class MainActivity extends WrapperActivity
{
	private static final float __APP_PACKAGE_SIZE = 1.91F;

	private static final float __APP_SND_SIZE = 1.24F;
	
	/**
	 * Set as the first step of onCreate and read by the static BuyGems and by the anonymous
	 * listeners below; it stays null until an instance has been created.
	 */
	public static MainActivity mainactivity = null;
	
	public static WeiboManager weiboManager = null;
	
	/**
	 * Holds the index passed to the most recent BuyGems call, stored before the purchase activity
	 * starts.
	 */
	public static int billingNum = 0;

	/**
	 * The native library is loaded once, when the class is initialised, so it is already in place
	 * before any instance method runs.
	 */
	static
	{
		System.loadLibrary( "game" );
	}

	/**
	 * Static entry point; it dereferences mainactivity, so it works only after onCreate has run.
	 * The index is stored in billingNum before PayExample is launched.
	 */
	public static void BuyGems(int idx) {
		billingNum = idx;
		mainactivity.startActivity(new Intent(mainactivity, PayExample.class)); 
	}
	
	DownloadCheck wrapperDownloadCheck = null;

	private ConnectivityManager connectivityManager = null;

	/**
	 * Returns true for every key, Back included, so each dialog built with this listener swallows
	 * all keys and can only be closed with one of its buttons.
	 */
	private DialogInterface.OnKeyListener DialogKeyListener = new DialogInterface.OnKeyListener()
	{
		public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
		{
			return true;
		};
	};

	/**
	 * Shared by the refuse, exit and error buttons of every dialog in onCreateDialog; clicking any
	 * of them finishes the activity.
	 */
	private DialogInterface.OnClickListener ClicktoFinish = new DialogInterface.OnClickListener()
	{
		public void onClick( DialogInterface dialog, int whichButton )
		{
			finish();
		}
	};

	public MobclixManager mobclixManager;

	public TapjoyManager tapjoyManager;

	public MobclixManager getMobclixManager()
	{
		return mobclixManager;
	}

	public TapjoyManager getTapjoyManager()
	{
		return tapjoyManager;
	}

	/**
	 * The order matters: mainactivity is assigned first because every later setActivity call and
	 * service lookup goes through it, and the view and renderer must exist before they are handed
	 * to wrapperJinterface.
	 */
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		mainactivity = this;
		wrapperData.setPackageName( getPackageName() );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.main );

		/** Create View Container **/
		wrapperView = (GLSurfaceView)findViewById( R.id.glsurfaceview );
		// The renderer is bound to the GL view that comes from the layout and is built before the
		// Notice module, which also takes that view.
		wrapperRenderer = new WrapperDirtyRenderer( wrapperView, mainactivity );
		wrapperNotice = new Notice( mainactivity, wrapperView );

		wrapperDownloadCheck = new DownloadCheck( mainactivity );

		/** Set Context in WrapperModule Classes **/
		wrapperUserDefined.setActivity( mainactivity );
		// Each module receives the activity here, before any of them is used by the steps below.
		wrapperJinterface.setActivity( mainactivity );
		wrapperStatistics.setActivity( mainactivity );
		wrapperInAppPurchase.setActivity( mainactivity );

		weiboManager = new WeiboManager();
		weiboManager.setActivity(mainactivity);
		
		// Runs only after both wrapperView and wrapperRenderer have been assigned above.
		wrapperJinterface.setGLSurfaceView( wrapperView, wrapperRenderer );

		/** Keep the screen on **/
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

		// Only the sensor is looked up here; the gyroManager listener is registered in onResume
		// and unregistered in onPause.
		sensorManager = (SensorManager)mainactivity.getSystemService( Context.SENSOR_SERVICE );
		accelerometer_sensor = sensorManager.getDefaultSensor( Sensor.TYPE_ACCELEROMETER );

		TelephonyManager telephonyManager = (TelephonyManager)mainactivity.getSystemService( Context.TELEPHONY_SERVICE );
		wrapperJinterface.setTelephonyManager( telephonyManager );

		soundManager.setActivity( mainactivity );

		WifiManager wifiManager = (WifiManager)mainactivity.getSystemService( Context.WIFI_SERVICE );
		wrapperJinterface.setWifiManager( wifiManager );

		audioManager = (AudioManager)mainactivity.getSystemService( Context.AUDIO_SERVICE );
		// The starting music volume becomes the in-game volume that onResume's delayed thread
		// restores.
		previousMediaVolInGame = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		mainactivity.setVolumeControlStream( AudioManager.STREAM_MUSIC );

		connectivityManager = (ConnectivityManager)mainactivity.getSystemService( Context.CONNECTIVITY_SERVICE );
		wrapperJinterface.setConnectivityManager( connectivityManager );

		{
			// Sets up the native-keyboard input panel that showInputControls toggles: one text
			// field with an Enter button and a Cancel button.
			FrameLayout layout = (FrameLayout)findViewById( R.id.hideDefaultInputContainer );
			EditText editField = (EditText)findViewById( R.id.userinput );
			Button enterButton = (Button)findViewById( R.id.enter );
			Button cancelButton = (Button)findViewById( R.id.cancel );

			// The ARGB value gives the panel a translucent black backdrop (alpha 0xBB) over the
			// game view.
			layout.setBackgroundColor( 0xBB000000 );
			editField.setText( null );

			// Widths are percentages of the display width, rounded. On a 480-pixel display the
			// field becomes 307 px and each button 154 px.
			setControlWidthbyPercent( editField, 64 );
			setControlWidthbyPercent( enterButton, 32 );
			setControlWidthbyPercent( cancelButton, 32 );

			setEditTextOnKeyListener( editField );
			setDefaultEditTextTextChangedListener( editField );
			setButtonOnClickListener();
		}

		// Marks the app as running; onPause clears this flag and onResume sets it again.
		wrapperData.setAppRunning( true );

		PackageManager packManager = mainactivity.getPackageManager();

		// If the package lookup fails the error is only printed, and the APK path is left unset.
		try
		{
			ApplicationInfo appInfo = packManager.getApplicationInfo( wrapperData.getPackageName(), 0 );
			wrapperData.setApkFilePath( appInfo.sourceDir );
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		// Both directories are deleted on every launch, together with all their contents.
		removeFileRecursive( "/data/data/" + wrapperData.getPackageName() + "/C2S_Res/" );
		removeFileRecursive( "/sdcard/Android/data/" + wrapperData.getPackageName() + "/files/SE/" );

		wrapperData.setAssetManager( mainactivity.getAssets() );

		InitializeSecurityModule();

		WindowManager wm = (WindowManager)mainactivity.getSystemService( Context.WINDOW_SERVICE );

		// Both managers receive the default display's width and height as read at creation time;
		// later size changes are not passed on.
		mobclixManager = new MobclixManager( this, wrapperView,wm.getDefaultDisplay().getWidth(),wm.getDefaultDisplay().getHeight() );
		tapjoyManager = new TapjoyManager( this, wrapperView,wm.getDefaultDisplay().getWidth(),wm.getDefaultDisplay().getHeight() );

	}

	private void InitializeSecurityModule()
	{
	}

	/**
	 * Deletes depth-first: every child is removed before its parent directory, because File.delete
	 * does not remove a non-empty directory. A missing path does nothing, a null child list is
	 * skipped, and the results of delete are ignored.
	 */
	private void removeFileRecursive( String path )
	{
		File thisfile = new File( path );
		if( thisfile.exists() )
		{
			if( thisfile.isDirectory() )
			{
				String[] childfiles = thisfile.list();

				if( childfiles != null )
				{
					for( int i = 0 ; i < childfiles.length ; i++ )
					{
						removeFileRecursive( new File( path, childfiles[i] ).getPath() );
					}
				}
			}

			thisfile.delete();
		}
	}

	/**
	 * Flag 1 pins the background image to the start, 2 centres it and 3 pins it to the end. Any
	 * other value leaves the current scale type unchanged.
	 */
	public void setBackgroundImageProperty( int ViewPortFlag )
	{
		ImageView imageView = (ImageView)findViewById( R.id.image_bg );

		switch( ViewPortFlag )
		{
			case 1:
				imageView.setScaleType( ImageView.ScaleType.FIT_START );
				break;

			case 2:
				imageView.setScaleType( ImageView.ScaleType.FIT_CENTER );
				break;

			case 3:
				imageView.setScaleType( ImageView.ScaleType.FIT_END );
				break;
		}
	}

	/**
	 * Loads the named asset and decodes it into the background view. On any exception it returns
	 * early, so the view is never made visible. The bitmap is set on the calling thread, and only
	 * the visibility change is posted to the UI thread.
	 */
	public void initializeBackgroundImage()
	{
		String imagefilename = "MainBackgroundImage";

		final ImageView imageView = (ImageView)findViewById( R.id.image_bg );

		try
		{
			InputStream is = wrapperData.getAssetManager().open( WrapperData.GAME_ASSETS_PATH + "/" + imagefilename + WrapperData.RES_NAME_APPEND );

			Bitmap bitmap = BitmapFactory.decodeStream( is );
			is.close();
			imageView.setImageBitmap( bitmap );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return;
		}

		runOnUiThread( new Runnable()
		{
			public void run()
			{
				imageView.setVisibility( View.VISIBLE );
			}
		});
	}

	public void dismissBackgroundImage()
	{
		((ImageView)findViewById( R.id.image_bg )).setVisibility( View.GONE );
	}

	/**
	 * Converts cur and total to a whole percentage that is truncated. For example, cur 3 and total
	 * 8 give 100.0*3/8 = 37.5, which becomes 37.
	 */
	public void ProgressBarStatus( int cur, int total )
	{
		ProgressBar progress = (ProgressBar)findViewById( R.id.progress_bar );
		progress.setProgress( (int)(100.0 * cur / total) );
	}

	/**
	 * Sets the label, resets the bar to 0 (0 of 1), and anchors the progress block either at the
	 * bottom of the parent or just above the bottom skin. The choice depends on the skin's
	 * visibility, so setSkinProperty should run first if the skin is to be taken into account.
	 */
	public void InitializeProgressStatus( String text )
	{
		TextView progress_text = (TextView)findViewById( R.id.progress_text );
		progress_text.setText( text );

		ProgressBarStatus( 0, 1 );

		RelativeLayout progresslayout = (RelativeLayout)findViewById( R.id.ProgressStatus );
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)progresslayout.getLayoutParams();

		View skin_bottom = mainactivity.findViewById( R.id.Skin_for_CENTER_BOTTOM );
		if( skin_bottom.getVisibility() == View.GONE )
		{
			rlp.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
		}
		else
		{
			rlp.addRule( RelativeLayout.ABOVE, skin_bottom.getId() );
		}

		progresslayout.setLayoutParams( rlp );
	}

	/**
	 * Stops the game from receiving events before anything else is torn down, then stops sensor
	 * updates, clears pending touch points and hides any open soft keyboard.
	 */
	protected void onPause()
	{
		super.onPause();

		wrapperData.setAppRunning( false );
		wrapperEventHandler.setHoldEvent( true );

		// Stays true while the activity is in the background; onResume sets it back to false near
		// its end.
		isGoingtostartActivity = true;
		sensorManager.unregisterListener( gyroManager );
		wrapperEventHandler.ResetPointCount();

		if( wrapperJinterface.IsShowInputControls == true || g_focusededitText != null )
		{
			InputMethodManager IMM = (InputMethodManager)mainactivity.getSystemService( Context.INPUT_METHOD_SERVICE );
			IMM.hideSoftInputFromWindow( wrapperView.getWindowToken(), 0 );
		}

		wrapperInAppPurchase.onPause();

		// After 400 ms it saves the current music volume as the in-game volume and restores the
		// volume that was active outside the game. onResume's thread does the mirror-image swap.
		Thread delayedThread = new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep( 400 );
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}

				previousMediaVolInGame = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
				audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, previousMediaVolOutOfGame, 0 );
			}
		};

		delayedThread.start();

		wrapperRenderer.onPause();
	}

	/**
	 * Mirrors onPause: it restarts the renderer, the sensor and in-app purchases, reopens the
	 * keyboard if input was active, and only then releases held events and marks the app as
	 * running.
	 */
	protected void onResume()
	{
		super.onResume();

		wrapperRenderer.onResume();
		
		// The hub JNI is initialised on every resume, and APPID is assigned right after it.
		HubConstant.HubInitializeJNI(this);
		HubConstant.APPID = "com.daldavel.inotia3.normal.freefull.google.global.android.common";
		
		// After 450 ms it saves the outside volume and restores the in-game volume. For example,
		// with an in-game volume of 10 and an outside volume of 5, pausing saves 10 and sets 5,
		// and resuming saves 5 and sets 10 again.
		Thread delayedThread = new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep( 450 );
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}

				previousMediaVolOutOfGame = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
				audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, previousMediaVolInGame, 0 );
			}
		};

		delayedThread.start();

		// The accelerometer is re-registered at the fastest rate because onPause unregistered it.
		sensorManager.registerListener( gyroManager, accelerometer_sensor, SensorManager.SENSOR_DELAY_FASTEST );

		wrapperInAppPurchase.onResume();

		wrapperEventHandler.ResetPointCount();

		// Reopens the soft keyboard for whatever input was active before the pause: the focused
		// game text field if there is one, otherwise the default userinput field. The keyboard is
		// forced open after a 500 ms delay.
		if( wrapperJinterface.IsShowInputControls == true || g_focusededitText != null )
		{
			EditText edit;

			if( g_focusededitText == null )
			{
				edit = (EditText)findViewById( R.id.userinput );
			}
			else
			{
				edit = g_focusededitText;
			}

			final EditText text = edit;

			Thread showSoftkeyboard = new Thread()
			{
				public void run()
				{
					try
					{
						Thread.sleep( 500 );
					}
					catch( Exception e )
					{
						e.printStackTrace();
					}

					InputMethodManager IMM = (InputMethodManager)mainactivity.getSystemService( Context.INPUT_METHOD_SERVICE );
					IMM.showSoftInput( text, InputMethodManager.SHOW_FORCED );
				}
			};

			showSoftkeyboard.start();
		}

		// Events are released only after all the resume steps above have been queued.
		isGoingtostartActivity = false;
		wrapperEventHandler.setHoldEvent( false );

		wrapperData.setAppRunning( true );
	}

	/**
	 * Stops all sounds, then after 450 ms calls System.exit(0). This ends the whole process,
	 * native state included, rather than leaving it cached.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		soundManager.StopAll( true );

		Thread delayedThread = new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep( 450 );
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}

				System.exit( 0 );
			}
		};

		delayedThread.start();
	}

	/**
	 * Builds the download-setup dialogs. License ACCEPT leads to the SD-card notice; Agree there
	 * checks that storage is mounted, then either shows the Wi-fi notice (Wi-fi active) or the
	 * Wi-fi error, or shows the SD-card error. Retry in the Wi-fi error goes to the notice or the
	 * recheck dialog, and every "agree" or 3G choice calls callNativeDownloadProcess. An id that
	 * matches no branch returns null. Every branch overwrites the shared resMsg field.
	 */
	protected Dialog onCreateDialog( int id )
	{
		Dialog dialog = null;

		// license
		if( id == Dialog_type_License )
		{
			String INSTALLGUIDE = "Install Guide\n\nPlease make sure your SD-Card is inserted before installing this game. More than 3.15 MB space is required to download the additional resources within your SD-Card.\n\n\n";
			String RECOMMENDATIONS = "Recommendations\n\n";
			String RECOMMENDATIONS_1 = "* Installing additional resources will not affect any data loss to the players with previous versions.\n";
			RECOMMENDATIONS += RECOMMENDATIONS_1;
			String RECOMMENDATIONS_2 = "* If this screen appears, even if you have successfully loaded the game after downloading the additional resources, check the status of your SD-Card and restart your application.\n";
			RECOMMENDATIONS += RECOMMENDATIONS_2;
			String RECOMMENDATIONS_3 = "* If your SD-Card does not hold any problem, this might have occurred due to the few possible malfunctions. Please re-install the additional resources.\n";
			RECOMMENDATIONS += RECOMMENDATIONS_3;

			String LICENSETERMS_LICENSE = "\n\nLicense Terms\n\nPlease read the below License Terms carefully and if you do not accept these terms, you shall not install and use this game software.\n\n1. LICENSE\n\nDaldaVel grants you a non-exclusive, non-transferable, limited right and license to install and use the software.\nAny terms and the rights granted to you, the user, by DaldaVel do not give you any title to or ownership of this game software and should not be construed as a sale or transfer of any intellectual property rights in or to this game software.\n\n";
			LICENSETERMS_LICENSE += "2. RESTRICTIONS:\n\nYou shall not,\n1) Use, copy, transfer or distribute this game software or part of it;\n2) Modify, merge, translate, decompile or reverse engineer or create derivative works out of this game software;\n3) Rent, loan, charge or otherwise deal in this game software or any part or interest therein or under this License Terms;\n4) Use the software for any illegal or immoral purposes;\n5) Sell, license, distribute or otherwise transfer this software or and copies without the express consent of us.\n\nInstallation will be proceeded if you accept these License Terms.";

			resMsg = INSTALLGUIDE + RECOMMENDATIONS + LICENSETERMS_LICENSE;

			dialog = new AlertDialog.Builder( mainactivity ).setIcon( R.drawable.alert_dialog_icon ).setTitle( "License" ).setMessage( resMsg ).setPositiveButton( "ACCEPT", new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int whichButton )
				{
					showDialog( Dialog_type_sdcard_notice );
				}
			}).setNegativeButton( "Decline", ClicktoFinish ).setOnKeyListener( DialogKeyListener ).create();
		}
		// SD card notice
		else if( id == Dialog_type_sdcard_notice )
		{
			resMsg = "Additional resources will be downloaded to your SD card.\nDo you agree?";
			dialog = new AlertDialog.Builder( mainactivity ).setIcon( R.drawable.alert_dialog_icon ).setTitle( "SD-Card Notice" ).setMessage( resMsg ).setPositiveButton( "Agree", new DialogInterface.OnClickListener()
			{

				public void onClick( DialogInterface dialog, int whichButton )
				{
					// MEDIA_MOUNTED means the external storage is mounted with read and write
					// access; read-only or missing storage leads to the SD-card error dialog.
					if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
					{
						// A return value of 1 is the only value treated as active Wi-fi; anything
						// else goes to the not-active dialog.
						if( wrapperJinterface.GetActiveWifi() == 1 )
						{
							showDialog( Dialog_type_wifi_notice );
						}
						else
						{
							showDialog( Dialog_type_wifi_not_active );
						}
					}
					else
					{
						showDialog( Dialog_type_sdcard_error );
					}
				}
			}).setNegativeButton( "Disagree", ClicktoFinish ).setOnKeyListener( DialogKeyListener ).create();
		}
		// SD card error
		else if( id == Dialog_type_sdcard_error )
		{
			resMsg = "Unwritable SD-card.\nYou need a writable SD-card.";
			dialog = new AlertDialog.Builder( mainactivity ).setIcon( R.drawable.alert_dialog_icon ).setTitle( "SD-Card Error" ).setMessage( resMsg ).setPositiveButton( "ACCEPT", ClicktoFinish ).setOnKeyListener( DialogKeyListener ).create();
		}
		// Wi-fi available
		else if( id == Dialog_type_wifi_notice )
		{
			resMsg = "Wi-fi connection is available, now.\nDo you want to download the additional resources by using Wi-fi networks?";
			dialog = new AlertDialog.Builder( mainactivity ).setIcon( R.drawable.alert_dialog_icon ).setTitle( "Wi-fi Notice" ).setMessage( resMsg ).setPositiveButton( "Agree", new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int whichButton )
				{
					wrapperJinterface.callNativeDownloadProcess();
				}
			}).setNegativeButton( "Disagree", ClicktoFinish ).setOnKeyListener( DialogKeyListener ).create();
		}
		// Wi-fi not available
		else if( id == Dialog_type_wifi_not_active )
		{
			resMsg = "Currently, Wi-fi connection is not available. Use 3g Networks or go to the 'Settings' to check your Wi-fi Networks.";
			dialog = new AlertDialog.Builder( mainactivity ).setIcon( R.drawable.alert_dialog_icon ).setTitle( "Wi-fi Error" ).setMessage( resMsg ).setPositiveButton( "Retry", new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int whichButton )
				{
					if( wrapperJinterface.GetActiveWifi() == 1 )
					{
						showDialog( Dialog_type_wifi_notice );
					}
					else
					{
						showDialog( Dialog_type_wifi_re_check );
					}
				}
			}).setNeutralButton( "Use 3G Network", new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int whichButton )
				{
					wrapperJinterface.callNativeDownloadProcess();
				}
			}).setNegativeButton( "Exit", ClicktoFinish ).setOnKeyListener( DialogKeyListener ).create();
		}
		// Wi-fi recheck failed
		else if( id == Dialog_type_wifi_re_check )
		{
			resMsg = "Still, unable to connect to Wi-fi networks. Would you like to use 3g networks to download it?";
			dialog = new AlertDialog.Builder( mainactivity ).setIcon( R.drawable.alert_dialog_icon ).setTitle( "Wi-fi recheck error" ).setMessage( resMsg ).setPositiveButton( "Use 3G Network", new DialogInterface.OnClickListener()
			{
				public void onClick( DialogInterface dialog, int whichButton )
				{
					wrapperJinterface.callNativeDownloadProcess();
				}
			}).setNegativeButton( "Refuse", ClicktoFinish ).setOnKeyListener( DialogKeyListener ).create();
		}
		// download error
		else if( id == Dialog_type_download_error )
		{
			resMsg = "Download failed. Please restart application.";
			dialog = new AlertDialog.Builder( mainactivity ).setIcon( R.drawable.alert_dialog_icon ).setTitle( "Download error" ).setMessage( resMsg ).setPositiveButton( "ACCEPT", ClicktoFinish ).setOnKeyListener( DialogKeyListener ).create();
		}
		return dialog;
	}

	public int NetBillGetStatus()
	{
		return 0;
	}

	public void NetBillConnect( int platform )
	{
		switch( platform )
		{
			default:
				break;
		}
	}

	public void NetBillSocketConnect( String addr, int port, boolean _mode, int platform )
	{
		switch( platform )
		{
			default:
				break;
		}
	}

	public void NetBillSocketWrite( byte[] buf, int len, int platform )
	{
		switch( platform )
		{
			default:
				break;
		}
	}

	public void NetBillSocketRead( byte[] buf, int len, int platform )
	{
		switch( platform )
		{
			default:
				break;
		}
	}

	public void NetBillSocketClose( int platform )
	{
		switch( platform )
		{
			default:
				break;
		}
	}

	public void NetBillClose( int platform )
	{
		switch( platform )
		{
			default:
				break;
		}
	}

	/**
	 * Item number and ID are stored synchronously in wrapperInAppPurchase; onWindowFocusChanged
	 * later reads them back to report the purchase result to native code.
	 */
	public void runInAppPurchase( final int itemNumber, final String itemID, final int byMarket )
	{
		wrapperInAppPurchase.setItemNumber( itemNumber );
		wrapperInAppPurchase.setItemID( itemID );

		runOnUiThread( new Runnable()
		{
			public void run()
			{
				switch( byMarket )
				{
					default:
						break;
				}
			}
		});
	}

	/* User Input By Native Keyboard */
	public void showInputControls( boolean show )
	{
		FrameLayout layout = (FrameLayout)findViewById( R.id.hideDefaultInputContainer );
		layout.setVisibility( show == true ? View.VISIBLE : View.GONE );

		wrapperEventHandler.setShowInputControls( show );
		InputMethodManager IMM = (InputMethodManager)mainactivity.getSystemService( Context.INPUT_METHOD_SERVICE );

		if( show == false )
		{
			IMM.hideSoftInputFromWindow( wrapperView.getWindowToken(), 0 );
			wrapperView.requestFocus();
		}
		else
		{
			EditText editField = (EditText)findViewById( R.id.userinput );
			editField.setText( wrapperJinterface.userInputStringOrigin );
			editField.setSelection( wrapperJinterface.userInputStringOrigin.length() );
			editField.requestFocus();

			IMM.showSoftInput( editField, InputMethodManager.SHOW_FORCED );
		}
	}

	/**
	 * Places the download exit button either at the top of the parent or just below the top skin,
	 * depending on whether that skin is visible.
	 */
	public void InitializeExitButton()
	{
		Button exit_btn = (Button)findViewById( R.id.DView_Exit_Btn );

		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)exit_btn.getLayoutParams();

		View skin_top = mainactivity.findViewById( R.id.Skin_for_CENTER_TOP );

		if( skin_top.getVisibility() == View.GONE )
		{
			rlp.addRule( RelativeLayout.ALIGN_PARENT_TOP );
		}
		else
		{
			rlp.addRule( RelativeLayout.BELOW, skin_top.getId() );
		}

		exit_btn.setLayoutParams( rlp );
	}

	/**
	 * The exit button and the progress block are always shown or hidden together.
	 */
	public void showDownloadView( boolean show )
	{
		Button exit_btn = (Button)findViewById( R.id.DView_Exit_Btn );
		RelativeLayout progresslayout = (RelativeLayout)findViewById( R.id.ProgressStatus );

		if( show == true )
		{
			exit_btn.setVisibility( View.VISIBLE );
			progresslayout.setVisibility( View.VISIBLE );
		}
		else
		{
			exit_btn.setVisibility( View.GONE );
			progresslayout.setVisibility( View.GONE );
		}
	}

	/**
	 * The exit button's only action is to ask native code to stop the running download.
	 */
	public void initializeDownloadView()
	{
		Button ExitButton = (Button)findViewById( R.id.DView_Exit_Btn );

		ExitButton.setOnClickListener( new OnClickListener()
		{
			public void onClick( View v )
			{
				wrapperJinterface.callNativeForceStopDownload();
			}
		});
	}

	/**
	 * Computes, for each axis, what percentage of the real screen the game area leaves unused, and
	 * fills that gap with skin views. For example, a real height of 800 and a game height of 720
	 * give rate_height = 80/800*100 = 10. With flag 2, top and bottom each get 5 percent of the
	 * display height, which is 40 px on an 800-pixel display.
	 */
	public void setSkinProperty( int ViewPortFlag )
	{
		double rate_height = 0;
		double rate_width = 0;

		int screen_height = 0;
		int game_height = 0;
		int screen_width = 0;
		int game_width = 0;

		screen_height = wrapperJinterface.GetRealScreenHeight();
		game_height = wrapperJinterface.GetScreenHeight();
		screen_width = wrapperJinterface.GetRealScreenWidth();
		game_width = wrapperJinterface.GetScreenWidth();

		rate_height = ((double)( screen_height - game_height ) / screen_height * 100.0);
		rate_width = ((double)( screen_width - game_width ) / screen_width * 100.0);

		View skin_top = findViewById( R.id.Skin_for_CENTER_TOP );
		View skin_bottom = findViewById( R.id.Skin_for_CENTER_BOTTOM );

		// When the heights match, the top and bottom skins keep whatever visibility they already
		// had.
		if( screen_height != game_height )
		{
			switch( ViewPortFlag )
			{
				case 1:
					skin_bottom.setVisibility( View.VISIBLE );
					setControlHeightbyPercent( skin_bottom, rate_height );
					break;

				case 2:
					skin_top.setVisibility( View.VISIBLE );
					setControlHeightbyPercent( skin_top, rate_height / 2.0 );
					skin_bottom.setVisibility( View.VISIBLE );
					setControlHeightbyPercent( skin_bottom, rate_height / 2.0 );
					break;

				case 3:
					skin_top.setVisibility( View.VISIBLE );
					setControlHeightbyPercent( skin_top, rate_height );
					break;
			}
		}

		View skin_center_left = findViewById( R.id.Skin_for_CENTER_LEFT );
		View skin_center_right = findViewById( R.id.Skin_for_CENTER_RIGHT );

		// Only flag 2 shows the side skins, each taking half of the width gap; every other flag
		// hides them, as does a game width equal to the screen width.
		if( screen_width != game_width )
		{
			switch( ViewPortFlag )
			{
				case 1:
				case 3:
				default:
					skin_center_left.setVisibility( View.GONE );
					skin_center_right.setVisibility( View.GONE );
					break;

				case 2:
					skin_center_left.setVisibility( View.VISIBLE );
					skin_center_right.setVisibility( View.VISIBLE );
					setControlWidthbyPercent( skin_center_left, rate_width / 2.0 );
					setControlWidthbyPercent( skin_center_right, rate_width / 2.0 );
					break;
			}
		}
		else
		{
			skin_center_left.setVisibility( View.GONE );
			skin_center_right.setVisibility( View.GONE );
		}
	}

	/* Common utility function */
	private void setControlWidthbyPercent( View view, double percent )
	{
		Display disp = getWindowManager().getDefaultDisplay();
		ViewGroup.LayoutParams lp = view.getLayoutParams();

		lp.width = (int)( ( disp.getWidth() ) * percent / 100.0 + 0.5 );

		view.setLayoutParams( lp );
	}

	/**
	 * Same rounding as the width helper, applied to the default display's height.
	 */
	private void setControlHeightbyPercent( View view, double percent )
	{
		Display disp = getWindowManager().getDefaultDisplay();
		ViewGroup.LayoutParams lp = view.getLayoutParams();

		lp.height = (int)( ( disp.getHeight() ) * percent / 100.0 + 0.5 );

		view.setLayoutParams( lp );
	}

	/**
	 * Sets an exact pixel width with no rounding or scaling; the Uic* frame methods use it
	 * together with the height helper below.
	 */
	private void setControlWidthbyPixel( View view, int width )
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.width = width;
		view.setLayoutParams( lp );
	}

	private void setControlHeightbyPixel( View view, int height )
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = height;
		view.setLayoutParams( lp );
	}

	/* User Input By Native Keyboard */
	private void UserInputOver( EditText editField, String str )
	{
		editField.setText( null );
		wrapperJinterface.userInputString = str;
		wrapperJinterface.callNativeDefaultUserInput();
	}

	/**
	 * Only ACTION_DOWN events are handled. Enter submits the typed text and consumes the key. Back
	 * submits the original text but returns false, so the key still continues to the activity's
	 * own key handling.
	 */
	private void setEditTextOnKeyListener( EditText edit )
	{
		edit.setOnKeyListener( new EditText.OnKeyListener()
		{
			/*
			 * Called on key events of the EditText widget. ENTER submits, BACK restores the original text.
			 */
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{
				if( event.getAction() == KeyEvent.ACTION_DOWN )
				{
					if( KeyEvent.KEYCODE_ENTER == keyCode )
					{
						EditText editField = (EditText)findViewById( R.id.userinput );
						UserInputOver( editField, editField.getText().toString() );
						return true;
					}
					else if( KeyEvent.KEYCODE_BACK == keyCode )
					{
						EditText editField = (EditText)findViewById( R.id.userinput );
						UserInputOver( editField, wrapperJinterface.userInputStringOrigin );
					}
				}

				return false;
			}
		});
	}

	/**
	 * Enter submits the current text; Cancel submits userInputStringOrigin, which undoes the edit
	 * on the native side.
	 */
	private void setButtonOnClickListener()
	{
		Button enterButton = (Button)findViewById( R.id.enter );

		enterButton.setOnClickListener( new OnClickListener()
		{
			public void onClick( View view )
			{
				// Retrieve value in EditText field.
				EditText editField = (EditText)findViewById( R.id.userinput );
				UserInputOver( editField, editField.getText().toString() );
			}
		});

		Button cancelButton = (Button)findViewById( R.id.cancel );

		cancelButton.setOnClickListener( new OnClickListener()
		{
			public void onClick( View view )
			{
				// Retrieve original value in EditText field.
				EditText editField = (EditText)findViewById( R.id.userinput );
				UserInputOver( editField, wrapperJinterface.userInputStringOrigin );
			}
		});
	}

	private void setDefaultEditTextTextChangedListener( EditText edit )
	{
		edit.addTextChangedListener( new TextWatcher()
		{
			public void onTextChanged( CharSequence s, int start, int before, int count )
			{
			}

			public void beforeTextChanged( CharSequence s, int start, int count, int after )
			{
			}

			public void afterTextChanged( Editable s )
			{
			}
		});
	}

	/* User Input By Game Text Input Field */
	private void setEditTextFocusChangedListener( EditText edit, int index )
	{
		final int Index = index;

		edit.setOnFocusChangeListener( new View.OnFocusChangeListener()
		{
			public void onFocusChange( View view, boolean hasFocus )
			{
				if( hasFocus )
				{
					g_focusededitText = (EditText)view;
				}
				else
				{
					g_focusededitText = null;
				}

				// 0: focused, 1: unfocused
				wrapperJinterface.callNativeUserInput( g_userInputCB[Index], Index, hasFocus == true ? 0 : 1 );
			}
		});
	}

	/**
	 * Each real edit copies the text into g_Text and reports code 2 to native code. A pending
	 * g_justSecureChanged or g_justkeyboardChanged flag instead swallows one notification and is
	 * cleared. If both flags are set, the secure flag is cleared first and the keyboard flag on
	 * the next change. The watcher is kept in g_TextWatcher so that destroy can detach it.
	 */
	private void setEditTextTextChangedListener( EditText edit, int index )
	{
		final int Index = index;

		g_TextWatcher[Index] = new TextWatcher()
		{
			public void onTextChanged( CharSequence s, int start, int before, int count )
			{
				if( g_justSecureChanged == false && g_justkeyboardChanged == false )
				{
					g_Text[Index] = g_editText[Index].getText().toString();
					// 2: text changed
					wrapperJinterface.callNativeUserInput( g_userInputCB[Index], Index, 2 );
				}
				else if( g_justSecureChanged == true )
				{
					g_justSecureChanged = false;
				}
				else if( g_justkeyboardChanged == true )
				{
					g_justkeyboardChanged = false;
				}
			}

			public void beforeTextChanged( CharSequence s, int start, int count, int after )
			{
			}

			public void afterTextChanged( Editable s )
			{
			}
		};

		edit.addTextChangedListener( g_TextWatcher[Index] );
	}

	/**
	 * The Done action removes focus through the FOCUS setter, which hides the keyboard. Returning
	 * false lets the default editor-action handling run as well.
	 */
	private void setEditTextEditorActionListener( EditText edit, int index )
	{
		final int Index = index;

		edit.setOnEditorActionListener( new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
			{
				if( actionId == EditorInfo.IME_ACTION_DONE )
				{
					UicSetTextInputProperty_FOCUS( Index, false );
				}

				return false;
			}
		});
	}

	/**
	 * Returns the lowest of the 32 slots whose g_checkflag is false, or -1 when every slot is
	 * taken.
	 */
	private int GetAvailableIndexOfEditText()
	{
		int i = 0;
		for( i = 0; i < 32; i++ )
		{
			if( g_checkflag[i] == false )
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * The slot is reserved and its bookkeeping filled in on the calling thread, and the handle is
	 * returned at once. The views are built later in a UI-thread runnable. Setters post their own
	 * runnables, which run after this one, but getters that read g_editText directly depend on the
	 * creation runnable having already run.
	 */
	public int UicCreateTextInput( int x, int y, int w, int h, int type, int cb )
	{
		final int index = GetAvailableIndexOfEditText();
		final int handle = index;
		g_checkflag[index] = true;
		final int defaultType = type;

		g_Text[index] = "";

		// x and y become the left and top padding of a frame that fills its parent, which offsets
		// the field; w and h become the field's size in pixels.
		g_frameData[index] = new int[4];
		g_frameData[index][0] = x;
		g_frameData[index][1] = y;
		g_frameData[index][2] = w;
		g_frameData[index][3] = h;

		// These defaults (opaque white background, opaque black text) are recorded for the
		// getters; they are not applied to the new EditText here.
		g_BackColor[index] = 0xFFFFFFFF;
		g_TextColor[index] = 0xFF000000;

		g_keyboardType[index] = 0;

		runOnUiThread( new Runnable()
		{
			public synchronized void run()
			{
				g_frameLayout[index] = new FrameLayout( mainactivity );
				g_frameLayout[index].setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT ) );

				g_editText[index] = new EditText( mainactivity );
				g_frameLayout[index].addView( g_editText[index] );

				g_frameLayout[index].setPadding( g_frameData[index][0], g_frameData[index][1], 0, 0 );

				g_editText[index].setPadding( 0, 0, 0, 0 );
				setControlWidthbyPixel( g_editText[index], g_frameData[index][2] );
				setControlHeightbyPixel( g_editText[index], g_frameData[index][3] );

				FrameLayout layout = (FrameLayout)findViewById( R.id.InputContainer );
				layout.addView( g_frameLayout[index] );

				// Type 0 gives single-line text and type 1 multi-line text; any other value keeps
				// the EditText's default input type.
				if( defaultType == 0 )
				{
					g_editText[index].setInputType( InputType.TYPE_CLASS_TEXT );
				}
				else if( defaultType == 1 )
				{
					g_editText[index].setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE );
				}

				// The callback id is stored inside the runnable, just before the listeners that
				// read it are attached.
				g_userInputCB[index] = cb;

				setEditTextTextChangedListener( g_editText[index], index );
				setEditTextFocusChangedListener( g_editText[index], index );
				setEditTextEditorActionListener( g_editText[index], index );
			}
		});

		return handle;
	}

	/**
	 * Listeners are detached and the slot is freed on the calling thread, so the destroyed field
	 * fires no more callbacks and its handle can be reused at once. The view removal is posted and
	 * runs before any later-posted creation runnable for the same slot. Returns -1 for a slot that
	 * is not in use.
	 */
	public int UicDestroyTextInput( int handle )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		g_editText[handle].setOnFocusChangeListener( null );

		g_editText[handle].removeTextChangedListener( g_TextWatcher[handle] );
		g_editText[handle].setOnEditorActionListener( null );

		g_TextWatcher[handle] = null;

		g_checkflag[handle] = false;
		g_Text[handle] = null;
		g_frameData[handle] = null;

		runOnUiThread( new Runnable()
		{
			public synchronized void run()
			{
				g_frameLayout[handle].removeView( g_editText[handle] );
				FrameLayout layout = (FrameLayout)findViewById( R.id.InputContainer );
				layout.removeView( g_frameLayout[handle] );

				InputMethodManager IMM = (InputMethodManager)mainactivity.getSystemService( Context.INPUT_METHOD_SERVICE );
				IMM.hideSoftInputFromWindow( wrapperView.getWindowToken(), 0 );
				wrapperView.requestFocus();

				g_editText[handle] = null;
				g_frameLayout[handle] = null;

				g_userInputCB[handle] = 0;
			}
		});

		return 0;
	}

	/**
	 * g_Text is updated immediately, so the TEXT getter sees the new value before the view does.
	 * The later setText fires the watcher, which reports code 2 unless a suppression flag is
	 * pending.
	 */
	public int UicSetTextInputProperty_TEXT( int handle, String str )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		g_Text[handle] = str;

		runOnUiThread( new Runnable()
		{
			public synchronized void run()
			{
				g_editText[handle].setText( g_Text[handle] );
			}
		});

		return 0;
	}

	/**
	 * Clears only the horizontal gravity bits, so the vertical alignment is kept. Codes: 3 left, 2
	 * centre, 4 right; any other code leaves the gravity unchanged.
	 */
	public int UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL( int handle, int align )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		runOnUiThread( new Runnable()
		{
			public synchronized void run()
			{
				int beforeGravity = g_editText[handle].getGravity();

				beforeGravity &= ~Gravity.HORIZONTAL_GRAVITY_MASK;

				switch( align )
				{
					case 3: // left
						g_editText[handle].setGravity( beforeGravity | Gravity.LEFT );
						break;
					case 2: // center
						g_editText[handle].setGravity( beforeGravity | Gravity.CENTER_HORIZONTAL );
						break;
					case 4: // right
						g_editText[handle].setGravity( beforeGravity | Gravity.RIGHT );
						break;

					default:
						break;
				}
			}
		});

		return 0;
	}

	/**
	 * Clears only the vertical gravity bits. Codes: 0 top, 1 bottom, 2 middle; any other code
	 * changes nothing.
	 */
	public int UicSetTextInputProperty_TEXT_ALIGNMENT_VERTICAL( int handle, int align )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		runOnUiThread( new Runnable()
		{
			public synchronized void run()
			{
				int beforeGravity = g_editText[handle].getGravity();

				beforeGravity &= ~Gravity.VERTICAL_GRAVITY_MASK;

				switch( align )
				{
					case 0: // top
						g_editText[handle].setGravity( beforeGravity | Gravity.TOP );
						break;
					case 1: // bottom
						g_editText[handle].setGravity( beforeGravity | Gravity.BOTTOM );
						break;
					case 2: // middle
						g_editText[handle].setGravity( beforeGravity | Gravity.CENTER_VERTICAL );
						break;

					default:
						break;
				}
			}
		});

		return 0;
	}

	/**
	 * Copies the first four values into the slot's existing array, so frame must hold at least
	 * four elements; the UI runnable then reapplies padding and size.
	 */
	public int UicSetTextInputProperty_FRAME( int handle, int[] frame )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		g_frameData[handle][0] = frame[0];
		g_frameData[handle][1] = frame[1];
		g_frameData[handle][2] = frame[2];
		g_frameData[handle][3] = frame[3];

		runOnUiThread( new Runnable()
		{
			public synchronized void run()
			{
				g_frameLayout[handle].setPadding( g_frameData[handle][0], g_frameData[handle][1], 0, 0 );
				setControlWidthbyPixel( g_editText[handle], g_frameData[handle][2] );
				setControlHeightbyPixel( g_editText[handle], g_frameData[handle][3] );
			}
		});

		return 0;
	}

	/**
	 * The colour is an ARGB int; it is cached for the getter and then applied on the UI thread.
	 */
	public int UicSetTextInputProperty_TEXT_COLOR( int handle, int color )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		g_TextColor[handle] = color;

		runOnUiThread( new Runnable()
		{
			public synchronized void run()
			{
				g_editText[handle].setTextColor( g_TextColor[handle] );
			}
		});

		return 0;
	}

	public int UicSetTextInputProperty_BACK_COLOR( int handle, int color )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		g_BackColor[handle] = color;

		runOnUiThread( new Runnable()
		{
			public synchronized void run()
			{
				g_editText[handle].setBackgroundColor( g_BackColor[handle] );
			}
		});

		return 0;
	}

	/**
	 * Accepts types 0 to 3 (default, URL, e-mail, number) and returns -1 for anything else. Each
	 * case returns early when the class and variation already match. Switching the class to or
	 * from number sets g_justkeyboardChanged, so the watcher ignores the next change. The default
	 * case keeps the password variation when the field is secure. For example, going from a text
	 * password to type 3 replaces the class with number and clears the variation.
	 */
	public int UicSetTextInputProperty_KEYBOARD_TYPE( int handle, int type )
	{
		if( g_checkflag[handle] != true || ( type < 0 || type > 3 ) )
		{
			return -1;
		}

		g_keyboardType[handle] = type;

		runOnUiThread( new Runnable()
		{
			public synchronized void run()
			{
				int beforeType = g_editText[handle].getInputType();

				switch( g_keyboardType[handle] )
				{
					case 0: // default
					{
						if( ( beforeType & InputType.TYPE_MASK_CLASS ) == InputType.TYPE_CLASS_TEXT && ( beforeType & InputType.TYPE_MASK_VARIATION ) == 0 )
						{
							return;
						}
						else
						{
							if( ( beforeType & InputType.TYPE_MASK_CLASS ) != InputType.TYPE_CLASS_TEXT )
							{
								g_justkeyboardChanged = true;
								beforeType = beforeType & ~InputType.TYPE_MASK_CLASS | InputType.TYPE_CLASS_TEXT;
							}

							boolean _secure = UicGetTextInputProperty_SECURE( handle ) == 1 ? true : false;

							beforeType = beforeType & ~InputType.TYPE_MASK_VARIATION;

							if( _secure == true )
							{
								beforeType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
							}

							g_editText[handle].setInputType( beforeType );
						}
					}
						break;

					case 1: // URL
						if( ( beforeType & InputType.TYPE_MASK_CLASS ) == InputType.TYPE_CLASS_TEXT && ( beforeType & InputType.TYPE_MASK_VARIATION ) == InputType.TYPE_TEXT_VARIATION_URI )
						{
							return;
						}
						else
						{
							if( ( beforeType & InputType.TYPE_MASK_CLASS ) != InputType.TYPE_CLASS_TEXT )
							{
								g_justkeyboardChanged = true;
								beforeType = beforeType & ~InputType.TYPE_MASK_CLASS | InputType.TYPE_CLASS_TEXT;
							}

							beforeType = beforeType & ~InputType.TYPE_MASK_VARIATION | InputType.TYPE_TEXT_VARIATION_URI;

							g_editText[handle].setInputType( beforeType );
						}
						break;

					case 2: // e-mail
						if( ( beforeType & InputType.TYPE_MASK_CLASS ) == InputType.TYPE_CLASS_TEXT && ( beforeType & InputType.TYPE_MASK_VARIATION ) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS )
						{
							return;
						}
						else
						{

							if( ( beforeType & InputType.TYPE_MASK_CLASS ) != InputType.TYPE_CLASS_TEXT )
							{
								g_justkeyboardChanged = true;
								beforeType = beforeType & ~InputType.TYPE_MASK_CLASS | InputType.TYPE_CLASS_TEXT;
							}

							beforeType = beforeType & ~InputType.TYPE_MASK_VARIATION | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;

							g_editText[handle].setInputType( beforeType );
						}
						break;

					case 3: // number
						if( ( beforeType & InputType.TYPE_MASK_CLASS ) == InputType.TYPE_CLASS_NUMBER )
						{
							return;
						}
						else
						{
							g_justkeyboardChanged = true;
							beforeType = beforeType & ~InputType.TYPE_MASK_CLASS | InputType.TYPE_CLASS_NUMBER;
							beforeType = beforeType & ~InputType.TYPE_MASK_VARIATION;

							g_editText[handle].setInputType( beforeType );
						}
						break;

					default:
						break;
				}
			}
		});

		return 0;
	}

	/**
	 * Acts only when the requested state differs from the current password bit. It sets
	 * g_justSecureChanged when the type is the text class with no variation, so the watcher skips
	 * one notification around the input-type change.
	 */
	public int UicSetTextInputProperty_SECURE( int handle, boolean isPassword )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		final boolean __secure = isPassword;

		runOnUiThread( new Runnable()
		{
			public synchronized void run()
			{
				int beforeType = g_editText[handle].getInputType();

				if( __secure == true )
				{
					if( UicGetTextInputProperty_SECURE( handle ) == 0 )
					{
						if( ( beforeType & InputType.TYPE_MASK_CLASS ) == InputType.TYPE_CLASS_TEXT && ( beforeType & InputType.TYPE_MASK_VARIATION ) == 0 )
						{
							g_justSecureChanged = true;
						}

						g_editText[handle].setInputType( beforeType | InputType.TYPE_TEXT_VARIATION_PASSWORD );
					}
				}
				else
				{
					if( UicGetTextInputProperty_SECURE( handle ) == 1 )
					{
						if( ( beforeType & InputType.TYPE_MASK_CLASS ) == InputType.TYPE_CLASS_TEXT && ( beforeType & InputType.TYPE_MASK_VARIATION ) == 0 )
						{
							g_justSecureChanged = true;
						}

						g_editText[handle].setInputType( beforeType & ~InputType.TYPE_TEXT_VARIATION_PASSWORD );
					}
				}
			}
		});

		return 0;
	}

	/**
	 * Focusing requests focus and forces the keyboard only if the field lacks focus. Unfocusing
	 * hides the keyboard and moves focus to the GL view only if the field has it. Either change
	 * fires the focus listener, which notifies native code.
	 */
	public int UicSetTextInputProperty_FOCUS( int handle, boolean isFocused )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		final boolean __focused = isFocused;

		runOnUiThread( new Runnable()
		{
			public synchronized void run()
			{
				if( __focused == true )
				{
					if( g_editText[handle].hasFocus() == false )
					{
						g_editText[handle].requestFocus();

						InputMethodManager IMM = (InputMethodManager)mainactivity.getSystemService( Context.INPUT_METHOD_SERVICE );
						IMM.showSoftInput( g_editText[handle], InputMethodManager.SHOW_FORCED );
					}
				}
				else
				{
					if( g_editText[handle].hasFocus() == true )
					{
						InputMethodManager IMM = (InputMethodManager)mainactivity.getSystemService( Context.INPUT_METHOD_SERVICE );
						IMM.hideSoftInputFromWindow( wrapperView.getWindowToken(), 0 );
						wrapperView.requestFocus();
					}
				}
			}
		});
		
		return 0;
	}

	/**
	 * The size is applied in raw pixels, not scaled units.
	 */
	public int UicSetTextInputProperty_TEXT_SIZE( int handle, final int size )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		runOnUiThread( new Runnable()
		{
			public synchronized void run()
			{
				g_editText[handle].setTextSize( TypedValue.COMPLEX_UNIT_PX, (float)size );
			}
		});

		return 0;
	}

	/**
	 * Returns the cached g_Text, which the watcher and the TEXT setter keep up to date; the view
	 * itself is not read.
	 */
	public Object UicGetTextInputProperty_TEXT( int handle )
	{
		if( g_checkflag[handle] != true )
		{
			return null;
		}

		return g_Text[handle];
	}

	public int UicGetTextInputProperty_TEXT_LENGTH( int handle )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		return g_Text[handle].length();
	}

	/**
	 * Reverses the setter's mapping (left 3, centre 2, right 4) and returns -1 when none of those
	 * horizontal gravities is set.
	 */
	public int UicGetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL( int handle )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		int align = -1;

		switch( g_editText[handle].getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK )
		{
			case Gravity.LEFT:
				align = 3;
				break;
			case Gravity.CENTER_HORIZONTAL:
				align = 2;
				break;
			case Gravity.RIGHT:
				align = 4;
				break;
		}

		return align;

	}

	public int UicGetTextInputProperty_TEXT_ALIGNMENT_VERTICAL( int handle )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		int align = -1;

		switch( g_editText[handle].getGravity() & Gravity.VERTICAL_GRAVITY_MASK )
		{
			case Gravity.TOP:
				align = 0;
				break;
			case Gravity.BOTTOM:
				align = 1;
				break;
			case Gravity.CENTER_VERTICAL:
				align = 2;
				break;
		}

		return align;
	}

	/**
	 * Returns the slot's own array, so any changes the caller makes alter the stored frame.
	 */
	public int[] UicGetTextInputProperty_FRAME( int handle )
	{
		if( g_checkflag[handle] != true )
		{
			return null;
		}

		return g_frameData[handle];
	}

	public int UicGetTextInputProperty_TEXT_COLOR( int handle )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		return g_TextColor[handle];
	}

	public int UicGetTextInputProperty_BACK_COLOR( int handle )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		return g_BackColor[handle];
	}

	public int UicGetTextInputProperty_KEYBOARD_TYPE( int handle )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		return g_keyboardType[handle];
	}

	/**
	 * Tests only the password variation bit: 1 when it is set, 0 when it is not, and -1 for a slot
	 * that is not in use.
	 */
	public int UicGetTextInputProperty_SECURE( int handle )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		int type = g_editText[handle].getInputType();

		return ( type & InputType.TYPE_TEXT_VARIATION_PASSWORD ) == InputType.TYPE_TEXT_VARIATION_PASSWORD ? 1 : 0;
	}

	public int UicGetTextInputProperty_FOCUS( int handle )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		return g_editText[handle].hasFocus() == true ? 1 : 0;
	}

	public int UicGetTextInputProperty_TEXT_SIZE( int handle )
	{
		if( g_checkflag[handle] != true )
		{
			return -1;
		}

		// getTextSize reports pixels; the value is truncated to an int.
		return (int)g_editText[handle].getTextSize();
	}

	/* Set Default TextInputType By Native Keyboard */
	public void setEditTextInputType( int type )
	{
		EditText edit = (EditText)findViewById( R.id.userinput );
		TextView textView = (TextView)findViewById( R.id.InputInfoText );

		switch( type )
		{
			case 1: // telephone
				edit.setInputType( InputType.TYPE_CLASS_NUMBER );
				textView.setText( R.string.InfoTel );
				break;

			case 0: // anything else
				edit.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE );
				textView.setText( R.string.InfoElse );
				break;

			default:
				break;
		}
	}

	/**
	 * Volume keys are not passed to the game, so the system still handles them through super. Back
	 * is passed to the game and then consumed, so it never closes the activity.
	 */
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		if( keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP )
		{
			wrapperEventHandler.getKeyDown( keyCode );
		}

		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			// Consume the back key
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp( int keyCode, KeyEvent event )
	{
		if( keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP )
		{
			wrapperEventHandler.getKeyUp( keyCode );
		}

		return super.onKeyUp( keyCode, event );
	}

	/**
	 * The first call only sets FOCUS_CHANGED and returns. Each later gain of focus resumes the
	 * renderer and, for in-app states 0 to 2, delivers the purchase result to native code on the
	 * GL thread.
	 */
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );

		// The first focus change is only recorded
		if( FOCUS_CHANGED == false )
		{
			FOCUS_CHANGED = true;
			return;
		}

		if(hasFocus)
			wrapperRenderer.onResumeClet();

		wrapperView.queueEvent( new Runnable()
		{
			public void run()
			{
			}
		});

		if( hasFocus )
		{
			int inAppState = wrapperInAppPurchase.getInAppState();

			switch( inAppState )
			{
				case 0:
				case 1:
				case 2:

					// The values are captured before clearInAppPurchase runs, because the queued
					// runnable executes later on the GL thread and reads these copies instead of
					// the cleared module.
					final int itemNumber = wrapperInAppPurchase.getItemNumber();
					final String itemID = wrapperInAppPurchase.getItemID();
					final int errorValue = wrapperInAppPurchase.getInAppErrorValue();
					final int errorCode = wrapperInAppPurchase.getInAppErrorCode();

					wrapperView.queueEvent( new Runnable()
					{
						public void run()
						{
							WrapperJinterface.callInAppResultCB( inAppState, itemNumber, itemID, errorValue, errorCode );
						}
					});

					wrapperInAppPurchase.clearInAppPurchase();
					break;

				default:
					break;
			}
		}
	}
}
