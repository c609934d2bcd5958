/*
 * Downloads an APK on a background thread into a temporary file while a progress dialog shows the
 * percentage. Back on the UI thread, it then either opens the package installer for that file or
 * shows a failure alert. downloadApk sets success and the byte counters. ProgressHandler reads the
 * counters to update the dialog text, and CancelClickListener uses apkFile, listener and context
 * after a failure, so those fields are package-visible.
 */
package com.selrovan.pay.mobile.appchinasecservice.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.selrovan.pay.mobile.appchinasecservice.PayResultCallback;
import com.selrovan.pay.mobile.appchinasecservice.utils.ResourceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 子线程下载gateway应用 安装包程序
 */
public final class ApkDownloadTask extends LoadingTask {
	File apkFile;
	private String url = "http://mobile.yeepay.com/sdk/Android/YeepayClient.apk";
	private boolean success = false;
	/**
	 * Fallback total for the percentage, kept when the server reports no positive content length.
	 */
	long totalBytes = 536072L;
	long downloadedBytes = 0L;
	PayResultCallback listener;

	private Handler handler;

	public ApkDownloadTask(Context context, String url) {
		super(context, "已下载 0%");
		// The Handler is built with no looper argument, so progress messages run on the looper of
		// the thread that constructs the task.
		handler = new ProgressHandler(this);
		this.url = url;
	}

	@Override
	protected final Void runTask() {
		return downloadApk();
	}

	public final void setListener(PayResultCallback listener) {
		this.listener = listener;
	}

	@Override
	protected final void onTaskFinished(Void result) {
		// Update the UI here

		super.onTaskFinished(result);
		// The failure branch's button handler casts context to Activity, so this task needs an
		// Activity context.
		if (success) {
			// 安装下载好的apk安装包
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);

			intent.setDataAndType(Uri.fromFile(this.apkFile),
					"application/vnd.android.package-archive");
			this.context.startActivity(intent);
		} else {
			// 提示用户失败，并关闭该界面
			new AlertDialog.Builder(this.context)
					.setTitle(
							ResourceHelper.getLocalizedString("selrovan_pay_client_title"))
					.setIcon(
							ResourceHelper.getDrawable("selrovan_pay_title_icon"))
					.setMessage(
							ResourceHelper
									.getLocalizedString("selrovan_pay_download_fail"))
					.setPositiveButton(
							ResourceHelper.getLocalizedString("selrovan_pay_btn_sure"),
							new CancelClickListener(this)).setCancelable(false).show();
		}
	}

	// 下载apk安装包，记录是否成功
	private Void downloadApk() {
		InputStream inputStream;
		FileOutputStream outputStream;
		outputStream = null;
		inputStream = null;

		try {
			// 打开地址，准备获取数据
			URLConnection urlCon = new URL(this.url).openConnection();
			urlCon.connect();// 连接服务器
			// getContentLength returns -1 when the length is unknown, and the fallback total then
			// stays.
			if (urlCon.getContentLength() > 0)
				this.totalBytes = urlCon.getContentLength();

			inputStream = urlCon.getInputStream();
			if (inputStream == null) {
				throw new RuntimeException("stream is null");
			}
			// 写入临时文件
			this.apkFile = File.createTempFile("yeepay", ".apk");
			outputStream = new FileOutputStream(this.apkFile);
			byte[] buffer = new byte[128];
			// Each chunk of up to 128 bytes is written and then followed by one message with
			// what=1, so the dialog text refreshes once per chunk.
			while (true) {
				int j = inputStream.read(buffer);
				this.downloadedBytes += j;
				if (j <= 0) {
					break;
				}
				// 把内存读到磁盘
				outputStream.write(buffer, 0, j);
				// 通知handler刷新进度条信息
				this.handler.sendMessage(this.handler.obtainMessage(1));
			}
			this.success = true;
			return null;
		} catch (Exception e) {
			// Any connection, stream or file error leaves success false, so onTaskFinished shows
			// the failure alert.
			this.success = false;
			return null;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException ignored) {
				}
			}
			if (inputStream != null) {
				try {
					// 关闭网络数据流
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
		}

	}
}
