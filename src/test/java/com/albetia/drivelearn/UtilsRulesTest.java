/*
 * Checks the app's utility classes directly and through the screens that use them. It covers login
 * state in UserInfoUtils across save, login and logout, and RegexUtils' phone and ID-card patterns
 * with the login screen's error toast. It also covers ZipTool.unzip's return codes and TurnsUtils'
 * number parsing, rounding and money text filter on an EditText. Only the login test starts the
 * backend.
 */
package com.albetia.drivelearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.albetia.drivelearn.utils.RegexUtils;
import com.albetia.drivelearn.utils.TurnsUtils;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.drivelearn.utils.ZipTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The rules in the app's own utility classes that the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

	/** Logged in after the login screen saves the user; a guest id "0" is not a login; log out keeps the device's keys. */
	@Test
	public void loginStateFollowsSaveAndReset() {
		Context app = RuntimeEnvironment.getApplication();
		Screens.backend();
		// Nothing is saved yet, so there is no login.
		assertFalse(UserInfoUtils.isLogin(app));
		UserInfoUtils.saveUserInfo(app, "user_id", "0");
		assertFalse(UserInfoUtils.isLogin(app));
		// client_id is saved before the login so the logout checks can show that it stays.
		UserInfoUtils.saveUserInfo(app, "client_id", "cid-1");
		Screens.login();
		assertEquals("1001", UserInfoUtils.getUserID(app));
		assertEquals("张学员", UserInfoUtils.getUserInfo(app, "nick_name"));

		UserInfoActivity profile = Screens.open(UserInfoActivity.class);
		Screens.until(() -> profile.findViewById(R.id.tv_userinfo_tui) != null);
		// The logout button opens a confirm dialog, and its sure button logs out and starts
		// LoginActivity.
		profile.findViewById(R.id.tv_userinfo_tui).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_dialog_sure).performClick();
		Screens.started(LoginActivity.class);
		assertFalse(UserInfoUtils.isLogin(app));
		// nick_name is cleared to empty, while client_id and la are kept.
		assertEquals("", UserInfoUtils.getUserInfo(app, "nick_name"));
		assertEquals("cid-1", UserInfoUtils.getUserInfo(app, "client_id"));
		assertEquals("34.803833", UserInfoUtils.getUserInfo(app, "la"));
	}

	/** Phone: 11 digits, 1 then 3-9; ID card: 18 digits (last may be X) or 15, with a real month and day. */
	@Test
	public void phoneAndIdCardRules() {
		for (String ok : new String[] { "13800000000", "19912345678" }) {
			assertTrue(ok, RegexUtils.isMobileExact(ok));
		}
		// Rejected in order: second digit 2, 10 digits, 12 digits, a letter, empty and null; none
		// throws.
		for (String bad : new String[] { "12800000000", "1380000000", "138000000001", "1380000000a", "", null }) {
			assertFalse(bad, RegexUtils.isMobileExact(bad));
		}
		assertTrue(RegexUtils.isIDCard18("41010019900101123X"));
		assertTrue(RegexUtils.isIDCard18("410100199012311234"));
		assertTrue(RegexUtils.isIDCard15("410100901231123"));
		// Rejected in order: month 13, day 32, leading 0, 17 characters, and Y as the last
		// character.
		for (String bad : new String[] { "410100199013011234", "410100199001321234", "010100199001011234",
				"41010019900101123", "41010019900101123Y" }) {
			assertFalse(bad, RegexUtils.isIDCard18(bad));
		}
		assertFalse(RegexUtils.isIDCard15("410100901301123"));
		// An 18-digit number doesn't pass as a 15-digit ID.
		assertFalse(RegexUtils.isIDCard15("410100199001011234"));

		LoginActivity login = Screens.open(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_login_name)).setText("12800000000");
		((EditText) login.findViewById(R.id.et_login_psw)).setText("123456");
		// 12800000000 breaks the phone rule, so the login button shows the format-error toast.
		login.findViewById(R.id.tv_login_sure).performClick();
		Screens.toast(login.getString(R.string.phone_format_error));
	}

	/** A small zip unpacks with its folders and answers 3; a missing zip answers 1. */
	@Test
	public void zipUnpacks() throws Exception {
		File dir = Files.createTempDirectory("zip").toFile();
		File zip = new File(dir, "exam_image.zip");
		// Three entries: a folder, a file inside it with "abc", and a top-level file.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("exam_image/"));
			out.putNextEntry(new ZipEntry("exam_image/q1.jpg"));
			out.write("abc".getBytes("UTF-8"));
			out.putNextEntry(new ZipEntry("readme.txt"));
			out.write("x".getBytes("UTF-8"));
		}
		File to = new File(dir, "out/res/");
		// Unzipping into a folder that doesn't exist yet returns 3 and writes both files; a
		// missing zip returns 1.
		assertEquals(3, ZipTool.unzip(zip.getPath(), to.getPath()));
		assertEquals("abc", new String(Files.readAllBytes(new File(to, "exam_image/q1.jpg").toPath()), "UTF-8"));
		assertTrue(new File(to, "readme.txt").isFile());
		assertEquals(1, ZipTool.unzip(new File(dir, "none.zip").getPath(), to.getPath()));
	}

	/** Numbers that can't be read give the caller's fallback; decimals are rounded; money input is tidied. */
	@Test
	public void turnsFallBackAndFormat() {
		// " 12 " reads as 12, while "1.5", null and "" all give the caller's fallback.
		assertEquals(12, TurnsUtils.getInt(" 12 ", 0));
		assertEquals(-1, TurnsUtils.getInt("1.5", -1));
		assertEquals(1, TurnsUtils.getInt(null, 1));
		assertEquals(0, TurnsUtils.getInt("", 0));
		assertEquals(4.5f, TurnsUtils.getFloat("4.5", 0), 0);
		assertEquals(0f, TurnsUtils.getFloat("abc", 0), 0);
		assertEquals(34.803833, TurnsUtils.getDouble(null, 34.803833), 0);
		// The given decimal count is kept with padding: 12.5 with 2 gives "12.50", and 3 with 0
		// gives "3".
		assertEquals("12.50", TurnsUtils.setDecimalCount(12.5f, 2));
		assertEquals("3", TurnsUtils.setDecimalCount(3f, 0));

		EditText amount = new EditText(RuntimeEnvironment.getApplication());
		// zero(amount) rewrites each text set on the field: "." becomes "0.", a leading zero is
		// dropped from "05", and "1.234" is cut to two decimals.
		TurnsUtils.zero(amount);
		String[][] typed = { { ".", "0." }, { "05", "5" }, { "0.5", "0.5" }, { "1.234", "1.23" } };
		for (String[] t : typed) {
			amount.setText(t[0]);
			assertEquals(t[1], amount.getText().toString());
		}
	}
}
