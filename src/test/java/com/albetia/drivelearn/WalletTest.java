/*
 * Robolectric tests that drive the wallet screens against the backend from Screens.backend(), with
 * a logged-in user set up before each test. Each test reaches a screen from the Me tab or opens it
 * directly, fills fields and taps buttons, then checks shown texts, toasts and stored account
 * data. Robolectric does not pass results between activities, so the tests hand each child
 * screen's result to its parent with receiveResult. The static helpers read and type text, tap
 * digits on the latest popup pad, and count list rows found by a depth-first walk of the view
 * tree. account() adds a withdrawal account straight through UserDataManager, so tests that only
 * need one skip the add screen.
 */
package com.albetia.drivelearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albetia.drivelearn.data.UserDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** My account, wallet, money flow, frozen amounts, withdrawal accounts, withdrawal, pay password. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/**
	 * Verification codes are requested for this number, and server.lastCode reads them back by the
	 * same number.
	 */
	static final String PHONE = "13800000000";
	/**
	 * Kept so tests can read the verification code the backend last issued.
	 */
	BackendServer server;

	@Before
	public void setUp() {
		// Runs before every test, so each test gets its backend reference and a logged-in session
		// before opening any screen.
		server = Screens.backend();
		Screens.login();
	}

	/** Me tab → My account, once its figures have arrived. */
	static MyAccountAmmountActivity myAccount() {
		MainActivity main = Screens.main();
		main.findViewById(4).performClick();
		// The My account entry is only there once the tab's content has been built, so the click
		// waits for it.
		Screens.until(() -> main.findViewById(R.id.tv_center_my_account) != null);
		main.findViewById(R.id.tv_center_my_account).performClick();
		// Opens the screen with the intent MainActivity started, so it sees the same extras the
		// app passed.
		MyAccountAmmountActivity a = Screens.open(MyAccountAmmountActivity.class,
				Screens.started(MyAccountAmmountActivity.class));
		// A non-empty points field is the sign that the figures arrived; text() returns "" while
		// the view is missing, so this condition can be checked early without failing.
		Screens.until(() -> text(a, R.id.tv_account_point).length() > 0);
		return a;
	}

	/**
	 * Returns "" for an absent view rather than failing, so it can sit inside wait conditions
	 * before the layout exists.
	 */
	static String text(Activity a, int id) {
		TextView t = a.findViewById(id);
		return t == null ? "" : t.getText().toString();
	}

	/**
	 * The view must be an EditText, or the cast throws ClassCastException.
	 */
	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** Taps the digits on the six-digit pad the screen shows. */
	static void pad(String digits) {
		// Reads the most recent popup from the application shadow, so it must run after the tap
		// that opens the pad.
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Indexed by digit value: keys[0] is the 0 key and keys[9] is the 9 key.
		int[] keys = { R.id.tv_psw_0, R.id.tv_psw_1, R.id.tv_psw_2, R.id.tv_psw_3, R.id.tv_psw_4, R.id.tv_psw_5,
				R.id.tv_psw_6, R.id.tv_psw_7, R.id.tv_psw_8, R.id.tv_psw_9 };
		for (char c : digits.toCharArray()) {
			// c - '0' maps '0'..'9' to 0..9, so "123456" taps keys[1] through keys[6]; a non-digit
			// character falls outside the array.
			w.getContentView().findViewById(keys[c - '0']).performClick();
		}
	}

	/**
	 * Opens the screen and returns only once it lists at least the given number of data rows.
	 */
	static <T extends Activity> T list(Class<T> c, Intent i, int rows) {
		T a = Screens.open(c, i);
		Screens.until(() -> rowsOf(a) >= rows);
		return a;
	}

	static int rowsOf(Activity a) {
		ListView l = findList(a.getWindow().getDecorView());
		// Counts data rows only. For example, 3 adapter items with one header and one footer give
		// 1. With no ListView or no adapter yet, the count is 0.
		return l == null || l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount()
				- l.getFooterViewsCount();
	}

	/**
	 * Depth-first, in child order. The root is returned if it is itself a ListView; otherwise the
	 * first ListView found below it is returned, or null.
	 */
	static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				ListView l = findList(g.getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** An Alipay account added through the app's own request, as the add screen sends it. */
	void account(String acc) {
		// The code must be requested first: addAccount reads server.lastCode(PHONE), which holds a
		// code only after this request.
		UserDataManager.getVerifyCodeNew(PHONE, "2");
		UserDataManager.addAccount("张三", "1001", server.lastCode(PHONE), "0", acc, "1");
	}

	@Test
	public void myAccountAndWallets() {
		// The expected balance, study and point figures come from the backend's data for the
		// logged-in user.
		MyAccountAmmountActivity a = myAccount();
		assertEquals("￥5000.00", text(a, R.id.tv_account_balance));
		assertEquals("10", text(a, R.id.tv_account_study));
		assertEquals("120", text(a, R.id.tv_account_point));
		a.findViewById(R.id.tv_account_balance).performClick();
		Intent i = Screens.started(WjhMyWalletActivity.class);
		WjhMyWalletActivity w = Screens.open(WjhMyWalletActivity.class, i);
		assertEquals("￥5000.00", text(w, R.id.tv_wallet_balance));
		assertEquals("￥0.00", text(w, R.id.tv_frozen_amount));
		// The older wallet screen is opened with a copy of the same intent retargeted to
		// MyWalletActivity, so both wallet screens are checked with identical extras.
		MyWalletActivity old = Screens.open(MyWalletActivity.class, new Intent(i).setClass(w, MyWalletActivity.class));
		assertEquals("￥5000.00", text(old, R.id.tv_wallet_balance));
	}

	@Test
	public void withdrawLowersBalanceAndShowsInFlows() {
		// The account is added before the screens open, so the choose list has a row to pick.
		account("alipay@example.com");
		MyAccountAmmountActivity a = myAccount();
		a.findViewById(R.id.tv_account_balance).performClick();
		WjhMyWalletActivity w = Screens.open(WjhMyWalletActivity.class, Screens.started(WjhMyWalletActivity.class));
		w.findViewById(R.id.tv_wallet_tixian).performClick();
		Intent wi = Screens.started(WithDrawalsActivity.class);
		WithDrawalsActivity d = Screens.open(WithDrawalsActivity.class, wi);
		Screens.until(() -> text(d, R.id.tv_tixian_can_balance).length() > 0);
		assertEquals("5000.00", text(d, R.id.tv_tixian_can_balance));
		d.findViewById(R.id.tv_tixian_choose).performClick();
		Intent ci = Screens.started(MyAccountChooseActivity.class);
		MyAccountChooseActivity c = list(MyAccountChooseActivity.class, ci, 1);
		ListView l = findList(c.getWindow().getDecorView());
		// Position getHeaderViewsCount() is the first data row, whatever headers the list adds.
		l.performItemClick(null, l.getHeaderViewsCount(), 0);
		// Hands the choose screen's result back to the withdrawal screen, which then shows the
		// chosen account's name.
		shadowOf(d).receiveResult(ci, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals("张三", text(d, R.id.tv_tixian_account_name));
		type(d, R.id.et_tixian_amount, "100");
		d.findViewById(R.id.tv_tixian_sure).performClick();
		// 123456 is the pay password the backend starts with; payPasswordSetWithCodeThenAskedByPad
		// shows it is refused once a new one is set.
		pad("123456");
		Screens.toast("提现申请成功");
		// Feeding the withdrawal result to the wallet makes it reload: 5000.00 - 100 = 4900.00.
		shadowOf(w).receiveResult(wi, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals("￥4900.00", text(w, R.id.tv_wallet_balance));
		// myAccount() builds a fresh My account screen, so this checks the backend's figure rather
		// than a cached view.
		assertEquals("￥4900.00", text(myAccount(), R.id.tv_account_balance));

		w.findViewById(R.id.tv_wallet_water).performClick();
		AmountWaterActivity water = Screens.open(AmountWaterActivity.class, Screens.started(AmountWaterActivity.class));
		// The flow list is switched to the tab that holds the withdrawal request before its text
		// is awaited.
		water.findViewById(R.id.ll_water_j_note).performClick();
		Screens.until(() -> Screens.texts(water.getWindow().getDecorView()).contains("申请提现"));
		w.findViewById(R.id.ll_frozen_amount).performClick();
		// The 100.00 withdrawn is held as a frozen amount, listed on the details screen.
		WjhFrozenAmountDetailsActivity f = list(WjhFrozenAmountDetailsActivity.class,
				Screens.started(WjhFrozenAmountDetailsActivity.class), 1);
		assertTrue(Screens.texts(f.getWindow().getDecorView()).contains("100.00"));
	}

	@Test
	public void withdrawalAccountsAddDefaultDelete() {
		MyAccountAmmountActivity a = myAccount();
		a.findViewById(R.id.tv_account_balance).performClick();
		WjhMyWalletActivity w = Screens.open(WjhMyWalletActivity.class, Screens.started(WjhMyWalletActivity.class));
		w.findViewById(R.id.tv_wallet_account).performClick();
		MyAccountSetUpActivity set = Screens.open(MyAccountSetUpActivity.class, Screens.started(MyAccountSetUpActivity.class));
		// Pass 0 fills the first fragment of AddAccountActivity and pass 1 the second, each with
		// its own account and name.
		for (int tab = 0; tab < 2; tab++) {
			set.findViewById(0).performClick();
			AddAccountActivity add = Screens.open(AddAccountActivity.class, Screens.started(AddAccountActivity.class));
			View f = add.getSupportFragmentManager().getFragments().get(tab).getView();
			f.findViewById(R.id.tv_add_account_get_code).performClick();
			Screens.toast("验证码获取成功");
			((EditText) f.findViewById(R.id.et_add_account_code)).setText(server.lastCode(PHONE));
			((EditText) f.findViewById(R.id.et_add_account_account)).setText(tab == 0 ? "zs@example.com" : "wx_zs");
			((EditText) f.findViewById(R.id.et_add_account_name)).setText(tab == 0 ? "张三" : "张三微信");
			f.findViewById(R.id.tv_add_account_sure).performClick();
			Screens.toast("添加成功");
			// After each add, the app starts the setup screen again; it is reopened and awaited
			// with tab + 1 rows.
			set = list(MyAccountSetUpActivity.class, Screens.started(MyAccountSetUpActivity.class), tab + 1);
		}
		ListView l = findList(set.getWindow().getDecorView());
		assertTrue(Screens.texts(set.getWindow().getDecorView()).contains("张三微信"));
		Object before = l.getAdapter();
		// Builds the first data row's view through the adapter and taps its set-default control.
		l.getAdapter().getView(l.getHeaderViewsCount(), null, l).findViewById(R.id.tv_set_def_account).performClick();
		// A new adapter instance marks that the list has reloaded after the change.
		Screens.until(() -> l.getAdapter() != before);
		// Stored account values are compared in Base64 form, hence enc(); the default must now be
		// the second account added.
		assertTrue(UserDataManager.defaultAccountFees("1001").contains(enc("wx_zs")));
		// Deletes the second data row, confirming through the latest dialog; afterwards one row is
		// left and the first account added is no longer stored.
		l.getAdapter().getView(l.getHeaderViewsCount() + 1, null, l).findViewById(R.id.tv_del_account).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
		Screens.toast("删除成功");
		assertEquals(1, rowsOf(set));
		assertTrue(!UserDataManager.getMyAccountList("1001").contains(enc("zs@example.com")));
	}

	/**
	 * Base64 of the UTF-8 bytes; for example "ab" gives "YWI=".
	 */
	static String enc(String s) {
		return java.util.Base64.getEncoder().encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	@Test
	public void payPasswordSetWithCodeThenAskedByPad() {
		account("alipay@example.com");
		MainActivity main = Screens.main();
		main.findViewById(4).performClick();
		Screens.until(() -> main.findViewById(R.id.tv_center_set_up) != null);
		main.findViewById(R.id.tv_center_set_up).performClick();
		SetUpActivity su = Screens.open(SetUpActivity.class, Screens.started(SetUpActivity.class));
		// Setting a pay password needs a verification code requested for PHONE, read back from the
		// server.
		su.findViewById(R.id.tv_set_up_pay_psw).performClick();
		SetPayPswActivity p = Screens.open(SetPayPswActivity.class, Screens.started(SetPayPswActivity.class));
		p.findViewById(R.id.tv_set_pay_get).performClick();
		Screens.toast("验证码获取成功");
		type(p, R.id.et_set_pay_code, server.lastCode(PHONE));
		type(p, R.id.et_set_pay_psw, "654321");
		type(p, R.id.et_set_pay_psw_ones, "654321");
		p.findViewById(R.id.tv_set_pay_sure).performClick();
		Screens.toast("处理成功");
		// Finishing is how the screen shows the new password was accepted.
		assertTrue(p.isFinishing());
		WithDrawalsActivity d = Screens.open(WithDrawalsActivity.class);
		Screens.until(() -> text(d, R.id.tv_tixian_can_balance).length() > 0);
		type(d, R.id.et_tixian_amount, "50");
		d.findViewById(R.id.tv_tixian_sure).performClick();
		// After the change the starting password is refused, and a second tap on the sure button
		// brings the pad up again for the new one.
		pad("123456");
		Screens.toast("提现密码错误");
		d.findViewById(R.id.tv_tixian_sure).performClick();
		pad("654321");
		Screens.toast("提现申请成功");
	}

	/** The refusals: no account, empty amount, low balance, and codes that were never asked for. */
	@Test
	public void refusals() {
		// No withdrawal account exists yet, so the first refusal is for the missing account.
		WithDrawalsActivity d = Screens.open(WithDrawalsActivity.class);
		Screens.until(() -> text(d, R.id.tv_tixian_can_balance).length() > 0);
		type(d, R.id.et_tixian_amount, "50");
		d.findViewById(R.id.tv_tixian_sure).performClick();
		Screens.toast("选择账户");
		account("alipay@example.com");
		WithDrawalsActivity d2 = Screens.open(WithDrawalsActivity.class);
		// Once an account exists, its name is filled in before the refusals that depend on it are
		// tried.
		Screens.until(() -> text(d2, R.id.tv_tixian_account_name).length() > 0);
		d2.findViewById(R.id.tv_tixian_sure).performClick();
		Screens.toast("请输入提现金额");
		// 5000.01 is 0.01 over the 5000.00 balance, so it is refused after the pad is used.
		type(d2, R.id.et_tixian_amount, "5000.01");
		d2.findViewById(R.id.tv_tixian_sure).performClick();
		pad("123456");
		Screens.toast("余额不足");

		AddAccountActivity add = Screens.open(AddAccountActivity.class);
		Screens.until(() -> add.findViewById(R.id.tv_add_account_sure) != null);
		// No code was requested for this form, so the typed code is refused.
		type(add, R.id.et_add_account_code, "123456");
		type(add, R.id.et_add_account_account, "wx_zs");
		type(add, R.id.et_add_account_name, "张三");
		add.findViewById(R.id.tv_add_account_sure).performClick();
		Screens.toast("验证码错误");
		// Clears the earlier toast with the same text, so the next check can only match the
		// pay-password screen's toast.
		ShadowToast.reset();
		SetPayPswActivity p = Screens.open(SetPayPswActivity.class);
		type(p, R.id.et_set_pay_code, "123456");
		type(p, R.id.et_set_pay_psw, "654321");
		type(p, R.id.et_set_pay_psw_ones, "654321");
		p.findViewById(R.id.tv_set_pay_sure).performClick();
		Screens.toast("验证码错误");
		// Refused, so the screen stays open.
		assertTrue(!p.isFinishing());
	}
}
