package com.albetia.drivelearn.booking;

import static com.albetia.drivelearn.booking.SchoolsCoachesTest.row;
import static com.albetia.drivelearn.booking.SchoolsCoachesTest.rows;
import static com.albetia.drivelearn.booking.SchoolsCoachesTest.sureDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.drivelearn.MainActivity;
import com.albetia.drivelearn.MyAccountAmmountActivity;
import com.albetia.drivelearn.MyStudyTimeActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.Screens;
import com.albetia.drivelearn.StudyMXActivity;
import com.albetia.drivelearn.StudyOrderActivity;
import com.albetia.drivelearn.StudyOrderDetailActivity;
import com.albetia.drivelearn.StudyRangActivity;
import com.albetia.drivelearn.WjhCoachAppointSureActivity;
import com.albetia.drivelearn.WjhHoursPackageBuyActivity;
import com.albetia.drivelearn.WjhHoursPackageListActivity;
import com.albetia.drivelearn.WjhPayActivity;
import com.albetia.drivelearn.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B9, B10: buying an hours package, paying by balance, the hours and records; study-hour orders; transfers. */
@RunWith(RobolectricTestRunner.class)
public class HoursTest {

	@Before
	public void setUp() {
		Screens.backend();
	}

	static String text(Activity a, int id) {
		TextView v = a.findViewById(id);
		return v == null ? "" : v.getText().toString();
	}

	/** My study hours, from the account screen as the Me tab opens it. */
	static MyStudyTimeActivity myHours() {
		MyAccountAmmountActivity account = Screens.open(MyAccountAmmountActivity.class);
		Screens.until(() -> text(account, R.id.tv_account_study).length() > 0);
		account.findViewById(R.id.tv_account_study).performClick();
		return Screens.open(MyStudyTimeActivity.class, Screens.started(MyStudyTimeActivity.class));
	}

	/** Buys the first package from the home tile, and returns the pay screen's intent. */
	static Intent buy(int add, int reduce) {
		MainActivity main = Screens.open(MainActivity.class);
		Screens.until(() -> main.findViewById(R.id.ll_main_buy_hours) != null);
		main.findViewById(R.id.ll_main_buy_hours).performClick();
		WjhHoursPackageListActivity list = Screens.open(WjhHoursPackageListActivity.class,
				Screens.started(WjhHoursPackageListActivity.class));
		row(rows(list), 0).findViewById(R.id.tv_ihpl_buy).performClick();
		WjhHoursPackageBuyActivity buy = Screens.open(WjhHoursPackageBuyActivity.class,
				Screens.started(WjhHoursPackageBuyActivity.class));
		for (int i = 0; i < add; i++) {
			buy.findViewById(R.id.img_hpb_add).performClick();
		}
		assertTrue(text(buy, R.id.tv_hpb_total_price).contains(String.valueOf(400 * (1 + add))));
		for (int i = 0; i < reduce; i++) {
			buy.findViewById(R.id.img_hpb_reduce).performClick();
		}
		buy.findViewById(R.id.tv_hpb_submit).performClick();
		sureDialog();
		Intent pay = Screens.started(WjhPayActivity.class);
		assertEquals("1", pay.getStringExtra("payMark"));
		assertTrue(pay.getStringExtra("orderSn").length() > 10);
		return pay;
	}

