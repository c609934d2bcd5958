/*
 * Activity that starts one in-app purchase as soon as it is created and handles the result.
 * onCreate turns the static MainActivity.billingNum into an order number and price, and startPay
 * hands these to the payment library's PayProxyActivity with request code 199. onActivityResult
 * checks the returned signature against the same order number. Only a legal signature leads to the
 * native BuyGemsSuccess call, and the activity then finishes.
 */
package com.daldavel.inotia3.normal.freefull.ac.cn.android.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.selrovan.pay.api.android.PayProxyActivity;
import com.selrovan.pay.api.android.PayRequest;
import com.selrovan.pay.api.android.PayUtil;

public class PayExample extends Activity {

	private String exOrderNo = "ex1101"; // 订单号
	private String productId = "10022900000005100229"; // 产品id
	private final static String TAG = "payexample";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Each billingNum from 0 to 5 picks a fixed order number and price; for example, 2 gives
		// order test00002 at price 6000. Product id, charge point 100004, quantity 1 and key flag
		// 1 are the same in every case. Any other value starts no payment.
		if (MainActivity.billingNum == 0)
		{
			exOrderNo = "test00000";
			startPay(productId,100004, 1, exOrderNo, 1000, 1);	
		}
		else if (MainActivity.billingNum == 1)
		{
			exOrderNo = "test00001";
			startPay(productId,100004, 1, exOrderNo, 3000, 1);	
		}
		else if (MainActivity.billingNum == 2)
		{
			exOrderNo = "test00002";
			startPay(productId,100004, 1, exOrderNo, 6000, 1);	
		}
		else if (MainActivity.billingNum == 3)
		{
			exOrderNo = "test00003";
			startPay(productId, 100004, 1, exOrderNo, 18000, 1);	
		}
		else if (MainActivity.billingNum == 4)
		{
			exOrderNo = "test00004";
			startPay(productId, 100004, 1, exOrderNo, 30000, 1);	
		}
		else if (MainActivity.billingNum == 5)
		{
			exOrderNo = "test00005";
			startPay(productId,100004, 1, exOrderNo, 60000, 1);	
		}
		
	}

	// 计费代码的调用，参数说明:
	// 产品id 计费点 产品数量 订单号 价格 是否需要key
	public void startPay(String WaresId,int ChargePoint, int Quantity, String exOrderNo,
			int price, int keyFlag)
	{
		// The request is serialized with toString and passed as the pay_url extra. Request code
		// 199 must match the check in onActivityResult.
		Intent intent = new Intent(this, PayProxyActivity.class);
		PayRequest payRequest = new PayRequest(this);
		payRequest.addParam("waresid", WaresId);
		payRequest.addParam("ChargePoint", ChargePoint);
		payRequest.addParam("Quantity", Quantity);
		payRequest.addParam("exOrderNo", exOrderNo);
		payRequest.addParam("price", price);
		payRequest.addParam("keyFlag", keyFlag);

		intent.putExtra("pay_url", payRequest.toString());
		startActivityForResult(intent, 199);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 返回后签名验证
		if (requestCode == 199) {
			if (Activity.RESULT_OK == resultCode && data != null) {
				String signValue = data.getStringExtra("signvalue");
				String result = data.getStringExtra("resultinfo");
				Log.e("xx", "signValue = " + signValue);
				// A missing signature ends the activity without verification or any success call.
				if(signValue == null){
					Log.e("xx", "signValue is null ");
					finish();
					return;
				}
				// exOrderNo still holds the value set in onCreate, so the signature is checked
				// against the order that was just placed.
				boolean islegalsign = PayUtil.isLegalSign(signValue, exOrderNo, this);
				if (islegalsign) {
					Log.e(TAG, "islegalsign: true");
					// 一般获取得到支付结果后，程序接着走计费成功的流程
					BuyGemsSuccess(MainActivity.billingNum);
					finish();
				} else {
					finish();
				}
				

			} else {
				Log.e("fang", "return Error");
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Implemented in native code; it receives the billingNum of the purchase that was verified.
	 */
	public static native void BuyGemsSuccess(int billingNum);
	
}
