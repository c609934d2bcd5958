/*
 * Builds the game card payment input screen inside a given container and collects the card data
 * that the listener classes carry through a confirm dialog and a network request. buildView
 * inflates the layout, shows the order price, fills a card type spinner from stored preferences
 * and wires the submit and cancel buttons. The listeners read and write this page's
 * package-private fields directly: the spinner listener sets the selected type,
 * SubmitClickListener sets the card number and password, and ConfirmClickListener copies them into
 * payRequest. Subclasses supply onBuildStart and onCancel and may override onSuccess.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.gamecard;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayFormatUtils;
import com.selrovan.pay.mobile.appchinasecservice.utils.PreferenceStore;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;
import com.selrovan.pay.mobile.protocol.CardPayRequest;

import java.util.ArrayList;

public abstract class GameCardPage {
    private ViewGroup container;

    PayActivity activity;

    EditText cardIdInput;
    EditText cardPsdInput;
    private Spinner spinner;
    private TextView denominationText;
    private TextView tipText;
    private TextView warnText;
    private Button submitButton;
    private Button cancelButton;
    private PreferenceStore settings;

    public GameCardPage(PayActivity activity, ViewGroup container, CardPayRequest payRequest) {

        this.activity = activity;
        this.container = container;
        this.payRequest = payRequest;

        settings = new PreferenceStore(activity);

    }

    /**
     * Shared with the listeners; price is read here for display and the card fields are filled in
     * just before sending.
     */
    CardPayRequest payRequest;
    String cardNumber;
    String cardPassword;

    /**
     * Set only by DenominationSelectListener, so they stay null until the spinner reports a
     * selection.
     */
    String selectedTypeId;
    String selectedTypeName;


    /**
     * Must be called after construction to show the page; each call clears the container before
     * adding the newly inflated view.
     */
    public final void buildView() {
        onBuildStart();

        container.removeAllViews();
        View gameCardView = ResourceHelper.inflateLayout(activity, "selrovan_pay_dianka_chargerinput");

        tipText = (TextView) gameCardView.findViewById(ResourceHelper.getResourceId(activity, "id", "tip"));
        warnText = (TextView) gameCardView.findViewById(ResourceHelper.getResourceId(activity, "id", "warn_text"));
        spinner = (Spinner) gameCardView.findViewById(ResourceHelper.getResourceId(activity, "id", "Spinner"));
        cardIdInput = (EditText) gameCardView.findViewById(ResourceHelper.getResourceId(activity, "id", "cardid"));

        cardPsdInput = (EditText) gameCardView.findViewById(ResourceHelper.getResourceId(activity, "id", "cardpsd"));
        denominationText = (TextView) gameCardView.findViewById(ResourceHelper.getResourceId(activity, "id", "denomination"));

        submitButton = (Button) gameCardView.findViewById(ResourceHelper.getResourceId(activity, "id", "submit"));
        cancelButton = (Button) gameCardView.findViewById(ResourceHelper.getResourceId(activity, "id", "cancel"));


        String tipFormat = ResourceHelper.getLocalizedString("selrovan_pay_paytip2");
        String info = PayFormatUtils.formatAmount(payRequest.price, "元");

        String tip = String.format(tipFormat, info);
        tipText.setText(tip);

        String amountText = ResourceHelper.getLocalizedString("tip_cardamount2");
        info = PayFormatUtils.formatAmount(payRequest.price, "元");

        amountText = String.format(amountText, info);
        denominationText.setText(amountText);

        cardIdInput.setHint("1~32数字或字母");
        cardPsdInput.setHint("1~32数字或字母");

        String gcTip = ResourceHelper.getLocalizedString("szfcard_tip");
        if (!TextUtils.isEmpty(gcTip)) {
            warnText.setText(gcTip);
        }

        // The stored count must be a decimal integer, or parseInt throws NumberFormatException; a
        // missing value counts as zero.
        int dianKaNum = Integer.parseInt(settings.getStringWithDefault("dianka_num", "0"));

        ArrayList<String> dianKaId = new ArrayList<String>();
        ArrayList<String> dianKaName = new ArrayList<String>();
        dianKaId.clear();
        dianKaName.clear();

        if (dianKaNum > 0) {
            for (int i = 0; i < dianKaNum; i++) {
                String dianKaKey = "dianka_" + i;
                String prefValue = settings.getString(dianKaKey);
                // Empty entries are skipped with both lists untouched, keeping ids and names at
                // matching indexes; a non-empty entry needs both an id and a name separated by
                // '#'.
                if (!TextUtils.isEmpty(prefValue)) {
                    String[] msgs = prefValue.split("#");

                    String cardId = msgs[0];
                    String cardName = msgs[1];
                    dianKaId.add(cardId);
                    dianKaName.add(cardName);
                }
            }

            ArrayAdapter spinnerAdapter = new ArrayAdapter(activity, ResourceHelper.getResourceId(activity, "layout", "selrovan_pay_spinner_selected_view"), dianKaName);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener(new DenominationSelectListener(this, dianKaId, dianKaName));
        } else {
            // With no card types configured the user is told they are unsupported and the page is
            // cancelled.
            Toast.makeText(activity, "暂不支持游戏卡", Toast.LENGTH_SHORT).show();
            onCancel();
        }

        submitButton.setOnClickListener(new SubmitClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));

        container.addView(gameCardView);
    }

    /**
     * Called first in buildView, before the container is cleared.
     */
    public abstract void onBuildStart();

    public abstract void onCancel();

    /**
     * Called after onCancel when the server returns code 0; does nothing unless overridden.
     */
    public void onSuccess() {

    }
}
