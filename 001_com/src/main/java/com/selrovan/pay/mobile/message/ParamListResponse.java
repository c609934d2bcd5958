/*
 * Handles the pair list the same way as the configuration reply, but without a version: after the
 * base header parse, ParamNum is read, and each ParamList element is parsed by ParamPair and
 * flattened into paramMap by name.
 */
package com.selrovan.pay.mobile.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

import com.selrovan.pay.mobile.appchinasecservice.utils.DeviceInfo;
import com.selrovan.pay.mobile.model.ParamPair;

/**
 * [CommandID=0x8018] 获取计费配置详细参数响应
 */
public final class ParamListResponse extends BaseResponse {

    /**
     * Null when ParamList is absent or empty; a repeated name keeps the value of its last
     * occurrence.
     */
    public HashMap paramMap;
    /** 参数个数 */
    private int paramNum;

    public ParamListResponse() {
        commandId = 0x8018;
    }

    @Override
    public final void parse(String json) throws JSONException {
        super.parse(json);
        if (retCode != 0)
            return;

        if (body == null) {
            throw new InvalidBodyException("body is null");
        }
        // ParamNum is kept apart from the list and is not checked against the element count.
        if (!body.isNull("ParamNum")) {
            paramNum = body.getInt("ParamNum");
        }

        if (body.has("ParamList")) {
            JSONArray jsonArray = body.getJSONArray("ParamList");
            if (jsonArray == null) {
                throw new InvalidBodyException("JSONArray is null");
            }
            // Because the whole list is built before the map is created, an element that fails to
            // parse leaves paramMap as it was.
            ArrayList list = new ArrayList();
            int count = jsonArray.length();
            for (int index = 0; index < count; index++) {
                ParamPair pair = new ParamPair();
                pair.parse(jsonArray.getJSONObject(index));
                list.add(pair);
            }
            if (list.size() > 0) {
                paramMap = new HashMap();
                for (Iterator i = list.iterator(); i.hasNext(); ) {
                    ParamPair pair = (ParamPair) i.next();
                    paramMap.put(pair.paramName, pair.paramValue);
                }
            }
        }
    }

    @Override
    public final String toString() {
        // Must come first, because this call creates buffer.
        super.toString();
        buffer.append(" ParamList:" + DeviceInfo.mapToString(paramMap));
        return buffer.toString();
    }

}
