/*
 * Downloads an update package on a background thread and then asks the system to open it for
 * installing. onStartCommand checks the static isDownload flag and the extras, picks the target
 * file, and hands download a callback. download streams the HTTP body to that file and posts
 * success or failure to the main thread through mainHandler. There the callback clears isDownload,
 * installs the file or shows a toast, and stops this start.
 */
package com.lin.utils.Service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.lin.utils.CallBack.DownloadFileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载更新包：Intent 里的 "fileUrl" 下载到本应用的下载目录，存为 "fileName".apk，
 * 下载完打开安装界面。下载期间 isDownload 为 true，下载结束服务自行停止。
 */
public class DownloadFileService extends Service {

	/**
	 * Static, so it outlives any one service instance; it is set in onStartCommand and cleared in
	 * both callbacks, all of which run on the main thread.
	 */
	public static boolean isDownload = false;

	/**
	 * Carries results from the download thread to the main looper, where the Toast and
	 * startActivity calls in the callbacks run.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		Bundle extras = intent == null ? null : intent.getExtras();
		// Rejects a start while a download is running, and a start without a fileUrl extra.
		if (isDownload || extras == null || extras.getString("fileUrl") == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		isDownload = true;
		final String url = extras.getString("fileUrl");
		String name = extras.getString("fileName");
		// Falls back to internal storage when getExternalFilesDir gives null; a missing fileName
		// makes the file "update.apk".
		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = getFilesDir();
		}
		final File target = new File(dir, (name == null ? "update" : name) + ".apk");
		download(url, target, new DownloadFileCallback() {
			@Override
			public void downloadSuccess(Object o) {
				isDownload = false;
				install((File) o);
				stopSelf(startId);
			}

			@Override
			public void downloadError(Exception mException, String mMessage) {
				isDownload = false;
				Toast.makeText(getApplicationContext(), "更新下载失败：" + mMessage, Toast.LENGTH_SHORT).show();
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	/** 在后台线程下载，结果在主线程交给 callback */
	private void download(final String url, final File target, final DownloadFileCallback callback) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Gives up after 15 s when connecting and after 30 s without data on a read.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					int code = conn.getResponseCode();
					// Any status but 200 goes to the catch, so a 404 reaches the toast as "HTTP
					// 404".
					if (code != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						throw new IOException("HTTP " + code);
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(target);
					byte[] buf = new byte[8192];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.close();
					in.close();
					conn.disconnect();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.downloadSuccess(target);
						}
					});
				} catch (final IOException e) {
					// Deletes any partly written file before failure is reported.
					target.delete();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.downloadError(e, e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If starting the installer throws, for example because no app handles the intent, a toast
		// shows where the package was saved instead.
		try {
			startActivity(intent);
		} catch (RuntimeException e) {
			Toast.makeText(getApplicationContext(), "更新包已下载到 " + apk.getPath(), Toast.LENGTH_LONG).show();
		}
	}
}
