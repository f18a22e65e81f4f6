// 代替：后台的话题社区、留言板、常见问题、积分商城与学习资料接口（TopicDataManager、ZsjDataManager、MellDataManger 与视频、技巧接口）
package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.num;
import static backend.BackendServer.o;
import static backend.BackendServer.ok;
import static backend.BackendServer.page;
import static backend.BackendServer.pick;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/** 话题、评论、收藏、点赞、举报、留言、问答、商城兑换、答题技巧与视频 */
class Community {

	static final String SHARE = "http://203.0.113.10:8043/Mobile/topicshare.html?topic_id=";
	/** 兑换订单状态：1待支付 2待发货 3已发货 4已收货 5已取消 6已关闭 */
	static final String[] MALL_STATE = { "", "待支付", "待发货", "已发货", "已收货", "已取消", "已关闭" };

	static void register(final BackendServer s) {
		topics(s);
		comments(s);
		board(s);
		mall(s);
		s.on("answermethodlist", r -> ok(page(s.where("skills", "subject_type", r.s("subject_type")), r)));
		s.on("carvideolist", r -> ok(o("car_knowledge_list", s.where("knowledge", "subject_type", r.s("subject_type")),
				"car_video_list", s.where("videos", "subject_type", r.s("subject_type")))));
	}

	/** 话题连同当前用户的点赞、收藏状态和计数 */
	static JSONObject topic(BackendServer s, JSONObject t, String userId) throws Exception {
		JSONObject m = new JSONObject(t.toString());
		JSONArray g = t.optJSONArray("topic_gallery");
		m.put("is_praise", has(t, "_praisers", userId)).put("is_collect", has(t, "_collectors", userId))
				.put("praise_count", String.valueOf(t.getJSONArray("_praisers").length()))
				.put("comment_count", String.valueOf(s.where("topic_comments", "topic_id", t.optString("topic_id")).size()))
				.put("thumb_img", g != null && g.length() > 0 ? g.getJSONObject(0).optString("thumb_img") : "")
				.put("topic_share_url", SHARE + t.optString("topic_id"));
		JSONObject c = s.find("topic_classes", "topic_class_id", t.optString("topic_class_id"));
		return m.put("topic_class_name", c == null ? "" : c.optString("topic_class_name"));
	}

