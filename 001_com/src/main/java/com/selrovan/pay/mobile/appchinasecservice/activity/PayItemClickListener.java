/*
 * Handles a tap on a payment method row. It saves the choice, then either shows a warning dialog
 * (when activation is missing and the channel's fee type is listed in regFeeTypes) or computes the
 * discounted total on the activity and dispatches on the row's payAccount code. Each code builds
 * its own request or order object from the order's transId and the channel's feeId. That object
 * goes to a callback or panel class that keeps this listener as its owner. Code 8 leaves the
 * labelled block so the card request at the end runs; codes 6 and unknown codes do nothing beyond
 * statistics.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selrovan.pay.statistics.Statistics;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.LiandongChannel;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.PayConfig;
import com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay.AlipayOrderInfo;
import com.selrovan.pay.mobile.appchinasecservice.service.PayRequestService;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.model.PayAccountInfo;
import com.selrovan.pay.mobile.protocol.CardChargeRequest;
import com.selrovan.pay.mobile.protocol.CardPayRequest;
import com.selrovan.pay.mobile.protocol.OrderRequest;
import com.selrovan.pay.mobile.protocol.PayTransRequest;

final class PayItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Package-visible so the callbacks created here with this listener as owner can reach the
     * activity through it.
     */
    final PayActivity activity;

    PayItemClickListener(PayActivity payActivity) {
        activity = payActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes filteredOptions, so that list must be in the same order as the rows
        // the adapter shows.
        PayAccountInfo accountInfo = (PayAccountInfo) activity.filteredOptions.get(position);
        activity.savePayAccountChoice();
        String feeStr = String.valueOf(activity.selectedChannel.feeType);
        // feeType is compared as a string with the regFeeTypes entries, e.g. feeType 2 matches
        // only the entry "2".
        boolean containsFeeType = activity.regFeeTypes.contains(feeStr);
        if (!PayActivity.isActivated && containsFeeType) {
            (new AlertDialog.Builder(activity)).setTitle(ResourceHelper.getLocalizedString("selrovan_pay_client_title")).setIcon(ResourceHelper.getDrawable("selrovan_pay_title_icon")).setMessage(ResourceHelper.getLocalizedString("selrovan_pay_yingyongdou_warn")).setPositiveButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"), new ConfirmDialogClickListener(this)).setNegativeButton(ResourceHelper.getLocalizedString("selrovan_pay_btn_cancel"), new CancelDialogClickListener(this)).show();
        } else {
            int opt = accountInfo.getPayAccount();

            // The labelled block lets case 8 exit with break cardPay and reach the card request
            // below. Every other case ends at the return after the switch.
            cardPay:
            {
                // With feeType 0, the current totalAmount is scaled in place by the discount
                // percent, e.g. 500 at discount 80 gives 400. Otherwise the total is rebuilt from
                // price times quantity, e.g. price 200, quantity 3 and discount 90 give 540.
                if (activity.selectedChannel.feeType == 0) {
                    activity.totalAmount = activity.totalAmount * accountInfo.getDiscount() / 100;
                } else {
                    activity.totalAmount = activity.selectedChannel.price * activity.quantity * accountInfo.getDiscount() / 100;
                }

                // A total of zero or less, e.g. from a discount of 0, is raised to 1, so no
                // payment path gets an empty amount.
                if (activity.totalAmount <= 0) {
                    activity.totalAmount = 1;
                }

                Statistics.getInstance(activity).recordEvent(4, String.valueOf(opt));
                Statistics.getInstance(activity).recordEvent(5, String.valueOf(opt));
                switch (opt) {
                    case 1:
                        AlipayOrderInfo alipayOrder = new AlipayOrderInfo();
                        alipayOrder.subject = activity.order.waresName;
                        alipayOrder.body = activity.order.chargePointName;
                        // The amount is held in hundredths, and dividing by 100.0 with two
                        // decimals turns 1234 into "12.34".
                        alipayOrder.price = String.format("%2.2f", activity.totalAmount / 100.0D);
                        // ext is transId followed directly by feeId with no separator, e.g. T1 and
                        // F2 give "T1F2".
                        alipayOrder.ext = new StringBuilder(String.valueOf(activity.order.transId)).append(activity.selectedChannel.feeId).toString();
                        (new AlipayCallback(this, activity, alipayOrder)).startPay();
                        break;
                    case 2:
                        CardChargeRequest chargeRequest = new CardChargeRequest();
                        // Both fee and denomination get the same discounted total.
                        chargeRequest.fee = activity.totalAmount;
                        chargeRequest.denomination = activity.totalAmount;
                        chargeRequest.feeId = activity.selectedChannel.feeId;
                        chargeRequest.transId = activity.order.transId;
                        PaymentPanelCallback paymentPanel = new PaymentPanelCallback(this, activity, activity.main2Container, chargeRequest);
                        paymentPanel.showView();
                        break;
                    case 3:
                        // The channel is chosen by amount. When PayConfig returns null, this case
                        // ends with no payment started and no message shown.
                        LiandongChannel channel = PayConfig.getInstance(activity).getLiandongChannel(activity.totalAmount);
                        if (channel != null) {
                            // The ext format is channelCode, then "#", then transId and feeId
                            // joined, e.g. code 5, T1 and F2 give "5#T1F2".
                            String liandongExt = new StringBuilder(String.valueOf(channel.channelCode)).append("#").append(activity.order.transId).append(activity.selectedChannel.feeId).toString();
                            (new LiandongCallback(this, activity, channel, liandongExt)).startPay();
                        }
                        break;
                    case 4:
                    case 5:
                        // Codes 4 and 5 share this path, and payAccount carries the chosen code,
                        // so the request records which one was picked.
                        PayTransRequest payRequest = new PayTransRequest();
                        payRequest.feeId = activity.selectedChannel.feeId;
                        payRequest.transId = activity.order.transId;
                        payRequest.payAccount = accountInfo.getPayAccount();
                        payRequest.price = activity.totalAmount;
                        // SignResultCallback keeps the accountInfo. HuajianPayCallback later
                        // reaches the activity through it to query the result.
                        PayRequestService.getInstance().sendAccountRequest(activity, payRequest, new SignResultCallback(this, activity, ResourceHelper.getLocalizedString("selrovan_pay_huajian_getting_trans_id"), accountInfo));
                        break;
                    // Code 6 and any unlisted code fall to this break, so only the two statistics
                    // events above are recorded.
                    case 6:
                    default:
                        break;
                    case 7:
                        if (PayActivity.isActivated) {
                            // A balance of zero or less, or one below the total, counts as not
                            // enough. E.g. total 500 and balance 300 leave 200, shown as 2.0 in
                            // the message and preset as the charge amount.
                            if (activity.yydBalance <= 0 || activity.totalAmount > activity.yydBalance) {
                                Toast.makeText(activity, ResourceHelper.getLocalizedString("selrovan_pay_pay_not_enough"), Toast.LENGTH_SHORT).show();
                                String message = "\u672c\u6b21\u652f\u4ed8\u8fd8\u9700\u8981" + (activity.totalAmount - activity.yydBalance) / 100.0 + "\u5143\uff0c\u8bf7\u9009\u62e9\u5145\u503c\u65b9\u5f0f:";
                                activity.chargePage = new MainChargePage(activity, activity.main2Container, message);
                                // Marks the charge page as opened with a fixed amount.
                                // QuickChargeClickListener instead clears this flag and passes no
                                // message.
                                activity.hasPresetAmount = true;
                                activity.chargePage.setAmount(activity.totalAmount - activity.yydBalance);
                                activity.chargePage.show();
                            } else {
                                PayActivity.showYydPayDialog(activity);
                            }
                        } else {
                            // Without activation, code 7 shows the warning dialog and starts no
                            // payment.
                            PayActivity.showYydWarnDialog(activity);
                        }
                        break;
                    case 8:
                        // Skips the return below, so only code 8 reaches the card pay request
                        // after the block.
                        break cardPay;
                    case 9:
                        OrderRequest orderRequest = new OrderRequest();
                        orderRequest.price = activity.totalAmount;
                        // waresDesc is the wares name and the charge point name joined by one
                        // space.
                        String subject = new StringBuilder(String.valueOf(activity.order.waresName)).append(" ").append(activity.order.chargePointName).toString();
                        orderRequest.waresDesc = subject;
                        orderRequest.feeId = activity.selectedChannel.feeId;
                        orderRequest.transId = activity.order.transId;
                        (new ThirdPartyPayCallback(this, activity, orderRequest)).pay();
                }
                // Every case except 8 ends here, so the card request below never runs for them.
                return;
            }

            // The card pay request carries the discounted total and is shown through
            // PayPluginCallback in main2Container.
            CardPayRequest cardRequest = new CardPayRequest();
            cardRequest.price = activity.totalAmount;
            cardRequest.feeId = activity.selectedChannel.feeId;
            cardRequest.transId = activity.order.transId;
            (new PayPluginCallback(this, activity, activity.main2Container, cardRequest)).buildView();
        }
    }
}
