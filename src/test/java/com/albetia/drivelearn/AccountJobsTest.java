package com.albetia.drivelearn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.drivelearn.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import backend.Answers;
import backend.BackendServer;

/**
 * Log in, register, reset the password, the Me tab, the profile, change the password and
 * the phone number, each from where the user starts it, then the refusals the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = Screens.backend();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Fills each (field id, text) pair, taps the button and waits for the toast it shows. */
	static void submit(Activity a, int button, String toast, Object... fields) {
		for (int i = 0; i < fields.length; i += 2) {
			type(a, (Integer) fields[i], (String) fields[i + 1]);
		}
		ShadowToast.reset();
		tap(a, button);
		Screens.toast(toast);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the sure button of the dialog the screen shows. */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
	}

	/** The main screen with the Me tab chosen by a tap on it. */
	static ActivityController<MainActivity> meTab() {
		ActivityController<MainActivity> c = Screens.main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		c.get().findViewById(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	/** The address Glide loads into the view, once the picture is shown. */
	static Object shown(ImageView v) {
		try {
			Object request = v.getTag();
			Field model = request.getClass().getDeclaredField("model");
			model.setAccessible(true);
			Screens.until(() -> ((com.bumptech.glide.request.Request) v.getTag()).isComplete());
			return model.get(request);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void logInFromTheMeTabAndOut() {
		ActivityController<MainActivity> c = meTab();
		MainActivity main = c.get();
		tap(main, R.id.tv_center_my_account);
		var login = Screens.open(LoginActivity.class, Screens.started(LoginActivity.class));
		submit(login, R.id.tv_login_sure, "登录成功", R.id.et_login_name, "13800000000", R.id.et_login_psw, "123456");
		assertTrue(login.isFinishing());
		assertEquals("1001", UserInfoUtils.getUserID(login));
		c.pause().resume();
		Screens.until(() -> text(main, R.id.tv_center_name).equals("张学员"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_viewline).getVisibility());

		// Log out from the profile: confirmed, the device is unbound, the state cleared, login opens.
		tap(main, R.id.img_usercenter_head);
		var info = Screens.open(UserInfoActivity.class, Screens.started(UserInfoActivity.class));
		Screens.until(() -> info.findViewById(R.id.tv_userinfo_tui) != null);
		tap(info, R.id.tv_userinfo_tui);
		confirm();
		Screens.started(LoginActivity.class);
		assertEquals("", UserInfoUtils.getUserID(info) + UserInfoUtils.getUserInfo(info, "nick_name"));
		c.pause().resume();
		assertEquals(main.getString(R.string.not_login), text(main, R.id.tv_center_name));
	}

	@Test
	public void loginRefusals() {
		var login = Screens.open(LoginActivity.class);
		int n = R.id.et_login_name, p = R.id.et_login_psw, go = R.id.tv_login_sure;
		submit(login, go, "请输入手机号", n, "", p, "123456");
		submit(login, go, "手机号格式有误", n, "1380000000");
		submit(login, go, "请输入密码", n, "13800000000", p, "");
		submit(login, go, "密码错误", p, "654321");
		submit(login, go, "用户不存在", n, "13911112222", p, "123456");
		assertFalse(UserInfoUtils.isLogin(login));
		// The credentials go over TLS: with plain HTTP to the backend cut, logging in still works.
		System.setProperty("http.proxyPort", "1");
		submit(login, go, "登录成功", n, "13800000000", p, "123456");
	}

	@Test
	public void registerWithAnSmsCode() {
		var login = Screens.open(LoginActivity.class);
		tap(login, R.id.tv_login_register);
		var reg = Screens.open(RegisterActivity.class, Screens.started(RegisterActivity.class));
		tap(reg, R.id.et_register_agree);
		assertEquals("2", Screens.started(WebViewHelperActivity.class).getStringExtra("helper_id"));

		submit(reg, R.id.et_register_get_code, "验证码获取成功", R.id.et_register_tel, "13900001111");
		tap(reg, R.id.et_register_box);
		submit(reg, R.id.et_register_sure, "注册成功", R.id.et_register_code, server.lastCode("13900001111"),
				R.id.et_register_psw, "abc123", R.id.et_register_psw_sure, "abc123");
		assertTrue(reg.isFinishing());
		assertTrue(login.isFinishing());
		assertTrue(UserInfoUtils.isLogin(reg));
		assertEquals("13900001111", UserInfoUtils.getUserInfo(reg, "login_name"));
		assertEquals("学员1111", UserInfoUtils.getUserInfo(reg, "nick_name"));
	}

	@Test
	public void registerRefusals() {
		var reg = Screens.open(RegisterActivity.class);
		int tel = R.id.et_register_tel, code = R.id.et_register_code, psw = R.id.et_register_psw;
		int sure = R.id.et_register_psw_sure, go = R.id.et_register_sure;
		submit(reg, R.id.et_register_get_code, "手机号格式有误", tel, "23900001111");
		submit(reg, R.id.et_register_get_code, "手机已被注册", tel, "13800000000");
		// Fields checked in order; then a code that was never asked for, then a taken number.
		submit(reg, go, "请输入验证码", tel, "13900001111");
		submit(reg, go, "密码长度不能少于6位", code, "123456", psw, "abc12");
		submit(reg, go, "两次密码输入不一致", psw, "abc123", sure, "abc124");
		submit(reg, go, "请先同意用户协议", sure, "abc123");
		tap(reg, R.id.et_register_box);
		submit(reg, go, "验证码错误");
		submit(reg, go, "手机已被注册", tel, "13800000000");
		assertFalse(UserInfoUtils.isLogin(reg));
	}

	@Test
	public void resetAForgottenPassword() {
		var login = Screens.open(LoginActivity.class);
		tap(login, R.id.tv_login_forget_psw);
		var forget = Screens.open(ForgetPswActivity.class, Screens.started(ForgetPswActivity.class));
		int tel = R.id.et_register_tel, code = R.id.et_register_code, sure = R.id.et_register_psw_sure;
		int go = R.id.et_register_sure;
		submit(forget, go, "验证码错误", tel, "13800000000", code, "111111", R.id.et_register_psw, "654321", sure,
				"654321");
		submit(forget, R.id.et_register_get_code, "验证码获取成功");
		submit(forget, go, "两次密码输入不一致", code, server.lastCode("13800000000"), sure, "654320");
		submit(forget, go, "处理成功", sure, "654321");
		assertTrue(forget.isFinishing());
		Screens.login("13800000000", "654321");
		// A number that is not registered.
		var other = Screens.open(ForgetPswActivity.class);
		submit(other, R.id.et_register_get_code, "验证码获取成功", tel, "13911112222");
		submit(other, go, "该手机号未注册", code, server.lastCode("13911112222"), R.id.et_register_psw, "654321",
				sure, "654321");
	}

	@Test
	public void meTabEntries() {
		var out = meTab().get();
		tap(out, R.id.tv_center_set_up);
		Screens.started(SetUpActivity.class);
		tap(out, R.id.tv_center_my_note);
		Screens.started(LoginActivity.class);
		Screens.login();
		var main = meTab().get();
		Screens.until(() -> main.findViewById(R.id.tv_center_driv_1).hasOnClickListeners());
		int[] ids = { R.id.tv_center_my_account, R.id.tv_center_my_note, R.id.tv_center_my_topic,
				R.id.tv_center_set_up, R.id.tv_center_about_us, R.id.tv_center_my_tui, R.id.img_usercenter_head,
				R.id.tv_center_receive_address, R.id.tv_center_retest_pay, R.id.tv_center_driv_1 };
		Class<?>[] screens = { MyAccountAmmountActivity.class, NoteActivity.class, TopicMyActivity.class,
				SetUpActivity.class, AboutUsActivity.class, MySuggestActivity.class, UserInfoActivity.class,
				WjhAddressListActivity.class, WjhReTestActivity.class, WjhDriveScheduleDetailsActivity.class };
		for (int i = 0; i < ids.length; i++) {
			tap(main, ids[i]);
			assertEquals(screens[i].getName(), Screens.nextStarted().getComponent().getClassName());
		}
		// Schedule 3 reaches only the first node.
		tap(main, R.id.tv_center_driv_2);
		assertEquals(null, Screens.nextStarted());
		// An answer without a schedule shows the tab with no node to open.
		Answers.without(server, "userinfomyself", "driving_schedule");
		var none = meTab().get();
		Screens.until(() -> text(none, R.id.tv_center_name).equals("张学员"));
		tap(none, R.id.tv_center_driv_1);
		assertEquals(null, Screens.nextStarted());
	}

	@Test
	public void profileHeadImageAndExamPassword() throws Exception {
		Screens.login();
		ActivityController<MainActivity> c = meTab();
		MainActivity main = c.get();
		tap(main, R.id.img_usercenter_head);
		var info = Screens.open(UserInfoActivity.class, Screens.started(UserInfoActivity.class));
		Screens.until(() -> info.findViewById(R.id.tv_userinfo_tel) != null);
		assertEquals("13800000000", text(info, R.id.tv_userinfo_tel));
		assertEquals("张学员", text(info, R.id.tv_userinfo_name));

		// Pick a picture, crop it (the crop screen writes where it is told), upload it.
		var picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", picked);
		tap(info, R.id.img_userinfo_head);
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(1002, crop.requestCode);
		var out = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "jpg", out);
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		Screens.toast("修改成功");
		String url = UserInfoUtils.getUserInfo(info, "head_image");
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(out.toPath()), in.readAllBytes());
		}
		assertEquals(url, shown((ImageView) info.findViewById(R.id.img_userinfo_head)));

		// Exam password through UpdateUserInfoActivity; its answer comes back to the profile.
		tap(info, R.id.tv_userinfo_k_psw);
		IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
		var upd = Screens.open(UpdateUserInfoActivity.class, edit.intent);
		submit(upd, R.id.tv_update_sure, "请输入快车密码");
		submit(upd, R.id.tv_update_sure, "密码长度不能少于6位", R.id.et_update_input, "kk123");
		submit(upd, R.id.tv_update_sure, "修改成功", R.id.et_update_input, "kk1234");
		shadowOf(info).receiveResult(edit.intent, shadowOf(upd).getResultCode(), shadowOf(upd).getResultIntent());
		assertEquals("kk1234", text(info, R.id.tv_userinfo_k_psw));

		// The Me tab, back on top, shows the new picture; a new profile shows what the backend stored.
		c.pause().resume();
		Screens.until(() -> url.equals(shown((ImageView) main.findViewById(R.id.img_usercenter_head))));
		var again = Screens.open(UserInfoActivity.class);
		Screens.until(() -> again.findViewById(R.id.tv_userinfo_k_psw) != null);
		assertEquals("kk1234", text(again, R.id.tv_userinfo_k_psw));
	}

	@Test
	public void changePasswordThenLogInAgain() {
		Screens.login();
		var main = meTab().get();
		tap(main, R.id.tv_center_set_up);
		var setUp = Screens.open(SetUpActivity.class, Screens.started(SetUpActivity.class));
		tap(setUp, R.id.tv_set_up_psw);
		var psw = Screens.open(UpdateUserPswActivity.class,
				Screens.started(UpdateUserPswActivity.class));
		int old = R.id.tv_update_psw_old_psw, now = R.id.tv_update_psw_new_psw, again = R.id.tv_update_psw_sure_new;
		int go = R.id.tv_update_psw_sure;
		submit(psw, go, "请输入旧密码", old, "", now, "abcdef", again, "abcdef");
		submit(psw, go, "密码长度不能少于6位", old, "123456", now, "abc");
		submit(psw, go, "请输入确认密码", now, "abcdef", again, "");
		submit(psw, go, "两次密码输入不一致", again, "abcdeg");
		submit(psw, go, "旧密码错误", old, "111111", again, "abcdef");
		submit(psw, go, "修改成功", old, "123456");
		assertTrue(psw.isFinishing());
		assertTrue(setUp.isFinishing());
		assertFalse(UserInfoUtils.isLogin(psw));
		var login = Screens.open(LoginActivity.class, Screens.started(LoginActivity.class));
		submit(login, R.id.tv_login_sure, "密码错误", R.id.et_login_name, "13800000000", R.id.et_login_psw, "123456");
		Screens.login("13800000000", "abcdef");
	}

	@Test
	public void changePhoneWithAnSmsCode() {
		Screens.login();
		var tel = Screens.open(UpdateUserTelActivity.class);
		int t = R.id.et_update_tel, code = R.id.et_update_tel_code, go = R.id.tv_update_tel_sure;
		submit(tel, R.id.tv_update_tel_get_code, "手机号格式有误", t, "1390000222");
		submit(tel, go, "请输入验证码", t, "13900002222");
		submit(tel, go, "验证码错误", code, "123456");
		submit(tel, go, "手机已被注册", t, "13800000000");
		submit(tel, R.id.tv_update_tel_get_code, "验证码获取成功", t, "13900002222");
		type(tel, code, server.lastCode("13900002222"));
		tap(tel, go);
		Screens.until(tel::isFinishing);
		assertEquals("13900002222", shadowOf(tel).getResultIntent().getStringExtra("tel"));
		assertEquals("13900002222", UserInfoUtils.getUserInfo(tel, "login_name"));
		UserInfoUtils.resetUserInfo(tel);
		Screens.login("13900002222", "123456");
	}
}
