/*
 * Holds one name/value pair read from a JSON object with ParamName and ParamValue keys, the same
 * shape the toParamArray builders emit.
 */
package com.selrovan.pay.mobile.model;

import com.selrovan.pay.mobile.message.InvalidBodyException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParamPair implements Serializable {
    public String paramName;
    public String paramValue;

    /**
     * Fills this instance in place and returns it for chaining. Absent or null keys keep earlier
     * values, so reusing one instance across objects can mix pairs.
     */
    public final ParamPair parse(JSONObject body) throws JSONException {

        if (body == null) {
            throw new InvalidBodyException("JSONObject is null");
        }
        if (!body.isNull("ParamName")) {
            paramName = body.getString("ParamName");
        }
        if (!body.isNull("ParamValue")) {
            paramValue = body.getString("ParamValue");
        }
        return this;
    }

    @Override
    public final String toString() {
        return "ParamName:" + paramName + " ParamValue:" + paramValue;
    }

}
