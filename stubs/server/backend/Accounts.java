// Backend replacement for the app's server, which can't be had: accounts. api/login.php (SMS
// codes, registration, log-in), api/set.php (passwords, phone), api/person.php (certifications)
// and talk/app.php (chat names). SMS codes are printed to System.out, never sent anywhere.
package backend;

import java.util.List;
import java.util.Map;
import java.util.Random;

class Accounts extends Api {

	/** How long an SMS code stays good, in milliseconds. */
	private static final long CODE_LIFE = 10 * 60 * 1000;

	private final Random random = new Random();

	Accounts(Store store) {
		super(store);
	}

	@Override
	void register(Dispatcher d) {
		d.on("api/login.php", "yzm", this::sendCode);
		d.on("api/login.php", "yzm_last", this::checkCode);
		d.on("api/login.php", "register", this::registerUser);
		d.on("api/login.php", "login", this::login);
		d.on("api/set.php", "forget", this::forget);
		d.on("api/set.php", "forget_set", this::forgetSet);
		d.on("api/set.php", "login_set", this::loginSet);
		d.on("api/set.php", "pay", this::payCheck);
		d.on("api/set.php", "pay_set", this::paySet);
		d.on("api/set.php", "phone", this::phone);
		d.on("api/set.php", "phone_set", this::phoneSet);
		d.on("api/person.php", "home", this::certHome);
		for (String kind : new String[] { "id", "student", "company", "car" }) {
			d.on("api/person.php", kind, this::certification);
		}
		d.on("api/person.php", "company_next", this::companyNext);
		d.on("talk/app.php", "home", this::talk);
	}

	// ---- api/login.php ----

	/** type 0: register, 1: forgotten password / verify phone, 4: new phone for the account. */
	private Object sendCode(Form f) {
		String phone = f.get("phone");
		String type = f.get("type");
		if (phone.isEmpty()) {
			return fail(1, "请输入手机号");
		}
		boolean registered = store.first("user", "phone", phone) != null;
		if (("0".equals(type) || "4".equals(type)) && registered) {
			return fail(1, "该手机号已注册");
		}
		if ("1".equals(type) && !registered) {
			return fail(1, "该手机号未注册");
		}
		String code = String.valueOf(1000 + random.nextInt(9000));
		store.insert("sms", row("phone", phone, "type", type, "yzm", code,
				"time", String.valueOf(System.currentTimeMillis()), "used", "0"));
		System.out.println("[backend] SMS code for " + phone + " (type " + type + "): " + code);
		return ok("验证码已发送");
	}

	/** The newest unused code sent to the phone for the type; null when none is good. */
	private Map<String, String> validCode(String phone, String type, String yzm) {
		List<Map<String, String>> sent = store.find("sms", "phone", phone, "type", type, "used", "0");
		if (sent.isEmpty()) {
			return null;
		}
		Map<String, String> last = sent.get(sent.size() - 1);
		long age = System.currentTimeMillis() - Long.parseLong(last.get("time"));
		return age <= CODE_LIFE && last.get("yzm").equals(yzm) ? last : null;
	}

	private String codeProblem(String phone, String type, String yzm) {
		List<Map<String, String>> sent = store.find("sms", "phone", phone, "type", type, "used", "0");
		if (sent.isEmpty() || !sent.get(sent.size() - 1).get("yzm").equals(yzm)) {
			return "验证码错误";
		}
		return validCode(phone, type, yzm) == null ? "验证码已过期" : null;
	}

	private Object checkCode(Form f) {
		String phone = f.get("phone");
		if (store.first("user", "phone", phone) != null) {
			return fail(1, "该手机号已注册");
		}
		String problem = codeProblem(phone, "0", f.get("yzm"));
		if (problem != null) {
			return fail(2, problem);
		}
		if (!f.get("codes").isEmpty() && inviter(f.get("codes")) == null) {
			return fail(3, "邀请码不存在");
		}
		return ok("验证成功");
	}

