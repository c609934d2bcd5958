package com.selrovan.pay.mobile.appchinasecservice.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

/**
 * 
 * *功能描述：提示对话框
 */
public final class MessageDialogs {

	/** 普通提示 */
	public static void show(Activity activity, String message) {
		showMessage(activity, message);
	}

	/** 错误提示 */
	public static void showError(Activity activity, String message) {
		showMessage(activity, message);
	}

	public static void showMessage(Activity activity, String message) {
		if (activity.isFinishing())
			return;
		new AlertDialog.Builder(activity)
				.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title"))
				.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"))
				.setMessage(message)
				.setPositiveButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), null)
				.show();
	}
}
