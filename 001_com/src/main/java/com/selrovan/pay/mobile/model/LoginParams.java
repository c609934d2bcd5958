/*
 * Turns a user name and password into a JSON array of {ParamName, ParamValue} objects, UserName
 * before Password, and leaves out any field that is null or empty.
 */
package com.selrovan.pay.mobile.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginParams implements Serializable {
    public String userName;
    public String password;
    /**
     * Counts emitted entries and is never reset, so two calls with both fields set leave it at 4.
     */
    private int paramCount;

    public LoginParams() {
    }

    public final int getParamCount() {
        return paramCount;
    }

    /**
     * With both fields empty, the array is empty and paramCount is unchanged.
     */
    public final JSONArray toParamArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (!(userName == null || "".equals(userName))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "UserName");
            jSONObject.put("ParamValue", userName);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (!(password == null || "".equals(password))) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "Password");
            jSONObject.put("ParamValue", password);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        return jsonArray;
    }
}