	private Object registerUser(Form f) {
		String phone = f.get("phone");
		String badCode = codeProblem(phone, "0", f.get("yzm"));
		Map<String, Object> reply = null;
		if (phone.isEmpty() || f.get("pwd").isEmpty()) {
			reply = fail(1, "请填写手机号和密码");
		} else if (store.first("user", "phone", phone) != null) {
			reply = fail(1, "该手机号已注册");
		} else if (!f.get("pwd").equals(f.get("pwds"))) {
			reply = fail(1, "两次密码不一致");
		} else if (badCode != null) {
			reply = fail(2, badCode);
		} else if (!f.get("codes").isEmpty() && inviter(f.get("codes")) == null) {
			reply = fail(3, "邀请码不存在");
		}
		if (reply != null) {
			reply.put("uid", 0);
			return reply;
		}
		validCode(phone, "0", f.get("yzm")).put("used", "1");
		Map<String, String> master = f.get("codes").isEmpty() ? null : inviter(f.get("codes"));
		// ids of five digits from 10001, so that a card's code "t" or "p" + id has the six characters RegisterOne wants
		Map<String, String> u = store.insert("user", row("id", String.valueOf(10001 + store.rows("user").size()),
				"phone", phone, "pwd", f.get("pwd"), "paypwd", "",
				"nickname", f.get("nickname"), "pic", f.get("pic"), "open_id", f.get("open_id"),
				"token", f.get("token"), "master", master == null ? "" : master.get("id"), "wealth", "0.00",
				"history", "0.00", "nick_num", "0", "addtime", now()));
		u.put("invite", String.valueOf(100000 + Integer.parseInt(u.get("id"))));
		message(u.get("id"), "systems", "", "", "", "系统消息", "欢迎加入小帮，" + nameOf(u), "");
		Map<String, Object> r = ok("注册成功");
		r.put("uid", Integer.parseInt(u.get("id")));
		return r;
	}

	/** The owner of an invite code: the code registration gave, or "t" or "p" + uid as MyCardActivity shows it. */
	private Map<String, String> inviter(String codes) {
		Map<String, String> u = store.first("user", "invite", codes);
		return u == null && codes.matches("[tp].+") ? user(codes.substring(1)) : u;
	}

	private Object login(Form f) {
		Map<String, String> u = store.first("user", "phone", f.get("phone"));
		if (u == null) {
			return fail(1, "该手机号未注册");
		}
		if (!u.get("pwd").equals(f.get("pwd"))) {
			return fail(2, "密码错误");
		}
		u.put("token", f.get("token"));
		u.put("open_id", f.get("open_id"));
		Map<String, Object> r = ok("登录成功");
		r.put("date", obj("uid", u.get("id"), "phone", u.get("phone"), "nickname", text(u, "nickname"), "pic",
				text(u, "pic")));
		return r;
	}

	// ---- api/set.php ----

	private Object forget(Form f) {
		String phone = f.get("phone");
		if (store.first("user", "phone", phone) == null) {
			return fail(1, "该手机号未注册");
		}
		Map<String, String> code = validCode(phone, "1", f.get("yzm"));
		if (code == null) {
			return fail(2, "验证码不正确");
		}
		code.put("used", "1");
		code.put("verified", "1");
		return ok("验证成功");
	}

	private Object forgetSet(Form f) {
		Map<String, String> u = store.first("user", "phone", f.get("phone"));
		if (u == null) {
			return fail(1, "该手机号未注册");
		}
		List<Map<String, String>> verified = store.find("sms", "phone", f.get("phone"), "type", "1", "verified", "1");
		if (verified.isEmpty()) {
			return fail(1, "请先验证手机号");
		}
		if (f.get("pwd").isEmpty() || !f.get("pwd").equals(f.get("pwds"))) {
			return fail(1, "两次密码不一致");
		}
		for (Map<String, String> v : verified) {
			v.put("verified", "0");
		}
		u.put("pwd", f.get("pwd"));
		return ok("修改密码成功");
	}

	private Object loginSet(Form f) {
		Map<String, String> u = user(f);
		if (u == null) {
			return fail(1, "用户不存在");
		}
		if (f.get("pwd").isEmpty() || !f.get("pwd").equals(f.get("pwds"))) {
			return fail(2, "两次密码不一致");
		}
		u.put("pwd", f.get("pwd"));
		return ok("修改成功");
	}

