package com.selrovan.pay.mobile.appchinasecservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.LiandongChannel;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfig;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.PreferenceStore;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.model.PayAccountInfo;
import com.selrovan.pay.mobile.protocol.PayTransRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 余额充值面板：选择充值渠道（支付宝、充值卡、话费、游戏点卡）并提交充值，
 * 充值单号交给子类查询（onResult）。
 */
public abstract class ChargePage {
	// 充值金额上限（分）
	private static final int MAX_AMOUNT = 100000;

	public final PayActivity activity;
	final ViewGroup container;
	private final String tip;

	TextView titleView;
	ArrayList options = new ArrayList();
	// 充值金额（分）
	int amount;
	int price;
	int aliAmount;
	int chargeType;
	int previousState;
	int liandongState;
	String transId;

	// 充值卡
	int cardTypeIndex;
	int selectedIndex;
	ArrayList denominations = new ArrayList();
	int idLength;
	int pwdLength;
	int denominationLength;
	int amountLength;
	String idPattern;
	String pwdPattern;

	// 游戏点卡
	ArrayList amountList = new ArrayList();
	String cardId;
	String cardPwd;
	String cardType;
	String cardTypeName;

	private TextView totalView;
	private final PreferenceStore settings;

	public ChargePage(PayActivity activity, ViewGroup container, String tip) {
		this.activity = activity;
		this.container = container;
		this.tip = tip;
		this.settings = new PreferenceStore(activity);
	}

	/** 面板打开 */
	public abstract void onPanelShown();

	/** 充值已提交，交出充值单号 */
	public abstract void onResult(String chargeTransId);

	/** 面板关闭 */
	public abstract void onPanelClosed();

	public final void setAmount(int amount) {
		this.amount = amount;
		this.previousState = amount;
	}

	// 显示充值渠道列表
	public final void show() {
		container.removeAllViews();
		View layout = ResourceHelper.inflateLayout(activity, "selrovan_pay_charge_select");
		titleView = (TextView) layout.findViewById(ResourceHelper.getResourceId(activity, "id", "title1"));
		titleView.setText(ResourceHelper.getLocalizedString("selrovan_pay_title_default"));
		TextView tipView = (TextView) layout.findViewById(ResourceHelper.getResourceId(activity, "id", "tip"));
		tipView.setText(TextUtils.isEmpty(tip) ? ResourceHelper.getLocalizedString("selrovan_pay_chargetip") : tip);

		options.clear();
		ArrayList labels = new ArrayList();
		if (activity.getOrder() != null && activity.getOrder().paytypeList != null) {
			for (Iterator it = activity.getOrder().paytypeList.iterator(); it.hasNext();) {
				PayAccountInfo info = (PayAccountInfo) it.next();
				if (info.getPayAccount() != 7 && PayAccountInfo.isSupportedAccountType(info.getPayAccount())) {
					options.add(new OptionItem(this, info.getPayAccount(), info.getPayAccountDesc()));
					labels.add(info.getPayAccountDesc());
				}
			}
		}
		if (options.isEmpty()) {
			tipView.setText(ResourceHelper.getLocalizedString("selrovan_pay_no_charge_type"));
		}
		GridView grid = (GridView) layout.findViewById(ResourceHelper.getResourceId(activity, "id", "charge_grid"));
		grid.setAdapter(new ArrayAdapter(activity, ResourceHelper.getResourceId(activity, "layout", "selrovan_pay_spinner_selected_view"), android.R.id.text1, labels));
		grid.setOnItemClickListener(new ChannelItemClickListener(this));
		layout.findViewById(ResourceHelper.getResourceId(activity, "id", "back1")).setOnClickListener(new ChargeBackClickListener(this));
		container.addView(layout);
		onPanelShown();
	}

