/*
 * Robolectric tests for booking an exam, exam time and place pickers, driving progress and the
 * address book. They reuse SchoolsBookingTest's static helpers (home, next, submit, text, rows,
 * row, sureDialog, intent). pickArea drives the region picker with a small marker syntax and
 * passes its answer to the form. save submits a form, gives the list its result and waits for the
 * expected row count. Every test follows screens in the order the app starts them, reads their
 * intents with Screens.started, and returns results by hand with receiveResult.
 */
package com.albetia.drivelearn.booking;

import static com.albetia.drivelearn.booking.SchoolsBookingTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.albetia.drivelearn.*;
import com.albetia.drivelearn.model.WjhAddressListModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Exams through customer service or online, exam times and places; driving progress; addresses. */
@RunWith(RobolectricTestRunner.class)
public class ExamsAddressTest {

	@Before
	public void setUp() {
		Screens.backend();
		Screens.login();
	}

	@Test
	public void examByCustomerServiceAndOnline() {
		home(0, R.id.ll_main_appoint_test);
		WjhAppointTestActivity exam = next(WjhAppointTestActivity.class);
		exam.findViewById(R.id.tv_at_customer_appoint).performClick();
		Intent i = Screens.started(WjhAppointByCustomerActivity.class);
		WjhAppointByCustomerActivity by = Screens.open(WjhAppointByCustomerActivity.class, i);
		// Prefilled from the profile: account, name and phone; the password is empty.
		Screens.until(() -> text(by, R.id.et_abc_account).equals("410100199001011234"));
		assertEquals("13800000000", text(by, R.id.et_abc_tel));
		// Each submit fills one more field so the next check fails in turn: password, then name,
		// then the phone format (a 7-digit number).
		submit(by, R.id.tv_abc_sure, "input_test_pwd");
		submit(by, R.id.tv_abc_sure, "input_name", R.id.et_abc_pwd, "pw123", R.id.et_abc_name, "");
		submit(by, R.id.tv_abc_sure, "tel_format_error", R.id.et_abc_name, "张学员", R.id.et_abc_tel, "1380000");
		// The exam password goes over TLS: with plain HTTP to the backend cut, the booking still works.
		System.setProperty("http.proxyPort", "1");
		// With the phone corrected, every check passes and the request goes out even with the
		// proxy port set above.
		submit(by, R.id.tv_abc_sure, "customer_contact_you", R.id.et_abc_tel, "13800000000");
		assertTrue(by.isFinishing());
		// A second request while the first is pending is refused.
		WjhAppointByCustomerActivity again = Screens.open(WjhAppointByCustomerActivity.class, i);
		// The reopened form shows the password typed earlier, so the second request carries the
		// same data and is refused.
		Screens.until(() -> text(again, R.id.et_abc_pwd).equals("pw123"));
		submit(again, R.id.tv_abc_sure, "appoint_fa");

		// Online: the browser, when there is one.
		submit(exam, R.id.tv_at_self_appoint, "no_useable_browse");
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ha.122.gov.cn"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Registers a resolver for that view intent, so the second tap finds a browser and starts
		// it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
		exam.findViewById(R.id.tv_at_self_appoint).performClick();
		assertEquals("http://ha.122.gov.cn", Screens.nextStarted().getDataString());
	}

