package com.selrovan.pay.api.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付请求参数，toString() 得到签名后的 pay_url
 */
public class PayRequest {
    private final Context context;
    private final Map params = new LinkedHashMap();

    public PayRequest(Context context) {
        this.context = context;
    }

    /** 参数名统一为小写，PayActivity 按小写读取 */
    public void addParam(String key, Object value) {
        params.put(key.toLowerCase(), value);
    }

    @Override
    public String toString() {
        return PayUtil.buildSignedQuery(context, params);
    }
}
