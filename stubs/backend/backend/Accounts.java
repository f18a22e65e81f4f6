// 代替：后台的账户、设置、消息、钱包、积分接口（UserDataManager、SystemDataManager 与积分、签到、启动图接口）
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.isPhone;
import static backend.BackendServer.num;
import static backend.BackendServer.o;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pick;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** 用户、验证码、资料、推送、反馈、钱包、积分与系统消息 */
class Accounts {

	/** 用户的公开字段 */
	static final String[] USER = { "user_id", "login_name", "nick_name", "head_image", "qr_code_url",
			"exam_account", "exam_pwd", "study_state", "driving_schedule", "user_fees", "frozen_fees", "study_hour",
			"special_study_hour", "scores", "is_pay_pass_word", "is_inside_employee", "is_student", "is_third_user",
			"is_push", "driving_school_id", "car_type_id", "add_time" };

	static void register(final BackendServer s) {
		s.on("getverifycode", r -> {
			String tel = r.s("user_tel");
			if (!isPhone(tel)) {
				return fail(103, "手机号格式不正确");
			}
			if ("0".equals(r.s("request_type")) && s.userByTel(tel) != null) {
				return fail(104, "手机号已注册");
			}
			s.issueCode(tel);
			return ok();
		});
		s.on("regist", r -> {
			String tel = r.s("login_name"), rec = r.s("recommend_user_tel");
			if (!isPhone(tel)) {
				return fail(103, "手机号格式不正确");
			}
			if (s.userByTel(tel) != null) {
				return fail(106, "手机号已注册");
			}
			if (!rec.isEmpty() && !"0".equals(rec) && s.userByTel(rec) == null) {
				return fail(107, "推荐人不存在");
			}
			int c = s.checkCode(tel, r.s("verify_code"));
			if (c != 0) {
				return fail(c == 1 ? 104 : 105, c == 1 ? "验证码错误" : "验证码已过期");
			}
			String nick = r.s("nick_name").isEmpty() || "0".equals(r.s("nick_name"))
					? "学员" + tel.substring(7) : r.s("nick_name");
			JSONObject u = s.add("users", "user_id", o("login_name", tel, "_pwd", r.s("login_pwd").toLowerCase(),
					"nick_name", nick, "exam_account", "", "exam_pwd", "", "study_state", "0",
					"driving_schedule", "1", "user_fees", "0.00", "frozen_fees", "0.00", "study_hour", "0",
					"special_study_hour", "0", "scores", "0", "is_pay_pass_word", "0", "is_inside_employee", "0",
					"is_student", "0", "is_third_user", "0", "is_push", "1", "driving_school_id",
					r.s("driving_school_id"), "car_type_id", r.s("car_type_id"), "_recommend", rec,
					"_device", r.s("device_token")));
			String id = u.getString("user_id");
			u.put("head_image", BackendServer.MEDIA + "head/default_" + id + ".png");
			u.put("qr_code_url", BackendServer.MEDIA + "qr/" + id + "_300x300.png");
			s.add("schedules", "user_schedule_id", o("user_id", id, "driving_schedule", "1", "schedule_name", "注册账号"));
			s.notice(id, "0", null, "欢迎注册", "<p>欢迎使用驾考学车，祝您早日拿到驾照！</p>");
			return ok(pick(u, USER));
		});
		s.on("login", r -> {
			String tel = r.s("login_name");
			if (!isPhone(tel)) {
				return fail(103, "手机号格式不正确");
			}
			JSONObject u = s.userByTel(tel);
			if (u == null) {
				return fail(104, "用户不存在");
			}
			if (!u.optString("_pwd").equalsIgnoreCase(r.s("login_pwd"))) {
				return fail(105, "密码错误");
			}
			u.put("_device", r.s("device_token"));
			return ok(pick(u, USER));
		});
		s.on("updatepwd", r -> {
			String tel = r.s("user_tel");
			if (!isPhone(tel)) {
				return fail(103, "手机号格式不正确");
			}
			JSONObject u = s.userByTel(tel);
			if (u == null) {
				return fail(104, "手机号未注册");
			}
			int c = s.checkCode(tel, r.s("verify_code"));
			if (c != 0) {
				return fail(c == 1 ? 105 : 106, c == 1 ? "验证码错误" : "验证码已过期");
			}
			u.put("_pwd", r.s("new_login_pwd").toLowerCase());
			return ok();
		});
		s.on("editoldpwd", r -> {
			JSONObject u = s.user(r);
			if (u == null || !u.optString("_pwd").equalsIgnoreCase(r.s("old_pwd"))) {
				return fail(103, "原密码错误");
			}
			u.put("_pwd", r.s("new_pwd").toLowerCase());
			return ok();
		});
		s.on("editloginname", r -> {
			String tel = r.s("user_tel");
			JSONObject u = s.user(r);
			if (!isPhone(tel) || u == null) {
				return fail(103, "手机号格式不正确");
			}
			if (s.userByTel(tel) != null) {
				return fail(104, "手机号已注册");
			}
			int c = s.checkCode(tel, r.s("verify_code"));
			if (c != 0) {
				return fail(c == 1 ? 105 : 106, c == 1 ? "验证码错误" : "验证码已过期");
			}
			u.put("login_name", tel);
			return ok();
		});
		s.on("edituserinfo", r -> {
			JSONObject u = s.user(r);
			if (u == null) {
				return fail(103, "用户不存在");
			}
			String v = r.s("user_info_str");
			switch (r.s("mark")) {
			case "1":
				byte[] img = r.files.get("user_image");
				if (img == null || img.length == 0) {
					return fail(104, "头像上传失败");
				}
				u.put("head_image", s.saveImage("head", img));
				return ok(o("head_image", u.getString("head_image")));
			case "2":
				u.put("nick_name", v);
				break;
			case "3":
				u.put("exam_account", v);
				break;
			case "4":
				u.put("exam_pwd", v);
				break;
			default:
				return fail(103, "修改类型有误");
			}
			return ok();
		});
		BackendServer.Api userInfo = r -> {
			JSONObject u = s.user(r);
			return u == null ? fail(103, "用户不存在") : ok(pick(u, USER));
		};
		s.on("userinfo", userInfo);
		s.on("userinfomyself", userInfo);
		s.on("userapplydrop", r -> {
			JSONObject u = s.user(r);
			if (u == null || "1".equals(u.optString("_drop"))) {
				return fail(103, "已申请过");
			}
			u.put("_drop", "1");
			return ok();
		});
		// 设备与推送
		s.on("updatedevicestate", r -> {
			JSONObject d = device(s, r.s("device_token"));
			d.put("user_id", r.s("user_id"));
			return ok();
		});
		s.on("getispush", r -> {
			JSONObject d = device(s, r.s("device_token"));
			return ok(o("is_push", d.optString("is_push"), "user_id", r.s("user_id")));
		});
		s.on("editispush", r -> {
			JSONObject d = device(s, r.s("device_token"));
			d.put("is_push", "0".equals(r.s("is_push")) ? "0" : "1");
			JSONObject u = s.user(r);
			if (u != null) {
				u.put("is_push", d.getString("is_push"));
			}
			return ok();
		});
		s.on("addfeedback", r -> {
			if (r.s("feed_back_content").isEmpty()) {
				return fail(103, "内容为空");
			}
			s.add("feedback", "feed_back_id", o("user_id", r.s("user_id"), "feed_back_content",
					r.s("feed_back_content"), "is_anonymous", r.s("is_anonymous")));
			return ok();
		});
		// 帮助、版本、启动图
		// userhelpdetail 传 helper_id，getusehelperinfo 传 mark
		BackendServer.Api help = r -> {
			JSONObject h = s.find("helps", "helper_id", r.s("helper_id") + r.s("mark"));
			return h == null ? fail(101, "暂无数据") : ok(pick(h, "helper_id", "title", "detail_url"));
		};
		s.on("userhelpdetail", help);
		s.on("getusehelperinfo", help);
		s.on("checksoftversion", r -> ok(s.seed.getJSONObject("version")));
		s.on("startupimage", r -> ok(s.seed.getJSONObject("splash")));
		// 系统消息
		s.on("systemlist", r -> ok(page(s.where("messages", "user_id", r.s("user_id")), r)));
		s.on("systeminfo", r -> {
			JSONObject m = s.find("messages", "system_id", r.s("system_id"));
			if (m == null || !m.optString("user_id").equals(r.s("user_id"))) {
				return fail(101, "消息不存在");
			}
			m.put("state", "2");
			return ok(m);
		});
		s.on("delsinglesystemuser", r -> {
			JSONObject m = s.find("messages", "system_id", r.s("info_id"));
			if (m == null || !m.optString("user_id").equals(r.s("user_id"))) {
				return fail(103, "消息不存在");
			}
			s.t("messages").remove(m);
			return ok();
		});
		s.on("emptysystemuserinfo", r -> {
			s.t("messages").removeAll(s.where("messages", "user_id", r.s("user_id")));
			return ok();
		});
		s.on("memberhomeinfocount", r -> ok(o("info_count", String.valueOf(unread(s, r.s("user_id"))))));
		s.on("userrecommendlist", r -> {
			JSONObject u = s.user(r);
			List<JSONObject> l = s.where("users", "_recommend", u == null ? "-" : u.optString("login_name"));
			java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
			for (JSONObject x : l) {
				JSONObject m = pick(x, "head_image", "nick_name", "login_name", "study_state");
				m.put("enroll_time", x.optString("add_time"));
				out.add(m);
			}
			return ok(page(out, r));
		});
		wallet(s);
		points(s);
	}

