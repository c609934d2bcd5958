/*
 * Reports an app download to a remote endpoint. A constructor stores the hosting Activity in
 * static state and may call the native initialize. reportAppDownload then stores the market app ID
 * and delegates through the public sendSMSAgreement to the private overload, which does the work.
 * That overload checks connectivity and gathers these values into a JSON object: package name,
 * device ID, line number, SIM carrier and country, model, OS version, app version, locale country
 * and local time. It Base64-encodes the JSON as the form field data and posts it with two SHA-1
 * hex headers. Success requires a response body starting with OK, every failure path returns
 * false, and because all state is static the last constructor call decides which Activity is used.
 */
package com.daldavel.downcheck;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DownloadCheck {

	/**
	 * Fixed library version number, readable only through getVersion.
	 */
	private static final int version	= 202;
	/**
	 * Gates LogI; while false, no log lines are written.
	 */
	public static boolean	bLog			= false;
	/**
	 * Shared by every call path; sendSMSAgreement(boolean) dereferences it, so a constructor must
	 * run first or the system-service lookup fails on null.
	 */
	public static Activity 	activity		= null;
	public static String	appId			= "";
	/**
	 * Milliseconds applied to both the connection timeout and the socket read timeout of each
	 * POST.
	 */
	public static int		TIMEOUT			= 3000;

	public static native void initialize();

	/**
	 * Stores the Activity before calling the native initialize.
	 */
	public DownloadCheck( Activity activity ) {
		DownloadCheck.activity = activity;
		initialize();
	}

	/**
	 * Unlike the one-argument form, the native initialize runs only when isNative is true, and it
	 * runs before the Activity is stored.
	 */
	public DownloadCheck( Activity activity, boolean isNative ) {
		if ( isNative == true ) {
			initialize();
		}
		DownloadCheck.activity = activity;
	}

	public static int getVersion(){
		return version;
	}

	/**
	 * Log Display On/Off
	 */
	public static void setLog( boolean _isEnable ) {
		bLog = _isEnable;
	}

	/**
	 * App ID Setting
	 * - Initilialize Check
	 * - Call by The Country Specific Market
	 */
	public static void setAppID( String _strComAppID ) {
		LogI("setAppID() - appID : " + _strComAppID );

		// Logs the ID being replaced, because the assignment comes after it.
		LogI( appId );
		appId = _strComAppID;
	}

	/**
	 * Download Check
	 * - After Setting Market App ID, Call Only One Time.
	 * - Call Download Check (@param String _strComAppID : the country specific market GUID)
	 * - @return boolean : result Data
	 */
	public static boolean reportAppDownload( String _strComAppID ) {
		// Logs the previously stored appId; the argument replaces it on the next line.
		LogI("reportAppDownload() - appId : " + appId );

		// Stored statically so sendSMSAgreement(boolean) can pass it on; a report from here always
		// goes out with the SMS flag sent as 0.
		appId = _strComAppID;
		if ( sendSMSAgreement( false ) == true ){
			LogI("DownloadCheck success!");
			return true;
		}
		else {
			LogI("DownloadCheck failed!");
			return false;
		}
	}

	/**
	 * reportAppDownload()에서 SMS 동의 뒤 재시도 하는 함수
	 * - reportAppDownload Data Resend
	 * - @param boolean _isSMSAgreement : SMS Agreement flag
	 * - @return boolean : result Data
	 */
	public static boolean sendSMSAgreement( boolean _isSMSAgreement ) {
		LogI("sendSMSAgreement : " + _isSMSAgreement );

		// Reads the static activity and appId, so a retry after consent reuses whatever
		// reportAppDownload or setAppID last stored.
		return sendSMSAgreement( activity, _isSMSAgreement, appId );
	}

	/**
	 * Download Check Proc
	 * - reportAppDownload Data Send
	 * - @param Activity activity
	 * - @param boolean _isSMSAgreement : SMS Agreement flag
	 * - @param String _strComAppID : the country specific market GUID
	 * - @return boolean : result Data
	 */
	private static boolean sendSMSAgreement( Activity activity, boolean _isSMSAgreement, String _strComAppID ) {
		// A system property of this name overrides the default endpoint.
		String url = System.getProperty( "inotia3.downcheck.url", "http://s.downcheck.example/common/download_check/v20110419.c2s" );
	    boolean result = false;
	    String strResutl = "";
        String verifyString = "";
        String keyString = "";
        String verifyHashStr = "";
        String keyHashStr = "";

		JSONObject jObject = new JSONObject();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		ConnectivityManager connectivityManager = ( ConnectivityManager )activity.getSystemService( Context.CONNECTIVITY_SERVICE );
        TelephonyManager mgr = ( TelephonyManager )activity.getSystemService( Context.TELEPHONY_SERVICE );
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        /* 네트워크 연결 실패일경우 그냥 리턴 false */
        if ( networkInfo == null ) {
        	LogI("networkInfo == null");
        	return false;
        }

        // Also gives up when a network exists but is not connected, so no request is attempted
        // offline.
        if ( networkInfo.isConnected() == false ) {
        	LogI("networkInfo.isConnected() false");
        	return false;
        }

        /* JSON-Data Input */
        try {
            /* App package name */
        	jObject.put( "com2usappid", activity.getPackageName() );

        	/* DeviceID */
            String deviceid = mgr.getDeviceId();
            // A missing device ID becomes a fixed placeholder so the key string still has a value.
            if ( deviceid == null ) {
            	deviceid = "NULLERROR";
            }
            jObject.put( "deviceid", deviceid );

            /* SMS agreement */
            jObject.put( "sms", String.valueOf( _isSMSAgreement ? 1 : 0 ) );

            /* MDN */
            String mdn = "";
            String strMDN = mgr.getLine1Number();
            // Normalizes the line number to country-code-dash form. For example, +821000001111 (13
            // chars) becomes +82-1000001111, and 01000001111 (11 chars) drops its leading 0 to
            // give the same +82-1000001111. Other non-empty numbers pass through unchanged, and a
            // null or empty one is sent as an empty string.
            if ( strMDN != null && strMDN.equals("") == false) {
    			if ( strMDN.startsWith("+82") && strMDN.length() >= 12 && strMDN.length() <= 13 ) {
    				/* Number( +GGG-NNNNNNNNN ) */
    				mdn = strMDN.substring(0,3) + "-" + strMDN.substring(3);
    			} else if ( strMDN.startsWith("01") && strMDN.length() >= 10 && strMDN.length() <= 11 ) {
    				/* Number( +82-NNNNNNNNN ) */
    				mdn = "+82" + "-" + strMDN.substring(1);
    			} else {
    				mdn = strMDN;
    			}
            }
            jObject.put( "mdn", mdn );

            /* Carrier */
            String carrier = mgr.getSimOperator();
            // A null SIM operator is sent as 0.
            if ( carrier == null ) {
            	carrier = "0";
            }
            jObject.put( "carrier", carrier );

            /* Device Model Name */
            jObject.put( "devicename", Build.MODEL );

            /* Platform Version */
            jObject.put( "osversion", Build.VERSION.RELEASE );

            /* the country specific market GUID */
            jObject.put( "marketappid", _strComAppID );

            /* App Version */
            PackageManager pm = activity.getPackageManager();
            // An unknown package throws NameNotFoundException, which the catch below turns into
            // false.
            PackageInfo pi = pm.getPackageInfo( activity.getPackageName(), 0 );
            jObject.put( "appversion", pi.versionName );

            /* Device Country ( ISO 3166 alpha-2 ) */
            String deviceCountry = Locale.getDefault().getCountry().toUpperCase();
            // Locale.getCountry returns an empty string when no country is set, and that case
            // falls back to US.
            if (deviceCountry == null || deviceCountry.length() == 0)
            {
            	deviceCountry = "US";
            }
            jObject.put( "device_locale", deviceCountry );

            /* Device Carrier Country ( ISO 3166 alpha-2 ) */
            jObject.put( "usim_locale", mgr.getSimCountryIso().toUpperCase() );

            /* Request IP */
            jObject.put( "ip", "" );

            /* Date Time ( yyyy-MM-dd HH:mm:ss ) */
            SimpleDateFormat sdfNow = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
            // Formatted in the default time zone and locale; the same string also feeds the key
            // hash.
            String temp = sdfNow.format( new Date( System.currentTimeMillis() ) );
            jObject.put( "datelocal", temp );

            /* 헤더값 처리 */
            verifyString = jObject.toString();
            // Key material is the package name, device ID and local time joined with no separator;
            // any JSON or lookup failure in this block aborts with false.
            keyString = jObject.getString( "com2usappid" ) + jObject.getString("deviceid") + jObject.getString("datelocal");
        } catch ( Exception e ) {
    		e.printStackTrace();
            return false;
        }

        /* Header Hash */
        verifyHashStr = getHashHex( verifyString.getBytes(), "SHA-1" );
        // Both headers are lowercase hex SHA-1 digests of 40 characters: one over the full JSON
        // text, one over the key string.
        keyHashStr = getHashHex( keyString.getBytes(), "SHA-1" );

        /* Base64 Encode */
        String verifyBase64Str = encodeBase64( verifyString );
        // Null means the reflective Base64 lookup or the charset conversion failed, so nothing is
        // sent.
        if ( verifyBase64Str == null ) {
        	return false;
        }

        /* HTTP-POST PROC */
        nameValuePairs.add( new BasicNameValuePair( "data", verifyBase64Str ) );

        try {
        	// Form-encodes the single data pair, so the Base64 text is URL-escaped in the body.
        	UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);

            /* setTimeout */
            HttpParams httpClientParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout( httpClientParams, TIMEOUT );
            HttpConnectionParams.setSoTimeout( httpClientParams, TIMEOUT );

            // A fresh client is built per call; its connection manager is shut down once the body
            // has been read.
            DefaultHttpClient client = new DefaultHttpClient( httpClientParams );
            HttpPost post = new HttpPost( url );
            post.setHeader("Content-type", "application/x-www-form-urlencoded");
            post.addHeader( "C2S-Data-Verify", verifyHashStr );
            post.addHeader( "C2S-Data-Key", keyHashStr );
            post.setEntity( entity );

            /* response content */
            HttpResponse responsePOST = client.execute( post );
            HttpEntity resEntity = responsePOST.getEntity();
            strResutl = EntityUtils.toString( resEntity );
            client.getConnectionManager().shutdown();
            // Only a body whose first two characters are OK counts as success; a body shorter than
            // two characters throws here and is caught as false.
            if ( strResutl.substring( 0, 2 ).equals("OK") ) {
            	result = true;
            }
            else {
            	result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

		return result;
	}

	/**
	 * Calculation Hash Value
	 * - @param byte[] arg : hash Data byte Array
	 * - @param String algorithm
	 * - @return String : result Data
	 */
	private static String getHashHex( byte[] arg, String algorithm ) {
        // Each byte prints as two hex digits, treated as unsigned by the Byte formatter, so a byte
        // of -1 becomes ff and a 20-byte SHA-1 digest yields 40 characters.
        byte[] hash = getHash( arg, algorithm );
        String hexHash = "";
        for ( int i = 0; i < hash.length; i++ )
                hexHash += String.format("%02x", hash[i]);
        return hexHash;
    }

	/**
	 * Calculation Hash Value
	 * - @param byte[] arg : hash Data byte Array
	 * - @param String algorithm :
	 * - @return byte[] : result Data
	 */
    private static byte[] getHash( byte[] arg, String algorithm ) {
        byte[] hash = null;
        try {
            // An unsupported algorithm name is caught and yields null.
            MessageDigest sha = MessageDigest.getInstance( algorithm );
            sha.update( arg );
            hash = sha.digest();
        } catch ( Exception e ) {
            e.printStackTrace();
            return null;
        }
        return hash;
    }

    private static byte[] encodeBase64( byte[] binaryData ) {
    	byte[] hash = null;
        try {

        	/* Base64 encoder is looked up at runtime */
        	Class<?> c = Class.forName( "org.apache.commons.codec.binary.Base64" );
        	Method method = c.getMethod( "encodeBase64", byte[].class );
        	// encodeBase64 is static, so the receiver argument passed to invoke is ignored.
        	hash = ( byte[] )method.invoke( c, binaryData );

        } catch ( Exception e ) {
        	  e.printStackTrace();
              return null;
        }
        return hash;
    }

    private static String encodeBase64( String str ) {
    	try {
			// Both directions use UTF-8; a null from the byte overload throws inside the try and
			// is returned as null.
			return new String( encodeBase64( str.getBytes( "UTF-8" ) ), "UTF-8" );
		} catch ( Exception e ) {
			e.printStackTrace();
            return null;
		}

    }



	/**
	 * Writes at info level under the tag DownloadCheck, only when bLog is set.
	 */
	public static void LogI( String _strLog ) {
		if( bLog )
			Log.i( "DownloadCheck", _strLog );
		else
			return;
	}

}
