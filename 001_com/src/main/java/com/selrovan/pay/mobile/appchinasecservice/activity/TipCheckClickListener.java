/*
 * Click handler for the tip dialog. It saves the checkbox state as the "tip" preference, which
 * OrderResultCallback reads to skip dialog 1001, then finishes with RESULT_OK.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

// 用户点击确定，记录信息写入缓存
final class TipCheckClickListener implements android.view.View.OnClickListener {
	private PayActivity activity;
	private final CheckBox checkBox;

	TipCheckClickListener(PayActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		if (checkBox.isChecked()) {
			activity.prefs.putBoolean("tip", true);
		} else {
			activity.prefs.putBoolean("tip", false);
		}
		activity.finishWithResult(Activity.RESULT_OK);
	}
}
