/*
 * Validates the card number and password from the input page and, when both are present, stores
 * them on the page and opens a non-cancelable confirmation dialog that repeats the card type,
 * price, number and password. The dialog's confirm button hands off to ConfirmClickListener and
 * its cancel button to ViewDismissListener, both sharing this dialog instance so either can close
 * it.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.gamecard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovan.pay.mobile.appchinasecservice.ui.PayAlertDialog;
import com.selrovan.pay.mobile.appchinasecservice.utils.PayFormatUtils;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

final class SubmitClickListener implements View.OnClickListener
{
    private GameCardPage page;

    SubmitClickListener(GameCardPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v)
    {
        // hide the soft keyboard before validating the input
        InputMethodManager imm = (InputMethodManager)page.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = page.activity.getCurrentFocus();
        if (view != null)
        {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        String cardId = page.cardIdInput.getText().toString();
        String cardPassword = page.cardPsdInput.getText().toString();
        // The number is checked first, so with both fields empty only the number error is shown.
        if (TextUtils.isEmpty(cardId))
        {
            Toast.makeText(page.activity, ResourceHelper.getLocalizedString("gamecard_id_error"), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cardPassword))
        {
            Toast.makeText(page.activity, ResourceHelper.getLocalizedString("gamecard_pwd_error"), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Written to the page only after both checks pass, because ConfirmClickListener copies
            // these fields into the pay request.
            page.cardNumber = cardId;
            page.cardPassword = cardPassword;
            final PayAlertDialog dialog = new PayAlertDialog(page.activity);

            View gameCardView = ResourceHelper.inflateLayout(page.activity, "selrovan_pay_dianka_confirm");

            TextView gameCardTitleText = (TextView)gameCardView.findViewById(ResourceHelper.getResourceId(page.activity, "id", "title"));
            TextView gameCardTypeText = (TextView)gameCardView.findViewById(ResourceHelper.getResourceId(page.activity, "id", "type"));
            TextView payPriceText = (TextView)gameCardView.findViewById(ResourceHelper.getResourceId(page.activity, "id", "deno"));

            TextView idText = (TextView)gameCardView.findViewById(ResourceHelper.getResourceId(page.activity, "id", "id"));
            TextView pwdText = (TextView)gameCardView.findViewById(ResourceHelper.getResourceId(page.activity, "id", "pwd"));

            View priceLayout = gameCardView.findViewById(ResourceHelper.getResourceId(page.activity, "id", "price_ly"));

            // The price row is forced visible here regardless of how the layout declares it.
            priceLayout.setVisibility(View.VISIBLE);

            TextView priceText = (TextView)gameCardView.findViewById(ResourceHelper.getResourceId(page.activity, "id", "price"));

            // The selected type name may be null if the spinner never reported a selection.
            gameCardTypeText.setText(page.selectedTypeName);
            // Price appears twice, as the denomination and as the amount to pay, since
            // ConfirmClickListener sends the price as the denomination.
            payPriceText.setText(PayFormatUtils.formatAmount(page.payRequest.price, "元"));
            gameCardTitleText.setText("游戏点卡支付");
            priceText.setText(PayFormatUtils.formatAmount(page.payRequest.price, "元"));

            idText.setText(page.cardNumber);
            pwdText.setText(page.cardPassword);

            Button next = (Button)gameCardView.findViewById(ResourceHelper.getResourceId(page.activity, "id", "submit"));
            next.setOnClickListener(new ConfirmClickListener(page, dialog));

            Button cancel = (Button)gameCardView.findViewById(ResourceHelper.getResourceId(page.activity, "id", "cancel"));
            cancel.setOnClickListener(new ViewDismissListener(page, dialog));

            // Not cancelable, so back presses or outside touches do not close it and only the two
            // buttons can.
            dialog.setCancelable(false);
            dialog.setContentView(gameCardView);
            dialog.show();
        }
    }
}
