package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.ChargePage;
import com.selrovan.pay.mobile.appchinasecservice.PayController;
import com.selrovan.pay.mobile.appchinasecservice.activity.model.PayMethodItem;
import com.selrovan.pay.mobile.appchinasecservice.adapter.PayGridAdapter;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfig;
import com.selrovan.pay.mobile.appchinasecservice.dialog.ProgressDialogCallback;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.ui.MyGridView;
import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.DesProxy;
import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayFormatUtils;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayKeyStore;
import com.selrovan.pay.mobile.appchinasecservice.utils.PreferenceStore;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.model.FeeInfo;
import com.selrovan.pay.mobile.model.PayAccountInfo;
import com.selrovan.pay.mobile.protocol.ChargeRequest;
import com.selrovan.pay.mobile.protocol.PayConfirmRequest;
import com.selrovan.pay.mobile.protocol.WaresOrderRequest;
import com.selrovan.pay.mobile.protocol.ChargeTransRequest;
import com.selrovan.pay.mobile.protocol.TransQueryRequest;
import com.selrovan.pay.mobile.message.PayInfoResponse;
import com.selrovan.pay.statistics.Statistics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 显示支付选择
 */
public class PayActivity extends Activity
{
	public static boolean isActivated = false;
	// 用户名和用户密钥
	public static String userName = "";
	public static String desKey = "";
	public static String cachedSignData="";
	public static String subChannel = "";
    // 单笔充值限额
    private static int minPricePoint=0x01f4;
    String queryId;
    ProgressDialogCallback paymentCallback;

	// 主UI
    // 余额
    TextView balanceView;
    // 用户名
    TextView usernameView;
    // 价格
    TextView priceView;
    // 应用豆价格
    TextView priceUnitView;
    // 支付按钮
    LinearLayout payButtonLayout;
    // 充值方式
    MyGridView payGrid;
    // 激活&绑定
    TextView userActiveLink;
    // 充值链接
    TextView userChargeLink;
	TextView quickChargeLink;
	TextView quickChargeTip;
    // 用户图标
    View userOffImage;
    View userImage;
    View cpInfoView;

    View cpPhoneView;
    View cpEmailView;
    View cpTimeView;
    TextView cpPhoneText;
    TextView cpEmailText;
    TextView cpTimeText;	
	
	TextView menu4Text;
	View menu4Bg1;
	View menu4Bg2;
	ScrollView tab1Scroll;
	LinearLayout tab2Layout;
	ViewGroup main1Container;
	ViewGroup main2Container;
	
    public String acid = "";
	// 配置存储
	PreferenceStore prefs;
	PreferenceStore keyPrefs;
	ChargePage chargePage;
	// 前一界面的输入
	String wareId;
	int chargePoint;
	int quantity;
	String exOrderNo;
	int price;
	int keyFlag;
	String signValue;	
	PayInfoResponse order;
	FeeInfo selectedChannel;
	// 当前余额
	int yydBalance;
	// 充值额
	int totalAmount;

	
	// 网络请求任务
    private PayController payController;

	
	// 定制信息
	int cardPeriodType;
	int cardTimes;
	String cardInfo;
	int remainCount;
	
	// 无支付提示对话框
    private PayAlertDialog noPayDialog;
    boolean hasPresetAmount = false;
	boolean detailExpanded = false;

	private boolean uploadStatistics = true;
	private int pendingCount = 0;
	boolean exitOnBack = true;
	
	// 处理各种消息的handler
	PayActivityHandler innerHandler = new PayHandler(this);
	int queryRetry = 5;
    ArrayList allOptions = new ArrayList();
	ArrayList filteredOptions = new ArrayList();	
	ArrayList regFeeTypes = new ArrayList();