	/** Checks the current payment password before a new one may be set. */
	private Object payCheck(Form f) {
		Map<String, String> u = user(f);
		if (u == null || text(u, "paypwd").isEmpty() || !u.get("paypwd").equals(f.get("pwd"))) {
			return fail(1, "原密码错误");
		}
		u.put("pay_checked", "1");
		return ok("验证成功");
	}

	private Object paySet(Form f) {
		Map<String, String> u = user(f);
		if (u == null || !"1".equals(u.get("pay_checked"))) {
			return fail(1, "请先验证原支付密码");
		}
		if (f.get("pwd").isEmpty() || !f.get("pwd").equals(f.get("pwds"))) {
			return fail(2, "两次密码不一致");
		}
		u.put("paypwd", f.get("pwd"));
		u.put("pay_checked", "0");
		return ok("修改成功");
	}

	private Object phone(Form f) {
		Map<String, String> u = user(f);
		if (u == null) {
			return fail(1, "用户不存在");
		}
		Map<String, Object> r = ok("");
		r.put("date", obj("phone", u.get("phone")));
		return r;
	}

	private Object phoneSet(Form f) {
		Map<String, String> u = user(f);
		String phone = f.get("phone");
		if (u == null) {
			return fail(1, "用户不存在");
		}
		if (store.first("user", "phone", phone) != null) {
			return fail(1, "该手机号已注册");
		}
		Map<String, String> code = validCode(phone, "4", f.get("yzm"));
		if (code == null) {
			return fail(2, "验证码不正确");
		}
		code.put("used", "1");
		u.put("phone", phone);
		return ok("更换成功");
	}

	// ---- api/person.php ----

	/** The status of each certification as AuthenticationActivity reads it ("" when none). */
	private Object certHome(Form f) {
		String uid = uid(f);
		Map<String, Object> r = ok("");
		r.put("date", obj("id", certStatus(uid, "id"), "car", certStatus(uid, "car"), "student",
				certStatus(uid, "student"), "company", certStatus(uid, "company")));
		return r;
	}

	private String certStatus(String uid, String kind) {
		Map<String, String> c = store.first("cert", "user_id", uid, "kind", kind);
		return c == null ? "" : c.get("status");
	}

	/** A certification's details ("up" absent), or a new submission of one ("up" = 1). */
	private Object certification(Form f) {
		String kind = f.get("flag");
		String uid = uid(f);
		if (user(uid) == null) {
			return fail(1, "请先登录");
		}
		Map<String, String> c = store.first("cert", "user_id", uid, "kind", kind);
		if ("1".equals(f.get("up"))) {
			return submit(f, kind, uid, c);
		}
		Map<String, Object> date;
		if ("id".equals(kind)) {
			date = pick(c, "id", "name", "identity_card", "identity_card_cons_pic", "identity_card_pros_pic", "alipay",
					"alipay_name", "id_reason");
			date.put("static", c == null ? "3" : c.get("status"));
		} else if ("student".equals(kind)) {
			date = pick(c, "id", "school_id", "school_card_pros_pic", "school_card_cons_pic", "major", "school_year",
					"school_name", "school_reason");
			date.put("school_static", c == null ? "3" : c.get("status"));
		} else if ("car".equals(kind)) {
			date = pick(c, "car_name", "car_pic_pros", "car_pic_cons", "car_num", "car_reason");
			date.put("id", c == null ? 0 : Integer.parseInt(c.get("id")));
			date.put("car_static", c == null ? 3 : Integer.parseInt(c.get("status")));
		} else {
			date = pick(c, "id", "name", "number", "type", "nature", "size", "province", "city", "area", "address",
					"desc", "username", "phone", "mail", "logo", "pic", "addtime", "user_id", "types", "natures",
					"sizes", "place", "fail_reason");
			date.put("status", c == null ? "0" : c.get("status"));
		}
		Map<String, Object> r = ok("");
		r.put("date", date);
		return r;
	}

