/*
 * Parses the billing reply: after the base header check, scalar body fields are copied one by one,
 * then the fee, pay-type, activity and account arrays are each turned into lists of model objects.
 * Fee entries are parsed inline; the other three arrays go through static helpers, and pay types
 * delegate to PayAccountInfo.parseFrom instead of reading keys here. A scalar key that is absent
 * or JSON null leaves its field at its initial value, so cacheFlag and syncRespFlag stay 1 and the
 * other ints stay 0. toString appends each list through DeviceInfo.listToString after the base
 * header text.
 */
package com.selrovan.pay.mobile.message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.model.AccountInfo;
import com.selrovan.pay.mobile.model.Announcement;
import com.selrovan.pay.mobile.model.FeeInfo;
import com.selrovan.pay.mobile.model.PayAccountInfo;

/**
 * [CommandID=0x8102] 计费请求响应
 */
public final class PayInfoResponse extends BaseResponse {

    /** 费用类型 */
    public int feeType;
    /** 剩余免费使用次数 */
    public int freeuseCount;
    /** 截止时间 */
    public String endTime;
    /** 提示性语句 */
    private String tips;
    /** 计费交易ID */
    public String transId;
    /** 返回CP的名称 */
    public String cpName;
    /** 返回商品的名称 */
    public String waresName;
    /** 计费点名称 */
    public String chargePointName;
    /** 费用列表 */
    public ArrayList feeInfoList;
    /** 可用的支付方式个数 */
    private int paytypeNum;
    /** 可用的支付方式列表 */
    public ArrayList paytypeList;
    /** 活动个数 */
    public int activityNum;
    /** 活动列表 */
    public ArrayList activityList;
    /** 余额列表 */
    private ArrayList accountList;
    /** 余额个数 */
    private int accountNum;
    /** 支付App响应密钥 */
    public String appRespKey;
    /** 支付App密钥模数 */
    public String appModKey;
    /** 第三方CP标识 */
    private String exCpId;
    /** 缓存标识 */
    private int cacheFlag = 1;
    /** 同步响应标识 */
    public int syncRespFlag = 1;
    /** CP服务热线 */
    public String cpServiceNo;
    /** CP服务Email */
    public String cpServiceEmail;
    /** CP服务时间 */
    public String cpServiceTime;
    // 客服帮助信息
    public String cpHelpInfo;

    /**
     * Presets commandId; the base parse overwrites it only when the header carries CommandID.
     */
    public PayInfoResponse() {
        commandId = 0x8102;
    }

