/*
 * Downloads each URL in the list on a background thread and saves its bytes into a cache file
 * named after the URL's last path segment. Once every URL has been tried, it calls onDownloadDone
 * on the UI thread.
 */
package com.selrovan.pay.mobile.appchinasecservice.download;

import android.content.Context;
import android.os.AsyncTask;

import com.selrovan.pay.mobile.appchinasecservice.utils.PayPreferences;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

// 下载图标图片到缓存文件
public abstract class ImageDownloadTask extends AsyncTask {

	private List urls;
	private String defaultIconFileName;
	private String titleIconFileName;
	private String titleFileName;
	private Context context;

	public ImageDownloadTask(Context context, List urls) {

		this.titleIconFileName = "pay_title_icon.png";
		this.titleFileName = "pay_title.png";
		this.defaultIconFileName = "pay_title_icon.png";

		this.urls = urls;
		this.context = context;
	}

	public abstract void onDownloadDone();

	private Void downloadImages() {
		InputStream inputStream = null;

		// Elements are cast to String before the try block, so a non-String element ends the task
		// with a ClassCastException instead of being skipped.
		for (Object obj : urls) {
			String url = (String) obj;

			try {
				// 打开地址，准备获取数据
				URLConnection urlCon = new URL(url).openConnection();
				urlCon.connect();// 连接服务器

				inputStream = urlCon.getInputStream();
				if (inputStream == null) {
					throw new RuntimeException("stream is null");
				}
				// 打开缓存文件，写文件

				PayPreferences payPreferences = PayPreferences.getInstance();
				// The file name is the text after the last '/'; for example, a URL ending in
				// /img/pay_title.png is stored as pay_title.png.
				FileOutputStream fos = payPreferences.openCacheFileOutput(url
						.substring(url.lastIndexOf('/') + 1));

				// When no cache file can be opened, this URL's data is not read and the loop moves
				// on.
				if (fos != null) {
					byte[] buffer = new byte[128];
					while (true) {
						int j = inputStream.read(buffer);
						if (j <= 0) {// 写完了
							break;
						}
						// 把内存读到磁盘
						fos.write(buffer, 0, j);
					}
					fos.close();
				}

			} catch (Exception e) {

			} finally {
				// Errors for one URL are swallowed, so the remaining URLs are still fetched, and
				// the network stream is closed after each URL.
				if (inputStream != null) {
					try {
						// 关闭网络数据流
						inputStream.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return downloadImages();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute((Void) result);
		onDownloadDone();
	}

}
