/*
 * Spinner selection handler for the fee channel. It stores the chosen FeeInfo on the activity,
 * updates the price and price unit labels, and then rebuilds and shows the payment method list.
 */
package com.selrovan.pay.mobile.appchinasecservice.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selrovan.pay.mobile.appchinasecservice.utils.PayFormatUtils;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.model.FeeInfo;

final class PayMethodSelectListener implements AdapterView.OnItemSelectedListener {
    private PayActivity activity;

    PayMethodSelectListener(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The position indexes order.feeInfoList, so the spinner's adapter must list the channels
        // in that same order.
        this.activity.selectedChannel = (FeeInfo)this.activity.order.feeInfoList.get(position);
        // feeType 0 shows the activity's totalAmount, while any other type shows the channel's own
        // price. This matches the split PayItemClickListener uses when it computes the charge.
        if(this.activity.selectedChannel.feeType == 0) {
            this.activity.priceView.setText(PayFormatUtils.formatAmount(this.activity.totalAmount, ResourceHelper.getLocalizedString("selrovan_pay_unit")));
            this.activity.priceUnitView.setText(this.activity.formatAmount(this.activity.totalAmount) + ResourceHelper.getLocalizedString("selrovan_pay_unit2"));
        } else {
            this.activity.priceView.setText(PayFormatUtils.formatAmount(this.activity.selectedChannel.price, ResourceHelper.getLocalizedString("selrovan_pay_unit")));
            this.activity.priceUnitView.setText(this.activity.formatAmount(this.activity.selectedChannel.price) + ResourceHelper.getLocalizedString("selrovan_pay_unit2"));
        }

        // The options are refiltered on every selection, after selectedChannel has been replaced.
        // onNothingSelected leaves the channel and the list unchanged.
        this.activity.allOptions = this.activity.filterPayMethods();
        this.activity.showPayMethods();
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
