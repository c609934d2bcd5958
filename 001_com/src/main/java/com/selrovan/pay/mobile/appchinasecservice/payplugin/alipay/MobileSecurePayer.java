/*
 * Runs one payment at a time through the Alipay secure pay service. pay marks the payer busy,
 * records the calling activity, binds the service when no interface is held yet, and hands the
 * order to a PayTask on a new thread. disconnect ends the session by clearing the busy flag,
 * unregistering the callback and unbinding. The connection, callback and task objects all receive
 * this payer, so they share its fields.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

/**
 * 管理与支付宝支付服务的绑定和支付调用。
 */
public final class MobileSecurePayer {
	private static String TAG = "MobileSecurePayer";
	/* 支付宝安全支付服务所在的应用（服务须以显式 Intent 绑定） */
	static final String ALIPAY_PACKAGE = "com.alipay.android.app";
    Integer lastResult = 0;
    /* 支付宝手机支付服务接口 */
    IAlixPay alixPay = null;
    /* 是否正在支付。true：正在支付；false：未在支付。 */
    boolean isPaying = false;

    /* 发起支付的Activity */
    Activity activity = null;
    /**
     * 与支付宝支付服务的连接。
     */
    ServiceConnection connection = new PayServiceConnection(this);

    /**
     * 支付宝支付服务的回调。
     */
    IRemoteServiceCallback serviceCallback = new PayServiceCallback(this);

    /**
     * 结束当前支付流程并解除服务绑定。
     */
    public final void disconnect() {
        // Cleared before the remote calls, so pay is accepted again even when unregistering fails.
        isPaying = false;
        try {
            alixPay.unregisterCallback(serviceCallback);
        } catch (RemoteException e) {

        }
        // Uses the activity stored by pay, so disconnect must follow a pay call.
        activity.unbindService(connection);
    }

    /**
     * 使用支付插件支付。
     * 
     * @param strOrderInfo
     *            待支付的字符串。
     * @param mHandler
     *            管理订单状态的对象。
     * @param activity
     *            管理支付状态的<code>Activity</code>。
     * @return 是否调用过程成功。
     */
    public final boolean pay(final String strOrderInfo, final Handler mHandler, final Activity activity) {
        // A second call while a payment is running is refused with false, and nothing is bound or
        // started.
        if (isPaying) {
            return false;
        }

        isPaying = true;
        this.activity = activity;
        if (null == alixPay) {
            this.activity.bindService(new Intent(IAlixPay.class.getName()).setPackage(ALIPAY_PACKAGE), connection,
                    Context.BIND_AUTO_CREATE);
        }

        // 在新线程中执行支付。
        new Thread(new PayTask(this, strOrderInfo, mHandler)).start();

        return true;
    }
}