	static JSONObject device(BackendServer s, String token) throws Exception {
		JSONObject d = s.find("devices", "device_token", token);
		if (d == null) {
			d = o("device_token", token, "user_id", "0", "is_push", "1");
			s.t("devices").add(d);
		}
		return d;
	}

	static int unread(BackendServer s, String userId) {
		int n = 0;
		for (JSONObject m : s.where("messages", "user_id", userId)) {
			n += "0".equals(m.optString("state")) ? 1 : 0;
		}
		return n;
	}

	/** 余额、流水、冻结、提现账户、提现与支付密码 */
	static void wallet(final BackendServer s) {
		s.on("useraccountinfo", r -> {
			JSONObject u = s.user(r);
			return u == null ? fail(103, "用户不存在") : ok(pick(u, "user_id", "study_hour", "frozen_fees", "user_fees",
					"scores", "is_inside_employee", "is_pay_pass_word", "special_study_hour"));
		});
		s.on("accountchangefees", r -> {
			List<JSONObject> l = s.where("fees_log", "user_id", r.s("user_id"));
			l.removeIf(x -> !x.optString("_income").equals(r.s("mark")));
			return ok(page(l, r));
		});
		s.on("frozenrecordlist", r -> ok(page(s.where("frozen_log", "user_id", r.s("user_id")), r)));
		s.on("userfeesanddefault", r -> {
			JSONObject u = s.user(r);
			if (u == null) {
				return fail(103, "用户不存在");
			}
			JSONObject d = null;
			for (JSONObject a : s.where("accounts", "user_id", u.getString("user_id"))) {
				d = "1".equals(a.optString("is_default")) ? a : d;
			}
			return ok(o("login_name", u.optString("login_name"), "user_fees", u.optString("user_fees"),
					"is_set_pay_pwd", u.optString("is_pay_pass_word"), "account_info",
					pick(d, "user_account_id", "account_type", "user_account", "card_master")));
		});
		s.on("myaccountlist", r -> ok(s.where("accounts", "user_id", r.s("user_id"))));
		s.on("setdefaultaccount", r -> {
			JSONObject a = s.find("accounts", "user_account_id", r.s("user_account_id"));
			if (a == null) {
				return fail(103, "账户不存在");
			}
			for (JSONObject x : s.where("accounts", "user_id", a.optString("user_id"))) {
				x.put("is_default", x == a ? "1" : "0");
			}
			return ok();
		});
		s.on("deluseraccount", r -> {
			JSONObject a = s.find("accounts", "user_account_id", r.s("user_account_id"));
			if (a == null || !a.optString("user_id").equals(r.s("user_id"))) {
				return fail(103, "账户不存在");
			}
			s.t("accounts").remove(a);
			return ok();
		});
		s.on("adduseraccount", r -> {
			JSONObject u = s.user(r);
			String acc = r.s("user_account");
			if (u == null || acc.isEmpty() || r.s("card_master").isEmpty()) {
				return fail(103, "账户有误");
			}
			for (JSONObject x : s.where("accounts", "user_id", u.getString("user_id"))) {
				if (x.optString("user_account").equals(acc) && x.optString("account_type").equals(r.s("account_type"))) {
					return fail(103, "账户已存在");
				}
			}
			int c = s.checkCode(u.optString("login_name"), r.s("verify_code"));
			if (c != 0) {
				return fail(c == 1 ? 104 : 105, c == 1 ? "验证码错误" : "验证码已过期");
			}
			List<JSONObject> mine = s.where("accounts", "user_id", u.getString("user_id"));
			boolean def = "1".equals(r.s("is_default")) || mine.isEmpty();
			for (JSONObject x : mine) {
				x.put("is_default", def ? "0" : x.optString("is_default"));
			}
			s.add("accounts", "user_account_id", o("user_id", u.getString("user_id"), "account_type",
					r.s("account_type"), "user_account", acc, "card_master", r.s("card_master"), "is_default",
					def ? "1" : "0"));
			return ok();
		});
		s.on("updatewithdrawalspwd", r -> {
			JSONObject u = s.user(r);
			if (u == null) {
				return fail(105, "用户不存在");
			}
			int c = s.checkCode(u.optString("login_name"), r.s("verify_code"));
			if (c != 0) {
				return fail(c == 1 ? 103 : 104, c == 1 ? "验证码错误" : "验证码已过期");
			}
			u.put("_pay_pwd", r.s("withdrawals_pwd").toLowerCase());
			u.put("is_pay_pass_word", "1");
			return ok();
		});
		s.on("addwithdrawalsapply", r -> {
			JSONObject u = s.user(r);
			double amount = r.d("withdrawals_amount");
			if (u == null || !u.optString("_pay_pwd").equalsIgnoreCase(r.s("apply_take_pwd"))) {
				return fail(103, "支付密码错误");
			}
			if (amount <= 0 || amount > num(u.optString("user_fees"))) {
				return fail(104, "余额不足");
			}
			JSONObject a = s.find("accounts", "user_account_id", r.s("account_id"));
			if (a == null || !a.optString("user_id").equals(u.getString("user_id"))) {
				return fail(105, "账户不存在");
			}
			s.feesLog(u, -amount, "申请提现", "提现到" + ("0".equals(a.optString("account_type")) ? "支付宝" : "微信")
					+ "账户 " + a.optString("user_account"));
			BackendServer.put(u, "frozen_fees", num(u.optString("frozen_fees")) + amount);
			s.add("frozen_log", "frozen_record_id", o("user_id", u.getString("user_id"), "change_fees",
					BackendServer.money(amount), "nick_name", u.optString("nick_name"), "is_trans_form", "0",
					"is_trans_form_str", "提现审核中"));
			s.add("withdrawals", "withdrawals_id", o("user_id", u.getString("user_id"), "withdrawals_amount",
					BackendServer.money(amount), "account_id", a.getString("user_account_id")));
			return ok(o("fees", u.optString("user_fees")));
		});
	}

	/** 签到与积分 */
	static void points(final BackendServer s) {
		s.on("pointrulelist", r -> ok(page(s.t("point_rules"), r)));
		s.on("addsigninfo", r -> {
			JSONObject u = s.user(r);
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			if (u == null) {
				return fail(104, "用户不存在");
			}
			if (today.equals(u.optString("_sign_day"))) {
				return fail(103, "今天已签到");
			}
			String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
			int days = yesterday.equals(u.optString("_sign_day")) ? u.optInt("_few_days") + 1 : 1;
			u.put("_sign_day", today);
			u.put("_few_days", days);
			int p = s.seed.getInt("sign_points");
			s.pointsLog(u, p, "每日签到");
			return ok(o("points", u.optString("scores")));
		});
		s.on("pointchangerecord", r -> {
			JSONObject u = s.user(r);
			if (u == null) {
				return fail(103, "用户不存在");
			}
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			return ok(o("user_points", u.optString("scores"), "is_sign", today.equals(u.optString("_sign_day")) ? "1" : "0",
					"few_days", String.valueOf(u.optInt("_few_days")), "user_points_list",
					page(s.where("points_log", "user_id", u.getString("user_id")), r)));
		});
	}
}
