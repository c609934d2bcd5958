package com.selrovan.pay.api.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.selrovan.pay.mobile.appchinasecservice.activity.PayActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PayProxyActivity extends Activity {
    public static final String KEY_PAY_URL = "pay_url";

    private Map payParams;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    String signValue = data.getStringExtra("signvalue");
                    String resultInfo = data.getStringExtra("resultinfo");
                    Intent intent = new Intent();
                    intent.putExtra("signvalue", signValue);
                    intent.putExtra("resultinfo", resultInfo);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                setResult(resultCode);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Map params = new HashMap();

        if (intent.hasExtra(KEY_PAY_URL)) {
            String payUrl = intent.getStringExtra(KEY_PAY_URL);

            if (payUrl != null && !"".equals(payUrl.trim())) {
                String[] vars = payUrl.split("&");

                for (String var : vars) {
                    if (var != "" && var != null) {
                        String[] pair = var.split("=");
                        if (pair.length == 2) {
                            params.put(pair[0], pair[1]);
                        }
                    }
                }
            }
        }

        payParams = params;
        startIntent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode,
                event);
    }

    public void startIntent() {
        Intent secintent = new Intent(this, PayActivity.class);

        Set keys = payParams.keySet();
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            String key = (String) i.next();
            String value = (String) payParams.get(key);

            secintent.putExtra(key, value);
        }

        startActivityForResult(secintent, 200);
    }
}
