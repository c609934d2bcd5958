package com.android.vending.billing;

/**
 * String table of the in-app billing (version 2) protocol.
 */
public class Utility {
	/** Setting that points receipt verification (entry 44) at another server. */
	public static final String VERIFY_URL_PROPERTY = "inotia3.billing.verify.url";

	public static String getString(int index) {
		switch (index) {
		case 0: return "com.android.vending.billing.MarketBillingService.BIND";
		case 1: return "com.android.vending";
		case 2: return "BILLING_REQUEST";
		case 3: return "API_VERSION";
		case 4: return "orders";
		case 5: return "PACKAGE_NAME";
		case 6: return "RESPONSE_CODE";
		case 7: return "INAPP_SIGNED_DATA";
		case 8: return "productId";
		case 9: return "purchaseState";
		case 10: return "INAPP_SIGNATURE";
		case 11: return "developerPayload";
		case 12: return "ITEM_ID";
		case 13: return "DEVELOPER_PAYLOAD";
		case 14: return "CHECK_BILLING_SUPPORTED";
		case 15: return "REQUEST_PURCHASE";
		case 18: return "RESTORE_TRANSACTIONS";
		case 20: return "com.daldavel.billing.";
		case 25: return "daldavel:";
		case 28: return "ITEM_ID";
		case 29: return "DEVELOPER_PAYLOAD";
		case 44: return System.getProperty(VERIFY_URL_PROPERTY, "http://inapp.example/google/verify.c2s");
		default: return "";
		}
	}
}