	static String has(JSONObject t, String key, String userId) throws Exception {
		JSONArray a = t.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) {
			if (a.getString(i).equals(userId)) {
				return "1";
			}
		}
		return "0";
	}

	/** 在名单里加上或去掉这个用户，返回加上后是否在 */
	static boolean toggle(JSONObject t, String key, String userId) throws Exception {
		JSONArray a = t.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) {
			if (a.getString(i).equals(userId)) {
				a.remove(i);
				return false;
			}
		}
		a.put(userId);
		return true;
	}

	static List<JSONObject> topics(BackendServer s, List<JSONObject> l, String userId) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject t : l) {
			out.add(topic(s, t, userId));
		}
		return out;
	}

	static void topics(final BackendServer s) {
		s.on("topicclasslist", r -> {
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : s.t("topic_classes")) {
				l.add(classInfo(s, c, today));
			}
			return ok(o("advert_list", s.where("adverts", "module_id", "2"), "topic_class_list", page(l, r)));
		});
		s.on("topiclist", r -> {
			JSONObject c = s.find("topic_classes", "topic_class_id", r.s("topic_class_id"));
			if (c == null) {
				return fail(101, "分类不存在");
			}
			List<JSONObject> all = topics(s, s.where("topics", "topic_class_id", r.s("topic_class_id")), r.s("user_id"));
			List<JSONObject> top = new ArrayList<JSONObject>();
			for (JSONObject t : all) {
				if ("1".equals(t.optString("is_top"))) {
					top.add(t);
				}
			}
			if ("2".equals(r.s("order_mark"))) {
				all.sort(Comparator.comparingInt((JSONObject t) -> -t.optInt("comment_count")));
			}
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			return ok(o("top_topic_list", r.i("page", 1) == 1 ? top : new ArrayList<JSONObject>(), "topic_class_info",
					classInfo(s, c, today), "topic_list", page(all, r)));
		});
		s.on("usertopiclist", r -> ok(page(topics(s, s.where("topics", "user_id", r.s("user_id")), r.s("user_id")), r)));
		s.on("topiccollectlist", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : s.where("collects", "user_id", r.s("user_id"))) {
				JSONObject t = s.find("topics", "topic_id", c.optString("topic_id"));
				if (t != null) {
					JSONObject m = topic(s, t, r.s("user_id"));
					l.add(pick(c, "collect_id", "topic_id").put("collect_time", c.optString("add_time"))
							.put("topic_title", m.optString("topic_title")).put("thumb_image", m.optString("thumb_img"))
							.put("topic_class_name", m.optString("topic_class_name")).put("content", m.optString("topic_content")));
				}
			}
			return ok(page(l, r));
		});
		s.on("deletetopic", r -> {
			JSONObject t = s.find("topics", "topic_id", r.s("topic_id"));
			if (t == null) {
				return fail(103, "话题不存在");
			}
			s.t("topics").remove(t);
			s.t("topic_comments").removeAll(s.where("topic_comments", "topic_id", r.s("topic_id")));
			s.t("collects").removeAll(s.where("collects", "topic_id", r.s("topic_id")));
			return ok();
		});
		s.on("topicdetail", r -> {
			JSONObject t = s.find("topics", "topic_id", r.s("topic_id"));
			if (t == null) {
				return fail(101, "话题不存在");
			}
			List<JSONObject> cs = new ArrayList<JSONObject>();
			for (JSONObject c : s.where("topic_comments", "topic_id", r.s("topic_id"))) {
				cs.add(new JSONObject(c.toString()).put("is_praise", has(c, "_praisers", r.s("user_id")))
						.put("praise_count", String.valueOf(c.getJSONArray("_praisers").length())));
			}
			if (!"2".equals(r.s("order_mark"))) {
				java.util.Collections.reverse(cs);
			}
			return ok(topic(s, t, r.s("user_id")).put("comment_list", page(cs, r)));
		});
		s.on("collectupdate", r -> {
			JSONObject t = s.find("topics", "topic_id", r.s("topic_id"));
			if (t == null || s.find("users", "user_id", r.s("user_id")) == null) {
				return fail(103, "话题不存在");
			}
			if (toggle(t, "_collectors", r.s("user_id"))) {
				s.add("collects", "collect_id", o("user_id", r.s("user_id"), "topic_id", r.s("topic_id")));
			} else {
				for (JSONObject c : s.where("collects", "topic_id", r.s("topic_id"))) {
					if (c.optString("user_id").equals(r.s("user_id"))) {
						s.t("collects").remove(c);
					}
				}
			}
			return ok(o("is_collect", has(t, "_collectors", r.s("user_id"))));
		});
		s.on("praiseupdate", r -> {
			JSONObject t = "2".equals(r.s("type")) ? s.find("topic_comments", "comment_id", r.s("key_id"))
					: s.find("topics", "topic_id", r.s("key_id"));
			if (t == null || s.find("users", "user_id", r.s("user_id")) == null) {
				return fail(103, "内容不存在");
			}
			toggle(t, "_praisers", r.s("user_id"));
			return ok(o("is_praise", has(t, "_praisers", r.s("user_id")), "praise_count",
					String.valueOf(t.getJSONArray("_praisers").length())));
		});
		s.on("addtopicinfo", r -> {
			JSONObject u = s.user(r);
			if (u == null || s.find("topic_classes", "topic_class_id", r.s("topic_class_id")) == null
					|| r.s("topic_content").isEmpty()) {
				return fail(103, "内容有误");
			}
			JSONObject t = s.add("topics", "topic_id", o("user_id", u.optString("user_id"), "topic_class_id",
					r.s("topic_class_id"), "topic_title", r.s("topic_title"), "topic_content", r.s("topic_content"),
					"publish_time", BackendServer.now(), "nick_name", u.optString("nick_name"), "user_image",
					u.optString("head_image"), "is_top", "0", "topic_gallery", s.gallery(r, "gallery_id"),
					"_praisers", new JSONArray(), "_collectors", new JSONArray()));
			return ok(o("topic_id", t.getString("topic_id")));
		});
		s.on("addtopicreport", r -> {
			if (r.s("report_reason").isEmpty() || s.user(r) == null) {
				return fail(103, "举报原因为空");
			}
			s.add("reports", "report_id", o("user_id", r.s("user_id"), "report_reason", r.s("report_reason"),
					"topic_report_type", r.s("topic_report_type"), "key_id", r.s("key_id")));
			return ok();
		});
	}

	static JSONObject classInfo(BackendServer s, JSONObject c, String today) throws Exception {
		List<JSONObject> l = s.where("topics", "topic_class_id", c.optString("topic_class_id"));
		int n = 0;
		for (JSONObject t : l) {
			n += t.optString("add_time").startsWith(today) ? 1 : 0;
		}
		return pick(c, "topic_class_id", "topic_class_name", "topic_class_abstract", "thumb_img")
				.put("today_topic_count", String.valueOf(n)).put("totle_topic_count", String.valueOf(l.size()));
	}

	static void comments(final BackendServer s) {
		s.on("topiccomment", r -> {
			JSONObject u = s.user(r), t = s.find("topics", "topic_id", r.s("topic_id"));
			if (u == null || t == null || r.s("content").isEmpty() && r.files.isEmpty()) {
				return fail(103, "内容有误");
			}
			JSONObject pu = s.find("users", "user_id", r.s("puser_id"));
			JSONObject c = s.add("topic_comments", "comment_id", o("topic_id", r.s("topic_id"), "post_id", r.s("post_id"),
					"user_id", u.optString("user_id"), "puser_id", r.s("puser_id"), "content", r.s("content"),
					"publish_time", BackendServer.now(), "nick_name", u.optString("nick_name"), "user_image",
					u.optString("head_image"), "pnick_name", pu == null ? "" : pu.optString("nick_name"),
					"comment_gallery", s.gallery(r, "gallery_id"), "_praisers", new JSONArray()));
			if (!t.optString("user_id").equals(u.optString("user_id"))) {
				s.notice(t.optString("user_id"), "3", null, "话题有新回复", "<p>" + u.optString("nick_name") + " 回复了您的话题《"
						+ t.optString("topic_title") + "》</p>");
			}
			return ok(o("comment_id", c.getString("comment_id")));
		});
		s.on("topiccommentlist", r -> {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject c : s.where("topic_comments", "user_id", r.s("user_id"))) {
				JSONObject t = s.find("topics", "topic_id", c.optString("topic_id"));
				if (t == null) {
					continue;
				}
				JSONObject m = topic(s, t, r.s("user_id"));
				JSONArray replies = new JSONArray();
				for (JSONObject x : s.where("topic_comments", "post_id", c.optString("comment_id"))) {
					replies.put(pick(x, "nick_name", "pnick_name", "puser_id", "user_id", "content"));
				}
				l.add(pick(c, "comment_id", "topic_id", "content", "publish_time", "user_image")
						.put("comment_nick_name", c.optString("nick_name")).put("is_praise", "0")
						.put("thumb_img", m.optString("thumb_img")).put("publish_user_name", m.optString("nick_name"))
						.put("title", m.optString("topic_title")).put("comment_list", replies));
			}
			return ok(page(l, r));
		});
		s.on("delreply", r -> {
			JSONObject c = s.find("topic_comments", "comment_id", r.s("comment_id"));
			if (c == null || !c.optString("user_id").equals(r.s("user_id"))) {
				return fail(103, "回复不存在");
			}
			s.t("topic_comments").remove(c);
			return ok();
		});
	}

	static void board(final BackendServer s) {
		s.on("questionlist", r -> ok(page(s.t("questions"), r)));
		s.on("msgboardlist", r -> ok(page(s.where("msg_boards", "user_id", r.s("user_id")), r)));
		s.on("addmsgboardinfo", r -> {
			if (s.user(r) == null || r.s("msg_content").isEmpty()) {
				return fail(103, "内容为空");
			}
			byte[] img = r.files.get("image");
			if (img != null && img.length == 0) {
				return fail(104, "图片上传失败");
			}
			JSONObject m = s.add("msg_boards", "msg_board_id", o("user_id", r.s("user_id"), "msg_content",
					r.s("msg_content"), "reply_content", ""));
			JSONArray g = s.gallery(r, "msg_board_gallery_id");
			for (int i = 0; i < g.length(); i++) {
				g.getJSONObject(i).put("msg_board_id", m.getString("msg_board_id"));
			}
			return ok(m.put("gallery_list", g));
		});
	}

	static void mall(final BackendServer s) {
		s.on("pointgoodslist", r -> ok(page(s.t("goods"), r)));
		s.on("pointgoodsinfo", r -> {
			JSONObject g = s.find("goods", "point_goods_id", r.s("point_goods_id")), u = s.user(r);
			return g == null ? fail(101, "商品不存在") : ok(new JSONObject(g.toString())
					.put("user_points", u == null ? "0" : u.optString("scores"))
					.put("user_study_hour", u == null ? "0" : u.optString("study_hour")));
		});
		s.on("addexchangerecordinfo", r -> {
			JSONObject g = s.find("goods", "point_goods_id", r.s("point_goods_id")), u = s.user(r);
			int n = r.i("buy_num", 0);
			if (g == null || u == null || n < 1 || n > g.optInt("stock_num")) {
				return fail(103, "商品已下架或库存不足");
			}
			JSONObject a = s.find("addresses", "id", r.s("address_id"));
			boolean hours = !"1".equals(r.s("exchange_type"));
			double needHours = num(g.optString("study_hour")) * n;
			if (hours && needHours > num(u.optString("study_hour"))) {
				return fail(105, "学时不足");
			}
			JSONObject x = pick(g, "point_goods_id", "point_goods_name", "thumb_img");
			x.put("user_id", u.optString("user_id")).put("order_sn", s.sn()).put("buy_num", String.valueOf(n))
					.put("exchange_type", hours ? "2" : "1")
					.put("points", hours ? "0" : String.valueOf(g.optInt("points") * n))
					.put("study_hour", hours ? BackendServer.fmt(needHours) : "0").put("memo", r.s("memo"))
					.put("delivery_type", a == null ? "1" : "2").put("refund_state", "1")
					.put("consignee", a == null ? "" : a.optString("consignee"))
					.put("telphone", a == null ? "" : a.optString("telphone"))
					.put("address", a == null ? "" : a.optString("province_name") + a.optString("city_name")
							+ a.optString("district_name") + a.optString("address"));
			g.put("stock_num", String.valueOf(g.optInt("stock_num") - n));
			g.put("sale_num", String.valueOf(g.optInt("sale_num") + n));
			s.add("exchanges", "exchange_record_id", x);
			if (hours) {
				s.hoursLog(u, -needHours, false, "学时兑换", x.optString("point_goods_name") + " ×" + n);
				state(x, "2");
			} else if (x.optInt("points") <= (int) num(u.optString("scores"))) {
				// 积分够时直接扣积分；不够时待支付，差额在支付页（payMark 4）付款
				Booking.paid(s, u, x, "4", x.optInt("points"));
			} else {
				state(x, "1");
				x.put("_unpaid", "1");
			}
			return ok(pick(x, "exchange_record_id", "order_sn", "order_state", "points", "study_hour"));
		});
		s.on("exchangerecordinfo", r -> {
			JSONObject x = s.find("exchanges", "exchange_record_id", r.s("exchange_record_id"));
			return x == null ? fail(101, "订单不存在") : ok(x);
		});
		s.on("exchangerecordlist", r -> {
			List<JSONObject> l = s.where("exchanges", "user_id", r.s("user_id"));
			String st = r.s("state_type");
			if (!st.isEmpty() && !"0".equals(st)) {
				l.removeIf(x -> !x.optString("order_state").equals(st));
			}
			return ok(page(l, r));
		});
		s.on("delexchangerecordinfo", r -> del(s, r));
		s.on("cancelexchangerecordinfo", r -> {
			JSONObject x = s.find("exchanges", "exchange_record_id", r.s("exchange_record_id"));
			if (x == null || !x.optString("user_id").equals(r.s("user_id"))) {
				return fail(103, "订单状态有误");
			}
			String st = x.optString("order_state");
			switch (r.s("mark")) {
			case "1":
				if (!"2".equals(st) && !"3".equals(st)) {
					return fail(103, "订单状态有误");
				}
				state(x, "4");
				return ok();
			case "2":
				return del(s, r);
			case "3":
				if (!"2".equals(st) || !"1".equals(x.optString("refund_state"))) {
					return fail(103, "订单状态有误");
				}
				x.put("refund_state", "2");
				return ok();
			case "4":
				if (!"1".equals(st)) {
					return fail(103, "订单状态有误");
				}
				state(x, "5");
				x.put("_unpaid", "0");
				JSONObject g = s.find("goods", "point_goods_id", x.optString("point_goods_id"));
				if (g != null) {
					g.put("stock_num", String.valueOf(g.optInt("stock_num") + x.optInt("buy_num")));
				}
				return ok();
			default:
				return fail(103, "订单状态有误");
			}
		});
	}

	static JSONObject del(BackendServer s, BackendServer.Req r) throws Exception {
		JSONObject x = s.find("exchanges", "exchange_record_id", r.s("exchange_record_id"));
		String st = x == null ? "" : x.optString("order_state");
		if (x == null || !x.optString("user_id").equals(r.s("user_id"))
				|| !("4".equals(st) || "5".equals(st) || "6".equals(st))) {
			return fail(103, "订单不能删除");
		}
		s.t("exchanges").remove(x);
		return ok();
	}

	static void state(JSONObject x, String st) throws Exception {
		x.put("order_state", st).put("order_state_str", MALL_STATE[Integer.parseInt(st)]);
	}
}