    // 确认支付
    static void startConfirmPay(PayActivity activity)
    {
        if (DeviceInfo.isNetworkAvailable(activity))
        {
            PayConfirmRequest request = new PayConfirmRequest();
            request.feeId = activity.selectedChannel.feeId;
            request.transId = activity.order.transId;
            request.payMode = 0;
            request.confirmFlag = 1;
            PayRequestService.getInstance().sendAccountRequest(activity, request, new PayResultCallback(activity, activity, ResourceHelper.getLocalizedString("selrovan_pay_paying_confirm")));
        }
        else
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title"));
            alertDialogBuilder.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"));
            alertDialogBuilder.setMessage(ResourceHelper.getLocalizedString("selrovan_pay_network_unconnent"));
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setNegativeButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), new BackToMainClickListener(activity));
            alertDialogBuilder.create().show();
        }
    }

    // 初始化主界面
    static void initMainView(PayActivity activity)
    {
        View layout = ResourceHelper.inflateLayout(activity, "selrovan_pay_main");
        ((ImageView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "selrovan_pay_title1"))).setImageDrawable(ResourceHelper.getDrawable("selrovan_pay_title"));
        activity.setContentView(layout);
        activity.main1Container = (ViewGroup)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_1"));
        activity.main2Container = (ViewGroup)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_2"));
        activity.tab1Scroll = (ScrollView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "tab1_ly"));
        activity.tab2Layout = (LinearLayout)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "tab2_ly"));
        activity.payButtonLayout = (LinearLayout)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "pay_btn_ly"));
        activity.payGrid = (MyGridView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "pay_grid"));
        activity.userActiveLink = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "pay_user_active_btn"));
        activity.userActiveLink.setText(Html.fromHtml(String.format("<a href=\"useractive\">(%s)", ResourceHelper.getLocalizedString("selrovan_pay_useractive_link"))));
        activity.balanceView = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "tv_balance"));
        activity.usernameView = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "tv_username"));
        activity.priceView = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "tv_price"));
        activity.priceUnitView = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "tv_price1"));
        activity.userOffImage = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_user_off_img"));
        activity.userImage = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_user_img"));
        activity.userChargeLink = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "pay_user_charge"));
        activity.userChargeLink.setText(Html.fromHtml(String.format("<a href=\"usercharge\">(%s)", ResourceHelper.getLocalizedString("selrovan_pay_usercharge_link"))));
        activity.quickChargeLink = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "quick_charge"));
        activity.quickChargeLink.setText(Html.fromHtml(String.format("<a href=\"quickcharge\">(%s)", ResourceHelper.getLocalizedString("selrovan_pay_usercharge_link2"))));
        activity.quickChargeTip = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "quick_charge_tip"));
        TextView contentView = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "tv_content"));
        TextView payNameView = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "tv_pay_name"));
        TextView cpNameView = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "tv_cpname"));
        Spinner feeSpinner = (Spinner)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "sp_fee"));
        TextView feeView = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "tv_fee"));
        ImageView arrowDownView = (ImageView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_arrow_down"));
        View arrowView = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_arrow"));
        View chargePointLayout = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_chargepoint_ly"));
        View cpLayout = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_cp_ly"));
        DetailExpandClickListener toggleListener = new DetailExpandClickListener(activity, chargePointLayout, cpLayout, arrowDownView);
        arrowDownView.setOnClickListener(toggleListener);
        arrowView.setOnClickListener(toggleListener);

        // 将链接替换为自定义的可点击样式
        activity.userActiveLink.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence activeText = activity.userActiveLink.getText();
        if (activeText instanceof Spannable)
        {
            int length = activeText.length();
            Spannable spannable = (Spannable)activity.userActiveLink.getText();
            URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
            SpannableStringBuilder builder = new SpannableStringBuilder(activeText);
            builder.clearSpans();
            for (URLSpan span : spans)
            {
                builder.setSpan(new AgreementSpanClickListener(activity, span.getURL()), spannable.getSpanStart(span), spannable.getSpanEnd(span), 34);
                builder.setSpan(new ForegroundColorSpan(Color.rgb(44, 81, 133)), spannable.getSpanStart(span), spannable.getSpanEnd(span), 33);
            }
            activity.userActiveLink.setText(builder);
        }
        activity.userChargeLink.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence chargeText = activity.userChargeLink.getText();
        if (chargeText instanceof Spannable)
        {
            int length = chargeText.length();
            Spannable spannable = (Spannable)activity.userChargeLink.getText();
            URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
            SpannableStringBuilder builder = new SpannableStringBuilder(chargeText);
            builder.clearSpans();
            for (URLSpan span : spans)
            {
                builder.setSpan(new AgreementSpanClickListener(activity, span.getURL()), spannable.getSpanStart(span), spannable.getSpanEnd(span), 34);
                builder.setSpan(new ForegroundColorSpan(Color.rgb(44, 81, 133)), spannable.getSpanStart(span), spannable.getSpanEnd(span), 33);
            }
            activity.userChargeLink.setText(builder);
        }
        activity.quickChargeLink.setOnClickListener(new QuickChargeClickListener(activity));
        String chargeTip = ResourceHelper.getLocalizedString("charge_tip");
        if (!TextUtils.isEmpty(chargeTip))
        {
            activity.quickChargeTip.setText(chargeTip);
        }
        activity.showLoggedInView(isActivated);

        ArrayList feeNames = new ArrayList();
        if (activity.order != null)
        {
            cpNameView.setText(activity.order.cpName);
            contentView.setText(activity.order.waresName);
            payNameView.setText(activity.order.chargePointName);
            List feeList = activity.order.feeInfoList;
            if (feeList != null && feeList.size() > 0)
            {
                activity.selectedChannel = (FeeInfo)feeList.get(0);
                for (FeeInfo fee : (List<FeeInfo>)feeList)
                {
                    switch (fee.feeType)
                    {
                        case 0:
                            activity.totalAmount = activity.price * activity.quantity;
                            feeNames.add(PayFormatUtils.formatAmount(activity.price, ResourceHelper.getLocalizedString("selrovan_pay_unit")));
                            break;
                        case 1:
                            activity.onPaySuccess();
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 100:
                        case 101:
                            feeNames.add(fee.feeTip);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (feeNames.size() > 0)
        {
            if (feeNames.size() > 1)
            {
                ArrayAdapter adapter = new ArrayAdapter(activity, ResourceHelper.getResourceId(activity, "layout", "selrovan_pay_spinner_selected_view"), android.R.id.text1, feeNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                feeSpinner.setAdapter(adapter);
                feeSpinner.setOnItemSelectedListener(new PayMethodSelectListener(activity));
            }
            else
            {
                feeSpinner.setVisibility(View.GONE);
                feeView.setVisibility(View.VISIBLE);
                feeView.setText((CharSequence)feeNames.get(0));
                activity.selectedChannel = (FeeInfo)activity.order.feeInfoList.get(0);
                if (1 != activity.selectedChannel.feeType && 100 != activity.selectedChannel.feeType && 101 != activity.selectedChannel.feeType)
                {
                    if (activity.selectedChannel.feeType == 0)
                    {
                        activity.priceView.setText(PayFormatUtils.formatAmount(activity.totalAmount, ResourceHelper.getLocalizedString("selrovan_pay_unit")));
                        activity.priceUnitView.setText(activity.formatAmount(activity.totalAmount) + ResourceHelper.getLocalizedString("selrovan_pay_unit2"));
                    }
                    else
                    {
                        activity.priceView.setText(PayFormatUtils.formatAmount(activity.selectedChannel.price, ResourceHelper.getLocalizedString("selrovan_pay_unit")));
                        activity.priceUnitView.setText(activity.formatAmount(activity.selectedChannel.price) + ResourceHelper.getLocalizedString("selrovan_pay_unit2"));
                    }
                    activity.allOptions = activity.filterPayMethods();
                    activity.showPayMethods();
                }
                else
                {
                    activity.priceView.setText("0  元");
                    activity.priceUnitView.setText(String.valueOf(0) + ResourceHelper.getLocalizedString("selrovan_pay_unit2"));
                    if (activity.payButtonLayout != null)
                    {
                        activity.payButtonLayout.setVisibility(View.VISIBLE);
                        activity.payButtonLayout.removeAllViews();
                        View buttonItem = ResourceHelper.inflateLayout(activity, "selrovan_pay_btn_no_img_ly_item");
                        ((TextView)buttonItem.findViewById(ResourceHelper.getResourceId(activity, "id", "pay_btn_text"))).setText(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"));
                        buttonItem.setOnClickListener(new RetryClickListener(activity));
                        activity.payButtonLayout.addView(buttonItem);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)buttonItem.getLayoutParams();
                        layoutParams.topMargin = 6;
                        buttonItem.setLayoutParams(layoutParams);
                    }
                }
            }
        }
        else
        {
            feeSpinner.setVisibility(View.GONE);
            feeView.setVisibility(View.VISIBLE);
            feeView.setText(ResourceHelper.getLocalizedString("selrovan_pay_res_free"));
            activity.selectedChannel = new FeeInfo();
        }

        activity.cpInfoView = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_cpinfo"));
        View menu1 = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_menu1"));
        View menu2 = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_menu2"));
        View menu3 = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_menu3"));
        View menu4 = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_menu4"));
        View menu5 = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_menu5"));
        activity.cpPhoneView = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_cp_phone"));
        activity.cpEmailView = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_cp_email"));
        activity.cpTimeView = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_cp_time"));
        activity.cpPhoneText = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_cp_phone_text"));
        activity.cpEmailText = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_cp_email_text"));
        activity.cpTimeText = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_cp_time_text"));
        activity.menu4Text = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_menu4_text"));
        activity.menu4Bg1 = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_menu4_bg1"));
        activity.menu4Bg2 = layout.findViewById(ResourceHelper.getResourceId(activity, "id", "main_menu4_bg2"));
        int noticeCount = 0;
        if (activity.order != null)
        {
            noticeCount = activity.order.activityNum;
        }
        if (noticeCount > 0)
        {
            activity.menu4Bg1.setVisibility(View.GONE);
            activity.menu4Text.setText(String.valueOf(noticeCount));
        }
        else
        {
            activity.menu4Bg2.setVisibility(View.GONE);
        }
        activity.cpInfoView.setOnClickListener(new HintPanelHideClickListener(activity));
        menu1.setOnClickListener(new HintPanelToggleListener(activity));
        menu2.setOnClickListener(new HubTipsClickListener(activity));
        menu3.setOnClickListener(new ConsumeHistoryClickListener(activity));
        menu4.setOnClickListener(new ActivityListClickListener(activity));
        menu5.setOnClickListener(new ExitClickListener(activity));
    }

    // 使用余额支付
    static void payWithBalance(PayActivity activity)
    {
        PayConfirmRequest request = new PayConfirmRequest();
        request.transId = activity.order.transId;
        request.feeId = activity.selectedChannel.feeId;
        request.cpOrderId = activity.exOrderNo;
        request.acId = activity.acid;
        request.fee = activity.totalAmount;
        request.payAccount = 7;
        PayRequestService.getInstance().sendAccountRequest(activity, request, new ValidationResultCallback(activity, activity, ResourceHelper.getLocalizedString("selrovan_pay_paying")));
    }
    
    // 计算某一个渠道的扣除后金额
    private int calcAmount(PayAccountInfo option)
    {
        int result;

        if (selectedChannel.feeType == 0)
        {
            result = totalAmount * option.getDiscount() / 100;
        }
        else
        {
            result = selectedChannel.price * quantity * option.getDiscount() / 100;
        }

        return result;
    }	

    static void sendQueryRequest(PayActivity activity)
    {
        if (DeviceInfo.isNetworkAvailable(activity))
        {
            ChargeTransRequest request = new ChargeTransRequest();
            request.chargeTransId = activity.queryId;
            PayRequestService.getInstance().sendAccountRequest(activity, request, new CardChargeCallback(activity));
        }
        else
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title"));
            alertDialogBuilder.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"));
            alertDialogBuilder.setMessage(ResourceHelper.getLocalizedString("selrovan_pay_network_unconnent"));
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setNegativeButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), new ChargeNoStatusListener(activity));
            alertDialogBuilder.create().show();
        }
    }

    static void sendCharge(PayActivity activity, ChargeRequest request, ProgressDialogCallback callback)
    {
        PayRequestService.getInstance().sendAccountRequest(activity, request, callback);
    }

    static void sendTransQuery(PayActivity activity, TransQueryRequest request, ProgressDialogCallback callback)
    {
        PayRequestService.getInstance().sendChargeRequest(activity, request, callback);
    }
    
    // 更新登录状态的视图，包括余额、用户名是否显示，以及激活图标和充值记录图标的显隐
    private void showLoggedInView(boolean status)
    {
        if (status)
        {
            userActiveLink.setVisibility(View.GONE);
            balanceView.setVisibility(View.VISIBLE);
            refreshBalance();
            usernameView.setText(PayActivity.userName);
            usernameView.setVisibility(View.VISIBLE);
            userOffImage.setVisibility(View.GONE);
            userImage.setVisibility(View.VISIBLE);
            userChargeLink.setVisibility(View.VISIBLE);
        }
    }

    // 充值卡充值成功后更新余额
    static void onCardChargeSuccess(PayActivity activity, int amount)
    {
        Toast.makeText(activity, ResourceHelper.getLocalizedString("selrovan_pay_card_charge_succ"), Toast.LENGTH_SHORT).show();
        if (activity.order != null)
        {
            ArrayList paytypes = activity.order.paytypeList;
            ArrayList updated = new ArrayList();
            if (paytypes != null && !paytypes.isEmpty())
            {
                for (Iterator iter = paytypes.iterator(); iter.hasNext();)
                {
                    PayAccountInfo account = (PayAccountInfo) iter.next();
                    if (7 == account.getPayAccount())
                    {
                        account.setAmount(amount);
                    }
                    updated.add(account);
                }
                activity.order.paytypeList = updated;
                activity.refreshBalance();
            }
        }
    }

    // 显示可选的支付方式
    final void showPayMethods()
    {
        ArrayList payItems = new ArrayList(); 
        filteredOptions.clear();
		
        //筛选支持的支付方式和生成后台支付方式id列表    
        PayAccountInfo option;

        for (Iterator iter = allOptions.iterator(); iter.hasNext();)
        {
        	option = (PayAccountInfo)iter.next();
            int payType = option.getPayAccount();
            String payDesc = option.getPayAccountDesc();
            int discount = option.getDiscount();
        
            if (PayAccountInfo.isSupportedAccountType(payType))
            {
                filteredOptions.add(option);
                payItems.add(new PayMethodItem(String.valueOf(payType), payDesc, String.valueOf(discount)));
            }  
        }    

        PayGridAdapter adapter = new PayGridAdapter(PayActivity.this, payItems);
        innerHandler.post(new AdapterUpdateRunnable(this, adapter));

        payGrid.setOnItemClickListener(new PayItemClickListener(PayActivity.this));
	}

    // 刷新余额显示
    final void refreshBalance()
    {
		int balance = 0;
		
		L1: if (order != null)
		{
			ArrayList paytypes = order.paytypeList;
			
			if (paytypes != null && !paytypes.isEmpty())
			{
				for (Iterator iter = paytypes.iterator();iter.hasNext();)
				{
					PayAccountInfo account = (PayAccountInfo) iter.next();
					if (7 == account.getPayAccount())
					{
						balance = account.getAmount();
						break L1;
					}
				}
			}
		}
		
        yydBalance = balance;
        float yydRate = Float.parseFloat(PayActivity.this.prefs.getStringWithDefault("yingyongdou_rate", "10"));
        String s_decimal = PayActivity.this.prefs.getStringWithDefault("yingyongdou_decimal", "1");
        String s_unit = PayActivity.this.prefs.getStringWithDefault("yingyongdou_unit", "豆");
        String balanceStr = String.format("%1." + s_decimal + "f", (float)yydBalance / yydRate);
        
        if (balanceStr.endsWith("0"))
            balanceStr = PayFormatUtils.stripTrailingZeros(balanceStr);
        balanceView.setText(balanceStr + s_unit);
    }

    // 读取注册资费类型列表
    static void loadRegFeeTypes(PayActivity activity)
    {
        activity.regFeeTypes.clear();
        String feeTypes = activity.prefs.getStringWithDefault("reg_fee_type", "");
        if (feeTypes != null && !"".equals(feeTypes))
        {
            for (String feeType : feeTypes.split("#"))
            {
                activity.regFeeTypes.add(feeType);
            }
        }
    }

    // 检查本地缓存的计费记录，命中时本次无须付费
    private boolean checkCachedOrder()
    {
        boolean result = false;

        String keyf = "";
        //key文件
        try
        {
            keyf = PayKeyStore.getInstance().getDeviceDc();
        }
        catch (Exception e)
        {
        }
        
        boolean keyFlag = false;
        if(!"".equals(keyf))
        {
            if(keyf != null)
            {
                // key文件中记录的设备信息与当前设备不符时清空key文件
                String[] keys = keyf.split("\\|");
                switch(keys.length)
                {
                    case 2:
                        if(TextUtils.isEmpty(DeviceInfo.getSubscriberId(this)))
                        {
                            if(DeviceInfo.getDeviceFingerprint(this).equals(keys[0]))
                            	keyFlag = true;
                        }
                        break;

                    case 3:
                        if(!TextUtils.isEmpty(DeviceInfo.getSubscriberId(this)))
                        {
                            if(keys[0].equals(DeviceInfo.getDeviceFingerprint(this)) && keys[1].equals(DeviceInfo.getSubscriberId(this)))
                            	keyFlag = true;
                        }
                        break;
                }                    
                
                if(!keyFlag)
                {
	                PayKeyStore.getInstance().clear();
	                PayKeyStore.getInstance().deleteStoredFile(this);		                
                }
                
                //清空缓存
                String flag = prefs.getString("local_cache_flag");
                if(flag != null && flag.equals("local_cache_flag"))
                {
                	prefs.clear();
                	prefs.putString("local_cache_flag", "local_cache_flag");
                }
                else
                {
	            	// 在SharedPreference 中获取 chargepoint <=> cardPeriodType|cardTimes|cardInfo|remainCount|pricingDate 的记录
	                String key = wareId + "|" + chargePoint;
	                String value = prefs.getString(key);				
	
	                if(value != null && !"".equals(value))
	                {
	                	String[] sets = value.split("\\|");
	                	if(sets != null && sets.length == 5)
	                	{
                            cardPeriodType = Integer.parseInt(sets[0]);
                            cardTimes = Integer.parseInt(sets[1]);
                            cardInfo = sets[2];
                            remainCount = Integer.parseInt(sets[3]);
                            String pricingDate = sets[4].substring(0, 8);
                            String pricingHour = sets[4];
	                		
                            String maxLocCheck = "5";
							try
							{
								maxLocCheck = prefs.getStringWithDefault("MaxLocCheck", "5");
							}
							catch (Exception e)
							{
							}
                            
                            switch (cardPeriodType){
                                case 0:
                                case 2:
                                case 7:
                                case 8:
                                    return false;
                                case 1:
                                case 3: // 定时
                                case 4: // 包月
                                {
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                                    String currentDate = dateFormat.format(new Date());
                                    if(remainCount < Integer.parseInt(maxLocCheck) && currentDate.equals(pricingDate))
                                        break;
                                    return false;
                                }
								case 5:
	                            	if(!prefs.getBoolean("tip"))
	                            	{
	                            		showDialog(1001);
	                            	}
	                            	else
	                            	{
	                            		this.finishWithResult(Activity.RESULT_OK);
	                            	}
                            		return true;

								case 6: // 按次
                                case 100:
                                    if(cardTimes > 0 && remainCount < Integer.parseInt(maxLocCheck))
                                        break;
                                    return false;

								case 101:
                                {
                                    String currentHour = PayFormatUtils.getCurrentDateTag();
                                    if(remainCount < Integer.parseInt(maxLocCheck) && currentHour.equals(pricingHour))
                                        break;
                                    return false;
                                }
                                default:
                                    return false;
                            }

                            // 剩余次数减一，本地校验次数加一
                            String content = cardPeriodType + "|" + (cardTimes - 1) + "|" + cardInfo + "|" + (remainCount + 1) + "|" + pricingHour;
                            prefs.putString(key, content);
	                				
                            if(!prefs.getBoolean("tip"))
                            {
                                showDialog(1001);
                            }
                            else
                            {
	                            // 提示用户此次无须付费
                            	this.finishWithResult(Activity.RESULT_OK);
                            }
                            result = true;                            
	                	}
	                	else
	                	{
	                		// 不合规范的值删除
	    	                prefs.remove(key);
    	            		result = false;	                		
	                	}
	                }
	                else
	                {
            			result = false;
	                }
				}
			}
			else
        	{	
    	    	result = false;
    		}		
        }
        else
        {
        	result = false;
        }
        
        return result;
    }

    void onPayFailed()
    {
        Toast.makeText(this, ResourceHelper.getLocalizedString("selrovan_pay_fail"), Toast.LENGTH_SHORT).show();
        finishWithResult(Activity.RESULT_CANCELED);
    }

	final ArrayList filterPayMethods()
    {
        ArrayList result = new ArrayList();
        
		for (Iterator it =order.paytypeList.iterator();it.hasNext();)
		{
			PayAccountInfo info = (PayAccountInfo)it.next();
			
			if (info.getPayAccount() == 2)
			{
				int amount = calcAmount(info);
				if (PayConfig.getInstance(this).getPayTypes(amount) != null)
					result.add(info);
			}
			else if (info.getPayAccount() == 3)
			{
				if (DeviceInfo.isChinaMobile(DeviceInfo.getSubscriberId(this)))
				{
					int amount = calcAmount(info);
					if (PayConfig.getInstance(this).getLiandongChannel(amount) != null)
						result.add(info);
				}
			}
			else if (info.getPayAccount() == 4 || info.getPayAccount() == 5)
			{
				int amount = calcAmount(info);
				if (PayConfig.getInstance(this).getChannel(amount, info.getPayAccount()) != null)
					result.add(info);
			}
			else if (info.getPayAccount() == 8)
			{
				int amount = calcAmount(info);
				if (amount >= minPricePoint && (amount % 100) == 0)
					result.add(info);
			}
			else
			{
				result.add(info);
			}
		}
		
		return result;
    }

    // 请求计费信息
    static void sendPricing(PayActivity activity)
    {
        WaresOrderRequest request = new WaresOrderRequest();
        request.setWaresId(activity.wareId);
        request.setChargePoint(activity.chargePoint);
        request.setQuantity(activity.quantity);
        request.setPrice(activity.price);
        request.setCpOrderId(activity.exOrderNo);
        request.setAppSign(activity.signValue);
        request.setCacheAuthTimes(activity.remainCount);
        request.setKeyFlag(activity.keyFlag);
        if (!TextUtils.isEmpty(activity.acid))
        {
            request.setAcId(activity.acid);
        }
        try
        {
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            if (!TextUtils.isEmpty(versionName))
            {
                request.setAppVersion(versionName);
            }
        }
        catch (Exception e)
        {
            e.toString();
        }
        if (!TextUtils.isEmpty(DeviceInfo.getSubscriberId(activity)))
        {
            request.setImsi(DesProxy.desEncrypt(DeviceInfo.getSubscriberId(activity), desKey));
        }
        PayRequestService.getInstance().sendChargeRequest(activity, request, new OrderResultCallback(activity, activity, ResourceHelper.getLocalizedString("selrovan_pay_pricing")));
    }

    static void showLoggedIn(PayActivity activity)
    {
        activity.showLoggedInView(true);
    }

    // 未激活：仍是未登录的视图，无需更新
    static void onDeactivated(PayActivity activity)
    {
    }

    // 鉴权通过：读取注册资费类型后请求计费信息
    final void onVerifySuccess()
    {
        loadRegFeeTypes(this);
        sendPricing(this);
    }

    final void onVerifyFailed()
    {
        onPayFailed();
    }

    // 选择支付方式时收起CP信息
    final void savePayAccountChoice()
    {
        cpInfoView.setVisibility(View.GONE);
        innerHandler.removeMessages(4);
    }

    // 应用豆余额不足提示
    static void showYydWarnDialog(PayActivity activity)
    {
        new AlertDialog.Builder(activity)
                .setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title"))
                .setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"))
                .setMessage(ResourceHelper.getLocalizedString("selrovan_pay_yingyongdou_warn"))
                .setPositiveButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), new ActivateClickListener(activity))
                .setNegativeButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_cancel"), new PayDialogCancelListener(activity))
                .show();
    }

    // 应用豆支付确认对话框
    static void showYydPayDialog(PayActivity activity)
    {
        float yydRate = Float.parseFloat(activity.prefs.getStringWithDefault("yingyongdou_rate", "10"));
        String s_decimal = activity.prefs.getStringWithDefault("yingyongdou_decimal", "1");
        String s_unit = activity.prefs.getStringWithDefault("yingyongdou_unit", "豆");
        String amountStr = String.format("%1." + s_decimal + "f", activity.totalAmount / yydRate);
        if (amountStr.endsWith("0"))
            amountStr = PayFormatUtils.stripTrailingZeros(amountStr);
        String rateStr = String.format("%1." + s_decimal + "f", 100.0F / yydRate);
        if (rateStr.endsWith("0"))
            rateStr = PayFormatUtils.stripTrailingZeros(rateStr);
        String tip = String.format(ResourceHelper.getLocalizedString("selrovan_pay_yingyongdou_paytip"), amountStr, s_unit, rateStr + s_unit);
        PayAlertDialog dialog = new PayAlertDialog(activity);
        View layout = ResourceHelper.inflateLayout(activity, "selrovan_pay_yingyongdou_dlg");
        ((ImageView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "selrovan_pay_title3"))).setImageDrawable(ResourceHelper.getDrawable("selrovan_pay_title"));
        TextView tipView = (TextView)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "dlg_tip"));
        Button sureButton = (Button)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "dlg_sure"));
        Button cancelButton = (Button)layout.findViewById(ResourceHelper.getResourceId(activity, "id", "dlg_cancel"));
        tipView.setText(tip);
        sureButton.setOnClickListener(new DialogDismissPayListener(activity, dialog));
        cancelButton.setOnClickListener(new DialogDismissListener(activity, dialog));
        dialog.setContentView(layout);
        dialog.show();
    }

	/**
	 * 查询支付结果
	 */
	public final void queryPayResult()
    {
        if (order.syncRespFlag == 1)
        {
            TransQueryRequest r = new TransQueryRequest();
            r.transId = order.transId;
            innerHandler.payOrder = r;
			
            // 重试次数
			this.queryRetry = 5;

			QueryResultCallback listener = new QueryResultCallback(this, PayActivity.this, ResourceHelper.getLocalizedString("selrovan_pay_querying_payresult"));
            innerHandler.listener = listener;
            // 延迟3秒执行查询
			innerHandler.sendEmptyMessageDelayed(3, 3000);
        }
        else
        {
			Toast.makeText(PayActivity.this, ResourceHelper.getLocalizedString("selrovan_paying"), Toast.LENGTH_SHORT).show();
			finishWithResult(Activity.RESULT_OK);
        }
    }

    // 结束自己时调用，或支付成功，或支付失败
	public final void finishWithResult(int result)
	{
        String keyFile = "";
		String privateKey = "";

		try
		{
			keyFile = keyPrefs.getStringWithDefault("AppRespKey", "");
			privateKey = keyPrefs.getStringWithDefault("AppModKey", "");
		}
		catch (Exception e)
		{
			keyFile = "";
		}
		
		if (!TextUtils.isEmpty(keyFile) && !(TextUtils.isEmpty(privateKey)))
		{
			Intent intent = new Intent();
            String signString = exOrderNo + "&" + result;
            String message = "privateKey: " + keyFile; 
            message = "moduleKey:" + privateKey; 

            String signature = DesProxy.signBeginMessage(signString, keyFile, privateKey);
            intent.putExtra("signvalue", signature);
			intent.putExtra("resultinfo", "");
			setResult(result, intent);
			finish();
        }
        else
        {
			setResult(Activity.RESULT_CANCELED);
			finish();
        }
    }

	public final String formatAmount(int payBalanceAmount)
	{
        float yydRate = Float.parseFloat(PayActivity.this.prefs.getStringWithDefault("yingyongdou_rate", "10"));
        String s_decimal = PayActivity.this.prefs.getStringWithDefault("yingyongdou_decimal", "1");
        String balanceStr = String.format("%1." + s_decimal + "f", payBalanceAmount / yydRate);
        
        if (balanceStr.endsWith("0"))
        {
            balanceStr = PayFormatUtils.stripTrailingZeros(balanceStr);
		}
		
		return balanceStr;
	}
	
    public final void onPaySuccess()
    {
        Toast.makeText(this, ResourceHelper.getLocalizedString("selrovan_pay_success"), Toast.LENGTH_SHORT).show();
        finishWithResult(Activity.RESULT_OK);
    }

    public final PayInfoResponse getOrder()
        { return order; }

    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      	super.onCreate(savedInstanceState);
        com.selrovan.pay.mobile.appchinasecservice.PayConfig.getInstance().initContext(this);
        PayActivity.isActivated = false;
        PayActivity.userName = "";
        PayActivity.desKey = "";
		PayKeyStore.getInstance().loadFromStorage(this);
        Intent intent = getIntent();
        prefs = new PreferenceStore(this);      
        keyPrefs = new PreferenceStore(this, "selrovan_pay_tmpkeyfile");
        
        if (intent == null)
        {
        	onPayFailed();
        }
        else
        {
            wareId = intent.getStringExtra("waresid");
			chargePoint = Integer.parseInt(intent.getStringExtra("chargepoint"));
			quantity = Integer.parseInt(intent.getStringExtra("quantity"));
			exOrderNo = intent.getStringExtra("exorderno");
			price = Integer.parseInt(intent.getStringExtra("price"));
            signValue = intent.getStringExtra("signvalue");
			keyFlag = Integer.parseInt(intent.getStringExtra("keyflag"));
			acid = intent.getStringExtra("acid");
			com.selrovan.pay.mobile.appchinasecservice.PayConfig.getInstance().setChannel(acid);

            String message;       
            message = "waresId:" + wareId;
            message = "chargepoint:" + chargePoint;     
            message = "quantity:" + quantity;       
            message = "exorderno:" + exOrderNo;     
            message = "price:" + price;     
            message = "signValue:" + signValue;     
            message = "keyFlag:" + keyFlag;     
            message = "acid:" + acid;

            if (TextUtils.isEmpty(wareId) || chargePoint == 0 || quantity <= 0 || TextUtils.isEmpty(exOrderNo) || TextUtils.isEmpty(signValue))
            {
                onPayFailed();
                return;
            }
        }

        if (!checkCachedOrder())
        {
            if (DeviceInfo.isNetworkAvailable(this))
            {
                payController = new PayController(this);
                payController.checkKeyAndPay(new KeyCheckCallback(this, PayActivity.this, ResourceHelper.getLocalizedString("selrovan_pay_networking")));
            }
            else
            {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title"));
                alertDialogBuilder.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"));
                alertDialogBuilder.setMessage(ResourceHelper.getLocalizedString("selrovan_pay_network_unconnent"));
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setNegativeButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), new PayCancelListener(this));
                AlertDialog dlg = alertDialogBuilder.create();
                dlg.show();
            }
        }
        
        Statistics.getInstance(this);
        Statistics.enableDebug();
        Statistics.getInstance(this).setChargePoint(chargePoint);
        Statistics.getInstance(this).setWaresId(wareId);  
        Statistics.getInstance(this).recordEvent(3, "");
	}

    @Override
    protected Dialog onCreateDialog(int id)
    {
        noPayDialog = new PayAlertDialog(this);
        Dialog dialog;

        switch(id)
        {
        case 1001:   
        	View layout = ResourceHelper.inflateLayout(this, "selrovan_pay_no_pay");

            ((ImageView)layout.findViewById(ResourceHelper.getResourceId(this, "id", "selrovan_pay_title2"))).setImageDrawable(ResourceHelper.getDrawable("selrovan_pay_title"));            
            TextView textView = (TextView)layout.findViewById(ResourceHelper.getResourceId(this, "id", "tv_msg"));
            String message = "";
            String str_data = DeviceInfo.formatDate(cardInfo) + "  " + DeviceInfo.formatTime(cardInfo); 
        	switch (cardPeriodType){
    		case 3: // 定时
    			message = ResourceHelper.getLocalizedString("selrovan_pay_regular_time")  + str_data;
    			break;
    		case 4: // 包月
    			message = ResourceHelper.getLocalizedString("selrovan_pay_month");
    			break;
    		case 5:
    			message = ResourceHelper.getLocalizedString("selrovan_pay_own");
    			break;
    		case 6: // 按次
    			message = ResourceHelper.getLocalizedString("selrovan_pay_times") + cardTimes + "次。";
    			break;
    		case 8: // 按订单(时长)
    			message = ResourceHelper.getLocalizedString("selrovan_pay_order_time");
    			break;
    		case 100:
    			message = ResourceHelper.getLocalizedString("selrovan_pay_try_times") + cardTimes + "次。";
    			break;
    		case 101:
    			message = ResourceHelper.getLocalizedString("selrovan_pay_try_time") + str_data;
    		} 
        	if("".equals(message))
        		finishWithResult(Activity.RESULT_OK);
            textView.setText(message);
            noPayDialog.setContentView(layout);
            Button sureButton = (Button)layout. findViewById(ResourceHelper.getResourceId(this, "id", "btn_sure"));
            CheckBox checkbox = (CheckBox)layout. findViewById(ResourceHelper.getResourceId(this, "id", "rb_tip"));

            sureButton.setOnClickListener(new TipCheckClickListener(this, checkbox));
            
        default:
            if (noPayDialog != null)
                noPayDialog.setOnKeyListener(new BackKeyListener(this));
            
            dialog = noPayDialog;
            
            break;
            
        case 1004: // 查询处理中
        	ProgressDialog d = new ProgressDialog(this);
        	d.setCancelable(false);
        	d.setMessage(ResourceHelper.getLocalizedString("selrovan_pay_card_charging"));
        	
        	dialog = d;
        	break;
            
        case 1005: // 异常告知
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title"))
            									.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"))
                                                .setCancelable(false)
                                                .setMessage(ResourceHelper.getLocalizedString("selrovan_pay_card_charge_no_status"))
                                                .setPositiveButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_now"), new DelayedDialogListener(this))
                                                .setNegativeButton(ResourceHelper.getLocalizedString("selrovan_pay_wait_query"), new NoOpClickListener(this));

            dialog = alertDialogBuilder.create();
            break;      		
        }
        
        return dialog;
    }
	
    @Override
	protected void onDestroy()
	{
        super.onDestroy();

        if (uploadStatistics)
            Statistics.getInstance(PayActivity.this).upload();
		
		if (payController != null)
		{
			payController.queryOrder();
			cachedSignData = "";
		}
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
       
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && exitOnBack)
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title"))
            									.setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon"))
                                                .setMessage(ResourceHelper.getLocalizedString("selrovan_pay_is_exit"))
                                                .setPositiveButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), new PayCancelDialogListener(this))
                                                .setNegativeButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_cancel"), new DismissDialogListener(this));                             

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            result = true;
        }
        else
        {
        	result = false;
        }
        
        return result;
    }

    @Override
	protected void onResume()
	{
		super.onResume();
	}
}