    /**
     * Turns each element into an Announcement from Title, Detail and Url, assigning only the keys
     * that are present and non-null. An empty array gives an empty list, not null, and order
     * follows the array.
     */
    private static ArrayList parseActivityList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            throw new InvalidBodyException("JSONArray is null");
        }

        ArrayList list = new ArrayList();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            Announcement announcement = new Announcement();

            // A non-object element makes getJSONObject throw JSONException, which aborts the whole
            // parse.
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject == null) {
                throw new InvalidBodyException("JSONObject is null");
            }
            if (!jsonObject.isNull("Title")) {
                announcement.title = jsonObject.getString("Title");
            }
            if (!jsonObject.isNull("Detail")) {
                announcement.detail = jsonObject.getString("Detail");
            }
            if (!jsonObject.isNull("Url")) {
                announcement.url = jsonObject.getString("Url");
            }

            list.add(announcement);
        }

        return list;
    }

    /**
     * Unlike the other helpers, field extraction is left to PayAccountInfo.parseFrom; this method
     * only keeps array order and builds the list.
     */
    private static ArrayList parsePaytypeList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            throw new InvalidBodyException("JSONArray is null");
        }

        ArrayList list = new ArrayList();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            PayAccountInfo accountInfo = new PayAccountInfo();
            accountInfo.parseFrom(jsonArray.getJSONObject(i));
            list.add(accountInfo);
        }

        return list;
    }

    /**
     * Builds AccountInfo objects from AccountID, Status, AccountDesc, AccountType and Amount.
     * Status is read as a string, while AccountType and Amount go through getInt and must be
     * numeric.
     */
    private static ArrayList parseAccountList(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            throw new InvalidBodyException("JSONArray is null");
        }

        ArrayList list = new ArrayList();
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            AccountInfo accountInfo = new AccountInfo();

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject == null) {
                throw new InvalidBodyException("JSONObject is null");
            }
            if (!jsonObject.isNull("AccountID")) {
                accountInfo.accountId = jsonObject.getString("AccountID");
            }
            if (!jsonObject.isNull("Status")) {
                accountInfo.status = jsonObject.getString("Status");
            }
            if (!jsonObject.isNull("AccountDesc")) {
                accountInfo.accountDesc = jsonObject.getString("AccountDesc");
            }
            if (!jsonObject.isNull("AccountType")) {
                accountInfo.accountType = jsonObject.getInt("AccountType");
            }
            if (!jsonObject.isNull("Amount")) {
                accountInfo.amount = jsonObject.getInt("Amount");
            }

            list.add(accountInfo);
        }

        return list;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        // With a non-zero retCode every body field keeps its initial value, e.g. cacheFlag and
        // syncRespFlag remain 1 and feeInfoList stays null.
        if (retCode != 0)
            return;

        if (body == null) {
            throw new InvalidBodyException("body is null");
        }

        // getInt also accepts numeric strings, so a FeeType of "2" becomes 2.
        if (!body.isNull("FeeType")) {
            feeType = body.getInt("FeeType");
        }
        if (!body.isNull("FreeuseCount")) {
            freeuseCount = body.getInt("FreeuseCount");
        }
        if (!body.isNull("EndTime")) {
            endTime = body.getString("EndTime");
        }
        if (!body.isNull("Tips")) {
            tips = body.getString("Tips");
        }
        if (!body.isNull("TransID")) {
            transId = body.getString("TransID");
        }
        if (!body.isNull("CpName")) {
            cpName = body.getString("CpName");
        }
        if (!body.isNull("WaresName")) {
            waresName = body.getString("WaresName");
        }
        if (!body.isNull("ChargePointName")) {
            chargePointName = body.getString("ChargePointName");
        }
        // 费用
        if (body.has("FeeinfoList")) {
            // The key is spelled FeeinfoList with a lower-case i. has() is also true for a JSON
            // null value, which then makes getJSONArray throw.
            JSONArray jsonArray = body.getJSONArray("FeeinfoList");
            if (jsonArray == null) {
                throw new InvalidBodyException("JSONArray is null");
            }
            ArrayList list = new ArrayList();
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                FeeInfo feeInfo = new FeeInfo((byte) 0);

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    throw new InvalidBodyException("JSONObject is null");
                }
                if (!jsonObject.isNull("FeeID")) {
                    feeInfo.feeId = jsonObject.getString("FeeID");
                }
                if (!jsonObject.isNull("FeeUrl")) {
                    feeInfo.feeUrl = jsonObject.getString("FeeUrl");
                }
                if (!jsonObject.isNull("FeeTip")) {
                    feeInfo.feeTip = jsonObject.getString("FeeTip");
                }
                if (!jsonObject.isNull("FeeType")) {
                    // Price, Count and Unit are read with getInt, so a fractional value such as
                    // 1.9 is truncated to 1.
                    feeInfo.feeType = jsonObject.getInt("FeeType");
                }
                if (!jsonObject.isNull("Price")) {
                    feeInfo.price = jsonObject.getInt("Price");
                }
                if (!jsonObject.isNull("Count")) {
                    feeInfo.count = jsonObject.getInt("Count");
                }
                if (!jsonObject.isNull("Unit")) {
                    feeInfo.unit = jsonObject.getInt("Unit");
                }

                list.add(feeInfo);
            }
            // Assigned only after the whole array has parsed, so a failing entry leaves
            // feeInfoList unchanged.
            feeInfoList = list;
        }
        // 支付类型
        if (!body.isNull("PaytypeNum")) {
            // The announced counts for pay types, activities and accounts are stored separately
            // and are not checked against the sizes of the parsed lists.
            paytypeNum = body.getInt("PaytypeNum");
        }
        if (body.has("PaytypeList")) {
            // Pay types, activities and accounts each replace their list only when the key is
            // present; otherwise the field stays null.
            paytypeList = parsePaytypeList(body.getJSONArray("PaytypeList"));
        }
        // 活动
        if (!body.isNull("ActivityNum")) {
            activityNum = body.getInt("ActivityNum");
        }
        if (body.has("ActivityList")) {
            activityList = parseActivityList(body.getJSONArray("ActivityList"));
        }
        // 余额列表
        if (!body.isNull("AccountNum")) {
            accountNum = body.getInt("AccountNum");
        }
        if (body.has("AccountList")) {
            accountList = parseAccountList(body.getJSONArray("AccountList"));
        }
        // 支付App响应密钥
        if (!body.isNull("AppRespKey")) {
            // Both key strings are stored exactly as received; no decoding or conversion happens
            // here.
            appRespKey = body.getString("AppRespKey");
        }
        // 支付App密钥模数
        if (!body.isNull("AppModKey")) {
            appModKey = body.getString("AppModKey");
        }
        // 第三方CP标识
        if (!body.isNull("ExCpId")) {
            exCpId = body.getString("ExCpId");
        }
        // 缓存标识
        if (!body.isNull("CacheFlag")) {
            cacheFlag = body.getInt("CacheFlag");
        }
        // cacheFlag and syncRespFlag start at 1, so omitting these keys is not the same as sending
        // 0.
        if (!body.isNull("SyncRespFlag")) {
            syncRespFlag = body.getInt("SyncRespFlag");
        }
        // CP服务信息
        if (!body.isNull("CpServiceNo")) {
            cpServiceNo = body.getString("CpServiceNo");
        }
        if (!body.isNull("CpServiceEmail")) {
            cpServiceEmail = body.getString("CpServiceEmail");
        }
        if (!body.isNull("CpServiceTime")) {
            cpServiceTime = body.getString("CpServiceTime");
        }
        // 客服帮助信息
        if (!body.isNull("CpHelpInfo")) {
            cpHelpInfo = body.getString("CpHelpInfo");
        }
    }

    @Override
    public final String toString() {
        super.toString();

        // Local alias to the buffer that super.toString() has just created; taking it before that
        // call would capture the previous text or null.
        StringBuffer buffer = this.buffer;
        buffer.append(" FeeType:" + feeType);
        buffer.append(" FreeuseCount:" + freeuseCount);
        buffer.append(" EndTime:" + endTime);
        buffer.append(" Tips:" + tips);
        buffer.append(" TransID:" + transId);
        buffer.append(" CpName:" + cpName);
        buffer.append(" WaresName:" + waresName);
        buffer.append(" ChargePointName:" + chargePointName);
        buffer.append(" FeeinfoList:" + DeviceInfo.listToString(feeInfoList));
        buffer.append(" PaytypeList:" + DeviceInfo.listToString(paytypeList));
        buffer.append(" AccountList:" + DeviceInfo.listToString(accountList));
        buffer.append(" ActivityList:" + DeviceInfo.listToString(activityList));
        // ExCpId and the three count fields are not part of this text.
        buffer.append(" AppRespKey:" + appRespKey);
        buffer.append(" AppModKey:" + appModKey);
        buffer.append(" CacheFlag:" + cacheFlag);
        buffer.append(" SyncRespFlag:" + syncRespFlag);
        buffer.append(" CpServiceNo:" + cpServiceNo);
        buffer.append(" CpServiceEmail:" + cpServiceEmail);
        buffer.append(" CpServiceTime:" + cpServiceTime);
        buffer.append(" CpHelpInfo:" + cpHelpInfo);

        return buffer.toString();
    }

}
