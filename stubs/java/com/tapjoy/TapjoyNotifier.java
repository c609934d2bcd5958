/* Stand-in for the Tapjoy offer-wall service: see TapjoyConnect. */
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);
}
