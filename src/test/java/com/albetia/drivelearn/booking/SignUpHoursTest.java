/*
 * Robolectric tests that drive the sign-up, retest, study-hours purchase, order and hours-transfer
 * screens against the backend that setUp starts. Most tests log in first, fill a form step by step
 * and check the message key each tap of the submit button should give. They then follow the
 * intents that open the pay screen or other screens. assertPay, payByBalance, buy and myHours hold
 * the shared steps of reaching and using the pay screen and the study-hours screen. The hour
 * counts checked later (10 at start, 15, 13) depend on the state the backend holds when each test
 * begins.
 */
package com.albetia.drivelearn.booking;

import static com.albetia.drivelearn.booking.SchoolsBookingTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.drivelearn.*;
import com.albetia.drivelearn.utils.UserInfoUtils;
import com.albetia.drivelearn.view.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Sign-ups and retest up to the pay screen; hours packages, study hours, orders, transfers. */
@RunWith(RobolectricTestRunner.class)
public class SignUpHoursTest {

	@Before
	public void setUp() {
		// JUnit runs this before every test, so each test starts from whatever state
		// Screens.backend() gives.
		Screens.backend();
	}

	/**
	 * Checks the WjhPayActivity intent that Screens.started reports. payMark and money must match
	 * exactly as strings, for example "5" and "4980.00". An orderSn of 10 characters or fewer
	 * fails, and a missing orderSn also fails because length() is called on it. The intent is
	 * returned so the caller can open or answer the pay screen.
	 */
	static Intent assertPay(String payMark, String money) {
		Intent pay = Screens.started(WjhPayActivity.class);
		assertEquals(payMark, pay.getStringExtra("payMark"));
		assertEquals(money, pay.getStringExtra("money"));
		assertTrue(pay.getStringExtra("orderSn").length() > 10);
		return pay;
	}

	/** Pays on the pay screen that was started, by balance, as the user does; its result code. */
	static int payByBalance(Intent pay) {
		WjhPayActivity p = Screens.open(WjhPayActivity.class, pay);
		// Waits for the balance label to be filled before ticking the balance box, so the clicks
		// land after the screen has loaded its data.
		Screens.until(() -> text(p, R.id.tv_pay_have_blance).length() > 0);
		p.findViewById(R.id.cb_pay_balance).performClick();
		p.findViewById(R.id.tv_pay_sure).performClick();
		// The result code is read only after the screen is finishing, so it is the code the
		// caller's onActivityResult receives (see onlineSignUpFromHomeTile).
		Screens.until(p::isFinishing);
		return shadowOf(p).getResultCode();
	}

