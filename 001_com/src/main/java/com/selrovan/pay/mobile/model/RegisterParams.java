/*
 * Turns registration input into a JSON array of {ParamName, ParamValue} objects, one per non-empty
 * field, in the order RegSource, Msisdn, Email, UserName, Password, PayPwd, ifSmsNotify,
 * QuestionID, PwdAns. String fields are left out when null or empty, while questionId is tested by
 * sign instead. paramCount grows by one per entry and is read through getParamCount.
 */
package com.selrovan.pay.mobile.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterParams implements Serializable {
    public String  regSource;
    public String  msisdn;
    public String  email;
    public String  userName;
    public String  password;
    public String  payPwd;
    public String  ifSmsNotify;
    /**
     * Defaults to 0, which passes the non-negative test, so QuestionID is sent unless the caller
     * sets a negative value such as -1.
     */
    public int     questionId;
    public String  pwdAns;
    /**
     * Never reset, so it adds up across repeated toParamArray calls on the same instance.
     */
    private int     paramCount;

    public final int getParamCount() {
        return paramCount;
    }

    /**
     * Example: with only userName and password set, the result is UserName, Password and
     * QuestionID 0, and paramCount rises by 3.
     */
    public final JSONArray toParamArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (regSource != null && !"".equals(regSource)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "RegSource");
            jSONObject.put("ParamValue", regSource);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (msisdn != null && !"".equals(msisdn)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "Msisdn");
            jSONObject.put("ParamValue", msisdn);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (email != null && !"".equals(email)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "Email");
            jSONObject.put("ParamValue", email);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (userName != null && !"".equals(userName)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "UserName");
            jSONObject.put("ParamValue", userName);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (password != null && !"".equals(password)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "Password");
            jSONObject.put("ParamValue", password);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (payPwd != null && !"".equals(payPwd)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "PayPwd");
            jSONObject.put("ParamValue", payPwd);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (ifSmsNotify != null && !"".equals(ifSmsNotify)) {
            JSONObject jSONObject = new JSONObject();
            // The wire name is ifSmsNotify with a lowercase first letter, unlike the capitalized
            // names of the other entries.
            jSONObject.put("ParamName", "ifSmsNotify");
            jSONObject.put("ParamValue", ifSmsNotify);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (questionId >= 0) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "QuestionID");
            // QuestionID goes out as a JSON number; every other value in this array is a string.
            jSONObject.put("ParamValue", questionId);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        if (pwdAns != null && !"".equals(pwdAns)) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("ParamName", "PwdAns");
            jSONObject.put("ParamValue", pwdAns);
            jsonArray.put(jSONObject);
            paramCount++;
        }
        return jsonArray;
    }
}
