/*
 * Serializable holder for an announcement's title, detail and url, which toString prints with
 * labels.
 */
package com.selrovan.pay.mobile.model;

import java.io.Serializable;

public final class Announcement implements Serializable {
    public String title;
    public String detail;
    public String url;

    @Override
    public final String toString() {
        return "Title:" + title + " Detail:" + detail + " Url:" + url;
    }

}
