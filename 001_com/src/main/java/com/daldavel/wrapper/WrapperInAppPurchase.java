/*
 * Runs in-app billing through one shared object. A buy or restore request stores its product ID,
 * payload and mode in static fields, then starts BillingService. The nested handler answers by
 * starting either the purchase or the restore intent. When the handler reports a purchase state
 * change, each stored purchase record in BillingDatabase is posted to a server. Accepted receipts
 * are split into per-order rows keyed by a SHA-1 hash, and every such row is reported through
 * WrapperJinterface until googleInAppCBVerified deletes it. setActivity must run before any static
 * method, since each one uses the activity it stores.
 */
package com.daldavel.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.android.vending.billing.BillingDatabase;
import com.android.vending.billing.BillingHandler;
import com.android.vending.billing.BillingService;
import com.android.vending.billing.Utility;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WrapperInAppPurchase
{
	// inapp result value
	public static final int INAPP_SUCCESS = 0;
	public static final int INAPP_ERROR = 1;
	public static final int INAPP_CANCEL = 2;
	
	// google callback type
	public static final int INAPP_GOOGLE_PURCHASE_CHANGED = 0;
	public static final int INAPP_GOOGLE_ERROR = 1;
	public static final int INAPP_GOOGLE_PURCHASE_END = 2;
	public static final int INAPP_GOOGLE_RESTORE_END = 3;
	
	/**
	 * Shared by all static methods and by the handler. It stays null until setActivity runs.
	 */
	private static WrapperActivity activity = null;
    private static WrapperInAppPurchase inAppPurchase = new WrapperInAppPurchase();
    
    private int curInAppItemNumber = -1;
    private String curInAppItemID = null;

    private int curInAppState = -1;
    private int curInAppErrorValue = 0;
    private int curInAppErrorCode = 0;
	
	// google in app variables
    BillingService googleBillingService = new BillingService();
	BillingHandler googleInAppHandler = null;
	/**
	 * Chooses the handler's next step: true starts a purchase with the stored product ID and
	 * payload, false starts a restore.
	 */
	private static boolean googleIsPurchase = true;
	/**
	 * These fields keep the last buy request's values. Restore and error callbacks also pass them
	 * on, so after a restore they still hold the previous purchase's values.
	 */
	private static String googleInAppProductID = "";
	private static String googleInAppDeveloperPayload = "";

    public static WrapperInAppPurchase getInstance()
    {
    	return inAppPurchase;
    }
    
    public void setActivity(Activity _activity)
    {
    	activity = (WrapperActivity)_activity;
    	
    	// The handler is an inner instance so it can reach the static request fields. onPause
    	// unregisters it and onResume registers this same instance again.
    	googleInAppHandler = this.new GoogleInAppHandler(activity);
		BillingService.registerHandler(googleInAppHandler);
    }
    
    public void onPause()
    {
    	BillingService.unregisterHandler();
    }
    
    public void onResume()
    {
    	BillingService.registerHandler(googleInAppHandler);
    }
    
	public void clearInAppPurchase()
	{
		curInAppItemNumber = -1;
		curInAppItemID = null;
		curInAppState = -1;
		curInAppErrorValue = 0;
		curInAppErrorCode = 0;
	}

	public void setItemNumber(int ItemNumber)
	{
		curInAppItemNumber = ItemNumber;
	}

	public int getItemNumber()
	{
		return curInAppItemNumber;
	}

	public void setItemID(String ItemID)
	{
		curInAppItemID = ItemID;
	}

	public String getItemID()
	{
		return curInAppItemID;
	}

	public int getInAppState()
	{
		return curInAppState;
	}

	public int getInAppErrorValue()
	{
		return curInAppErrorValue;
	}

	public int getInAppErrorCode()
	{
		return curInAppErrorCode;
	}

	/**
	 * Removes one reported order row once the caller confirms it. Until then, every
	 * processPurchasedData pass reports the row again.
	 */
	public static void googleInAppCBVerified(String hash)
	{
		BillingDatabase db = new BillingDatabase(activity.getApplicationContext());
		db.deleteSendedData(hash);

		db.close();
	}
	
	public static void googleInAppBuyRequest(String productID, String developerPayload)
	{
		googleIsPurchase = true;
		googleInAppProductID = productID;
		googleInAppDeveloperPayload = developerPayload;

		// Only the mode flag differs from a restore request. The handler's billing-supported
		// response decides which intent follows.
		googleInAppCheckBillSupport();
	}

	public static void googleInAppRestoreTransaction()
	{
		googleIsPurchase = false;

		googleInAppCheckBillSupport();
	}

	/**
	 * Runs the processing on a new thread because sendResult makes a blocking HTTP request for
	 * each stored record.
	 */
	public static void googleInAppProcessPurchasedData()
	{
		Thread delayedThread = new Thread()
		{
			public void run()
			{
				processPurchasedData();
			}
		};
		
		delayedThread.start();
	}
	
	private static void googleInAppCheckBillSupport()
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Intent intent = new Intent(Utility.getString(20) + Utility.getString(14));
				
				intent.setClass(activity.getBaseContext(), BillingService.class);
				activity.startService(intent);
			}
		});
	}

	/**
	 * Works in two phases: it verifies the pending purchase records with the server, then reports
	 * every stored order row to the app.
	 */
	private static void processPurchasedData()
	{
		BillingDatabase db = new BillingDatabase(activity.getApplicationContext());

		String[][] purchasedData = db.getPurchaseData();

		int i = 0;
		// sendResult codes: 0 means accepted, 1 keeps the record for a later pass, 2 deletes it
		// and reports error value 5, and any other code reports error value 9 but keeps the
		// record.
		int resultValue = 1;
		
		for (i = 0; i < purchasedData.length; i++)
		{
			resultValue = sendResult(purchasedData[i][0], purchasedData[i][1]);

			switch (resultValue)
			{
				case 0:
					try
					{
						JSONObject receiptJSON = new JSONObject(purchasedData[i][0]);
						// One receipt can hold several orders. Each one becomes its own row, so a
						// receipt with three orders gives three rows with three different hashes.
						JSONArray orderArray = receiptJSON.optJSONArray(Utility.getString(4));
						
						for (int j = 0; j < orderArray.length(); j++)
						{
							JSONObject orderJSON = orderArray.getJSONObject(j);
							String payload = orderJSON.optString(Utility.getString(11), "");
		
							// A non-empty payload loses a fixed-length prefix. If it is shorter
							// than that prefix, substring throws, the catch below skips
							// deletePurchase, and the record is sent again on the next pass.
							if (payload.length() != 0)
								payload = payload.substring(Utility.getString(25).length());
	
							String productID = orderJSON.getString(Utility.getString(8));
							int purchaseState = orderJSON.getInt(Utility.getString(9));
		
							MessageDigest digest = MessageDigest.getInstance("SHA-1");
							String hash = "";

							// The hash is the lowercase hex SHA-1 of the order's JSON text. That
							// is 20 bytes formatted as 40 characters, so byte 0x0a becomes "0a".
							// The same order text always gives the same row key.
							digest.update(orderJSON.toString().getBytes());
							byte[] data = digest.digest();

							for (int k=0; k<data.length; k++)
								hash += String.format("%02x", data[k]);
		
							db.updateSendedData(hash, productID, payload, purchaseState);
						}
	
						// Deletes the purchase record only after all its orders are stored. Any
						// exception before this point leaves the record for the next pass.
						db.deletePurchase(purchasedData[i][0]);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					break;

				case 1:
					// Keeps the record, so it is sent again the next time purchase data is
					// processed.
					break;
	
				case 2:
					db.deletePurchase(purchasedData[i][0]);

					WrapperJinterface.callGoogleInAppResultCB(INAPP_GOOGLE_ERROR, -1, googleInAppProductID, googleInAppDeveloperPayload, 5, 0, "");
					break;
				
				default:
					WrapperJinterface.callGoogleInAppResultCB(INAPP_GOOGLE_ERROR, -1, googleInAppProductID, googleInAppDeveloperPayload, 9, 0, "");
	
					break;
			}
		}

		// Virtual Receipt Verification
		// verified data is deleted in CBVerified

		String[][] sendedData = db.getSendedData();

		if (sendedData != null)
		{
			for (i = 0; i < sendedData.length; i++)
			{
				try
				{
					// Stops reporting when the app is no longer running. Unreported rows remain in
					// the database.
					if (activity.wrapperData.isAppRunning() == false)
						return;

					// Column 3 is parsed as an int. A non-numeric value throws
					// NumberFormatException, which is caught, and the loop continues with the next
					// row.
					WrapperJinterface.callGoogleInAppResultCB(INAPP_GOOGLE_PURCHASE_CHANGED, Integer.valueOf(sendedData[i][3]), sendedData[i][1], sendedData[i][2], -1, -1, sendedData[i][0]);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		db.close();
	}
	
	/**
	 * Wraps app, device, locale and billing data in JSON and takes the SHA-1 hex of that text for
	 * a header. It then Base64-encodes the JSON as the POST body and maps the reply text. "OK"
	 * gives 0, "FAIL|1" gives 1, "FAIL|2" or "FAIL|3" give 2, and anything else gives 3. Any
	 * exception while building, hashing, encoding or sending returns 1, so the caller keeps the
	 * record.
	 */
	private static int sendResult(String signedData, String signature)
	{
		int result = 3;
		String dataVerify = ""; 
		String sendData = ""; 
		JSONObject jSONObject = new JSONObject();

		try
		{
			jSONObject.put("AppID", activity.getPackageName());
			jSONObject.put("AppVersion", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
			jSONObject.put("OSVersion", Build.VERSION.RELEASE);
			jSONObject.put("Device", WrapperJinterface.GetModel());
			jSONObject.put("DeviceID", WrapperJinterface.GetUDID());
			jSONObject.put("Country", WrapperJinterface.GetSimCountryIso());
			jSONObject.put("Language", Locale.getDefault().getISO3Country());
			jSONObject.put("BillingInfo", signedData);
			jSONObject.put("Signature", signature);

			sendData = jSONObject.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 1;
		}

		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-1");

			digest.update(sendData.getBytes());

			byte[] data = digest.digest();

			for (int j=0; j<data.length; j++)
				dataVerify += String.format("%02x", data[j]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 1;
		}

		try
		{
			String strBase64 = null;

			try
			{
				// Base64 is looked up by reflection at run time. If the class or method cannot be
				// found, the method returns 1 and nothing is sent.
				Class<?> clazz = Class.forName("org.apache.commons.codec.binary.Base64");

				Class[] param = new Class[1];

				param[0] = byte[].class;

				Method method = clazz.getMethod("encodeBase64", param);

				byte[] data = sendData.getBytes("UTF-8");

				// encodeBase64 is static, so the receiver argument passed to invoke is ignored.
				byte[] testdata = (byte[])method.invoke(clazz, data);

				strBase64 = new String(testdata, "UTF-8");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return 1;
			}

			StringEntity query = new StringEntity(strBase64);

			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(Utility.getString(44));

			post.setHeader("Content-type", "text/html");
			// The header holds the SHA-1 of the JSON text before Base64 encoding, not of the
			// encoded body.
			post.addHeader("C2S_DATA_VERIFY", dataVerify);
			post.setEntity(query);

			HttpResponse response = client.execute(post);
			String result_str = EntityUtils.toString(response.getEntity());

			if (result_str.equals("OK"))
				result = 0;
			else if (result_str.equals("FAIL|1"))
				result = 1;
			else if (result_str.equals("FAIL|2"))
				result = 2;
			else if (result_str.equals("FAIL|3"))
				result = 2;
			else
				result = 3;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 1;
		}

		return result;
	}
	
	/**
	 * Receives BillingService callbacks on the activity passed in. Each callback either starts the
	 * next service intent or reports back through WrapperJinterface.
	 */
	private class GoogleInAppHandler extends BillingHandler
	{
		public GoogleInAppHandler(Activity activity)
		{
			super(activity);
		}

		@Override
		public void onCheckBillingSupportedResponse(int response)
		{
			// googleIsPurchase was set by the most recent buy or restore request before the
			// service started.
			if (googleIsPurchase)
			{
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						Intent intent = new Intent(Utility.getString(20) + Utility.getString(15));

						intent.setClass(activity.getBaseContext(), BillingService.class);
						// The product ID and payload come from the static fields, so a second buy
						// request before this response replaces the first one's values.
						intent.putExtra(Utility.getString(28), googleInAppProductID);
						intent.putExtra(Utility.getString(29), googleInAppDeveloperPayload);
						activity.startService(intent);
					}
				});
			}
			else
			{
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						Intent intent = new Intent(Utility.getString(20) + Utility.getString(18));

						intent.setClass(activity.getBaseContext(), BillingService.class);
						activity.startService(intent);
					}
				});
			}
		}

		@Override
		public void onRestoreTransactionResponse(int response)
		{
			WrapperJinterface.callGoogleInAppResultCB(INAPP_GOOGLE_RESTORE_END, -1, googleInAppProductID, googleInAppDeveloperPayload, -1, -1, "");
		}

		@Override
		public void onError(int value, int code)
		{
			// Passes the service's value and code straight through, together with the last
			// requested product and payload.
			WrapperJinterface.callGoogleInAppResultCB(INAPP_GOOGLE_ERROR, -1, googleInAppProductID, googleInAppDeveloperPayload, value, code, "");
		}

		@Override
		public void onPurchaseStateChange()
		{
			// Runs synchronously on the handler's thread, including the network calls.
			// PURCHASE_END is sent only after every stored record has been processed and reported.
			processPurchasedData();
			WrapperJinterface.callGoogleInAppResultCB(INAPP_GOOGLE_PURCHASE_END, -1, googleInAppProductID, googleInAppDeveloperPayload, -1, -1, "");
		}
	}
}
