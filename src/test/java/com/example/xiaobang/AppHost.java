package com.example.xiaobang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The host's part, for the tests and the start class: the backend replacement from stubs/server, the app pointed
 * at it through HttpUtil's URL fields, an account signed up and in, and waiting for replies that arrive on worker
 * threads. The system property xiaobang.backend names another backend; else one is started on 127.0.0.1.
 */
public final class AppHost {
	public static BackendServer server;

	private AppHost() {
	}

	public static String startBackend() {
		String url = System.getProperty("xiaobang.backend");
		if (url == null) {
			server = BackendServer.start();
			url = server.url();
		}
		HttpUtil.requestUrl = url;
		HttpUtil.imgUrl = url + "upfile/";
		HttpUtil.imgUrls = url + "upfile/small/";
		HttpUtil.imgType = url + "images/icon/";
		HttpUtil.imgType_one = url + "images/";
		HomePageFragment.uid = "0";
		return url;
	}

	public static void stopBackend() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** The rows the backend holds in a table. */
	public static List<Map<String, String>> rows(String table) {
		return server.store().rows(table);
	}

	/** Runs the main looper until the condition holds; replies come back on worker threads. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the requests in flight come back: runs the main looper for a while. */
	public static void settle() {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Posts a form to the backend as the app would and gives the reply. */
	public static String post(String path, String... fields) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < fields.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
						.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(HttpUtil.requestUrl + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = c.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = c.getInputStream();
			Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String reply = s.hasNext() ? s.next() : "";
			in.close();
			return reply;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers an account with its SMS code, as RegisterOne/Two/ThreeActivity do; gives its uid. */
	public static String signUp(String phone, String pwd, String nickname) {
		post("api/login.php", "flag", "yzm", "phone", phone, "type", "0");
		List<Map<String, String>> sms = rows("sms");
		String code = sms.get(sms.size() - 1).get("yzm");
		String reply = post("api/login.php", "flag", "register", "phone", phone, "pwd", pwd, "pwds", pwd, "yzm", code,
				"nickname", nickname, "codes", "", "pic", "", "open_id", "", "token", "", "um_type", "");
		return reply.replaceAll("(?s).*\"uid\":\"?(\\d+).*", "$1");
	}

	/** Keeps the uid where the app keeps a logged-in user's, as LoginActivity does. */
	public static void signIn(String uid) {
		RuntimeEnvironment.getApplication().getSharedPreferences("XiaoBang_uid", Context.MODE_PRIVATE).edit()
				.putString("uid", uid).commit();
		HomePageFragment.uid = uid;
	}
}
