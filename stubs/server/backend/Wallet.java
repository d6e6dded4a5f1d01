// Backend replacement for the app's server, which can't be had: money. api/bag.php (balance,
// bills by month, payment password, withdrawals, recharge), weixin/demo.php (WeChat orders) and
// api/apk.php (the update record a test or the start class sets). No payment provider is
// reachable, so recharges and WeChat orders stay unpaid and never add money.
package backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

class Wallet extends Api {

	private String latestVersion, url, description;

	Wallet(Store store) {
		super(store);
	}

	void setUpdate(String latestVersion, String url, String description) {
		this.latestVersion = latestVersion;
		this.url = url;
		this.description = description;
	}

	@Override
	void register(Dispatcher d) {
		d.on("api/bag.php", "home", this::home);
		d.on("api/bag.php", "new_home", this::recentBills);
		d.on("api/bag.php", "list", this::monthBills);
		d.on("api/bag.php", "detail", this::billDetail);
		d.on("api/bag.php", "pwd", this::createPayPassword);
		d.on("api/bag.php", "recharge", this::recharge);
		d.on("api/bag.php", "tx", this::withdraw);
		d.on("api/bag.php", "tx_info", this::withdrawAccount);
		d.on("api/bag.php", "txInfo", this::withdrawInfo);
		d.on("weixin/demo.php", "order", this::wechatOrder);
		d.on("api/apk.php", "", this::update);
		d.on("api/apk.php", "*", this::update);
	}

