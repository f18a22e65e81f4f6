package com.albetia.drivelearn;

import static com.albetia.drivelearn.AccountJobsTest.meTab;
import static com.albetia.drivelearn.AccountJobsTest.tap;
import static com.albetia.drivelearn.AccountJobsTest.text;
import static com.albetia.drivelearn.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.drivelearn.constant.ConstantParam;
import com.albetia.drivelearn.utils.UserInfoUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * Jobs A8-A12: settings and its entries, push on/off, feedback, about, the help pages and web pages,
 * from the Me tab as the user reaches them, then the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = Screens.backend();
	}

	/** What the backend holds in one of its tables, as its operator would read it. */
	@SuppressWarnings("unchecked")
	static List<JSONObject> table(BackendServer s, String name) throws Exception {
		Field f = BackendServer.class.getDeclaredField("tables");
		f.setAccessible(true);
		return ((Map<String, List<JSONObject>>) f.get(s)).getOrDefault(name, List.of());
	}

	/** The page the web view was given, once its address has been loaded; the page the backend serves there. */
	static String page(WebView web) throws Exception {
		Screens.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void delete(File f) {
		File[] in = f.listFiles();
		for (int i = 0; in != null && i < in.length; i++) {
			delete(in[i]);
		}
		f.delete();
	}

	static int rightIcon(TextView v) {
		return shadowOf(v.getCompoundDrawables()[2]).getCreatedFromResId();
	}

	@Test
	public void settingsCacheAndEntries() throws Exception {
		MainActivity main = meTab().get();
		// Once the next splash picture is stored, the cache is emptied and holds just these files.
		Screens.until(() -> main.getSharedPreferences("preference_file", 0).contains("preference_splash_drawable_local_path"));
		File dir = new File(ConstantParam.IMAGE_SAVE_CACHE);
		delete(new File(ConstantParam.BASE_CACHR_DIR));
		dir.mkdirs();
		Files.write(new File(dir, "load_img.jpg").toPath(), new byte[200 * 1024]);
		Files.write(new File(ConstantParam.BASE_CACHR_DIR, "b.dat").toPath(), new byte[100 * 1024]);
		tap(main, R.id.tv_center_set_up);
		SetUpActivity setUp = Screens.open(SetUpActivity.class, Screens.started(SetUpActivity.class));
		Screens.until(() -> text(setUp, R.id.tv_set_up_clear).equals("300.00KB"));
		tap(setUp, R.id.tv_set_up_clear);
		Screens.until(() -> text(setUp, R.id.tv_set_up_clear).equals("0KB"));
		assertFalse(new File(dir, "load_img.jpg").exists());
		assertFalse(new File(ConstantParam.BASE_CACHR_DIR).exists());
		tap(setUp, R.id.tv_set_up_clear);
		Screens.toast("暂无缓存可清除");

		// Logged out: the password row is hidden, feedback opens, the rest asks for a login.
		assertEquals(View.GONE, setUp.findViewById(R.id.tv_set_up_psw).getVisibility());
		tap(setUp, R.id.tv_set_up_opinion);
		Screens.started(FeedBackActivity.class);
		tap(setUp, R.id.tv_set_up_new_msg);
		Screens.started(LoginActivity.class);
		tap(setUp, R.id.tv_set_up_pay_psw);
		Screens.started(LoginActivity.class);

		Screens.login();
		SetUpActivity in = Screens.open(SetUpActivity.class);
		int[] ids = { R.id.tv_set_up_opinion, R.id.tv_set_up_psw, R.id.tv_set_up_new_msg, R.id.tv_set_up_pay_psw };
		Class<?>[] screens = { FeedBackActivity.class, UpdateUserPswActivity.class, NewMsgSetUpActivity.class,
				SetPayPswActivity.class };
		for (int i = 0; i < ids.length; i++) {
			tap(in, ids[i]);
			assertEquals(screens[i].getName(), Screens.nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void pushOnAndOffStoredByTheBackend() {
		com.igexin.sdk.PushManager.getInstance().deliverClientId(org.robolectric.RuntimeEnvironment.getApplication(), "cid-7");
		Screens.login();
		SetUpActivity setUp = Screens.open(SetUpActivity.class);
		tap(setUp, R.id.tv_set_up_new_msg);
		NewMsgSetUpActivity msg = Screens.open(NewMsgSetUpActivity.class, Screens.started(NewMsgSetUpActivity.class));
		Screens.until(() -> msg.findViewById(R.id.tv_tuisong_set) != null);
		TextView toggle = msg.findViewById(R.id.tv_tuisong_set);
		assertEquals(R.drawable.set_up_on, rightIcon(toggle));
		toggle.performClick();
		Screens.toast("处理成功");
		assertEquals(R.drawable.set_up_off, rightIcon(toggle));
		NewMsgSetUpActivity again = Screens.open(NewMsgSetUpActivity.class);
		Screens.until(() -> again.findViewById(R.id.tv_tuisong_set) != null);
		assertEquals(R.drawable.set_up_off, rightIcon(again.findViewById(R.id.tv_tuisong_set)));
		ShadowToast.reset();
		((TextView) again.findViewById(R.id.tv_tuisong_set)).performClick();
		Screens.toast("处理成功");
		assertEquals(R.drawable.set_up_on, rightIcon(again.findViewById(R.id.tv_tuisong_set)));
	}

	@Test
	public void feedbackStored() throws Exception {
		SetUpActivity setUp = Screens.open(SetUpActivity.class);
		tap(setUp, R.id.tv_set_up_opinion);
		FeedBackActivity fb = Screens.open(FeedBackActivity.class, Screens.started(FeedBackActivity.class));
		type(fb, R.id.et_feedback, "   ");
		tap(fb, R.id.tv_feedback_sure);
		Screens.toast("请输入您的意见");
		type(fb, R.id.et_feedback, "希望增加夜间练车时段");
		tap(fb, R.id.tv_feedback_sure);
		Screens.until(fb::isFinishing);
		JSONObject stored = table(server, "feedback").get(0);
		assertEquals("希望增加夜间练车时段", stored.getString("feed_back_content"));
		assertEquals("0", stored.getString("user_id"));

		Screens.login();
		FeedBackActivity mine = Screens.open(FeedBackActivity.class);
		type(mine, R.id.et_feedback, "教练很耐心");
		tap(mine, R.id.tv_feedback_sure);
		Screens.until(mine::isFinishing);
		assertEquals("1001", table(server, "feedback").get(0).getString("user_id"));
	}

	@Test
	public void aboutVersionPagesAndShare() throws Exception {
		MainActivity main = meTab().get();
		tap(main, R.id.tv_center_about_us);
		AboutUsActivity about = Screens.open(AboutUsActivity.class, Screens.started(AboutUsActivity.class));
		assertEquals(about.getString(R.string.app_name) + " 1.0", text(about, R.id.tv_version_num));

		tap(about, R.id.tv_about_us);
		WebViewHelperActivity aboutPage = Screens.open(WebViewHelperActivity.class,
				Screens.started(WebViewHelperActivity.class));
		assertTrue(page(aboutPage.findViewById(R.id.wv_helper)).contains("驾考学车为学员提供报名"));
		tap(about, R.id.tv_about_us_help);
		WebViewHelperActivity help = Screens.open(WebViewHelperActivity.class,
				Screens.started(WebViewHelperActivity.class));
		assertTrue(page(help.findViewById(R.id.wv_helper)).contains("使用帮助"));

		tap(about, R.id.tv_shape_app);
		Intent chooser = shadowOf(about).getNextStartedActivityForResult().intent;
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://api.app.example/download.html"));

		tap(about, R.id.tv_go_commit);
		assertEquals("market://details?id=com.albetia.drivelearn", Screens.nextStarted().getDataString());
		tap(about, R.id.tv_version_update);
		Screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1.1.0")
				|| Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本"));
	}

	@Test
	public void helpPagesByIdAndWebPagesByUrl() throws Exception {
		for (String[] k : new String[][] { { "2", "注册即表示" }, { "8", "共100题" }, { "9", "共50题" } }) {
			Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebViewHelperActivity.class);
			WebViewHelperActivity w = Screens.open(WebViewHelperActivity.class, i.putExtra("helper_id", k[0]));
			assertTrue(page(w.findViewById(R.id.wv_helper)).contains(k[1]));
		}
		// A help record the backend doesn't have: the page fails and offers a reload.
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebViewHelperActivity.class);
		WebViewHelperActivity none = Screens.open(WebViewHelperActivity.class, i.putExtra("helper_id", "99"));
		Screens.until(() -> none.findViewById(R.id.wv_helper) == null
				&& Screens.texts(none.getWindow().getDecorView()).length() > 0);

		Intent s = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WjhSubjectAnswerSkillActivity.class);
		WjhSubjectAnswerSkillActivity skills = Screens.open(WjhSubjectAnswerSkillActivity.class, s.putExtra("subjectType", "1"));
		Screens.until(() -> skills.getPageDataList() != null);
		ListView list = skills.getPageListView();
		int first = list.getHeaderViewsCount();
		list.performItemClick(null, first, 0);
		WebViewActivity web = Screens.open(WebViewActivity.class, Screens.started(WebViewActivity.class));
		assertTrue(page(web.findViewById(R.id.wv_helper)).contains("红灯停"));
	}
}
