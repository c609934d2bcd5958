package com.selrovan.pay.statistics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单事件组合
 */
final class StatReport {

    public String imei = null;
    public String imsi = null;
    public int groupNum = -1;
    public ArrayList<StatEvent> events;

    private JSONArray buildEventArray() throws JSONException {
        JSONArray jsonEvents = new JSONArray();

        if (events == null)
            return jsonEvents;

        for (StatEvent event : events) {

            JSONObject item = new JSONObject();
            item.put("EventID", event.eventId);
            item.put("Count", event.count);
            if (event.waresId != null)
                item.put("WaresID", event.waresId);
            if (-1 != event.chargePoint)
                item.put("ChargePoint", event.chargePoint);
            if (event.eventInfo != null)
                item.put("EventInfo", event.eventInfo);
            jsonEvents.put(item);
        }

        return jsonEvents;
    }

    final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("IMEI", imei);
        if (imsi != null)
            json.put("IMSI", imsi);
        json.put("GroupList", buildEventArray());
        json.put("GroupNum", groupNum);
        return json;
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        try {
            result.append(this.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
