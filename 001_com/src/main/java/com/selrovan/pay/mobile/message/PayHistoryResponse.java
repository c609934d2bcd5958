/*
 * Parses a transaction-history reply into two counts and a list of TransRecord objects. parse
 * first lets the base class read the envelope, which sets retCode and body, and reads the body
 * only when retCode is zero. Each SubHisList element becomes one TransRecord, and keys that are
 * absent or JSON null are skipped. The list is built locally and assigned only after every element
 * parses, so a failure partway leaves subHisList unchanged. toString appends these fields to the
 * inherited buffer after the base toString runs.
 */
package com.selrovan.pay.mobile.message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.model.TransRecord;

public final class PayHistoryResponse extends BaseResponse {
    /**
     * Both counts stay 0 when their keys are absent or JSON null, so a 0 cannot be told apart from
     * a missing value.
     */
    private int totalNum;
    private int recordNum;
    /**
     * Raw list of TransRecord objects. It stays null until a reply carries SubHisList, and a later
     * parse without that key keeps the previous list.
     */
    public ArrayList subHisList;

    public PayHistoryResponse() {
        // Fixes the inherited command id for this reply type before any parsing.
        this.commandId = 33030;
    }

    @Override
    public final void parse(String str) throws JSONException {
        super.parse(str);
        // A non-zero return code skips body parsing entirely and leaves every field at its prior
        // value.
        if (this.retCode == 0) {
            if (this.body == null) {
                throw new InvalidBodyException("body is null");
            }
            if (!this.body.isNull("TotalNum")) {
                this.totalNum = this.body.getInt("TotalNum");
            }
            if (!this.body.isNull("RecordNum")) {
                this.recordNum = this.body.getInt("RecordNum");
            }
            if (this.body.has("SubHisList")) {
                JSONArray jsonArray = this.body.getJSONArray("SubHisList");
                if (jsonArray == null) {
                    throw new InvalidBodyException("JSONArray is null");
                }
                ArrayList arrayList = new ArrayList();
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    TransRecord transRecord = new TransRecord();
                    JSONObject jSONObject = jsonArray.getJSONObject(i);
                    if (jSONObject == null) {
                        throw new InvalidBodyException("JSONObject is null");
                    }
                    if (!jSONObject.isNull("TransID")) {
                        transRecord.transId = jSONObject.getString("TransID");
                    }
                    if (!jSONObject.isNull("CPOprID")) {
                        transRecord.cpOprId = jSONObject.getString("CPOprID");
                    }
                    if (!jSONObject.isNull("TransTime")) {
                        transRecord.transTime = jSONObject.getString("TransTime");
                    }
                    if (!jSONObject.isNull("CpName")) {
                        transRecord.cpName = jSONObject.getString("CpName");
                    }
                    if (!jSONObject.isNull("WaresName")) {
                        transRecord.waresName = jSONObject.getString("WaresName");
                    }
                    if (!jSONObject.isNull("ChrPointName")) {
                        transRecord.chrPointName = jSONObject.getString("ChrPointName");
                    }
                    if (!jSONObject.isNull("Price")) {
                        // getInt also accepts numeric strings such as "150" and throws
                        // JSONException for text it cannot read as a number.
                        transRecord.price = jSONObject.getInt("Price");
                    }
                    if (!jSONObject.isNull("PayAccount")) {
                        transRecord.payAccount = jSONObject.getInt("PayAccount");
                    }
                    if (!jSONObject.isNull("AccountDesc")) {
                        transRecord.accountDesc = jSONObject.getString("AccountDesc");
                    }
                    arrayList.add(transRecord);
                }
                this.subHisList = arrayList;
            }
        }
    }

    @Override
    public final String toString() {
        super.toString();
        return buffer
                .append(" TotalNum:" + totalNum)
                .append(" RecordNum:"+ recordNum)
                .append(" SubHisList:" + DeviceInfo.listToString(subHisList))
                .toString();
    }

}
