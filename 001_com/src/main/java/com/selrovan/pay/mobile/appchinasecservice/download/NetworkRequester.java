/*
 * Sends a JSON message by POST to the payment server and wraps the reply in a SignedResponse.
 * request builds the address from a system property plus a path. If the device is off Wi-Fi and a
 * system proxy is set, it posts through Apache HttpClient; otherwise it uses HttpURLConnection.
 * The reply body is stored with the server's Body-Sign header, unless the response id or the
 * parsed command id marks it as unsigned. Connection, stream, client and last response live in
 * fields that each call overwrites, so concurrent calls on one instance would share them.
 */
package com.selrovan.pay.mobile.appchinasecservice.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrovan.pay.mobile.appchinasecservice.utils.CharsetDetector;
import com.selrovan.pay.mobile.message.BaseResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

// 网络请求类，在程序中和安全服务请求网络时，基本的请求框架

public final class NetworkRequester {
	/** 设置项：后台服务器地址，默认 http://payment-api.example/ */
	public static final String SERVER_PROPERTY = "selrovan.pay.server";

	/**
	 * connection, responseStream and lastResponse hold state from the most recent request call.
	 */
	private HttpURLConnection connection = null;
	private Context context;
	private InputStream responseStream = null;
	private SignedResponse lastResponse = null;

	/**
	 * Used only on the proxied path; after postJson returns, request reads the Body-Sign header
	 * from httpResponse.
	 */
	private HttpClient httpClient = null;
	private HttpPost httpPost = null;
	private HttpResponse httpResponse = null;

	public NetworkRequester(Context context) {
		this.context = context;
	}

