/*
 * Dialog whose theme is a style resource looked up by name at runtime; the public constructor also
 * keeps the owning activity.
 */
package com.selrovan.pay.mobile.appchinasecservice.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

/**
 * 
 * *功能描述：支付Dialog
 */
public final class PayAlertDialog extends Dialog {

	private Activity activity;

	public PayAlertDialog(Activity context) {
		// Delegates so the style lookup happens in the super call before the activity field is
		// set.
		this((Context) context);
		this.activity = context;
	}

	private PayAlertDialog(Context context) {
		super(context, ResourceHelper.getResourceId(context, "style",
				"selrovan_pay_AlertDialog"));
	}

}
