// Backend replacement for the app's server, which can't be had: online tasks. Publishing
// (api/publish.php on_new, on) and paying (api/task_list.php team_money); taking, doing and
// auditing them in the current screens (api/onTask.php, onTaskList.php, onTaskWait.php,
// onTask_audit.php, taskHome.php, taskList.php) and the older ones (api/on.php, task.php,
// task_list.php). A paid task goes online at once; a passed submission pays the worker.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class OnlineTasks extends Api {

	/** Hours a worker has to hand in a taken task. */
	static final int WORK_HOURS = 24;
	/** How often a worker may take the same task again. */
	static final int RETAKES = 3;

	private final Profiles profiles;

	OnlineTasks(Store store) {
		super(store);
		profiles = new Profiles(store);
	}

	@Override
	void register(Dispatcher d) {
		d.on("api/publish.php", "on_new", this::publish);
		d.on("api/publish.php", "on", this::publishOld);
		d.on("api/onTask.php", "home", this::home);
		d.on("api/onTask.php", "detail", this::detail);
		d.on("api/onTask.php", "receive", this::receive);
		d.on("api/onTask.php", "moBan", this::template);
		d.on("api/onTask.php", "working", this::handIn);
		for (String flag : new String[] { "waitting", "onLine", "offLine" }) {
			d.on("api/onTaskList.php", flag, this::published);
		}
		for (String flag : new String[] { "cancel", "onToOff", "delRecord" }) {
			d.on("api/onTaskList.php", flag, this::changeTask);
		}
		for (String flag : new String[] { "receiving", "waitting", "passing", "failing" }) {
			d.on("api/onTaskWait.php", flag, this::taken);
		}
		for (String flag : new String[] { "noReceive", "delRecord", "reReceive" }) {
			d.on("api/onTaskWait.php", flag, this::changeWork);
		}
		d.on("api/onTaskWait.php", "failReason", this::failReason);
		d.on("api/onTask_audit.php", "home", this::auditHome);
		d.on("api/onTask_audit.php", "search_list", this::auditHome);
		d.on("api/onTask_audit.php", "searchList", this::auditSearch);
		d.on("api/onTask_audit.php", "detail", this::auditDetail);
		d.on("api/onTask_audit.php", "task_audit", this::audit);
		d.on("api/onTask_audit.php", "all_pass", this::passAll);
		d.on("api/onTask_audit.php", "laBiao", this::report);
		d.on("api/taskHome.php", "get", this::schedule);
		d.on("api/taskHome.php", "home", this::schedule);
		d.on("api/taskList.php", "home", this::roles);
		d.on("api/task_list.php", "team_money", this::pay);
		d.on("api/on.php", "home", this::oldHome);
		d.on("api/on.php", "hoster", this::oldLabelList);
		d.on("api/on.php", "detail", this::oldDetail);
		d.on("api/on.php", "update", this::oldMyWork);
		d.on("api/on.php", "upload", this::oldHandIn);
		d.on("api/on.php", "complain", f -> complain(f, "online"));
		d.on("api/on.php", "show_data", this::oldCentreList);
		d.on("api/on.php", "show_home", this::oldCentre);
		for (String flag : new String[] { "all", "process", "success", "fail" }) {
			d.on("api/task.php", flag, this::oldTaken);
		}
		d.on("api/task.php", "process_del", this::oldDropWork);
		d.on("api/task.php", "del", this::oldDropWork);
		d.on("api/task.php", "on_detail", this::oldWorkDetail);
		d.on("api/task.php", "fail_detail", this::oldFailDetail);
		for (String flag : new String[] { "all", "vade", "up", "down", "team" }) {
			d.on("api/task_list.php", flag, this::oldPublished);
		}
		for (String flag : new String[] { "down_del", "vade_del", "team_del", "up_del" }) {
			d.on("api/task_list.php", flag, this::oldChangeTask);
		}
		for (String flag : new String[] { "new_wait", "new_pass", "new_fail" }) {
			d.on("api/task_list.php", flag, this::oldAuditList);
		}
		d.on("api/task_list.php", "new_vade", this::oldAudit);
		d.on("api/task_list.php", "on_detail", this::oldTaskDetail);
	}

	// ---- shared ----

	private static long millis(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Taken tasks not handed in within WORK_HOURS time out (status 8). */
	private void expire() {
		long limit = System.currentTimeMillis() - WORK_HOURS * 3600L * 1000;
		for (Map<String, String> w : store.find("work", "status", "7")) {
			if (millis(text(w, "addtime")) < limit) {
				w.put("status", "8");
			}
		}
	}

	private Map<String, String> task(String id) {
		return store.first("online", "id", id);
	}

	/** The user's latest work on a task, or null. */
	private Map<String, String> lastWork(String jobId, String uid) {
		List<Map<String, String>> mine = store.find("work", "job_id", jobId, "user_id", uid);
		return mine.isEmpty() ? null : mine.get(mine.size() - 1);
	}

	/** The user takes the task: new work in progress (status 7). */
	private Map<String, String> take(Map<String, String> task, String uid) {
		return store.insert("work", row("job_id", task.get("id"), "user_id", uid, "status", "7", "lqnum", "0", "addtime",
				now()));
	}

	/** The steps of a task: step_info holds 'flag,text' items, pic_0.. the step pictures. */
	private static List<Map<String, Object>> steps(Map<String, String> task) {
		List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
		Matcher m = Pattern.compile("'([^']*)'").matcher(text(task, "step_info"));
		int i = 0;
		while (m.find()) {
			String item = m.group(1);
			int comma = item.indexOf(',');
			steps.add(obj("step", comma < 0 ? item : item.substring(comma + 1), "pic", text(task, "pic_" + i), "tig",
					comma < 0 ? "" : item.substring(0, comma)));
			i++;
		}
		return steps;
	}

	/** Work status as the older screens number it. */
	private static String oldWorkStatus(String s) {
		return "7".equals(s) ? "1" : "8".equals(s) ? "5" : s;
	}

	/** Task status as the older screens number it. */
	private static String oldTaskStatus(String s) {
		return "12".equals(s) ? "2" : "4".equals(s) || "8".equals(s) ? "8" : "7".equals(s) ? "5" : s;
	}

	/** A task as the publisher and worker lists read it; with a worker's work row when given. */
	private Map<String, Object> listRow(Map<String, String> task, Map<String, String> work) {
		Map<String, Object> row = obj("id", task.get("id"), "logo", text(task, "logo"), "name", text(task, "name"),
				"num", String.valueOf(left(task)), "salary", text(task, "salary"), "status",
				work == null ? text(task, "status") : work.get("status"), "vade_time", text(task, "vadeTime"), "time",
				text(task, "endTime"), "addtime", work == null ? text(task, "addtime") : text(work, "addtime"), "mjid",
				work == null ? "" : work.get("id"), "residence_time", String.valueOf(WORK_HOURS), "lqnum",
				work == null ? "0" : text(work, "lqnum").isEmpty() ? "0" : work.get("lqnum"), "money",
				text(task, "money"), "start_way", text(task, "way"), "url", text(task, "urls"), "app_code",
				text(task, "app_code"));
		return row;
	}

	/** Pays a worker for passed work (once), and their master and the master's master their shares; tells the worker. */
	private void passWork(Map<String, String> work, Map<String, String> task) {
		work.put("status", "4");
		work.put("vade_time", now());
		Map<String, String> worker = user(work.get("user_id"));
		if (worker != null) {
			double pay = num(text(task, "salary"));
			bill(worker, text(task, "name") + "任务收入", pay, "sr", task.get("id"), task.get("user_id"));
			Map<String, String> master = user(text(worker, "master"));
			if (master != null) {
				bill(master, TD_REWARD, pay * TD_DECENT / 100, "sr", task.get("id"), worker.get("id"));
				Map<String, String> grand = user(text(master, "master"));
				if (grand != null) {
					bill(grand, TS_REWARD, pay * TS_DECENT / 100, "sr", task.get("id"), worker.get("id"));
				}
			}
			message(worker.get("id"), "ons", task.get("id"), "2", "4", text(task, "name"), "您提交的任务已通过审核",
					text(task, "logo"));
		}
	}

	private void failWork(Map<String, String> work, Map<String, String> task, String reason) {
		work.put("status", "5");
		work.put("vade_time", now());
		work.put("reason", reason);
		message(work.get("user_id"), "ons", task.get("id"), "2", "5", text(task, "name"), "您提交的任务未通过：" + reason,
				text(task, "logo"));
	}

	// ---- publishing and paying ----

	private Object publish(Form f) {
		Map<String, String> u = user(f);
		Map<String, Object> problem = null;
		if (u == null) {
			problem = fail(1, "请先登录");
		} else if (f.get("name").isEmpty() || num(f.get("salary")) <= 0 || integer(f.get("number")) <= 0) {
			problem = fail(2, "请填写任务名称、单价和数量");
		}
		if (problem != null) {
			problem.put("date", obj("money", "", "wealth", "", "jid", ""));
			return problem;
		}
		Map<String, String> task = newTask(f, u);
		store.insert("online", task);
		Map<String, Object> r = ok("提交成功，请支付任务金额");
		r.put("date", obj("money", task.get("money"), "wealth", text(u, "wealth"), "jid", task.get("id")));
		return r;
	}

	/** The older publish screen: same task, its fields under the older names. */
	private Object publishOld(Form f) {
		Map<String, String> u = user(f);
		if (u == null) {
			return fail(1, "请先登录");
		}
		if (f.get("name").isEmpty() || integer(f.get("number")) <= 0) {
			return fail(2, "请填写任务名称和数量");
		}
		Map<String, String> task = newTask(f, u);
		task.put("startTime", f.get("start_time"));
		task.put("endTime", f.get("end_time"));
		store.insert("online", task);
		return ok("提交成功");
	}

	/** The user's new task from the form's fields: unpaid (status 12), its money the salary for every place. */
	private Map<String, String> newTask(Form f, Map<String, String> u) {
		Map<String, String> task = rowOf(f, "flag", "uid", "open_id");
		task.put("user_id", u.get("id"));
		task.put("status", "12");
		task.put("money", money(num(f.get("salary")) * integer(f.get("number"))));
		task.put("addtime", now());
		return task;
	}

	/** Pays a task's money from the wallet: type 1 paid; refusals 2 low balance, 3 wrong password, 4 no password. */
	private Object pay(Form f) {
		Map<String, String> u = user(f);
		Map<String, String> task = task(f.get("job_id"));
		if (u == null || task == null || !u.get("id").equals(task.get("user_id"))) {
			return fail(5, "任务不存在");
		}
		if (!"12".equals(task.get("status"))) {
			return fail(5, "该任务已支付");
		}
		if (text(u, "paypwd").isEmpty()) {
			return fail(4, "尚未设置支付密码");
		}
		if (!u.get("paypwd").equals(f.get("paypwd"))) {
			return fail(3, "支付密码错误");
		}
		double cost = num(task.get("money"));
		if (num(text(u, "wealth")) < cost) {
			return fail(2, "余额不足");
		}
		bill(u, "发布任务" + text(task, "name"), -cost, "zc", task.get("id"), "");
		task.put("status", "3");
		task.put("paytime", now());
		return obj("code", 200, "type", "1", "desc", "支付成功");
	}

	// ---- api/onTask.php ----

	private Object home(Form f) {
		expire();
		List<Map<String, String>> online = newest(store.find("online", "status", "3"));
		if ("2".equals(f.get("label"))) {
			Collections.sort(online, (a, b) -> Double.compare(num(text(b, "salary")), num(text(a, "salary"))));
		} else if ("1".equals(f.get("label"))) {
			// 秒速审核: the tasks reviewed soonest first
			Collections.sort(online, (a, b) -> Double.compare(num(text(a, "vadeTime")), num(text(b, "vadeTime"))));
		}
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> t : online) {
			rows.add(onRow(t));
		}
		Map<String, Object> r = ok("");
		r.put("pages", profiles.roles(f.get("user_id")));
		r.put("banner", new ArrayList<Object>());
		r.put("date", page(rows, f.page()));
		return r;
	}

	private Object detail(Form f) {
		expire();
		Map<String, String> task = task(f.get("jid"));
		if (task == null) {
			return fail(1, "任务不存在");
		}
		String uid = f.get("user_id");
		Map<String, String> work = lastWork(task.get("id"), uid);
		int passed = 0, judged = 0;
		long hours = 0;
		for (Map<String, String> w : store.find("work", "job_id", task.get("id"))) {
			if ("4".equals(w.get("status")) || "5".equals(w.get("status"))) {
				judged++;
				passed += "4".equals(w.get("status")) ? 1 : 0;
				hours += Math.max(0, millis(text(w, "vade_time")) - millis(text(w, "uptime"))) / 3600000;
			}
		}
		Map<String, Object> job = obj("name", text(task, "name"), "logo", text(task, "logo"), "app_code",
				text(task, "app_code"), "end_time", text(task, "endTime"), "start_way", text(task, "way"), "gntime",
				text(task, "gntime").isEmpty() ? "1" : task.get("gntime"), "gtime", text(task, "gtime"), "ntime",
				text(task, "ntime"), "salary", money(num(text(task, "salary"))) + "元", "descs", text(task, "app_desc"),
				"url", text(task, "urls"), "audit_time", text(task, "vadeTime"), "average_time",
				judged == 0 ? text(task, "vadeTime") : String.valueOf(hours / judged), "residence_time",
				String.valueOf(WORK_HOURS), "ratio", judged == 0 ? "0" : String.valueOf(passed * 100 / judged), "num",
				String.valueOf(left(task)), "collect",
				store.first("collect", "user_id", uid, "type", "2", "job_id", task.get("id")) != null ? "1" : "2",
				"addtime", work == null ? text(task, "addtime") : text(work, "addtime"));
		Map<String, Object> r = ok("");
		r.put("job", job);
		r.put("banner", obj("img", "", "urls", ""));
		r.put("status", work == null ? "8" : work.get("status"));
		r.put("date", steps(task));
		return r;
	}

	private Object receive(Form f) {
		expire();
		String uid = f.get("user_id");
		Map<String, String> task = task(f.get("job_id"));
		if (user(uid) == null) {
			return fail(1, "请先登录");
		}
		if (task == null || !"3".equals(task.get("status"))) {
			return fail(1, "该任务已下线");
		}
		if (uid.equals(task.get("user_id"))) {
			return fail(1, "不能领取自己发布的任务");
		}
		for (Map<String, String> w : store.find("work", "job_id", task.get("id"), "user_id", uid)) {
			if (!"5".equals(w.get("status")) && !"8".equals(w.get("status"))) {
				return fail(2, "您已领取过该任务");
			}
		}
		if (left(task) <= 0) {
			return fail(3, "任务已被领完");
		}
		take(task, uid);
		return ok("领取成功");
	}

	/** The screenshot slots (one per step picture) and the text items (none) to hand in. */
	private Object template(Form f) {
		Map<String, String> task = task(f.get("job_id"));
		List<Object> pics = new ArrayList<Object>();
		if (task != null) {
			for (Map<String, Object> s : steps(task)) {
				pics.add(obj("pic", s.get("pic")));
			}
		}
		Map<String, Object> r = ok("");
		r.put("date", pics);
		r.put("data", new ArrayList<Object>());
		return r;
	}

	/** Hands in a taken (or failed) task: pictures pic_N and texts descs_N ("name&|text"). */
	private Object handIn(Form f) {
		expire();
		String uid = f.get("user_id");
		Map<String, String> work = null;
		for (Map<String, String> w : store.find("work", "job_id", f.get("job_id"), "user_id", uid)) {
			if ("7".equals(w.get("status")) || "5".equals(w.get("status"))) {
				work = w;
			}
		}
		if (work == null) {
			return fail(1, "请先领取任务");
		}
		boolean anyPicture = false;
		for (Map.Entry<String, String> e : f.fields.entrySet()) {
			if (e.getKey().startsWith("pic_") || e.getKey().startsWith("descs_")) {
				work.put(e.getKey(), e.getValue());
				anyPicture |= e.getKey().startsWith("pic_") && !e.getValue().isEmpty();
			}
		}
		if (!anyPicture && text(work, "pic_1").isEmpty()) {
			return fail(2, "请上传任务截图");
		}
		Map<String, String> task = task(work.get("job_id"));
		work.put("status", "2");
		work.put("uptime", now());
		work.put("reason", "");
		message(task.get("user_id"), "ons", task.get("id"), "2", "2", text(task, "name"),
				nameOf(user(uid)) + "提交了任务，请审核", text(user(uid), "pic"));
		Map<String, Object> r = ok("提交成功");
		r.put("time", integer(text(task, "vadeTime")));
		return r;
	}

	// ---- api/onTaskList.php: the publisher's tasks ----

	private Object published(Form f) {
		Map<String, String> u = user(f);
		List<Object> rows = new ArrayList<Object>();
		String flag = f.get("flag");
		for (Map<String, String> t : newest(store.find("online", "user_id", uid(f)))) {
			String s = text(t, "status");
			boolean in = "waitting".equals(flag) ? "0".equals(s) || "12".equals(s)
					: "onLine".equals(flag) ? "3".equals(s) : "4".equals(s) || "7".equals(s) || "8".equals(s);
			if (in) {
				rows.add(listRow(t, null));
			}
		}
		Map<String, Object> r = ok("");
		r.put("riches", text(u, "wealth"));
		r.put("date", page(rows, f.page()));
		return r;
	}

	/** cancel a task not online yet, onToOff takes it offline, delRecord deletes it. */
	private Object changeTask(Form f) {
		String flag = f.get("flag");
		return changeTask(f, "cancel".equals(flag) ? "cancel" : "onToOff".equals(flag) ? "off" : "delete", "已取消");
	}

	/**
	 * The publisher's change to a task (both screens): "cancel" one not online yet (money back if
	 * paid), "off" takes it offline (the rest back), "delete" removes one that is over.
	 */
	private Object changeTask(Form f, String change, String cancelled) {
		Map<String, String> task = task(f.get("job_id"));
		Map<String, String> u = user(f);
		if (task == null || u == null || !u.get("id").equals(task.get("user_id"))) {
			return fail(1, "任务不存在");
		}
		String s = task.get("status");
		if ("cancel".equals(change)) {
			if (!"0".equals(s) && !"12".equals(s)) {
				return fail(2, "任务已上线，不能取消");
			}
			if ("0".equals(s)) {
				bill(u, "取消任务" + text(task, "name"), num(text(task, "money")), "tk", task.get("id"), "");
			}
			task.put("status", "7");
			return ok(cancelled);
		}
		if ("off".equals(change)) {
			if (!"3".equals(s)) {
				return fail(2, "任务不在线上");
			}
			int unused = left(task);
			if (unused > 0) {
				bill(u, "任务下线退款" + text(task, "name"), unused * num(text(task, "salary")), "tk", task.get("id"), "");
			}
			task.put("status", "8");
			return ok("已下线");
		}
		if (!"4".equals(s) && !"7".equals(s) && !"8".equals(s)) {
			return fail(2, "任务进行中，不能删除");
		}
		store.rows("online").remove(task);
		return ok("删除成功");
	}

	// ---- api/onTaskWait.php: the worker's tasks ----

	private Object taken(Form f) {
		expire();
		String flag = f.get("flag");
		List<Object> rows = new ArrayList<Object>();
		Map<String, String> current = null;
		for (Map<String, String> w : newest(store.find("work", "user_id", f.get("user_id")))) {
			String s = w.get("status");
			boolean in = "receiving".equals(flag) ? "7".equals(s) : "waitting".equals(flag) ? "2".equals(s)
					: "passing".equals(flag) ? "4".equals(s) : "5".equals(s) || "8".equals(s);
			Map<String, String> task = task(w.get("job_id"));
			if (in && task != null) {
				rows.add(listRow(task, w));
				if (current == null) {
					current = task;
				}
			}
		}
		Map<String, Object> r = ok("");
		r.put("date", page(rows, f.page()));
		if ("receiving".equals(flag)) {
			r.put("data", current == null ? new ArrayList<Object>() : steps(current));
		}
		return r;
	}

	/** noReceive gives a taken task back, delRecord removes a finished one, reReceive takes a failed one again. */
	private Object changeWork(Form f) {
		Map<String, String> w = store.first("work", "id", f.get("id"), "user_id", f.get("user_id"));
		if (w == null) {
			return fail(1, "记录不存在");
		}
		String flag = f.get("flag");
		String s = w.get("status");
		if ("noReceive".equals(flag)) {
			if (!"7".equals(s)) {
				return fail(2, "任务已提交，不能取消");
			}
			store.rows("work").remove(w);
			return ok("已取消领取");
		}
		if ("reReceive".equals(flag)) {
			Map<String, String> task = task(w.get("job_id"));
			if (!"5".equals(s) && !"8".equals(s) || task == null || !"3".equals(task.get("status"))) {
				return fail(2, "不能重新领取");
			}
			if (integer(text(w, "lqnum")) >= RETAKES) {
				return fail(3, "重新领取次数过多");
			}
			if (left(task) <= 0) {
				return fail(3, "任务已被领完");
			}
			w.put("status", "7");
			w.put("lqnum", String.valueOf(integer(text(w, "lqnum")) + 1));
			w.put("addtime", now());
			return ok("领取成功");
		}
		if ("7".equals(s) || "2".equals(s)) {
			return fail(2, "任务进行中，不能删除");
		}
		store.rows("work").remove(w);
		return ok("删除成功");
	}

	/** Why handed-in work failed, with what was handed in and the task's steps. */
	private Object failReason(Form f) {
		Map<String, String> w = store.first("work", "id", f.get("id"));
		Map<String, String> task = w == null ? null : task(w.get("job_id"));
		if (task == null) {
			return fail(1, "记录不存在");
		}
		List<Object> pics = new ArrayList<Object>();
		List<Object> texts = new ArrayList<Object>();
		for (Map.Entry<String, String> e : w.entrySet()) {
			if (e.getKey().startsWith("pic_") && !e.getValue().isEmpty()) {
				pics.add(obj("pic", e.getValue()));
			} else if (e.getKey().startsWith("descs_")) {
				String[] kv = e.getValue().split("&\\|", 2);
				texts.add(obj("name", kv[0], "descs", "", "mdescs", kv.length > 1 ? kv[1] : "", "number", "50"));
			}
		}
		Map<String, Object> r = ok("");
		r.put("date", obj("job_id", task.get("id"), "reason", text(w, "reason"), "vade_time", text(w, "vade_time")));
		r.put("pic", pics);
		r.put("data", texts);
		r.put("mpic", steps(task));
		r.put("mjob", obj("app_code", text(task, "app_code"), "url", text(task, "urls"), "start_way", text(task, "way")));
		return r;
	}

	// ---- api/onTask_audit.php: the publisher audits handed-in work ----

	private Map<String, String> myTask(Form f) {
		Map<String, String> task = task(f.get("jid"));
		return task != null && task.get("user_id").equals(f.get("user_id")) ? task : null;
	}

	private Map<String, Object> workRow(Map<String, String> w) {
		Map<String, String> worker = user(w.get("user_id"));
		return obj("id", w.get("id"), "addtime", text(w, "uptime"), "pic", text(worker, "pic"), "name", nameOf(worker));
	}

	/**
	 * Handed-in work of a task in three lists: data waiting, datas passed, datass failed; status picks states "2,4,5",
	 * time 2 the day in time_info.
	 */
	private Map<String, Object> auditLists(Map<String, String> task, List<Map<String, String>> works, Form f) {
		List<Object> waiting = new ArrayList<Object>(), passed = new ArrayList<Object>(), failed = new ArrayList<Object>();
		int[] count = new int[3];
		String status = f.get("status");
		for (Map<String, String> w : newest(works)) {
			String s = w.get("status");
			int i = "2".equals(s) ? 0 : "4".equals(s) ? 1 : "5".equals(s) ? 2 : -1;
			if (i < 0) {
				continue;
			}
			count[i]++;
			if (!status.isEmpty() && !java.util.Arrays.asList(status.split(",")).contains(s)
					|| "2".equals(f.get("time")) && !text(w, "uptime").startsWith(f.get("time_info"))) {
				continue;
			}
			(i == 0 ? waiting : i == 1 ? passed : failed).add(workRow(w));
		}
		Map<String, Object> r = ok("");
		r.put("date", obj("logo", text(task, "logo"), "name", text(task, "name"), "number", text(task, "number"),
				"sy_number", String.valueOf(left(task))));
		r.put("num", obj("1", String.valueOf(count[0]), "2", String.valueOf(count[1]), "3", String.valueOf(count[2])));
		r.put("data", page(waiting, f.page()));
		r.put("datas", page(passed, f.page()));
		r.put("datass", page(failed, f.page()));
		return r;
	}

	private Object auditHome(Form f) {
		Map<String, String> task = myTask(f);
		if (task == null) {
			return fail(1, "任务不存在");
		}
		return auditLists(task, store.find("work", "job_id", task.get("id")), f);
	}

	/** Handed-in work whose worker's name or phone holds the words; one match opens it at once (jump 2). */
	private Object auditSearch(Form f) {
		Map<String, String> task = myTask(f);
		if (task == null) {
			return fail(1, "任务不存在");
		}
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> w : store.find("work", "job_id", task.get("id"))) {
			Map<String, String> worker = user(w.get("user_id"));
			if (!"7".equals(w.get("status")) && !"8".equals(w.get("status"))
					&& (nameOf(worker).contains(f.get("search")) || text(worker, "phone").contains(f.get("search")))) {
				found.add(w);
			}
		}
		if (found.size() == 1) {
			Map<String, Object> r = workDetail(task, found.get(0));
			// ReportTaskDetail shows this reply as it is and reads these two under other names than "detail" gives
			@SuppressWarnings("unchecked")
			Map<String, Object> date = (Map<String, Object>) r.get("date");
			date.put("status", found.get(0).get("status"));
			date.put("vadetime", text(found.get(0), "vade_time"));
			r.put("jump", 2);
			return r;
		}
		Map<String, Object> r = auditLists(task, found, f);
		r.put("jump", 1);
		return r;
	}

	private Map<String, Object> workDetail(Map<String, String> task, Map<String, String> w) {
		List<String> pics = new ArrayList<String>();
		List<String> keys = new ArrayList<String>();
		Map<String, Object> date = obj("static", w.get("status"), "addtime", text(w, "uptime"), "vadeTime",
				text(w, "vade_time"), "reason", text(w, "reason"));
		for (Map.Entry<String, String> e : w.entrySet()) {
			if (e.getKey().startsWith("pic_") && !e.getValue().isEmpty()) {
				pics.add(e.getValue());
			} else if (e.getKey().startsWith("descs_")) {
				String[] kv = e.getValue().split("&\\|", 2);
				keys.add(kv[0]);
				date.put(kv[0], kv.length > 1 ? kv[1] : "");
			}
		}
		date.put("pic", pics);
		date.put("pic_num", pics.size());
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		for (Map<String, String> o : store.find("work", "job_id", task.get("id"))) {
			if (!"7".equals(o.get("status")) && !"8".equals(o.get("status"))) {
				all.add(o);
			}
		}
		int at = all.indexOf(w);
		Map<String, Object> r = ok("");
		r.put("date", date);
		r.put("data", java.util.Arrays.asList(at > 0 ? all.get(at - 1).get("id") : "",
				at + 1 < all.size() ? all.get(at + 1).get("id") : ""));
		r.put("mc", (at + 1) + "/" + all.size());
		r.put("keys", keys);
		return r;
	}

	private Object auditDetail(Form f) {
		Map<String, String> task = myTask(f);
		Map<String, String> w = task == null ? null : store.first("work", "id", f.get("mjid"), "job_id", task.get("id"));
		if (w == null) {
			return fail(1, "记录不存在");
		}
		return workDetail(task, w);
	}

	/** status 4 passes (and pays) the work, 5 fails it with a reason. */
	private Object audit(Form f) {
		Map<String, String> task = myTask(f);
		Map<String, String> w = task == null ? null : store.first("work", "id", f.get("mjid"), "job_id", task.get("id"));
		if (w == null) {
			return fail(1, "记录不存在");
		}
		return judge(w, task, "4".equals(f.get("status")), "5".equals(f.get("status")) ? f.get("reason") : "");
	}

	/** Passes (and pays) handed-in work, or fails it for the reason (none: refused). */
	private Object judge(Map<String, String> w, Map<String, String> task, boolean pass, String reason) {
		if (!"2".equals(w.get("status"))) {
			return fail(2, "该任务已审核");
		}
		if (pass) {
			passWork(w, task);
			return ok("审核通过");
		}
		if (reason.isEmpty()) {
			return fail(3, "请填写不通过的理由");
		}
		failWork(w, task, reason);
		return ok("已设为不通过");
	}

	private Object passAll(Form f) {
		Map<String, String> task = myTask(f);
		if (task == null) {
			return fail(1, "任务不存在");
		}
		List<Map<String, String>> waiting = store.find("work", "job_id", task.get("id"), "status", "2");
		if (waiting.isEmpty()) {
			return fail(2, "没有待审核的任务");
		}
		for (Map<String, String> w : waiting) {
			passWork(w, task);
		}
		return ok("操作成功");
	}

	/** A request for the audit table by mail; three a day. Kept in table "report" (no mail goes out). */
	private Object report(Form f) {
		Map<String, String> task = myTask(f);
		if (task == null) {
			return fail(1, "任务不存在");
		}
		if (!f.get("mail").contains("@")) {
			return fail(2, "请填写正确的邮箱");
		}
		String day = now().substring(0, 10);
		int today = 0;
		for (Map<String, String> rep : store.find("report", "user_id", f.get("user_id"))) {
			today += text(rep, "addtime").startsWith(day) ? 1 : 0;
		}
		if (today >= 3) {
			return fail(3, "今日次数已用完");
		}
		store.insert("report", row("user_id", f.get("user_id"), "jid", task.get("id"), "status", f.get("status"), "time",
				f.get("time"), "mail", f.get("mail"), "addtime", now()));
		int items = 0; // what TableMsgSureActivity reads: the work in that state handed in that day
		for (Map<String, String> w : store.find("work", "job_id", task.get("id"), "status", f.get("status"))) {
			items += text(w, "uptime").startsWith(f.get("time")) ? 1 : 0;
		}
		Map<String, Object> r = ok("申请已提交");
		r.put("num", items);
		return r;
	}

	// ---- api/taskHome.php, api/taskList.php ----

	/** Counts waiting for the user: type 1 as a publisher, 2 as a worker ("get": 1 when they published). */
	private Object schedule(Form f) {
		String uid = f.get("user_id");
		boolean publisher = !store.find("off", "user_id", uid).isEmpty() || !store.find("sx", "user_id", uid).isEmpty()
				|| !store.find("online", "user_id", uid).isEmpty();
		int type = "get".equals(f.get("flag")) ? (publisher ? 1 : 2) : "1".equals(f.get("type")) ? 1 : 2;
		int off = 0, on = 0, sx = 0;
		if (type == 1) {
			for (Map<String, String> a : store.find("apply", "status", "1")) {
				Map<String, String> job = store.first(a.get("kind"), "id", a.get("job_id"), "user_id", uid);
				if (job != null) {
					off += "off".equals(a.get("kind")) ? 1 : 0;
					sx += "sx".equals(a.get("kind")) ? 1 : 0;
				}
			}
			for (Map<String, String> t : store.find("online", "user_id", uid)) {
				on += store.find("work", "job_id", t.get("id"), "status", "2").size();
			}
		} else {
			for (Map<String, String> a : store.find("apply", "user_id", uid, "status", "1")) {
				off += "off".equals(a.get("kind")) ? 1 : 0;
				sx += "sx".equals(a.get("kind")) ? 1 : 0;
			}
			on = store.find("work", "user_id", uid, "status", "7").size();
		}
		Map<String, Object> r = ok("");
		r.put("type", type);
		r.put("date", obj("on", on, "off", off, "sx", sx, "num", on + off + sx));
		return r;
	}

	private Object roles(Form f) {
		Map<String, Object> r = ok("");
		r.put("date", profiles.roles(f.get("user_id")));
		return r;
	}

	// ---- api/on.php (older online task screens) ----

	private Object oldHome(Form f) {
		expire();
		Map<String, String> u = user(f);
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> t : newest(store.find("online", "status", "3"))) {
			if (f.get("type").isEmpty() || f.get("type").equals(text(t, "label")) || f.get("type").equals(text(t, "type"))) {
				rows.add(onRow(t));
			}
		}
		double[] pay = earnings(uid(f));
		Map<String, Object> r = ok("");
		r.put("data", obj("money", text(u, "wealth"), "t_money", money(pay[0]), "num", String.valueOf(rows.size()),
				"w_money", money(pay[1])));
		r.put("date", page(rows, f.page()));
		r.put("banner", new ArrayList<Object>());
		return r;
	}

	private Object oldLabelList(Form f) {
		Map<String, String> u = user(f);
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> t : newest(store.find("online", "status", "3"))) {
			if (f.get("label").isEmpty() || f.get("label").equals(text(t, "label"))) {
				rows.add(onRow(t));
			}
		}
		List<Object> labels = new ArrayList<Object>();
		for (Map<String, String> l : store.rows("online_label")) {
			labels.add(obj("name", text(l, "name")));
		}
		Map<String, Object> r = ok("");
		r.put("date", page(rows, f.page()));
		r.put("banner", new ArrayList<Object>());
		r.put("label", labels);
		r.put("data", obj("pic", text(u, "pic"), "num", u == null ? "" : String.valueOf(
				store.find("msg", "user_id", u.get("id"), "kind", "ons").size())));
		return r;
	}

	private Object oldDetail(Form f) {
		Map<String, String> task = task(f.get("id"));
		if (task == null) {
			return fail(1, "任务不存在");
		}
		Map<String, String> owner = user(task.get("user_id"));
		String uid = f.get("uid");
		Map<String, Object> job = obj("id", task.get("id"), "user_id", integer(task.get("user_id")), "app_name",
				text(task, "name"), "app_logo", text(task, "logo"), "app_code", text(task, "app_code"), "number",
				String.valueOf(left(task)), "person_number", text(task, "number"), "salary", text(task, "salary"),
				"start_time", text(task, "startTime"), "end_time", text(task, "endTime"), "app_desc",
				text(task, "app_desc"), "url", text(task, "urls"), "pic_1", text(task, "pic_1"), "pic_2",
				text(task, "pic_2"), "pic_3", text(task, "pic_3"), "person_vade", restrictOf(task), "online_job",
				text(task, "label"), "pub_phone", text(owner, "phone"), "collect",
				store.first("collect", "user_id", uid, "type", "2", "job_id", task.get("id")) != null ? "1" : "2");
		Map<String, String> work = lastWork(task.get("id"), uid);
		Map<String, Object> r = ok("");
		r.put("status", work == null ? "0" : oldWorkStatus(work.get("status")));
		r.put("job", job);
		r.put("user", obj("name", store.first("cert", "user_id", uid, "kind", "id", "status", "1") == null ? "0" : "1",
				"student", store.first("cert", "user_id", uid, "kind", "student", "status", "1") == null ? "0" : "1", "car",
				store.first("cert", "user_id", uid, "kind", "car", "status", "1") == null ? "0" : "1"));
		return r;
	}

	/** What the user handed in for a task so far, for fixing it. */
	private Object oldMyWork(Form f) {
		Map<String, String> w = lastWork(f.get("id"), f.get("uid"));
		Map<String, String> task = task(f.get("id"));
		List<String> pics = new ArrayList<String>();
		for (String k : new String[] { "pic_1", "pic_2", "pic_3" }) {
			if (!text(w, k).isEmpty()) {
				pics.add(w.get(k));
			}
		}
		Map<String, Object> r = ok("");
		r.put("date", obj("eliminate_reason", text(w, "reason"), "extra_desc", text(w, "extra_desc"), "id",
				text(w, "id"), "pic_1", text(w, "pic_1"), "pic_2", text(w, "pic_2"), "pic_3", text(w, "pic_3")));
		r.put("data", obj("tips", text(task, "app_desc"), "pic", pics));
		return r;
	}

	/** The older hand-in: job_id, pictures pic_1..3, extra_desc; fix 2 replaces work my_job_id. */
	private Object oldHandIn(Form f) {
		String uid = f.get("uid");
		Map<String, String> task = task(f.get("job_id"));
		if (user(uid) == null) {
			return fail(1, "请先登录");
		}
		if (task == null || !"3".equals(task.get("status"))) {
			return fail(1, "该任务已下线");
		}
		Map<String, String> w = "2".equals(f.get("fix")) ? store.first("work", "id", f.get("my_job_id"), "user_id", uid)
				: null;
		if (w == null) {
			for (Map<String, String> o : store.find("work", "job_id", task.get("id"), "user_id", uid)) {
				w = "7".equals(o.get("status")) || "5".equals(o.get("status")) ? o : w;
			}
		}
		if (w == null) {
			String problem = uid.equals(task.get("user_id")) ? "不能参与自己发布的任务"
					: left(task) <= 0 ? "任务已被领完" : null;
			if (problem != null) {
				return fail(2, problem);
			}
			if (!store.find("work", "job_id", task.get("id"), "user_id", uid, "status", "2").isEmpty()
					|| !store.find("work", "job_id", task.get("id"), "user_id", uid, "status", "4").isEmpty()) {
				return fail(2, "您已参与过该任务");
			}
			w = take(task, uid);
		}
		for (String k : new String[] { "pic_1", "pic_2", "pic_3", "extra_desc" }) {
			if (f.has(k)) {
				w.put(k, f.get(k));
			}
		}
		w.put("status", "2");
		w.put("uptime", now());
		return ok("提交成功");
	}

	/** The task centre list: status 1 in progress, 2 waiting for audit, 3 passed, 4 failed. */
	private Object oldCentreList(Form f) {
		expire();
		String want = f.get("status");
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> w : newest(store.find("work", "user_id", f.get("uid")))) {
			String s = w.get("status");
			String tab = "7".equals(s) ? "1" : "2".equals(s) ? "2" : "4".equals(s) ? "3" : "4";
			Map<String, String> task = task(w.get("job_id"));
			if (task != null && (want.isEmpty() || want.equals(tab))) {
				rows.add(obj("id", task.get("id"), "logo", text(task, "logo"), "name", text(task, "name"), "time",
						text(w, "addtime"), "salary", text(task, "salary"), "isOn", "3".equals(task.get("status")) ? 1 : 2,
						"number", String.valueOf(left(task)), "wait_time", "7".equals(s) ? WORK_HOURS
								: integer(text(task, "vadeTime")), "addtime", "7".equals(s) ? text(w, "addtime")
										: text(w, "uptime")));
			}
		}
		Map<String, Object> r = ok("");
		r.put("date", page(rows, f.page()));
		return r;
	}

	private Object oldCentre(Form f) {
		Map<String, String> u = user(f);
		if (u == null) {
			return fail(1, "请先登录");
		}
		double[] pay = earnings(u.get("id"));
		Map<String, Object> r = ok("");
		r.put("data", obj("nickname", nameOf(u), "pic", text(u, "pic"), "wealth", text(u, "wealth"), "wealth_day",
				money(pay[0]), "wealth_vade", money(pay[1])));
		return r;
	}

	// ---- api/task.php (older worker lists) ----

	private Object oldTaken(Form f) {
		expire();
		String flag = f.get("flag");
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> w : newest(store.find("work", "user_id", f.get("uid")))) {
			String s = oldWorkStatus(w.get("status"));
			boolean in = "all".equals(flag) || "process".equals(flag) && ("1".equals(s) || "2".equals(s))
					|| "success".equals(flag) && "4".equals(s) || "fail".equals(flag) && "5".equals(s);
			Map<String, String> task = task(w.get("job_id"));
			if (in && task != null) {
				rows.add(obj("id", w.get("id"), "job_id", task.get("id"), "app_logo", text(task, "logo"), "app_name",
						text(task, "name"), "status", s, "salary", money(num(text(task, "salary"))) + "元", "addtime",
						text(w, "uptime"), "vadetime", text(w, "vade_time"), "number", String.valueOf(left(task)),
						"end_time", text(task, "endTime"), "person_vade", restrictOf(task)));
			}
		}
		Map<String, Object> r = ok("");
		r.put("date", page(rows, f.page()));
		return r;
	}

	/** process_del gives up work in progress, del removes a finished record (job_id is the task). */
	private Object oldDropWork(Form f) {
		Map<String, String> w = null;
		for (Map<String, String> o : store.find("work", "user_id", f.get("uid"))) {
			if (o.get("id").equals(f.get("job_id")) || o.get("job_id").equals(f.get("job_id"))) {
				w = o;
			}
		}
		if (w == null) {
			return fail(1, "记录不存在");
		}
		store.rows("work").remove(w);
		return ok("删除成功");
	}

	private Object oldWorkDetail(Form f) {
		Map<String, String> w = lastWork(f.get("job_id"), f.get("uid"));
		Map<String, String> task = task(f.get("job_id"));
		if (w == null || task == null) {
			return fail(1, "记录不存在");
		}
		List<String> pics = new ArrayList<String>();
		List<String> steps = new ArrayList<String>();
		for (Map.Entry<String, String> e : w.entrySet()) {
			if (e.getKey().startsWith("pic_") && !e.getValue().isEmpty()) {
				pics.add(e.getValue());
			}
		}
		for (Map<String, Object> s : steps(task)) {
			steps.add(String.valueOf(s.get("pic")));
		}
		String s = oldWorkStatus(w.get("status"));
		Map<String, Object> r = ok("");
		r.put("date", obj("status", "5".equals(s) && "8".equals(w.get("status")) ? "6" : s, "d_time", text(w, "uptime"),
				"w_time", text(w, "vade_time"), "reason", text(w, "reason"), "descs", text(w, "reason"), "msg",
				text(task, "app_desc"), "name", text(task, "name"), "logo", text(task, "logo"), "salary",
				money(num(text(task, "salary"))) + "元", "tips", text(w, "extra_desc"), "pic", pics, "pics", steps));
		return r;
	}

	private Object oldFailDetail(Form f) {
		Map<String, String> w = lastWork(f.get("job_id"), f.get("uid"));
		if (w == null) {
			return fail(1, "记录不存在");
		}
		Map<String, String> task = task(w.get("job_id"));
		Map<String, Object> r = ok("");
		r.put("date", obj("phone", text(user(text(task, "user_id")), "phone"), "pic", text(task, "logo"), "pic_1",
				text(w, "pic_1"), "pic_2", text(w, "pic_2"), "pic_3", text(w, "pic_3"), "reason", text(w, "reason"),
				"vade_desc", text(w, "extra_desc"), "bans", task != null && left(task) <= 0 ? "1" : "", "time",
				text(w, "vade_time")));
		return r;
	}

	// ---- api/task_list.php (older publisher lists) ----

	private Object oldPublished(Form f) {
		String flag = f.get("flag");
		Map<String, String> u = user(f);
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> t : newest(store.find("online", "user_id", f.get("uid")))) {
			String s = oldTaskStatus(text(t, "status"));
			boolean in = "all".equals(flag) || "vade".equals(flag) && ("0".equals(s) || "1".equals(s))
					|| "up".equals(flag) && "3".equals(s) || "down".equals(flag)
							&& ("5".equals(s) || "8".equals(s) || "10".equals(s))
					|| "team".equals(flag) && ("2".equals(s) || "11".equals(s));
			if (!in) {
				continue;
			}
			int waiting = store.find("work", "job_id", t.get("id"), "status", "2").size();
			rows.add(obj("id", t.get("id"), "app_name", text(t, "name"), "app_logo", text(t, "logo"), "salary",
					text(t, "salary") + "元", "city", placeName(text(t, "city_id")), "area", placeName(text(t, "area_id")),
					"status", s, "addtime", text(t, "addtime"), "start_time", text(t, "startTime"), "end_time",
					text(t, "endTime"), "endtime", text(t, "endTime"), "number", String.valueOf(left(t)), "person_vade",
					restrictOf(t), "re_num", String.valueOf(waiting), "all_salary", text(t, "salary")));
		}
		Map<String, Object> r = ok("");
		r.put("all_num", rows.size());
		r.put("pwd", text(u, "paypwd").isEmpty() ? "0" : "1");
		r.put("all".equals(flag) ? "date1" : "date", page(rows, f.page()));
		return r;
	}

	/** team_del/vade_del cancel a task not online yet, up_del takes it offline, down_del deletes it. */
	private Object oldChangeTask(Form f) {
		String flag = f.get("flag");
		return changeTask(f, "team_del".equals(flag) || "vade_del".equals(flag) ? "cancel"
				: "up_del".equals(flag) ? "off" : "delete", "已取消发布");
	}

	/** Handed-in work of one of the publisher's tasks: new_wait, new_pass, new_fail. */
	private Object oldAuditList(Form f) {
		Map<String, String> task = task(f.get("job_id"));
		String want = "new_wait".equals(f.get("flag")) ? "2" : "new_pass".equals(f.get("flag")) ? "4" : "5";
		List<Object> rows = new ArrayList<Object>();
		if (task != null && task.get("user_id").equals(f.get("uid"))) {
			for (Map<String, String> w : newest(store.find("work", "job_id", task.get("id"), "status", want))) {
				Map<String, String> worker = user(w.get("user_id"));
				rows.add(obj("app_logo", text(task, "logo"), "user_logo", text(worker, "pic"), "nickname", nameOf(worker),
						"phone", text(worker, "phone"), "status", w.get("status"), "vade_desc", text(w, "extra_desc"),
						"vade_time", millis(text(w, "uptime")) / 1000, "pic_1", text(w, "pic_1"), "pic_2",
						text(w, "pic_2"), "pic_3", text(w, "pic_3"), "id", w.get("id"), "flag", f.get("flag"), "reason",
						text(w, "reason")));
			}
		}
		Map<String, Object> r = ok("");
		r.put("type", "1");
		r.put("date", rows);
		return r;
	}

	/** type 4 passes work id, type 5 fails it with desc. */
	private Object oldAudit(Form f) {
		Map<String, String> w = store.first("work", "id", f.get("id"));
		Map<String, String> task = w == null ? null : task(w.get("job_id"));
		if (task == null || !task.get("user_id").equals(f.get("uid"))) {
			return fail(1, "记录不存在");
		}
		return judge(w, task, "4".equals(f.get("type")), f.get("desc"));
	}

	private Object oldTaskDetail(Form f) {
		Map<String, String> task = task(f.get("job_id"));
		if (task == null || !task.get("user_id").equals(f.get("uid"))) {
			return fail(1, "任务不存在");
		}
		List<Map<String, String>> works = store.find("work", "job_id", task.get("id"));
		int waiting = store.find("work", "job_id", task.get("id"), "status", "2").size();
		Map<String, Object> r = ok("");
		r.put("date", obj("id", Long.parseLong(task.get("id")), "name", text(task, "name"), "logo", text(task, "logo"),
				"salary", text(task, "salary"), "status", oldTaskStatus(text(task, "status")), "time",
				text(task, "startTime") + "~" + text(task, "endTime"), "d_time", text(task, "addtime"), "p_time",
				text(task, "paytime"), "s_time", text(task, "paytime"), "w_num", String.valueOf(waiting), "s_num",
				String.valueOf(works.size() - waiting), "msg", text(task, "app_desc")));
		return r;
	}
}
