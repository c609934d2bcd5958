/* Stand-in for the Alipay secure-pay app's AIDL callback interface: see IAlixPay. */
package com.alipay.android.app;

import android.os.IInterface;

public interface IRemoteServiceCallback extends IInterface {
}
