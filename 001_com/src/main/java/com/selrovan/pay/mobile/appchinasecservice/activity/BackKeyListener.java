/*
 * Dialog key listener that turns the back key into an exit confirmation. A single back press opens
 * an alert whose sure button goes to ExitConfirmListener and whose cancel button goes to
 * DialogCancelListener.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

// 系统返回键监听
final class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
	final PayActivity activity;

	BackKeyListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the first ACTION_DOWN of a back press counts; repeats and key-up are ignored, so
		// one press shows one dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			result = true;
			new AlertDialog.Builder(activity)
					.setTitle(
							ResourceHelper
									.getLocalizedString("selrovan_pay_client_title"))
					.setIcon(
							ResourceHelper
									.getDrawable("selrovan_pay_title_icon"))
					.setMessage(
							ResourceHelper
									.getLocalizedString("selrovan_pay_is_exit"))
					.setPositiveButton(
							ResourceHelper
									.getLocalizedString("selrovan_pay_btn_sure"),
							new ExitConfirmListener(this))
					.setNegativeButton(
							ResourceHelper
									.getLocalizedString("selrovan_pay_btn_cancel"),
							new DialogCancelListener(this)).show();
		}
		// Returning true consumes the back key so the dialog's default back handling does not also
		// run; other keys return false.
		return result;
	}
}