	/** The lists CompanyCertificationActivity picks industry, nature and scale from; it sends a pick's place + 1. */
	private static final String[][] COMPANY_LISTS = {
			{ "互联网/IT", "餐饮/酒店", "教育/高校", "房地产/工程", "超市/零售", "物流仓储", "电子商务", "移动通讯/信息",
					"政府机关/国企", "生活服务", "人力资源", "咨询/法律", "计算机/电子", "金融/保险", "非互联网行业", "其他" },
			{ "国有企业", "集体企业", "三资企业", "联营企业", "私营企业", "其他" },
			{ "1-20人", "20-49人", "50-99人", "100-499人", "500-1999人", "2000人以上" } };

	/** Fields a submission of each kind must carry (pictures are stored file names). */
	private static String[] required(String kind) {
		if ("id".equals(kind)) {
			return new String[] { "name", "identity_card" };
		}
		if ("student".equals(kind)) {
			return new String[] { "major", "school_id", "school_card_pros_pic", "school_card_cons_pic" };
		}
		if ("car".equals(kind)) {
			return new String[] { "car_name", "car_num", "car_pic_pros", "car_pic_cons" };
		}
		return new String[] { "name", "number", "username", "phone", "logo", "pic" };
	}

	/**
	 * Stores a submission and reviews it at once: complete ones are certified ("1", a company
	 * "2"), others rejected ("2", a company "3") with the reason.
	 */
	private Object submit(Form f, String kind, String uid, Map<String, String> old) {
		Map<String, String> c = rowOf(f, "flag", "up", "uid", "open_id");
		if (old != null) {
			for (Map.Entry<String, String> e : old.entrySet()) {
				if (!c.containsKey(e.getKey()) || c.get(e.getKey()).isEmpty()) {
					c.put(e.getKey(), e.getValue());
				}
			}
			store.rows("cert").remove(old);
		}
		c.put("user_id", uid);
		c.put("kind", kind);
		c.put("addtime", now());
		String missing = null;
		for (String field : required(kind)) {
			if (text(c, field).isEmpty()) {
				missing = field;
			}
		}
		boolean company = "company".equals(kind);
		String reason = missing == null ? "" : "资料不完整";
		c.put("status", missing == null ? (company ? "2" : "1") : (company ? "3" : "2"));
		c.put(company ? "fail_reason" : "id".equals(kind) ? "id_reason" : kind.equals("student") ? "school_reason"
				: "car_reason", reason);
		if ("student".equals(kind)) {
			c.put("school_name", text(c, "school_name"));
		}
		if (company) { // the names the certified page shows for the picks and the region
			String[] codes = { text(c, "type"), text(c, "nature"), text(c, "size") };
			String[] names = { "types", "natures", "sizes" };
			for (int i = 0; i < 3; i++) {
				int at = integer(codes[i]) - 1;
				c.put(names[i], at >= 0 && at < COMPANY_LISTS[i].length ? COMPANY_LISTS[i][at] : "");
			}
			c.put("place", placeName(text(c, "province")) + "-" + placeName(text(c, "city")) + "-"
					+ placeName(text(c, "area")));
		}
		store.insert("cert", c);
		if (missing == null && "id".equals(kind)) {
			user(uid).put("name", c.get("name"));
		}
		return missing == null ? ok("提交成功") : fail(1, "资料不完整");
	}

	private Object companyNext(Form f) {
		Map<String, String> c = store.first("cert", "user_id", uid(f), "kind", "company");
		Map<String, Object> date = pick(c, "username", "phone", "mail", "logo", "pic");
		date.put("status", c == null ? 0 : integer(c.get("status")));
		Map<String, Object> r = ok("");
		r.put("date", date);
		return r;
	}

	// ---- talk/app.php ----

	/** The chat account names of both sides, keyed by their user ids; a chat account is the phone. */
	private Object talk(Form f) {
		Map<String, String> me = user(f.get("user_id"));
		Map<String, String> other = user(f.get("send_id"));
		if (me == null || other == null) {
			return fail(1, "用户不存在");
		}
		Map<String, Object> r = ok("");
		r.put("date", obj(me.get("id"), obj("username", me.get("phone"), "nickname", nameOf(me)), other.get("id"),
				obj("username", other.get("phone"), "nickname", nameOf(other))));
		return r;
	}
}
