package com.android.vending.billing;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import java.util.LinkedList;

/**
 * Carries the game's billing requests (check supported, purchase, restore) to the store's
 * billing service and reports what it answers to the registered handler.
 */
public class BillingService extends Service implements ServiceConnection {
	// store response codes
	public static final int RESULT_OK = 0;
	public static final int RESULT_SERVICE_UNAVAILABLE = 2;
	public static final int RESULT_ERROR = 6;

	private static BillingHandler handler = null;

	private IMarketBillingService market = null;
	private final LinkedList<Intent> pending = new LinkedList<Intent>();

	public static void registerHandler(BillingHandler _handler) {
		handler = _handler;
	}

	public static void unregisterHandler() {
		handler = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getAction() != null) {
			pending.add(intent);
			if (market != null)
				runPending();
			else
				bindToMarket();
		}
		return START_NOT_STICKY;
	}

	private void bindToMarket() {
		boolean bound = false;
		try {
			Intent intent = new Intent(Utility.getString(0));
			intent.setPackage(Utility.getString(1));
			bound = bindService(intent, this, BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (!bound)
			unavailable();
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		market = IMarketBillingService.Stub.asInterface(service);
		if (market == null)
			unavailable();
		else
			runPending();
	}

	public void onServiceDisconnected(ComponentName name) {
		market = null;
	}

	private void unavailable() {
		pending.clear();
		if (handler != null)
			handler.onError(RESULT_SERVICE_UNAVAILABLE, 0);
	}

	private void runPending() {
		while (!pending.isEmpty())
			send(pending.removeFirst());
	}

	private void send(Intent intent) {
		String request = intent.getAction().substring(Utility.getString(20).length());

		Bundle bundle = new Bundle();
		bundle.putString(Utility.getString(2), request);
		bundle.putInt(Utility.getString(3), 1);
		bundle.putString(Utility.getString(5), getPackageName());
		if (request.equals(Utility.getString(15))) {
			bundle.putString(Utility.getString(12), intent.getStringExtra(Utility.getString(28)));
			bundle.putString(Utility.getString(13), Utility.getString(25) + intent.getStringExtra(Utility.getString(29)));
		}

		Bundle response;
		try {
			response = market.sendBillingRequest(bundle);
		} catch (Exception e) {
			e.printStackTrace();
			response = new Bundle();
		}
		int code = response.getInt(Utility.getString(6), RESULT_ERROR);

		// purchases the store hands back wait in the database for the game
		String signedData = response.getString(Utility.getString(7));
		if (signedData != null) {
			BillingDatabase db = new BillingDatabase(this);
			db.insertPurchase(signedData, response.getString(Utility.getString(10)));
			db.close();
		}

		if (handler == null)
			return;
		if (code != RESULT_OK)
			handler.onError(code, 0);
		else if (request.equals(Utility.getString(14)))
			handler.onCheckBillingSupportedResponse(code);
		else if (request.equals(Utility.getString(18)))
			handler.onRestoreTransactionResponse(code);
		else if (signedData != null)
			handler.onPurchaseStateChange();
	}
}
