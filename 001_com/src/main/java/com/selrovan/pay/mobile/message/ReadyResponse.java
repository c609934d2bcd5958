/*
 * Header-only reply: only the command ID is set; parsing and toString are inherited.
 */
package com.selrovan.pay.mobile.message;

/**
 * [CommandID=0x8103] 准备充值应答
 */
public final class ReadyResponse extends BaseResponse {

    public ReadyResponse() {
        commandId = 0x8103;
    }

}
