/*
 * Header-only response: the constructor presets its command ID, and parsing and toString are
 * inherited unchanged.
 */
package com.selrovan.pay.mobile.message;

/**
 * [CommandID=0x8215] 上报APP 信息响应
 */
public final class AckResponse extends BaseResponse {

    public AckResponse() {
        commandId = 0x8215;
    }
}
