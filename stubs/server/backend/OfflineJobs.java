// Backend replacement for the app's server, which can't be had: offline jobs and internships.
// api/publish.php (publishing, templates), api/off.php (job list, detail, sign-up, complaints),
// api/tasks.php (a worker's sign-ups), api/task_lists.php (a publisher's jobs and applicants),
// api/practice.php (internships) and api/search.php. Published work goes online at once.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class OfflineJobs extends Api {

	OfflineJobs(Store store) {
		super(store);
	}

	@Override
	void register(Dispatcher d) {
		d.on("api/publish.php", "home", this::publishHome);
		d.on("api/publish.php", "get", this::template);
		d.on("api/publish.php", "off", this::publishOff);
		d.on("api/publish.php", "sx", this::publishSx);
		d.on("api/publish.php", "online_label", this::onlineLabels);
		d.on("api/publish.php", "consult", this::consult);
		d.on("api/off.php", "1", this::latest);
		d.on("api/off.php", "2", this::latest);
		d.on("api/off.php", "3", this::detail);
		d.on("api/off.php", "4", f -> complain(f, "off"));
		d.on("api/off.php", "5", this::canSignUp);
		d.on("api/off.php", "6", this::signUp);
		for (String flag : new String[] { "home", "ing", "agree", "fail", "pj" }) {
			d.on("api/tasks.php", flag, this::mySignUps);
		}
		for (String flag : new String[] { "home", "vade", "agree", "fail" }) {
			d.on("api/task_lists.php", flag, this::myJobs);
		}
		d.on("api/task_lists.php", "*", this::applicantResumes);
		d.on("api/tasks.php", "ing_del", this::cancelSignUp);
		d.on("api/tasks.php", "re_del", this::cancelSignUp);
		d.on("api/tasks.php", "off_detail", this::signUpDetail);
		d.on("api/tasks.php", "sx_detail", this::signUpDetail);
		d.on("api/task_lists.php", "ing_del", this::changeJob);
		d.on("api/task_lists.php", "agree_del", this::changeJob);
		d.on("api/task_lists.php", "fail_del", this::changeJob);
		d.on("api/task_lists.php", "off_detail", this::jobDetail);
		d.on("api/task_lists.php", "sx_detail", this::jobDetail);
		d.on("api/task_lists.php", "resume_detail", this::resumeDetail);
		d.on("api/task_lists.php", "agree_look_vade", this::judge);
		d.on("api/practice.php", "home", this::practiceHome);
		d.on("api/practice.php", "cond", this::practiceList);
		d.on("api/practice.php", "detail", this::practiceDetail);
		d.on("api/practice.php", "company", this::practiceCompany);
		d.on("api/practice.php", "enlist", this::enlist);
		d.on("api/practice.php", "complain", f -> complain(f, "sx"));
		d.on("api/search.php", "", this::search);
	}

	// ---- api/publish.php ----

	private Object publishHome(Form f) {
		Map<String, Object> r = ok("");
		r.put("banner", java.util.Collections.singletonList(obj("img", "", "urls", "")));
		Map<String, String> u = user(f);
		if (u == null) {
			r.put("date", null);
			return r;
		}
		String uid = u.get("id");
		Map<String, String> company = store.first("cert", "user_id", uid, "kind", "company");
		Map<String, String> id = store.first("cert", "user_id", uid, "kind", "id");
		r.put("date", obj("phone", u.get("phone"), "nickname", text(u, "nickname"), "pic", text(u, "pic"), "status",
				id == null ? null : id.get("status"), "company_status", company == null ? null : company.get("status"),
				"off_num", String.valueOf(store.find("off", "user_id", uid).size()), "on_num",
				String.valueOf(store.find("online", "user_id", uid).size()), "sx_num",
				String.valueOf(store.find("sx", "user_id", uid).size())));
		return r;
	}

	/** The dates of a job grouped as the publish screen shows them again. */
	private static List<String> dateGroups(Map<String, String> job) {
		List<String> groups = new ArrayList<String>();
		boolean ranges = "2".equals(text(job, "time_type"));
		for (String group : text(job, "newtime").split("&\\|")) {
			String[] days = group.replace("[", "").replace("]", "").split(",\\s*");
			if (days.length == 0 || days[0].trim().isEmpty()) {
				continue;
			}
			if (ranges) {
				groups.add(days.length > 1 ? days[0].trim() + "～" + days[days.length - 1].trim() : days[0].trim());
			} else {
				for (String day : days) {
					groups.add(day.trim());
				}
			}
		}
		return groups;
	}

	/** The caller's last published job of a type (1 offline, 2 online, 3 internship) to start from. */
	private Object template(Form f) {
		String table = table(f.get("type"));
		List<Map<String, String>> mine = store.find(table, "user_id", f.get("uid"));
		Map<String, Object> r = ok("");
		r.put("type", integer(f.get("type")));
		if (mine.isEmpty()) {
			r.put("date", null);
			return r;
		}
		Map<String, String> job = mine.get(mine.size() - 1);
		Map<String, Object> date = pick(job, "name", "salary", "number", "address", "lat", "lon", "closetime", "username",
				"phone", "gtime", "ntime", "time_type", "work_time", "duty", "require", "logo", "pic_1", "pic_2", "pic_3");
		for (String k : new String[] { "type", "method", "salary_type", "sex", "types", "week_time" }) {
			date.put(k, integer(text(job, k)));
		}
		date.put("start_time", text(job, "addtime").length() >= 10 ? job.get("addtime").substring(0, 10) : "");
		date.put("end_time", text(job, "end_time"));
		date.put("newtime", dateGroups(job));
		date.put("desc", "online".equals(table) ? text(job, "app_desc") : text(job, "job_desc"));
		// the region the forms show and keep as the picker's tags; internships store province, city and area
		for (String[] k : new String[][] { { "pro", "province" }, { "city", "city" }, { "area", "area" } }) {
			String id = text(job, k[1] + "_id").isEmpty() ? text(job, k[1]) : text(job, k[1] + "_id");
			date.put(k[0] + "_id", id);
			date.put(k[0], placeName(id));
		}
		r.put("date", date);
		return r;
	}

	private Object publishOff(Form f) {
		Map<String, Object> problem = checkPublish(f);
		if (problem != null) {
			problem.put("date", "");
			return problem;
		}
		Map<String, String> job = rowOf(f, "flag", "uid", "open_id");
		job.put("user_id", f.get("uid"));
		job.put("status", "1");
		job.put("looknum", "0");
		job.put("addtime", now());
		store.insert("off", job);
		Map<String, Object> r = ok("发布成功");
		r.put("date", job.get("id"));
		return r;
	}

	private Map<String, Object> checkPublish(Form f) {
		if (user(f.get("uid")) == null) {
			return fail(1, "请先登录");
		}
		if (f.get("name").isEmpty()) {
			return fail(2, "请填写名称");
		}
		if (f.get("salary").isEmpty() || num(f.get("salary")) <= 0) {
			return fail(2, "请填写薪资");
		}
		return null;
	}

	private Object publishSx(Form f) {
		Map<String, Object> problem = checkPublish(f);
		if (problem != null) {
			problem.put("id", 0);
			return problem;
		}
		Map<String, String> sx = rowOf(f, "flag", "uid", "open_id");
		sx.put("user_id", f.get("uid"));
		sx.put("status", "2");
		sx.put("addtime", now());
		store.insert("sx", sx);
		Map<String, Object> r = ok("发布成功");
		r.put("id", Integer.parseInt(sx.get("id")));
		return r;
	}

	/** The online task types a publisher picks from (a catalogue, rows of table "online_label"). */
	private Object onlineLabels(Form f) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> l : store.rows("online_label")) {
			list.add(pick(l, "id", "name", "time"));
		}
		Map<String, Object> r = ok("");
		r.put("date", list);
		return r;
	}

	private Object consult(Form f) {
		if (f.get("name").isEmpty() || f.get("phone").isEmpty()) {
			return fail(1, "请填写任务名称和联系电话");
		}
		Map<String, String> c = rowOf(f, "flag");
		c.put("addtime", now());
		store.insert("consult", c);
		return ok("提交成功，客服会尽快联系您");
	}

	// ---- api/off.php ----

	/** A city's areas as the filter menus read them. */
	private List<Object> areasOf(String cityId) {
		List<Object> areas = new ArrayList<Object>();
		for (Map<String, String> a : store.find("place", "parent", cityId)) {
			areas.add(obj("area_id", a.get("id"), "area_name", a.get("name")));
		}
		return areas;
	}

	/** No filter: the menus send nothing (or "99") for "不限"; "0" is a choice (家教, 日结). */
	private static boolean any(String filter) {
		return filter.isEmpty() || "99".equals(filter) || "null".equals(filter);
	}

	/** Online offline jobs of a city ("place", a name) by type, pay method, area and date; and its areas. */
	private Object latest(Form f) {
		String place = f.get("place");
		List<Object> areas = new ArrayList<Object>();
		for (Map<String, String> city : store.rows("place")) {
			if (!place.isEmpty() && (city.get("name").startsWith(place) || place.startsWith(city.get("name")))
					&& !text(city, "parent").isEmpty()) {
				areas.addAll(areasOf(city.get("id")));
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> job : newest(store.find("off", "status", "1"))) {
			String cityName = placeName(text(job, "city_id"));
			if (!place.isEmpty() && !cityName.isEmpty() && !cityName.startsWith(place) && !place.startsWith(cityName)) {
				continue;
			}
			if (!any(f.get("type")) && !f.get("type").equals(text(job, "type"))
					|| !any(f.get("method")) && !f.get("method").equals(text(job, "method"))
					|| !any(f.get("area")) && !f.get("area").equals(text(job, "area_id"))
					|| !any(f.get("time")) && !workDates(job).contains(f.get("time"))) {
				continue;
			}
			list.add(offRow(job));
		}
		Map<String, Object> r = ok("");
		r.put("address", areas);
		r.put("date", page(list, f.page()));
		return r;
	}

	private Object detail(Form f) {
		Map<String, String> job = store.first("off", "id", f.get("job_id"));
		if (job == null) {
			return fail(1, "该兼职不存在");
		}
		job.put("looknum", String.valueOf(integer(text(job, "looknum")) + 1));
		String uid = f.get("uid");
		Map<String, String> owner = user(job.get("user_id"));
		Map<String, Object> row = offRow(job);
		Map<String, Object> date = pick(job, "id", "method", "username", "user_id", "lat", "lon", "job_desc", "salary",
				"phone", "addtime", "number", "address", "city_id", "area_id", "newtime", "work_time", "closetime",
				"looknum");
		List<Map<String, String>> reviews = store.find("assess", "pub_id", job.get("user_id"));
		date.put("add_type", "2".equals(text(job, "add_type")) ? "2" : "1");
		date.put("logo", row.get("logo"));
		date.put("assess", (float) Profiles.score(reviews));
		date.put("assess_num", String.valueOf(reviews.size()));
		date.put("rz", row.get("rz"));
		date.put("rezhen", row.get("rezhen"));
		date.put("sex", row.get("sex"));
		date.put("pubname", nameOf(owner));
		date.put("salary_type", row.get("salary_type"));
		date.put("collect", store.first("collect", "user_id", uid, "type", "1", "job_id", job.get("id")) != null ? "1" : "2");
		date.put("start_time", row.get("start_time"));
		date.put("end_time", row.get("end_time"));
		date.put("worktime", row.get("worktime"));
		date.put("worktime_num", String.valueOf(row.get("dayNum")));
		date.put("parttime_job", text(job, "type"));
		date.put("user_phone", text(owner, "phone"));
		date.put("job_name", text(job, "name"));
		date.put("rl_time", String.join("&|", workDates(job)));
		date.put("city_name", row.get("city_name"));
		date.put("area_name", row.get("area_name"));
		date.put("huanxin", text(owner, "phone"));
		date.put("huanxin_pubname", text(owner, "phone"));
		date.put("huanxin_pubpic", text(owner, "pic"));
		Map<String, String> me = user(uid);
		date.put("huanxin_myname", text(me, "phone"));
		date.put("huanxin_mypic", text(me, "pic"));
		date.put("time_type", row.get("time_type"));
		date.put("type", "2".equals(text(job, "types")) ? 2 : 1);
		List<String> pics = new ArrayList<String>();
		List<Map<String, String>> applies = store.find("apply", "kind", "off", "job_id", job.get("id"));
		for (Map<String, String> a : applies) {
			pics.add(text(user(a.get("user_id")), "pic"));
		}
		List<String> questions = new ArrayList<String>();
		List<Map<String, String>> asked = store.find("question", "type", "1", "job_id", job.get("id"));
		for (Map<String, String> q : newest(asked)) {
			if (questions.size() < 2) { // the detail shows the newest two; qa_num counts them all
				questions.add(text(q, "content"));
			}
		}
		Map<String, Object> r = ok("");
		r.put("date", date);
		r.put("data", obj("bm", pics, "bm_num", String.valueOf(applies.size()), "qa", questions, "qa_num",
				String.valueOf(asked.size()), "isq",
				store.first("question", "type", "1", "job_id", job.get("id"), "user_id", uid) == null ? 2 : 1));
		return r;
	}

	/** Why a user may not sign up for a job, or null. */
	private Map<String, Object> signUpProblem(String kind, Map<String, String> job, String uid) {
		if (user(uid) == null) {
			return fail(1, "请先登录");
		}
		if (job == null || !("off".equals(kind) ? "1" : "2").equals(job.get("status"))) {
			return fail(1, "该任务已下线");
		}
		if (uid.equals(job.get("user_id"))) {
			return refuse(1, "不能报名自己发布的任务", 2);
		}
		if (store.first("apply", "kind", kind, "job_id", job.get("id"), "user_id", uid) != null) {
			return refuse(2, "您已报名该任务", 4);
		}
		int taken = store.find("apply", "kind", kind, "job_id", job.get("id"), "status", "2").size();
		if (integer(text(job, "number")) > 0 && taken >= integer(job.get("number"))) {
			return fail(1, "招聘人数已满");
		}
		return null;
	}

	/** A refusal with the status that NewPartTimeDetail tells apart: 2 own job, 3 no resume, 4 signed up before. */
	private static Map<String, Object> refuse(int type, String desc, int status) {
		Map<String, Object> r = fail(type, desc);
		r.put("status", status);
		return r;
	}

	/** Before signing up: status 1 for a job taken by phone (add_type 2: the user calls the contact), 2 lets the user go on. */
	private Object canSignUp(Form f) {
		String uid = f.get("user_id");
		Map<String, String> job = store.first("off", "id", f.get("job_id"));
		Map<String, Object> problem = signUpProblem("off", job, uid);
		if (problem != null) {
			return problem;
		}
		Map<String, Object> r = ok("");
		r.put("status", "2".equals(text(job, "add_type")) ? 1 : 2);
		return r;
	}

	private Object signUp(Form f) {
		String uid = f.get("uid");
		Map<String, String> job = store.first("off", "id", f.get("job_id"));
		Map<String, Object> problem = signUpProblem("off", job, uid);
		if (problem == null && store.first("resume", "user_id", uid) == null) {
			problem = refuse(1, "请先填写简历", 3);
		}
		if (problem != null) {
			problem.putIfAbsent("status", 0);
			return problem;
		}
		store.insert("apply", row("kind", "off", "job_id", job.get("id"), "user_id", uid, "status", "1", "time",
				f.get("time"), "addtime", now()));
		message(job.get("user_id"), "offs", job.get("id"), "1", "1", text(job, "name"),
				nameOf(user(uid)) + "报名了您发布的兼职", text(user(uid), "pic"));
		Map<String, Object> r = ok("报名成功");
		r.put("status", 1);
		return r;
	}

	// ---- api/tasks.php: a worker's sign-ups ----

	private static boolean inTab(String flag, String status) {
		return "home".equals(flag) || "ing".equals(flag) && "1".equals(status) || "agree".equals(flag) && "2".equals(status)
				|| "fail".equals(flag) && "3".equals(status) || "pj".equals(flag) && "6".equals(status);
	}

	private Object mySignUps(Form f) {
		String kind = kind(f.get("type"));
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> a : newest(store.find("apply", "kind", kind, "user_id", f.get("uid")))) {
			Map<String, String> job = store.first(kind, "id", a.get("job_id"));
			if (job == null || !inTab(f.get("flag"), a.get("status"))) {
				continue;
			}
			Map<String, Object> row = "off".equals(kind) ? offRow(job) : sxRow(job);
			String city = "off".equals(kind) ? placeName(text(job, "city_id")) : placeName(text(job, "city"));
			list.add(obj("id", job.get("id"), "job_name", text(job, "name"), "parttime_job", text(job, "type"), "time",
					text(a, "addtime"), "city", city, "area", row.get("area_name"), "salary", text(job, "salary"),
					"salary_type", row.get("salary_type"), "status", a.get("status"), "work_time", text(job, "work_time"),
					"worktime", "off".equals(kind) ? row.get("worktime") : "", "time_type",
					"off".equals(kind) ? String.valueOf(row.get("time_type")) : "", "dayNum",
					"off".equals(kind) ? String.valueOf(row.get("dayNum")) : "", "logo", value(row, "logo"), "co_id",
					text(job, "user_id")));
		}
		List<Object> shown = page(list, f.page());
		Map<String, Object> r = ok("");
		r.put("date", shown);
		r.put("off", shown);
		return r;
	}

	private static String value(Map<String, Object> row, String key) {
		Object v = row.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	/** ing_del withdraws a sign-up still waiting or rejected; re_del removes a finished one from the list. */
	private Object cancelSignUp(Form f) {
		String kind = kind(f.get("type"));
		Map<String, String> a = store.first("apply", "kind", kind, "job_id", f.get("job_id"), "user_id", f.get("uid"));
		if (a == null) {
			return fail(1, "报名记录不存在");
		}
		if ("ing_del".equals(f.get("flag")) && !"1".equals(a.get("status")) && !"3".equals(a.get("status"))) {
			return fail(1, "报名已处理，不能取消");
		}
		store.rows("apply").remove(a);
		return ok("ing_del".equals(f.get("flag")) ? "已取消报名" : "删除成功");
	}

	/** A job with the sign-up of the caller (tasks.php) or with the publisher's figures (task_lists.php). */
	private Map<String, Object> detailOf(String kind, Map<String, String> job, Map<String, String> apply) {
		Map<String, String> owner = user(job.get("user_id"));
		Map<String, String> company = store.first("cert", "user_id", job.get("user_id"), "kind", "company");
		Map<String, Object> row = "off".equals(kind) ? offRow(job) : sxRow(job);
		Map<String, Object> date = obj("id", Long.parseLong(job.get("id")), "name", text(job, "name"), "logo",
				row.get("logo"), "salary", text(job, "salary") + row.get("salary_type"), "method",
				methodName(text(job, "method")),
				"time", "off".equals(kind) ? row.get("worktime") : text(job, "start_time") + "~" + text(job, "end_time"),
				"work_time", text(job, "work_time"), "phone", text(job, "phone").isEmpty() ? text(owner, "phone")
						: text(job, "phone"), "address", text(job, "address"), "week_time", text(job, "week_time"),
				"company", company == null ? nameOf(owner) : text(company, "name"), "pubType",
				"2".equals(text(job, "types")) ? "2" : "1", "dayNum", String.valueOf(value(row, "dayNum")), "worktime",
				value(row, "worktime"), "time_type", value(row, "time_type"), "d_time", text(job, "addtime"), "s_time",
				text(job, "addtime"), "x_time", text(job, "offtime"), "w_time", "", "p_time", "", "msg",
				"off".equals(kind) ? text(job, "job_desc") : text(job, "duty"));
		if (apply != null) {
			date.put("status", apply.get("status"));
			date.put("b_time", text(apply, "addtime"));
			date.put("v_time", text(apply, "vade_time"));
			date.put("n_time", text(apply, "time"));
			date.put("reason", text(apply, "reason"));
			date.put("pj_time", text(apply, "pj_time"));
		} else {
			List<Map<String, String>> applies = store.find("apply", "kind", kind, "job_id", job.get("id"));
			int waiting = 0;
			for (Map<String, String> a : applies) {
				waiting += "1".equals(a.get("status")) ? 1 : 0;
			}
			date.put("status", text(job, "status"));
			date.put("w_num", String.valueOf(waiting));
			date.put("s_num", String.valueOf(applies.size() - waiting));
		}
		return date;
	}

	private Object signUpDetail(Form f) {
		String kind = "sx_detail".equals(f.get("flag")) ? "sx" : "off";
		Map<String, String> job = store.first(kind, "id", f.get("job_id"));
		Map<String, String> a = store.first("apply", "kind", kind, "job_id", f.get("job_id"), "user_id", f.get("uid"));
		if (job == null || a == null) {
			return fail(1, "报名记录不存在");
		}
		Map<String, Object> r = ok("");
		r.put("date", detailOf(kind, job, a));
		return r;
	}

	// ---- api/task_lists.php: a publisher's jobs ----

	/** Tabs: home all, vade waiting for review, agree online, fail rejected or offline. */
	private static boolean jobInTab(String flag, String kind, String status) {
		int s = integer(status) - ("sx".equals(kind) ? 1 : 0); // internships count from 1
		return "home".equals(flag) || "vade".equals(flag) && s == 0 || "agree".equals(flag) && s == 1
				|| "fail".equals(flag) && s >= 2;
	}

	private Object myJobs(Form f) {
		String kind = kind(f.get("type"));
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> job : newest(store.find(kind, "user_id", f.get("uid")))) {
			if (!jobInTab(f.get("flag"), kind, text(job, "status"))) {
				continue;
			}
			int waiting = store.find("apply", "kind", kind, "job_id", job.get("id"), "status", "1").size();
			if ("off".equals(kind)) {
				Map<String, Object> row = offRow(job);
				list.add(obj("id", job.get("id"), "job_name", text(job, "name"), "parttime_job", text(job, "type"),
						"salary", text(job, "salary"), "salary_type", row.get("salary_type"), "start_time",
						row.get("start_time"), "end_time", row.get("end_time"), "city_id", text(job, "city_id"), "area_id",
						text(job, "area_id"), "background_static", text(job, "status"), "addtime", text(job, "addtime"),
						"city_name", row.get("city_name"), "area_name", row.get("area_name"), "re_num",
						String.valueOf(waiting), "worktime", row.get("worktime"), "time_type",
						String.valueOf(row.get("time_type")), "dayNum", String.valueOf(row.get("dayNum"))));
			} else {
				Map<String, Object> row = sxRow(job);
				list.add(obj("id", job.get("id"), "name", text(job, "name"), "type", text(job, "type"), "salary",
						text(job, "salary"), "salary_type", row.get("salary_type"), "start_time", text(job, "start_time"),
						"end_time", text(job, "end_time"), "city", text(job, "city"), "area", text(job, "area"), "status",
						text(job, "status"), "addtime", text(job, "addtime"), "city_name", placeName(text(job, "city")),
						"area_name", row.get("area_name"), "logo", row.get("logo"), "co_id", text(job, "user_id"),
						"re_num", String.valueOf(waiting)));
			}
		}
		Map<String, Object> r = ok("");
		r.put("all_num", list.size());
		r.put("date", page(list, f.page()));
		return r;
	}

	/** ing_del withdraws a job in review, agree_del takes an online job offline, fail_del deletes it. */
	private Object changeJob(Form f) {
		String kind = kind(f.get("type"));
		Map<String, String> job = store.first(kind, "id", f.get("job_id"), "user_id", f.get("uid"));
		if (job == null) {
			return fail(1, "任务不存在");
		}
		int base = "sx".equals(kind) ? 1 : 0;
		if ("agree_del".equals(f.get("flag"))) {
			job.put("status", String.valueOf(base + 3));
			job.put("offtime", now());
			return ok("已下线");
		}
		store.rows(kind).remove(job);
		return ok("ing_del".equals(f.get("flag")) ? "已取消发布" : "删除成功");
	}

	private Object jobDetail(Form f) {
		String kind = "sx_detail".equals(f.get("flag")) ? "sx" : "off";
		Map<String, String> job = store.first(kind, "id", f.get("job_id"), "user_id", f.get("uid"));
		if (job == null) {
			return fail(1, "任务不存在");
		}
		List<Object> passed = new ArrayList<Object>();
		for (Map<String, String> a : store.find("apply", "kind", kind, "job_id", job.get("id"))) {
			if (!"2".equals(a.get("status")) && !"6".equals(a.get("status"))) {
				continue;
			}
			Map<String, String> w = user(a.get("user_id"));
			Map<String, String> review = store.first("pubassess", "job_id", job.get("id"), "pid", a.get("user_id"),
					"type", "sx".equals(kind) ? "2" : "1");
			passed.add(obj("user_id", w.get("id"), "pic", text(w, "pic"), "name", nameOf(w), "sex_pic", "", "sex", "",
					"phone", w.get("phone"), "pjs_time", text(review, "addtime"), "pj", review == null ? "立即评价" : "查看评价"));
		}
		Map<String, Object> r = ok("");
		r.put("date", detailOf(kind, job, null));
		r.put("data", passed);
		return r;
	}

	/** An applicant's resume for the publisher (resume_id is the applicant's user id). */
	private Object resumeDetail(Form f) {
		Map<String, String> w = user(f.get("resume_id"));
		if (w == null) {
			return fail(1, "简历不存在");
		}
		Map<String, String> res = store.first("resume", "user_id", w.get("id"));
		Map<String, Object> resume = pick(res, "id", "name", "sex", "brithday", "height", "weight", "college", "major",
				"education", "year", "addtime", "fixtime", "pic");
		resume.put("user_id", w.get("id"));
		resume.put("open_id", text(w, "open_id"));
		resume.put("status", "1");
		resume.put("college_name", text(res, "college"));
		resume.put("phone", w.get("phone"));
		String birthday = text(res, "brithday");
		resume.put("age", birthday.length() >= 4 ? String.valueOf(
				java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - integer(birthday.substring(0, 4))) : "");
		resume.put("type", text(res, "user_type"));
		Map<String, Object> r = ok("");
		r.put("resume", resume);
		r.put("exp", experience(w.get("id")));
		return r;
	}

	/** The resumes of a job's applicants (ViewResumeActivity, whose flag comes from its Intent). */
	private Object applicantResumes(Form f) {
		String kind = kind(f.get("type"));
		Map<String, String> job = store.first(kind, "id", f.get("job_id"), "user_id", f.get("uid"));
		List<Object> rows = new ArrayList<Object>();
		if (job != null) {
			for (Map<String, String> a : store.find("apply", "kind", kind, "job_id", job.get("id"))) {
				Map<String, String> w = user(a.get("user_id"));
				Map<String, String> res = store.first("resume", "user_id", a.get("user_id"));
				Map<String, Object> row = pick(res, "name", "sex", "brithday", "height", "weight", "college", "major",
						"education", "year", "fixtime", "pic");
				// ViewResumeActivity hands "id" to ResumeDetail as resume_id, the applicant's user id (as resume_list gives it)
				row.put("id", a.get("user_id"));
				row.put("user_id", a.get("user_id"));
				row.put("open_id", text(w, "open_id"));
				row.put("addtime", text(a, "addtime"));
				row.put("status", a.get("status"));
				rows.add(row);
			}
		}
		Map<String, Object> r = ok("");
		r.put("date", rows);
		return r;
	}

	/** The publisher passes (status 2) or rejects (3, with a reason) an applicant. */
	private Object judge(Form f) {
		Map<String, String> a = null;
		String kind = "off";
		for (String k : new String[] { "off", "sx" }) {
			Map<String, String> job = store.first(k, "id", f.get("job_id"), "user_id", f.get("uid"));
			if (job != null) {
				a = store.first("apply", "kind", k, "job_id", job.get("id"), "user_id", f.get("resume_id"));
				kind = k;
			}
			if (a != null) {
				break;
			}
		}
		String status = f.get("status");
		if (a == null) {
			return fail(1, "报名记录不存在");
		}
		if (!"2".equals(status) && !"3".equals(status)) {
			return fail(1, "无效的操作");
		}
		if (!"1".equals(a.get("status"))) {
			return fail(2, "已处理过该报名");
		}
		a.put("status", status);
		a.put("reason", f.get("reason"));
		a.put("vade_time", now());
		Map<String, String> job = store.first(kind, "id", a.get("job_id"));
		message(a.get("user_id"), "off".equals(kind) ? "offs" : "sx", job.get("id"), "off".equals(kind) ? "1" : "3",
				status, text(job, "name"), "2".equals(status) ? "您的报名已通过" : "您的报名未通过：" + f.get("reason"),
				text(user(job.get("user_id")), "pic"));
		return ok("2".equals(status) ? "已通过" : "已拒绝");
	}

	// ---- api/practice.php ----

	/** A city's id, given as an id or by name: FindPracticeActivity sends the home city's name ("上海", "上海市"). */
	private String cityId(String city) {
		if (any(city) || store.first("place", "id", city) != null) {
			return city;
		}
		for (Map<String, String> p : store.rows("place")) {
			if (!text(p, "parent").isEmpty() && (p.get("name").startsWith(city) || city.startsWith(p.get("name")))) {
				return p.get("id");
			}
		}
		return city;
	}

	private List<Object> practiceRows(Form f) {
		String city = cityId(f.get("city"));
		List<Map<String, String>> found = newest(store.find("sx", "status", "2"));
		if ("1".equals(f.get("sort"))) {
			java.util.Collections.sort(found, (a, b) -> Double.compare(num(text(b, "salary")), num(text(a, "salary"))));
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> s : found) {
			if (!any(city) && !city.equals(text(s, "city"))
					|| !any(f.get("area")) && !f.get("area").equals(text(s, "area"))
					|| !any(f.get("type")) && !f.get("type").equals(text(s, "type"))) {
				continue;
			}
			Map<String, Object> row = sxRow(s);
			row.put("id", Integer.parseInt(s.get("id")));
			// this list shows the internship as sx_name and the company as name
			row.put("name", row.get("company_name"));
			list.add(row);
		}
		return page(list, f.page());
	}

	private Object practiceHome(Form f) {
		Map<String, Object> r = ok("");
		r.put("area", areasOf(cityId(f.get("city"))));
		r.put("date", practiceRows(f));
		return r;
	}

	private Object practiceList(Form f) {
		Map<String, Object> r = ok("");
		r.put("date", practiceRows(f));
		return r;
	}

	private Object practiceDetail(Form f) {
		Map<String, String> s = store.first("sx", "id", f.get("job_id"));
		if (s == null) {
			return fail(1, "该实习不存在");
		}
		Map<String, String> owner = user(s.get("user_id"));
		Map<String, Object> row = sxRow(s);
		Map<String, Object> date = pick(s, "salary", "type", "number", "address", "require", "duty", "user_id");
		date.put("company_id", s.get("user_id"));
		date.put("logo", row.get("logo"));
		date.put("name", row.get("company_name"));
		date.put("title", text(s, "name"));
		date.put("week_time", text(s, "week_time"));
		date.put("place", placeName(text(s, "city")) + placeName(text(s, "area")));
		// NewPracticeDetailFrament shows "addtime" cut as MM-dd~MM-dd (the period) and "time" (the hours)
		date.put("addtime", text(s, "start_time") + "~" + text(s, "end_time"));
		date.put("time", text(s, "work_time"));
		date.put("pub_phone", text(owner, "phone"));
		date.put("collect", store.first("collect", "user_id", f.get("user_id"), "type", "3", "job_id", s.get("id")) != null
				? "1" : "2");
		date.put("huanxin_pubname", text(owner, "phone"));
		date.put("lat", num(text(s, "lat")));
		date.put("lon", num(text(s, "lon")));
		Map<String, Object> r = ok("");
		r.put("date", date);
		return r;
	}

	private Object practiceCompany(Form f) {
		Map<String, String> owner = user(f.get("company_id"));
		if (owner == null) {
			return fail(1, "公司不存在");
		}
		Map<String, String> company = store.first("cert", "user_id", owner.get("id"), "kind", "company");
		Map<String, Object> r = ok("");
		r.put("date", obj("address", text(company, "address"), "desc", text(company, "desc"), "name",
				company == null ? nameOf(owner) : text(company, "name"), "logo",
				company == null ? text(owner, "pic") : text(company, "logo"), "size", text(company, "size")));
		return r;
	}

	private Object enlist(Form f) {
		String uid = f.get("user_id");
		Map<String, String> s = store.first("sx", "id", f.get("job_id"));
		Map<String, Object> problem = signUpProblem("sx", s, uid);
		if (problem == null && store.first("resume", "user_id", uid) == null) {
			problem = fail(1, "请先填写简历");
		}
		if (problem != null) {
			return problem;
		}
		store.insert("apply", row("kind", "sx", "job_id", s.get("id"), "user_id", uid, "status", "1", "addtime", now()));
		message(s.get("user_id"), "sx", s.get("id"), "3", "1", text(s, "name"), nameOf(user(uid)) + "申请了您发布的实习",
				text(user(uid), "pic"));
		return ok("申请成功");
	}

	// ---- api/search.php ----

	/** Work whose name holds the words: type 1 offline jobs, 2 online tasks, 3 internships. */
	private Object search(Form f) {
		String words = f.get("job");
		String type = f.get("type").isEmpty() ? "1" : f.get("type");
		List<Object> list = new ArrayList<Object>();
		if ("2".equals(type)) {
			for (Map<String, String> t : newest(store.find("online", "status", "3"))) {
				if (text(t, "name").contains(words)) {
					list.add(onRow(t));
				}
			}
		} else if ("3".equals(type)) {
			for (Map<String, String> s : newest(store.find("sx", "status", "2"))) {
				if (text(s, "name").contains(words) && (any(f.get("city")) || f.get("city").equals(text(s, "city")))) {
					list.add(sxRow(s));
				}
			}
		} else {
			for (Map<String, String> j : newest(store.find("off", "status", "1"))) {
				if (text(j, "name").contains(words) && (any(f.get("city")) || f.get("city").equals(text(j, "city_id")))) {
					list.add(offRow(j));
				}
			}
		}
		List<Object> shown = page(list, f.page());
		Map<String, Object> r = ok("");
		r.put("type", type);
		r.put("date", shown.isEmpty() ? null : shown);
		return r;
	}
}