	/** Money from handed-in online work still waiting for its audit. */
	private List<Map<String, Object>> pending(String uid) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, String> w : store.find("work", "user_id", uid, "status", "2")) {
			Map<String, String> t = store.first("online", "id", w.get("job_id"));
			rows.add(obj("date", text(w, "uptime").length() >= 7 ? w.get("uptime").substring(0, 7) : "", "name",
					text(t, "name"), "money", money(num(text(t, "salary"))), "time", text(w, "uptime")));
		}
		return rows;
	}

	/** The pending money in all. */
	private double waiting(String uid) {
		double waiting = 0;
		for (Map<String, Object> p : pending(uid)) {
			waiting += num(String.valueOf(p.get("money")));
		}
		return waiting;
	}

	private List<Map<String, String>> bills(String uid) {
		return newest(store.find("bill", "user_id", uid));
	}

	private Object home(Form f) {
		String uid = f.get("uid");
		List<Object> wealth = new ArrayList<Object>();
		for (Map<String, String> b : bills(uid)) {
			wealth.add(obj("date", b.get("month"), "name", text(b, "name"), "money", text(b, "mode") + text(b, "money"),
					"time", text(b, "addtime")));
		}
		Map<String, Object> r = ok("");
		r.put("wealth", page(wealth, f.page()));
		r.put("will_wealth", page(pending(uid), f.page()));
		return r;
	}

	private static String month(int back) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -back);
		return String.format("%04d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
	}

	private Map<String, Object> billRow(Map<String, String> b) {
		return obj("id", b.get("id"), "time", text(b, "addtime"), "type", text(b, "type"), "name", text(b, "name"),
				"mode", text(b, "mode"), "money", text(b, "money"), "logo", "");
	}

	/** This month's bills and those of the two months before, each under its heading and month ("yyyy-MM"). */
	private Object recentBills(Form f) {
		Map<String, String> u = user(f);
		if (u == null) {
			return fail(1, "请先登录");
		}
		Map<String, Object> r = ok("");
		r.put("date", obj("id", u.get("id"), "wealth", text(u, "wealth"), "will_money", money(waiting(u.get("id"))),
				"alipay_pwd", text(u, "paypwd").isEmpty() ? "0" : "1"));
		String[] keys = { "list", "list1", "list2" };
		for (int i = 0; i < 3; i++) {
			String m = month(i);
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, String> b : store.find("bill", "user_id", u.get("id"), "month", m)) {
				rows.add(0, billRow(b));
			}
			String heading = i == 0 ? "本月" : Integer.parseInt(m.substring(5)) + "月";
			for (Map<String, Object> row : rows) {
				row.put("month", heading);
				row.put("months", m);
			}
			r.put(keys[i], rows);
		}
		return r;
	}

	/** A month's bills ("yyyy-MM") with its recharge, withdrawal, spending and income sums. */
	private Object monthBills(Form f) {
		String m = f.get("month");
		double cz = 0, tx = 0, zc = 0, sr = 0;
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> b : bills(f.get("uid"))) {
			if (!m.isEmpty() && !m.equals(b.get("month"))) {
				continue;
			}
			double v = num(b.get("money"));
			String kind = text(b, "kind");
			cz += "cz".equals(kind) ? v : 0;
			tx += "tx".equals(kind) ? v : 0;
			zc += "-".equals(b.get("mode")) ? v : 0;
			sr += "+".equals(b.get("mode")) ? v : 0;
			rows.add(billRow(b));
		}
		Map<String, Object> r = ok("");
		r.put("date", obj("cz", money(cz), "tx", money(tx), "zc", money(zc), "sr", money(sr)));
		List<Object> shown = page(rows, f.page());
		r.put("list", shown.isEmpty() && f.page() > 0 ? null : shown);
		return r;
	}

	private Object billDetail(Form f) {
		Map<String, String> b = store.first("bill", "id", f.get("id"), "user_id", f.get("uid"));
		if (b == null) {
			return fail(1, "账单不存在");
		}
		Map<String, String> from = user(text(b, "from"));
		Map<String, Object> r = ok("");
		r.put("date", obj("id", b.get("id"), "name", text(b, "name"), "money", text(b, "money"), "money_type", "元",
				"type", text(b, "type"), "desc", text(b, "name"), "addtime", text(b, "addtime"), "mode", text(b, "mode"),
				"job_id", text(b, "job_id"), "from_id", text(b, "from"), "from", from == null ? "小帮" : nameOf(from),
				"order_no", text(b, "order_no")));
		return r;
	}

	private Object createPayPassword(Form f) {
		Map<String, String> u = user(f);
		if (u == null) {
			return fail(1, "请先登录");
		}
		if (!text(u, "paypwd").isEmpty()) {
			return fail(2, "已设置过支付密码");
		}
		if (f.get("pwd").length() != 6 || !f.get("pwd").equals(f.get("pwds"))) {
			return fail(1, "两次输入的密码不一致");
		}
		u.put("paypwd", f.get("pwd"));
		return ok("创建支付密码成功");
	}

	/** A recharge needs the payment provider to confirm the order, which can't be had: it stays unpaid. */
	private Object recharge(Form f) {
		if (user(f) == null) {
			return fail(1, "请先登录");
		}
		store.insert("order", row("user_id", uid(f), "order_no", f.get("order_no"), "money", f.get("money"), "status",
				"unpaid", "addtime", now()));
		return fail(2, "订单未支付");
	}

	/** Withdraws to Alipay (type 1) or a bank card (2); refusals: 1 wrong password, 2 low balance, 3 no password, 4 other. */
	private Object withdraw(Form f) {
		Map<String, String> u = user(f);
		if (u == null) {
			return fail(4, "请先登录");
		}
		double amount = num(f.get("money"));
		if (text(u, "paypwd").isEmpty()) {
			return fail(3, "请先设置支付密码");
		}
		if (!u.get("paypwd").equals(f.get("pwd"))) {
			return fail(1, "支付密码错误");
		}
		if (realName(u.get("id")) == 0) {
			return fail(4, "请先完成实名认证");
		}
		if (amount < 30) {
			return fail(4, "提现金额不能小于30元");
		}
		if (amount > num(text(u, "wealth"))) {
			return fail(2, "余额不足");
		}
		if (f.get("name").isEmpty() || ("2".equals(f.get("type")) ? f.get("bank") : f.get("alipay")).isEmpty()) {
			return fail(4, "请填写提现账号和姓名");
		}
		store.insert("tx", row("user_id", u.get("id"), "type", f.get("type"), "alipay", f.get("alipay"), "bank",
				f.get("bank"), "name", f.get("name"), "money", money(amount), "source", f.get("source"), "status", "0",
				"addtime", now()));
		bill(u, "2".equals(f.get("type")) ? "提现到银行卡" : "提现到支付宝", -amount, "tx", "", "");
		return ok("提现申请已提交");
	}

	private Map<String, String> lastWithdrawal(String uid, String type) {
		List<Map<String, String>> list = store.find("tx", "user_id", uid, "type", type);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	private int realName(String uid) {
		return store.first("cert", "user_id", uid, "kind", "id", "status", "1") != null ? 1 : 0;
	}

	/** The account last withdrawn to (type 1 Alipay, 2 bank card) and, under the type's key, 1 when certified. */
	private Object withdrawAccount(Form f) {
		String uid = f.get("uid");
		String type = "2".equals(f.get("type")) ? "2" : "1";
		Map<String, String> last = lastWithdrawal(uid, type);
		Map<String, String> cert = store.first("cert", "user_id", uid, "kind", "id", "status", "1");
		Map<String, Object> r = ok("");
		r.put(type, realName(uid));
		if ("1".equals(type)) {
			r.put("date", obj("alipay", last != null ? text(last, "alipay") : text(cert, "alipay"), "name",
					last != null ? text(last, "name") : text(cert, "name")));
		} else {
			r.put("date", last == null ? null : obj("name", text(last, "name"), "bank_num", text(last, "bank")));
		}
		return r;
	}

	private Object withdrawInfo(Form f) {
		Map<String, String> u = user(f);
		if (u == null) {
			return fail(1, "请先登录");
		}
		Map<String, Object> r = ok("");
		r.put("data", obj("wealth", text(u, "wealth"), "wealths", money(waiting(u.get("id"))), "status",
				realName(u.get("id"))));
		Map<String, String> alipay = lastWithdrawal(u.get("id"), "1");
		Map<String, String> bank = lastWithdrawal(u.get("id"), "2");
		if (alipay != null) {
			r.put("alipay", obj("alipay", text(alipay, "alipay"), "name", text(alipay, "name")));
		}
		if (bank != null) {
			r.put("bank", obj("bank_num", text(bank, "bank"), "name", text(bank, "name")));
		}
		return r;
	}

	/** A WeChat order for a recharge; kept unpaid, as no WeChat merchant account can be had. */
	private Object wechatOrder(Form f) {
		if (user(f) == null || num(f.get("money")) <= 0) {
			return fail(1, "下单失败");
		}
		Map<String, String> order = store.insert("order", row("user_id", uid(f), "money", f.get("money"), "status",
				"unpaid", "addtime", now()));
		String stamp = String.valueOf(System.currentTimeMillis() / 1000);
		Map<String, Object> r = ok("");
		// Unlike a real WeChat Pay app order, whose merchant server fills in the app id, the
		// merchant (partner) id and a signature over the fields, this stub leaves appid, partnerid
		// and sign empty. It also makes prepayid from the local order id instead of a prepay id
		// issued by WeChat.
		r.put("date", obj("appid", "", "noncestr", Long.toHexString(System.nanoTime()), "package", "Sign=WXPay",
				"partnerid", "", "prepayid", "XB" + order.get("id"), "sign", "", "timestamp", stamp));
		return r;
	}

	private Object update(Form f) {
		if (latestVersion == null) {
			return fail(1, "已是最新版本");
		}
		Map<String, Object> r = ok("");
		r.put("apk", obj("force", false, "updateinfo", description == null ? "" : description, "latestVersion",
				latestVersion, "url", url == null ? "" : url));
		return r;
	}
}
