package com.selrovan.pay.statistics;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadThread extends Thread {
	
	private Statistics stat;
	
	UploadThread(Statistics stat){
	  this.stat = stat;
	}

	@Override
	public final void run() {
		// 待上传的账单
		StatReport report = new StatReport();
		ArrayList<StatEvent> events = new ArrayList<StatEvent>();
		
		// 遍历SharedPreferences
		Map<String, ?> cached = stat.prefs.getAll();
		Set<String> set = cached.keySet();
		// 将缓存数据转换成事件数据
		for (String key: set) {
			
			StatEvent event = new StatEvent();
			
			// key 的格式为 eventId_eventInfo
			String[] parts = key.split("_", 2);
			event.eventId = Integer.parseInt(parts[0]);
			if (2 == parts.length)
				event.eventInfo = parts[1];
			event.count = (Integer)cached.get(key);
			event.chargePoint = stat.chargePoint;
			event.waresId = stat.waresId;
			
			events.add(event);
		}
		report.groupNum = events.size();
		report.events = events;
		report.imei = stat.imei;
		report.imsi = stat.imsi;
		
		try {
			if (Statistics.debugEnabled)
				StatLog.log(report.toString());
				
			JSONObject jsonEntity = report.toJson();
			try {
				HttpPost httpPost = new HttpPost(System.getProperty(
						"selrovan.pay.stats", "http://stats.example/statistics"));
				if (Statistics.debugEnabled)
					StatLog.log("entity: " + jsonEntity.toString());
				StringEntity postEntity = new StringEntity(
						jsonEntity.toString(), "UTF-8");
				postEntity.setContentEncoding("UTF-8");
				httpPost.setEntity(postEntity);

				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpResponse response;
				response = httpclient.execute(httpPost);
				int statusCode = response.getStatusLine().getStatusCode();
				httpclient.getConnectionManager().shutdown();

				if (200 == statusCode) {
					if (Statistics.debugEnabled)
						StatLog.log("success");
					// 上传成功后,清空所有缓存
					stat.editor.clear();
					stat.editor.commit();
				} else {
					if (Statistics.debugEnabled)
						StatLog.log("fail status: " + statusCode);
				}
			} catch (Exception ex) {
				if (Statistics.debugEnabled)
					StatLog.log(ex.toString());
			}

		} catch (JSONException e) {
			if (Statistics.debugEnabled)
				StatLog.log(e.toString());
		}
	}
}