	// 判断是否 使用代理
	private boolean usesProxy() {
		ConnectivityManager m = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = m.getActiveNetworkInfo();
		// Wi-Fi never uses the proxy. On any other network, or with no active network, the proxy
		// is used whenever the system reports a default proxy host.
		return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) ? false
				: android.net.Proxy.getDefaultHost() != null;
	}

	// 从connect对象转为数据流对象
	private InputStream openResponseStream(HttpURLConnection conn)
			throws IOException {

		try {
			int responseCode = conn.getResponseCode();
			// Both 200 and 302 count as success and any other code throws IOException. On an
			// IOException the stream field is closed and cleared before the exception is rethrown.
			if ((responseCode == 200) || (responseCode == 302)) {
				this.responseStream = conn.getInputStream();
				return this.responseStream;
			} else {
				throw new IOException(
						"connecting to the server error occurs,response code = "
								+ responseCode);
			}

		} catch (IOException e) {
			if (this.responseStream != null)
				try {
					this.responseStream.close();
				} catch (Exception ignored) {
				}
			this.responseStream = null;
			throw e;
		}
	}

	// 读取数据流数据
	private static String readStream(InputStream inputStream) {
		// Lines are read until readLine returns null and joined without their line breaks; a null
		// stream or any read error gives null.
		String str = null;
		try {
			if (inputStream != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				StringBuffer buffer = new StringBuffer();
				int i = 0;
				str = "";
				while (true) {
					if (i != 0) {
						return buffer.toString();
					}
					str = reader.readLine();
					if (str == null) {
						i = 1;
					} else {
						buffer.append(str);
					}
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	// 发送json数据到后台
	private String postJson(String url, String jsonString, Hashtable headerTable) {
		this.httpPost = new HttpPost(url);
		BasicHttpParams params = new BasicHttpParams();
		params.setParameter("charset", "UTF-8");
		// Connect and read timeouts are both 20 seconds.
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		this.httpClient = new DefaultHttpClient(params);
		try {
			String str = CharsetDetector.detectCharset(jsonString);
			this.httpPost.addHeader("Content-Type", "application/json");
			this.httpPost.addHeader("charset", "UTF-8");
			StringEntity entity = new StringEntity(jsonString.toString(),
					"UTF-8");
			this.httpPost.setEntity(entity);
			if (headerTable != null) {
				Enumeration keys = headerTable.keys();
				while (keys.hasMoreElements()) {
					Object nextElement = keys.nextElement();
					String sign = (String) headerTable.get((String) nextElement);
					// setHeader replaces the previous value, so only one Body-Sign header is sent:
					// the one from whichever table key is enumerated last.
					this.httpPost.setHeader("Body-Sign", sign);
				}
			}

			this.httpResponse = this.httpClient.execute(this.httpPost);
			// A non-200 status yields null instead of a body. Any exception is wrapped in
			// RuntimeException, which request catches.
			return this.httpResponse.getStatusLine().getStatusCode() == 200 ? EntityUtils
					.toString(this.httpResponse.getEntity()) : null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// 写三个东西给post 请求， 1、包路径， 2、包头， 3、包体
	/**
	 * 打开连接，filePath 接在服务器地址后面；传入 overrideUrl 时直接使用该完整地址
	 * */
	private HttpURLConnection openConnection(String filePath,
			Hashtable<String, String> headers, byte[] body, String... overrideUrl) {

		OutputStream outputStream = null;
		HttpURLConnection conn = null;

		// The address is the server property, or its default, with filePath appended; a non-empty
		// overrideUrl replaces the whole address.
		String address = System.getProperty(SERVER_PROPERTY, "http://payment-api.example/") + filePath;
		// 修改后台服务器地址
		if (overrideUrl != null && overrideUrl.length > 0) {
			address = overrideUrl[0];
		}

		try {
			// 连接地址
			URL url = new URL(address);
			// 获得连接
			if (usesProxy()) { // 使用了代理
				// Proxy host and port come from the system's default proxy settings.
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
						android.net.Proxy.getDefaultHost(), android.net.Proxy
								.getDefaultPort()));
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

			// 使用HttpURLConnection对象发送Request
			// 设置请求类型为POST
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setConnectTimeout(20000); // 连接超时设置
			conn.setReadTimeout(20000); // 读取超时设置
			// 封装包头
			if (headers != null) {
				// 打开连接后, 遍历表格, 赋值每一个参数
				Enumeration<String> enumeration = headers.keys();
				while (enumeration.hasMoreElements()) {
					String element = enumeration.nextElement();
					String sign = headers.get(element);
					// As in postJson, each entry overwrites the single Body-Sign header.
					conn.setRequestProperty("Body-Sign", sign);
				}
			}
			// 封装包体
			if (body != null) {
				// 写跟body相关的东西
				conn.setRequestProperty("Content-Length",
						Integer.toString(body.length));
				// getOutputStream opens the connection. The stream is closed in finally, and
				// exceptions here are swallowed, so the returned connection may be unsent or null.
				outputStream = conn.getOutputStream();
				outputStream.write(body, 0, body.length);
			}

		} catch (Exception e) {

		} finally {
			// 关闭请求
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e1) {

				}
			}

		}

		return conn;
	}

	public final SignedResponse request(String filePath,
			String jsonMsgString, Hashtable headerTable, int respId) {
		SignedResponse result = null;
		String fullUrl = System.getProperty(SERVER_PROPERTY, "http://payment-api.example/") + filePath;

		// The address must contain "://" and start with "http". For example, a server property of
		// "payment.example/" fails the first check and throws IllegalArgumentException before any
		// network work.
		if (fullUrl.indexOf("://") == -1) {
			throw new IllegalArgumentException(fullUrl
					+ " is not an right http url,no '://'");
		}

		if (!(fullUrl.startsWith("http"))) {
			throw new IllegalArgumentException(fullUrl
					+ " is not an right http url,no \"http\"");
		}
		try {	
			String respBodyString;
			// 判断是否使用代理，使用代理时改用HttpClient发送
			boolean proxied = usesProxy();
			String baseURL = System.getProperty(SERVER_PROPERTY, "http://payment-api.example/");
			// proxied decides both how the request is sent and where the Body-Sign header is read
			// from later.
			if (proxied) {
				respBodyString = postJson(baseURL + filePath, jsonMsgString, headerTable);  
			} else {
				// 从JSONString字符串获得数据
				byte[] jsondata = (jsonMsgString.toString()).getBytes("UTF-8");
				// 打开连接
				this.connection = openConnection(filePath, headerTable, jsondata);
				// 获取返回的数据流
				InputStream openResponseStream = openResponseStream(this.connection);

				// 返回数据流的data数据
				if (this.connection == null) {// 没读到数据
					return result;
				} else {
					respBodyString = readStream(openResponseStream);
				}
			}

			// Response ids 1025 and 1026 are stored without a signature, so their SignedResponse
			// holds only a body.
			if ((1025 == respId) || (1026 == respId)) {
				// 不带签名，直接保存响应内容
				lastResponse = new SignedResponse(respBodyString);
			} else {
				BaseResponse baseResponse = new BaseResponse();
				baseResponse.parse(respBodyString);

				// Command id 32768 returns at once with mode 32768, without updating lastResponse.
				if (baseResponse.commandId == 32768) {
					result = new SignedResponse(respBodyString);
					result.setMode(32768);
					return result;
				}
				String headerField;
				if (proxied) { // Body-Sign为返回头部信息
					Header[] headers = httpResponse.getHeaders("Body-Sign");
					// Only the first Body-Sign header is used.
					headerField = headers[0].getValue();
				} else {
					headerField = this.connection.getHeaderField("Body-Sign");
				}
				lastResponse = new SignedResponse(headerField, respBodyString);
			}

		} catch (Exception e) {
			// Any exception clears lastResponse and disconnects and drops the connection, so
			// request then returns null.
			lastResponse = null;
			try {
				if (this.connection != null)
					this.connection.disconnect();
			} catch (Exception ignored) {
			} finally {

				if (this.connection != null) {
					this.connection.disconnect();
				}
				this.connection = null;
			}
		}
		// The result is whatever lastResponse holds after this call: the new response, or null
		// after an exception.
		result = lastResponse;
		return result;
	}

}