	@Test
	public void examTimesAndPlaces() {
		WjhTestTimeListActivity times = Screens.open(WjhTestTimeListActivity.class);
		ListView lv = rows(times);
		// The time list has 3 rows; the item at position 1 sends its time back in the "name"
		// extra.
		assertEquals(3, lv.getAdapter().getCount());
		lv.performItemClick(null, 1, 1);
		String time = shadowOf(times).getResultIntent().getStringExtra("name");
		assertEquals("2026-12-24 14:00", time);
		WjhTestPlaceListActivity places = Screens.open(WjhTestPlaceListActivity.class,
				intent(WjhTestPlaceListActivity.class).putExtra("time", time));
		ListView pl = rows(places);
		assertEquals(1, pl.getAdapter().getCount());
		pl.performItemClick(null, 0, 0);
		// The place's "id" and "name" extras are joined with a space to check both at once.
		assertEquals("92 郑州市第二考场", shadowOf(places).getResultIntent().getStringExtra("id") + " "
				+ shadowOf(places).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void drivingProgressFromMeTab() {
		home(3, R.id.tv_center_driv_1);
		// Reads the texts of the first data row on the progress screen reached from tab 3.
		String shown = Screens.texts(row(rows(next(WjhDriveScheduleDetailsActivity.class)), 0));
		assertTrue(shown, shown.contains("报名成功") && shown.contains("2026-09-01"));
	}

	/** Taps the region rows named, layer by layer ("<x": once x shows, back one layer; "^x": tap x and go back
	 * before its answer, which then leaves the list as it was), and hands the answer back. */
	static void pickArea(Activity form, String... names) {
		// For example, "河南省", "<洛阳市", "河南省", "郑州市", "二七区" taps the province, waits for its cities
		// and backs out once one of them shows, taps the province again, then taps the city and
		// the district.
		form.findViewById(R.id.tv_address_select).performClick();
		Intent i = Screens.started(WjhChooseAreaActivity.class);
		WjhChooseAreaActivity area = Screens.open(WjhChooseAreaActivity.class, i);
		// A one-element array so the wait lambdas can read a value that changes between layers.
		String[] before = { "" };
		for (String name : names) {
			// Drops the "<" and "^" markers, leaving the name to look for.
			String shown = name.replaceAll("[<^]", "");
			// Waits until the picker is still open and its list shows the name followed by a
			// newline, so it matches a whole entry, and until the list differs from the last layer
			// recorded, so a new layer has replaced it.
			Screens.until(() -> !area.isFinishing() && area.findViewById(R.id.lv_ca_choose_area) != null && Screens.texts(area.findViewById(R.id.lv_ca_choose_area))
					.contains(shown + "\n") && !Screens.texts(area.findViewById(R.id.lv_ca_choose_area)).equals(before[0]));
			ListView lv = area.findViewById(R.id.lv_ca_choose_area);
			before[0] = Screens.texts(lv);
			// "<" only waits for the name and goes back one layer without tapping.
			if (name.startsWith("<")) {
				area.findViewById(R.id.hh_tv_top_back).performClick();
				continue;
			}
			// Taps the first row whose texts contain the name; a name that no row contains taps
			// nothing.
			for (int p = 0; p < lv.getAdapter().getCount(); p++) {
				if (Screens.texts(lv.getAdapter().getView(p, null, lv)).contains(shown)) {
					lv.performItemClick(null, p, p);
					break;
				}
			}
			if (name.startsWith("^")) {
				area.findViewById(R.id.hh_tv_top_back).performClick();
				// Waits until no thread whose class is nested in WjhChooseAreaActivity is left,
				// then runs the main looper's queued work, so a late answer would have reached the
				// list before it is compared.
				Screens.until(() -> Thread.getAllStackTraces().keySet().stream()
						.noneMatch(t -> t.getClass().getEnclosingClass() == WjhChooseAreaActivity.class));
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(before[0], Screens.texts(lv));
				// The list did not change, so the next layer wait must not require a change from
				// this one.
				before[0] = "";
			}
		}
		// The last tap must close the picker; its result intent is then handed to the form as
		// RESULT_OK.
		assertTrue(area.isFinishing());
		shadowOf(form).receiveResult(i, Activity.RESULT_OK, shadowOf(area).getResultIntent());
	}

	/** Saves the form, hands its answer to the list and waits for the list to hold n addresses. */
	static List<WjhAddressListModel> save(WjhAddressListActivity list, Activity form, Intent i, int n, Object... fields) {
		// The save button must produce the add_su toast and close the form.
		submit(form, R.id.hh_tv_top_more, "add_su", fields);
		assertTrue(form.isFinishing());
		// The list needs only RESULT_OK to reload, so null data is passed.
		shadowOf(list).receiveResult(i, Activity.RESULT_OK, null);
		Screens.until(() -> list.getPageDataList() != null && list.getPageDataList().size() == n);
		return list.getPageDataList();
	}

	@Test
	public void addressesAddListDefaultEditDelete() {
		home(3, R.id.tv_center_receive_address);
		WjhAddressListActivity list = next(WjhAddressListActivity.class);

		// First address, with the form's refusals and the picker's back step.
		list.findViewById(R.id.hh_ll_top_more).performClick();
		Intent add = Screens.started(WjhAddressAddActivity.class);
		WjhAddressAddActivity form = Screens.open(WjhAddressAddActivity.class, add);
		// Short names for the three text fields used throughout.
		int user = R.id.et_address_add_user, tel = R.id.et_address_add_phone, detail = R.id.et_address_detail;
		submit(form, R.id.hh_tv_top_more, "input_address_add_user");
		submit(form, R.id.hh_tv_top_more, "input_address_add_phone", user, "张学员");
		// A 10-digit phone number fails the format check; the 11-digit one then gets past it to
		// the area check.
		submit(form, R.id.hh_tv_top_more, "tel_format_error", tel, "1380000000");
		submit(form, R.id.hh_tv_top_more, "please_select_area", tel, "13800000000");
		pickArea(form, "河南省", "<洛阳市", "河南省", "郑州市", "二七区");
		assertEquals("河南省郑州市二七区", text(form, R.id.tv_address_select));
		submit(form, R.id.hh_tv_top_more, "input_address_detail", detail, "");
		List<WjhAddressListModel> l = save(list, form, add, 1, detail, "大学路1号");
		// The only address is the default, so is_default reads "1".
		assertEquals("1 二七区", l.get(0).getIs_default() + " " + l.get(0).getDistrict_name());

		// A second one, not default, then made the default.
		list.findViewById(R.id.hh_ll_top_more).performClick();
		WjhAddressAddActivity form2 = Screens.open(WjhAddressAddActivity.class, add = Screens.started(WjhAddressAddActivity.class));
		// "^河南省" taps the province and backs out before its cities arrive; 北京市 is then picked at
		// both the province and the city layer.
		pickArea(form2, "^河南省", "北京市", "北京市", "海淀区");
		l = save(list, form2, add, 2, user, "李四", tel, "13912345678", detail, "中关村2号");
		// The new address is listed first, and it is not the default.
		assertEquals("李四 0", l.get(0).getConsignee() + " " + l.get(0).getIs_default());
		row(rows(list), 0).findViewById(R.id.tv_address_default).performClick();
		// After the tap, the first entry is the default and the second is not.
		Screens.until(() -> "1".equals(list.getPageDataList().get(0).getIs_default())
				&& "0".equals(list.getPageDataList().get(1).getIs_default()));

		// Edit the first one: the form is filled from the backend.
		row(rows(list), 1).findViewById(R.id.tv_address_edit).performClick();
		Intent edit = Screens.started(WjhAddressAddActivity.class);
		WjhAddressAddActivity form3 = Screens.open(WjhAddressAddActivity.class, edit);
		Screens.until(() -> text(form3, detail).equals("大学路1号"));
		assertEquals("河南省郑州市二七区", text(form3, R.id.tv_address_select));
		submit(form3, R.id.hh_tv_top_more, "edit_su", detail, "大学路9号");
		assertTrue(form3.isFinishing());
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
		// Still two addresses, with row 1 showing the new detail.
		Screens.until(() -> list.getPageDataList().size() == 2 && "大学路9号".equals(list.getPageDataList().get(1).getAddress()));

		// Delete the default one.
		row(rows(list), 0).findViewById(R.id.tv_address_del).performClick();
		sureDialog();
		// Deleting the default row leaves only the first address.
		Screens.toast(list.getString(R.string.del_su));
		assertEquals("张学员", list.getPageDataList().get(0).getConsignee());
		assertEquals(1, list.getPageDataList().size());
	}
}
