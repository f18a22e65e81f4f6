/*
 * Pays the study-package, retest and mall order kinds from WjhPayActivity and checks each outcome
 * on screen and in the backend. payScreen builds the Intent the way the order screens do, with
 * payMark choosing the kind, and waits for the balance text before any tap. paidInBackend sends
 * the backend a further pay request for the same order and treats code 104 as paid. setUp clears
 * the static "tools" field of WXPayTools, and @After sets the Alipay and WeChat test answers back
 * to unpaid, so no test inherits another's payment state.
 */
package com.albetia.drivelearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.albetia.drivelearn.data.JsonParse;
import com.albetia.drivelearn.data.MellDataManger;
import com.albetia.drivelearn.data.UserDataManager;
import com.albetia.drivelearn.data.WjhDataManager;
import com.albetia.drivelearn.utils.AlipayTools;
import com.albetia.drivelearn.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.sourceforge.gallarel.WXPayTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Paying each kind of order by balance (the sign-ups in SignUpHoursTest), and through the Alipay and WeChat stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Before
	public void setUp() throws Exception {
		Screens.backend();
		Screens.login();
		Field tools = WXPayTools.class.getDeclaredField("tools");
		tools.setAccessible(true);
		// The static field is set to null by reflection, so the instance a previous test left
		// behind is dropped before this test.
		tools.set(null, null);
	}

	@After
	public void standInsUnpaid() {
		// Both answers go back to unpaid so that a test which switched them to paid can't affect
		// the next one.
		PayTask.setAnswerPaidForTests(false);
		WXAPIFactory.setAnswerPaidForTests(false);
	}

	static String res(String json, String key) {
		return JsonParse.getResult(json, "result", key);
	}

	/** The pay screen as the order's screen opens it, once the balance has arrived. */
	static WjhPayActivity payScreen(String mark, String sn, String money, String... more) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WjhPayActivity.class).putExtra("payMark", mark)
				.putExtra("orderSn", sn).putExtra("money", money);
		// Extras come as key/value pairs, and the k + 1 bound ignores an odd trailing key.
		for (int k = 0; k + 1 < more.length; k += 2) {
			i.putExtra(more[k], more[k + 1]);
		}
		WjhPayActivity p = Screens.open(WjhPayActivity.class, i);
		Screens.until(() -> WalletTest.text(p, R.id.tv_pay_have_blance).length() > 0);
		return p;
	}

	static void pay(WjhPayActivity p, int box) {
		p.findViewById(box).performClick();
		p.findViewById(R.id.tv_pay_sure).performClick();
	}

	static boolean paidInBackend(String mark, String sn) {
		// Code 104 is the only answer counted as paid, and any other code gives false.
		return JsonParse.getResponceCode(WjhDataManager.pay("0", mark, "1", sn)) == 104;
	}

	@Test
	public void eachKindOfOrderByBalance() throws Exception {
		String study = res(WjhDataManager.buyHoursPackage("1001", "31", "1"), "order_sn");
		WjhPayActivity p = payScreen("1", study, "400.00");
		// The balance shows 5000.0 before the 400.00 package, which leaves "4600.00" as checked
		// after payment.
		assertEquals("账户余额：￥5000.0", WalletTest.text(p, R.id.tv_pay_have_blance));
		pay(p, R.id.cb_pay_balance);
		Screens.toast("支付成功");
		Screens.started(StudyOrderActivity.class);
		assertTrue(p.isFinishing() && paidInBackend("1", study));
		assertTrue(JsonParse.getResult(UserDataManager.getUserAccountInfo("1001"), "result", "user_fees").equals("4600.00"));

		String retest = res(WjhDataManager.payRetest("41", "2026-12-30", "张学员", "13800000000", "410100199001011234",
				"1001"), "retest_order_sn");
		p = payScreen("3", retest, "50.00");
		pay(p, R.id.cb_pay_balance);
		Screens.until(p::isFinishing);
		assertTrue(paidInBackend("3", retest));

		String json = MellDataManger.sureToOrder("1001", "82", "1", "1", "", "");
		String mall = res(json, "order_sn"), id = res(json, "exchange_record_id");
		// A mall order passes null money and carries "goodsPoints" and "orderId" extras instead.
		p = payScreen("4", mall, null, "goodsPoints", "300", "orderId", id);
		pay(p, R.id.cb_pay_balance);
		assertEquals(id, Screens.started(MallOrderDetailActivity.class).getStringExtra("orderId"));
		assertTrue(paidInBackend("4", mall));
	}

	/** 小陈's balance was spent after the pay screen showed it: refused by the backend, the order stays unpaid. */
	@Test
	public void lowBalanceRefused() {
		Screens.login("13800000002", "123456");
		String a = res(WjhDataManager.buyHoursPackage("1003", "31", "1"), "order_sn");
		String b = res(WjhDataManager.buyHoursPackage("1003", "31", "1"), "order_sn");
		// Both screens load the balance before either pays, so the second one shows a balance the
		// first payment has already spent.
		WjhPayActivity first = payScreen("1", a, "400.00"), second = payScreen("1", b, "400.00");
		pay(first, R.id.cb_pay_balance);
		Screens.until(first::isFinishing);
		pay(second, R.id.cb_pay_balance);
		Screens.toast("余额不足");
		assertFalse(second.isFinishing() || paidInBackend("1", b));
	}

	/** A mall order pays in money for the points missing: 孙员工 has neither, so his balance can't pay the 1.00. */
	@Test
	public void mallOrderPaysForMissingPoints() {
		Screens.login("13800000001", "123456");
		String json = MellDataManger.sureToOrder("1002", "81", "1", "1", "", "");
		WjhPayActivity p = payScreen("4", res(json, "order_sn"), null, "goodsPoints", "100", "orderId",
				res(json, "exchange_record_id"));
		// The balance can't cover the 1.00, so after the tap Alipay stays checked and 1.00 is
		// still due.
		p.findViewById(R.id.cb_pay_balance).performClick();
		assertTrue(((CheckBox) p.findViewById(R.id.cb_pay_alipay)).isChecked());
		assertEquals("还需支付：￥1.00", WalletTest.text(p, R.id.tv_pay_need_to_pay));
	}

	@Test
	public void alipayAndWechatStandInsAnswerUnpaid() {
		String sn = res(WjhDataManager.buyHoursPackage("1001", "31", "1"), "order_sn");
		WjhPayActivity p = payScreen("1", sn, "400.00");
		pay(p, R.id.cb_pay_alipay);
		// the pay screen has had the backend's answer and the stand-in's
		Screens.until(() -> !ShadowDialog.getLatestDialog().isShowing() && Thread.getAllStackTraces().keySet()
				.stream().noneMatch(t -> t.getClass().getEnclosingClass() == AlipayTools.class));
		shadowOf(Looper.getMainLooper()).idle();
		// An unpaid answer gives no success toast, starts no screen and leaves the order unpaid.
		assertNotEquals("处理成功", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.nextStarted());
		assertFalse(p.isFinishing() || paidInBackend("1", sn));

		pay(p, R.id.cb_pay_wechat);
		WXPayEntryActivity wx = Screens.open(WXPayEntryActivity.class, Screens.started(WXPayEntryActivity.class));
		Screens.toast("支付已取消");
		assertTrue(wx.isFinishing());
		assertFalse(p.isFinishing() || paidInBackend("1", sn));
		// Another app's broadcast of the success action doesn't reach the pay screen.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("pay_state_success"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(p.isFinishing());

		// Once WeChat answers paid, WXPayEntryActivity leads on to StudyOrderActivity and the pay
		// screen finishes.
		WXAPIFactory.setAnswerPaidForTests(true);
		pay(p, R.id.cb_pay_wechat);
		Screens.open(WXPayEntryActivity.class, Screens.started(WXPayEntryActivity.class));
		Screens.started(StudyOrderActivity.class);
		assertTrue(p.isFinishing());

		// A new pay screen is needed because p has finished. The order is still unpaid in the
		// backend, because only the Alipay answer has changed.
		p = payScreen("1", sn, "400.00");
		PayTask.setAnswerPaidForTests(true);
		pay(p, R.id.cb_pay_alipay);
		Screens.toast("处理成功");
		Screens.started(StudyOrderActivity.class);
	}
}
