/*
 * Hostname verifier that passes every check to the default verifier of HttpsURLConnection, so
 * hostnames are accepted or rejected exactly as that default decides.
 */
package com.selrovan.pay.mobile.appchinasecservice.payplugin.alipay;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认规则验证主机名的验证器。
 */
final class SafeHostnameVerifier implements HostnameVerifier {
    private MobileSecurePayer owner;

    /**
     * @param owner
     *            待验证的主机名的所有者。
     */
    SafeHostnameVerifier(MobileSecurePayer owner) {
        this.owner = owner;
    }

    /**
     * 交给系统默认的主机名验证器验证。
     */
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The default is read on each call, so a later change to it takes effect here.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
