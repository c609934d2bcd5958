/*
 * Header-only reply: the constructor sets the command ID, and parsing is inherited.
 */
package com.selrovan.pay.mobile.message;

/**
 * [CommandID=0x8002] 明文上报响应
 */
public final class PlainResponse extends BaseResponse {

    public PlainResponse() {
        commandId = 0x8002;
    }

}
