package com.example.xiaobang;

import java.util.List;
import java.util.Map;

/**
 * What the wallet, message and apprentice tests start from, made through the backend replacement as other users
 * and screens would make it (sign-ups, published work, handed-in and audited work). Only money and platform
 * notices are put in directly: no recharge ever pays, and the backend has no path that sends a notice.
 */
final class WalletData {

	private static int phones;

	private WalletData() {
	}

	static Map<String, String> user(String id) {
		for (Map<String, String> u : AppHost.rows("user")) {
			if (id.equals(u.get("id"))) {
				return u;
			}
		}
		throw new AssertionError("no user " + id);
	}

	/** A new account; with an invite code it becomes the apprentice of the code's owner. */
	static String account(String nickname, String invite) {
		String phone = "1390000" + String.format("%04d", ++phones);
		if (invite == null) {
			return AppHost.signUp(phone, "abc12345", nickname);
		}
		AppHost.post("api/login.php", "flag", "yzm", "phone", phone, "type", "0");
		List<Map<String, String>> sms = AppHost.rows("sms");
		String reply = AppHost.post("api/login.php", "flag", "register", "phone", phone, "pwd", "abc12345", "pwds",
				"abc12345", "yzm", sms.get(sms.size() - 1).get("yzm"), "nickname", nickname, "codes", invite, "pic", "",
				"open_id", "", "token", "", "um_type", "");
		return reply.replaceAll("(?s).*\"uid\":\"?(\\d+).*", "$1");
	}

	/** A system message, as the platform sends them. */
	static void notice(String uid, String title, String text) {
		Map<String, String> m = new java.util.LinkedHashMap<String, String>();
		m.put("user_id", uid);
		m.put("kind", "systems");
		m.put("job_id", "");
		m.put("type", "");
		m.put("mode", "");
		m.put("msg_name", title);
		m.put("msg_desc", text);
		m.put("msg_logo", "");
		m.put("addtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		AppHost.rows("msg").add(m);
	}

	static void fund(String uid, String wealth) {
		user(uid).put("wealth", wealth);
	}

	static void certify(String uid) {
		AppHost.post("api/person.php", "flag", "id", "up", "1", "uid", uid, "name", "王小明", "identity_card",
				"110101199001011234");
	}

	static void payPassword(String uid, String pwd) {
		AppHost.post("api/bag.php", "flag", "pwd", "uid", uid, "pwd", pwd, "pwds", pwd);
	}

	/** An online task published and paid for from the publisher's wallet (set up beforehand); gives its id. */
	static String onlineTask(String publisher, String name, String salary, String number) {
		String reply = AppHost.post("api/publish.php", "flag", "on_new", "uid", publisher, "name", name, "salary", salary,
				"number", number, "endTime", "2099-12-31", "vadeTime", "24", "step_info", "'1,打开应用'");
		String id = reply.replaceAll("(?s).*\"jid\":\"?(\\d+).*", "$1");
		AppHost.post("api/task_list.php", "flag", "team_money", "uid", publisher, "job_id", id, "paypwd",
				user(publisher).get("paypwd"));
		return id;
	}

	/** A worker takes the task and hands in a screenshot. */
	static void handIn(String worker, String task) {
		AppHost.post("api/onTask.php", "flag", "receive", "user_id", worker, "job_id", task);
		AppHost.post("api/onTask.php", "flag", "working", "user_id", worker, "job_id", task, "pic_1", "shot.png");
	}

	static void passAll(String publisher, String task) {
		AppHost.post("api/onTask_audit.php", "flag", "all_pass", "user_id", publisher, "jid", task);
	}

	static String offlineJob(String publisher, String name) {
		String reply = AppHost.post("api/publish.php", "flag", "off", "uid", publisher, "name", name, "type", "2", "method",
				"1", "number", "5", "salary", "120", "salary_type", "1", "sex", "0", "time_type", "1", "types", "1",
				"newtime", "2099-01-01", "gtime", "09:00", "ntime", "17:00");
		return reply.replaceAll("(?s).*\"date\":\"?(\\d+).*", "$1");
	}

	static String internship(String publisher, String name) {
		String reply = AppHost.post("api/publish.php", "flag", "sx", "uid", publisher, "name", name, "salary", "3000",
				"number", "3");
		return reply.replaceAll("(?s).*\"id\":(\\d+).*", "$1");
	}

	private static void resume(String worker) {
		AppHost.post("api/resume.php", "flag", "resume", "user_id", worker, "name", "李雷", "sex", "1");
	}

	static void signUpOffline(String worker, String job) {
		resume(worker);
		AppHost.post("api/off.php", "flag", "6", "uid", worker, "job_id", job, "time", "");
	}

	static void applyInternship(String worker, String job) {
		resume(worker);
		AppHost.post("api/practice.php", "flag", "enlist", "user_id", worker, "job_id", job);
	}
}
