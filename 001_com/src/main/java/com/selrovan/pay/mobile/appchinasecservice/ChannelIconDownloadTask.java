/*
 * Waits for the image downloads handed to the superclass to finish. It then records filePath as
 * the saved UI config version and continues by calling the controller's verifyUser with the
 * original callback, so user verification only starts after this download step.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.content.Context;

import com.selrovan.pay.mobile.appchinasecservice.download.ImageDownloadTask;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayPreferences;

import java.util.List;

final class ChannelIconDownloadTask extends ImageDownloadTask {
	private PayController owner;
	private final String filePath;
	private final PayResultCallback callback;

	ChannelIconDownloadTask(PayController owner, Context context, List list, String filePath, PayResultCallback callback) {
		super(context, list);
		this.owner = owner;
		this.filePath = filePath;
		this.callback = callback;
	}

	@Override
	public final void onDownloadDone() {
		PayPreferences.saveUiConfigVersion(this.filePath);
		owner.verifyUser(this.callback);
	}
}
