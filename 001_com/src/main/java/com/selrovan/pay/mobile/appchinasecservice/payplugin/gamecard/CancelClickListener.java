/*
 * Cancels the game card page when its cancel button is clicked, first closing the soft keyboard.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.gamecard;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CancelClickListener implements View.OnClickListener {

    private GameCardPage page;

    CancelClickListener(GameCardPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        // hide the soft keyboard before leaving the page
        InputMethodManager imm = (InputMethodManager) page.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = page.activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard step is skipped.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        page.onCancel();
    }
}
