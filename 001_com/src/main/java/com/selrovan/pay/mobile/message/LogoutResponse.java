/*
 * Header-only reply: the constructor sets the command ID, and everything else is inherited.
 */
package com.selrovan.pay.mobile.message;

/**
 * [CommandID=0x8219] 用户登出响应
 */
public final class LogoutResponse extends BaseResponse {

    public LogoutResponse() {
        commandId = 0x8219;
    }
}