	@Test
	public void buyPayHoursRecordsAndOrders() {
		Screens.login();
		Intent payIntent = buy(1, 1);
		assertEquals(400.0, Double.parseDouble(payIntent.getStringExtra("money")), 0.001);
		WjhPayActivity pay = Screens.open(WjhPayActivity.class, payIntent);
		Screens.until(() -> pay.findViewById(R.id.cb_pay_balance) != null);
		pay.findViewById(R.id.cb_pay_balance).performClick();
		pay.findViewById(R.id.tv_pay_sure).performClick();
		StudyOrderActivity orders = Screens.open(StudyOrderActivity.class, Screens.started(StudyOrderActivity.class));
		assertTrue(Screens.texts(row(rows(orders), 0)).contains("已支付"));

		// 10 hours + 5 bought; the record of the purchase.
		MyStudyTimeActivity hours = myHours();
		assertEquals("15", text(hours, R.id.tv_my_study_time));
		hours.findViewById(R.id.tv_my_study_detail).performClick();
		StudyMXActivity records = Screens.open(StudyMXActivity.class, Screens.started(StudyMXActivity.class));
		String record = Screens.texts(row(rows(records), 0));
		assertTrue(record, record.contains("购买学时") && record.contains("+5"));

		// A second order left unpaid: from the order list to its detail; pay opens the pay screen; cancel; delete.
		buy(0, 0);
		hours.findViewById(R.id.tv_my_study_order).performClick();
		orders = Screens.open(StudyOrderActivity.class, Screens.started(StudyOrderActivity.class));
		ListView lv = rows(orders);
		Screens.until(() -> lv.getAdapter().getCount() >= 2 + lv.getHeaderViewsCount());
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		StudyOrderDetailActivity detail = Screens.open(StudyOrderDetailActivity.class,
				Screens.started(StudyOrderDetailActivity.class));
		Screens.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("待支付"));
		detail.findViewById(R.id.tv_study_order_pay).performClick();
		Intent again = Screens.started(WjhPayActivity.class);
		assertEquals("1", again.getStringExtra("payMark"));
		assertEquals("400.00", again.getStringExtra("money"));
		detail.findViewById(R.id.tv_study_order_cancle).performClick();
		sureDialog();
		Screens.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("已取消"));
		detail.findViewById(R.id.tv_study_order_del).performClick();
		sureDialog();
		Screens.until(detail::isFinishing);
		StudyOrderActivity after = Screens.open(StudyOrderActivity.class);
		ListView left = rows(after);
		assertEquals(1, left.getAdapter().getCount() - left.getHeaderViewsCount() - left.getFooterViewsCount());
	}

	@Test
	public void transferRefusalsAndTooFewHoursToBook() {
		Screens.login("13800000001", "123456");
		MyStudyTimeActivity hours = myHours();
		hours.findViewById(R.id.tv_my_study_rang).performClick();
		Intent i = Screens.started(StudyRangActivity.class);
		StudyRangActivity rang = Screens.open(StudyRangActivity.class, i);
		String[][] cases = { { "", "", "x", "hint_rang_study" }, { "0", "", "x", "hint_rang_hour_less_than_1" },
				{ "1", "1380000", "x", "tel_format_error" }, { "1", "13800000000", "", "rang_because" },
				{ "1", "13911112222", "x", "tel_regist_no" }, { "1", "13800000001", "x", "not_rang_self" },
				{ "4", "13800000000", "x", "study_not_have" } };
		for (String[] c : cases) {
			((EditText) rang.findViewById(R.id.et_study_rang_study)).setText(c[0]);
			((EditText) rang.findViewById(R.id.et_study_rang_tel)).setText(c[1]);
			((EditText) rang.findViewById(R.id.et_study_rang_because)).setText(c[2]);
			rang.findViewById(R.id.tv_study_rang_sure).performClick();
			Screens.toast(rang.getString(rang.getResources().getIdentifier(c[3], "string", rang.getPackageName())));
		}
		((EditText) rang.findViewById(R.id.et_study_rang_study)).setText("3");
		rang.findViewById(R.id.tv_study_rang_sure).performClick();
		Screens.until(rang::isFinishing);
		org.robolectric.Shadows.shadowOf(hours).receiveResult(i, Activity.RESULT_OK,
				org.robolectric.Shadows.shadowOf(rang).getResultIntent());
		assertEquals("0", text(hours, R.id.tv_my_study_time));

		// With no hours left, booking 李教练 tomorrow is refused.
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, 1);
		WjhCoachAppointSureActivity sure = BookingTest.sure(new Intent(RuntimeEnvironment.getApplication(),
				WjhCoachAppointSureActivity.class).putExtra("id", "2001").putExtra("timeId", "53")
				.putExtra("appointTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
		Screens.toast(sure.getString(R.string.hour_not_enough));

		// The receiver now has the 3 hours.
		Screens.login();
		Screens.until(() -> "1001".equals(UserInfoUtils.getUserID(RuntimeEnvironment.getApplication())));
		assertEquals("13", text(myHours(), R.id.tv_my_study_time));
	}
}