	@Test
	public void schoolSignUpWithClass() {
		Screens.login();
		WjhSignUpActivity su = Screens.open(WjhSignUpActivity.class, intent(WjhSignUpActivity.class)
				.putExtra("schoolId", "11").putExtra("schoolName", "阳光驾校"));
		Screens.until(() -> su.findViewById(R.id.tv_su_sure) != null);
		// After the expected key, submit takes view-id/text pairs that are typed before the tap.
		// Fields set by earlier calls are not named again, so each step fixes one error and adds
		// the next bad value.
		submit(su, R.id.tv_su_sure, "su_choose_class");
		su.findViewById(R.id.tv_su_choose_class).performClick();
		Intent choose = Screens.started(WjhChooseClassActivity.class);
		WjhChooseClassActivity classes = Screens.open(WjhChooseClassActivity.class, choose);
		tapRow(rows(classes), 1);
		// Robolectric does not deliver the chooser's result on its own. receiveResult hands the
		// sign-up screen the request intent together with the intent the class list set as its
		// result.
		shadowOf(su).receiveResult(choose, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
		assertEquals("C1VIP班", text(su, R.id.tv_su_choose_class));

		int name = R.id.et_su_name, tel = R.id.et_su_tel, card = R.id.et_su_id_card;
		submit(su, R.id.tv_su_sure, "su_input_name", name, "");
		// "2380000000" has only 10 digits, so the phone is refused.
		submit(su, R.id.tv_su_sure, "tel_format_error", name, "王五", tel, "2380000000");
		submit(su, R.id.tv_su_sure, "idcard_format_error", tel, "13812345678", card, "41010119900101123");
		submit(su, R.id.tv_su_sure, "tel_format_error", card, "410101900101123", R.id.et_su_inviter_tel, "123");
		submit(su, R.id.tv_su_sure, null, R.id.et_su_inviter_tel, "");
		assertEquals(Activity.RESULT_OK, payByBalance(assertPay("5", "4980.00")));
		// Submitting the same person again, this time with an 18-digit card, is refused with
		// "student_tel_have".
		submit(su, R.id.tv_su_sure, "student_tel_have", card, "410101199001011235");
	}

	@Test
	public void onlineSignUpFromHomeTile() {
		Screens.login();
		home(0, R.id.ll_main_on_line);
		OnlineSignUpActivity on = next(OnlineSignUpActivity.class);
		Screens.until(() -> on.findViewById(R.id.tv_online_sure) != null);
		// Screens.texts collects the texts of the whole window, and the check looks for the two
		// requirement lines within it.
		assertTrue(Screens.texts(on.getWindow().getDecorView()).contains("1. 年满18周岁，身体健康；\n2. 携带身份证原件"));
		on.findViewById(R.id.hh_ll_top_more).performClick();
		// The top "more" button must start an ACTION_CHOOSER intent.
		assertEquals(Intent.ACTION_CHOOSER, Screens.nextStarted().getAction());

		int name = R.id.et_online_name, tel = R.id.et_online_tel, card = R.id.et_online_card;
		submit(on, R.id.tv_online_sure, "hint_student_name", name, "");
		submit(on, R.id.tv_online_sure, "tel_format_error", name, "赵六", tel, "1381234567");
		submit(on, R.id.tv_online_sure, "idcard_format_error", tel, "13812345679", card, "410101900101123");
		submit(on, R.id.tv_online_sure, null, card, "410101199001011236");
		Intent pay = assertPay("2", "3980.00");
		// Paid by balance, the pay screen answers RESULT_OK: the form is cleared.
		shadowOf(on).receiveResult(pay, payByBalance(pay), null);
		// Concatenating the two fields checks that both are empty with one assertion.
		assertEquals("", text(on, name) + text(on, card));
		submit(on, R.id.tv_online_sure, "student_crad_have", name, "赵六", tel, "13812345670", card, "410101199001011236");
	}

	@Test
	public void retestWithDatePicker() {
		Screens.login();
		WjhReTestActivity re = Screens.open(WjhReTestActivity.class);
		// A one-element array lets the lambda below store the view, since a lambda can only
		// capture effectively final locals.
		HorizontalListView[] subjects = new HorizontalListView[1];
		Screens.until(() -> (subjects[0] = re.findViewById(R.id.hlv_ta_subject_type)) != null
				&& subjects[0].getAdapter() != null && subjects[0].getAdapter().getCount() == 3);
		submit(re, R.id.tv_ta_sure, "choose_retest_subject");
		subjects[0].performItemClick(null, 1, 1);
		submit(re, R.id.tv_ta_sure, "please_choose_appoint_date");
		re.findViewById(R.id.tv_ta_last_test_time).performClick();
		// The date picker opens as a popup window, so the confirm button is found by its text "确定"
		// in the latest popup's views.
		clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(re, R.id.tv_ta_last_test_time));

		int name = R.id.et_ta_name, tel = R.id.et_ta_tel, card = R.id.et_ta_card_no;
		submit(re, R.id.tv_ta_sure, "hint_student_name", name, "");
		submit(re, R.id.tv_ta_sure, "tel_format_error", name, "张学员", tel, "12345");
		submit(re, R.id.tv_ta_sure, "idcard_format_error", tel, "13800000000", card, "410101900101123");
		submit(re, R.id.tv_ta_sure, null, card, "410101199001011234");
		assertPay("3", "200.00");
	}

