/*
 * Parses a reply whose body carries NeedUpdateDc and UserDC after the base parser has set retCode
 * and body; the body is read only when retCode is zero.
 */
package com.selrovan.pay.mobile.message;

import org.json.JSONException;

public final class UserDcResponse extends BaseResponse {
    /**
     * These stay 0 and null when their keys are absent or JSON null.
     */
    public int needUpdateDc;
    public String userDc;

    public UserDcResponse() {
        // Fixes the inherited command id this reply type reports.
        this.commandId = 32791;
    }

    @Override
    public final void parse(String str) throws JSONException {
        super.parse(str);
        if (this.retCode == 0) {
            if (this.body == null) {
                throw new InvalidBodyException("body is null");
            }
            if (!this.body.isNull("NeedUpdateDc")) {
                this.needUpdateDc = this.body.getInt("NeedUpdateDc");
            }
            if (!this.body.isNull("UserDC")) {
                this.userDc = this.body.getString("UserDC");
            }
        }
    }

    @Override
    public final String toString() {
        super.toString();
        return buffer
                .append(" NeedUpdateDc:" + needUpdateDc)
                .append(" UserDC:"+ userDc)
                .toString();
    }

}