	static void hideKeyboard(ChargePage page) {
		InputMethodManager imm = (InputMethodManager) page.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = page.activity.getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	static void resetErrors(ChargePage page) {
		hideKeyboard(page);
	}

	// 输入不符合规则时提示该项
	static boolean validateField(ChargePage page, String regex, String text, String name) {
		if (regex == null || text.matches(regex)) {
			return true;
		}
		Toast.makeText(page.activity, name, Toast.LENGTH_SHORT).show();
		return false;
	}

	// 充值单号已取得：按渠道发起支付
	static void onTransReady(ChargePage page) {
		if (page.chargeType == 3) {
			LiandongChannel channel = PayConfig.getInstance(page.activity).getLiandongChannel(page.amount);
			if (channel != null) {
				new LiandongPayTask(page, page.activity, channel, channel.channelCode + "#" + page.transId).startPay();
			}
		} else {
			PayTransRequest request = new PayTransRequest();
			request.transId = page.transId;
			request.payAccount = page.chargeType;
			request.price = page.amount;
			PayRequestService.getInstance().sendAccountRequest(page.activity, request,
					new HuajianPayCallback(page, page.activity, ResourceHelper.getLocalizedString("selrovan_pay_huajian_getting_trans_id")));
		}
	}

	static boolean isValidDenomination(EditText input) {
		try {
			int value = Integer.parseInt(input.getText().toString());
			return value > 0 && value <= MAX_AMOUNT / 100;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	final void forceHide() {
		hideKeyboard(this);
	}

	// 回到充值渠道列表
	final void reset() {
		amount = previousState;
		show();
	}

	final void refreshPage() {
		if (totalView != null) {
			totalView.setText("");
		}
	}

	// 关闭充值面板，回到支付界面
	final void closePanel() {
		forceHide();
		container.removeAllViews();
		onPanelClosed();
	}

	final void onLiandongResult(int state) {
		if (state == 0) {
			queryChargeResult(transId);
		}
	}

	final int saveState() {
		return amount;
	}

	// 支付宝充值金额（元）检查，通过时记下 aliAmount（分）
	final boolean validateAmount(EditText input) {
		String text = input.getText().toString().trim();
		String error = null;
		int value = 0;
		if (TextUtils.isEmpty(text)) {
			error = "selrovan_pay_input_amount_null_error";
		} else {
			try {
				value = Math.round(Float.parseFloat(text) * 100);
			} catch (NumberFormatException e) {
				error = "selrovan_pay_input_amount_format_error";
			}
			if (error == null && value < 100) {
				error = "selrovan_pay_input_amount_small_error";
			} else if (error == null && value > MAX_AMOUNT) {
				error = "selrovan_pay_input_amount_big_error";
			}
		}
		if (error != null) {
			Toast.makeText(activity, ResourceHelper.getLocalizedString(error), Toast.LENGTH_SHORT).show();
			return false;
		}
		aliAmount = value;
		price = value;
		return true;
	}

	// 游戏点卡充值确认
	final void showChargeTotal(String total) {
		PayAlertDialog dialog = new PayAlertDialog(activity);
		View layout = ResourceHelper.inflateLayout(activity, "selrovan_pay_dianka_confirm");
		((TextView) layout.findViewById(ResourceHelper.getResourceId(activity, "id", "title"))).setText(titleView.getText());
		((TextView) layout.findViewById(ResourceHelper.getResourceId(activity, "id", "type"))).setText(cardTypeName);
		((TextView) layout.findViewById(ResourceHelper.getResourceId(activity, "id", "deno"))).setText(total);
		((TextView) layout.findViewById(ResourceHelper.getResourceId(activity, "id", "id"))).setText(cardId);
		((TextView) layout.findViewById(ResourceHelper.getResourceId(activity, "id", "pwd"))).setText(cardPwd);
		layout.findViewById(ResourceHelper.getResourceId(activity, "id", "submit")).setOnClickListener(new NetworkCheckClickListener(this, dialog));
		layout.findViewById(ResourceHelper.getResourceId(activity, "id", "cancel")).setOnClickListener(new DismissClickListener(this, dialog));
		dialog.setContentView(layout);
		dialog.show();
	}

	final void setupAlipayView(View view, int index, String label) {
		EditText input = (EditText) view.findViewById(ResourceHelper.getResourceId(activity, "id", "et_price"));
		totalView = (TextView) view.findViewById(ResourceHelper.getResourceId(activity, "id", "total"));
		((TextView) view.findViewById(ResourceHelper.getResourceId(activity, "id", "type"))).setText(label);
		if (amount > 0) {
			input.setText(String.valueOf(amount / 100.0f));
		}
		input.addTextChangedListener(new AmountTextWatcher(this, input, yydDecimal(), yydRate(), yydUnit(), totalView));
		view.findViewById(ResourceHelper.getResourceId(activity, "id", "submit2")).setOnClickListener(new AliPayClickListener(this, input, index));
		view.findViewById(ResourceHelper.getResourceId(activity, "id", "cancel2")).setOnClickListener(new ClearInputListener(this, input));
		view.findViewById(ResourceHelper.getResourceId(activity, "id", "back")).setOnClickListener(new ResetClickListener(this));
	}

	final void setupSzfView(View view, String label) {
		((TextView) view.findViewById(ResourceHelper.getResourceId(activity, "id", "type"))).setText(label);
		Spinner typeSpinner = (Spinner) view.findViewById(ResourceHelper.getResourceId(activity, "id", "szf_card_type"));
		Spinner denoSpinner = (Spinner) view.findViewById(ResourceHelper.getResourceId(activity, "id", "szf_card_deno"));
		EditText cardNo = (EditText) view.findViewById(ResourceHelper.getResourceId(activity, "id", "szf_card_no"));
		EditText cardPwd = (EditText) view.findViewById(ResourceHelper.getResourceId(activity, "id", "szf_card_psd"));
		totalView = (TextView) view.findViewById(ResourceHelper.getResourceId(activity, "id", "total"));

		// 卡类型（0 移动、1 联通、2 电信）：有面额 amount 的类型；从充值链接打开（amount 为 0）时为配置中的所有类型
		PayConfig config = PayConfig.getInstance(activity);
		ArrayList amounts = new ArrayList();
		if (amount > 0) {
			amounts.add(String.valueOf(amount));
		} else {
			for (String key : new String[] { "shenzhoufu_pay_szx", "shenzhoufu_pay_unicom", "shenzhoufu_pay_telecom" }) {
				if (config.getStringList(key) != null) {
					amounts.addAll(config.getStringList(key));
				}
			}
		}
		Map payTypes = new TreeMap();
		for (Iterator it = amounts.iterator(); it.hasNext();) {
			Map offered = config.getPayTypes(Integer.parseInt((String) it.next()));
			if (offered != null) {
				payTypes.putAll(offered);
			}
		}
		ArrayList types = new ArrayList(payTypes.values());
		final ArrayList typeIds = new ArrayList(payTypes.keySet());
		ArrayAdapter adapter = new ArrayAdapter(activity, ResourceHelper.getResourceId(activity, "layout", "selrovan_pay_spinner_selected_view"), android.R.id.text1, types);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(adapter);
		final CardTypeSelectedListener typeListener = new CardTypeSelectedListener(this, new ArrayList(), denoSpinner, yydDecimal(), yydRate(), yydUnit(), totalView);
		// 列表位置换成它的卡类型再交给 CardTypeSelectedListener
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView parent, View view, int position, long id) {
				typeListener.onItemSelected(parent, view, ((Integer) typeIds.get(position)).intValue(), id);
			}

			public void onNothingSelected(AdapterView parent) {
			}
		});
		view.findViewById(ResourceHelper.getResourceId(activity, "id", "submit3")).setOnClickListener(new CardPaySubmitListener(this, cardPwd, cardNo));
		view.findViewById(ResourceHelper.getResourceId(activity, "id", "back")).setOnClickListener(new CancelClickListener(this));
	}