	/**
	 * Walks the view tree depth first and clicks every TextView whose full text equals the given
	 * text, not only the first match. Buttons extend TextView, so they match too. Views that are
	 * not ViewGroups end the recursion through the loop condition.
	 */
	static void clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			clickText(((ViewGroup) v).getChildAt(i), text);
		}
	}

	/** My study hours, from the account screen as the Me tab opens it. */
	static MyStudyTimeActivity myHours() {
		MyAccountAmmountActivity account = Screens.open(MyAccountAmmountActivity.class);
		// Waits for the study-hours label to be filled before clicking it, so the tap reaches a
		// loaded screen.
		Screens.until(() -> text(account, R.id.tv_account_study).length() > 0);
		account.findViewById(R.id.tv_account_study).performClick();
		return next(MyStudyTimeActivity.class);
	}

	/** Buys the first package (400.00) from the home tile, adding and removing some, up to the pay screen. */
	static Intent buy(int add, int reduce) {
		home(0, R.id.ll_main_buy_hours);
		row(rows(next(WjhHoursPackageListActivity.class)), 0).findViewById(R.id.tv_ihpl_buy).performClick();
		WjhHoursPackageBuyActivity buy = next(WjhHoursPackageBuyActivity.class);
		for (int i = 0; i < add; i++) {
			buy.findViewById(R.id.img_hpb_add).performClick();
		}
		// The total must contain 400 × (1 + add); for example, buy(1, 1) expects "800" here.
		assertTrue(text(buy, R.id.tv_hpb_total_price).contains(String.valueOf(400 * (1 + add))));
		for (int i = 0; i < reduce; i++) {
			buy.findViewById(R.id.img_hpb_reduce).performClick();
		}
		buy.findViewById(R.id.tv_hpb_submit).performClick();
		sureDialog();
		Intent pay = Screens.started(WjhPayActivity.class);
		assertEquals("1", pay.getStringExtra("payMark"));
		// The money is checked as 400 whatever add and reduce are, so only calls with add equal to
		// reduce pass.
		assertEquals(400.0, Double.parseDouble(pay.getStringExtra("money")), 0.001);
		return pay;
	}

	@Test
	public void buyPayHoursRecordsAndOrders() {
		Screens.login();
		WjhPayActivity pay = Screens.open(WjhPayActivity.class, buy(1, 1));
		Screens.until(() -> pay.findViewById(R.id.cb_pay_balance) != null);
		// The test pays by balance directly instead of through payByBalance. The order list then
		// opened must show the first order as paid (已支付).
		pay.findViewById(R.id.cb_pay_balance).performClick();
		pay.findViewById(R.id.tv_pay_sure).performClick();
		assertTrue(Screens.texts(row(rows(next(StudyOrderActivity.class)), 0)).contains("已支付"));

		// 10 hours + 5 bought; the record of the purchase.
		MyStudyTimeActivity hours = myHours();
		assertEquals("15", text(hours, R.id.tv_my_study_time));
		hours.findViewById(R.id.tv_my_study_detail).performClick();
		String record = Screens.texts(row(rows(next(StudyMXActivity.class)), 0));
		assertTrue(record, record.contains("购买学时") && record.contains("+5"));

		// A second order left unpaid: from the order list to its detail; pay opens the pay screen; cancel; delete.
		buy(0, 0);
		hours.findViewById(R.id.tv_my_study_order).performClick();
		StudyOrderActivity orders = next(StudyOrderActivity.class);
		// Waits until the list has loaded both orders.
		Screens.until(() -> orders.getPageDataList() != null && orders.getPageDataList().size() == 2);
		// The paid order's row, recycled for the unpaid one, shows its buttons again.
		ListView ol = rows(orders);
		int first = ol.getHeaderViewsCount();
		// ListView.getAdapter includes header rows, so positions are offset by the header count.
		// The view built for the second row (the paid order) is passed as the recycled view when
		// building the first row (the unpaid order).
		View recycled = ol.getAdapter().getView(first, ol.getAdapter().getView(first + 1, null, ol), ol);
		assertEquals(View.VISIBLE, recycled.findViewById(R.id.ll_study_order_layout).getVisibility());
		// Opens the first row, the unpaid order.
		tapRow(rows(orders), 0);
		StudyOrderDetailActivity detail = next(StudyOrderDetailActivity.class);
		Screens.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("待支付"));
		detail.findViewById(R.id.tv_study_order_pay).performClick();
		// Paying from the detail screen must start the pay screen with money "400.00".
		assertEquals("400.00", Screens.started(WjhPayActivity.class).getStringExtra("money"));
		detail.findViewById(R.id.tv_study_order_cancle).performClick();
		sureDialog();
		Screens.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("已取消"));
		detail.findViewById(R.id.tv_study_order_del).performClick();
		sureDialog();
		Screens.until(detail::isFinishing);
		// A fresh list must hold only the paid order after the unpaid one was deleted.
		StudyOrderActivity after = Screens.open(StudyOrderActivity.class);
		Screens.until(() -> after.getPageDataList() != null && after.getPageDataList().size() == 1);
	}

	@Test
	public void packageRefusals() {
		Screens.login();
		WjhHoursPackageListActivity list = Screens.open(WjhHoursPackageListActivity.class);
		// Row 2 is a package whose purchase is refused with study_time_not once one more is added
		// and the order is confirmed.
		row(rows(list), 2).findViewById(R.id.tv_ihpl_buy).performClick();
		WjhHoursPackageBuyActivity special = next(WjhHoursPackageBuyActivity.class);
		special.findViewById(R.id.img_hpb_add).performClick();
		special.findViewById(R.id.tv_hpb_submit).performClick();
		sureDialog();
		Screens.toast(special.getString(R.string.study_time_not));
		// Marking the stored user as a third-party user ("1") makes even the first package refuse
		// to sell.
		UserInfoUtils.saveUserInfo(list, "is_third_user", "1");
		row(rows(list), 0).findViewById(R.id.tv_ihpl_buy).performClick();
		Screens.toast(list.getString(R.string.not_yiyou_user_can_not_buy));
	}

	@Test
	public void transferRefusalsAndTooFewHoursToBook() {
		// Logs in as a second user, who becomes the sender of the transfer.
		Screens.login("13800000001", "123456");
		MyStudyTimeActivity hours = myHours();
		hours.findViewById(R.id.tv_my_study_rang).performClick();
		Intent i = Screens.started(StudyRangActivity.class);
		StudyRangActivity rang = Screens.open(StudyRangActivity.class, i);
		int h = R.id.et_study_rang_study, tel = R.id.et_study_rang_tel, why = R.id.et_study_rang_because;
		// Each row holds the hours, the receiver's phone, the reason and the expected key. Traced:
		// 0 hours gives "less than 1"; "1380000" is too short; an empty reason is refused; an
		// unregistered phone and the sender's own phone are refused; 4 hours is more than the
		// sender has.
		String[][] cases = { { "", "", "x", "hint_rang_study" }, { "0", "", "x", "hint_rang_hour_less_than_1" },
				{ "1", "1380000", "x", "tel_format_error" }, { "1", "13800000000", "", "rang_because" },
				{ "1", "13911112222", "x", "tel_regist_no" }, { "1", "13800000001", "x", "not_rang_self" },
				{ "4", "13800000000", "x", "study_not_have" } };
		for (String[] c : cases) {
			submit(rang, R.id.tv_study_rang_sure, c[3], h, c[0], tel, c[1], why, c[2]);
		}
		// Only the hours change, to 3. The phone 13800000000 and the reason "x" left by the last
		// case stay, and the transfer succeeds.
		submit(rang, R.id.tv_study_rang_sure, "deal_su", h, "3");
		assertTrue(rang.isFinishing());
		shadowOf(hours).receiveResult(i, Activity.RESULT_OK, shadowOf(rang).getResultIntent());
		// The sender ends with 0 hours, so 3 was everything the sender had, which also explains
		// why 4 was refused.
		assertEquals("0", text(hours, R.id.tv_my_study_time));

		// With no hours left, booking 李教练 tomorrow is refused.
		WjhCoachAppointSureActivity sure = SchoolsBookingTest.sure(sureIntent("2001", "53"));
		Screens.toast(sure.getString(R.string.hour_not_enough));

		// The receiver now has the 3 hours.
		Screens.login();
		// Waits until the stored user ID has switched to the receiver before reading the hours, so
		// the count is not read from the sender's session.
		Screens.until(() -> "1001".equals(UserInfoUtils.getUserID(RuntimeEnvironment.getApplication())));
		// 13 is the receiver's 10 hours at start (as buyPayHoursRecordsAndOrders also assumes)
		// plus the 3 transferred.
		assertEquals("13", text(myHours(), R.id.tv_my_study_time));
	}
}
