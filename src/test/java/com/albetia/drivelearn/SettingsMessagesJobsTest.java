/*
 * Walks the settings, message and account-related screens end to end against a backend started
 * fresh before each test, mostly through the tap, submit, type and text helpers taken from
 * AccountJobsTest. Checks go both ways: what the screens show and start, and what the backend
 * stored, read by reflection on its private tables field and invoked through its private notice
 * method. Static helpers fetch a web view's page over HTTP, delete cache directories, find a
 * laid-out list row by its text and read a TextView's right-hand drawable. Several tests rely on
 * the seed data, such as the demo student's user id 1001.
 */
package com.albetia.drivelearn;

import static com.albetia.drivelearn.AccountJobsTest.confirm;
import static com.albetia.drivelearn.AccountJobsTest.meTab;
import static com.albetia.drivelearn.AccountJobsTest.shown;
import static com.albetia.drivelearn.AccountJobsTest.submit;
import static com.albetia.drivelearn.AccountJobsTest.tap;
import static com.albetia.drivelearn.AccountJobsTest.text;
import static com.albetia.drivelearn.AccountJobsTest.type;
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
import android.widget.TextView;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Settings, push on/off, feedback, about, help and web pages, system messages, push,
 * my recommendations, my QR code and my collection, as the user reaches them; then the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMessagesJobsTest {

	/**
	 * Set before each test so every assertion reads the tables of the backend the screens of that
	 * test talk to.
	 */
	private BackendServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Screens.backend stops the previous test's server, so no stored rows carry over.
		server = Screens.backend();
	}

	/** What the backend holds in one of its tables, as its operator would read it. */
	@SuppressWarnings("unchecked")
	static List<JSONObject> table(BackendServer s, String name) {
		try {
			// Reads BackendServer's private tables field; getOrDefault gives an empty immutable
			// list for a table with no rows yet.
			Field f = BackendServer.class.getDeclaredField("tables");
			f.setAccessible(true);
			return ((Map<String, List<JSONObject>>) f.get(s)).getOrDefault(name, List.of());
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test as an assertion rather than an unexpected exception.
			throw new AssertionError(e);
		}
	}

	/** The page the backend serves at the address the web view was given. */
	static String page(WebView web) throws Exception {
		// Waits until the web view has been given a URL, then fetches that URL with a plain
		// connection, so the text returned is the backend's response.
		Screens.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void delete(File f) {
		// listFiles is null for a plain file or a missing path, which ends the recursion; the
		// result of delete is ignored.
		File[] in = f.listFiles();
		for (int i = 0; in != null && i < in.length; i++) {
			delete(in[i]);
		}
		f.delete();
	}

	static int rightIcon(Object v) {
		// Index 2 of getCompoundDrawables is the right-hand drawable; the shadow reports the
		// resource it was made from, so the on and off states are compared by resource id.
		return shadowOf(((TextView) v).getCompoundDrawables()[2]).getCreatedFromResId();
	}

	/** The list row that shows the text, the list laid out. */
	static View row(ListView list, String text) {
		// Laying the list out at 480 by 2000 px makes it create its row views. Only rows that fit
		// in that height are searched, and null means no laid-out row shows the text.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Screens.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void settingsCacheAndEntries() throws Exception {
		var main = meTab().get();
		// Once the next splash picture is stored, the cache is emptied and holds just these files.
		Screens.until(() -> main.getSharedPreferences("preference_file", 0).contains("preference_splash_drawable_local_path"));
		// Image cache directory, recreated below inside the emptied base cache directory.
		var dir = new File(ConstantParam.IMAGE_SAVE_CACHE);
		// Emptying the base cache first makes the shown size exactly the two files written next.
		delete(new File(ConstantParam.BASE_CACHR_DIR));
		dir.mkdirs();
		// 200 KB here plus 100 KB below gives the 300.00KB the clear row must show.
		Files.write(new File(dir, "load_img.jpg").toPath(), new byte[200 * 1024]);
		Files.write(new File(ConstantParam.BASE_CACHR_DIR, "b.dat").toPath(), new byte[100 * 1024]);
		tap(main, R.id.tv_center_set_up);
		var setUp = Screens.open(SetUpActivity.class, Screens.started(SetUpActivity.class));
		Screens.until(() -> text(setUp, R.id.tv_set_up_clear).equals("300.00KB"));
		tap(setUp, R.id.tv_set_up_clear);
		// An empty cache is shown as 0KB, without decimals.
		Screens.until(() -> text(setUp, R.id.tv_set_up_clear).equals("0KB"));
		assertFalse(new File(ConstantParam.BASE_CACHR_DIR).exists());
		// With nothing left, tapping the clear row again answers with that message.
		submit(setUp, R.id.tv_set_up_clear, "暂无缓存可清除");

		// Logged out: the password row is hidden, feedback opens, the rest asks for a login.
		assertEquals(View.GONE, setUp.findViewById(R.id.tv_set_up_psw).getVisibility());
		// Parallel arrays: tapping ids[i] must start screens[i]. The login before index 3 means
		// the first three taps run logged out and the last four logged in, so feedback is tried in
		// both states.
		int[] ids = { R.id.tv_set_up_opinion, R.id.tv_set_up_new_msg, R.id.tv_set_up_pay_psw, R.id.tv_set_up_opinion,
				R.id.tv_set_up_psw, R.id.tv_set_up_new_msg, R.id.tv_set_up_pay_psw };
		Class<?>[] screens = { FeedBackActivity.class, LoginActivity.class, LoginActivity.class, FeedBackActivity.class,
				UpdateUserPswActivity.class, NewMsgSetUpActivity.class, SetPayPswActivity.class };
		for (int i = 0; i < ids.length; i++) {
			if (i == 3) {
				Screens.login();
			}
			tap(setUp, ids[i]);
			// nextStarted consumes the intent, so each tap is checked against the start it caused.
			assertEquals(screens[i].getName(), Screens.nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void pushOnAndOffStoredByTheBackend() {
		// A push client id is delivered before logging in.
		PushManager.getInstance().deliverClientId(app, "cid-7");
		Screens.login();
		var setUp = Screens.open(SetUpActivity.class);
		tap(setUp, R.id.tv_set_up_new_msg);
		var msg = Screens.open(NewMsgSetUpActivity.class, Screens.started(NewMsgSetUpActivity.class));
		// The switch row is waited for because it may appear only after the screen has loaded.
		Screens.until(() -> msg.findViewById(R.id.tv_tuisong_set) != null);
		// Push starts on; each successful submit flips the icon.
		assertEquals(R.drawable.set_up_on, rightIcon(msg.findViewById(R.id.tv_tuisong_set)));
		submit(msg, R.id.tv_tuisong_set, "处理成功");
		assertEquals(R.drawable.set_up_off, rightIcon(msg.findViewById(R.id.tv_tuisong_set)));
		// A second instance re-reads the state, so the off icon here has to come from the stored
		// setting and not from the first screen's view.
		var again = Screens.open(NewMsgSetUpActivity.class);
		Screens.until(() -> again.findViewById(R.id.tv_tuisong_set) != null);
		assertEquals(R.drawable.set_up_off, rightIcon(again.findViewById(R.id.tv_tuisong_set)));
		submit(again, R.id.tv_tuisong_set, "处理成功");
		assertEquals(R.drawable.set_up_on, rightIcon(again.findViewById(R.id.tv_tuisong_set)));
	}

	@Test
	public void feedbackStored() throws Exception {
		var setUp = Screens.open(SetUpActivity.class);
		tap(setUp, R.id.tv_set_up_opinion);
		var fb = Screens.open(FeedBackActivity.class, Screens.started(FeedBackActivity.class));
		// Whitespace-only text is refused with the enter-your-opinion message.
		submit(fb, R.id.tv_feedback_sure, "请输入您的意见", R.id.et_feedback, "   ");
		submit(fb, R.id.tv_feedback_sure, "处理成功", R.id.et_feedback, "希望增加夜间练车时段");
		// Index 0 is read again after the second submit and then holds the logged-in user's entry.
		JSONObject stored = table(server, "feedback").get(0);
		assertEquals("希望增加夜间练车时段", stored.getString("feed_back_content"));
		// Feedback sent while logged out is stored with user id 0.
		assertEquals("0", stored.getString("user_id"));
		Screens.login();
		var mine = Screens.open(FeedBackActivity.class);
		submit(mine, R.id.tv_feedback_sure, "处理成功", R.id.et_feedback, "教练很耐心");
		assertEquals("1001", table(server, "feedback").get(0).getString("user_id"));
	}

	@Test
	public void aboutVersionPagesAndShare() throws Exception {
		var main = meTab().get();
		tap(main, R.id.tv_center_about_us);
		var about = Screens.open(AboutUsActivity.class, Screens.started(AboutUsActivity.class));
		// The version row shows the app name followed by the build's version name.
		assertEquals(about.getString(R.string.app_name) + " 1.0", text(about, R.id.tv_version_num));
		// Parallel arrays: each about-screen row opens the help web page whose text is in pages at
		// the same index.
		int[] ids = { R.id.tv_about_us, R.id.tv_about_us_help };
		String[] pages = { "驾考学车为学员提供报名", "登录后可在首页预约教练" };
		for (int i = 0; i < ids.length; i++) {
			tap(about, ids[i]);
			var w = Screens.open(WebViewHelperActivity.class, Screens.started(WebViewHelperActivity.class));
			Screens.until(() -> w.findViewById(R.id.wv_helper) != null);
			assertTrue(page(w.findViewById(R.id.wv_helper)).contains(pages[i]));
		}
		tap(about, R.id.tv_shape_app);
		// The share is started for a result through a chooser; the send intent itself is the
		// chooser's EXTRA_INTENT.
		Intent share = shadowOf(about).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://api.app.example/download.html"));
		tap(about, R.id.tv_go_commit);
		// The rating row opens the store page for the app's package.
		assertEquals("market://details?id=com.albetia.drivelearn", Screens.nextStarted().getDataString());
		// Counted before the tap so that only the dialog this tap brings up makes the count grow.
		long offered = Screens.versionOffers();
		tap(about, R.id.tv_version_update);
		Screens.until(() -> Screens.versionOffers() > offered);
	}

	@Test
	public void webPagesByUrlAndAMissingHelpPage() throws Exception {
		// A help record the backend doesn't have: no page, the screen offers a reload.
		var i = new Intent(app, WebViewHelperActivity.class).putExtra("helper_id", "99");
		// Help id 99 is absent from the backend.
		var none = Screens.open(WebViewHelperActivity.class, i);
		String failed = none.getString(R.string.hh_load_failed);
		Screens.until(() -> Screens.texts(none.getWindow().getDecorView()).contains(failed));
		// No web view exists when the record is missing.
		assertNull(none.findViewById(R.id.wv_helper));
		var s = new Intent(app, WjhSubjectAnswerSkillActivity.class).putExtra("subjectType", "1");
		var skills = Screens.open(WjhSubjectAnswerSkillActivity.class, s);
		Screens.until(() -> skills.getPageDataList() != null);
		// The position skips any header views, so the first data row is clicked.
		skills.getPageListView().performItemClick(null, skills.getPageListView().getHeaderViewsCount(), 0);
		var web = Screens.open(WebViewActivity.class, Screens.started(WebViewActivity.class));
		assertTrue(page(web.findViewById(R.id.wv_helper)).contains("红灯停"));
	}

	/** A system message the backend sends, as it does when an order or a reply concerns the user. */
	static void notice(BackendServer s, String type, String id, String title) throws Exception {
		// Invokes BackendServer's private notice method, always for user 1001, with the title
		// wrapped in a paragraph as the HTML body.
		Method m = BackendServer.class.getDeclaredMethod("notice", String.class, String.class, String.class,
				String.class, String.class);
		m.setAccessible(true);
		m.invoke(s, "1001", type, id, title, "<p>" + title + "</p>");
	}

	@Test
	public void systemMessagesListDetailDeleteClear() throws Exception {
		// Types 1 to 4 each lead to their own screen below; type 7 has no screen in this app.
		notice(server, "1", "9001", "兑换成功");
		notice(server, "2", "9002", "商品已发货");
		notice(server, "3", null, "话题有新回复");
		notice(server, "4", null, "留言有新回复");
		notice(server, "7", null, "新类型的消息");
		Screens.login();
		// Screens.main also waits for the version dialog so its answer does not arrive later in
		// the test.
		var main = Screens.main();
		Screens.until(() -> main.findViewById(R.id.hh_ll_top_more) != null);
		tap(main, R.id.hh_ll_top_more);
		var msgs = Screens.open(SystemMsgListActivity.class,
				Screens.started(SystemMsgListActivity.class));
		Screens.until(() -> msgs.getPageDataList() != null);
		ListView list = msgs.getPageListView();
		// The seed already holds an unread message, listed with the five sent here: six rows in
		// all.
		assertTrue(Screens.texts(row(list, "科目一考试安排")).contains("新消息"));
		String[] titles = { "科目一考试安排", "兑换成功", "商品已发货", "话题有新回复", "留言有新回复" };
		Class<?>[] screens = { MySystemMsgDetailActivity.class, MallOrderDetailActivity.class,
				MallOrderDetailActivity.class, TopicMyActivity.class, ZsjMyMsgBoardActivity.class };
		Intent[] opened = new Intent[titles.length];
		// Parallel arrays: clicking titles[i] must start screens[i]; types 1 and 2 carry their ids
		// as orderId.
		for (int i = 0; i < titles.length; i++) {
			View r = row(list, titles[i]);
			// getPositionForView turns the row view into the list position, header rows included.
			list.performItemClick(r, list.getPositionForView(r), 0);
			opened[i] = Screens.started(screens[i]);
		}
		assertEquals("9001", opened[1].getStringExtra("orderId"));
		assertEquals("9002", opened[2].getStringExtra("orderId"));
		// Opening a row marks it read in the list at once.
		assertTrue(Screens.texts(row(list, "兑换成功")).contains("已读"));
		// A type this version doesn't know opens nothing.
		View unknown = row(list, "新类型的消息");
		list.performItemClick(unknown, list.getPositionForView(unknown), 0);
		// The intents above were all consumed, so null here means the click started nothing.
		assertNull(Screens.nextStarted());

		// Opens the detail screen from the intent the list started.
		var detail = Screens.open(MySystemMsgDetailActivity.class, opened[0]);
		Screens.until(() -> detail.findViewById(R.id.tv_system_msg_title) != null);
		assertEquals("科目一考试安排", text(detail, R.id.tv_system_msg_title));
		WebView web = detail.findViewById(R.id.webview_msg_detail);
		// The message body is loaded as HTML data, not from a URL.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("请携带身份证准时到场"));
		// Reloaded, the list shows what the backend holds: the message read in detail as read.
		msgs.onRefresh();
		// The order message was marked read only in the list, so after the reload it is new again.
		Screens.until(() -> Screens.texts(row(list, "兑换成功")).contains("新消息"));
		assertTrue(Screens.texts(row(list, "科目一考试安排")).contains("已读"));

		// The swipe menu's delete on one row; then clear all, confirmed.
		var gone = (ViewGroup) row(list, "商品已发货");
		((ViewGroup) gone.getChildAt(1)).getChildAt(0).performClick();
		// Seed message plus five notices makes six; one deleted leaves the five counted below.
		Screens.toast("删除成功");
		assertNull(row(list, "商品已发货"));
		assertEquals(5, table(server, "messages").size());
		// The clear-all control is found by id 0.
		msgs.findViewById(0).performClick();
		// Clear all goes ahead only after the confirmation dialog is accepted.
		confirm();
		Screens.until(() -> msgs.getPageDataList().isEmpty());
		assertTrue(table(server, "messages").isEmpty());
	}

	@Test
	public void pushClientIdAndPayloads() throws Exception {
		// A client id delivered while logged out is still stored on the device.
		PushManager.getInstance().deliverClientId(app, "cid-out");
		assertEquals("cid-out", UserInfoUtils.getUserInfo(app, "client_id"));
		Screens.login();
		PushManager.getInstance().deliverClientId(app, "cid-42");
		assertEquals("cid-42", UserInfoUtils.getUserInfo(app, "client_id"));
		// The pairing of the id with user 1001 reaches the backend asynchronously, so the devices
		// table is polled.
		Screens.until(() -> table(server, "devices").toString().contains("\"cid-42\",\"user_id\":\"1001\""));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Class<?>[] screens = { SystemMsgListActivity.class, MallOrderDetailActivity.class,
				MallOrderDetailActivity.class, TopicMyActivity.class, ZsjMyMsgBoardActivity.class };
		// Payload type i selects screens[i]: 0 the system message list, 1 and 2 an order detail
		// carrying logid as orderId, 3 and 4 the topic and message-board screens.
		for (int i = 0; i < screens.length; i++) {
			String payload = "{\"title\":\"通知" + i + "\",\"content\":\"内容" + i + "\",\"type\":\"" + i
					+ "\",\"logid\":\"900" + i + "\"}";
			PushManager.getInstance().deliverPayload(app, payload.getBytes(StandardCharsets.UTF_8));
			// Each payload is posted under notification id 1, replacing the previous one.
			Notification n = shadowOf(nm).getNotification(1);
			assertEquals("通知" + i, shadowOf(n).getContentTitle().toString());
			assertEquals("内容" + i, shadowOf(n).getContentText().toString());
			// Sending the content intent starts the screen the payload's type leads to.
			n.contentIntent.send();
			Intent opened = Screens.started(screens[i]);
			assertEquals(i == 1 || i == 2 ? "900" + i : null, opened.getStringExtra("orderId"));
		}
		// A payload that is not JSON shows nothing.
		nm.cancelAll();
		// Notifications are cleared first so the count of zero reflects only this payload.
		PushManager.getInstance().deliverPayload(app, "not json".getBytes(StandardCharsets.UTF_8));
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void myRecommendations() {
		var reg = Screens.open(RegisterActivity.class);
		// The verification code is requested for the new phone number before registering.
		submit(reg, R.id.et_register_get_code, "验证码获取成功", R.id.et_register_tel, "13900003333");
		tap(reg, R.id.et_register_box);
		// A recommender number matching no user is refused; the code is the one the backend last
		// sent to the number.
		submit(reg, R.id.et_register_sure, "推荐人不存在", R.id.et_register_code, server.lastCode("13900003333"),
				R.id.et_register_psw, "abc123", R.id.et_register_psw_sure, "abc123", R.id.et_recommend, "13911110000");
		// The seed student's number is a valid recommender, so the next tap registers.
		type(reg, R.id.et_recommend, "13800000000");
		tap(reg, R.id.et_register_sure);
		Screens.until(reg::isFinishing);
		// Clears the stored user before logging in as the seed student.
		UserInfoUtils.resetUserInfo(reg);

		Screens.login();
		tap(meTab().get(), R.id.tv_center_my_tui);
		var mine = Screens.open(MySuggestActivity.class, Screens.started(MySuggestActivity.class));
		Screens.until(() -> mine.getPageDataList() != null);
		String shown = Screens.texts(row(mine.getPageListView(), "13900003333"));
		// The row lists name, phone and sign-up time, then the not-signed-up status last; the
		// expected name ends with the phone's last four digits, 3333.
		assertTrue(shown, shown.startsWith("姓名：学员3333\n电话：13900003333\n报名时间：") && shown.endsWith("未报名\n"));
	}

	@Test
	public void myQrCodeAndMyCollection() {
		Screens.login();
		tap(meTab().get(), R.id.img_usercenter_head);
		var info = Screens.open(UserInfoActivity.class, Screens.started(UserInfoActivity.class));
		Screens.until(() -> info.findViewById(R.id.ll_userinfo_qr) != null);
		tap(info, R.id.ll_userinfo_qr);
		var qr = Screens.open(MyQrActivity.class, Screens.started(MyQrActivity.class));
		assertEquals("张学员", text(qr, R.id.my_qr_nick));
		// The QR image address is built from user id 1001 and a 300x300 size.
		assertEquals("http://media.drivelearn.example/qr/1001_300x300.png", shown((ImageView) qr.findViewById(R.id.my_qr_img)));
		var collect = Screens.open(MyCollectActivity.class);
		// The collection screen's texts begin with its title.
		assertTrue(Screens.texts(collect.getWindow().getDecorView()).startsWith("我的收藏"));
	}
}
