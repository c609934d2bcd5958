/*
 * Abstract base Activity for the wrapper. It defines shared dialog-type codes and static flags,
 * and it holds per-activity references to helper singletons obtained through getInstance() when
 * the activity object is constructed. It also keeps parallel per-slot arrays for up to
 * MAX_NUM_OF_EDITTEXT native text fields. The behaviour itself is left to abstract methods that a
 * subclass must implement: the download and progress UI, in-app purchase, billing network
 * connections and sockets, and text-input properties addressed by an objid.
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.daldavel.wrapper.module.ADManager;
import com.daldavel.wrapper.module.Notice;

public abstract class WrapperActivity extends Activity {

	/**
	 * The dialog codes below are char constants with twenty distinct values, grouped by their high
	 * hex digit: 0x10 to 0x16, 0x20 to 0x21, 0x30, and the ten codes 0x50 to 0x59, each used once,
	 * so a new code must avoid all of these.
	 */
	public static final char Dialog_Google_Licensing_Error = 0x30;

	public static final char Dialog_type_sdcard_notice = 0x11;

	public static final char Dialog_type_sdcard_error = 0x12;

	public static final char Dialog_type_wifi_notice = 0x13;

	public static final char Dialog_type_wifi_not_active = 0x14;

	public static final char Dialog_type_wifi_re_check = 0x15;

	public static final char Dialog_type_download_error = 0x16;

	public static final char Dialog_type_License = 0x10;

	public static final char Dialog_type_KT_NET_CONNECT_ERROR = 0x59;

	public static final char Dialog_type_KT_NET_CONNECT_ERROR_NON_EAP_AKA = 0x50;

	public static final char Dialog_type_KT_NET_CONNECT_ERROR_INTERNET = 0x58;

	public static final char Dialog_type_KT_NET_CONNECT_ERROR_WLAN_DISABLED = 0x52;

	public static final char Dialog_type_KT_NET_CONNECT_DISABLE_DUN = 0x56;

	public static final char Dialog_type_KT_NET_CONNECT_ERROR_WLAN_DISCONNECT = 0x51;

	public static final char Dialog_type_KT_NET_CONNECT_ERROR_WCDMA_ONLY = 0x53;

	public static final char Dialog_type_KT_NET_CONNECT_ERROR_KAF_E_USER_CANCELLED = 0x55;

	public static final char Dialog_type_KT_NET_CONNECT_ERROR_ROAMINGINTERNET = 0x57;

	public static final char Dialog_type_KT_NET_CONNECT_ERROR_WIFI_PRIVATE = 0x54;

	public static final char Dialog_type_SKT_LGU_ARM_ERROR = 0x20;

	public static final char Dialog_type_KT_ARM_ERROR = 0x21;

	/**
	 * Static, so one message is shared by every instance of every subclass; it stays null until
	 * some code assigns it.
	 */
	protected static String resMsg = null;

	/**
	 * These public static flags all start false and are shared across activity instances, so any
	 * class can read or change them at any time.
	 */
	public static boolean isGoingtostartActivity = false;

	public static boolean FOCUS_CHANGED = false;

	public static boolean GXG_CHECK_FLAG = false;

	public static boolean DSP_CHECK_FLAG = false;

	public static boolean GXG_STARTED = false;

	/**
	 * Neither the view nor the renderer is assigned here, so both stay null until a subclass sets
	 * them.
	 */
	protected GLSurfaceView wrapperView;

	protected WrapperRenderer wrapperRenderer;

	/**
	 * Null until a subclass fetches it from the system; it is not obtained automatically.
	 */
	protected SensorManager sensorManager = null;

	protected Sensor accelerometer_sensor = null;

	/**
	 * Each helper below is fetched from its class's getInstance() in field initialisation, so the
	 * activity holds the references from construction onward, before onCreate runs.
	 */
	protected GyroManager gyroManager = GyroManager.getInstance();

	protected SoundManager soundManager = SoundManager.getInstance();

	protected WrapperData wrapperData = WrapperData.getInstance();

	protected WrapperUserDefined wrapperUserDefined = WrapperUserDefined.getInstance();

	protected WrapperJinterface wrapperJinterface = WrapperJinterface.getInstance();

	protected WrapperStatistics wrapperStatistics = WrapperStatistics.getInstance();

	protected AudioManager audioManager = null;

	protected WrapperEventHandler wrapperEventHandler = WrapperEventHandler.getInstance();

	protected WrapperInAppPurchase wrapperInAppPurchase = WrapperInAppPurchase
			.getInstance();

	protected ADManager wrapperAD = ADManager.getInstance();

	/**
	 * Unlike the neighbouring helpers, this one is not fetched at construction and stays null
	 * until assigned.
	 */
	protected Notice wrapperNotice = null;

	/**
	 * Both saved volumes default to 0 until a subclass stores a value.
	 */
	protected int previousMediaVolInGame;

	protected int previousMediaVolOutOfGame;

	// text edit of native text field

	protected final int MAX_NUM_OF_EDITTEXT = 32;

	protected EditText g_focusededitText = null;

	/**
	 * All the g_ arrays are parallel and indexed by the same slot number, valid from 0 to
	 * MAX_NUM_OF_EDITTEXT minus 1 (0 to 31), so resizing the constant resizes every array
	 * together.
	 */
	protected EditText[] g_editText = new EditText[MAX_NUM_OF_EDITTEXT];

	protected TextWatcher[] g_TextWatcher = new TextWatcher[MAX_NUM_OF_EDITTEXT];

	protected String[] g_Text = new String[MAX_NUM_OF_EDITTEXT];

	protected FrameLayout[] g_frameLayout = new FrameLayout[MAX_NUM_OF_EDITTEXT];

	protected boolean[] g_checkflag = new boolean[MAX_NUM_OF_EDITTEXT];

	/**
	 * Only the outer array is allocated; each slot's int[] stays null until a frame is stored for
	 * it, so readers must check for null.
	 */
	protected int[][] g_frameData = new int[MAX_NUM_OF_EDITTEXT][];

	protected int[] g_BackColor = new int[MAX_NUM_OF_EDITTEXT];

	protected int[] g_TextColor = new int[MAX_NUM_OF_EDITTEXT];

	protected int[] g_keyboardType = new int[MAX_NUM_OF_EDITTEXT];

	protected int[] g_userInputCB = new int[MAX_NUM_OF_EDITTEXT];

	/**
	 * Both flags start false and are instance state shared by the text-input methods of a
	 * subclass.
	 */
	protected boolean g_justSecureChanged = false;

	protected boolean g_justkeyboardChanged = false;

	protected String AppID = null;

	protected String ArmID = null;

	/**
	 * Public and mutable, with a UTF-8 default, so other code may switch the text encoding at run
	 * time.
	 */
	public String TextEncodingType = "UTF-8";

	public boolean isExitAppIfCracked = true;

	//Exit button feature
	public abstract void InitializeExitButton();

	/**
	 * The caller supplies the string to show; how it is displayed is left to the subclass.
	 */
	public abstract void InitializeProgressStatus(String showString);

	public abstract void ProgressBarStatus(int value1, int value2);
	// UI Component Launch
	public abstract void initializeDownloadView();

	public abstract void initializeBackgroundImage();

	public abstract void dismissBackgroundImage();


	public abstract void setEditTextInputType(int inputType);

	public abstract void setSkinProperty(int skinType);

	public abstract void showDownloadView(boolean bShow);

	public abstract void setBackgroundImageProperty(int skinType);

	public abstract void showInputControls(boolean bShow);

	/**
	 * Takes a menu number, a text value and a purchase type; the subclass decides how they are
	 * used.
	 */
	public abstract void runInAppPurchase(int MenuNum, String etText, int buytype);

	public abstract void NetBillConnect(int type);

	/**
	 * The only billing hook that returns a value; the meaning of the int status is defined by the
	 * implementing subclass.
	 */
	public abstract int NetBillGetStatus();

	/**
	 * async and timeout are passed through unchanged to the subclass, which decides how the
	 * connection is made.
	 */
	public abstract void NetBillSocketConnect(String hostname, int port, boolean async, int timeout);

	/**
	 * offset and length select the part of buffer to use; the method returns nothing, so any
	 * outcome must be reported through other state.
	 */
	public abstract void NetBillSocketRead(byte[] buffer, int offset, int length);

	public abstract void NetBillSocketWrite(byte[] buffer, int offset, int length);

	public abstract void  NetBillClose(int type);

	public abstract void  NetBillSocketClose(int type);

	/*
	 * text edit of native text field
	 */
	public abstract int UicCreateTextInput(int arg1,int arg2,int arg3,int arg4, int arg5, int arg6);

	/**
	 * The text-input accessors below take the objid of a text input; every one returns int except
	 * the frame getter, which returns int[], and the text getter, which returns Object.
	 */
	public abstract int UicDestroyTextInput(int objid);

	public abstract int[] UicGetTextInputProperty_FRAME(int objid);

	public abstract int UicSetTextInputProperty_BACK_COLOR(int objid, int color);

	public abstract int UicGetTextInputProperty_BACK_COLOR(int objid);

	public abstract int UicSetTextInputProperty_TEXT(int objid, String text);

	public abstract Object UicGetTextInputProperty_TEXT(int objid);

	public abstract int UicGetTextInputProperty_TEXT_LENGTH(int objid);

	public abstract int UicSetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(int objid, int align);

	public abstract int UicGetTextInputProperty_TEXT_ALIGNMENT_HORIZONTAL(int objid);

	public abstract int UicSetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(int objid, int align);

	public abstract int UicGetTextInputProperty_TEXT_ALIGNMENT_VERTICAL(int objid);

	public abstract int UicSetTextInputProperty_TEXT_COLOR(int objid, int color);

	public abstract int UicGetTextInputProperty_TEXT_COLOR(int objid);

	public abstract int UicSetTextInputProperty_TEXT_SIZE(int objid, int size);

	public abstract int UicGetTextInputProperty_TEXT_SIZE(int objid);

	/**
	 * Secure and focus are set with a boolean but read back as an int.
	 */
	public abstract int UicSetTextInputProperty_SECURE(int objid, boolean secure);

	public abstract int UicGetTextInputProperty_SECURE(int objid);

	public abstract int UicSetTextInputProperty_FOCUS(int objid, boolean focus);

	public abstract int UicGetTextInputProperty_FOCUS(int objid);

	/**
	 * Frames are passed as an int[], the same shape that g_frameData stores for each slot and that
	 * the frame getter returns.
	 */
	public abstract int UicSetTextInputProperty_FRAME(int objid, int[] frameData);

	public abstract int UicSetTextInputProperty_KEYBOARD_TYPE(int objid, int type);

	public abstract int UicGetTextInputProperty_KEYBOARD_TYPE(int objid);

}
