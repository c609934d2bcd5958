/*
 * Retry button of the query time-out dialog: it restores five retries and posts message 3 after
 * three seconds, restarting the query loop in QueryResultCallback.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.content.DialogInterface;

// Action：重试
final class RetryQueryClickListener implements android.content.DialogInterface.OnClickListener {
	private QueryResultCallback owner;

	RetryQueryClickListener(QueryResultCallback queryResultCallback) {
		owner = queryResultCallback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.queryRetry = 5;
		owner.activity.innerHandler.sendEmptyMessageDelayed(3, 3000L);
	}
}
