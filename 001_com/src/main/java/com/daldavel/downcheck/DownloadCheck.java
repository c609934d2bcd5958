package com.daldavel.downcheck;

import android.app.Activity;
import android.content.Context;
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
import org.apache.http.client.HttpClient;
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
	private static final int version = 202;
	public static boolean bLog = false;
	public static Activity activity = null;
	public static String appId = "";
	public static int TIMEOUT = 3000;
	
	public DownloadCheck(Activity activity) {
		DownloadCheck.activity = activity;
		
		initialize();
	}
	
	public DownloadCheck(Activity activity, boolean isNative) {
		if(isNative == true) {
		    initialize();
		    DownloadCheck.activity = activity;
		} else {
		    DownloadCheck.activity = activity;
		}
	}	

	public static int getVersion() {
		return version;
	}
	
	public static void setLog(boolean isEnable) {
		bLog = isEnable;
	}
	
	public static void setAppID(String appID) {
		LogI("setAppID() - appID : " + appID);
		LogI(appId);
		appId = appID;
	}
	
	public static boolean reportAppDownload(String appID) {
		boolean bSuccess = false;
		LogI("reportAppDownload() - appId : " + appId);
		
		appId = appID;
		if(sendSMSAgreement(false) == true) {
			bSuccess = true;
			
			LogI("DownloadCheck success!");
		} else {
			LogI("DownloadCheck failed!");
		}
		
		return bSuccess;
	}
	
	public static boolean sendSMSAgreement(boolean isSMSAgreement) {
		LogI("sendSMSAgreement : " + isSMSAgreement);
		return sendSMSAgreement(activity, isSMSAgreement, appId);
	}

	private static boolean sendSMSAgreement(Activity activity, boolean isSMSAgreement, String appID) {
		boolean bSuccess = false;
		JSONObject dataVerify = new JSONObject();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		
		ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo == null) {
        	LogI("networkInfo == null");
        	return false;
        } else if(networkInfo.isConnected() == false) {
        	LogI("networkInfo.isConnected() false");
        	return false;
        }
        
        try {
        	String strPackageName; // Android Application의 Package명
        	
        	strPackageName = activity.getPackageName(); // Android Package Name
        		
        	dataVerify.put("com2usappid", strPackageName);
        	
        	String strDeviceId;
        	if(telephonyManager.getDeviceId() != null)
        		strDeviceId = telephonyManager.getDeviceId();
        	else
        		strDeviceId = "NULLERROR";
        	
        	dataVerify.put("deviceid", strDeviceId);
        	
        	if(isSMSAgreement == true)
        		dataVerify.put("sms", "1");
        	else
        		dataVerify.put("sms", "0");
        	
        	String strMDN;
        	if(telephonyManager.getLine1Number() != null && telephonyManager.getLine1Number().equals("") == false) {
        		strMDN = telephonyManager.getLine1Number();
        		
        		if(strMDN.substring(0, 3).equals("+82") && strMDN.length() >= 12 && strMDN.length() <= 13) {
        			strMDN = strMDN.substring(0, 3) + "-" + strMDN.substring(3);
        		} else if(strMDN.substring(0, 2).equals("01") && strMDN.length() >= 10 && strMDN.length() <= 11) {
        				strMDN = "+82" + "-" + strMDN.substring(1);
        		}
        		
        	} else {
        		strMDN = "";
        	}
        	dataVerify.put("mdn", strMDN);
        	
        	String strCarrier;
        	if(telephonyManager.getSimOperator() != null)
        		strCarrier = telephonyManager.getSimOperator();
        	else
        		strCarrier = "0";
        	dataVerify.put("carrier", strCarrier);
        	
        	String strDeviceName;
        	strDeviceName = Build.MODEL;
        	dataVerify.put("devicename", strDeviceName);
        	
        	String strOSVersion;
        	strOSVersion = Build.VERSION.RELEASE;
        	dataVerify.put("osversion", strOSVersion);
        	
        	String strMarketAppId;
        	strMarketAppId = appID;
        	dataVerify.put("marketappid", strMarketAppId);
        	
        	String strAppVersion;
        	strAppVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        	dataVerify.put("appversion", strAppVersion);
        	
        	String strDeviceLocale;
        	Locale localeNow = Locale.getDefault();
            if(localeNow==null)
            	strDeviceLocale = "US";
            else {
            	strDeviceLocale = localeNow.getCountry().toUpperCase();
            	if( strDeviceLocale == null || strDeviceLocale.length() == 0 )
            		strDeviceLocale = "US";
            }
        	dataVerify.put("device_locale", strDeviceLocale);
        	
        	String strUimLocale;
        	strUimLocale = telephonyManager.getSimCountryIso().toUpperCase();
        	dataVerify.put("usim_locale", strUimLocale);
        	
        	String strIp;
        	strIp = "";
        	dataVerify.put("ip", strIp);
        	
	         SimpleDateFormat sdfNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	         String strDateLocal = sdfNow.format(new java.sql.Date(System.currentTimeMillis()));
	        
        	dataVerify.put("datelocal", strDateLocal);	
        	
        	String jsonDataVerify = dataVerify.toString();
        	String strDataKey = dataVerify.getString("com2usappid") + dataVerify.getString("deviceid") + dataVerify.getString("datelocal");
        	
        	String hashHexDataVerify = getHashHex(jsonDataVerify.getBytes(), "SHA-1");
        	String hashHexDataKey = getHashHex(strDataKey.getBytes(), "SHA-1");
        	
        	String encodedjsonDataVerify = encodeBase64(jsonDataVerify);
        	if(encodedjsonDataVerify == null)
        		return false;
        	
        	String url = "http://downloads.example/common/download_check/v20110419.c2s";
        	
        	String responseBody = "";
        	
        	nameValuePairs.add(new BasicNameValuePair("data", encodedjsonDataVerify));
        	
    		UrlEncodedFormEntity entityRequest = new UrlEncodedFormEntity(nameValuePairs);
    		
    		// Timeout set
    		HttpParams httpParameters = new BasicHttpParams();
    		HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT);
    		HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
            HttpPost httppost = new HttpPost(url);
            // modify headers.
            httppost.setHeader("Content-type", "application/x-www-form-urlencoded");
            httppost.addHeader("C2S-Data-Verify", hashHexDataVerify);
            httppost.addHeader("C2S-Data-Key", hashHexDataKey);
            httppost.setEntity(entityRequest);
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entityResponse = response.getEntity();
			
            responseBody = EntityUtils.toString(entityResponse);
            
            if(responseBody.substring(0, 2).equals("OK") == true)
            {
            	bSuccess = true;
            }
            
        } catch(Exception e) {	
        	e.printStackTrace();
            return false;
        }		
        
        
        
		return bSuccess;
        
	}
	
	private static String getHashHex(byte[] data, String algorithm) {
		String strHash = "";
		byte[] bData = getHash(data, algorithm);
		
		for(int i = 0; i < bData.length; i++)
			strHash += String.format("%02x", bData[i]);
		
		return strHash;
	}
	
	private static byte[] getHash(byte[] data, String algorithm) {
		byte[] bData = null;
		
    	try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(data);
            bData = md.digest();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    	
    	return bData;
	}
	
	private static byte[] encodeBase64(byte[] data) {
		byte[] bData = null;
		try{
			Class<?> Base64 = Class.forName("org.apache.commons.codec.binary.Base64");
			Class[] encodeBase64Param = {byte[].class};
			Method encodeBase64 = Base64.getMethod("encodeBase64", encodeBase64Param);
			
			bData = (byte[])encodeBase64.invoke(Base64, new Object[]{data});		
			
		} catch(Exception e) {
			e.printStackTrace();
		}	
		
		return bData;
	}
	
	private static String encodeBase64(String data) {
		String strEncodedData = null;
		
    	try {
			strEncodedData = new String(encodeBase64(data.getBytes("UTF-8")), "UTF-8");
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	return strEncodedData;
	}
	
	public static void LogI(String message) {
		if(bLog) {
			Log.i("DownloadCheck", message);
		}
	}
	
	public static native void initialize();
}
