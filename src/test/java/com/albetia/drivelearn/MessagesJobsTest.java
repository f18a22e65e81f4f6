package com.albetia.drivelearn;

import static com.albetia.drivelearn.AccountJobsTest.confirm;
import static com.albetia.drivelearn.AccountJobsTest.meTab;
import static com.albetia.drivelearn.AccountJobsTest.shown;
import static com.albetia.drivelearn.AccountJobsTest.tap;
import static com.albetia.drivelearn.AccountJobsTest.text;
import static com.albetia.drivelearn.AccountJobsTest.type;
import static com.albetia.drivelearn.SettingsJobsTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.albetia.drivelearn.utils.UserInfoUtils;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/**
 * Jobs A13-A17: system messages, push, my recommendations, my QR code and my collection, then the
 * refusals they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = Screens.backend();
	}

	/** A system message the backend sends a user, as it does when an order or a reply concerns them. */
	static void notice(BackendServer s, String user, String type, String id, String title) throws Exception {
		Method m = BackendServer.class.getDeclaredMethod("notice", String.class, String.class, String.class,
				String.class, String.class);
		m.setAccessible(true);
		m.invoke(s, user, type, id, title, "<p>" + title + "</p>");
	}

	/** The list row that shows the text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screens.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 2000);
	}

	@Test
	public void systemMessagesListDetailDeleteClear() throws Exception {
		notice(server, "1001", "1", "9001", "兑换成功");
		notice(server, "1001", "2", "9002", "商品已发货");
		notice(server, "1001", "3", null, "话题有新回复");
		notice(server, "1001", "4", null, "留言有新回复");
		Screens.login();
		MainActivity main = Screens.open(MainActivity.class);
		Screens.until(() -> main.findViewById(R.id.hh_ll_top_more) != null);
		tap(main, R.id.hh_ll_top_more);
		SystemMsgListActivity msgs = Screens.open(SystemMsgListActivity.class,
				Screens.started(SystemMsgListActivity.class));
		Screens.until(() -> msgs.getPageDataList() != null);
		ListView list = msgs.getPageListView();
		layout(list);
		assertTrue(Screens.texts(list).contains("科目一考试安排\n新消息"));

		String[] titles = { "科目一考试安排", "兑换成功", "商品已发货", "话题有新回复", "留言有新回复" };
		Class<?>[] screens = { MySystemMsgDetailActivity.class, MallOrderDetailActivity.class,
				MallOrderDetailActivity.class, TopicMyActivity.class, ZsjMyMsgBoardActivity.class };
		Intent[] opened = new Intent[titles.length];
		for (int i = 0; i < titles.length; i++) {
			View r = row(list, titles[i]);
			list.performItemClick(r, list.getPositionForView(r), 0);
			opened[i] = Screens.started(screens[i]);
			layout(list);
		}
		assertEquals("9001", opened[1].getStringExtra("orderId"));
		assertEquals("9002", opened[2].getStringExtra("orderId"));
		assertTrue(Screens.texts(row(list, "兑换成功")).contains("已读"));

		MySystemMsgDetailActivity detail = Screens.open(MySystemMsgDetailActivity.class, opened[0]);
		Screens.until(() -> detail.findViewById(R.id.tv_system_msg_title) != null);
		assertEquals("科目一考试安排", text(detail, R.id.tv_system_msg_title));
		WebView web = detail.findViewById(R.id.webview_msg_detail);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("请携带身份证准时到场"));
		// Reloaded, the list shows what the backend holds: the message read in detail as read.
		msgs.onRefresh();
		Screens.until(() -> {
			layout(list);
			return Screens.texts(row(list, "兑换成功")).contains("新消息");
		});
		assertTrue(Screens.texts(row(list, "科目一考试安排")).contains("已读"));

		// Swipe menu delete of one row; then clear all, confirmed.
		ViewGroup gone = (ViewGroup) row(list, "商品已发货");
		((ViewGroup) gone.getChildAt(1)).getChildAt(0).performClick();
		Screens.toast("删除成功");
		layout(list);
		assertNull(row(list, "商品已发货"));
		assertEquals(4, msgs.getPageDataList().size());
		assertEquals(4, table(server, "messages").size());
		msgs.findViewById(0).performClick();
		confirm();
		Screens.until(() -> msgs.findViewById(R.id.hh_lv_base).getVisibility() != View.VISIBLE
				|| msgs.getPageDataList().isEmpty());
		assertTrue(table(server, "messages").isEmpty());
	}

	@Test
	public void pushClientIdAndPayloads() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PushManager.getInstance().deliverClientId(app, "cid-out");
		assertEquals("cid-out", UserInfoUtils.getUserInfo(app, "client_id"));
		Screens.login();
		PushManager.getInstance().deliverClientId(app, "cid-42");
		assertEquals("cid-42", UserInfoUtils.getUserInfo(app, "client_id"));
		Screens.until(() -> {
			try {
				for (JSONObject d : table(server, "devices")) {
					if (d.getString("device_token").equals("cid-42")) {
						return d.getString("user_id").equals("1001");
					}
				}
				return false;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		String[] types = { "0", "1", "2", "3", "4" };
		Class<?>[] screens = { SystemMsgListActivity.class, MallOrderDetailActivity.class,
				MallOrderDetailActivity.class, TopicMyActivity.class, ZsjMyMsgBoardActivity.class };
		for (int i = 0; i < types.length; i++) {
			String payload = "{\"title\":\"通知" + i + "\",\"content\":\"内容" + i + "\",\"type\":\"" + types[i]
					+ "\",\"logid\":\"900" + i + "\"}";
			PushManager.getInstance().deliverPayload(app, payload.getBytes(StandardCharsets.UTF_8));
			Notification n = shadowOf(nm).getNotification(1);
			assertEquals("通知" + i, shadowOf(n).getContentTitle().toString());
			assertEquals("内容" + i, shadowOf(n).getContentText().toString());
			n.contentIntent.send();
			Intent opened = Screens.started(screens[i]);
			if (i == 1 || i == 2) {
				assertEquals("900" + i, opened.getStringExtra("orderId"));
			}
		}
		// A payload that is not JSON shows nothing.
		nm.cancelAll();
		PushManager.getInstance().deliverPayload(app, "not json".getBytes(StandardCharsets.UTF_8));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void myRecommendations() {
		RegisterActivity reg = Screens.open(RegisterActivity.class);
		type(reg, R.id.et_register_tel, "13900003333");
		tap(reg, R.id.et_register_get_code);
		Screens.toast("验证码获取成功");
		type(reg, R.id.et_register_code, server.lastCode("13900003333"));
		type(reg, R.id.et_register_psw, "abc123");
		type(reg, R.id.et_register_psw_sure, "abc123");
		type(reg, R.id.et_recommend, "13911110000");
		tap(reg, R.id.et_register_box);
		tap(reg, R.id.et_register_sure);
		Screens.toast("推荐人不存在");
		type(reg, R.id.et_recommend, "13800000000");
		tap(reg, R.id.et_register_sure);
		Screens.until(reg::isFinishing);
		UserInfoUtils.resetUserInfo(reg);

		Screens.login();
		MainActivity main = meTab().get();
		tap(main, R.id.tv_center_my_tui);
		MySuggestActivity mine = Screens.open(MySuggestActivity.class, Screens.started(MySuggestActivity.class));
		Screens.until(() -> mine.getPageDataList() != null);
		layout(mine.getPageListView());
		String shown = Screens.texts(mine.getPageListView());
		assertTrue(shown, shown.contains("姓名：学员3333\n电话：13900003333\n报名时间：") && shown.endsWith("未报名\n"));
	}

	@Test
	public void myQrCodeAndMyCollection() {
		Screens.login();
		MainActivity main = meTab().get();
		Screens.until(() -> text(main, R.id.tv_center_name).equals("张学员"));
		tap(main, R.id.img_usercenter_head);
		UserInfoActivity info = Screens.open(UserInfoActivity.class, Screens.started(UserInfoActivity.class));
		Screens.until(() -> info.findViewById(R.id.ll_userinfo_qr) != null);
		tap(info, R.id.ll_userinfo_qr);
		MyQrActivity qr = Screens.open(MyQrActivity.class, Screens.started(MyQrActivity.class));
		assertEquals("张学员", text(qr, R.id.my_qr_nick));
		assertEquals("http://media.drivelearn.example/qr/1001_300x300.png", shown((ImageView) qr.findViewById(R.id.my_qr_img)));
		assertEquals("http://media.drivelearn.example/head/u1001_200x200.png",
				shown((ImageView) qr.findViewById(R.id.my_qr_head)));

		MyCollectActivity collect = Screens.open(MyCollectActivity.class);
		assertTrue(Screens.texts(collect.getWindow().getDecorView()).startsWith("我的收藏"));
		assertFalse(collect.isFinishing());
	}
}
