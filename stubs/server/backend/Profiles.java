// Backend replacement for the app's server, which can't be had: people. api/index.php (home
// page, profile, avatar, follows, reviews), api/resume.php (resumes, work experience),
// api/interest.php (interests) and api/place.php (the region catalogue, read from the app's own
// src/main/assets/allcity.json when the backend starts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Profiles extends Api {

	Profiles(Store store) {
		super(store);
	}

	/** Reads the region catalogue, the app's own file in the api/place.php all answer's form, into "place" rows. */
	void loadPlaces() {
		try (Reader in = new InputStreamReader(new FileInputStream("src/main/assets/allcity.json"),
				StandardCharsets.UTF_8)) {
			addPlaces(JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("date"), "");
		} catch (IOException e) {
			throw new IllegalStateException("no region catalogue", e);
		}
	}

	/** Provinces, cities and areas of the app's file as "place" rows, each under its parent's id. */
	private void addPlaces(JsonArray places, String parent) {
		for (JsonElement e : places) {
			JsonObject p = e.getAsJsonObject();
			String id = p.get("proid").getAsString();
			store.insert("place", row("id", id, "name", p.get("proname").getAsString(), "parent", parent));
			if (p.has("city")) {
				addPlaces(p.getAsJsonArray("city"), id);
			}
		}
	}

	@Override
	void register(Dispatcher d) {
		d.on("api/index.php", "index", this::home);
		d.on("api/index.php", "position", this::position);
		d.on("api/index.php", "person", this::person);
		d.on("api/index.php", "person_detail", this::personDetail);
		d.on("api/index.php", "person_update", this::personUpdate);
		d.on("api/index.php", "photo", this::photo);
		d.on("api/index.php", "nickname", this::nickname);
		d.on("api/index.php", "view", this::feedback);
		d.on("api/index.php", "geren", this::publisher);
		d.on("api/index.php", "company", this::company);
		d.on("api/index.php", "userCollect", this::follow);
		d.on("api/index.php", "user_collect", this::follows);
		d.on("api/index.php", "assess_detail", this::reviews);
		d.on("api/index.php", "pubVade", this::publishAs);
		d.on("api/resume.php", "home", this::resume);
		d.on("api/resume.php", "resume", this::saveResume);
		d.on("api/resume.php", "list", this::experiences);
		d.on("api/resume.php", "jl_update", this::saveExperience);
		d.on("api/resume.php", "jl_del", this::deleteExperience);
		d.on("api/resume.php", "resume_list", this::applicants);
		d.on("api/resume.php", "resume_detail", this::applicantResume);
		d.on("api/interest.php", "get", this::interest);
		d.on("api/interest.php", "set", this::setInterest);
		d.on("api/interest.php", "show", this::interestList);
		d.on("api/place.php", "all", this::places);
	}

	// ---- api/index.php ----

	/** The roles in which a user has tasks, as MyMissionActivity lists them. */
	List<String> roles(String uid) {
		List<String> roles = new ArrayList<String>();
		if (!store.find("online", "user_id", uid).isEmpty()) {
			roles.add("发布者-线上任务");
		}
		if (!store.find("work", "user_id", uid).isEmpty()) {
			roles.add("领取者-线上任务");
		}
		if (!store.find("off", "user_id", uid).isEmpty() || !store.find("sx", "user_id", uid).isEmpty()) {
			roles.add("发布者-线下任务");
		}
		if (!store.find("apply", "user_id", uid).isEmpty()) {
			roles.add("领取者-线下任务");
		}
		return roles;
	}

	private Object home(Form f) {
		Map<String, String> u = user(f);
		Map<String, Object> r = ok("");
		// the promotion and the carousel are the site's own content: rows of "act" and "banner" (a test sets them)
		List<Object> banner = new ArrayList<Object>();
		for (Map<String, String> b : store.rows("banner")) {
			banner.add(pick(b, "img", "url", "moble"));
		}
		Map<String, String> act = store.first("act");
		r.put("date", obj("name", nameOf(u), "phone", text(u, "phone"), "person_head", text(u, "pic"), "banner",
				banner, "act", act == null ? null : pick(act, "name", "desc", "logo", "time", "aurl")));
		Object[] interest = interestPage(u == null ? "" : u.get("id"), u == null ? "" : text(u, "city"), 0);
		r.put("type", interest[0]);
		r.put("inter", interest[1]);
		r.put("myjob", u == null ? new ArrayList<String>() : roles(u.get("id")));
		return r;
	}

	/** Records where the user is. */
	private Object position(Form f) {
		Map<String, String> u = user(f);
		if (u != null) {
			for (String k : new String[] { "pro", "city", "area", "pro_name", "city_name", "area_name", "street", "lat",
					"lon" }) {
				u.put(k, f.get(k));
			}
		}
		return ok("定位成功");
	}

	/** Real-name state for the wallet: 0 none, 1 certified, 2 in review, 3 rejected. */
	int realNameState(String uid) {
		Map<String, String> c = store.first("cert", "user_id", uid, "kind", "id");
		if (c == null) {
			return 0;
		}
		return "1".equals(c.get("status")) ? 1 : "0".equals(c.get("status")) ? 2 : 3;
	}

	private Object person(Form f) {
		Map<String, String> u = user(f);
		if (u == null) {
			return fail(1, "用户不存在");
		}
		Map<String, Object> r = ok("");
		r.put("date", obj("phone", u.get("phone"), "nickname", text(u, "nickname"), "wealth", text(u, "wealth"),
				"money", money(earnings(u.get("id"))[1]), "history", text(u, "history"), "alipay_pwd",
				text(u, "paypwd").isEmpty() ? "0" : "1", "person_head", text(u, "pic"), "status",
				realNameState(u.get("id"))));
		return r;
	}

	private static String age(String birthday) {
		if (birthday.length() < 4) {
			return "";
		}
		int year = integer(birthday.substring(0, 4));
		int now = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		return year > 1900 ? String.valueOf(now - year) : "";
	}

	/** Review grades ("a,b,c") averaged per part; null when there are none. */
	static List<String> averageGrades(List<Map<String, String>> reviews) {
		if (reviews.isEmpty()) {
			return null;
		}
		double[] sum = new double[3];
		for (Map<String, String> a : reviews) {
			String[] g = text(a, "grade").split(",");
			for (int i = 0; i < 3 && i < g.length; i++) {
				sum[i] += num(g[i]);
			}
		}
		List<String> grades = new ArrayList<String>();
		for (double s : sum) {
			grades.add(String.format("%.1f", s / reviews.size()));
		}
		return grades;
	}

	static double score(List<Map<String, String>> reviews) {
		List<String> g = averageGrades(reviews);
		return g == null ? 0 : (num(g.get(0)) + num(g.get(1)) + num(g.get(2))) / 3;
	}

	private Object personDetail(Form f) {
		Map<String, String> viewer = user(f.get("uid"));
		String shownId = f.get("collect_id").isEmpty() ? f.get("uid") : f.get("collect_id");
		Map<String, String> u = user(shownId);
		if (u == null) {
			return fail(1, "用户不存在");
		}
		boolean other = viewer == null || !viewer.get("id").equals(u.get("id"));
		Map<String, Object> date = new LinkedHashMap<String, Object>();
		date.put("id", u.get("id"));
		date.put("user_id", u.get("id"));
		date.put("nickname", text(u, "nickname"));
		date.put("pic", text(u, "pic"));
		for (String k : new String[] { "photo1", "photo2", "photo3", "photo4", "name", "sex", "brithday", "type",
				"college", "major", "year", "qq", "weixin", "mail", "content", "label1", "label2" }) {
			date.put(k, text(u, k));
		}
		date.put("phone", text(u, "contact_phone").isEmpty() ? u.get("phone") : u.get("contact_phone"));
		String edu = text(u, "edu");
		date.put("education", edu);
		date.put("edu", educationName(edu));
		date.put("sexname", "1".equals(text(u, "sex")) ? "男" : "2".equals(text(u, "sex")) ? "女" : "");
		date.put("age", age(text(u, "brithday")));
		date.put("typename", "1".equals(text(u, "type")) ? "学生" : "2".equals(text(u, "type")) ? "已毕业" : "");
		date.put("colname", collegeName(text(u, "college")));
		date.put("label1_name", tags(u));
		for (int i = 1; i <= 6; i++) {
			String see = text(u, "see" + i);
			date.put("see" + i, see.isEmpty() ? "1" : see);
		}
		if (other) {
			// fields the user keeps private: 1 basic data, 2 education, 3 phone, 4 QQ, 5 WeChat, 6 mail
			String[][] hidden = { { "name", "sexname", "age", "brithday" }, { "colname", "major", "edu", "year" },
					{ "phone" }, { "qq" }, { "weixin" }, { "mail" } };
			for (int i = 0; i < 6; i++) {
				if ("2".equals(date.get("see" + (i + 1)))) {
					for (String k : hidden[i]) {
						date.put(k, "");
					}
				}
			}
		}
		date.put("collect", viewer != null && store.first("follow", "user_id", viewer.get("id"), "pid",
				u.get("id")) != null ? 1 : 2);
		date.put("nick_num", "1".equals(u.get("nick_num")) ? 2 : 1);
		Map<String, Object> r = ok("");
		r.put("date", date);
		r.put("data", workerReviews(u.get("id")));
		List<Object> jobs = new ArrayList<Object>();
		for (Map<String, String> job : newest(store.find("off", "user_id", u.get("id")))) {
			Map<String, Object> row = offRow(job);
			jobs.add(obj("id", job.get("id"), "user_id", job.get("user_id"), "name", text(job, "name"), "type",
					text(job, "type"), "method", text(job, "method"), "pic", row.get("logo"), "oldtime",
					text(job, "addtime"), "time", row.get("worktime"), "area", row.get("area_name"), "salary",
					text(job, "salary"), "salary_type", row.get("salary_type"), "sex", row.get("sex"), "rz",
					String.valueOf(row.get("rz")), "renzhen", row.get("rezhen"), "lat", text(job, "lat"), "lon",
					text(job, "lon")));
		}
		r.put("re", jobs.isEmpty() ? null : obj("off", jobs));
		return r;
	}

	/** The profile tags a user picked (label1), with their names. */
	private List<Object> tags(Map<String, String> u) {
		List<Object> tags = new ArrayList<Object>();
		// EditPageActivity sends the tag ids joined by ", "
		for (String id : text(u, "label1").split(",\\s*")) {
			Map<String, String> label = id.isEmpty() ? null : store.first("tag_label", "id", id);
			if (label != null) {
				tags.add(obj("id", id, "name", text(label, "name")));
			}
		}
		return tags;
	}

	/** What publishers said of a user as a worker: label counts, mean score and part grades. */
	private Map<String, Object> workerReviews(String uid) {
		List<Map<String, String>> reviews = store.find("pubassess", "pid", uid);
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Map<String, String> a : reviews) {
			for (String name : reviewLabels(a)) {
				Integer c = counts.get(name);
				counts.put(name, c == null ? 1 : c + 1);
			}
		}
		List<Object> content = new ArrayList<Object>();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			content.add(obj("num", String.valueOf(e.getValue()), "name", e.getKey()));
		}
		return obj("content", content.isEmpty() ? null : content, "score",
				reviews.isEmpty() ? "" : String.format("%.1f", score(reviews)), "grade", averageGrades(reviews));
	}

	private Object personUpdate(Form f) {
		Map<String, String> u = user(f.get("user_id"));
		if (u == null) {
			return fail(1, "用户不存在");
		}
		for (Map.Entry<String, String> e : rowOf(f, "flag", "user_id", "open_id", "id").entrySet()) {
			if (e.getKey().equals("nickname") && !e.getValue().equals(text(u, "nickname"))
					&& "1".equals(u.get("nick_num"))) {
				continue;
			}
			// "phone" here is the contact number shown on the profile, not the account's phone
			u.put("phone".equals(e.getKey()) ? "contact_phone" : e.getKey(), e.getValue());
		}
		return ok("保存成功");
	}

	private Object photo(Form f) {
		Map<String, String> u = user(f);
		if (u == null || f.get("photo").isEmpty()) {
			return fail(1, "上传失败");
		}
		u.put("pic", f.get("photo"));
		Map<String, Object> r = ok("上传成功");
		r.put("date", f.get("photo"));
		return r;
	}

	/** The nickname may be changed once. */
	private Object nickname(Form f) {
		Map<String, String> u = user(f);
		if (u == null) {
			return fail(1, "用户不存在");
		}
		if ("1".equals(u.get("nick_num"))) {
			return fail(2, "您已经修改过昵称，不可再次修改");
		}
		u.put("nickname", f.get("nickname"));
		u.put("nick_num", "1");
		return ok("修改成功");
	}

	private Object feedback(Form f) {
		if (f.get("view").isEmpty()) {
			return fail(1, "请填写反馈内容");
		}
		store.insert("feedback", row("user_id", f.get("uid"), "view", f.get("view"), "addtime", now()));
		return ok("感谢您的反馈");
	}

	/** Reviews of a publisher by the workers of its jobs. */
	private Map<String, Object> publisherReviews(String uid) {
		List<Map<String, String>> reviews = store.find("assess", "pub_id", uid);
		List<Double> grade = new ArrayList<Double>();
		List<String> g = averageGrades(reviews);
		if (g != null) {
			for (String s : g) {
				grade.add(num(s));
			}
		}
		return obj("grade", grade, "score", (float) score(reviews), "num", reviews.size());
	}

	private Object publisher(Form f) {
		Map<String, String> u = user(f.get("pid"));
		if (u == null) {
			return fail(1, "用户不存在");
		}
		Map<String, String> company = store.first("cert", "user_id", u.get("id"), "kind", "company", "status", "2");
		boolean rz = certified(u.get("id"));
		Map<String, Object> r = ok("");
		r.put("date", obj("user_id", u.get("id"), "pic", text(u, "pic"), "name", text(u, "name"), "nickname",
				nameOf(u), "company", text(company, "name"), "company_score", "", "content", text(u, "content"), "rz",
				rz ? 1 : 2, "renzhen", rz ? "已认证" : "未认证", "ass", publisherReviews(u.get("id")), "company_logo",
				text(company, "logo")));
		r.put("data", publishedOff(u.get("id"), "1"));
		return r;
	}

	/** A publisher's online offline jobs (types "1" personal, "2" company) as the profile lists read them. */
	private List<Object> publishedOff(String uid, String types) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> job : newest(store.find("off", "user_id", uid, "status", "1"))) {
			if (!types.equals(text(job, "types").isEmpty() ? "1" : text(job, "types"))) {
				continue;
			}
			Map<String, Object> row = offRow(job);
			list.add(obj("type", text(job, "type"), "user_id", uid, "id", Integer.parseInt(job.get("id")), "name",
					text(job, "name"), "sex", row.get("sex"), "time", row.get("worktime"), "area",
					row.get("area_name"), "lat", text(job, "lat"), "lon", text(job, "lon"), "pic", row.get("logo"),
					"place", row.get("city_name"), "salary_type", row.get("salary_type"), "salary",
					text(job, "salary"), "renzhen", row.get("rezhen"), "rz", row.get("rz"), "method",
					text(job, "method"), "oldtime", text(job, "addtime")));
		}
		return list;
	}

	private Object company(Form f) {
		Map<String, String> company = store.first("cert", "user_id", f.get("pid"), "kind", "company", "status", "2");
		if (company == null) {
			return fail(1, "公司未认证");
		}
		List<Object> sx = new ArrayList<Object>();
		for (Map<String, String> s : newest(store.find("sx", "user_id", f.get("pid"), "status", "2"))) {
			Map<String, Object> row = sxRow(s);
			// an internship posts no settlement: monthly pay (salary_type 2) is settled monthly (5), else daily (0)
			String method = "2".equals(text(s, "salary_type")) ? "5" : "0";
			sx.add(obj("type", text(s, "type"), "user_id", text(s, "user_id"), "id", Integer.parseInt(s.get("id")),
					"name", text(s, "name"), "sex", "", "time", text(s, "start_time") + "~" + text(s, "end_time"),
					"area", row.get("area_name"), "lat", text(s, "lat"), "lon", text(s, "lon"), "pic", row.get("logo"),
					"place", placeName(text(s, "city")), "salary_type", row.get("salary_type"), "salary",
					text(s, "salary"), "renzhen", "已认证", "rz", 1, "method", method, "oldtime", text(s, "addtime")));
		}
		Map<String, Object> r = ok("");
		r.put("date", obj("status", "2", "name", text(company, "name"), "logo", text(company, "logo"), "user_id",
				f.get("pid"), "desc", text(company, "desc"), "ass", publisherReviews(f.get("pid")), "renzhen", "已认证",
				"rz", 1));
		r.put("data", obj("off", publishedOff(f.get("pid"), "2"), "sx", sx));
		return r;
	}

	private Object follow(Form f) {
		String uid = f.get("user_id");
		if (user(uid) == null || user(f.get("pid")) == null) {
			return fail(1, "请先登录");
		}
		if (uid.equals(f.get("pid"))) {
			return fail(2, "不能关注自己");
		}
		if (store.first("follow", "user_id", uid, "pid", f.get("pid")) != null) {
			return fail(3, "已关注");
		}
		store.insert("follow", row("user_id", uid, "pid", f.get("pid"), "addtime", now()));
		return ok("关注成功");
	}

	private Object follows(Form f) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> fo : newest(store.find("follow", "user_id", f.get("user_id")))) {
			list.add(personRow(user(fo.get("pid"))));
		}
		Map<String, Object> r = ok("");
		r.put("date", list);
		return r;
	}

	/** A school's name by the id the app picked it under (table "college", which tests fill); else the id. */
	private String collegeName(String id) {
		Map<String, String> c = id.isEmpty() ? null : store.first("college", "id", id);
		return c == null ? id : text(c, "name");
	}

	/** A person as the follow and sign-up lists read them. */
	Map<String, Object> personRow(Map<String, String> u) {
		return obj("id", text(u, "id"), "logo", text(u, "pic"), "name", nameOf(u), "college", collegeName(text(u, "college")),
				"sex", "1".equals(text(u, "sex")) ? "男" : "2".equals(text(u, "sex")) ? "女" : "");
	}

	/**
	 * Reviews of a publisher (type 1 as a person, 2 as a company: of internships and of jobs posted as a company);
	 * status 1 satisfied, 2 not.
	 */
	private Object reviews(Form f) {
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		for (Map<String, String> a : store.find("assess", "pub_id", f.get("pid"))) {
			boolean company = "2".equals(a.get("type")) || "2".equals(text(store.first("off", "id", a.get("job_id")), "types"));
			if (company == "2".equals(f.get("type"))) {
				all.add(a);
			}
		}
		List<Object> rows = new ArrayList<Object>();
		int good = 0;
		for (Map<String, String> a : newest(all)) {
			double s = score(java.util.Collections.singletonList(a));
			boolean satisfied = s >= 3;
			good += satisfied ? 1 : 0;
			if (f.get("status").equals("1") && !satisfied || f.get("status").equals("2") && satisfied) {
				continue;
			}
			Map<String, String> writer = user(a.get("user_id"));
			boolean anonymous = "1".equals(text(a, "isname"));
			rows.add(obj("id", a.get("id"), "isname", anonymous ? 1 : 2, "logo", anonymous ? "" : text(writer, "pic"),
					"name", anonymous ? "匿名用户" : nameOf(writer), "descs", text(a, "content"), "addtime",
					text(a, "addtime"), "score", String.format("%.1f", s)));
		}
		List<String> grade = averageGrades(all);
		Map<String, Object> r = ok("");
		r.put("type", integer(f.get("type")));
		r.put("date", obj("score", String.format("%.1f", score(all)), "grade",
				grade == null ? java.util.Arrays.asList("0", "0", "0") : grade, "mnum", String.valueOf(good), "bnum",
				String.valueOf(all.size() - good)));
		r.put("data", page(rows, f.page()));
		return r;
	}

	/** Which publishing identities the user holds: real-name and company certification states. */
	private Object publishAs(Form f) {
		Map<String, String> id = store.first("cert", "user_id", f.get("user_id"), "kind", "id");
		Map<String, String> company = store.first("cert", "user_id", f.get("user_id"), "kind", "company");
		Map<String, Object> r = ok("");
		r.put("date", obj("user", id == null ? 0 : integer(id.get("status")), "company",
				company == null ? 0 : integer(company.get("status"))));
		return r;
	}

	// ---- api/resume.php ----

	/** The user's resume; one who has none yet gets an empty one to fill in (id ""). */
	private Object resume(Form f) {
		Map<String, String> u = user(f.get("user_id"));
		if (u == null) {
			return fail(1, "请先登录");
		}
		Map<String, String> res = store.first("resume", "user_id", u.get("id"));
		Map<String, Object> date = pick(res, "id", "brithday", "college", "education", "year", "major", "height",
				"weight", "sex", "name");
		date.put("type", text(res, "user_type"));
		// the resume screens send a resume only when it has a picture: its own, else the user's avatar
		date.put("user_pic", text(res, "pic").isEmpty() ? text(u, "pic") : text(res, "pic"));
		Map<String, Object> r = ok("");
		r.put("date", date);
		return r;
	}

	/** type "add" creates the user's resume, "update" changes it. */
	private Object saveResume(Form f) {
		String uid = f.get("user_id");
		if (user(uid) == null) {
			return fail(1, "请先登录");
		}
		Map<String, String> res = store.first("resume", "user_id", uid);
		Map<String, String> fields = rowOf(f, "flag", "user_id", "open_id", "type", "id");
		if (res == null) {
			fields.put("user_id", uid);
			fields.put("addtime", now());
			res = store.insert("resume", fields);
		} else {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				if (!e.getKey().equals("pic") || !e.getValue().isEmpty()) {
					res.put(e.getKey(), e.getValue());
				}
			}
		}
		res.put("fixtime", now());
		Map<String, Object> r = ok("保存成功");
		r.put("sql", "");
		return r;
	}

	private Object experiences(Form f) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> e : store.find("exp", "user_id", f.get("user_id"))) {
			list.add(pick(e, "id", "job_name", "start_time", "end_time", "job_desc"));
		}
		Map<String, Object> r = ok("");
		r.put("date", list);
		return r;
	}

	private Object saveExperience(Form f) {
		String uid = f.get("user_id");
		if (user(uid) == null) {
			return fail(1, "请先登录");
		}
		Map<String, String> e = f.get("id").isEmpty() ? null : store.first("exp", "id", f.get("id"), "user_id", uid);
		Map<String, String> fields = rowOf(f, "flag", "user_id", "open_id", "id");
		if (e == null) {
			fields.put("user_id", uid);
			store.insert("exp", fields);
		} else {
			e.putAll(fields);
		}
		return ok("保存成功");
	}

	private Object deleteExperience(Form f) {
		Map<String, String> e = store.first("exp", "id", f.get("job_id"), "user_id", f.get("user_id"));
		if (e == null) {
			return fail(1, "记录不存在");
		}
		store.rows("exp").remove(e);
		return ok("删除成功");
	}

	/** Sign-ups to one of the caller's jobs (type 1 offline, 2 internship) in a status: 1, 2 or 3. */
	private Object applicants(Form f) {
		String kind = kind(f.get("type"));
		Map<String, String> job = store.first(kind, "id", f.get("job_id"), "user_id", f.get("user_id"));
		List<Object> list = new ArrayList<Object>();
		if (job != null) {
			for (Map<String, String> a : newest(store.find("apply", "kind", kind, "job_id", job.get("id")))) {
				String status = "6".equals(a.get("status")) ? "2" : a.get("status");
				if (!f.get("status").isEmpty() && !f.get("status").equals(status)) {
					continue;
				}
				Map<String, String> w = user(a.get("user_id"));
				Map<String, String> res = store.first("resume", "user_id", a.get("user_id"));
				list.add(obj("id", a.get("id"), "job_id", job.get("id"), "resume_id", a.get("user_id"), "name",
						res != null ? text(res, "name") : nameOf(w), "sex", "2".equals(text(res, "sex")) ? "女" : "男",
						"addtime", text(a, "addtime"), "status", status, "logo", text(w, "pic")));
			}
		}
		Map<String, Object> r = ok("");
		r.put("date", list);
		return r;
	}

	/** An applicant's resume and profile (id is the applicant's user id). */
	private Object applicantResume(Form f) {
		Map<String, String> w = user(f.get("id"));
		if (w == null) {
			return fail(1, "简历不存在");
		}
		Map<String, String> res = store.first("resume", "user_id", w.get("id"));
		String edu = res != null ? text(res, "education") : text(w, "edu");
		String userType = res != null ? text(res, "user_type") : text(w, "type");
		String sex = res != null ? text(res, "sex") : text(w, "sex");
		String birthday = res != null ? text(res, "brithday") : text(w, "brithday");
		Map<String, Object> r = ok("");
		r.put("date", obj("user_id", w.get("id"), "name", res != null ? text(res, "name") : text(w, "name"), "phone",
				w.get("phone"), "label1", text(w, "label1"), "label2", text(w, "label2"), "label1_name", tags(w),
				"pic", res != null && !text(res, "pic").isEmpty() ? text(res, "pic") : text(w, "pic"), "sex",
				integer(sex), "age", age(birthday), "type", "1".equals(userType) ? "学生" : "2".equals(userType) ? "已毕业" : "",
				"colname", res != null ? text(res, "college") : text(w, "college"), "major",
				res != null ? text(res, "major") : text(w, "major"), "education",
				educationName(edu), "year", res != null ? text(res, "year") : text(w, "year")));
		r.put("exp", experience(w.get("id")));
		return r;
	}

	// ---- api/interest.php ----

	private Object interest(Form f) {
		Map<String, String> i = store.first("interest", "user_id", f.get("user_id"));
		Map<String, Object> r = ok("");
		r.put("date", i == null ? null : obj("area", text(i, "area"), "id", integer(i.get("id")), "kind",
				text(i, "kind"), "method", text(i, "method"), "type", text(i, "type")));
		return r;
	}

	/** type 1 offline jobs, 2 online tasks, 3 internships; kind, method and area "99" mean any. */
	private Object setInterest(Form f) {
		if (user(f.get("user_id")) == null) {
			return fail(1, "请先登录");
		}
		Map<String, String> i = store.first("interest", "user_id", f.get("user_id"));
		if (i == null) {
			i = store.insert("interest", row("user_id", f.get("user_id")));
		}
		for (String k : new String[] { "type", "kind", "method", "area", "city" }) {
			i.put(k, f.get(k));
		}
		return ok("设置成功");
	}

	private Object interestList(Form f) {
		Object[] page = interestPage(f.get("user_id"), f.get("city"), f.page());
		Map<String, Object> r = ok("");
		r.put("type", page[0]);
		r.put("date", page[1]);
		return r;
	}

	private static boolean any(String filter) {
		return filter.isEmpty() || "99".equals(filter) || "0".equals(filter) || "null".equals(filter);
	}

	/** Whether a chosen list ("2,3"; "" or "99" for any) holds the value; "0" is a choice here (家教, 日结). */
	private static boolean chosen(String list, String value) {
		return list.isEmpty() || "99".equals(list) || "null".equals(list) || java.util.Arrays.asList(list.split(",")).contains(value);
	}

	/** The kind of work a user is interested in ("1" when unset) and a page of it. */
	Object[] interestPage(String uid, String city, int page) {
		Map<String, String> i = store.first("interest", "user_id", uid);
		String type = i == null || text(i, "type").isEmpty() ? "1" : i.get("type");
		String kind = text(i, "kind"), method = text(i, "method"), area = text(i, "area");
		List<Object> list = new ArrayList<Object>();
		if ("2".equals(type)) {
			for (Map<String, String> t : newest(store.find("online", "status", "3"))) {
				if (chosen(kind, text(t, "label"))) {
					list.add(onRow(t));
				}
			}
		} else if ("3".equals(type)) {
			for (Map<String, String> s : newest(store.find("sx", "status", "2"))) {
				if (chosen(kind, text(s, "type")) && chosen(area, text(s, "area"))
						&& (any(city) || city.equals(text(s, "city")))) {
					list.add(sxRow(s));
				}
			}
		} else {
			for (Map<String, String> j : newest(store.find("off", "status", "1"))) {
				if (chosen(kind, text(j, "type")) && chosen(method, text(j, "method")) && chosen(area, text(j, "area_id"))
						&& (any(city) || city.equals(text(j, "city_id")))) {
					list.add(offRow(j));
				}
			}
		}
		return new Object[] { type, page(list, page) };
	}

	// ---- api/place.php ----

	/** Provinces, their cities and the cities' areas, each level under "city". */
	private Object places(Form f) {
		List<Object> provinces = new ArrayList<Object>();
		for (Map<String, String> p : store.find("place", "parent", "")) {
			List<Object> cities = new ArrayList<Object>();
			for (Map<String, String> c : store.find("place", "parent", p.get("id"))) {
				List<Object> areas = new ArrayList<Object>();
				for (Map<String, String> a : store.find("place", "parent", c.get("id"))) {
					areas.add(obj("proid", a.get("id"), "proname", a.get("name")));
				}
				cities.add(obj("proid", c.get("id"), "proname", c.get("name"), "city", areas));
			}
			provinces.add(obj("proid", p.get("id"), "proname", p.get("name"), "city", cities));
		}
		Map<String, Object> r = ok("");
		r.put("date", provinces);
		return r;
	}
}
