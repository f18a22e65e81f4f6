package com.albetia.drivelearn.booking;

import static com.albetia.drivelearn.booking.SchoolsCoachesTest.rows;
import static com.albetia.drivelearn.booking.SignUpTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.albetia.drivelearn.MainActivity;
import com.albetia.drivelearn.R;
import com.albetia.drivelearn.Screens;
import com.albetia.drivelearn.WjhAppointByCustomerActivity;
import com.albetia.drivelearn.WjhAppointTestActivity;
import com.albetia.drivelearn.WjhDriveScheduleDetailsActivity;
import com.albetia.drivelearn.WjhTestPlaceListActivity;
import com.albetia.drivelearn.WjhTestTimeListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** B7 exams through customer service or online, exam times and places; B12 driving progress from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class ExamsProgressTest {

	@Before
	public void setUp() {
		Screens.backend();
		Screens.login();
	}

	static WjhAppointTestActivity examTile() {
		MainActivity main = Screens.open(MainActivity.class);
		Screens.until(() -> main.findViewById(R.id.ll_main_appoint_test) != null);
		main.findViewById(R.id.ll_main_appoint_test).performClick();
		return Screens.open(WjhAppointTestActivity.class, Screens.started(WjhAppointTestActivity.class));
	}

	@Test
	public void examByCustomerServiceAndOnline() {
		WjhAppointTestActivity exam = examTile();
		exam.findViewById(R.id.tv_at_customer_appoint).performClick();
		Intent i = Screens.started(WjhAppointByCustomerActivity.class);
		WjhAppointByCustomerActivity by = Screens.open(WjhAppointByCustomerActivity.class, i);
		Screens.until(() -> by.findViewById(R.id.et_abc_account) != null);
		// Prefilled from the profile: account, name and phone; the password is empty.
		assertEquals("410100199001011234", ((EditText) by.findViewById(R.id.et_abc_account)).getText().toString());
		assertEquals("13800000000", ((EditText) by.findViewById(R.id.et_abc_tel)).getText().toString());
		submit(by, R.id.tv_abc_sure, "input_test_pwd");
		submit(by, R.id.tv_abc_sure, "input_name", R.id.et_abc_pwd, "pw123", R.id.et_abc_name, "");
		submit(by, R.id.tv_abc_sure, "tel_format_error", R.id.et_abc_name, "张学员", R.id.et_abc_tel, "1380000");
		submit(by, R.id.tv_abc_sure, "customer_contact_you", R.id.et_abc_tel, "13800000000");
		assertTrue(by.isFinishing());
		// A second request while the first is pending is refused.
		WjhAppointByCustomerActivity again = Screens.open(WjhAppointByCustomerActivity.class, i);
		Screens.until(() -> again.findViewById(R.id.et_abc_account) != null);
		assertEquals("pw123", ((EditText) again.findViewById(R.id.et_abc_pwd)).getText().toString());
		submit(again, R.id.tv_abc_sure, "appoint_fa");

		// Online: the browser, when there is one.
		exam.findViewById(R.id.tv_at_self_appoint).performClick();
		Screens.toast(exam.getString(R.string.no_useable_browse));
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ha.122.gov.cn"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
		exam.findViewById(R.id.tv_at_self_appoint).performClick();
		assertEquals("http://ha.122.gov.cn", Screens.nextStarted().getDataString());
	}

	@Test
	public void examTimesAndPlaces() {
		WjhTestTimeListActivity times = Screens.open(WjhTestTimeListActivity.class);
		ListView lv = rows(times);
		assertEquals(3, lv.getAdapter().getCount());
		lv.performItemClick(null, 1, 1);
		String time = shadowOf(times).getResultIntent().getStringExtra("name");
		assertEquals("2026-12-24 14:00", time);
		WjhTestPlaceListActivity places = Screens.open(WjhTestPlaceListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WjhTestPlaceListActivity.class).putExtra("time", time));
		ListView pl = rows(places);
		assertEquals(1, pl.getAdapter().getCount());
		pl.performItemClick(null, 0, 0);
		assertEquals("92", shadowOf(places).getResultIntent().getStringExtra("id"));
		assertEquals("郑州市第二考场", shadowOf(places).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void drivingProgressFromMeTab() {
		MainActivity main = Screens.open(MainActivity.class);
		main.chooseFragment(3);
		Screens.until(() -> main.findViewById(R.id.tv_center_driv_1) != null
				&& main.findViewById(R.id.tv_center_driv_1).hasOnClickListeners());
		main.findViewById(R.id.tv_center_driv_1).performClick();
		WjhDriveScheduleDetailsActivity progress = Screens.open(WjhDriveScheduleDetailsActivity.class,
				Screens.started(WjhDriveScheduleDetailsActivity.class));
		String shown = Screens.texts(SchoolsCoachesTest.row(rows(progress), 0));
		assertTrue(shown, shown.contains("报名成功") && shown.contains("2026-09-01"));
	}
}
