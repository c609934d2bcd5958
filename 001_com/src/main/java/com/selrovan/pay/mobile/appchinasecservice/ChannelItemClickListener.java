/*
 * Switches the charge page to the payment form for the channel tapped in the option list. The
 * tapped row gives an OptionItem, and its index picks the form. The choice is logged as statistics
 * event 11 with that index before dispatch. Each branch empties the container, inflates a layout,
 * and points the page's titleView at that layout's title reset to the default text. It then passes
 * the inner form view and the item label to a ChargePage setup method and adds the inflated root
 * to the container.
 */
package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selrovan.pay.statistics.Statistics;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	private ChargePage owner;

	ChannelItemClickListener(ChargePage chargepage) {
		owner = chargepage;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// The row position is overwritten with the item's index, so the switch depends on the
		// index rather than on where the row sits in the list.
		OptionItem optionitem = (OptionItem) owner.options.get(i);
		i = optionitem.index;
		Statistics.getInstance(owner.activity).recordEvent(11,
				String.valueOf(i));
		// Indexes 10, 1 and 9 share the alipay layout and differ only in the mode passed to
		// setupAlipayView: 3, 1 and 2 respectively.
		switch (i) {
		// Unknown indexes return after the statistics event without changing the page.
		default:
			return;

		case 10: // '\n'
			// Emptying the container first ensures only one form is shown at a time.
			owner.container.removeAllViews();
			View view1 = ResourceHelper.inflateLayout(
					owner.activity, "selrovan_pay_charge_alipay");
			view = view1.findViewById(ResourceHelper.getResourceId(
					owner.activity, "id", "charge_ly2"));
			owner.titleView = (TextView) view1.findViewById(ResourceHelper
					.getResourceId(owner.activity, "id",
							"title2"));
			owner.titleView.setText(ResourceHelper
					.getLocalizedString("selrovan_pay_title_default"));
			// Setup runs on the inner view before the root is attached to the container.
			owner.setupAlipayView(view, 3, optionitem.label);
			owner.container.addView(view1);
			return;

		case 1: // '\001'
			owner.container.removeAllViews();
			View view2 = ResourceHelper.inflateLayout(
					owner.activity, "selrovan_pay_charge_alipay");
			view = view2.findViewById(ResourceHelper.getResourceId(
					owner.activity, "id", "charge_ly2"));
			owner.titleView = (TextView) view2.findViewById(ResourceHelper
					.getResourceId(owner.activity, "id",
							"title2"));
			owner.titleView.setText(ResourceHelper
					.getLocalizedString("selrovan_pay_title_default"));
			owner.setupAlipayView(view, 1, optionitem.label);
			owner.container.addView(view2);
			return;

		case 9: // '\t'
			owner.container.removeAllViews();
			View view3 = ResourceHelper.inflateLayout(
					owner.activity, "selrovan_pay_charge_alipay");
			view = view3.findViewById(ResourceHelper.getResourceId(
					owner.activity, "id", "charge_ly2"));
			owner.titleView = (TextView) view3.findViewById(ResourceHelper
					.getResourceId(owner.activity, "id",
							"title2"));
			owner.titleView.setText(ResourceHelper
					.getLocalizedString("selrovan_pay_title_default"));
			owner.setupAlipayView(view, 2, optionitem.label);
			owner.container.addView(view3);
			return;

		// Index 2 uses the szf layout with the charge_ly3 and title3 ids.
		case 2: // '\002'
			owner.container.removeAllViews();
			View view4 = ResourceHelper.inflateLayout(
					owner.activity, "selrovan_pay_charge_szf");
			view = view4.findViewById(ResourceHelper.getResourceId(
					owner.activity, "id", "charge_ly3"));
			owner.titleView = (TextView) view4.findViewById(ResourceHelper
					.getResourceId(owner.activity, "id",
							"title3"));
			owner.titleView.setText(ResourceHelper
					.getLocalizedString("selrovan_pay_title_default"));
			owner.setupSzfView(view, optionitem.label);
			owner.container.addView(view4);
			return;

		case 3: // '\003'
		case 4: // '\004'
		case 5: // '\005'
			// Only indexes 3 to 5 keep the page state in previousState before the container is
			// cleared; the other branches do not.
			owner.previousState = owner.saveState();
			owner.container.removeAllViews();
			View view5 = ResourceHelper.inflateLayout(
					owner.activity, "selrovan_pay_charge_cmcc");
			view = view5.findViewById(ResourceHelper.getResourceId(
					owner.activity, "id", "charge_ly5"));
			owner.titleView = (TextView) view5.findViewById(ResourceHelper
					.getResourceId(owner.activity, "id",
							"title5"));
			owner.titleView.setText(ResourceHelper
					.getLocalizedString("selrovan_pay_title_default"));
			owner.setupCmccView(view, optionitem.label);
			owner.container.addView(view5);
			return;

		// Index 8 opens the game card form with the charge_ly4 and title4 ids.
		case 8: // '\b'
			owner.container.removeAllViews();
			View view6 = ResourceHelper.inflateLayout(
					owner.activity,
					"selrovan_pay_charge_gamecard");
			view = view6.findViewById(ResourceHelper.getResourceId(
					owner.activity, "id", "charge_ly4"));
			owner.titleView = (TextView) view6.findViewById(ResourceHelper
					.getResourceId(owner.activity, "id",
							"title4"));
			owner.titleView.setText(ResourceHelper
					.getLocalizedString("selrovan_pay_title_default"));
			owner.setupGameCardView(view, optionitem.label);
			owner.container.addView(view6);
			return;

		// Indexes 6 and 7 leave the page as it is; only the statistics event is recorded.
		case 6: // '\006'
		case 7: // '\007'
			break;
		}
	}
}