	final void setupCmccView(View view, String label) {
		OptionItem selected = null;
		for (Iterator it = options.iterator(); it.hasNext();) {
			OptionItem item = (OptionItem) it.next();
			if (item.label.equals(label)) {
				selected = item;
			}
		}
		chargeType = selected == null ? 3 : selected.index;
		((TextView) view.findViewById(ResourceHelper.getResourceId(activity, "id", "type"))).setText(label);
		amountList.clear();
		ArrayList amountNames = new ArrayList();
		if (amount > 0) {
			amountList.add(String.valueOf(amount));
		} else {
			// 从充值链接打开：该渠道配置的金额（每项 "名称:代码:金额[:附加]"）
			ArrayList entries = PayConfig.getInstance(activity).getStringList(chargeType == 3 ? "liandong_pay" : chargeType == 4 ? "huajian_unicom_pay" : "huajian_telecom_pay");
			for (int i = 0; entries != null && i < entries.size(); i++) {
				amountList.add(((String) entries.get(i)).split(":")[2]);
			}
		}
		for (Iterator it = amountList.iterator(); it.hasNext();) {
			amountNames.add(activity.formatAmount(Integer.parseInt((String) it.next())) + ResourceHelper.getLocalizedString("selrovan_pay_unit2"));
		}
		Spinner spinner = (Spinner) view.findViewById(ResourceHelper.getResourceId(activity, "id", "sp_mobacc"));
		spinner.setAdapter(new ArrayAdapter(activity, ResourceHelper.getResourceId(activity, "layout", "selrovan_pay_spinner_selected_view"), android.R.id.text1, amountNames));
		spinner.setOnItemSelectedListener(new AmountSpinnerListener(this));
		view.findViewById(ResourceHelper.getResourceId(activity, "id", "submit1")).setOnClickListener(new ChargeClickListener(this));
		view.findViewById(ResourceHelper.getResourceId(activity, "id", "b")).setOnClickListener(new ChargeRefreshListener(this));
		view.findViewById(ResourceHelper.getResourceId(activity, "id", "back")).setOnClickListener(new ResetClickListener(this));
	}

