// Backend replacement for the app's server, which can't be had: what people do around the work.
// api/collect.php (favourites, unfollow), api/bmqa.php (questions, answers, likes, reports,
// sign-up lists and reviews), api/msg.php (messages) and api/master.php (apprentices).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Social extends Api {

	private final Profiles profiles;

	Social(Store store) {
		super(store);
		profiles = new Profiles(store);
	}

	@Override
	void register(Dispatcher d) {
		d.on("api/collect.php", "collect", this::collect);
		d.on("api/collect.php", "no_collect", this::uncollect);
		d.on("api/collect.php", "show", this::collection);
		d.on("api/bmqa.php", "question", this::ask);
		d.on("api/bmqa.php", "question_list", this::questions);
		d.on("api/bmqa.php", "answer", this::answer);
		d.on("api/bmqa.php", "answer_list", this::answers);
		d.on("api/bmqa.php", "zan", this::like);
		d.on("api/bmqa.php", "report", this::report);
		d.on("api/bmqa.php", "baoming", this::signedUp);
		d.on("api/bmqa.php", "bmAssess", this::reviewJob);
		d.on("api/bmqa.php", "bmAssessLook", this::myJobReview);
		d.on("api/bmqa.php", "getLabel", this::labels);
		d.on("api/bmqa.php", "pubAssess", this::reviewWorker);
		d.on("api/bmqa.php", "pubAssessList", this::jobReviews);
		d.on("api/bmqa.php", "pubAssessLook", this::workerReview);
		d.on("api/bmqa.php", "pubBmList", this::workersToReview);
		for (String kind : new String[] { "offs", "ons", "sx", "systems" }) {
			d.on("api/msg.php", kind, this::messages);
		}
		for (String kind : new String[] { "off_re", "on_re", "sx_re" }) {
			d.on("api/msg.php", kind, this::manage);
		}
		d.on("api/master.php", "home", this::masterHome);
		d.on("api/master.php", "task", this::masterTask);
		d.on("api/master.php", "publish", this::masterPublish);
		d.on("api/master.php", "list", this::apprentices);
		d.on("api/master.php", "lists", this::apprentices);
	}

	// ---- api/collect.php ----

	private Object collect(Form f) {
		String uid = f.get("user_id");
		if (user(uid) == null) {
			return fail(1, "请先登录");
		}
		if (store.first(table(f.get("type")), "id", f.get("job_id")) == null) {
			return fail(1, "任务不存在");
		}
		if (store.first("collect", "user_id", uid, "type", f.get("type"), "job_id", f.get("job_id")) != null) {
			return fail(2, "已收藏");
		}
		store.insert("collect", row("user_id", uid, "type", f.get("type"), "job_id", f.get("job_id"), "addtime", now()));
		return ok("收藏成功");
	}

	/** Removes a favourite; type 4 stops following the user job_id. */
	private Object uncollect(Form f) {
		String uid = f.get("user_id");
		if ("4".equals(f.get("type"))) {
			Map<String, String> fo = store.first("follow", "user_id", uid, "pid", f.get("job_id"));
			if (fo == null) {
				return fail(1, "尚未关注");
			}
			store.rows("follow").remove(fo);
			return ok("取消关注成功");
		}
		Map<String, String> c = store.first("collect", "user_id", uid, "type", f.get("type"), "job_id", f.get("job_id"));
		if (c == null) {
			return fail(1, "尚未收藏");
		}
		store.rows("collect").remove(c);
		return ok("取消收藏成功");
	}

	private Object collection(Form f) {
		String type = f.get("type");
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> c : newest(store.find("collect", "user_id", f.get("user_id"), "type", type))) {
			Map<String, String> item = store.first(table(type), "id", c.get("job_id"));
			if (item == null) {
				continue;
			}
			if ("2".equals(type)) {
				Map<String, Object> row = onRow(item);
				row.put("salary", text(item, "salary") + "元"); // CollectOnlineFragmentAdapter cuts off the unit
				rows.add(row);
			} else if ("3".equals(type)) {
				Map<String, Object> row = sxRow(item);
				row.put("id", Long.parseLong(item.get("id")));
				rows.add(row);
			} else {
				rows.add(offRow(item));
			}
		}
		Map<String, Object> r = ok("");
		r.put("date", page(rows, f.page()));
		return r;
	}

	// ---- api/bmqa.php: questions and answers ----

	private Object ask(Form f) {
		String uid = f.get("user_id");
		if (user(uid) == null) {
			return fail(1, "请先登录");
		}
		if (f.get("content").isEmpty()) {
			return fail(2, "请输入问题");
		}
		if (store.first("question", "type", f.get("type"), "job_id", f.get("job_id"), "user_id", uid) != null) {
			return fail(3, "不能再次提问该任务");
		}
		store.insert("question", row("type", f.get("type"), "job_id", f.get("job_id"), "user_id", uid, "content",
				f.get("content"), "addtime", now()));
		Map<String, String> job = store.first(table(f.get("type")), "id", f.get("job_id"));
		if (job != null) {
			message(job.get("user_id"), "2".equals(f.get("type")) ? "ons" : "3".equals(f.get("type")) ? "sx" : "offs",
					job.get("id"), f.get("type"), "5", text(job, "name"), "有人提问：" + f.get("content"),
					text(user(uid), "pic"));
		}
		return ok("提问成功");
	}

	private Object questions(Form f) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> q : newest(store.find("question", "type", f.get("type"), "job_id", f.get("job_id")))) {
			rows.add(obj("id", q.get("id"), "anum", "共" + store.find("answer", "qid", q.get("id")).size() + "个回答",
					"content", text(q, "content")));
		}
		Map<String, Object> r = ok("");
		r.put("date", rows);
		return r;
	}

	private Object answer(Form f) {
		String uid = f.get("user_id");
		if (user(uid) == null) {
			return fail(1, "请先登录");
		}
		if (store.first("question", "id", f.get("id")) == null) {
			return fail(1, "问题不存在");
		}
		if (f.get("content").isEmpty()) {
			return fail(2, "请输入回答");
		}
		if (store.first("answer", "qid", f.get("id"), "user_id", uid) != null) {
			return fail(3, "您已回答过该问题");
		}
		store.insert("answer", row("qid", f.get("id"), "type", f.get("type"), "user_id", uid, "content",
				f.get("content"), "addtime", now()));
		return ok("回答成功");
	}

	private Object answers(Form f) {
		Map<String, String> q = store.first("question", "id", f.get("id"));
		if (q == null) {
			return fail(1, "问题不存在");
		}
		String uid = f.get("user_id");
		List<Map<String, String>> all = store.find("answer", "qid", q.get("id"));
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> a : all) {
			Map<String, String> u = user(a.get("user_id"));
			rows.add(obj("id", a.get("id"), "user_id", a.get("user_id"), "name", nameOf(u), "logo", text(u, "pic"),
					"content", text(a, "content"), "addtime", text(a, "addtime"), "zan",
					store.find("zan", "answer_id", a.get("id")).size(), "iszan",
					store.first("zan", "answer_id", a.get("id"), "user_id", uid) == null ? "2" : "1"));
		}
		Map<String, Object> r = ok("");
		r.put("date", obj("id", q.get("id"), "content", text(q, "content"), "anum", "共" + all.size() + "个回答", "isAN",
				store.first("answer", "qid", q.get("id"), "user_id", uid) == null ? 2 : 1));
		r.put("data", rows);
		return r;
	}

	private Object like(Form f) {
		String uid = f.get("user_id");
		if (user(uid) == null) {
			return fail(1, "请先登录");
		}
		if (store.first("answer", "id", f.get("id")) == null) {
			return fail(1, "回答不存在");
		}
		if (store.first("zan", "answer_id", f.get("id"), "user_id", uid) != null) {
			return fail(2, "您已经点过赞了");
		}
		store.insert("zan", row("answer_id", f.get("id"), "user_id", uid));
		return ok("点赞成功");
	}

	private Object report(Form f) {
		if (user(f.get("user_id")) == null) {
			return fail(1, "请先登录");
		}
		if (f.get("content").isEmpty()) {
			return fail(2, "请填写举报内容");
		}
		store.insert("report", row("type", f.get("type"), "target", f.get("id"), "user_id", f.get("user_id"),
				"content", f.get("content"), "addtime", now()));
		return ok("举报成功");
	}

	// ---- api/bmqa.php: sign-ups and reviews ----

	/** Who signed up for a job (type 1 offline, 2 internship). */
	private Object signedUp(Form f) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> a : store.find("apply", "kind", kind(f.get("type")), "job_id", f.get("job_id"))) {
			rows.add(profiles.personRow(user(a.get("user_id"))));
		}
		Map<String, Object> r = ok("");
		r.put("date", rows);
		return r;
	}

	/** A passed worker reviews the job: grade "a,b,c", content, isname 1 anonymous. */
	private Object reviewJob(Form f) {
		String uid = f.get("user_id");
		String kind = kind(f.get("type"));
		Map<String, String> a = store.first("apply", "kind", kind, "job_id", f.get("job_id"), "user_id", uid);
		if (a == null || !"2".equals(a.get("status")) && !"6".equals(a.get("status"))) {
			return fail(1, "报名通过后才能评价");
		}
		if (store.first("assess", "type", f.get("type"), "job_id", f.get("job_id"), "user_id", uid) != null) {
			return fail(2, "您已评价过");
		}
		if (f.get("grade").split(",").length < 3) {
			return fail(3, "请为每一项打分");
		}
		Map<String, String> job = store.first(kind, "id", f.get("job_id"));
		store.insert("assess", row("type", f.get("type"), "job_id", f.get("job_id"), "user_id", uid, "pub_id",
				text(job, "user_id"), "content", f.get("content"), "grade", f.get("grade"), "isname", f.get("isname"),
				"addtime", now()));
		a.put("status", "6");
		a.put("pj_time", now());
		return ok("评价成功");
	}

	private Object myJobReview(Form f) {
		Map<String, String> a = store.first("assess", "type", f.get("type"), "job_id", f.get("job_id"), "user_id",
				f.get("user_id"));
		if (a == null) {
			return fail(1, "无评价内容");
		}
		Map<String, Object> r = ok("");
		r.put("date", obj("grade", text(a, "grade"), "descs", text(a, "content"), "addtime", text(a, "addtime")));
		return r;
	}

	/**
	 * The label catalogues (tests fill them): type 1 the profile tags (table "tag_label"), type 2
	 * the review labels (table "assess_label", each row's "group" 1..6: good and bad for three parts).
	 */
	private Object labels(Form f) {
		Map<String, Object> r = ok("");
		if ("2".equals(f.get("type"))) {
			Map<String, Object> groups = new java.util.LinkedHashMap<String, Object>();
			for (int g = 1; g <= 6; g++) {
				List<Object> list = new ArrayList<Object>();
				for (Map<String, String> l : store.find("assess_label", "group", String.valueOf(g))) {
					list.add(obj("id", l.get("id"), "name", text(l, "name"), "type", String.valueOf(g)));
				}
				groups.put(String.valueOf(g), list);
			}
			r.put("data", groups);
		} else {
			List<Object> list = new ArrayList<Object>();
			for (Map<String, String> l : store.rows("tag_label")) {
				list.add(obj("id", l.get("id"), "name", text(l, "name")));
			}
			r.put("date", list);
		}
		return r;
	}

	/** The publisher reviews a passed worker pid: grade "a,b,c", labels. */
	private Object reviewWorker(Form f) {
		String uid = f.get("user_id");
		String kind = kind(f.get("type"));
		Map<String, String> job = store.first(kind, "id", f.get("job_id"), "user_id", uid);
		Map<String, String> a = job == null ? null
				: store.first("apply", "kind", kind, "job_id", job.get("id"), "user_id", f.get("pid"));
		if (a == null || !"2".equals(a.get("status")) && !"6".equals(a.get("status"))) {
			return fail(1, "只能评价已通过的人员");
		}
		if (store.first("pubassess", "type", f.get("type"), "job_id", job.get("id"), "pid", f.get("pid")) != null) {
			return fail(2, "您已评价过");
		}
		store.insert("pubassess", row("type", f.get("type"), "job_id", job.get("id"), "pid", f.get("pid"), "user_id",
				uid, "grade", f.get("grade"), "label1", f.get("label1"), "label2", f.get("label2"), "label3",
				f.get("label3"), "addtime", now()));
		return ok("评价成功");
	}

	/** The workers' reviews of one of the publisher's jobs. */
	private Object jobReviews(Form f) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> a : newest(store.find("assess", "type", f.get("type"), "job_id", f.get("job_id")))) {
			Map<String, String> w = user(a.get("user_id"));
			boolean anonymous = "1".equals(text(a, "isname"));
			rows.add(obj("id", a.get("id"), "descs", text(a, "content"), "addtime", text(a, "addtime"), "score",
					String.format("%.1f", Profiles.score(java.util.Collections.singletonList(a))), "isname",
					text(a, "isname"), "name", anonymous ? "匿名用户" : nameOf(w), "logo", anonymous ? "" : text(w, "pic")));
		}
		if (rows.isEmpty()) {
			return fail(1, "无评价内容");
		}
		Map<String, Object> r = ok("");
		r.put("date", rows);
		return r;
	}

	private Object workerReview(Form f) {
		Map<String, String> a = store.first("pubassess", "type", f.get("type"), "job_id", f.get("job_id"), "pid",
				f.get("pid"));
		if (a == null) {
			return fail(1, "无评价内容");
		}
		Map<String, Object> r = ok("");
		r.put("date", obj("grade", text(a, "grade"), "addtime", text(a, "addtime"), "label", reviewLabels(a)));
		return r;
	}

	/** The passed workers of a job, with whether the publisher reviewed them yet. */
	private Object workersToReview(Form f) {
		String kind = kind(f.get("type"));
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> a : store.find("apply", "kind", kind, "job_id", f.get("job_id"))) {
			if (!"2".equals(a.get("status")) && !"6".equals(a.get("status"))) {
				continue;
			}
			Map<String, String> w = user(a.get("user_id"));
			boolean reviewed = store.first("pubassess", "type", f.get("type"), "job_id", f.get("job_id"), "pid",
					a.get("user_id")) != null;
			rows.add(obj("user_id", w.get("id"), "pic", text(w, "pic"), "name", nameOf(w), "sex", "", "phone",
					w.get("phone"), "pj", reviewed ? "查看评价" : "立即评价"));
		}
		Map<String, Object> r = ok("");
		r.put("date", rows);
		return r;
	}

	// ---- api/msg.php ----

	private Object messages(Form f) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> m : newest(store.find("msg", "user_id", f.get("uid"), "kind", f.get("flag")))) {
			rows.add(obj("job_id", text(m, "job_id"), "addtime", shortTime(text(m, "addtime")), "msg_desc",
					text(m, "msg_desc"), "msg_name", text(m, "msg_name"), "msg_logo", text(m, "msg_logo"), "type",
					text(m, "type"), "mode", text(m, "mode")));
		}
		Map<String, Object> r = ok("");
		r.put("date", rows);
		return r;
	}

	/** The caller's published work with how much waits, is done and was asked for. */
	private Object manage(Form f) {
		String flag = f.get("flag");
		String uid = f.get("uid");
		List<Object> rows = new ArrayList<Object>();
		if ("on_re".equals(flag)) {
			for (Map<String, String> t : newest(store.find("online", "user_id", uid))) {
				rows.add(obj("job_id", t.get("id"), "name", text(t, "name"), "logo", text(t, "logo"), "type", "2",
						"vade_num", String.valueOf(store.find("work", "job_id", t.get("id"), "status", "2").size()),
						"finish_num", String.valueOf(store.find("work", "job_id", t.get("id"), "status", "4").size()),
						"num", text(t, "number")));
			}
		} else {
			String kind = "sx_re".equals(flag) ? "sx" : "off";
			for (Map<String, String> j : newest(store.find(kind, "user_id", uid))) {
				Map<String, Object> row = "sx".equals(kind) ? sxRow(j) : offRow(j);
				rows.add(obj("job_id", j.get("id"), "name", text(j, "name"), "logo", row.get("logo"), "type",
						"sx".equals(kind) ? "3" : "1", "vade_num",
						String.valueOf(store.find("apply", "kind", kind, "job_id", j.get("id"), "status", "1").size()),
						"finish_num",
						String.valueOf(store.find("apply", "kind", kind, "job_id", j.get("id"), "status", "2").size()
								+ store.find("apply", "kind", kind, "job_id", j.get("id"), "status", "6").size()),
						"num", text(j, "number")));
			}
		}
		Map<String, Object> r = ok("");
		r.put("date", rows);
		return r;
	}

	// ---- api/master.php: apprentices (users who registered with the caller's invite code) ----

	private List<Map<String, String>> apprenticesOf(String uid) {
		return uid.isEmpty() ? new ArrayList<Map<String, String>>() : store.find("user", "master", uid);
	}

	private List<Map<String, String>> grandApprenticesOf(String uid) {
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		for (Map<String, String> a : apprenticesOf(uid)) {
			all.addAll(apprenticesOf(a.get("id")));
		}
		return all;
	}

	/** The sum of uid's reward bills of the name; only those from the person when from is given, today's when today. */
	private double rewards(String uid, String name, String from, boolean today) {
		double sum = 0;
		for (Map<String, String> b : store.find("bill", "user_id", uid, "name", name)) {
			if ((from == null || from.equals(b.get("from")))
					&& (!today || isToday(b.get("addtime")))) {
				sum += num(b.get("money"));
			}
		}
		return Math.round(sum * 100) / 100.0;
	}

	/** The people with the reward bills of the name that each brought uid. */
	private List<Object> people(String uid, String name, List<Map<String, String>> users, boolean withTime) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> u : users) {
			Map<String, Object> row = obj("name", nameOf(u), "pic", text(u, "pic"), "money",
					money(rewards(uid, name, u.get("id"), false)));
			if (withTime) {
				row.put("time", text(u, "addtime"));
			}
			rows.add(row);
		}
		return rows;
	}

	private Object masterHome(Form f) {
		String uid = f.get("user_id");
		Map<String, String> u = user(uid);
		List<Map<String, String>> td = apprenticesOf(uid), ts = grandApprenticesOf(uid);
		Map<String, Object> r = ok("");
		r.put("date", obj("td_num", td.size(), "ts_num", ts.size(), "codes", text(u, "invite"), "td_decent",
				String.valueOf(TD_DECENT), "ts_decent", String.valueOf(TS_DECENT), "all_money",
				money(rewards(uid, TD_REWARD, null, false) + rewards(uid, TS_REWARD, null, false)), "today_money",
				money(rewards(uid, TD_REWARD, null, true) + rewards(uid, TS_REWARD, null, true)) + "元"));
		r.put("list", people(uid, TD_REWARD, td, false));
		r.put("lists", people(uid, TS_REWARD, ts, false));
		return r;
	}

	private Object masterTask(Form f) {
		String uid = f.get("user_id");
		Map<String, Object> r = ok("");
		r.put("date", obj("td_money", rewards(uid, TD_REWARD, null, false), "ts_money",
				rewards(uid, TS_REWARD, null, false), "td_num", String.valueOf(apprenticesOf(uid).size()), "ts_num",
				String.valueOf(grandApprenticesOf(uid).size()), "td_decent", String.valueOf(TD_DECENT), "ts_decent",
				String.valueOf(TS_DECENT), "td_today", rewards(uid, TD_REWARD, null, true), "ts_today",
				rewards(uid, TS_REWARD, null, true)));
		return r;
	}

	private Object masterPublish(Form f) {
		String uid = f.get("user_id");
		Map<String, Object> r = ok("");
		r.put("date", obj("td_money", rewards(uid, TD_REWARD, null, false), "td_num",
				String.valueOf(apprenticesOf(uid).size()), "td_decent", String.valueOf(TD_DECENT), "td_today",
				rewards(uid, TD_REWARD, null, true)));
		return r;
	}

	/** list: the caller's apprentices; lists: their apprentices in turn. */
	private Object apprentices(Form f) {
		String uid = f.get("user_id");
		List<Map<String, String>> people = "lists".equals(f.get("flag")) ? grandApprenticesOf(uid) : apprenticesOf(uid);
		String name = "lists".equals(f.get("flag")) ? TS_REWARD : TD_REWARD;
		int today = 0;
		for (Map<String, String> p : people) {
			today += isToday(text(p, "addtime")) ? 1 : 0;
		}
		Map<String, Object> r = ok("");
		// the screens drop the last character of t_money and today_money, the unit
		r.put("date", obj("a_num", people.size(), "t_num", (double) today, "a_money",
				money(rewards(uid, name, null, false)), "t_money", money(rewards(uid, name, null, true)) + "元"));
		r.put("list", people(uid, name, people, false));
		r.put("lists", people(uid, name, people, true));
		return r;
	}
}
