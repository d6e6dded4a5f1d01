package com.example.xiaobang;

/**
 * What the wallet, message and apprentice tests start from, made through the backend replacement as other users
 * and screens would make it (sign-ups, published work, handed-in and audited work). Only money and platform
 * notices are put in directly: no recharge ever pays, and the backend has no path that sends a notice.
 */
final class WalletData {

	/**
	 * Each account takes the next number, so phone numbers never repeat in a run. For example, 1
	 * gives 13900000001; past 9999 the number grows a digit.
	 */
	private static int phones;

	private WalletData() {
	}

	/** A new account; with an invite code it becomes the apprentice of the code's owner. */
	static String account(String nickname, String invite) {
		String phone = "1390000" + String.format("%04d", ++phones);
		// A null invite is sent as an empty string, which makes an account with no master.
		return AppHost.signUp(phone, "abc12345", nickname, invite == null ? "" : invite);
	}

	/** A system message, as the platform sends them. */
	static void notice(String uid, String title, String text) {
		// The kind "systems" is what marks the row as a system message. The job, type and mode
		// fields stay empty, and the time is now, as "yyyy-MM-dd HH:mm:ss".
		AppHost.rows("msg").add(AppHost.row("user_id", uid, "kind", "systems", "job_id", "", "type", "", "mode", "",
				"msg_name", title, "msg_desc", text, "msg_logo", "", "addtime",
				new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
	}

	static void fund(String uid, String wealth) {
		// The balance is stored as the string given, so tests pass and compare the two-decimal
		// form, e.g. "120.00".
		AppHost.user(uid).put("wealth", wealth);
	}

	static void certify(String uid) {
		AppHost.post("api/person.php", "flag", "id", "up", "1", "uid", uid, "name", "王小明", "identity_card",
				"110101199001011234");
	}

	/** An online task published and paid for from the publisher's wallet (set up beforehand); gives its id. */
	static String onlineTask(String publisher, String name, String salary, String number) {
		// The end time is far in the future so the task stays open for the whole test. The new id
		// is read from the reply's "jid" field.
		String id = AppHost.idIn(AppHost.publish("on_new", publisher, "name", name, "salary", salary, "number", number,
				"endTime", "2099-12-31", "vadeTime", "24", "step_info", "'1,打开应用'"), "jid");
		// Paying uses the publisher's stored payment password, so it must be set before this call.
		AppHost.post("api/task_list.php", "flag", "team_money", "uid", publisher, "job_id", id, "paypwd",
				AppHost.user(publisher).get("paypwd"));
		return id;
	}

	/** A worker takes the task and hands in a screenshot. */
	static void handIn(String worker, String task) {
		// The task is taken before the screenshot is handed in; the hand-in follows the take.
		AppHost.post("api/onTask.php", "flag", "receive", "user_id", worker, "job_id", task);
		AppHost.post("api/onTask.php", "flag", "working", "user_id", worker, "job_id", task, "pic_1", "shot.png");
	}

	static void passAll(String publisher, String task) {
		AppHost.post("api/onTask_audit.php", "flag", "all_pass", "user_id", publisher, "jid", task);
	}

	static String offlineJob(String publisher, String name) {
		// The new id is read from the reply's "date" field.
		return AppHost.idIn(AppHost.publish("off", publisher, "name", name, "type", "2", "method", "1", "number", "5",
				"salary", "120", "salary_type", "1", "sex", "0", "time_type", "1", "types", "1", "newtime",
				"2099-01-01", "gtime", "09:00", "ntime", "17:00"), "date");
	}

	static String internship(String publisher, String name) {
		return AppHost.idIn(AppHost.publish("sx", publisher, "name", name, "salary", "3000", "number", "3"), "id");
	}

	private static void resume(String worker) {
		AppHost.post("api/resume.php", "flag", "resume", "user_id", worker, "name", "李雷", "sex", "1");
	}

	static void signUpOffline(String worker, String job) {
		// A resume for the worker is written before the sign-up.
		resume(worker);
		AppHost.post("api/off.php", "flag", "6", "uid", worker, "job_id", job, "time", "");
	}

	static void applyInternship(String worker, String job) {
		resume(worker);
		AppHost.post("api/practice.php", "flag", "enlist", "user_id", worker, "job_id", job);
	}
}
