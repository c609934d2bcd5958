package com.selrovan.pay.mobile.appchinasecservice;

import android.view.View;

final class ConfirmClickListener2 implements View.OnClickListener {
	private ChargePage owner;

	ConfirmClickListener2(ChargePage owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.showResult();
	}
}
