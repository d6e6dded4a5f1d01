package com.example.xiaobang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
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
	/**
	 * This is null when xiaobang.backend names an outside backend. Then rows() and everything
	 * built on it cannot work.
	 */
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
		// Every test starts as a guest.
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
		// Waiting is capped at 10 seconds.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				// idle() runs what the worker threads posted, and the sleep gives them time to
				// post.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// One more idle runs whatever the last reply posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the requests in flight come back: runs the main looper for a while. */
	public static void settle() {
		// About 300 ms in 30 rounds of idle plus a 10 ms sleep.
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
			// Fields come in name-value pairs, and only the values are URL-encoded. For example,
			// ("flag","yzm","phone","13800000021") gives "flag=yzm&phone=13800000021". An odd
			// count fails as an AssertionError.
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
			// An HTTP error status throws here and ends as an AssertionError.
			InputStream in = c.getInputStream();
			// "\A" reads the whole stream as one token. An empty body gives "".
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
		return signUp(phone, pwd, nickname, "");
	}

	/** The same with an invite code: the new account becomes the apprentice of the code's owner. */
	public static String signUp(String phone, String pwd, String nickname, String invite) {
		post("api/login.php", "flag", "yzm", "phone", phone, "type", "0");
		// The code is the last sms row, so no other code may be sent between this request and this
		// read.
		String code = newest("sms").get("yzm");
		// The password is sent twice, as pwd and its repeat pwds.
		String reply = post("api/login.php", "flag", "register", "phone", phone, "pwd", pwd, "pwds", pwd, "yzm", code,
				"nickname", nickname, "codes", invite, "pic", "", "open_id", "", "token", "", "um_type", "");
		return idIn(reply, "uid");
	}

	/** Keeps the uid where the app keeps a logged-in user's, as LoginActivity does. */
	public static void signIn(String uid) {
		// commit() writes synchronously, so a screen opened right after already reads this uid.
		RuntimeEnvironment.getApplication().getSharedPreferences("XiaoBang_uid", Context.MODE_PRIVATE).edit()
				.putString("uid", uid).commit();
		HomePageFragment.uid = uid;
	}

	/** Signs an account up and keeps it signed in; gives its uid. */
	public static String signUpAndIn(String phone, String pwd, String nickname) {
		String uid = signUp(phone, pwd, nickname);
		signIn(uid);
		return uid;
	}

	/** For a test class that needs nothing more: the backend started before each test and stopped after it. */
	public static TestRule backend() {
		return new ExternalResource() {
			@Override
			protected void before() {
				startBackend();
			}

			@Override
			protected void after() {
				stopBackend();
			}
		};
	}

	/** A row as the backend keeps it, from keys and values. */
	public static Map<String, String> row(String... keyValues) {
		// A LinkedHashMap keeps the keys in the order they were given.
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put(keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	/** The row that a table got last. */
	public static Map<String, String> newest(String table) {
		List<Map<String, String>> all = rows(table);
		// An empty table throws IndexOutOfBoundsException.
		return all.get(all.size() - 1);
	}

	/** The first row of a table whose field has the value. */
	public static Map<String, String> rowWith(String table, String key, String value) {
		for (Map<String, String> r : rows(table)) {
			// A row without the key never matches. A null value throws.
			if (value.equals(r.get(key))) {
				return r;
			}
		}
		throw new AssertionError("no " + table + " with " + key + " " + value);
	}

	/** The account of a uid. */
	public static Map<String, String> user(String id) {
		return rowWith("user", "id", id);
	}

	/** Publishes work as the app's publish screens send it (flag off, on_new or sx) and gives the reply. */
	public static String publish(String flag, String uid, String... fields) {
		// The form is flag, uid, then the fields. For example, publish("off","5","title","x")
		// sends flag=off&uid=5&title=x.
		String[] form = new String[fields.length + 4];
		form[0] = "flag";
		form[1] = flag;
		form[2] = "uid";
		form[3] = uid;
		System.arraycopy(fields, 0, form, 4, fields.length);
		return post("api/publish.php", form);
	}

	/** An online task published, then put online (status 3) as paying and the audit do; gives its row. */
	public static Map<String, String> paidTask(String uid, String... fields) {
		publish("on_new", uid, fields);
		Map<String, String> task = newest("online");
		task.put("status", "3");
		return task;
	}

	/** The number that a reply gives under the key: what it made ("date": an offline job, "jid": a task, ...). */
	public static String idIn(String reply, String key) {
		// (?s) lets the match cross newlines. The greedy leading .* takes the last occurrence of
		// the key. For example, {"code":200,"uid":"42"} with "uid" gives "42", and a reply without
		// the key comes back unchanged.
		return reply.replaceAll("(?s).*\"" + key + "\":\"?(\\d+).*", "$1");
	}

	/** A payment password, as CreatePaymentPassword sends it. */
	public static void payPassword(String uid, String pwd) {
		// The password is sent twice, as pwd and pwds.
		post("api/bag.php", "flag", "pwd", "uid", uid, "pwd", pwd, "pwds", pwd);
	}
}
