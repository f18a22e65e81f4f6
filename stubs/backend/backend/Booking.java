// 代替：后台的首页、驾校、教练、预约练车、考试、补考、学时、报名、订单、支付、地址与地区接口（WjhDataManager 与 UserDataManager 的订单部分）
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.isIdCard;
import static backend.BackendServer.isPhone;
import static backend.BackendServer.money;
import static backend.BackendServer.num;
import static backend.BackendServer.o;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pick;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** 驾校、教练、预约、考试、学时、报名、订单与支付、收货地址 */
class Booking {

	static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	/** 练车订单状态：1待确定 2待授课 3拒绝受课 4取消授课 5已受课 6已取消 7服务完成 */
	static final String[] CAR_STATE = { "", "待确定", "待授课", "拒绝受课", "取消授课", "已受课", "已取消", "服务完成" };

	static void register(final BackendServer s) {
		home(s);
		coaches(s);
		exams(s);
		hours(s);
		signUp(s);
		pay(s);
		addresses(s);
	}

	static void home(final BackendServer s) {
		s.on("memberhomeindexsecond", r -> {
			JSONObject u = s.user(r);
			JSONArray schools = new JSONArray(), coaches = new JSONArray();
			for (JSONObject x : s.t("schools")) {
				schools.put(pick(x, "driving_school_id", "driving_school_name", "thumb_img"));
			}
			for (JSONObject x : s.t("coaches")) {
				coaches.put(pick(x, "user_id", "nick_name", "head_image", "is_gold_medal", "car_type_name"));
			}
			return ok(o("advert_list", s.where("adverts", "module_id", "1"), "driving_school_list", schools,
					"coach_list", coaches, "info_count", String.valueOf(Accounts.unread(s, r.s("user_id"))),
					"is_student", u == null ? "0" : u.optString("is_student"),
					"is_third_user", u == null ? "0" : u.optString("is_third_user")));
		});
		s.on("advertlist", r -> ok(s.where("adverts", "module_id", r.s("module_id"))));
		s.on("drivingschoollistsecond", r -> {
			double lat = r.d("lat"), lng = r.d("lng");
			JSONObject u = s.user(r);
			if (u != null && !r.s("lat").isEmpty() && !r.s("lng").isEmpty()) {
				// 记下用户最近发来的位置，教练列表按它排距离
				u.put("_lat", r.s("lat")).put("_lng", r.s("lng"));
			}
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : s.t("schools")) {
				double km = distance(lat, lng, num(x.optString("lat")), num(x.optString("lng")));
				JSONObject m = pick(x, "driving_school_id", "driving_school_name", "coach_car_str", "thumb_img");
				double score = 0;
				List<JSONObject> cs = s.where("coaches", "driving_school_id", x.optString("driving_school_id"));
				for (JSONObject c : cs) {
					score += num(coach(s, c).optString("avg_score")) / cs.size();
				}
				m.put("distance", String.format("%.1fkm", km)).put("_km", km).put("_score", score);
				l.add(m);
			}
			// 驾校列表的页签依次发送 1 综合排序、3 距离最近、2 评价最高；1 按后台录入的顺序
			String order = r.s("order_type");
			if ("3".equals(order)) {
				l.sort(Comparator.comparingDouble((JSONObject x) -> x.optDouble("_km")));
			} else if ("2".equals(order)) {
				l.sort(Comparator.comparingDouble((JSONObject x) -> -x.optDouble("_score")));
			}
			return ok(page(l, r));
		});
		s.on("drivingschooldetail", r -> {
			JSONObject x = s.find("schools", "driving_school_id", r.s("driving_school_id"));
			return x == null ? fail(101, "驾校不存在") : ok(x);
		});
		s.on("drivingschoolclasslist", r -> ok(page(s.where("classes", "driving_school_id", r.s("driving_school_id")), r)));
		s.on("regionlist", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : s.where("regions", "pid", r.s("pid"))) {
				JSONObject m = pick(x, "region_id", "region_name");
				l.add(m.put("child_count", String.valueOf(s.where("regions", "pid", x.optString("region_id")).size())));
			}
			return ok(l);
		});
		// 记录的 driving_schedule 是个人中心的进度节点 1 报名 … 7 拿证；用户的 driving_schedule 3…9 表示到了第 1…7 个节点
		s.on("userschedulelist", r -> {
			List<JSONObject> l = s.where("schedules", "user_id", r.s("user_id"));
			l.removeIf(x -> !x.optString("driving_schedule").equals(r.s("driving_schedule")));
			return ok(page(l, r));
		});
	}

	static double distance(double la1, double lo1, double la2, double lo2) {
		double a = Math.toRadians(la1), b = Math.toRadians(la2);
		double h = Math.pow(Math.sin((b - a) / 2), 2)
				+ Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lo2 - lo1) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}

	/** 教练的评论、评分与被预约次数 */
	static JSONObject coach(BackendServer s, JSONObject c) throws Exception {
		String id = c.optString("user_id");
		List<JSONObject> cs = s.where("comments", "coach_user_id", id);
		double q = 0, a = 0;
		for (JSONObject x : cs) {
			q += num(x.optString("quality_score"));
			a += num(x.optString("attitude_score"));
		}
		int n = Math.max(cs.size(), 1);
		JSONObject m = new JSONObject(c.toString());
		String avg = cs.isEmpty() ? "5.0" : String.format("%.1f", (q + a) / 2 / n);
		m.put("comment_count", String.valueOf(cs.size())).put("avg_score", avg).put("avg_scores", avg)
				.put("avg_quality_score", cs.isEmpty() ? "5.0" : String.format("%.1f", q / n))
				.put("avg_attitude_score", cs.isEmpty() ? "5.0" : String.format("%.1f", a / n))
				.put("appointment_count", String.valueOf(c.optInt("appointment_count") + s.where("car_orders",
						"coach_user_id", id).size()));
		return m;
	}

	static void coaches(final BackendServer s) {
		s.on("coachlist", r -> {
			String school = r.s("driving_school_id");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : s.t("coaches")) {
				if (school.isEmpty() || "0".equals(school) || school.equals(c.optString("driving_school_id"))) {
					l.add(coach(s, c));
				}
			}
			// 教练列表的页签依次发送 1 综合排序、2 距离最近、3 评价最高；用户没发过位置时 2 按录入的顺序
			JSONObject u = s.user(r);
			if ("2".equals(r.s("order_type")) && u != null && u.has("_lat")) {
				double lat = num(u.optString("_lat")), lng = num(u.optString("_lng"));
				l.sort(Comparator.comparingDouble((JSONObject x) -> distance(lat, lng, num(x.optString("lat")),
						num(x.optString("lng")))));
			} else if ("3".equals(r.s("order_type"))) {
				l.sort(Comparator.comparingDouble((JSONObject x) -> -x.optDouble("avg_score")));
			}
			return ok(page(l, r));
		});
		s.on("coachdetail", r -> {
			JSONObject c = s.find("coaches", "user_id", r.s("user_id"));
			if (c == null) {
				return fail(101, "教练不存在");
			}
			List<JSONObject> cs = s.where("comments", "coach_user_id", c.optString("user_id"));
			return ok(coach(s, c).put("comment_list", new JSONArray(cs.subList(0, Math.min(3, cs.size())))));
		});
		s.on("morecommentlist", r -> {
			JSONObject c = s.find("coaches", "user_id", r.s("user_id"));
			if (c == null) {
				return fail(101, "教练不存在");
			}
			JSONObject m = pick(coach(s, c), "comment_count", "avg_score", "avg_quality_score", "avg_attitude_score");
			return ok(m.put("comment_list", page(s.where("comments", "coach_user_id", c.optString("user_id")), r)));
		});
		s.on("confirmorderinfo", r -> {
			JSONObject c = s.find("coaches", "user_id", r.s("user_id"));
			return c == null ? fail(101, "教练不存在") : ok(pick(c, "nick_name", "car_subject_type_name",
					"car_type_name", "login_name", "address_detail", "driving_school_name"));
		});
		s.on("appointmentorderinfo", r -> {
			JSONObject c = s.find("coaches", "user_id", r.s("coach_user_id"));
			JSONObject u = s.user(r);
			return c == null || u == null ? fail(101, "暂无数据") : ok(pick(c, "nick_name", "car_subject_type_name",
					"car_type_name", "login_name", "address_detail", "driving_school_name")
							.put("study_hour", u.optString("study_hour")));
		});
		s.on("appointmenttimesecond", r -> {
			JSONObject c = s.find("coaches", "user_id", r.s("coach_user_id"));
			if (c == null) {
				return fail(101, "教练不存在");
			}
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cal = Calendar.getInstance();
			JSONArray week = new JSONArray();
			for (int i = 0; i < 7; i++) {
				week.put(o("week_day", WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1], "date_time", f.format(cal.getTime())));
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
			String day = r.s("appointment_time").isEmpty() ? week.getJSONObject(0).getString("date_time")
					: r.s("appointment_time");
			JSONArray slots = new JSONArray();
			JSONObject res = o("week_day_list", week, "time_seting_list", slots);
			if (onLeave(c, day)) {
				return BackendServer.res(103, "教练请假", res);
			}
			JSONArray times = c.getJSONArray("_times");
			for (int i = 0; i < times.length(); i++) {
				JSONObject t = times.getJSONObject(i);
				boolean free = taken(s, c.optString("user_id"), day, t.optString("time_seting_id")) == null
						&& !passed(day, t.optString("start_time"));
				slots.put(pick(t, "time_seting_id", "start_time", "end_time").put("is_appointment", free ? "1" : "0"));
			}
			return ok(res);
		});
		s.on("addappointmentorderinfo", r -> {
			JSONObject u = s.user(r), c = s.find("coaches", "user_id", r.s("coach_user_id"));
			String day = r.s("appointment_time");
			if (u == null || c == null) {
				return fail(111, "参数有误");
			}
			if (!"1".equals(u.optString("is_student"))) {
				return fail(110, "仅限本校学员预约");
			}
			if (onLeave(c, day)) {
				return fail(104, "教练请假");
			}
			JSONObject slot = null;
			JSONArray times = c.getJSONArray("_times");
			for (int i = 0; i < times.length(); i++) {
				slot = times.getJSONObject(i).optString("time_seting_id").equals(r.s("time_seting_id"))
						? times.getJSONObject(i) : slot;
			}
			if (slot == null) {
				return fail(111, "时段不存在");
			}
			if (taken(s, c.optString("user_id"), day, slot.optString("time_seting_id")) != null) {
				return fail(103, "该时段已被预约");
			}
			if (passed(day, slot.optString("start_time"))) {
				return fail(107, "时间已过");
			}
			int open = 0;
			for (JSONObject x : s.where("car_orders", "user_id", u.optString("user_id"))) {
				String st = x.optString("order_state");
				if (("1".equals(st) || "2".equals(st)) && !x.optString("coach_user_id").equals(c.optString("user_id"))) {
					return fail(105, "已预约其他教练");
				}
				open += "1".equals(st) || "2".equals(st) ? 1 : 0;
			}
			if (open >= s.seed.getInt("booking_limit")) {
				return fail(109, "预约次数已达上限");
			}
			if (num(u.optString("study_hour")) < 1) {
				return fail(106, "学时不足");
			}
			s.hoursLog(u, -1, false, "预约练车", c.optString("nick_name") + " " + day + " " + slot.optString("start_time"));
			JSONObject order = pick(c, "nick_name", "head_image", "login_name", "car_subject_type_name",
					"car_type_name", "address_detail", "lat", "lng");
			order.put("user_id", u.optString("user_id")).put("coach_user_id", c.optString("user_id"))
					.put("order_sn", s.sn()).put("appointment_time", day)
					.put("start_time", slot.optString("start_time")).put("end_time", slot.optString("end_time"))
					.put("time_seting_id", slot.optString("time_seting_id"));
			carState(order, "1");
			s.add("car_orders", "order_id", order);
			return ok(o("order_id", order.getString("order_id")));
		});
		s.on("myappointmentorderlist", r -> {
			List<JSONObject> l = s.where("car_orders", "user_id", r.s("user_id"));
			String mark = r.s("order_mark");
			if (!mark.isEmpty() && !"0".equals(mark) && !"-1".equals(mark)) {
				l.removeIf(x -> !x.optString("order_state").equals(mark));
			}
			return ok(page(l, r));
		});
		s.on("myappointmentorderinfo", r -> {
			JSONObject x = s.find("car_orders", "order_id", r.s("order_id"));
			return x == null ? fail(101, "订单不存在") : ok(x);
		});
		s.on("editappointmentorderinfo", r -> {
			JSONObject x = s.find("car_orders", "order_id", r.s("order_id"));
			String to = r.s("order_state");
			if (x == null || !x.optString("user_id").equals(r.s("user_id")) || !"1".equals(x.optString("order_state"))
					|| !("2".equals(to) || "6".equals(to))) {
				return fail(103, "订单状态有误");
			}
			if (passed(x.optString("appointment_time"), x.optString("start_time"))) {
				return "6".equals(to) ? fail(104, "已超过取消时间") : fail(105, "已超过确认时间");
			}
			carState(x, to);
			if ("6".equals(to)) {
				s.hoursLog(s.user(r), 1, false, "取消预约退回", x.optString("nick_name") + " " + x.optString("appointment_time"));
			}
			return ok();
		});
		s.on("deleteappointmentorderinfo", r -> {
			JSONObject x = s.find("car_orders", "order_id", r.s("order_id"));
			if (x == null || !x.optString("user_id").equals(r.s("user_id")) || !"6".equals(x.optString("order_state"))) {
				return fail(103, "订单不能删除");
			}
			s.t("car_orders").remove(x);
			return ok();
		});
		s.on("addcommentinfo", r -> {
			JSONObject x = s.find("car_orders", "order_id", r.s("order_id"));
			if (x == null || !("2".equals(x.optString("order_state")) || "4".equals(x.optString("order_state")))) {
				return fail(103, "订单不能评价");
			}
			JSONObject u = s.find("users", "user_id", x.optString("user_id"));
			double q = r.d("quality_score"), a = r.d("attitude_score");
			s.add("comments", "comment_id", o("coach_user_id", x.optString("coach_user_id"), "user_id",
					x.optString("user_id"), "order_id", x.optString("order_id"), "comment_content",
					r.s("comment_content"), "quality_score", r.s("quality_score"), "attitude_score",
					r.s("attitude_score"), "member_avg_score", String.format("%.1f", (q + a) / 2), "member_nick_name",
					u.optString("nick_name"), "member_head_image", u.optString("head_image")));
			carState(x, "7");
			return ok();
		});
	}

	static void carState(JSONObject order, String state) throws Exception {
		order.put("order_state", state).put("order_state_name", CAR_STATE[Integer.parseInt(state)]);
	}

	static boolean onLeave(JSONObject coach, String day) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
			return coach.optString("_leave_week_days").contains(String.valueOf(c.get(Calendar.DAY_OF_WEEK) - 1));
		} catch (Exception e) {
			return false;
		}
	}

	static boolean passed(String day, String start) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + start).before(new Date());
		} catch (Exception e) {
			return false;
		}
	}

	/** 这个教练这天这个时段的有效预约 */
	static JSONObject taken(BackendServer s, String coach, String day, String slot) {
		for (JSONObject x : s.where("car_orders", "coach_user_id", coach)) {
			String st = x.optString("order_state");
			if (x.optString("appointment_time").equals(day) && x.optString("time_seting_id").equals(slot)
					&& !"3".equals(st) && !"6".equals(st)) {
				return x;
			}
		}
		return null;
	}

	static void exams(final BackendServer s) {
		s.on("examtimeinfo", r -> ok(s.t("exam_times")));
		s.on("examroominfo", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject x : s.t("exam_rooms")) {
				if (r.s("exam_time").isEmpty() || x.optString("_exam_times").contains(r.s("exam_time"))) {
					l.add(x);
				}
			}
			return ok(l);
		});
		s.on("addappointmentexaminfo", r -> {
			JSONObject u = s.user(r);
			if (u == null || r.s("exam_account").isEmpty() || !isPhone(r.s("login_name"))) {
				return fail(103, "信息有误");
			}
			for (JSONObject x : s.where("exam_orders", "user_id", u.optString("user_id"))) {
				if ("1".equals(x.optString("deal_state"))) {
					return fail(104, "已有待处理的预约");
				}
			}
			u.put("exam_account", r.s("exam_account")).put("exam_pwd", r.s("exam_pwd"));
			s.add("exam_orders", "appointment_exam_id", o("user_id", u.optString("user_id"), "exam_room_name", "待安排",
					"appointment_exam_time", "待安排", "deal_state", "1", "deal_state_str", "待处理", "memo",
					"客服将尽快为您预约考试", "exam_account", r.s("exam_account"), "exam_pwd", r.s("exam_pwd"),
					"user_name", r.s("nick_name"), "user_tel", r.s("login_name")));
			return ok();
		});
		s.on("appointmentexamlist", r -> ok(page(s.where("exam_orders", "user_id", r.s("user_id")), r)));
		s.on("appointmentexaminfo", r -> {
			JSONObject x = s.find("exam_orders", "appointment_exam_id", r.s("appointment_exam_id"));
			return x == null ? fail(101, "记录不存在") : ok(x);
		});
		s.on("retestsettinglist", r -> ok(s.t("retest_settings")));
		s.on("addretestorderinfo", r -> {
			JSONObject set = s.find("retest_settings", "retest_setting_id", r.s("car_subject_type"));
			if (!isPhone(r.s("user_tel"))) {
				return fail(103, "手机号格式不正确");
			}
			if (!isIdCard(r.s("id_card"))) {
				return fail(104, "身份证号格式不正确");
			}
			if (set == null || s.user(r) == null) {
				return fail(105, "补考科目有误");
			}
			JSONObject x = s.add("retest_orders", "retest_order_id", o("user_id", r.s("user_id"), "retest_order_sn",
					s.sn(), "retest_fees", set.optString("retest_fees"), "car_subject_type_name",
					set.optString("car_subject_type_name"), "exam_time", r.s("exam_time"), "user_name",
					r.s("user_name"), "user_tel", r.s("user_tel"), "id_card", r.s("id_card"), "_unpaid", "1",
					"_fees", set.optString("retest_fees")));
			return ok(pick(x, "retest_order_sn", "retest_fees"));
		});
	}

	static void hours(final BackendServer s) {
		s.on("studyhourpackagesecondlist", r -> ok(page(s.t("packages"), r)));
		s.on("addstudyordersecond", r -> {
			JSONObject p = s.find("packages", "package_id", r.s("package_id")), u = s.user(r);
			int n = r.i("buy_num", 0);
			if (p == null || u == null || n < 1 || n > p.optInt("stock_num")) {
				return fail(103, "学时包已下架或库存不足");
			}
			if ("1".equals(p.optString("is_special")) && n > 1) {
				return fail(104, "赠送学时超出可购买范围");
			}
			JSONObject x = pick(p, "package_id", "package_title", "give_study_hour", "study_hour", "price",
					"is_special");
			x.put("thum_bimg", p.optString("thumb_img")).put("user_id", u.optString("user_id")).put("order_sn", s.sn())
					.put("buy_num", String.valueOf(n)).put("total_fees", money(num(p.optString("price")) * n))
					.put("order_state", "1").put("order_state_str", "待支付").put("_unpaid", "1");
			x.put("_fees", x.getString("total_fees"));
			s.add("study_orders", "order_id", x);
			return ok(o("order_sn", x.getString("order_sn"), "order_id", x.getString("order_id")));
		});
		s.on("studyhourorderlist", r -> {
			List<JSONObject> l = s.where("study_orders", "user_id", r.s("user_id"));
			String mark = r.s("order_mark");
			if (!mark.isEmpty() && !"0".equals(mark)) {
				l.removeIf(x -> !x.optString("order_state").equals(mark));
			}
			return ok(page(l, r));
		});
		s.on("studyhourorderinfo", r -> {
			JSONObject x = s.find("study_orders", "order_id", r.s("order_id"));
			return x == null ? fail(101, "订单不存在") : ok(x);
		});
		s.on("editstudyhourorderinfo", r -> {
			JSONObject x = s.find("study_orders", "order_id", r.s("order_id"));
			if (x == null || !x.optString("user_id").equals(r.s("user_id")) || !"1".equals(x.optString("order_state"))) {
				return fail(103, "订单不能修改");
			}
			x.put("order_state", "3").put("order_state_str", "已取消").put("_unpaid", "0");
			return ok();
		});
		s.on("deletestudyhourorderinfo", r -> {
			JSONObject x = s.find("study_orders", "order_id", r.s("order_id"));
			if (x == null || !x.optString("user_id").equals(r.s("user_id")) || "1".equals(x.optString("order_state"))) {
				return fail(103, "订单不能删除");
			}
			s.t("study_orders").remove(x);
			return ok();
		});
		s.on("rechargerecordlist", r -> ok(page(hoursLog(s, r.s("user_id"), "0"), r)));
		s.on("specialrechargerecordlist", r -> ok(page(hoursLog(s, r.s("user_id"), "1"), r)));
		s.on("addstudyhourtransferinfo", r -> {
			JSONObject u = s.user(r), to = s.userByTel(r.s("login_name"));
			double h = r.d("study_hour");
			if (!isPhone(r.s("login_name"))) {
				return fail(103, "手机号格式不正确");
			}
			if (to == null) {
				return fail(104, "手机号未注册");
			}
			if (u == null || to == u) {
				return fail(106, "不能划转给自己");
			}
			if (!"1".equals(u.optString("is_inside_employee")) || h <= 0) {
				return fail(107, "这些学时不能划转");
			}
			if (h > num(u.optString("study_hour"))) {
				return fail(105, "学时不足");
			}
			s.hoursLog(u, -h, false, "学时划出", "划转给 " + to.optString("login_name") + " " + r.s("transfer_reason"));
			s.hoursLog(to, h, false, "学时划入", "来自 " + u.optString("login_name") + " " + r.s("transfer_reason"));
			return ok();
		});
	}

	static List<JSONObject> hoursLog(BackendServer s, String user, String special) {
		List<JSONObject> l = s.where("hours_log", "user_id", user);
		l.removeIf(x -> !x.optString("_special").equals(special));
		return l;
	}

	static void signUp(final BackendServer s) {
		s.on("onlineregist", r -> ok(new JSONObject(s.seed.getJSONObject("online_regist").toString())
				.put("advert_list", new JSONArray(s.where("adverts", "module_id", "9")))));
		s.on("applypriceinfo", r -> ok(o("apply_price", s.seed.getJSONObject("online_regist").optString("apply_price"))));
		s.on("addorderinfo", r -> {
			String[] f = (r.s("apply_info_str") + "$,$$,$$,$$,$").split("\\$,\\$", -1);
			if (!isPhone(f[1]) || !isIdCard(f[2])) {
				return fail(103, "信息有误");
			}
			if (s.find("signups", "contact_tel", f[1]) != null) {
				return fail(104, "手机号已报名");
			}
			if (s.find("signups", "id_card_no", f[2]) != null) {
				return fail(105, "身份证号已报名");
			}
			String price = s.seed.getJSONObject("online_regist").optString("apply_price");
			JSONObject x = s.add("signups", "order_id", o("user_id", r.s("user_id"), "order_sn", s.sn(),
					"contact_name", f[0], "contact_tel", f[1], "id_card_no", f[2], "contact_recommend_tel", f[3],
					"driving_school_id", "0", "class_id", "0", "total_fees", price, "_unpaid", "1", "_fees", price));
			return ok(pick(x, "order_sn", "total_fees"));
		});
		s.on("addthirdorderinfo", r -> {
			JSONObject cls = s.find("classes", "class_id", r.s("class_id"));
			if (!isPhone(r.s("contact_tel"))) {
				return fail(103, "手机号格式不正确");
			}
			String rec = r.s("contact_recommend_tel");
			if (!rec.isEmpty() && !isPhone(rec)) {
				return fail(104, "推荐人手机号格式不正确");
			}
			if (s.find("signups", "contact_tel", r.s("contact_tel")) != null) {
				return fail(105, "手机号已报名");
			}
			if (!(isIdCard(r.s("id_card_no")) || r.s("id_card_no").matches("\\d{15}"))
					|| s.find("signups", "id_card_no", r.s("id_card_no")) != null) {
				return fail(106, "身份证号已报名");
			}
			if (cls == null) {
				return fail(107, "班级不存在");
			}
			JSONObject x = s.add("signups", "order_id", o("user_id", r.s("user_id"), "order_sn", s.sn(),
					"contact_name", r.s("contact_name"), "contact_tel", r.s("contact_tel"), "id_card_no",
					r.s("id_card_no"), "contact_recommend_tel", rec, "driving_school_id", cls.optString("driving_school_id"),
					"class_id", cls.optString("class_id"), "study_hour", cls.optString("study_hour"), "total_fees",
					cls.optString("apply_price"), "_unpaid", "1", "_fees", cls.optString("apply_price")));
			return ok(pick(x, "order_sn", "total_fees"));
		});
	}

	/** 收银台：余额支付当场完成；支付宝、微信由替身处理，订单仍未付 */
	static void pay(final BackendServer s) {
		s.on("hybridpaycashier", r -> {
			String sn = r.s("order_sn"), mark = r.s("pay_mark");
			JSONObject x = "1".equals(mark) ? s.find("study_orders", "order_sn", sn)
					: "3".equals(mark) ? s.find("retest_orders", "retest_order_sn", sn)
							: "4".equals(mark) ? s.find("exchanges", "order_sn", sn)
									: s.find("signups", "order_sn", sn);
			if (x == null) {
				return fail(103, "订单有误");
			}
			if (!"1".equals(x.optString("_unpaid"))) {
				return fail(104, "订单已支付或不能支付");
			}
			JSONObject u = s.find("users", "user_id", x.optString("user_id"));
			if (u == null) {
				u = s.userByTel(x.optString("contact_tel"));
			}
			double fees = num(x.optString("_fees"));
			int points = 0;
			if ("4".equals(mark)) {
				points = Math.min(x.optInt("points"), u == null ? 0 : (int) num(u.optString("scores")));
				fees = (x.optInt("points") - points) / 100.0;
			}
			String type = r.s("pay_type");
			// 余额加支付宝或微信：第三方只付余额不够的部分
			double due = "1".equals(r.s("is_use_banlance")) && u != null
					? Math.max(fees - num(u.optString("user_fees")), 0) : fees;
			if ("1".equals(type)) {
				return ok(o("alipay_result", "partner=\"stand-in\"&out_trade_no=\"" + sn + "\"&total_fee=\"" + money(due)
						+ "\"&subject=\"驾考学车订单\""));
			}
			if ("2".equals(type)) {
				return ok(o("appid", "YOUR_WX_APP_ID", "partnerid", "stand-in", "prepayid", "wx" + sn, "packageValue",
						"Sign=WXPay", "noncestr", s.next(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
						"sign", BackendServer.md5(sn)));
			}
			if (u == null) {
				return fail(103, "订单有误");
			}
			if (fees > num(u.optString("user_fees")) + 1e-6) {
				return fail(105, "余额不足");
			}
			x.put("_unpaid", "0");
			if (fees > 0) {
				s.feesLog(u, -fees, "订单支付", "订单号 " + sn);
			}
			paid(s, u, x, mark, points);
			return ok();
		});
	}

	/** 订单付清之后 */
	static void paid(BackendServer s, JSONObject u, JSONObject x, String mark, int points) throws Exception {
		String id = u.optString("user_id");
		switch (mark) {
		case "1":
			x.put("order_state", "2").put("order_state_str", "已支付");
			int n = x.optInt("buy_num");
			boolean special = "1".equals(x.optString("is_special"));
			s.hoursLog(u, (num(x.optString("study_hour")) + num(x.optString("give_study_hour"))) * n, special,
					"购买学时", x.optString("package_title") + " ×" + n);
			JSONObject p = s.find("packages", "package_id", x.optString("package_id"));
			if (p != null) {
				p.put("stock_num", String.valueOf(p.optInt("stock_num") - n));
			}
			break;
		case "3":
			x.put("pay_state_str", "已支付");
			s.notice(id, "0", null, "补考报名成功", "<p>" + x.optString("car_subject_type_name") + "补考报名成功，考试日期 "
					+ x.optString("exam_time") + "。</p>");
			break;
		case "4":
			if (points > 0) {
				s.pointsLog(u, -points, "积分兑换");
			}
			x.put("order_state", "2").put("order_state_str", "待发货");
			s.notice(id, "1", x.optString("exchange_record_id"), "兑换成功", "<p>" + x.optString("point_goods_name")
					+ " 兑换成功，等待发货。</p>");
			break;
		default:
			x.put("pay_state_str", "已支付");
			u.put("is_student", "1").put("study_state", "1").put("driving_schedule", "3");
			if (!"0".equals(x.optString("driving_school_id"))) {
				u.put("driving_school_id", x.optString("driving_school_id"));
			}
			if (num(x.optString("study_hour")) > 0) {
				s.hoursLog(u, num(x.optString("study_hour")), false, "报名赠送", "报名班级赠送学时");
			}
			s.add("schedules", "user_schedule_id", o("user_id", id, "driving_schedule", "1", "schedule_name", "报名成功"));
			s.notice(id, "0", null, "报名成功", "<p>您已报名成功，请按时参加科目一学习。</p>");
		}
	}

	static void addresses(final BackendServer s) {
		s.on("useraddresslist", r -> ok(s.where("addresses", "user_id", r.s("user_id"))));
		s.on("adressdetail", r -> {
			JSONObject a = s.find("addresses", "id", r.s("id"));
			return a == null ? fail(101, "地址不存在") : ok(a);
		});
		s.on("defaultuseraddressinfo", r -> {
			List<JSONObject> l = s.where("addresses", "user_id", r.s("user_id"));
			for (JSONObject a : l) {
				if ("1".equals(a.optString("is_default"))) {
					return ok(a);
				}
			}
			return fail(101, "暂无收货地址");
		});
		s.on("addadress", r -> {
			if (s.user(r) == null || r.s("consignee").isEmpty() || !isPhone(r.s("telphone"))) {
				return fail(103, "信息有误");
			}
			JSONObject a = s.add("addresses", "id", o("user_id", r.s("user_id")));
			address(s, a, r);
			return ok(o("id", a.getString("id")));
		});
		s.on("editadress", r -> {
			JSONObject a = s.find("addresses", "id", r.s("id"));
			if (a == null || !a.optString("user_id").equals(r.s("user_id")) || !isPhone(r.s("telphone"))) {
				return fail(103, "信息有误");
			}
			address(s, a, r);
			return ok();
		});
		s.on("deleteadress", r -> {
			JSONObject a = s.find("addresses", "id", r.s("id"));
			if (a == null) {
				return fail(103, "地址不存在");
			}
			s.t("addresses").remove(a);
			List<JSONObject> l = s.where("addresses", "user_id", a.optString("user_id"));
			if ("1".equals(a.optString("is_default")) && !l.isEmpty()) {
				l.get(0).put("is_default", "1");
			}
			return ok();
		});
		s.on("setdefaultadress", r -> {
			JSONObject a = s.find("addresses", "id", r.s("id"));
			if (a == null || !a.optString("user_id").equals(r.s("user_id"))) {
				return fail(103, "地址不存在");
			}
			for (JSONObject x : s.where("addresses", "user_id", r.s("user_id"))) {
				x.put("is_default", x == a ? "1" : "0");
			}
			return ok();
		});
	}

	static void address(BackendServer s, JSONObject a, BackendServer.Req r) throws Exception {
		for (String k : new String[] { "consignee", "telphone", "address", "province_id", "city_id", "district_id" }) {
			a.put(k, r.s(k));
		}
		for (String k : new String[] { "province", "city", "district" }) {
			JSONObject g = s.find("regions", "region_id", r.s(k + "_id"));
			a.put(k + "_name", g == null ? "" : g.optString("region_name"));
		}
		List<JSONObject> mine = s.where("addresses", "user_id", a.optString("user_id"));
		boolean def = "1".equals(r.s("is_default")) || mine.size() == 1;
		for (JSONObject x : mine) {
			x.put("is_default", x == a ? (def ? "1" : "0") : def ? "0" : x.optString("is_default"));
		}
	}
}
