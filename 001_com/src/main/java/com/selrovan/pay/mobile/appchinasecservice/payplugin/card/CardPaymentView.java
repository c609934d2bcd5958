/*
 * Builds the phone-card payment form inside a given container and wires its controls to the
 * listener classes of this package. The constructor reads the card types allowed for the request's
 * denomination. showView asks the subclass to prepare, replaces the container's contents with the
 * inflated form, fills the type spinner and attaches listeners. CardTypeSelectedListener then
 * writes the length limits and patterns into the package-private fields, SubmitClickListener reads
 * them and the inputs, and both write into payInfo. Subclasses supply the success, preparation and
 * loading hooks.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfig;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayFormatUtils;
import com.selrovan.pay.mobile.appchinasecservice.utils.PreferenceStore;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.protocol.CardChargeRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * 话费卡支付输入界面：卡类型选择、卡号和密码的输入与校验。
 */
public abstract class CardPaymentView {

	PayActivity activity;
	private PreferenceStore helper;
	private Map<Integer, String> cardTypeMap;

	private TextView warnText;
	/* 选择卡类型的下拉框 */
	private Spinner cardTypeSpinner;
	/* 卡类型名称、ID列表 */
	private ArrayList<String> cardTypeNames = new ArrayList<String>();
	/**
	 * Kept index-aligned with cardTypeNames, so a spinner position maps to the card type ID stored
	 * at the same index.
	 */
	ArrayList<Integer> cardTypeIds = new ArrayList<Integer>();
	/* 卡号、密码输入框的最小最大长度 */
	int cardNoMin, cardNoMax, cardPwdMin, cardPwdMax;
	/* 卡号输入框、密码输入框 */
	EditText cardNoInput, cardPwdInput;
	/* 卡号、密码输入框的输入限制 */
	String cardNoPattern, cardPwdPattern;
	/* 提交、取消按钮 */
	private Button submitButton, cancelButton;
	
	/* 信息部分容器控件 */
	private ViewGroup container;
	/* 支付请求信息 */
	CardChargeRequest payInfo;

	/**
	 * 创建CardPaymentView对象。
	 */
	public CardPaymentView(final PayActivity activity, ViewGroup container,CardChargeRequest payInfo) {
		this.activity = activity;
		this.container = container;
		this.payInfo = payInfo;
		this.helper = new PreferenceStore(activity);
		// Read once here for payInfo.denomination and used by showView to build the spinner.
		this.cardTypeMap = PayConfig.getInstance(
				activity).getPayTypes(payInfo.denomination);
	}
	
	/**
	 * 返回成功后的事件。
	 */
	public abstract void onPaymentSuccess();
	
	public abstract void onPrepareView();

	/**
	 * 取消或支付请求结束时调用。
	 */
	public abstract void hideLoading();
	

	public final void showView() {
		
		// Runs before the container is cleared and the form is inflated.
		onPrepareView();

		container.removeAllViews();

		// Layout and view IDs are looked up by name through ResourceHelper, so resources must
		// exist under exactly these names.
		View szfCharger = ResourceHelper.inflateLayout(activity,
				"selrovan_pay_szf_chargerinput");

		warnText = (TextView) szfCharger.findViewById(ResourceHelper
				.getResourceId(activity, "id", "warn_text"));
		cardTypeSpinner = (Spinner) szfCharger.findViewById(ResourceHelper
				.getResourceId(activity, "id", "szf_card_type"));
		cardNoInput = (EditText) szfCharger.findViewById(ResourceHelper
				.getResourceId(activity, "id", "szf_card_no"));
		cardPwdInput = (EditText) szfCharger.findViewById(ResourceHelper
				.getResourceId(activity, "id", "szf_card_psd"));

		submitButton = (Button) szfCharger.findViewById(ResourceHelper
				.getResourceId(activity, "id", "submit"));
		cancelButton = (Button) szfCharger.findViewById(ResourceHelper
				.getResourceId(activity, "id", "cancel"));

		/* 初始化卡类型选择列表 */
		for (Integer key : cardTypeMap.keySet()) {
			// Both lists are appended in the map's key iteration order.
			cardTypeIds.add(key);
			cardTypeNames.add((String) cardTypeMap.get(key));
		}
		ArrayAdapter adapter = new ArrayAdapter<String>(activity,
				ResourceHelper.getResourceId(activity, "layout",
						"selrovan_pay_pay_spinner_selected_view"), cardTypeNames);
				
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cardTypeSpinner.setAdapter(adapter);
		cardTypeSpinner.setOnItemSelectedListener(new CardTypeSelectedListener(
				this));
		/* 初始化警告信息 */
		String str = String.format(
				ResourceHelper.getLocalizedString("selrovan_pay_paytip"),
				PayFormatUtils.formatAmount(payInfo.denomination, "元"),
				PayFormatUtils.formatAmount(payInfo.denomination, "元"));

		// The tip string receives the denomination, formatted with the unit 元, in both of its
		// placeholders.
		warnText.setText(str);

		submitButton.setOnClickListener(new SubmitClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		container.addView(szfCharger);
	}
	
		
}
