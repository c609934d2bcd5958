/*
 * Builds and shows the activation dialog, and holds the state that its click listeners share. The
 * constructor opens two preference stores, one named selrovan_pay_tmpkeyfile and one default, and
 * starts with callbackEnabled false. showActivation inflates the layout, reads the agreement link
 * from the config store and gives each button a listener. Each listener receives this helper, so
 * the listeners read and write the package-private fields activity, statusText, loginState and
 * callbackEnabled directly. Subclasses supply onActiveResult.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.PreferenceStore;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

public abstract class ActiveDialogHelper {
	PayActivity activity;
	/**
	 * Written by LoginSwitchListener when the dialog switches to the login panel.
	 */
	String statusText;
	private PreferenceStore tmpKeyStore; // selrovan_pay_tmpkeyfile
	private PreferenceStore configStore;
	int loginState; // mode chosen in the activation dialog, 1 after switching to login
	boolean callbackEnabled; // whether closing the dialog calls back into the activity

	public ActiveDialogHelper(PayActivity activity) {
		this.activity = activity;
		this.callbackEnabled = false;
		this.tmpKeyStore = new PreferenceStore(this.activity, "selrovan_pay_tmpkeyfile");
		this.configStore = new PreferenceStore(this.activity);
	}

	public final void showActivation() {
		PayAlertDialog dialog = new PayAlertDialog(activity);
		View localview = ResourceHelper.inflateLayout(activity, "selrovan_pay_user_active2");
		View activeLayout1 = localview.findViewById(ResourceHelper.getResourceId(activity, "id", "active_ly1"));
		View activeLayout2 = localview.findViewById(ResourceHelper.getResourceId(activity, "id", "active_ly2"));
		Button loginBtn = (Button) localview.findViewById(ResourceHelper.getResourceId(activity, "id", "user_login"));
		Button regBtn = (Button) localview.findViewById(ResourceHelper.getResourceId(activity, "id", "user_reg"));
		Button backBtn = (Button) localview.findViewById(ResourceHelper.getResourceId(activity, "id", "back"));

		// "username" and "password" are containers that each hold a child with id TextView and one
		// with id EditText. The second findViewById therefore searches inside the container to get
		// that row's own label or field.
		TextView usernameLabel = (TextView) localview.findViewById(ResourceHelper.getResourceId(activity, "id", "username")).findViewById(ResourceHelper.getResourceId(activity, "id", "TextView"));
		TextView passwordLabel = (TextView) localview.findViewById(ResourceHelper.getResourceId(activity, "id", "password")).findViewById(ResourceHelper.getResourceId(activity, "id", "TextView"));
		EditText usernameEdit = (EditText) localview.findViewById(ResourceHelper.getResourceId(activity, "id", "username")).findViewById(ResourceHelper.getResourceId(activity, "id", "EditText"));
		EditText passwordEdit = (EditText) localview.findViewById(ResourceHelper.getResourceId(activity, "id", "password")).findViewById(ResourceHelper.getResourceId(activity, "id", "EditText"));
		Button sureBtn = (Button) localview.findViewById(ResourceHelper.getResourceId(activity, "id", "sure"));
		Button cancelBtn = (Button) localview.findViewById(ResourceHelper.getResourceId(activity, "id", "cancel"));

		TextView xieyi = (TextView) localview.findViewById(ResourceHelper.getResourceId(activity, "id", "xieyi"));
		// The stored "xieyi" value, or the default given here, becomes the href of the link text
		// below.
		String xieyiText = configStore.getStringWithDefault("xieyi", "http://www.paystore.example/");// service agreement URL
		xieyi.setText(Html.fromHtml("<a href=\"" + xieyiText + "\">查看服务协议</a>"));
		// LinkMovementMethod makes the anchor built by Html.fromHtml respond to taps; without it
		// the text only looks like a link.
		xieyi.setMovementMethod(LinkMovementMethod.getInstance());

		usernameLabel.setText(ResourceHelper.getLocalizedString("selrovan_pay_active_usr"));
		passwordLabel.setText(ResourceHelper.getLocalizedString("selrovan_pay_active_psw"));
		backBtn.setOnClickListener(new ActiveBackClickListener(this, dialog));
		// Login switches from active_ly1 to active_ly2 and relabels the sure button. Cancel, wired
		// below, shows active_ly1 again and hides active_ly2.
		loginBtn.setOnClickListener(new LoginSwitchListener(this, activeLayout1, activeLayout2, sureBtn, usernameEdit, passwordEdit));
		regBtn.setOnClickListener(new ActiveModeSwitchListener(this, activeLayout1, activeLayout2, sureBtn, usernameEdit, passwordEdit));
		sureBtn.setOnClickListener(new ActivationSubmitListener(this, usernameEdit, passwordEdit, dialog));
		cancelBtn.setOnClickListener(new LoginPanelToggleListener(this, activeLayout1, activeLayout2));
		dialog.setCancelable(false);
		dialog.setContentView(localview);
		dialog.show();
	}

	public abstract void onActiveResult(boolean result);

}
