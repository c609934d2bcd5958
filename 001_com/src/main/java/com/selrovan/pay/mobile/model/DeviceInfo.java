/*
 * Collects device and client attributes and serializes the non-empty ones into a JSON array of
 * {ParamName, ParamValue} objects. Callers fill the public fields. The private ones are set here
 * only by the constructor, so they stay empty and are left out unless deserialization restores
 * other values. toParamArray emits entries in a fixed order, OSType first and UI_ChannelID last,
 * and adds one to paramCount for each entry, which getParamCount then reports.
 */
package com.selrovan.pay.mobile.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo implements Serializable {
    /**
     * Callers fill these public attributes; a null or empty string means the attribute is left out
     * of the parameter array.
     */
    public String androidId;
    public String clientVersion;
    public String imei;
    public String macId;
    public String model;
    public String resolution;
    public String osType;
    public String osVersion;
    public String imsi;
    public String smsc;
    public String terminalType;
    public String uiChannelId;
    /**
     * Nothing in this class assigns these private strings beyond the constructor, so a freshly
     * built instance never sends them.
     */
    private String cpId;
    private String projectId;
    private String storeProjectId;
    private String appType;
    private String chipType;
    private String pixel;
    private String isTouchScreen;
    private String runTimeEnv;
    private String middleWare;
    private String wapVersion;
    private String simCardNum;
    /**
     * Emitted only when non-zero; nothing in this class sets it, so a new instance has no RamSize
     * entry.
     */
    private double ramSize;
    /**
     * Running total of entries emitted by toParamArray. It is never reset, so two calls on the
     * same instance report twice the array length.
     */
    private int paramCount;

    /**
     * Starts every string empty except osType, which is "2". A fresh instance therefore yields an
     * array holding just the OSType entry, and getParamCount then returns 1.
     */
    public DeviceInfo()
    {
        this.androidId = "";
        this.clientVersion = "";
        this.imei = "";
        this.macId = "";
        this.model = "";
        this.resolution = "";
        this.osType = "2";
        this.osVersion = "";
        this.imsi = "";
        this.smsc = "";
        this.terminalType = "";
        this.uiChannelId = "";
        this.cpId = "";
        this.projectId = "";
        this.storeProjectId = "";
        this.appType = "";
        this.chipType = "";
        this.pixel = "";
        this.isTouchScreen = "";
        this.runTimeEnv = "";
        this.middleWare = "";
        this.wapVersion = "";
        this.simCardNum = "";
    }

    /**
     * Returns 0 until toParamArray has run.
     */
    public final int getParamCount() {
        return paramCount;
    }

    /**
     * Builds a new array on each call, adding one object for each attribute that is non-null and
     * non-empty. Example: a new instance with imei "123" and model "X" yields OSType, Model and
     * IMEI in that order and raises paramCount by 3. A JSONException from put propagates and
     * leaves paramCount counting the entries added before the failure.
     */
    public final JSONArray toParamArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();

        // Setting osType to null or "" is the only way to drop the OSType entry, since the
        // constructor fills it.
        if (!(this.osType == null || "".equals(this.osType))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName","OSType");
            jSONObject.put("ParamValue",this.osType);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        // Each block builds a fresh JSONObject; reusing one object would overwrite its ParamName
        // and ParamValue in entries already added.
        if (!(this.osVersion == null || "".equals(this.osVersion))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName","OSVersion");
            jSONObject.put("ParamValue", this.osVersion);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(this.imsi == null || "".equals(this.imsi))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "IMSI");
            jSONObject.put("ParamValue",this.imsi);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(this.smsc == null || "".equals(this.smsc))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "SMSC");
            jSONObject.put("ParamValue", this.smsc);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(this.cpId == null || "".equals(this.cpId))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "CPID");
            jSONObject.put("ParamValue", this.cpId);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(this.projectId == null || "".equals(this.projectId))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "ProjectID");
            jSONObject.put("ParamValue", this.projectId);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(this.storeProjectId == null || "".equals(this.storeProjectId))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "StoreProjectID");
            jSONObject.put("ParamValue", this.storeProjectId);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(this.appType == null || "".equals(this.appType))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "AppType");
            jSONObject.put("ParamValue", this.appType);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(this.chipType == null || "".equals(this.chipType))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "ChipType");
            jSONObject.put("ParamValue", this.chipType);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(this.pixel == null || "".equals(this.pixel))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "Pixel");
            jSONObject.put("ParamValue", this.pixel);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(this.isTouchScreen == null || "".equals(this.isTouchScreen))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "IsTouchScreen");
            jSONObject.put("ParamValue", this.isTouchScreen);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(this.runTimeEnv == null || "".equals(this.runTimeEnv))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "RunTimeEnv");
            jSONObject.put("ParamValue", this.runTimeEnv);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(this.middleWare == null || "".equals(this.middleWare))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "MiddleWare");
            jSONObject.put("ParamValue", this.middleWare);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(this.wapVersion == null || "".equals(this.wapVersion))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "WapVersion");
            jSONObject.put("ParamValue", this.wapVersion);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(this.simCardNum == null || "".equals(this.simCardNum))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "SimCardNum");
            jSONObject.put("ParamValue", this.simCardNum);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        // The value is put as a JSON number rather than a string; JSONObject.put rejects NaN and
        // infinite doubles with JSONException.
        if (this.ramSize != 0.0) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "RamSize");
            jSONObject.put("ParamValue", this.ramSize);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        // TextUtils.isEmpty treats null and zero length as empty, the same test as the explicit
        // checks above, so every string entry follows one omission rule.
        if (!TextUtils.isEmpty(clientVersion)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "ClientVersion");
            jSONObject.put("ParamValue", this.clientVersion);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!TextUtils.isEmpty(terminalType)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "TerminalType");
            jSONObject.put("ParamValue", this.terminalType);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!TextUtils.isEmpty(resolution)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "Resolution");
            jSONObject.put("ParamValue", this.resolution);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!TextUtils.isEmpty(model)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "Model");
            jSONObject.put("ParamValue", this.model);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        // Entry order follows this method, not field declaration: Model comes before IMEI here
        // although imei is declared before model.
        if (!TextUtils.isEmpty(imei)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "IMEI");
            jSONObject.put("ParamValue", this.imei);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!TextUtils.isEmpty(androidId)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "AndroidID");
            jSONObject.put("ParamValue", this.androidId);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!TextUtils.isEmpty(macId)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "MacID");
            jSONObject.put("ParamValue", this.macId);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!TextUtils.isEmpty(uiChannelId)) {
            JSONObject jSONObject = new JSONObject();
            // Sent under the name UI_ChannelID, with an underscore unlike the other names.
            jSONObject.put("ParamName", "UI_ChannelID");
            jSONObject.put("ParamValue", this.uiChannelId);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        // An instance whose attributes are all empty, osType and ramSize included, returns an
        // empty array and leaves paramCount unchanged.
        return jsonArray;
    }

}