	final void setupGameCardView(View view, String label) {
		((TextView) view.findViewById(ResourceHelper.getResourceId(activity, "id", "type"))).setText(label);
		EditText idInput = (EditText) view.findViewById(ResourceHelper.getResourceId(activity, "id", "cardid"));
		EditText pwdInput = (EditText) view.findViewById(ResourceHelper.getResourceId(activity, "id", "cardpsd"));
		EditText amountInput = (EditText) view.findViewById(ResourceHelper.getResourceId(activity, "id", "denomination"));
		Spinner typeSpinner = (Spinner) view.findViewById(ResourceHelper.getResourceId(activity, "id", "Spinner"));
		// 点卡类型：dianka_0..dianka_(n-1)，每项 "代码#名称"，与游戏点卡支付相同
		ArrayList codes = new ArrayList();
		ArrayList names = new ArrayList();
		int count = Integer.parseInt(settings.getStringWithDefault("dianka_num", "0"));
		for (int i = 0; i < count; i++) {
			String[] card = settings.getString("dianka_" + i).split("#");
			codes.add(card[0]);
			names.add(card[card.length - 1]);
		}
		typeSpinner.setAdapter(new ArrayAdapter(activity, ResourceHelper.getResourceId(activity, "layout", "selrovan_pay_spinner_selected_view"), android.R.id.text1, names));
		typeSpinner.setOnItemSelectedListener(new UnitSelectedListener(this, codes, names));
		view.findViewById(ResourceHelper.getResourceId(activity, "id", "submit4")).setOnClickListener(new AmountInputClickListener(this, idInput, pwdInput, amountInput, yydDecimal(), yydRate(), yydUnit()));
		view.findViewById(ResourceHelper.getResourceId(activity, "id", "back")).setOnClickListener(new CancelClickListener(this));
	}

	// 充值已提交
	final void onChargeSubmitted() {
		Toast.makeText(activity, ResourceHelper.getLocalizedString("selrovan_pay_card_charging"), Toast.LENGTH_SHORT).show();
	}

	// 查询充值结果
	final void queryChargeResult(String chargeTransId) {
		onResult(chargeTransId);
	}

	private String yydDecimal() {
		return settings.getStringWithDefault("yingyongdou_decimal", "1");
	}

	private float yydRate() {
		return Float.parseFloat(settings.getStringWithDefault("yingyongdou_rate", "10"));
	}

	private String yydUnit() {
		return settings.getStringWithDefault("yingyongdou_unit", "豆");
	}
}
